/*
 * Starts the selection chain by listing RefOrgGroup entries as groups, each with its PlatItem
 * children, in a pinned-header expandable list. RefOrgRequest fills the adapter when the screen
 * starts and again when the empty layout's retry is tapped, and the first group is then opened
 * automatically. Tapping a child launches SelectRecOrgActivity with that group's orgId and
 * orgShortName plus the child's platId. An OK result from there is passed straight back to this
 * screen's caller, and both screens close. The nested adapter draws from its stored group list and
 * keeps each group's arrow in step with its expanded state.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.RefOrgGroup;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.PinnedHeaderExpandableListView;

import http.HttpRequest;

import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import api.RefOrgRequest;

public class SelectRefOrgActivity extends BaseActivity {

    private PinnedHeaderExpandableListView listView;
    private EmptyLayout emptyLayout;
    private RefOrgAdapter adapter;

    @Override
    protected void initData() {
        adapter = new RefOrgAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * Runs with a progress dialog every time, including retries from the empty layout.
     */
    private void loadData() {
        HttpRequest<List<RefOrgGroup>> request = new RefOrgRequest(this);
        request.setCallback(new HttpRequest.ResultCallback<List<RefOrgGroup>>() {
            @Override
            public void onSuccess(String resultCode, String retMsg, List<RefOrgGroup> refOrgGroups) {
                // The adapter keeps the returned list itself and redraws from it.
                adapter.setGroups(refOrgGroups);
                // Group 0 is expanded only when at least one group arrived.
                if (adapter.getGroupCount() > 0) {
                    listView.expandGroup(0);
                }
            }

            @Override
            public void onFailure(String resultCode, String retMsg, int page) {
                showToast(retMsg);
            }
        });
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Redraws the empty layout from the request's post-request hook.
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_explv;
    }

    @Override
    protected void bindEvents() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                View arrowView = v.findViewById(R.id.txtArrow);
                // isGroupExpanded still reports the state before this click, so a collapsed group
                // gets the down arrow it is about to need.
                if (!parent.isGroupExpanded(groupPosition)) {
                    arrowView.setBackgroundResource(R.drawable.arrow_down_blue);
                } else {
                    arrowView.setBackgroundResource(R.drawable.arrow_right_blue);
                }
                // Returning false lets the list carry out its own expand or collapse.
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(SelectRefOrgActivity.this, SelectRecOrgActivity.class);
                RefOrgGroup group = adapter.getGroup(groupPosition);
                intent.putExtra("orgId", group.getOrgId());
                intent.putExtra("orgShortName", group.getOrgShortName());
                // childPosition indexes the group's plat list, the same list the adapter draws
                // children from.
                RefOrgGroup.PlatItem itemData = group.getPlatList().get(childPosition);
                intent.putExtra("platId", itemData.getPlatId());
                startActivityForResult(intent, 0);
                return false;
            }
        });
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards an OK result from SelectRecOrgActivity unchanged to this screen's caller and
        // closes; a cancel keeps the list open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void initViews() {
        initTitle(R.string.title_stm_select_org, true);
        listView = (PinnedHeaderExpandableListView) findViewById(2131296670);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        // The empty layout shows in place of the list while the adapter has no groups.
        listView.setEmptyView(emptyLayout);
    }

    /**
     * Serves RefOrgGroup entries as groups and each group's PlatItem list as children, with
     * positions used as ids.
     */
    private static class RefOrgAdapter extends BaseExpandableListAdapter {

        /**
         * Starts as an empty list, so every count is zero before the first response.
         */
        private List<RefOrgGroup> groups = new ArrayList<>();
        private LayoutInflater inflater;

        private RefOrgAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Swaps in the given list without copying it and asks the list to rebuild.
         */
        public void setGroups(List<RefOrgGroup> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public RefOrgGroup.PlatItem getChild(int groupPosition, int childPosition) {
            RefOrgGroup group = getGroup(groupPosition);
            return group.getPlatList().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            RefOrgGroup group = getGroup(groupPosition);
            // The child count comes straight from the group's plat list, matching what getChild
            // indexes.
            return group.getPlatList().size();
        }

        @Override
        public RefOrgGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // Standard view-holder reuse: a row is inflated only when no recycled view is offered,
            // and its holder is stored in the tag for later binds.
            ChildViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.explv_child_item, parent, false);
                viewHolder.titleView = (TextView) convertView.findViewById(2131297841);
                convertView.setTag(viewHolder);
                ViewUtils.adjustView(convertView);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            RefOrgGroup.PlatItem item = getChild(groupPosition, childPosition);
            viewHolder.titleView.setText(item.getPlatName());
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.explv_group_ent, parent, false);
                viewHolder.titleView = (TextView) convertView.findViewById(2131297842);
                viewHolder.arrowView = convertView.findViewById(R.id.txtArrow);
                convertView.setTag(viewHolder);
                ViewUtils.adjustView(convertView);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }
            RefOrgGroup group = getGroup(groupPosition);
            viewHolder.titleView.setText(group.getOrgShortName());
            // The arrow follows isExpanded on every bind, so a recycled row doesn't keep a stale
            // arrow from another group.
            if (isExpanded) {
                viewHolder.arrowView.setBackgroundResource(R.drawable.arrow_down_blue);
            } else {
                viewHolder.arrowView.setBackgroundResource(R.drawable.arrow_right_blue);
            }
            return convertView;
        }

        private class ChildViewHolder {
            TextView titleView;
        }

        /**
         * Holds the title and arrow views of a group row so that rebinding skips findViewById.
         */
        private class GroupViewHolder {
            TextView titleView;
            View arrowView;
        }
    }
}
