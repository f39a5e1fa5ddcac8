/*
 * Shows a list of picture paths in a pager of zoomable views, starting at the requested page and
 * keeping "n/total" in the title on every page change. When editable, the menu's delete item
 * removes the shown picture from the same list the adapter reads. It then refreshes the pager and
 * sets the remaining list as the result, finishing once none are left.
 */
package com.zenvator.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.view.HackyViewPager;
import com.zenvator.utils.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Pictures full screen, one zoomable page each, "n/total" in the title. When editable, the shown
 * picture can be removed; the pictures left go back to the caller as the "photos" extra.
 */
public class PhotoPreviewActivity extends Activity {

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT = "current_item";
    public static final String EXTRA_EDITABLE = "editable";

    private ArrayList<String> photos;
    private ViewPager pager;
    private boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // A missing extra gives an empty pager and a blank title instead of a null list.
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        editable = getIntent().getBooleanExtra(EXTRA_EDITABLE, false);
        pager = new HackyViewPager(this);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView view = new PhotoView(container.getContext());
                ImageLoader.display(view, uri(photos.get(position)), R.drawable.default_picture);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a
            // removed picture's page goes away and later pages shift down.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT, 0));
        // Needed as well as the listener, which fires only on a page change; starting at page 0
        // selects nothing new.
        showPosition();
    }

    /** A path without a scheme is a local file. */
    static String uri(String path) {
        return path != null && path.startsWith("/") ? "file://" + path : path;
    }

    private void showPosition() {
        // Page index 2 of 5 pictures reads "3/5".
        setTitle(photos.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + photos.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (editable) {
            menu.add(0, 1, 0, "删除").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1 && !photos.isEmpty()) {
            // The pager rereads the list after notifyDataSetChanged, and showPosition then
            // reflects the smaller count.
            photos.remove(pager.getCurrentItem());
            pager.getAdapter().notifyDataSetChanged();
            // The result is reset after each removal, so leaving after a delete still returns the
            // shortened list.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PHOTOS, photos));
            if (photos.isEmpty()) {
                finish();
            } else {
                showPosition();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
