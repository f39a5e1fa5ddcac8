/*
 * Lets the user choose up to ten ICD items from either a room-filtered list or a keyword search
 * list, and returns the choice to the caller as the "selectIcd" extra. initView binds the views
 * and builds the room dialog; initData then fetches the rooms, and each successful room fetch
 * loads the first page of the default list. The two lists share one selectedIcds collection, and
 * after every load or list switch the rows are re-checked against it by ICD id. Both lists page
 * through loadIcds in pages of 20 items. When the "isUpload" extra is set, the selection is
 * submitted through IcdSubmitTask before the activity finishes.
 */
package com.zenvator.doctor.ui.register;

import model.IcdItem;
import model.RoomBean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

import request.AllRoomRequest;
import icdapi.IcdSearchRequest;

import task.IcdSubmitTask;

import util.ViewUtils;

import adapter.IcdListAdapter;

public class SearchIcdActivity extends BaseActivity {

    //搜索框
    private EditText searchInput;
    //清除按钮
    private ImageView clearButton;
    //默认icds列表
    private View defaultContainer;
    /**
     * Pull-to-refresh is disabled in initView, so this layout is used only for loading more pages
     * of the default list.
     */
    private SmartRefreshLayout defaultRefresh;
    private ListView defaultList;
    /**
     * Holds the rows of the currently chosen room; it is emptied whenever a different room is
     * picked.
     */
    private IcdListAdapter defaultAdapter;
    //搜索icds列表
    private View searchContainer;
    /**
     * Load-more container for keyword results, which are always requested with an empty room id.
     */
    private SmartRefreshLayout searchRefresh;
    private ListView searchList;
    private IcdListAdapter searchAdapter;
    //选择改room
    private TextView roomSelector;
    private ListView roomListView;
    /**
     * Its first entry is a synthetic room with an empty id, added in the room request's success
     * callback.
     */
    private RoomAdapter roomAdapter;
    private Dialog roomDialog;
    /**
     * Stays null until the room request returns, on success or on error; the load-more and
     * room-click listeners read its id.
     */
    private RoomBean currentRoom;
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;
    /**
     * Shown while the room dialog is open and hidden by the dialog's dismiss listener.
     */
    private View dialogMask;
    //确定按钮
    private TextView submitButton;
    //是否先提交所选icd再返回
    private boolean uploadMode;

    /**
     * The selection shared by both lists; entries are matched by getIcdId, not by object identity,
     * because the two lists hold separate item objects.
     */
    private ArrayList<IcdItem> selectedIcds = new ArrayList<>();

    /**
     * Last submitted search text, reused when the search list loads more pages.
     */
    private String keyword;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        uploadMode = intent.getBooleanExtra("isUpload", false);
        roomAdapter = new RoomAdapter(this);
        roomListView.setAdapter(roomAdapter);

        selectedIcds.clear();
        // Unchecked cast of the caller's earlier selection; the extra is null when the caller
        // passes none, so nothing is pre-selected.
        List<IcdItem> selectIcdItems = (List<IcdItem>) intent.getSerializableExtra("selectIcd");
        if (selectIcdItems != null) {
            selectedIcds.addAll(selectIcdItems);
        }

        defaultAdapter = new IcdListAdapter(this, true);
        defaultList.setAdapter(defaultAdapter);

        searchAdapter = new IcdListAdapter(this, true);
        searchList.setAdapter(searchAdapter);

