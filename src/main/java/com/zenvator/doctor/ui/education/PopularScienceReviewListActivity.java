/*
 * Shows the comments on one article and lets the user post a new one. initData reads articleId
 * from the intent and starts the list request only when the id is non-empty. Results come back
 * through the handler as message codes: 1005 for the list, 1006 for a failed list request, 1069
 * for a successful post, 1070 for a failed post and 1134 for the certification status. The send
 * button first checks the doctor status stored in preferences, and posts the text only when the
 * status is not one of the blocking values. After a successful post, the new comment is built
 * locally and put at the top of the list instead of reloading the list.
 */
package com.zenvator.doctor.ui.education;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ArticleCommentBean;
import com.zenvator.doctor.request2.ArticleCommentAddRequest;
import com.zenvator.doctor.request2.ArticleCommentListTask;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.adapter.ArticleReviewAdapter;
import com.zenvator.doctor.ui.login.RemindCompleteInfoActivity;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：科普文章评论列表
 */
public class PopularScienceReviewListActivity extends MobileMedicalActivity implements View.OnClickListener {
    Context mContext;
    /**
     * Refreshed from loginPref on every send click. "1"/"3" and "0"/"8" block posting, and any
     * other value, including empty, allows it.
     */
    private String doctorStatus = "";//医生认证状态

    /**
     * 评论列表
     */
    ListView lvReviewList;
    /**
     * 没有评论
     */
    ScrollView tvNoCommentResult;

    private LinearLayout layoutPopularScienceReview;
    /**
     * 评论输入框
     */
    EditText etPopularScienceReview;
    /**
     * 发送评论按钮
     */
    private Button mbtnPopularScienceSend;

    /**
     * 分享出的文章的主表Id
     */
    String articleId;
    /**
     * 登录成功的用户信息
     */
    UserPreferencesSource loginPref;

    /**
     * 评论列表适配器
     */
    ArticleReviewAdapter reviewAdapter;

