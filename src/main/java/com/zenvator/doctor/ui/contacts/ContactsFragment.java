/*
 * Shows a three-tab contacts screen whose lists are each filled from a content URI by a
 * CursorLoader, plus a friend-list row carrying a badge with the unread friend-application count.
 * initHolder finds and sizes the views, bindLisrener wires the clicks, and initData registers the
 * friend broadcast receiver and a content observer on SipMessage.MESSAGE_URI. Each tab click sets
 * tabType and currentTab, then starts or restarts that tab's loader; ContactsLoaderCallbacks hands
 * each cursor to bindCursor, which fills the adapter and shows the empty-state text. The helper
 * classes read and write tabType, the loaders, the adapters and the list views directly, so those
 * fields stay package-private. Loader ids are fixed: 0 for type 4, 1 for type 2 and 2 for type 3.
 */
package com.zenvator.doctor.ui.contacts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.ui.messages.MessageNewFragment;
import com.altara.phone.utils.CallsUtils;
import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.ConsultationListRequest;
import com.zenvator.doctor.request2.ReferralListRequest;
import com.zenvator.doctor.db.impl.PushMessageDaoImpl;
import com.zenvator.doctor.ui.adapter.ContactViewHolder;
import com.zenvator.doctor.ui.adapter.ContactsCursorAdapter;
import com.zenvator.doctor.ui.doctor.AddDoctorActivity;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ContactsFragment extends BaseCallFragment implements OnClickListener,
        OnItemClickListener {
    /**
     * Set from getActivity() in getLayourView; the receivers, loaders, DAO calls and layout code
     * all read it afterwards.
     */
    Context context;
    private Button menuButton;
    private TextView tabLeft, tabRight, tabMiddle;
    private LinearLayout hyLayout, hzLayout, zzLayout;
    private LinearLayout friendLayout, friendListLayout;
    private CircleImageView friendListIcon;
    private RelativeLayout friendListContent;
    private TextView friendListText;
    /**
     * Package-private so NewFriendCountHandler can draw the badge into it.
     */
    TextView newFriendCountText;
    /**
     * Package-private because SyncResultHandler reattaches adapters and re-measures these lists.
     */
    ListView hyListView, hzListView, zzListView;
    private TextView noHyResultText, noHzResultText, noZzResultText;
    private ScrollView friendScroll;
    private LinearLayout titleBtnLayout;
    private View friendListLine1, friendListLine2;
    private View contactsLine, friendLine;
    /**
     * 当前标签页：0 好友，1 转诊，2 会诊
     */
    private int currentTab = 0;
    /**
     * 当前列表类型：4 好友，3 会诊，2 转诊
     */
    int tabType = 4;
    /**
     * Each is created the first time its tab is opened, so it may be null. Every call site pairs
     * it with the same loader id (hy 0, zz 1, hz 2). Restarting an id with a different callbacks
     * object would route that id's cursor to the wrong list.
     */
    ContactsLoaderCallbacks hyLoader, hzLoader, zzLoader;
    private List contactList = new ArrayList();
    /**
     * 好友数据加载完成
     */
    boolean dataLoaded = false;
    /**
     * 是否是只读模式
     */
    private boolean isReadOnly = false;

    /**
     * Badge updates are posted here after newFriendApplyCount is stored; NewFriendCountHandler
     * reads that field when the message arrives.
     */
    private Handler countHandler = new NewFriendCountHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        refreshNewFriendCount();
        // Re-applies the remembered tab on every resume, so the highlight, list visibility and
        // search button match currentTab. Only tab 0 shows the search button.
        if (currentTab == 0) {
            menuButton.setVisibility(View.VISIBLE);
            switchTab(0);
        } else if (currentTab == 1) {
            menuButton.setVisibility(View.GONE);
            switchTab(1);
        } else {
            menuButton.setVisibility(View.GONE);
            switchTab(2);
        }
        // ContactsLoaderCallbacks sets dataLoaded on the first cursor it delivers. Until then only
        // the type-4 loader (id 0) is started. After that, the loader for the visible type is
        // restarted so the list requeries on return; a loader whose tab was never opened is still
        // null and is skipped.
        if (!dataLoaded) {
            hyLoader = new ContactsLoaderCallbacks(this, context, 4);
            getLoaderManager().initLoader(0, null, hyLoader);
        } else {
            switch (tabType) {
                case 4:
                    if (hyLoader != null) {
                        getLoaderManager().restartLoader(0, null, hyLoader);
                    }
                    break;
                case 3:
                    if (hzLoader != null) {
                        getLoaderManager().restartLoader(2, null, hzLoader);
                    }
                    break;
                case 2:
                    if (zzLoader != null) {
                        getLoaderManager().restartLoader(1, null, zzLoader);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The empty-text height depends on the current mode: 450 scaled units on the editable friend
     * tab, and 800 when isReadOnly is set or tabType is not 4. It is called again from bindCursor
     * each time a list comes back empty, so the height follows the tab that is active at that
     * moment.
     */
    private void layoutEmptyViews() {
        int marginTop = 450;
        if (isReadOnly || tabType != 4) {
            marginTop = 800;
        }
        //设置提示数据的布局样式
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.scaleHeight(marginTop));
        // One params object is shared by all three empty-text views, so they always get the same
        // size.
        emptyParams.gravity = Gravity.CENTER;
        noHyResultText.setLayoutParams(emptyParams);
        noHzResultText.setLayoutParams(emptyParams);
        noZzResultText.setLayoutParams(emptyParams);

        //设置提示数据文字大小
        ScreenUtils.setTextSize(noHyResultText, 32);
        ScreenUtils.setTextSize(noHzResultText, 32);
        ScreenUtils.setTextSize(noZzResultText, 32);

    }

    /**
     * Every tab is first reset to its unselected background and colour, then only the chosen one
     * is highlighted. Tab 1 (middle) shows zzLayout and tab 2 (right) shows hzLayout; the friend
     * tab shows friendScroll. Any other number leaves all tabs unselected and the visibility
     * unchanged.
     */
    private void switchTab(int tabNo) {
        tabLeft.setBackgroundResource(R.drawable.tab_left);
        tabMiddle.setBackgroundResource(R.drawable.tab_middle);
        tabRight.setBackgroundResource(R.drawable.tab_right);
        tabLeft.setTextColor(getResources().getColor(
                R.color.main_title_textcolor));
        tabRight.setTextColor(getResources().getColor(
                R.color.main_title_textcolor));
        tabMiddle.setTextColor(getResources().getColor(
                R.color.main_title_textcolor));

        switch (tabNo) {
            case 0:
                tabLeft.setBackgroundResource(R.drawable.tab_left_selected);
                tabLeft.setTextColor(getResources().getColor(R.color.white));
                friendScroll.setVisibility(View.VISIBLE);
                hzLayout.setVisibility(View.GONE);
                zzLayout.setVisibility(View.GONE);
                break;
            case 1:
                tabMiddle.setBackgroundResource(R.drawable.tab_middle_selected);
                tabMiddle.setTextColor(getResources().getColor(R.color.white));
                friendScroll.setVisibility(View.GONE);
                hzLayout.setVisibility(View.GONE);
                zzLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabRight.setBackgroundResource(R.drawable.tab_right_selected);
                tabRight.setTextColor(getResources().getColor(R.color.white));
                friendScroll.setVisibility(View.GONE);
                hzLayout.setVisibility(View.VISIBLE);
                zzLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    int newFriendApplyCount;


    /**
     * Runs from onResume and from NewFriendReceiver. It queries the unread count on the caller's
     * thread, stores it in the field, and posts message 0 with a 10 ms delay.
     * NewFriendCountHandler then draws the badge from the stored value.
     */
    final void refreshNewFriendCount() {
        newFriendApplyCount = PushMessageDaoImpl.getInstance(context)
                .getUnReadNewFriendMsgCount();
        Logger.logInfo("ContactsActivity", "xyz====newFriendApplyCount=" + newFriendApplyCount);
        countHandler.sendEmptyMessageDelayed(0, 10);
    }

    /**
     * The action string must match the one NewFriendReceiver checks. It is registered in initData
     * and removed in onDestroy.
     */
    private void registerFriendReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zenvator_has_new_friend_apply_doctor");
        context.registerReceiver(newFriendReceiver, filter);
    }

    /**
     * The receiver field is assigned when the fragment is constructed, so this unregisters the
     * same instance that registerFriendReceiver added.
     */
    private void unregisterFriendReceiver() {
        if (newFriendReceiver != null) {
            context.unregisterReceiver(newFriendReceiver);
        }
    }

    public BroadcastReceiver newFriendReceiver = new NewFriendReceiver(this);

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        // Captures the hosting activity as the context every other method uses.
        context = getActivity();
        return inflater.inflate(R.layout.activity_contacts, container, false);
    }

    /**
     * Receives the results of ReferralListRequest and ConsultationListRequest. ContactsObserver is
     * also built with this handler, so its onChange runs on this handler's looper.
     */
    @SuppressLint("HandlerLeak")
    Handler dataHandler = new SyncResultHandler(this);

    @Override
    public void initHolder(View rootView) {
        setSubPageTitle(R.string.activity_contacts_title, false);
        menuButton = (Button) rootView.findViewById(R.id.btnMenu);
        tabLeft = (TextView) rootView.findViewById(R.id.tv_my_hy);
        tabRight = (TextView) rootView.findViewById(R.id.tv_my_hz);
        tabMiddle = (TextView) rootView.findViewById(R.id.tv_my_zz);
        hyLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_hy);
        hyListView = (ListView) rootView.findViewById(R.id.lv_my_hy);
        noHyResultText = (TextView) rootView.findViewById(R.id.tv_no_hy_result);
        hzLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_hz);
        hzListView = (ListView) rootView.findViewById(R.id.lv_my_hz);
        noHzResultText = (TextView) rootView.findViewById(R.id.tv_no_hz_result);
        zzLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_zz);
        zzListView = (ListView) rootView.findViewById(R.id.lv_my_zz);
        noZzResultText = (TextView) rootView.findViewById(R.id.tv_no_zz_result);
        titleBtnLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_btn);
        friendLayout = (LinearLayout) rootView.findViewById(R.id.ll_friend_layout);
        friendListLayout = (LinearLayout) rootView.findViewById(R.id.ll_friend_list);
        friendListIcon = (CircleImageView) rootView.findViewById(R.id.iv_friend_list);
        friendListContent = (RelativeLayout) rootView.findViewById(R.id.rl_friend_list_content);
        friendListText = (TextView) rootView.findViewById(R.id.tv_friend_list_contet);
        newFriendCountText = (TextView) rootView.findViewById(R.id.tv_new_friend_count);
        friendListLine1 = rootView.findViewById(R.id.iv_friend_list_line1);
        friendListLine2 = rootView.findViewById(R.id.iv_friend_list_line2);
        contactsLine = rootView.findViewById(R.id.iv_contacts_line);
        friendLine = rootView.findViewById(R.id.iv_friend_line);
        friendScroll = (ScrollView) rootView.findViewById(R.id.sv_friend);
        // Must come after every findViewById above, because initLayoutParams dereferences these
        // views.
        initLayoutParams();
    }


    /**
     * 初始化布局
     */
    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams titleBtnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // ScreenUtils scales the margins from design units, width-based horizontally and
        // height-based vertically.
        titleBtnLayoutParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
        titleBtnLayout.setLayoutParams(titleBtnLayoutParams);
        tabLeft.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        tabRight.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        tabMiddle.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        ScreenUtils.setTextSize(tabLeft, 34);
        ScreenUtils.setTextSize(tabRight, 34);
        ScreenUtils.setTextSize(tabMiddle, 34);

        // The row height uses scaleWidth(121) so it scales with the 110-unit icon inside it.
        LinearLayout.LayoutParams friendListParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(1 * 121));
        friendListParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(16), ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(5));
        friendListLayout.setLayoutParams(friendListParams);

        RelativeLayout.LayoutParams friendListIconParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(1 * 110), ScreenUtils.scaleHeight(1 * 110));
        friendListIcon.setLayoutParams(friendListIconParams);
        friendListIcon.setImageResource(R.drawable.friend_list_icon);

        LinearLayout.LayoutParams friendListContentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(1 * 121));
        friendListContentParams.setMargins(ScreenUtils.scaleWidth(20), 0, 0, 0);
        friendListContent.setLayoutParams(friendListContentParams);

        RelativeLayout.LayoutParams friendListTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        friendListTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        friendListText.setLayoutParams(friendListTextParams);
        friendListText.setTextColor(context.getResources().getColor(R.color.black));
        friendListText.setText(R.string.my_friend_list);
        ScreenUtils.setTextSize(friendListText, 34);

        // The badge is a square of 45 scaled units pinned to the right edge with a 20-unit margin.
        RelativeLayout.LayoutParams newFriendCountTextParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleHeight(45), ScreenUtils.scaleHeight(45));
        newFriendCountTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        newFriendCountTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newFriendCountTextParams.setMargins(0, 0, ScreenUtils.scaleWidth(1 * 20), 0);
        newFriendCountText.setLayoutParams(newFriendCountTextParams);
        newFriendCountText.setTextColor(context.getResources().getColor(R.color.white));
        ScreenUtils.setTextSize(newFriendCountText, 20);

        // Line1 params are a 2-unit separator; line2 params are a 30-unit spacer.
        LinearLayout.LayoutParams friendLine1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1 * 2));
        LinearLayout.LayoutParams friendLine2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(1 * 30));

        // One params instance is shared by three separator views.
        friendListLine1.setLayoutParams(friendLine1Params);
        contactsLine.setLayoutParams(friendLine1Params);
        friendLine.setLayoutParams(friendLine1Params);
        friendListLine2.setLayoutParams(friendLine2Params);

        //设置无数据时布局样式
        layoutEmptyViews();
    }

    @Override
    public void bindLisrener() {
        menuButton.setOnClickListener(this);
        tabLeft.setOnClickListener(this);
        tabRight.setOnClickListener(this);
        tabMiddle.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        hyListView.setOnItemClickListener(this);
        hzListView.setOnItemClickListener(this);
        zzListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Only the type-4 list gets a context menu, so long-press delete exists only there.
        hyListView.setFocusable(false);
        hyListView.setOnCreateContextMenuListener(this);
        registerFriendReceiver();

        menuButton.setText(R.string.contacts_search_doctor);
        menuButton.setBackgroundColor(Color.parseColor("#00000000"));
        ScreenUtils.setTextSize(menuButton, 32);
        // Read-only mode hides the whole tab bar and its separator, which leaves the friend tab as
        // the only view.
        if (!isReadOnly) {
            titleBtnLayout.setVisibility(View.VISIBLE);
            contactsLine.setVisibility(View.VISIBLE);
        } else {
            titleBtnLayout.setVisibility(View.GONE);
            contactsLine.setVisibility(View.GONE);
        }
        switchTab(0);
        currentTab = 0;
        // The observer is registered with notifyForDescendants set to true, so a change anywhere
        // under MESSAGE_URI restarts the visible tab's loader. It is removed in onDestroyView.
        contactsObserver = new ContactsObserver(this, dataHandler);
        context.getContentResolver().registerContentObserver(SipMessage.MESSAGE_URI, true, contactsObserver);
    }

    private ContactsObserver contactsObserver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is cleared after unregistering so a second call does nothing.
        if (contactsObserver != null) {
            context.getContentResolver().unregisterContentObserver(contactsObserver);
            contactsObserver = null;
        }
    }

    /**
     * Rows whose apply_type parses to a value above zero open nothing. apply_type and type are
     * read as strings and parsed, so a non-numeric value throws NumberFormatException.
     */
    public void openChat(Cursor cursor) {
        if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("apply_type"))) > 0) {
            return;
        }
        int contactType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
        // The current tabType is passed on as bjxhState.
        openMessageActivity(cursor.getString(cursor.getColumnIndex("phone")), cursor.getString(cursor.getColumnIndex("customer_id")),
                cursor.getString(cursor.getColumnIndex("im_id")), cursor.getString(cursor.getColumnIndex("name")), contactType, tabType);
    }

    /**
     * Builds the MessageNewFragment arguments from imid in two forms produced by CallsUtils. It
     * adds the contact fields and tags the launch with "from" = "ContactsActivity".
     */
    public void openMessageActivity(String phone, String uId, String imid, String name, int receiverType, int bjxhState) {
        Bundle bundle = MessageNewFragment.getArguments(CallsUtils.getFullNumberWithoutBrackets(imid), CallsUtils.getFullNumber(imid));
        bundle.putInt("receiverType", receiverType);
        bundle.putInt("bjxhState", bjxhState);
        bundle.putString("uid", uId);
        bundle.putString("imid", imid);
        bundle.putString("name", name);
        Intent intent = new Intent(context, MessageActivity.class);
        bundle.putString("from", "ContactsActivity");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Null or already-closed cursors are ignored. The first cursor for a type creates that type's
     * adapter and attaches it. Later cursors are swapped into the existing adapter. The
     * empty-state views and the list height are changed only when contactType equals tabType, so a
     * load for a hidden tab leaves the visible views alone.
     */
    public void bindCursor(int contactType, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (cursor.isClosed()) {
            return;
        }
        switch (contactType) {
            case 4:
                if (hyAdapter == null) {
                    hyAdapter = new ContactsCursorAdapter(context, cursor, contactType);
                    hyListView.setAdapter(hyAdapter);
                } else {
                    hyAdapter.setMode(contactType);
                    hyAdapter.swapCursor(cursor);
                }
                if (contactType == tabType) {
                    // The list height is recomputed from its rows each time the data changes.
                    setListViewHeightBasedOnChildren(hyListView);
                    if (hyAdapter.getCount() == 0) {
                        layoutEmptyViews();
                        noHyResultText.setText(R.string.no_friend_msg_list);
                        noHyResultText.setVisibility(View.VISIBLE);
                        // An empty friend list also hides the two separators around it.
                        friendListLine2.setVisibility(View.GONE);
                        friendLine.setVisibility(View.GONE);
                        hyListView.setVisibility(View.GONE);
                    } else {
                        noHyResultText.setVisibility(View.GONE);
                        friendListLine2.setVisibility(View.VISIBLE);
                        friendLine.setVisibility(View.VISIBLE);
                        hyListView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                if (hzAdapter == null) {
                    hzAdapter = new ContactsCursorAdapter(context, cursor, contactType);
                    hzListView.setAdapter(hzAdapter);
                } else {
                    hzAdapter.setMode(contactType);
                    hzAdapter.swapCursor(cursor);
                }
                if (contactType == tabType) {
                    setListViewHeightBasedOnChildren(hzListView);
                    if (hzAdapter.getCount() == 0) {
                        layoutEmptyViews();
                        noHzResultText.setText(R.string.no_group_consultation_list);
                        noHzResultText.setVisibility(View.VISIBLE);
                        hzListView.setVisibility(View.GONE);
                    } else {
                        noHzResultText.setVisibility(View.GONE);
                        hzListView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                if (zzAdapter == null) {
                    zzAdapter = new ContactsCursorAdapter(context, cursor, contactType);
                    zzListView.setAdapter(zzAdapter);
                } else {
                    zzAdapter.setMode(contactType);
                    zzAdapter.swapCursor(cursor);
                }
                if (contactType == tabType) {
                    setListViewHeightBasedOnChildren(zzListView);
                    if (zzAdapter.getCount() == 0) {
                        layoutEmptyViews();
                        noZzResultText.setText(R.string.no_transfer_consultation_list);
                        noZzResultText.setVisibility(View.VISIBLE);
                        zzListView.setVisibility(View.GONE);
                    } else {
                        noZzResultText.setVisibility(View.GONE);
                        zzListView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Each tab sets tabType before touching its loader, so bindCursor compares against the new
     * value. The middle tab maps currentTab 1 to tabType 2 and loader id 1. The right tab maps
     * currentTab 2 to tabType 3 and loader id 2.
     */
    @Override
    public void onClick(View view) {
        if (view == menuButton) {
            Intent intent = new Intent(context, AddDoctorActivity.class);
            startActivity(intent);
        } else if (view == tabLeft) {
            tabType = 4;
            menuButton.setVisibility(View.VISIBLE);
            switchTab(0);
            currentTab = 0;
            if (hyLoader == null) {
                hyLoader = new ContactsLoaderCallbacks(this, context, 4);
                getLoaderManager().initLoader(0, null, hyLoader);
            } else {
                getLoaderManager().restartLoader(0, null, hyLoader);
            }
        } else if (view == tabMiddle) {
            tabType = 2;
            menuButton.setVisibility(View.GONE);
            switchTab(1);
            currentTab = 1;
            if (zzLoader == null) {
                zzLoader = new ContactsLoaderCallbacks(this, context, 2);
                getLoaderManager().initLoader(1, null, zzLoader);
            } else {
                getLoaderManager().restartLoader(1, null, zzLoader);
            }
            // Local data is loaded first, then a server request is started; its result reaches
            // dataHandler, which restarts loader 1 again.
            new ReferralListRequest(dataHandler, context).startAsync();
        } else if (view == tabRight) {
            tabType = 3;
            menuButton.setVisibility(View.GONE);
            switchTab(2);
            currentTab = 2;
            if (hzLoader == null) {
                hzLoader = new ContactsLoaderCallbacks(this, context, 3);
                getLoaderManager().initLoader(2, null, hzLoader);
            } else {
                getLoaderManager().restartLoader(2, null, hzLoader);
            }
            // Its result reaches SyncResultHandler, which restarts loader 2.
            new ConsultationListRequest(dataHandler, context).startAsync();
        } else if (view == friendLayout) {
            Intent newFriend = new Intent(context, MyFriendActivity.class);
            startActivity(newFriend);
        }

    }

    /**
     * The row is taken from the list that matches tabType. For a cursor-backed list,
     * getItemAtPosition returns the cursor moved to that row, which openChat then reads.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        Cursor cursor = null;
        switch (tabType) {
            case 4:
                cursor = (Cursor) hyListView.getItemAtPosition(position);
                break;
            case 3:
                cursor = (Cursor) hzListView.getItemAtPosition(position);
                break;
            case 2:
                cursor = (Cursor) zzListView.getItemAtPosition(position);
                break;
            default:
                break;
        }
        openChat(cursor);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (adapterContextMenuInfo.position >= 0) {
            // The holder comes from the row view's tag. A row without one gets an empty menu.
            ContactViewHolder holder = (ContactViewHolder) adapterContextMenuInfo.targetView
                    .getTag();
            if (holder != null) {
                String name = holder.getName();
                String imId = holder.getImId();
                String phone = holder.getPhone();
                menu.setHeaderTitle(name);
                // Only type 4 adds the delete item, with id 0; the other tabs show just the name
                // header.
                if (tabType == 4) {
                    menu.add(0, 0, 0, R.string.menu_delete);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (adapterContextMenuInfo.position >= 0) {
            ContactViewHolder holder = (ContactViewHolder) adapterContextMenuInfo.targetView.getTag();
            if (holder != null) {
                String imId = holder.getImId();
                switch (item.getItemId()) {
                    case 0:
                        // Item 0 deletes the thread rows whose bjxh_state is "4" and whose im_id
                        // matches the long-pressed row.
                        Uri.Builder builder = com.altara.phone.api.SipMessage.THREAD_URI.buildUpon();
                        context.getContentResolver().delete(builder.build(), "(bjxh_state=? AND im_id=?)", new String[]{
                                "4", imId
                        });
                        break;
                    default:
                        break;
                }
            }
        }
        // The parent's result is returned whether or not a delete happened.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives until onDestroy, while the content observer is already removed in
        // onDestroyView.
        unregisterFriendReceiver();
    }

    /**
     * Each adapter stays null until the first cursor of its type arrives; SyncResultHandler
     * reattaches them to their lists.
     */
    ContactsCursorAdapter hyAdapter,hzAdapter,zzAdapter;
}
