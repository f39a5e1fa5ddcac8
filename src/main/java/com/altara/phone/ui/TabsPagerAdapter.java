/*
 * Keeps a ViewPager and a TabHost in step for the home screen's tabs. addTab records each tab's
 * fragment class, id and tag, and the pager builds fragments from those class names on demand.
 * Selecting a page checks the matching radio button and tab, and changing a tab moves the pager.
 * When scrolling comes to rest, the home screen is told which fragment was hidden and which became
 * visible, and its menu is rebuilt. In dual-pane mode the details pane is cleared when a drag
 * starts or a tab changes.
 */
package com.altara.phone.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.altara.phone.utils.Log;
import com.zenvator.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class TabsPagerAdapter extends FragmentPagerAdapter implements OnPageChangeListener, TabHost.OnTabChangeListener {
    final SipHome home;
    /**
     * Index i here and in tabIds describe the same tab, so a pager position indexes both; adding
     * only through addTab keeps them aligned.
     */
    private final List<String> tabClassNames = new ArrayList<String>();
    private final List<Integer> tabIds = new ArrayList<Integer>();

    /**
     * Maps a TabHost tag to its tab id; onTabChanged uses that id as a pager position, which
     * matches only while ids equal positions.
     */
    private final HashMap<String, Integer> tagToTabId = new HashMap<String, Integer>();
    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final ViewPager viewPager;

    /**
     * Set once the details pane has been cleared at drag start and reset when settling begins;
     * while it is true, tab changes do not clear the pane.
     */
    private boolean isDragging = false;

    /**
     * -1 means no page yet. previousPosition holds the page shown at the last rest, and
     * currentPosition the page last selected.
     */
    private int previousPosition = -1;
    private int currentPosition = -1;

    public TabsPagerAdapter(final SipHome home, FragmentActivity activity, TabHost tabHost, ViewPager viewPager) {
        super(activity.getSupportFragmentManager());
        this.home = home;
        this.activity = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        // The adapter registers itself in the constructor, so the pager first sees a count of 0
        // until tabs are added.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }
    
    
    /**
     * Show an empty fragment in the details pane (dual pane mode only)
     */
    private void updateDetailsFragment() {
        // Puts a blank Fragment into the details container with a fade, replacing whatever was
        // shown.
        if (this.home.mDualPane && !isDragging) {
            FragmentTransaction ft = this.home.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.details, new Fragment(), null);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
    }

    /**
     * Get the tab ID at a position, or null if out of range
     */
    public Integer getTabId(int tab) {
        // With three tabs, getTabId(3) and getTabId(-1) both return null.
        if (tab < 0 || tab >= tabIds.size()) {
            return null;
        }
        return tabIds.get(tab);
    }

    /**
     * Add a tab to the adapter
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args, Integer tabId) {
        tabSpec.setContent(new TabFactory(this.activity));
        String tag = tabSpec.getTag();

        this.tabClassNames.add(clss.getName());
        this.tabIds.add(tabId);
        this.tagToTabId.put(tag, tabId);

        // Refresh views
        notifyDataSetChanged();
        // The tag map is filled before tabHost.addTab, so a tab-change callback raised while
        // adding can already resolve the tag.
        this.tabHost.addTab(tabSpec);
    }

    /**
     * Get the position of a tab
     */
    public Integer getTabPosition(int tabId) {
        // The int is boxed, so indexOf compares by value; with ids [10, 20], getTabPosition(20)
        // returns 1 and getTabPosition(30) returns null.
        int pos = this.tabIds.indexOf(tabId);
        return (pos >= 0) ? pos : null;
    }

    @Override
    public int getCount() {
        return this.tabClassNames.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new Fragment from the stored class name with an empty argument
        // bundle.
        return Fragment.instantiate(this.activity, this.tabClassNames.get(position), new Bundle());
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // At rest, the previous page is reported hidden and the selected page visible, then
            // the selected page becomes previous; pages passed during a fast swipe are never
            // reported.
            case ViewPager.SCROLL_STATE_IDLE:
                // Remove previous visible
                if (this.previousPosition >= 0) {
                    this.home.sendFragmentVisibilityChange(this.previousPosition, false);
                }

                // Set current visible
                if (this.currentPosition >= 0) {
                    this.home.sendFragmentVisibilityChange(this.currentPosition, true);
                }

                // Invalidate menu
                this.home.supportInvalidateOptionsMenu();

                // Set current position
                previousPosition = currentPosition;
                break;

            case ViewPager.SCROLL_STATE_DRAGGING:
                // The pane is cleared before isDragging is set, so the drag's own start still
                // clears it.
                updateDetailsFragment();
                isDragging = true;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                isDragging = false;
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
         // Radio buttons sit at even child indexes of mRadioGroup, so page n checks child 2n; for
         // example, page 3 checks child 6, and pages above 4 check none.
         switch (position) {
        case 0:
        	((RadioButton)this.home.mRadioGroup.getChildAt(0)).setChecked(true);;
        	break;
        case 1:
        	((RadioButton)this.home.mRadioGroup.getChildAt(2)).setChecked(true);;
		        break;
        case 2:
        	((RadioButton)this.home.mRadioGroup.getChildAt(4)).setChecked(true);;
		        break;
        case 3:
        	((RadioButton)this.home.mRadioGroup.getChildAt(6)).setChecked(true);;
		        break;
	    case 4:
	    	((RadioButton)this.home.mRadioGroup.getChildAt(8)).setChecked(true);;
	    	break;
        default:
            break;
        }
    	// Moving the TabHost can trigger onTabChanged, which finds the pager already on this item
    	// and leaves it.
    	this.tabHost.setCurrentTab(position);
        
        if(previousPosition == position) {
        	Log.w("SIP_HOME", "Previous position and next position became same ("+position+")");
        }
        
        currentPosition = position;
    }

    @Override
    public void onTabChanged(String tabId) {
    	updateDetailsFragment();
        Integer position = this.tagToTabId.get(tabId);
        final int currentItem = this.viewPager.getCurrentItem();
        // The pager moves only when the positions differ, which ends the loop between the pager
        // and tab callbacks.
        if (currentItem != position) {
            this.viewPager.setCurrentItem(position, true);
        }
        
    }

}
