/*
 * Abstract base fragment that builds a subclass's screen through fixed hooks, styles a shared
 * title bar, shows scaled alert and loading dialogs, and starts voice or video calls and instant
 * messages through a remote SIP service. onCreateView calls getLayourView, initHolder, reads the
 * user name, then calls initData and bindLisrener, so subclasses can rely on view and myName being
 * set by the time initData runs. The fields view, dlg, mService and myName are shared state:
 * listener classes in this package read dlg and call back into the fragment, and
 * SipServiceConnection2 writes mService. A call first passes isHaveCall, then placeCallWithOption,
 * which either calls the service directly or loads a CallHandlerPlugin whose listener ends in
 * placePluginCall.
 */
package com.zenvator.doctor;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipCallSession;
import com.altara.phone.api.SipProfile;
import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.messages.MessageUtils;
import com.altara.phone.widgets.AccountChooserButtonAdd;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;

public abstract class BaseCallFragment extends Fragment {
    
    /**
     * The returned root is stored in view, and every title-bar method below looks up its widgets
     * in it, so it must not return null.
     */
    public abstract View getLayourView(LayoutInflater inflater, ViewGroup container);
    
    /**
     * Log tag used by placeCallWithOption and placePluginCall.
     */
    String TAG = "MobileMedicalFragment";
    View view;
    /**
     * Remote SIP service proxy, set on connect and cleared on disconnect by SipServiceConnection2;
     * the call paths check it for null and do nothing while it is unset.
     */
    ISipService mService;
    /**
     * Climbs getParentFragment until there is no parent and returns the topmost fragment, or this
     * one when it has no parent; for C nested in B nested in A, C's call returns A.
     */
    protected Fragment getRootFragment() {
        Fragment root = BaseCallFragment.this;
        Fragment childFragment = getParentFragment();
        if(childFragment != null) {
            root = childFragment;
            while(childFragment.getParentFragment() != null) {
                childFragment = childFragment.getParentFragment();
                root = childFragment;
            }
        }
        return root;
    }

    /**
     * 初始化holer
     * 
     * @param view
     */
    @SuppressWarnings("deprecation")
    public abstract void initHolder(View view);

