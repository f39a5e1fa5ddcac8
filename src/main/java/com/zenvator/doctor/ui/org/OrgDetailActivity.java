/*
 * Shows a hospital's menu as a grid of nine tiles and, on a tap, opens the matching feature
 * screen, always passing the hospital's "orgId". OrgGridAdapter draws tile n from entry n of two
 * parallel arrays of icons and titles. The click switch uses the same position to choose the
 * target activity, so the arrays and the case numbers must stay in the same order. The title bar
 * shows the "name" extra.
 */
package com.zenvator.doctor.ui.org;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.ui.center.MyBookHistoryActivity;
import com.zenvator.doctor.ui.msg.bookreg.BookRegHistoryActivity;
import com.zenvator.doctor.ui.msg.reportread.ReportReadMsgActivity;

import util.ViewUtils;

/**
 * 医院详情
 */
public class OrgDetailActivity extends BaseActivity {
    private OrgGridAdapter gridAdapter;
    private GridView gridView;
    /**
     * Read from the intent in initViews and added to every intent the grid opens.
     */
    private String orgId;

    @Override
    protected void initData() {
        gridAdapter = new OrgGridAdapter(this);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent starts with no target, and each case sets the class plus any extra
                // that screen needs.
                Intent intent = new Intent();
                switch (position) {
                    case 0: // 患者
                        intent.setClass(view.getContext(), OrgPatientsActivity.class);
                        break;
                    case 1: // 特殊服务
                        intent.setClass(view.getContext(), SpecialServicesActivity.class);
                        break;
                    case 2: // 已出院患者
                        intent.setClass(view.getContext(), DischargedPatientsActivity.class);
                        break;
                    case 3: // 预约登记
                        intent.setClass(view.getContext(), BookRegHistoryActivity.class);
                        break;
                    case 4:
                        intent.setClass(view.getContext(), ReportReadMsgActivity.class);
                        // Besides orgId, this screen also receives a bizType of 20.
                        intent.putExtra("bizType", 20);
                        break;
                    case 5: // 通知
                        intent.setClass(view.getContext(), OrgNoticeActivity.class);
                        break;
                    case 6:
                        intent.setClass(view.getContext(), MyBookHistoryActivity.class);
                        // The string resource used here is the same one as this tile's entry in
                        // titleIds, so the opened screen's title matches the tile; type is passed
                        // as "0".
                        intent.putExtra("title", getString(2131755511));
                        intent.putExtra("type", "0");
                        break;
                    case 7: // 套餐
                        intent.setClass(view.getContext(), OrgServicePkgListActivity.class);
                        break;
                    case 8: // 访视
                        intent.setClass(view.getContext(), VisitPatientsActivity.class);
                        break;
                }
                // orgId is added after the switch, so every case gets it without repeating the
                // line.
                intent.putExtra("orgId", orgId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");

        setTitleBarText(intent.getStringExtra("name"), true);

        gridView = (GridView) findViewById(2131296761);
    }

    @Override
    protected int getLayoutId() {
        return 2131492960;
    }

    private static class OrgGridAdapter extends ArrayAdapter<Object> {
        /**
         * Index i of iconIds and titleIds describes tile i. Both arrays hold nine entries, and
         * getCount uses iconIds.length, so a shorter titleIds would throw
         * ArrayIndexOutOfBoundsException.
         */
        private static final int[] iconIds = new int[]{2131231081, 2131231722,
                2131231708, 2131231726, 2131231704, 2131231716, 2131231715, 2131231440, 2131231724};
        private static final int[] titleIds = new int[]{2131755695, 2131755548,
                2131755501, 2131755554, 2131755542, 2131755507, 2131755511, 2131756706, 2131755553};

        private LayoutInflater inflater;

        public OrgGridAdapter(Context context) {
            // The base ArrayAdapter keeps an empty list, so the grid size comes from the
            // overridden getCount and not from added items.
            super(context, 2131493125);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            // A recycled cell already has its holder in the tag, so inflation, view lookup and
            // ViewUtils.setupView run only once per new cell.
            if (convertView == null) {
                convertView = inflater.inflate(2131493125, parent, false);
                holder = new GridItemHolder();
                holder.icon = (ImageView) convertView.findViewById(2131296747);
                holder.title = (TextView) convertView.findViewById(2131296748);
                convertView.setTag(holder);
                ViewUtils.setupView(convertView);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }

            // The icon is set as the background, so it stretches to the ImageView's bounds.
            holder.icon.setBackgroundResource(iconIds[position]);
            holder.title.setText(titleIds[position]);
            return convertView;
        }

        private class GridItemHolder {
            ImageView icon;
            TextView title;
        }
    }
}
