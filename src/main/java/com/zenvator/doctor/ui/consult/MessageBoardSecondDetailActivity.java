/*
 * Shows one patient's second-level message board: a header with the patient's name and avatar, a
 * list of that patient's messages below it, and a menu button that starts a face-consult check.
 * initData reads the patient extras, fills the header and adapter, then sends
 * SecondLevelMessageListRequest with requestHandler. context and displayOptions are first set in
 * getLayoutId, which must therefore run before initHolder. initHolder must in turn run before
 * initData, which uses consultButton and listView. messageList is package-visible state that
 * onActivityResult edits in place when request code 100 returns result code 200.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.LeaveMessageSecondDaoImpl;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.request2.FaceDiagnoseCanStartRequest;
import com.zenvator.doctor.request2.SecondLevelMessageListRequest;
import com.zenvator.doctor.model.LeaveMessageSecondBean;
import com.zenvator.doctor.ui.adapter.MessageBoardDetailAdapter;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardSecondDetailActivity extends MobileMedicalActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Context context;

    private DisplayImageOptions displayOptions;//病人的头像的异步处理

    private String fromSource = "";//上一页

    private View headerView;//留言板的listView的HeaderView
    private TextView nameView;//留言病人的名字的TextView
    private CircleImageView headView;//留言病人的头像
    private ImageView circleView;//转折处的小圆点的ImageView
    private View verticalLine;//纵线的View
    private View transverseLine;//横线的View
    private LinearLayout verticalLineLayout;//纵线的布局的LinearLayout
    private LinearLayout transverseLineLayout;//横线的布局的LinearLayout

    /**
     * Raw list whose elements onActivityResult casts to LeaveMessageSecondBean, so any other
     * element type there would throw ClassCastException.
     */
    List messageList = new ArrayList();
    AutoListView listView;
    private int pageSize = 10; //分页请求数据的每页大小

    private Button consultButton;/**发起面诊消息传递*/
    Bundle extras;
    MessageBoardDetailAdapter adapter;

    String patientId;//病人ID
    private String patientName;//病人名字
    private String patientAvatar;//病人头像
    /**
     * Paging key sent together with patientId. loadMessages and a refreshing reloadMessages reset
     * it to an empty string. A non-refreshing reload sends whatever value it holds at that moment.
     */
    String lastId;

    boolean refreshing = false;//是否刷新列表

    /**
     * Given to both SecondLevelMessageListRequest instances, from loadMessages and from
     * reloadMessages.
     */
    @SuppressLint("HandlerLeak")
    Handler requestHandler = new MessageBoardSecondDetailHandler(this);

    LeaveMessageSecondDaoImpl leaveMessageDao;//二级留言DAO

    /**
     * Initial load: it always restarts from an empty lastId and shows the progress dialog. It does
     * nothing while patientId is empty, which is the case when initData did not recognise the from
     * extra.
     */
    private void loadMessages() {
        lastId = "";
        if (!TextUtils.isEmpty(patientId)) {
            SecondLevelMessageListRequest request = new SecondLevelMessageListRequest(requestHandler, context);
            request.setQueryIds(patientId, lastId);
            request.startAsync();
            playProgressDialog(context);
        }
    }

    /**
     * 初始化头部分
     */
    private void initHeaderView(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_msg_board_details_listview_header_name);
        headView = (CircleImageView) view.findViewById(R.id.iv_msg_board_details_listview_header_head);
        circleView = (ImageView) view.findViewById(R.id.iv_msg_board_details_listview_header_circle);

        verticalLine = view.findViewById(R.id.v_msg_board_details_listview_header_vertical_line);
        transverseLine = view.findViewById(R.id.v_msg_board_details_listview_header_transverse_line);

        verticalLineLayout = (LinearLayout) view.findViewById(R.id.ll_msg_board_details_listview_header_vertical_line);
        transverseLineLayout = (LinearLayout) view.findViewById(R.id.ll_msg_board_details_listview_header_transverse_line);

        /**设置头布局的控件的样式**/
        ScreenUtils.setTextSize(nameView, 30);
        // The stroke sizes 2 and 4 go through ScreenUtils.scaleSize, so the connector lines keep
        // their proportion on other screen sizes.
        transverseLine.getLayoutParams().height = ScreenUtils.scaleSize(2);
        verticalLine.getLayoutParams().width = ScreenUtils.scaleSize(4);

        // The vertical connector matches the avatar's left and right edges and hangs below it,
        // with a scaled height of 40.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.scaleHeight(40));
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.iv_msg_board_details_listview_header_head);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.iv_msg_board_details_listview_header_head);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.iv_msg_board_details_listview_header_head);
        verticalLineLayout.setLayoutParams(layoutParams);

        // The horizontal connector starts right of the small circle and fills the remaining width,
        // sharing the circle's top and bottom.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_TOP,R.id.iv_msg_board_details_listview_header_circle);
        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.iv_msg_board_details_listview_header_circle);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF,R.id.iv_msg_board_details_listview_header_circle);
        transverseLineLayout.setLayoutParams(layoutParams2);

        // The avatar is a scaled 80 by 80 square with left margin 20. The circle is 20 wide with
        // left margin 50. In unscaled units their centres line up: 20 + 80/2 = 60 = 50 + 20/2.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ScreenUtils.scaleSize(80), ScreenUtils.scaleSize(80));
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams3.setMargins(ScreenUtils.scaleSize(20),ScreenUtils.scaleHeight(23),0,0);
        headView.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ScreenUtils.scaleSize(20), ScreenUtils.scaleSize(20));
        layoutParams4.addRule(RelativeLayout.BELOW,R.id.ll_msg_board_details_listview_header_vertical_line);
        layoutParams4.setMargins(ScreenUtils.scaleSize(50),0,0,0);
        circleView.setLayoutParams(layoutParams4);

        nameView.getPaint().setFakeBoldText(true);//加粗
    }



    /**
     * 初始化病人头像
     */
    private void setPatientHeader(String patientName, String patientAvatar) {
        nameView.setText(patientName);
        // A null, empty or literal "null" avatar skips the load, and headView keeps its current
        // image.
        if (patientAvatar != null && !patientAvatar.equals("null") && !patientAvatar.equals("")) {
            String url = MobileMedicalApplication.getInstance().getAvatarUrl(patientAvatar, patientId, 0);
            ImageLoader.getInstance().displayImage(url, this.headView, displayOptions);
        }
    }

    /**
     * refreshing true starts again from an empty lastId; false sends the current lastId unchanged.
     * The flag is kept in the refreshing field. Unlike loadMessages, no progress dialog is shown,
     * and nothing is sent while patientId is empty.
     */
    void reloadMessages(boolean refreshing) {
        this.refreshing = refreshing;
        if (this.refreshing) {
            lastId = "";
        }
        if (!TextUtils.isEmpty(patientId)) {
            SecondLevelMessageListRequest request = new SecondLevelMessageListRequest(requestHandler, context);
            request.setQueryIds(patientId, lastId);
            request.startAsync();
        }
    }

    /**
     * Given to the FaceDiagnoseCanStartRequest that onClick starts.
     */
    Handler consultHandler = new MessageBoardSecondDetailAddHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 100 with result code 200 is handled; every other result goes straight
        // to super.
        if (100 == requestCode && 200 == resultCode) {

            String type = null;
            String content = null;
            String time = null;
            String isExpire = null;
            String id = null;
            // The extras read depend on type. success brings leaveId, reply content, reply time
            // and isExpire; outtime brings only leaveId and isExpire. Any other type, or null
            // data, leaves id null.
            if (data != null) {

                type = data.getStringExtra("type");
                if ("success".equals(type)) {
                    id = data.getStringExtra("leaveId");
                    content = data.getStringExtra("replyContent");
                    time = data.getStringExtra("replyTime");
                    isExpire = data.getStringExtra("isExpire");
                } else if ("outtime".equals(type)) {
                    id = data.getStringExtra("leaveId");
                    isExpire = data.getStringExtra("isExpire");
                }
            }

            if (messageList != null && messageList.size() > 0) {

                for (int i = 0; i < messageList.size(); i++) {

                    // Rows match by id. With id null no row matches, because String.equals(null)
                    // is false, yet the adapter is still refreshed. Example: type outtime with
                    // leaveId 42 changes only isExpire on the row whose id is 42, and its reply
                    // text stays as it was.
                    if (((LeaveMessageSecondBean) messageList.get(i)).getId().equals(id)) {

                        if ("success".equals(type)) {
                            ((LeaveMessageSecondBean) messageList.get(i)).setReplyContent(content);
                            ((LeaveMessageSecondBean) messageList.get(i)).setReplyTime(time);
                        }
                        ((LeaveMessageSecondBean) messageList.get(i)).setIsExpire(isExpire);
                    }
                }

                // The whole list is handed back so the adapter's rows show the edited beans.
                adapter.setItems(messageList);
                adapter.notifyDataSetChanged();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        if (v == consultButton) {
            /**调用面诊接口*/
            playProgressDialog(context);
            // handleResponse receives patientId before startAsync sends the request.
            final FaceDiagnoseCanStartRequest diagnoseRequest = new FaceDiagnoseCanStartRequest(consultHandler, context);
            diagnoseRequest.handleResponse(patientId);
            diagnoseRequest.startAsync();
        }

    }

    @Override
    public void bindListener() {
        consultButton.setOnClickListener(this);
        // Uses adapter, which is only created in initData, so initData has to run before
        // bindListener.
        adapter.notifyDataSetChanged();

    }

    @Override
    public int getLayoutId() {
        // context is first assigned here, and initHolder inflates the header with it, so this
        // method must run before initHolder.
        context = this;
        // Used by setPatientHeader. The default patient icon is shown for an empty URL or a failed
        // load, and images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel
        // instead of the 4 of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                .showImageOnFail(R.drawable.icon_default_patient)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();

        return R.layout.activity_message_board_second;
    }

    @Override
    public void initData() {
        //注册接收广播
        registerDataReceiver();
        leaveMessageDao=LeaveMessageSecondDaoImpl.getInstance(context);
        consultButton.setVisibility(View.VISIBLE);
        // A fully transparent colour, so only the button's text is visible.
        consultButton.setBackgroundColor(Color.parseColor("#00000000"));
        ScreenUtils.setTextSize(consultButton, 32);
       consultButton.setText(context.getResources().getString(R.string.face_consult));
        adapter = new MessageBoardDetailAdapter(context);
        listView.setAdapter(adapter);
        extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so this activity must be started with extras.
        fromSource = extras.getString("from");


        // Only these two from values load patient data. For any other value patientId stays null,
        // so no request is sent and onPause skips the read update.
        if (!TextUtils.isEmpty(fromSource) && ("MessageBoardStairActivity".equals(fromSource) || "MessageBoardFragment".equals(fromSource))) {
            patientId = extras.getString("patientId");
            patientName = extras.getString("patientName");
            patientAvatar = extras.getString("patientAvatar");

            // The adapter is given the same name and avatar that the header shows.
            adapter.setPatientInfo(patientName, patientAvatar);

            setSubPageTitle(patientName, true);

            setPatientHeader(patientName, patientAvatar);//设置病人名字和头像

            //点击对应的病人传过来的中的病人ID去请求的对应的数据
            loadMessages();

        }

    }

    @Override
    public void initHolder() {
        consultButton = (Button) findViewById(R.id.btnMenu);

        listView = (AutoListView) findViewById(R.id.lv_message_board_second);

        // The header is added here, before initData calls setAdapter, which is the order older
        // ListView versions require for header views.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_msg_board_details_listview_header, null);
        listView.addHeaderView(headerView);

        initHeaderView(headerView);

        listView.setOnLoadListener(new SecondDetailRefreshListener(this));//底部加载更多的listView的监听
        listView.setOnRefreshListener(new SecondDetailLoadMoreListener(this));//listView的刷新的监听
    }

    @Override
    public void initLayoutParams() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerDataReceiver call in initData.
        if (dataChangeReceiver != null) {
            unregisterReceiver(dataChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so this patient's messages count as read once the page is left;
        // a non-empty patientId must parse as a decimal long here.
        if (!TextUtils.isEmpty(patientId)) {
            NewDBHelper.getInstance(context).updateHomeLeaveMessageRead(Long.parseLong(patientId));
        }
    }


    //    动态的注册广播
    private void registerDataReceiver() {
        // Listens for both the message-data change action and the reply-data change action;
        // MessageBoardStairActivity listens only for the first.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zenvator_leave_msg_data_change_receiver_doctor");
        intentFilter.addAction("zenvator_leave_msg_reply_data_change_receiver_doctor");
        registerReceiver(dataChangeReceiver, intentFilter);
    }

    /**
     * Created when the activity is constructed, so it already exists when initData registers it.
     */
    public BroadcastReceiver dataChangeReceiver = new MessageBoardSecondDetailReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows from the current beans each time the page returns to the foreground. It
        // relies on adapter, created in initData.
        adapter.notifyDataSetChanged();
    }


}
