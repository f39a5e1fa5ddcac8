package com.zenvator.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.altara.phone.service.SipService;
import com.zenvator.doctor.ui.center.GuidActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: plays Android's part for the program under Robolectric. It launches the manifest's LAUNCHER activity,
 * runs the main looper while the app's request threads work, opens every activity the app starts, and drops the
 * ones it finishes, so that a test can follow a job from the program's start as a user would.
 */
public final class AppDriver {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Activities started for a result: the activity that waits for it, and the intent that started them. */
    private final Map<Activity, Activity> waiting = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final Map<Class<?>, Service> services = new HashMap<>();
    private final List<Intent> outside = new ArrayList<>();

    /** Starts the LAUNCHER activity that the manifest declares. */
    public static AppDriver launch() {
        // the device folder that Android makes for the app at install; the app writes its databases there by path
        new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            throw new IllegalStateException("the manifest declares no LAUNCHER activity");
        }
        AppDriver driver = new AppDriver();
        driver.service(SipService.class);
        driver.open(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        return driver;
    }

    /**
     * The running instance of a service of the app, created as Android creates a service that is bound with
     * BIND_AUTO_CREATE; its binder is what the app's bindService calls receive.
     */
    public <T extends Service> T service(Class<T> cls) {
        Service service = services.get(cls);
        if (service == null) {
            Application app = RuntimeEnvironment.getApplication();
            service = Robolectric.buildService(cls).create().get();
            services.put(cls, service);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls),
                    service.onBind(new Intent(app, cls)));
        }
        return cls.cast(service);
    }

    /** Opens one activity as Android would, on top of the current one; another app's screens are only noted. */
    public Activity open(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside.add(intent);
                return null;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app starts " + name + ", which is not in the build", e);
        }
        Activity parent = stack.isEmpty() ? null : stack.peek().get();
        ShadowActivity.IntentForResult forResult = null;
        if (parent != null) {
            forResult = shadowOf(parent).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                shadowOf(parent).getNextStartedActivityForResult();
            } else {
                forResult = null;
            }
            if (!parent.isFinishing()) {
                stack.peek().pause().stop();
            }
        }
        topOfTask(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        if (forResult != null) {
            waiting.put(controller.get(), parent);
            requests.put(controller.get(), forResult.intent);
        }
        return controller.get();
    }

    /** The activity on top, or null once every activity has finished. */
    public Activity current() {
        follow();
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the program run for the given time (the looper's clock and real time for the request threads). */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /**
     * Runs until an activity of the given class is on top; fails after the timeout. First-use guides that open
     * on the way are tapped away, as a user does.
     */
    public <T extends Activity> T waitFor(Class<T> cls, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            Activity top = stack.isEmpty() ? null : stack.peek().get();
            if (cls.isInstance(top)) {
                return cls.cast(top);
            }
            if (top instanceof GuidActivity && !top.isFinishing() && cls != GuidActivity.class) {
                top.findViewById(R.id.guid_page_img).performClick();
            }
        }
        throw new AssertionError("waited " + timeoutMillis + " ms for " + cls.getSimpleName() + "; the screen is "
                + screen());
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow();
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void follow() {
        // Robolectric hands back the latest start first; Android opens them in the order started
        java.util.List<Intent> started = new java.util.ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            open(intent);
        }
        ActivityController<? extends Activity> top = stack.peek();
        stack.removeIf(controller -> {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
                Activity parent = waiting.remove(activity);
                if (parent != null && !parent.isDestroyed()) {
                    shadowOf(parent).receiveResult(requests.remove(activity), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
            }
            return activity.isDestroyed();
        });
        if (!stack.isEmpty() && stack.peek() != top) {
            topOfTask(stack.peek().get().getClass().getName());
            stack.peek().restart().resume();
        }
    }

    /** The running task Android reports (ActivityManager.getRunningTasks) has this activity on top. */
    private static void topOfTask(String activityClass) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), activityClass);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * Taps a view as a user does: it is first scrolled into view where a scrolling parent can bring it in, and the
     * test fails when a user could not tap it (not shown, no size, off the screen, showing no word or picture, or
     * disabled).
     */
    public void tap(View view) {
        reach(view, true);
        if (!view.isEnabled()) {
            throw new AssertionError(name(view) + " is disabled: a tap on it does nothing");
        }
        view.performClick();
    }

    /** Fails unless a user could see the control as tap (a field: as type) checks it, without touching it. */
    public void see(View view) {
        reach(view, !(view instanceof EditText));
        if (view instanceof EditText && TextUtils.isEmpty(((TextView) view).getHint()) && !labelled(view)
                && ((TextView) view).getText().length() == 0) {
            throw new AssertionError(name(view) + " has no hint and no label beside it");
        }
    }

    /** Taps the view with this id on the top screen. */
    public void tap(int id) {
        tap(found(id));
    }

    /** Long-presses a view, with the checks of tap. */
    public void longPress(View view) {
        reach(view, true);
        view.performLongClick();
    }

    /** Presses a view and holds it for the given time (a hold-to-talk button), with the checks of tap. */
    public void hold(View view, long millis) {
        reach(view, true);
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        run(millis);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + millis, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Taps the row at this position of a list (headers counted), with the checks of tap on the row; it fails where
     * a finger could not pick the row, as AbsListView decides: the row's own view takes the touch (clickable,
     * long- or context-clickable), the row holds a view focusable of its own (a button, check box or field), or the
     * list's adapter (headers and footers counted) reports it disabled.
     */
    public void tapItem(AdapterView<?> list, int position) {
        View row = row(list, position);
        if (row.isClickable() || row.isLongClickable() || row.isContextClickable()) {
            throw new AssertionError(name(list) + " row " + position + " takes the touch itself: the list's tap does not reach it");
        }
        if (row.hasExplicitFocusable()) {
            throw new AssertionError(name(list) + " row " + position + " holds a focusable view: the list gives it no item click");
        }
        if (list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).isEnabled(position)) {
            throw new AssertionError(name(list) + " row " + position + " is disabled: a tap on it does nothing");
        }
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Long-presses the row at this position of a list (headers counted), with the checks of tap on the row. */
    public void longPressItem(AdapterView<?> list, int position) {
        View row = row(list, position);
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        if (listener != null) {
            listener.onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        } else {
            list.showContextMenuForChild(row);
        }
    }

    /** Types into a field as a user does: the field must be one a user can reach and tell apart (a hint or label). */
    public void type(View field, CharSequence text) {
        reach(field, false);
        if (TextUtils.isEmpty(((TextView) field).getHint()) && !labelled(field)) {
            throw new AssertionError(name(field) + " has no hint and no label beside it");
        }
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    /** Types into the field with this id on the top screen. */
    public void type(int id, CharSequence text) {
        type(found(id), text);
    }

    private View found(int id) {
        Activity top = current();
        View view = top == null ? null : top.findViewById(id);
        if (view == null) {
            throw new AssertionError("the screen has no " + name(id) + ": " + screen());
        }
        return view;
    }

    private View row(AdapterView<?> list, int position) {
        reach(list, false);
        if (position < 0 || position >= list.getCount()) {
            throw new AssertionError(name(list) + " has no row " + position + " (" + list.getCount() + " rows)");
        }
        list.setSelection(position);
        layout();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError(name(list) + " does not show row " + position);
        }
        reach(row, true);
        return row;
    }

    /** Fails unless a user could see and touch the view; scrolls it into view first, as a user would. */
    private void reach(View view, boolean control) {
        layout();
        if (!view.isShown()) {
            throw new AssertionError(name(view) + " is not shown: " + screen());
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name(view) + " measures " + view.getWidth() + "x" + view.getHeight());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layout();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, screen.widthPixels, screen.heightPixels)
                || seen.height() < Math.min(view.getHeight(), 10) || seen.width() < Math.min(view.getWidth(), 10)) {
            throw new AssertionError(name(view) + " lies off the screen (" + screen.widthPixels + "x"
                    + screen.heightPixels + ") with no scrolling parent to bring it in: " + seen);
        }
        if (control && !showsSomething(view)) {
            throw new AssertionError(name(view) + " shows no word or picture");
        }
    }

    private static boolean showsSomething(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || (text.getHint() != null && text.getHint().length() > 0)) {
                return true;
            }
            // a check box or radio button shows its box, a picture a user taps, with or without a caption
            if (view instanceof android.widget.CompoundButton
                    && ((android.widget.CompoundButton) view).getButtonDrawable() != null) {
                return true;
            }
            for (android.graphics.drawable.Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
            return view.getBackground() != null && !(view instanceof EditText);
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return view.getBackground() != null;
    }

    /** A field is labelled when its row (its parent, or the parent's parent) shows a word beside it. */
    private static boolean labelled(View field) {
        ViewParent parent = field.getParent();
        for (int up = 0; up < 2 && parent instanceof ViewGroup; up++, parent = parent.getParent()) {
            ViewGroup row = (ViewGroup) parent;
            for (int i = 0; i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                if (child != field && !(child instanceof EditText) && words(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean words(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!(((ViewGroup) view).getChildAt(i) instanceof EditText) && words(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets pending layout passes run, as the screen draws its next frame. */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static String name(View view) {
        return name(view.getId()) + " (" + view.getClass().getSimpleName() + ")";
    }

    private static String name(int id) {
        try {
            return id == View.NO_ID ? "a view" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "view " + id;
        }
    }

    /** The intents the app sent to other apps (the dialler, a mail app, ...), oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    /** What the user sees: the top activity's class and the texts of its visible text views. */
    public String screen() {
        Activity top = current();
        if (top == null) {
            return "(no activity)";
        }
        StringBuilder out = new StringBuilder(top.getClass().getSimpleName());
        collect(top.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts of a view and its visible children, as screen() lists them. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
