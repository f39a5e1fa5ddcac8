/*
 * Applies a skin taken from another installed package's resources to this app's views: colors,
 * drawables, state-list backgrounds, margins and sizes are looked up by resource name in that
 * package. getAvailableThemes lists the packages whose receivers answer the theme broadcast, keyed
 * by flattened component name, and getCurrentTheme builds a Theme from the saved selection. Each
 * apply method goes through getColor, getDimension or getDrawableResource. These return null when
 * the package could not be loaded or the name does not exist, and the view is then left as it was.
 * The static fixRepeatable helpers re-apply bitmap tile modes on older platforms.
 */
package com.altara.phone.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altara.phone.api.SipConfigManager;
import com.zenvator.doctor.R;

import java.util.HashMap;
import java.util.List;

/** Skin loaded from the resources of another installed package. */
public class Theme {
    private final PackageManager pm;
    /**
     * Both remoteRes and pInfos are null together when the theme package lookup failed; every
     * getter checks both before use.
     */
    private Resources remoteRes = null;
    private PackageInfo pInfos = null;

    private static final String THIS_FILE = "Theme";

    /**
     * Expects a flattened component name such as a key from getAvailableThemes, e.g.
     * pkg/pkg.Receiver; only the package part is used to load resources.
     */
    public Theme(Context ctxt, String remoteResPackage) {
        pm = ctxt.getPackageManager();
        ComponentName rThemeCmpnt = ComponentName.unflattenFromString(remoteResPackage);
        try {
            pInfos = pm.getPackageInfo(rThemeCmpnt.getPackageName(), 0);
            remoteRes = pm.getResourcesForApplication(rThemeCmpnt.getPackageName());

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(THIS_FILE, "Impossible to get resources from " + rThemeCmpnt.toShortString());
            // Clearing both keeps the object usable: all getters then return null, and every apply
            // method does nothing.
            remoteRes = null;
            pInfos = null;
        }

    }

    public static void fixRepeatableBackground(View view) {
        if (needRepeatableFix()) {
            // getBackground may be null; fixRepeatableDrawable ignores it, since null matches
            // neither instanceof check.
            fixRepeatableDrawable(view.getBackground());
        }
    }

    public static void fixRepeatableBitmapDrawable(BitmapDrawable bd) {
        if (needRepeatableFix()) {
            // Re-applies the bitmap's own X and Y tile modes unchanged, and only when
            // Compatibility.isCompatible(14) is false.
            bd.setTileModeXY(bd.getTileModeX(), bd.getTileModeY());
        }
    }