        HttpRequest<List<RoomBean>> allRoomRequest = new AllRoomRequest(this);
        allRoomRequest.setCallback(new HttpRequest.ResultCallback<List<RoomBean>>() {
            @Override
            public void onError(String resultCode, String resultMsg, int curPage) {
                // Without rooms, a placeholder with an empty id keeps the later
                // currentRoom.getRoomId() calls from failing; no list is loaded in this case.
                currentRoom = new RoomBean();
                currentRoom.setRoomId("");
                showMessage(resultMsg);
            }
            @Override
            public void onSuccess(String resultCode, String resultMsg, List<RoomBean> result) {
                roomAdapter.clear();
                RoomBean allRooms = new RoomBean();
                allRooms.setRoomId("");
                // The synthetic entry uses the screen title as its label; an empty room id is what
                // loadIcds sends for it.
                allRooms.setRoomName(getString(R.string.title_activity_select_icd));
                roomAdapter.add(allRooms);
                roomAdapter.addAll(result);

                // Position 0 is the synthetic entry, which matches RoomAdapter's initial
                // selectedPosition of 0.
                currentRoom = roomAdapter.getItem(0);
                roomSelector.setText(currentRoom.getRoomName());
                searchInput.setText("");
                // An empty keyword routes the load to the default list, with the loading dialog
                // shown.
                loadIcds(currentRoom.getRoomId(), "", true, true);
            }
        });
        allRoomRequest.execute(true);
    }

    @Override
    protected void initListener() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                // Going back to the default list means choices made in the search list must be
                // mirrored here, so its checks are rebuilt from selectedIcds.
                defaultContainer.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
                defaultList.clearChoices();
                for (int i = 0; i < defaultAdapter.getCount(); i++) {
                    IcdItem item = defaultAdapter.getItem(i);
                    for (IcdItem selectIcd : selectedIcds) {
                        if (selectIcd.getIcdId().equals(item.getIcdId())) {
                            // ListView positions count header views, so the adapter index is
                            // shifted by the header count.
                            defaultList.setItemChecked(i + defaultList.getHeaderViewsCount(), true);
                            break;
                        }
                    }
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size limit is checked again here because selectedIcds may come over the
                // limit from the caller's intent.
                if (selectedIcds == null || selectedIcds.size() <= 0) {
                    showMessage(R.string.no_select_error_tip);
                } else if (selectedIcds.size() > 10) {
                    showMessage(R.string.select_more_than_limit);
                } else {
                    // In upload mode the activity finishes only after the submit task succeeds; on
                    // error it stays open with the message shown.
                    if (uploadMode) {
                        IcdSubmitTask icdSubmitTask = new IcdSubmitTask(view.getContext());
                        icdSubmitTask.setIcds(selectedIcds);
                        icdSubmitTask.setCallback(new HttpRequest.ResultCallback<Void>() {
                            @Override
                            public void onSuccess(String resultCode, String resultMsg, Void result) {
                                Intent intent = new Intent();
                                intent.putExtra("selectIcd", selectedIcds);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            @Override
                            public void onError(String resultCode, String resultMsg, int curPage) {
                                showMessage(resultMsg);
                            }
                        });
                        icdSubmitTask.execute(true);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("selectIcd", selectedIcds);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: {
                        keyword = searchInput.getText().toString();
                        // An empty keyword is ignored, so the default list stays visible.
                        if (!TextUtils.isEmpty(keyword)) {
                            defaultContainer.setVisibility(View.GONE);
                            searchContainer.setVisibility(View.VISIBLE);
                            // Search ignores the chosen room and always sends an empty room id.
                            loadIcds("", keyword, true, true);
                        }
                    }
                    break;
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int visibility = s.length() == 0 ? View.INVISIBLE : View.VISIBLE;
                clearButton.setVisibility(visibility);
            }
        });

        roomSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the room request succeeds the adapter is empty, so tapping the selector
                // does nothing.
                if (roomAdapter.isEmpty()) {
                    return;
                }

                if (!roomDialog.isShowing()) {
                    roomSelector.setCompoundDrawables(null, null, arrowUpDrawable, null);
                    dialogMask.setVisibility(View.VISIBLE);
                    roomDialog.show();
                } else {
                    roomSelector.setCompoundDrawables(null, null, arrowDownDrawable, null);
                }
            }
        });

        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomBean room = (RoomBean) parent.getItemAtPosition(position);
                // Choosing the room that is already current skips the reload and only closes the
                // dialog.
                if (!room.getRoomId().equals(currentRoom.getRoomId())) {
                    currentRoom = room;
                    searchInput.setText("");
                    roomSelector.setText(room.getRoomName());
                    defaultList.clearChoices();
                    defaultAdapter.clear();
                    defaultContainer.setVisibility(View.VISIBLE);
                    searchContainer.setVisibility(View.GONE);
                    // Changes which row RoomAdapter draws with the larger text size.
                    roomAdapter.setSelectedPosition(position);
                    loadIcds(room.getRoomId(), "", true, true);
                }
                roomDialog.dismiss();
                roomSelector.setCompoundDrawables(null, null, arrowDownDrawable, null);
            }
        });

        roomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogMask.setVisibility(View.GONE);
                roomSelector.setCompoundDrawables(null, null, arrowDownDrawable, null);
            }
        });

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In CHOICE_MODE_MULTIPLE the list toggles the row's checked state before this
                // listener runs, so isItemChecked returns the new state.
                ListView lv = (ListView) parent;
                boolean selected = lv.isItemChecked(position);
                IcdItem item = (IcdItem) parent.getItemAtPosition(position);

                if (!selected) {
                    for (IcdItem selectIcd : selectedIcds) {
                        if (selectIcd.getIcdId().equals(item.getIcdId())) {
                            // The break is needed because removing from the list while iterating
                            // it with for-each would throw on the next step.
                            selectedIcds.remove(selectIcd);
                            break;
                        }
                    }
                } else if (selectedIcds.size() < 10) {
                    selectedIcds.add(item);
                } else {
                    lv.setItemChecked(position, false);
                    showMessage(R.string.select_more_than_limit);
                }
            }
        };
        defaultList.setOnItemClickListener(onItemClickListener);
        searchList.setOnItemClickListener(onItemClickListener);

        defaultRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more for the default list keeps using the current room with no keyword and
                // no loading dialog.
                loadIcds(currentRoom.getRoomId(), "", false, false);
            }
        });

        searchRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Search load-more uses the stored keyword, so text typed after the search action
                // is not applied.
                loadIcds("", keyword, false, false);
            }
        });
    }

    @Override
    protected void initView() {
        setTitleBar(R.string.title_activity_select_icd, true);
        arrowUpDrawable = getResources().getDrawable(R.drawable.room_arrow_up);
        // setCompoundDrawables draws nothing unless bounds are set, so each arrow gets its minimum
        // size here.
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        arrowDownDrawable = getResources().getDrawable(R.drawable.room_arrow_down);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());

        roomSelector = (TextView) findViewById(R.id.rooms);
        roomSelector.setCompoundDrawables(null, null, arrowDownDrawable, null);
        roomDialog = new Dialog(this, R.style.RoomPopup);
        roomDialog.setContentView(R.layout.dialog_rooms);
        roomListView = (ListView) roomDialog.findViewById(R.id.listView);
        // Single choice in the room list, while both ICD lists below use multiple choice.
        roomListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialogMask = findViewById(R.id.dialog_mask);

        submitButton = (TextView) findViewById(R.id.rightText);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.next);

        //搜索
        searchInput = (EditText) findViewById(R.id.searchInput);
        searchInput.setHint(R.string.search_product);
        clearButton = (ImageView) findViewById(R.id.searchClear);

        defaultContainer = findViewById(R.id.defaultIcd);
        // The container view itself is the refresh layout, and the list and empty view are found
        // inside it.
        defaultRefresh = (SmartRefreshLayout) defaultContainer;
        defaultRefresh.setEnableRefresh(false);
        defaultList = (ListView) defaultRefresh.findViewById(R.id.listView);
        EmptyLayout defaultEmptyLayout = (EmptyLayout) defaultRefresh.findViewById(R.id.emptyLayout);
        defaultEmptyLayout.setEmptyText(R.string.no_icd);
        defaultList.setEmptyView(defaultEmptyLayout);
        defaultList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        searchContainer = findViewById(R.id.searchIcd);
        searchRefresh =  (SmartRefreshLayout)searchContainer;
        searchRefresh.setEnableRefresh(false);
        searchList = (ListView) searchRefresh.findViewById(R.id.listView);
        EmptyLayout searchEmptyLayout = (EmptyLayout) searchRefresh.findViewById(R.id.emptyLayout);
        searchEmptyLayout.setEmptyText(R.string.no_icd);
        searchList.setEmptyView(searchEmptyLayout);
        searchList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Puts the room dialog at the top of the window, 94dp down, full width and 600dp tall.
        WindowManager.LayoutParams layoutParams = roomDialog.getWindow().getAttributes();
        layoutParams.y = ViewUtils.dpToPx(this, 94);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewUtils.dpToPx(this, 600);
        layoutParams.gravity = Gravity.TOP;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_icd;
    }

    /**
     * Room list adapter that draws the selected room's name in larger text.
     */
    private static class RoomAdapter extends ArrayAdapter<RoomBean> {
        private LayoutInflater inflater;
        /**
         * Starts at 0 to match the synthetic first room chosen in initData.
         */
        private int selectedPosition = 0;

        RoomAdapter(Context context) {
            super(context, R.layout.list_item_room);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_room, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.room_name);
                convertView.setTag(viewHolder);
                ViewUtils.adaptLayout(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The selected row gets size 38 and the others 32, passed through ViewUtils.scaleSize
            // and applied as pixels.
            float textSize = position == selectedPosition ? 38 : 32;
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(getContext(), textSize));
            viewHolder.nameView.setText(getItem(position).getRoomName());
            return convertView;
        }

        static class ViewHolder {
            TextView nameView;
        }
    }

    /**
     * Loads one page of ICD items into the search list when keyword is non-empty, or into the
     * default list otherwise; isFirst restarts at page 1 and isShowDialog is passed on to the
     * request.
     */
    private void loadIcds(String roomId, String keyword, boolean isFirst, boolean isShowDialog){

        boolean isSearch = !TextUtils.isEmpty(keyword);

        final SmartRefreshLayout refreshLayout = isSearch ? searchRefresh : defaultRefresh;
        final ListView listView = isSearch ? searchList : defaultList;
        final IcdListAdapter adapter = isSearch ? searchAdapter : defaultAdapter;

        // A first load clears the rows and the checked positions so the new results do not inherit
        // stale checks.
        if(isFirst){
            listView.clearChoices();
            adapter.clear();
        }

        IcdSearchRequest icdSearchRequest = new IcdSearchRequest(this);
        // Later pages are derived from the rows already loaded at 20 per page, for example 40 rows
        // gives 1 + 40 / 20 = page 3.
        icdSearchRequest.setParams(roomId, keyword, isFirst ? 1 : 1 + adapter.getCount() / 20);
        icdSearchRequest.setCallback(new HttpRequest.ResultCallback<List<IcdItem>>() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, List<IcdItem> result) {
                adapter.addAll(result);
                // Load-more stays off until at least one full page of 20 has been loaded.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                // A page with fewer than 20 items is taken as the last one, and further load-more
                // is stopped.
                if(result.size() < 20){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                else{
                    refreshLayout.finishLoadMore();
                }

                // All rows, not only the new page, are re-checked by id so the selection stays
                // visible after adding rows or switching lists.
                for(int i = 0; i < adapter.getCount(); i++){
                    IcdItem item = adapter.getItem(i);
                    for (IcdItem selectIcd : selectedIcds) {
                        if (selectIcd.getIcdId().equals(item.getIcdId())) {
                            listView.setItemChecked(i + listView.getHeaderViewsCount(), true);
                            break;
                        }
                    }
                }
            }
            @Override
            public void onError(String resultCode, String resultMsg, int curPage) {
                showMessage(resultMsg);
                // Passing false ends the load-more as failed, so the user can try again.
                refreshLayout.finishLoadMore(false);
            }
        });
        icdSearchRequest.execute(isShowDialog);
    }
}