    /**
     * 初始化布局属性
     */
    public abstract void initLayoutParams();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 绑定监听器
     */
    public abstract void bindLisrener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hook order matters: widgets are bound from the new view before data is loaded and
        // listeners are attached.
        view = getLayourView(inflater, container);
        initHolder(view);
        // myName is read before initData so any message sent during data setup already carries the
        // sender name.
        myName = new UserPreferencesSource(getActivity()).getUserName();
        initData();
        bindLisrener();
        return view;
    }

    /**
     * Acts only on the dialog last stored in dlg; each setDialogStyle variant overwrites that
     * field, so older dialogs are not reached from here.
     */
    public void dismissDialog() {
        if (dlg != null && dlg.isShowing()){
            dlg.dismiss();
        }
    }

    /**
     * The connection's callbacks write this fragment's mService field.
     */
    private ServiceConnection connection = new SipServiceConnection2(this);

    /**
     * Resolves the string resource and delegates to the CharSequence overload.
     */
    public void setSubPageTitle(int resource, boolean isHasGoBack) {
        setSubPageTitle(getResources().getString(resource), isHasGoBack);
    }

    public void setSubPageTitle(CharSequence title, boolean isHasGoBack) {
        // Each findViewById here expects the subclass layout to contain the shared title-bar ids;
        // a missing id returns null and the following cast use throws NullPointerException.
        RelativeLayout m_titleBar = (RelativeLayout) view.findViewById(R.id.layoutTitleBar);
        LinearLayout.LayoutParams mBarLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(94));
        m_titleBar.setLayoutParams(mBarLayoutParams);
        
        // 整个标题居中的实现
        RelativeLayout rlTitle = (RelativeLayout) view.findViewById(R.id.rlTitle);
        android.widget.RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // Equal scaled margins on both sides keep the centered title clear of the back button on
        // the left and the controls on the right.
        rlParams.setMargins(ScreenUtils.scaleWidth(145), 0, ScreenUtils.scaleWidth(145), 0);
        rlTitle.setLayoutParams(rlParams);
        
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setGravity(Gravity.CENTER);
        // Long titles scroll as a marquee instead of wrapping inside the fixed-height bar.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        android.widget.RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(tvTitleParams);
        ScreenUtils.setTextSize(tvTitle, 40);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        
        LinearLayout llScanLayout = (LinearLayout) view.findViewById(R.id.layoutScan);
        RelativeLayout.LayoutParams llScanParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llScanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        llScanParams.addRule(RelativeLayout.CENTER_VERTICAL);
        llScanParams.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
        llScanLayout.setLayoutParams(llScanParams);
        
    	TextView tvScan = (TextView) view.findViewById(R.id.tvScan);
    	// Fully transparent background, so only the text and any icon of the scan entry show.
    	tvScan.setBackgroundColor(Color.parseColor("#00000000"));
		ScreenUtils.setTextSize(tvScan, 18);
		ImageView imgScan = (ImageView) view.findViewById(R.id.imgScan);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(40), ScreenUtils.scaleHeight(40));
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
		imgScan.setLayoutParams(imgParams);
        
    	Button btnMenu = (Button) view.findViewById(R.id.btnMenu);
    	btnMenu.setBackgroundColor(Color.parseColor("#00000000"));
		ScreenUtils.setTextSize(btnMenu, 32);
        

        // Placed with the same right alignment, vertical centering and margin as layoutScan.
        Button btOther = (Button) view.findViewById(R.id.btnMore);
        RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(50), ScreenUtils.scaleHeight(50));
        otherParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        otherParams.addRule(RelativeLayout.CENTER_VERTICAL);
        otherParams.setMargins(0, 0, ScreenUtils.scaleWidth(20), 0);
        btOther.setLayoutParams(otherParams);
        
        Button btBack = (Button) view.findViewById(R.id.btnTitleBack);
        RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(135), RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btParams.setMargins(ScreenUtils.scaleHeight(21), ScreenUtils.scaleHeight(32), ScreenUtils.scaleHeight(0), 0);
        btBack.setLayoutParams(btParams);
        ScreenUtils.setTextSize(btBack, 32);
        // Only visibility depends on the flag; the click listener below is attached either way.
        if (isHasGoBack) {
            btBack.setVisibility(View.VISIBLE);
        } else {
            btBack.setVisibility(View.GONE);
        }
        // The back button hides the soft keyboard and then finishes the hosting activity.
        btBack.setOnClickListener(new HideKeyboardFinishListener2(this));
        
        View mHorizontalLine = view.findViewById(R.id.viewHorizontalLine);
        // One-pixel divider pinned to the bottom edge of the title bar.
        RelativeLayout.LayoutParams viewLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
        viewLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHorizontalLine.setLayoutParams(viewLineParams);
    }

    /**
     * Shows or hides the close button and its title line together, and a click on the close button
     * finishes the hosting activity.
     */
    public void setSubPageClose(boolean isBack) {
        Button subpage_hot_btmore = (Button) view.findViewById(R.id.btnMenu02);
        View mHorizontalLine = view.findViewById(R.id.v_title_line);
        subpage_hot_btmore.setBackgroundColor(Color.parseColor("#00000000"));
        if (isBack) {
        	subpage_hot_btmore.setVisibility(View.VISIBLE);
        	mHorizontalLine.setVisibility(View.VISIBLE);
        } else {
        	subpage_hot_btmore.setVisibility(View.GONE);
        	mHorizontalLine.setVisibility(View.GONE);
        }
        subpage_hot_btmore.setOnClickListener(new FinishActivityClickListener(this));
    }

    /**
     * Sender name passed to every MessageUtils call in this class.
     */
    String myName;
    /**
     * Most recently created alert dialog; the dialog listener classes read it when clicked, so
     * they act on whatever dialog is current at that moment.
     */
    AlertDialog dlg;

    /**
     * 弹窗-带跳转-带按钮
     * 
     * @param content
     * @param title
     * @param cancel
     * @param onCancelClickListener
     * @param submit
     * @param onSubmitClickListener
     * @return
     */
    public AlertDialog setDialogStyle(String content, String title, String cancel,
            View.OnClickListener onCancelClickListener, String submit, View.OnClickListener onSubmitClickListener) {
        // show() runs before window.setContentView so the custom layout replaces the content the
        // dialog installs when it is first shown.
        dlg = new AlertDialog.Builder(getActivity()).create();
        // Touches outside do not close the dialog; only its buttons, or the back key, which stays
        // enabled, dismiss it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        // *** 主要过这里加的内容
        window.setContentView(R.layout.friendremind_aboutleavemesss);

        Button cancleButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
        cancleButton.setText(cancel);
        // With no cancel listener the button falls back to dismissing dlg.
        if (onCancelClickListener != null) {
            cancleButton.setOnClickListener(onCancelClickListener);
        } else {
            cancleButton.setOnClickListener(new DefaultCancelClickListener(this));
        }

        Button subMitButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);
        subMitButton.setText(submit);
        // Used as given; with null, the submit button has no action and the dialog stays open.
        subMitButton.setOnClickListener(onSubmitClickListener);

        // 设置提醒
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);
        tvTitle.setText(title);
        ViewGroup.LayoutParams tvTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        		ScreenUtils.scaleHeight(108));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setLayoutParams(tvTitleLayoutParams);
        
        tvTitle.getPaint().setFakeBoldText(true);
        ScreenUtils.setTextSize(tvTitle, 36);

        // 设置确认修改
        TextView tvContent = (TextView) window.findViewById(R.id.tv_friendremind_content);
        tvContent.setText(content);
        ViewGroup.LayoutParams tvContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The cast holds because the params were just created as LinearLayout.LayoutParams; the
        // margins land on the same object installed a few lines down.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContentParams;
        params.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(70));
        ScreenUtils.setTextSize(tvContent, 32);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setLayoutParams(tvContentParams);

        // Edits the button's existing params in place, keeping the layout's other attributes and
        // changing only the height.
        ViewGroup.LayoutParams btnSubMitParams = subMitButton.getLayoutParams();
        btnSubMitParams.height = ScreenUtils.scaleHeight(98);
        ScreenUtils.setTextSize(subMitButton, 34);
        ScreenUtils.setTextSize(cancleButton, 34);
        ViewGroup.LayoutParams btnCancleParams = cancleButton.getLayoutParams();
        btnCancleParams.height = ScreenUtils.scaleHeight(98);
        return dlg;
    }

    /**
     * 弹窗-不带跳转
     * 
     * @param content
     * @param title
     * @param cancel
     * @param submit
     * @return
     */
    public AlertDialog setDialogStyle(String content, String title, String cancel, String submit) {
        // Variant without caller listeners: cancel always just dismisses, and submit gets no
        // listener here, so a caller wanting one must find the button in the returned dialog's
        // window.
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        // *** 主要过这里加的内容
        window.setContentView(R.layout.friendremind_aboutleavemesss);

        Button cancleButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
        cancleButton.setText(cancel);
        cancleButton.setOnClickListener(new CancelDialogClickListener(this));

        Button subMitButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);
        subMitButton.setText(submit);

        // 设置提醒
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);
        tvTitle.setText(title);
        ViewGroup.LayoutParams tvTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        		ScreenUtils.scaleHeight(108));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setLayoutParams(tvTitleLayoutParams);
        
        tvTitle.getPaint().setFakeBoldText(true);
        ScreenUtils.setTextSize(tvTitle, 36);

        // 设置确认修改
        TextView tvContent = (TextView) window.findViewById(R.id.tv_friendremind_content);
        tvContent.setText(content);
        ViewGroup.LayoutParams tvContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContentParams;
        params.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(70));
        ScreenUtils.setTextSize(tvContent, 32);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setLayoutParams(tvContentParams);

        ViewGroup.LayoutParams btnSubMitParams = subMitButton.getLayoutParams();
        btnSubMitParams.height = ScreenUtils.scaleHeight(98);
        ScreenUtils.setTextSize(subMitButton, 34);
        ScreenUtils.setTextSize(cancleButton, 34);
        ViewGroup.LayoutParams btnCancleParams = cancleButton.getLayoutParams();
        btnCancleParams.height = ScreenUtils.scaleHeight(98);
        return dlg;
    }

    /**
     * 弹窗-不带跳转-单按钮
     * 
     * @param content
     * @param title
     * @param submit
     * @param onSubmitClickListener
     * @return
     */
    public AlertDialog setDialogStyleSingle(String content, String title, String submit, View.OnClickListener onSubmitClickListener) {
        // Single-button variant: the cancel button and the divider line beside it are hidden so
        // the submit button stands alone.
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        // *** 主要过这里加的内容
        window.setContentView(R.layout.friendremind_aboutleavemesss);

        Button cancleButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_cancel);
        cancleButton.setVisibility(View.GONE);

        View mView = window.findViewById(R.id.b_friendremind_aboutleavem_line);
        mView.setVisibility(View.GONE);

        Button subMitButton = (Button) window.findViewById(R.id.b_friendremind_aboutleavem_submit);
        subMitButton.setText(submit);
        if (onSubmitClickListener != null) {
            subMitButton.setOnClickListener(onSubmitClickListener);
        } else {
            // With no submit listener the button falls back to dismissing dlg.
            subMitButton.setOnClickListener(new DefaultSubmitClickListener(this));
        }

        TextView tvTitle = (TextView) window.findViewById(R.id.tv_friendremind_about_leavemesss);
        tvTitle.setText(title);
        ViewGroup.LayoutParams tvTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        		ScreenUtils.scaleHeight(108));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setLayoutParams(tvTitleLayoutParams);
        
        tvTitle.getPaint().setFakeBoldText(true);
        ScreenUtils.setTextSize(tvTitle, 36);

        // 设置确认修改
        TextView tvContent = (TextView) window.findViewById(R.id.tv_friendremind_content);
        tvContent.setText(content);
        ViewGroup.LayoutParams tvContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContentParams;
        params.setMargins(ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(0), ScreenUtils.scaleWidth(26), ScreenUtils.scaleHeight(70));
        ScreenUtils.setTextSize(tvContent, 32);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setLayoutParams(tvContentParams);

        ViewGroup.LayoutParams btnSubMitParams = subMitButton.getLayoutParams();
        btnSubMitParams.height = ScreenUtils.scaleHeight(98);
        ScreenUtils.setTextSize(subMitButton, 34);
        ScreenUtils.setTextSize(cancleButton, 34);
        ViewGroup.LayoutParams btnCancleParams = cancleButton.getLayoutParams();
        btnCancleParams.height = ScreenUtils.scaleHeight(98);
        return dlg;
    }

    /**
     * Skips silently when the fragment is detached or the text is null or empty.
     */
    public void playShortToast(String str) {
        if (getActivity() != null && !TextUtils.isEmpty(str)) {
            Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void playShortToast(int resource) {
        // getResources on a detached fragment throws IllegalStateException, so the attachment
        // check comes first.
        if (getActivity() != null) {
            playShortToast(getResources().getString(resource));
        }
    }

    // 网络进度
    private AlertDialog progressDialog;

    /**
     * The loading dialog is built once and reused, so context matters only on the first call; it
     * is cancelable, so the back key can close it.
     */
    public void playProgressDialog(Context context) {

        if (progressDialog == null) {
            progressDialog = getCommonLoadingDialog(context);
            progressDialog.setCancelable(true);
        }
        // getCommonLoadingDialog already shows a new dialog, so this check keeps the first call
        // and later repeat calls from showing it twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds and immediately shows a dialog whose whole content is a 184-unit square image
     * centered in the window, running the loading frame animation.
     */
    private AlertDialog getCommonLoadingDialog(Context cxt) {
        AlertDialog progressDialog = new AlertDialog.Builder(cxt).create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ImageView listImageView = new ImageView(cxt);
        listImageView.setImageResource(R.anim.loading);
        Window window = progressDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(listImageView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.scaleHeight(184), ScreenUtils.scaleHeight(184));
        layoutParams.gravity = Gravity.CENTER;
        listImageView.setLayoutParams(layoutParams);
        // The cast requires R.anim.loading to be a frame-animation drawable; a frame animation
        // does not run until start() is called.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) listImageView.getDrawable();
        mAnimationDrawable.start();
        return progressDialog;
    }

    // Call
    /**
     * 语音呼叫
     * 
     * @param number
     *            sip账户
     * @param accountChooserButton
     *            当前账户
     */
    public void makeCall(String number, String imid, int feeid, AccountChooserButtonAdd accountChooserButton) {
        // isHaveCall returns true when the call must be refused, after it has already shown a
        // toast, so a call is placed only on false.
        if (!isHaveCall(false, number, feeid, accountChooserButton)) {
            placeCallWithOption(number, imid, feeid, accountChooserButton, null);
        }
    }

    /**
     * 视频呼叫
     * 
     * @param number
     *            sip账户
     * @param accountChooserButton
     *            当前账户
     */
    public void makeVideoCall(String number, String imid, int feeid, AccountChooserButtonAdd accountChooserButton) {
        if (!isHaveCall(true, number, feeid, accountChooserButton)) {
            placeVideoCall(number, imid, feeid, accountChooserButton);
        }
    }

    /**
     * Returns true only from the early returns, where a toast explains the refusal; a null
     * service, a null number or any exception gives false and lets the call go ahead.
     */
    public boolean isHaveCall(boolean isvideoCall, String number, int feeid, AccountChooserButtonAdd accountChooserButton) {
        boolean isCalling = true;
        try {
            if (mService != null && number != null) {
                SipCallSession currentCallInfo = mService.getActiveCall();
                String callerImid = mService.getCalleeImid();

                // A non-empty callee imid means a call is already in progress; for an outgoing
                // call the service's self key is tested and for an incoming call the remote key,
                // video being refused on 0 and voice on 1.
                if (!TextUtils.isEmpty(callerImid)) {
                    if (isvideoCall) {
                        if (!currentCallInfo.isIncoming() && mService.getSelfPhoneKey() == 0) {
                            playShortToast(getResources().getString(R.string.error_msg_1003));
                            return isCalling;
                        } else if (currentCallInfo.isIncoming() && mService.getRemotePhoneKey() == 0) {
                            playShortToast(getResources().getString(R.string.error_msg_1003));
                            return isCalling;
                        }
                    } else {
                        if (!currentCallInfo.isIncoming() && mService.getSelfPhoneKey() == 1) {
                            playShortToast(getResources().getString(R.string.error_msg_1003));
                            return isCalling;
                        } else if (currentCallInfo.isIncoming() && mService.getRemotePhoneKey() == 1) {
                            playShortToast(getResources().getString(R.string.error_msg_1003));
                            return isCalling;
                        } 
                    }
                    // 手机电脑会诊,已经存在接听去电
                    if (!callerImid.equals(number)) {
                        playShortToast(getResources().getString(R.string.error_msg_1003));
                        return isCalling;
                    }
                } else {
                    // No call in progress: a call message is sent first, typed
                    // "application/videophone" or "application/phone", when the application-wide
                    // flag allows it.
                    if (isvideoCall) {
                        if (MobileMedicalApplication.isSendMsgForCall) {
                            sendCallIMMessage(
                                    number,
                                    "", // 目标用户的nickname
                                    "application/videophone",
                                    feeid, // fee为0免费
                                    accountChooserButton);
                        }
                    } else {
                        if (MobileMedicalApplication.isSendMsgForCall) {
                            sendCallIMMessage(
                                    number,
                                    "", // 目标用户的nickname
                                    "application/phone",
                                    feeid, // fee为0免费
                                    accountChooserButton);
                        }
                    }

                }
            }
            isCalling = false;
        } catch (Exception e) {
            isCalling = false;
        }
        return isCalling;
    }

    /**
     * 获取SIP电话
     */
    private void placeCallWithOption(String number, String patiuserId, int feeid, AccountChooserButtonAdd accountChooserButton, Bundle bundle) {
        if (mService != null) {
            // -1 marks no usable account; it is replaced below, so accountId is never -1 after the
            // account check.
            Long accountId = Long.valueOf(-1L);
            SipProfile acc = accountChooserButton.getSelectedAccount();
            if (acc != null && acc.id != -1) {
                accountId = acc.id;
            } else {
                try {
                    mService.reAddAllAccounts();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Logger.logError("ConversationsActivity", "zw===== offline");
                return;
            }

            // The number is checked only after the account, so an offline account still triggers
            // re-adding accounts even when the number is empty.
            if (TextUtils.isEmpty(number) || number == null) {
                return;
            }
            // Non-negative ids call the service in order, first makeCallBjxhState with the patient
            // id, number and fee, then makeCallWithOptions with the fee as text, e.g. 0 becomes
            // "0"; the bundle is null for voice.
            if (accountId >= 0) {
                try {
                    mService.makeCallBjxhState(patiuserId, number, feeid);
                    mService.makeCallWithOptions(number, accountId.intValue(), "" + feeid, bundle);
                } catch (RemoteException e) {
                    Logger.logInfo(TAG, "Service can't be called to make the call");
                }
            } else if (accountId.longValue() != -1) {
                CallHandlerPlugin ch = new CallHandlerPlugin(getActivity());
                ch.loadFrom(accountId, "", new PluginLoadListener2(this));
            }
        }
    }

    /**
     * Tells the service to ignore the next outgoing call for the plugin's excluded number when
     * there is one and the service is connected, then fires the plugin's PendingIntent; a
     * cancelled intent is only logged.
     */
    final void placePluginCall(CallHandlerPlugin ch) {
        try {
            String toCall = ch.getNextExcludeTelNumber();
            if (mService != null && toCall != null) {
                try {
                    mService.ignoreNextOutgoingCallFor(toCall);
                } catch (RemoteException e) {
                    Log.e(TAG, "Impossible to ignore next outgoing call", e);
                }
            }
            ch.getIntent().send();
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "Pending intent cancelled", e);
        }
    }

    /**
     * Same path as a voice call except the options bundle carries opt_call_video set to true.
     */
    public void placeVideoCall(String number, String imid, int feeid, AccountChooserButtonAdd accountChooserButton) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("opt_call_video", true);
        placeCallWithOption(number, imid, feeid, accountChooserButton, bundle);
    }

    /**
     * Thin wrapper: supplies the current service and myName, forwarding the other arguments to
     * MessageUtils.
     */
    public void sendIMMessage(
            String toUser,
            String dataEventData,
            int diagId,
            int isSelfMessage,
            AccountChooserButtonAdd accountChooserButton,
            boolean shouldSaveinDb) {
        MessageUtils.sendIMMessage(mService, myName, accountChooserButton, toUser, dataEventData, diagId, isSelfMessage, shouldSaveinDb);
    }

    public void sendAdMessage(String toUser, String dataEventData, int diagId, int isSelfMessage, String IMType, AccountChooserButtonAdd ab) {
        MessageUtils.sendAdMessage(mService, myName, ab, toUser, dataEventData, diagId, isSelfMessage, IMType);
    }

    public void sendProIMMessage(
            String toUser,
            String dataEventData,
            int serviceId,
            int diagId,
            AccountChooserButtonAdd accountChooserButton,
            boolean sendToast) {
        // The diagnosis id is passed as text, e.g. 12 becomes "12".
        MessageUtils.sendPromptMessage(mService, myName, accountChooserButton, toUser, dataEventData, serviceId, ""+diagId, sendToast);
    }

    /**
     * Sets the list's height to show every item without scrolling: each item is built fresh with
     * getView, measured unconstrained, and the heights are summed with the dividers between them.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Dividers sit only between items, hence count minus one; e.g. three items of 100 px with
        // 2 px dividers give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * callStatus carries the type string chosen in isHaveCall, such as "application/phone".
     */
    public void sendCallIMMessage(String toUser, String dataEventData, String callStatus, int feeid, AccountChooserButtonAdd accountChooserButton) {
        MessageUtils.sendCallMessage(mService, myName, accountChooserButton, toUser, dataEventData, callStatus, feeid);
    }

}