    public static void fixRepeatableDrawable(Drawable d) {
        if (needRepeatableFix()) {
            // Layer drawables are walked recursively, so nested bitmap layers at any depth are
            // fixed; other drawable types are left alone.
            if (d instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) d;
                for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                    fixRepeatableDrawable(ld.getDrawable(i));
                }
            } else if (d instanceof BitmapDrawable) {
                fixRepeatableBitmapDrawable((BitmapDrawable) d);
            }
        }
    }

    /**
     * Get all themes that are available
     * 
     * @param ctx The context
     * @return One hashmap to map ComponentName.flattenToString() (key) to human-readable component
     *         name (value)
     */
    public static HashMap getAvailableThemes(Context ctx) {
        HashMap ret = new HashMap<>();
        // The empty key stands for the built-in look, labelled with the app's own name;
        // getCurrentTheme treats an empty selection as no theme.
        ret.put("", ctx.getResources().getString(R.string.app_name));
        final PackageManager pm = ctx.getPackageManager();
        // Every receiver declared for this action counts as a theme, whichever package provides
        // it.
        List<ResolveInfo> availables = pm.queryBroadcastReceivers(new Intent(
                "com.altara.phone.doctor.themes.GET_DRAWABLES"), 0);
        Log.d(THIS_FILE, "We found " + availables.size() + "themes");
        for (ResolveInfo resInfo : availables) {
            Log.d(THIS_FILE, "We have -- " + resInfo);
            ActivityInfo actInfo = resInfo.activityInfo;
            ComponentName cmp = new ComponentName(actInfo.packageName, actInfo.name);
            // Uses the receiver's label, falling back to the resolve info's label when that is
            // empty.
            String label = (String) actInfo.loadLabel(pm);
            if (TextUtils.isEmpty(label)) {
                label = (String) resInfo.loadLabel(pm);
            }
            // Keys are flattened ComponentName strings, the form the Theme constructor parses
            // back; a duplicate key keeps the last label.
            ret.put(cmp.flattenToString(), label);
        }
        return ret;
    }

    public static Theme getCurrentTheme(Context ctx) {

        String remoteSkin = SipConfigManager.getPreferenceStringValue(ctx,
                "selected_theme");

        // An unset or empty selected_theme preference yields null, so callers must handle a null
        // Theme.
        if (!TextUtils.isEmpty(remoteSkin)) {
            return new Theme(ctx, remoteSkin);
        } else {
            return null; // No change
        }
    }

    private static boolean needRepeatableFix() {
        return !Compatibility.isCompatible(14);
    }

    /**
     * Apply a background drawable to a view
     * 
     * @param v View to set background on
     * @param res Drawable resource name
     */
    public void applyBackgroundDrawable(View v, String res) {
        Drawable img = getDrawableResource(res);
        if (img != null) {
            v.setBackgroundDrawable(img);
        }
    }

    /**
     * Apply a background state
     */
    public void applyBackgroundStateListDrawable(View v, String res) {
        // For res btn this looks up btn_press, btn_focus and btn_normal; a missing focus image
        // falls back to the pressed one.
        Drawable imgPress = getDrawableResource(res + "_press");
        Drawable imgFocus = getDrawableResource(res + "_focus");
        Drawable imgNorm = getDrawableResource(res + "_normal");
        if (imgFocus == null) {
            imgFocus = imgPress;
        }

        StateListDrawable finalImg = null;
        // All three images must exist; otherwise the view keeps its current background.
        if (imgPress != null && imgFocus != null && imgNorm != null) {
            finalImg = new StateListDrawable();
            // StateListDrawable picks the first state set that matches, so pressed wins over
            // focused, and the empty set is the default and must be added last.
            finalImg.addState(new int[] {
                android.R.attr.state_pressed
            }, imgPress);
            finalImg.addState(new int[] {
                android.R.attr.state_focused
            }, imgFocus);
            finalImg.addState(new int[] {}, imgNorm);
        }

        if (finalImg != null) {
            v.setBackgroundDrawable(finalImg);
        }
    }

    /**
     * Apply a background state (called when it's a selectable view... using a select and
     * unselectable state)
     */
    @SuppressWarnings("deprecation")
    public void applyBackgroundStateListSelectableDrawable(View v, String res) {
        Drawable imgPress = getDrawableResource(res + "_press");
        Drawable imgFocus = getDrawableResource(res + "_focus");
        // Same scheme as applyBackgroundStateListDrawable, with _selected and _unselected in place
        // of _normal; e.g. a view that is both pressed and selected shows the _press image because
        // that state is added first.
        Drawable imgSelected = getDrawableResource(res + "_selected");
        Drawable imgUnselected = getDrawableResource(res + "_unselected");
        if (imgFocus == null) {
            imgFocus = imgPress;
        }

        StateListDrawable finalImg = null;
        if (imgPress != null && imgFocus != null && imgSelected != null && imgUnselected != null) {
            finalImg = new StateListDrawable();
            finalImg.addState(new int[] {
                android.R.attr.state_pressed
            }, imgPress);
            finalImg.addState(new int[] {
                android.R.attr.state_focused
            }, imgFocus);
            finalImg.addState(new int[] {
                android.R.attr.state_selected
            }, imgSelected);
            // The unselected image is the fallback for any state not matched above.
            finalImg.addState(new int[] {}, imgUnselected);
        }

        if (finalImg != null) {
            v.setBackgroundDrawable(finalImg);
        }
    }

    /**
     * Get a colored text
     * 
     * @param item View to set text color on
     * @param res Color resource name
     */
    public void applyTextColor(TextView item, String res) {
        // Null when the theme is not loaded or has no color of that name, so the current color is
        // kept.
        Integer textColor = getColor(res);
        if (textColor != null) {
            item.setTextColor(textColor);
        }
    }

    /**
     * Set image drawable according to current drawable
     * 
     * @param img Image view to set src with
     * @param res Drawable resource name
     */
    public void applyImageDrawable(ImageView img, String res) {
        Drawable itemImg = getDrawableResource(res);
        if (itemImg != null) {
            img.setImageDrawable(itemImg);
        }
    }

    /**
     * Change layout margin according to those resources setup
     * 
     * @param view Object to get layout params on
     * @param res Resource string without suffix (_top _bottom _right _left will be added)
     */
    public void applyLayoutMargin(View view, String res) {
        ViewGroup.MarginLayoutParams p = null;
        try {
            // Views whose layout params are not MarginLayoutParams throw here and are skipped;
            // null params also end the method.
            p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        } catch (ClassCastException e) {
            Log.e(THIS_FILE, "Trying to apply layout params to invalid layout "
                    + view.getLayoutParams());
            p = null;
        }
        if (p == null) {
            return;
        }
        // Each side is optional: for res pad, a defined pad_top with no pad_left changes only the
        // top margin.
        Integer m = getDimension(res + "_top");
        if (m != null) {
            p.topMargin = m;
        }

        m = getDimension(res + "_bottom");
        if (m != null) {
            p.bottomMargin = m;
        }
        m = getDimension(res + "_right");
        if (m != null) {
            p.rightMargin = m;
        }
        m = getDimension(res + "_left");
        if (m != null) {
            p.leftMargin = m;
        }
        // Setting the params back is what makes the view pick up the changed margins.
        view.setLayoutParams(p);
    }

    /**
     * Change layout size
     * 
     * @param view Object to apply change on
     * @param res Resource string without suffix ( _width / _height is added)
     */
    public void applyLayoutSize(View view, String res) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Width and height are overwritten only when the matching _width or _height dimension
        // exists in the theme package.
        Integer m = getDimension(res + "_width");
        if (m != null) {
            p.width = m;
        }

        m = getDimension(res + "_height");
        if (m != null) {
            p.height = m;
        }

        view.setLayoutParams(p);
    }

    // -- Getters
    /**
     * Get a color from its name
     */
    public Integer getColor(String str) {
        if (remoteRes == null || pInfos == null) {
            Log.d(THIS_FILE, "No results yet !! ");
            return null;
        }

        // getIdentifier returns 0 when no resource of that name and type exists, hence the id > 0
        // check.
        int id = remoteRes.getIdentifier(str, "color", pInfos.packageName);
        if (id > 0) {
            return remoteRes.getColor(id);
        }
        return null;
    }

    /**
     * Get a dimen int from its name
     */
    public Integer getDimension(String str) {
        if (remoteRes == null || pInfos == null) {
            Log.d(THIS_FILE, "No results yet !! ");
            return null;
        }

        int id = remoteRes.getIdentifier(str, "dimen", pInfos.packageName);
        if (id > 0) {
            // Converted to whole pixels for the current display, the unit that layout params use.
            return remoteRes.getDimensionPixelSize(id);
        }
        return null;
    }

    /**
     * Get a drawable from its name
     * 
     * @param str resource name
     */
    public Drawable getDrawableResource(String str) {
        Drawable thisDrawable = null;
        if (remoteRes == null || pInfos == null) {
            Log.d(THIS_FILE, "No results yet !! ");
            return thisDrawable;
        }

        int id = remoteRes.getIdentifier(str, "drawable", pInfos.packageName);
        // An unknown name gives id 0, and PackageManager.getDrawable returns null when it cannot
        // find the drawable, so callers see null either way.
        thisDrawable = pm.getDrawable(pInfos.packageName, id, pInfos.applicationInfo);

        return thisDrawable;
    }
}
