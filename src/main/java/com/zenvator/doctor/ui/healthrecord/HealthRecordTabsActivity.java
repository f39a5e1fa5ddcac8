/*
 * Hosts a patient's health-record tabs: a ViewPager of HealthRecordListFragment pages, linked to
 * the TabLayout so each page supplies its tab title. The patient id comes from the intent extra
 * and is copied into every page's arguments. Page 0 is an overview list with record type 5. It is
 * followed by one page per entry of a string-array resource, and each of those pages uses its
 * array index as its record type.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历列表界面
 */
public class HealthRecordTabsActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return 2131492941;
    }

    @Override
    protected void initView() {
        setTitleBar(2131756201, true);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is missing, and that null is then passed to
        // every page as its patientId.
        HealthRecordPagerAdapter healthRecordPagerAdapter = new HealthRecordPagerAdapter(this, getSupportFragmentManager(),getIntent().getStringExtra("patientId"));
        viewPager.setAdapter(healthRecordPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Every page fragment is created once in the constructor and kept in a field, so getItem
     * returns the same instance for a position each time. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches onResume, and that is
     * what starts each list's first load.
     */
    private static class HealthRecordPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;
        private String[] titles;
        private List<HealthRecordListFragment> fragments = new ArrayList<>();
        private HealthRecordListFragment overviewFragment;

        private HealthRecordPagerAdapter(Context context, FragmentManager fm, String patientId) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
            this.titles = context.getResources().getStringArray(2130903074);

            fragments.clear();
            Bundle args;
            HealthRecordListFragment healthRecordListFragment;
            overviewFragment = new HealthRecordListFragment();
            args = new Bundle();
            // Stored as a boxed Integer. HealthRecordListFragment reads it back with getInt.
            args.putSerializable("recordType", 5);
            args.putString("patientId", patientId);
            overviewFragment.setArguments(args);
            // Example: a titles array with 4 entries gives fragments with record types 0 to 3,
            // shown at pager positions 1 to 4.
            for (int i = 0; i < titles.length; i++) {
                healthRecordListFragment = new HealthRecordListFragment();
                args = new Bundle();
                args.putSerializable("recordType", i);
                args.putString("patientId", patientId);
                healthRecordListFragment.setArguments(args);
                fragments.add(healthRecordListFragment);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged runs, so it rebuilds the pages instead of keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the overview, and every other position shifts down by one. For
            // example, position 3 returns fragments.get(2), which has record type 2.
            return position == 0 ? overviewFragment : fragments.get(position - 1);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? context.getString(2131756146) : titles[position - 1];
        }

        @Override
        public int getCount() {
            // One more than the titles array, to make room for the overview page in front.
            return titles.length + 1;
        }
    }
}