    /**
     * 评论列表数据
     */
    List list;
    /**
     * 隐藏或显示输入法
     */
    final void SetInputMethod(boolean axtive, EditText et) {
        // Showing forces the soft keyboard up for et; hiding uses et's window token. This is used
        // by the focus listener and after a successful post.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (axtive) {//显示
            et.setFocusable(true);
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        } else {//隐藏
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    /**
     * 绑定监听
     */
    @Override
    public void bindListener() {
        mbtnPopularScienceSend.setOnClickListener(this);
        // Gaining focus shows the keyboard and losing focus hides it.
        etPopularScienceReview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SetInputMethod(hasFocus, (EditText) v);
            }
        });
    }

    /**
     * @Description 获取视图所对应的xml文件.
     * @ReturnType int
     */
    @Override
    public int getLayoutId() {
        // mContext is assigned here, and initData, SetInputMethod and the handler all read it.
        mContext = this;
        return R.layout.activity_popular_science_review_list;
    }

    /**
     * @Description InitData.
     */
    @Override
    public void initData() {
        loginPref = new UserPreferencesSource(mContext);

        Intent intentTemp = getIntent();
        // If the extra is missing or empty, no request is sent and no progress dialog is shown.
        articleId = intentTemp.getStringExtra("articleId");

        if ((articleId != null) && (!"".equals(articleId))) {
            // The task gets the article id through handleResponse before startAsync is called.
            ArticleCommentListTask task = new ArticleCommentListTask(handler, mContext);
            //请求评论列表
            task.handleResponse(articleId);
            // The progress dialog shown here is dismissed by the handler on whatever message
            // arrives.
            playProgressDialog(mContext);
            task.startAsync();
        }
    }

    /**
     * @Description 初始化界面组件.
     */
    @Override
    public void initHolder() {
        setSubPageTitle(R.string.comment_list, true);
        lvReviewList = (ListView) this.findViewById(R.id.lvReviewList);

        tvNoCommentResult = (ScrollView) this.findViewById(R.id.tvNoCommentResult);

        layoutPopularScienceReview = (LinearLayout) this.findViewById(R.id.layoutPopularScienceReview);

        //评论输入框控件
        etPopularScienceReview = (EditText) this.findViewById(R.id.etPopularScienceReview);
        //发送评论按钮
        mbtnPopularScienceSend = (Button) this.findViewById(R.id.btnPopularScienceSend);

        // Starts as an empty list with an adapter that has no comments; a 1005 message replaces
        // both.
        list = new ArrayList<ArticleCommentBean>();
        reviewAdapter = new ArticleReviewAdapter(mContext);
        lvReviewList.setAdapter(reviewAdapter);
        initLayoutParams();
    }

    /**
     * @Description 初始化控件布局.
     */
    @Override
    public void initLayoutParams() {
        lvReviewList.setPadding(ScreenUtils.scaleWidth(30), 0,
                ScreenUtils.scaleWidth(30), 0);

        layoutPopularScienceReview.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(10),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(10));

        // The cast requires the button's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) mbtnPopularScienceSend.getLayoutParams();
        // The button is scaled from a 140 by 75 design size.
        layoutParams.height = ScreenUtils.scaleHeight(75);
        layoutParams.width = ScreenUtils.scaleWidth(140);
        mbtnPopularScienceSend.setLayoutParams(layoutParams);
        ScreenUtils.setTextSize(mbtnPopularScienceSend, 26);

        LinearLayout.LayoutParams reviewParams =
                (LinearLayout.LayoutParams) etPopularScienceReview.getLayoutParams();
        reviewParams.rightMargin = ScreenUtils.scaleWidth(20);
        etPopularScienceReview.setLayoutParams(reviewParams);
        ScreenUtils.setTextSize(etPopularScienceReview, 26);
        etPopularScienceReview.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20),
                ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(20));
    }

    /**
     * Description：按钮点击事件
     */
    @Override
    public void onClick(View v) {
        //发送评论
        if (v == mbtnPopularScienceSend) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before any branch runs, including the ones that leave this
            // screen or open a dialog.
            inputManager.hideSoftInputFromWindow(etPopularScienceReview.getWindowToken(), 0);
            //跳到补全页面
            doctorStatus = loginPref.getStatus();
            // Statuses "1" and "3" open RemindCompleteInfoActivity, and nothing is posted.
            if ("1".equals(doctorStatus) || "3".equals(doctorStatus)) {
                Intent intent = new Intent(mContext, RemindCompleteInfoActivity.class);
                startActivity(intent);
            } else if ("0".equals(doctorStatus) || "8".equals(doctorStatus)) {
                // Statuses "0" and "8" show a single-button notice dialog, and nothing is posted.
                String dialogTitle = mContext.getResources().getString(
                        R.string.no_auditing_note_dialog_content);
                String dialogDes = mContext.getResources().getString(R.string.note);
                String dialogPositive = mContext.getResources().getString(R.string.know_the);
                setDialogStyleSingle(dialogTitle, dialogDes, dialogPositive, null);
            } else {
                String review = etPopularScienceReview.getText().toString();
                // Text that is blank or only whitespace (for example "   ", which trims to "")
                // only shows a toast. The request itself gets the untrimmed text.
                if ((review != null) && (!review.trim().equals(""))) {
                    ArticleCommentAddRequest request = new ArticleCommentAddRequest(handler, mContext);
                    request.setParams(articleId, review);
                    playProgressDialog(mContext);
                    request.startAsync();
                } else {
                    playShortToast(R.string.please_enter_comment);
                }
            }
        }
    }

    /**
     * Description：Handler接收数据
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every message code, including ones the switch ignores, so any reply closes
            // the dialog.
            dismissProgressDialog();
            switch (msg.what) {
                //文章评论列表
                case 1005:
                    // The reply replaces list. Only a non-null empty list takes the "no comments"
                    // branch; a null or non-empty result goes to the else branch, which builds a
                    // fresh adapter.
                    list = (List<ArticleCommentBean>) msg.obj;
                    if ((list != null) && (list.size() == 0)) {
                        playShortToast(R.string.popular_science_review_list_null_remind_content);
                        lvReviewList.setVisibility(View.GONE);
                        tvNoCommentResult.setVisibility(View.VISIBLE);
                    } else {
                        lvReviewList.setVisibility(View.VISIBLE);
                        tvNoCommentResult.setVisibility(View.GONE);
                        reviewAdapter = new ArticleReviewAdapter(mContext);
                        reviewAdapter.setComments(list);
                        lvReviewList.setAdapter(reviewAdapter);
                        reviewAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1006:
                    // arg1 0 means obj carries a message to show. arg1 1 means a network failure,
                    // where arg2 -1 is a timeout and any other value is a general network error.
                    // Any other arg1 shows nothing.
                    if (msg.arg1 == 0) {
                        playShortToast(msg.obj.toString());
                    } else if (msg.arg1 == 1) {
                        if (msg.arg2 == -1) {
                            playShortToast(R.string.connect_time_out);
                        } else {
                            playShortToast(R.string.net_abnormal);
                        }
                    }
                    break;
                case 1069:
                    // The new comment is built locally from the input box and the stored user
                    // profile. obj must hold a millisecond count as text, or Long.parseLong throws
                    // NumberFormatException.
                    playShortToast(R.string.comment_success);
                    //组装评论数据
                    ArticleCommentBean bean = new ArticleCommentBean();
                    bean.setArticleId("" + articleId);
                    // The text has to be read here, before the input box is cleared further down.
                    bean.setContent(etPopularScienceReview.getText().toString());
                    bean.setUid(loginPref.getUid());
                    bean.setCommentName(loginPref.getName());
                    bean.setAvatar(loginPref.getAvatar());
                    // The user type is always "1" for comments made on this screen.
                    bean.setUtype("1");
                    bean.setCreateTime(DateUtils.formatCompactMillis(
                            Long.parseLong(msg.obj.toString())));

                    // Inserting at index 0 puts the new comment first. The list view is also shown
                    // in case the empty view was visible before.
                    list.add(0, bean);
                    reviewAdapter.setComments(list);
                    reviewAdapter.notifyDataSetChanged();
                    lvReviewList.setVisibility(View.VISIBLE);
                    tvNoCommentResult.setVisibility(View.GONE);
                    etPopularScienceReview.setText("");
                    SetInputMethod(false, etPopularScienceReview);
                    break;
                case 1070:
                    // Uses the same arg1/arg2 scheme as 1006, this time for a failed post.
                    if (msg.arg1 == 0) {
                        playShortToast(msg.obj.toString());
                    } else if (msg.arg1 == 1) {
                        if (msg.arg2 == -1) {
                            playShortToast(R.string.connect_time_out);
                        } else {
                            playShortToast(R.string.net_abnormal);
                        }
                    }
                    break;
                //查询认证状态
                case 1134:
                    String apply = msg.obj.toString();
                    // Maps the status value the same way onClick does; any other value does
                    // nothing.
                    if ("1".equals(apply) || "3".equals(apply)) {
                        //跳到补全页面
                        Intent intent = new Intent(mContext, RemindCompleteInfoActivity.class);
                        startActivity(intent);
                    } else if ("0".equals(apply) || "8".equals(apply)) {
                        String dialogTitle = mContext.getResources().getString(
                                R.string.no_auditing_note_dialog_content);
                        String dialogDes = mContext.getResources().getString(R.string.note);
                        String dialogPositive = mContext.getResources().getString(
                                R.string.know_the);
                        setDialogStyleSingle(dialogTitle, dialogDes, dialogPositive, null);
                    }
                    break;
            }
        }
    };

}
