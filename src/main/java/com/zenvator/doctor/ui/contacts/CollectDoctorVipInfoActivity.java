/*
 * Shows a doctor's profile header and a list of the doctor's VIP service packages. initHolder
 * finds the views and sizes them through initLayoutParams. initData reads the doctor id and a
 * serialized DoctorBean from the launching intent, binds that bean at once, and starts an async
 * DoctorInfoRequest that reports back through handler. onDoctorLoaded takes a fresh bean, rebinds
 * the header and gives its package list to the adapter. The context field is set in getLayoutId
 * and is read by initHolder, initData and the request, so those depend on it having run first;
 * tapping the avatar opens a large view of it.
 */
package com.zenvator.doctor.ui.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.request.DoctorInfoRequest;
import com.zenvator.doctor.ui.adapter.VipPackageAdapter2;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;
import com.zenvator.doctor.widget.MyListView;

/**
 * Acts as its own OnClickListener; the only view it is registered on is the avatar, in
 * bindListener.
 */
public class CollectDoctorVipInfoActivity extends MobileMedicalActivity implements View.OnClickListener {

    /**
     * Activity context, assigned in getLayoutId and null until that method runs.
     */
    private Context context;

    /**
     * doctor title layout
     */
    private LinearLayout titleLayout;

    /**
     * doctor icon layout
     */
    private LinearLayout iconLayout;

    /**
     * doctor name layout
     */
    private LinearLayout nameTitleLayout;

    /**
     * doctor icon
     */
    private CircleImageView doctorIcon;

    /**
     * head sculpture
     */
    private String headSculpture = "";

    /**
     * doctor name
     */
    private TextView doctorNameText;

    /**
     * doctor channel service source label
     */
    private TextView channelServiceText;

    /**
     * recommend doctor layout
     */
    private LinearLayout recommendTitleLayout;

    /**
     * recommend doctor label
     */
    private TextView recommendDoctorText;

    /**
     * doctor title
     */
    private TextView doctorTitleText;

    /**
     * add doctor layout
     */
    private LinearLayout addDoctorTitleLayout;

    /**
     * add doctor label
     */
    private TextView addDoctorText;

    /**
     * doctor position
     */
    private TextView positionText;

    /**
     * doctor location
     */
    private TextView locationText;

    /**
     * doctor evaluation layout
     */
    private LinearLayout evaluationLayout;

    /**
     * good evaluation layout
     */
    private LinearLayout goodEvaluationLayout;

    /**
     * normal evaluation layout
     */
    private LinearLayout normalEvaluationLayout;

    /**
     * bad evaluation layout
     */
    private LinearLayout badEvaluationLayout;

    /**
     * doctor good lable
     */
    private TextView goodLabelText;

    /**
     * doctor normal lable
     */
    private TextView normalLabelText;

    /**
     * doctor bad lable
     */
    private TextView badLabelText;

    /**
     * score relation background
     */
    private LinearLayout goodBgLayout;

    /**
     * score relation background
     */
    private LinearLayout normalBgLayout;

    /**
     * score relation background
     */
    private LinearLayout badBgLayout;

    /**
     * good score bar
     */
    private TextView goodBarText;

    /**
     * normal score bar
     */
    private TextView normalBarText;

    /**
     * bad score bar
     */
    private TextView badBarText;

    // 分割线
    private View dividerLine;

    /**
     * vip service list
     */
    private MyListView vipListView;

    /**
     * vip service adapter
     */
    VipPackageAdapter2 vipPackageAdapter;

    /**
     * null service layout
     */
    private LinearLayout noVipServiceLayout;

    /**
     * vip service null remind
     */
    private TextView noVipRemindText;

    /**
     * doctor id
     */
    private String doctorId;

    /**
     * Extras of the launching intent, read for doctorId and for the DoctorBean under the key
     * doctor_bean.
     */
    private Bundle extras;

    /**
     * The bean currently on screen: first the one passed in the intent, then the one given to
     * onDoctorLoaded. Package-private, so other classes in this package can reach it.
     */
    DoctorBean doctorBean;

    /**
     * image loader option
     */
    private DisplayImageOptions imageOptions;

    /**
     * Built with this activity and handed to DoctorInfoRequest, so the request's results come back
     * through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DoctorVipInfoHandler(this);


    /**
     * 页面显示数据处理
     */
    private String getData(String data) {
        // Null, empty and the literal text null all become an empty string, so a view never shows
        // the word null. The null test can come last because equals on a string literal returns
        // false for null, so a null value falls through to the third test.
        if ("".equals(data) || "null".equals(data) || data == null) {
            return "";
        }
        return data;
    }

    /**
     * request doctor detail info
     */
    private void requestDoctorDetail() {

        // A null, empty or 0 id counts as unusable: a toast is shown and no request is sent.
        if (null == doctorId || TextUtils.isEmpty(doctorId) || "0".equals(doctorId)) {
            playShortToast(R.string.get_doctor_detail_info_failure_toast);
            return;
        }
        // The request is given the id before startAsync, and the progress dialog is shown after
        // the start; the result arrives through handler.
        DoctorInfoRequest request = new DoctorInfoRequest(context, handler);
        request.handleResponse(doctorId);
        request.startAsync();
        playProgressDialog(context);
    }


    /**
     * refresh doctor info interface
     */
    private void bindDoctorInfo(DoctorBean doctor) {

        // Resets the avatar to the default drawable before any load, so a previous picture is not
        // left on screen while a new one loads or when there is no URL.
        doctorIcon.setImageResource(R.drawable.icon_default_doctor);
        headSculpture = doctor.getHeadSculpture();
        // The URL is built from the head sculpture value and the doctor id. An empty result or the
        // text null skips the load and keeps the default image; otherwise the URL is also stored
        // as the view tag.
        String iconUrl = MobileMedicalApplication.getInstance().getAvatarUrl(headSculpture, doctorId, 1);
        if (!TextUtils.isEmpty(iconUrl) && !"null".equals(iconUrl)) {
            doctorIcon.setTag(iconUrl);
            ImageLoader.getInstance().displayImage(iconUrl, doctorIcon, imageOptions);
        }

        doctorNameText.setText(getData(doctor.getDocName()));
        // A title equal to the wu resource string, or an empty title, is shown as the wu_title
        // resource string; any other value is shown unchanged.
        if (context.getResources().getString(R.string.wu).equals(doctor.getDocTitle()) || "".equals(doctor.getDocTitle())) {
            doctorTitleText.setText(context.getResources().getString(R.string.wu_title));
        } else {
            doctorTitleText.setText(doctor.getDocTitle());
        }
        positionText.setText(getData(doctor.getDocRoomName()));
        locationText.setText(getData(doctor.getDocHospital()));

        // Each praise count stays 0 when the bean gives null, empty or the text null. Any other
        // text is parsed with Integer.valueOf, which throws NumberFormatException for a
        // non-numeric value.
        int good = 0;
        int normal = 0;
        int bad = 0;
        if (!"".equals(doctor.getGoodPraise()) && !"null".equals(doctor.getGoodPraise()) && doctor.getGoodPraise() != null) {
            good = Integer.valueOf(doctor.getGoodPraise());
        }
        if (!"".equals(doctor.getNormalPraise()) && !"null".equals(doctor.getNormalPraise()) && doctor.getNormalPraise() != null) {
            normal = Integer.valueOf(doctor.getNormalPraise());
        }
        if (!"".equals(doctor.getBadPraise()) && !"null".equals(doctor.getBadPraise()) && doctor.getBadPraise() != null) {
            bad = Integer.valueOf(doctor.getBadPraise());
        }

        // Each bar's width is its share of all ratings times 70, the same width as the background
        // bars set in initLayoutParams. Example: good 6, normal 3, bad 1 give a total of 10 and
        // widths 42, 21 and 7 before scaling; good 1, normal 2, bad 0 give 23 and 46, because the
        // int cast drops the fraction. With a total of 0 the bars keep their current size and no
        // division happens.
        if (good + normal + bad != 0) {
            LinearLayout.LayoutParams goodLp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) (Float.valueOf(good) / Float.valueOf(good + normal + bad) * 70)), ScreenUtils.scaleHeight(18));
            goodBarText.setLayoutParams(goodLp);
            LinearLayout.LayoutParams normalLp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) (Float.valueOf(normal) / Float.valueOf(good + normal + bad) * 70)), ScreenUtils.scaleHeight(18));
            normalBarText.setLayoutParams(normalLp);
            LinearLayout.LayoutParams badLp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth((int) (Float.valueOf(bad) / Float.valueOf(good + normal + bad) * 70)), ScreenUtils.scaleHeight(18));
            badBarText.setLayoutParams(badLp);
        }
    }

    /**
     * refresh doctor info interface
     */
    void onDoctorLoaded(DoctorBean doctor){
        // Package-private, so other classes in this package can call it with a loaded bean. The
        // new bean replaces the one from the intent before the header is rebound.
        this.doctorBean=doctor;
        bindDoctorInfo(doctorBean);
        vipPackageAdapter.setPackages(doctorBean.getVipPackageBeanList());
        // An empty package list shows the no-service message and hides the divider; otherwise the
        // divider is shown.
        if (doctorBean.getVipPackageBeanList().size() == 0) {
            noVipServiceLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
        }
        // Called after setPackages so that the list redraws with the new packages.
        vipPackageAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindListener() {
        doctorIcon.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // Sets context as a side effect; the other setup methods and the request read it.
        context = CollectDoctorVipInfoActivity.this;
        return R.layout.activity_collect_doctor_vip_info;
    }

    @Override
    public void initData() {
        // Avatar options: the default doctor drawable for an empty URI, while loading and on
        // failure. Images are cached on disk only, scaled exactly and decoded as RGB_565. The view
        // is not reset before loading, so the default image set in bindDoctorInfo stays visible
        // until the real one arrives.
        imageOptions = (new DisplayImageOptions.Builder())
                .showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnLoading(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor)
                .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false).build();

        // getExtras is used without a null check, so the activity has to be started with extras
        // that hold doctorId.
        extras = getIntent().getExtras();
        doctorId = extras.getString("doctorId");
        doctorBean= (DoctorBean) extras.getSerializable("doctor_bean");
        Logger.logInfo("CollectDoctorVipInfoActivity", "doctorId = " + doctorId);

        // The adapter starts empty and gets its packages from onDoctorLoaded. The recommend and
        // add labels, the no-service message and the divider start hidden. The intent bean is
        // bound at once, and fresh details are requested after that.
        vipPackageAdapter = new VipPackageAdapter2(context);
        vipListView.setAdapter(vipPackageAdapter);
        recommendDoctorText.setVisibility(View.GONE);
        addDoctorText.setVisibility(View.GONE);
        noVipServiceLayout.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        bindDoctorInfo(doctorBean);
        requestDoctorDetail();
    }

    @Override
    public void initHolder() {

        setSubPageTitle(context.getResources().getString(R.string.vip_service), true);

        titleLayout = (LinearLayout) findViewById(R.id.layout_doctor_title);
        iconLayout = (LinearLayout) findViewById(R.id.layout_doctor_icon);
        doctorIcon = (CircleImageView) findViewById(R.id.img_doctor_icon);

        nameTitleLayout = (LinearLayout) findViewById(R.id.layout_doctor_name_title);
        doctorNameText = (TextView) findViewById(R.id.tv_doctor_name);
        channelServiceText = (TextView) findViewById(R.id.tv_doctor_channel_service_from);

        recommendTitleLayout = (LinearLayout) findViewById(R.id.layout_recommend_doctor_title);
        recommendDoctorText = (TextView) findViewById(R.id.tv_recommend_doctor);
        doctorTitleText = (TextView) findViewById(R.id.tv_doctor_title);

        addDoctorTitleLayout = (LinearLayout) findViewById(R.id.layout_add_doctor_title);
        addDoctorText = (TextView) findViewById(R.id.tv_add_doctor);
        positionText = (TextView) findViewById(R.id.tv_doctor_position);
        locationText = (TextView) findViewById(R.id.tv_doctor_location);

        evaluationLayout = (LinearLayout) findViewById(R.id.layout_doctor_evaluation);
        goodEvaluationLayout = (LinearLayout) findViewById(R.id.layout_doctor_good_evaluation);
        normalEvaluationLayout = (LinearLayout) findViewById(R.id.layout_doctor_normal_evaluation);
        badEvaluationLayout = (LinearLayout) findViewById(R.id.layout_doctor_bad_evaluation);
        goodLabelText = (TextView) findViewById(R.id.tv_doctor_good_lable);
        normalLabelText = (TextView) findViewById(R.id.tv_doctor_normal_lable);
        badLabelText = (TextView) findViewById(R.id.tv_doctor_bad_lable);
        goodBgLayout = (LinearLayout) findViewById(R.id.layout_doctor_good_bg);
        normalBgLayout = (LinearLayout) findViewById(R.id.tv_doctor_normal_bg);
        badBgLayout = (LinearLayout) findViewById(R.id.tv_doctor_bad_bg);
        goodBarText = (TextView) findViewById(R.id.tv_doctor_good_bar);
        normalBarText = (TextView) findViewById(R.id.tv_doctor_normal_bar);
        badBarText = (TextView) findViewById(R.id.tv_doctor_bad_bar);
        vipListView = (MyListView) findViewById(R.id.lv_vip_service);

        noVipServiceLayout = (LinearLayout) findViewById(R.id.ll_no_vip_service);
        noVipRemindText = (TextView) findViewById(R.id.tvVipSeviceNullRemind);
        dividerLine = findViewById(R.id.line1);//分割线
        // Runs only after every view above has been found, because initLayoutParams uses all of
        // them.
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {

        // Sizes are written as unscaled numbers and converted by ScreenUtils.scaleWidth or
        // scaleHeight before use.
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(320));
        titleLayout.setLayoutParams(titleLp);

        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayout.setLayoutParams(iconLp);
        LinearLayout.LayoutParams iconLp2 = new LinearLayout.LayoutParams(ScreenUtils.scaleHeight(160), ScreenUtils.scaleHeight(160));
        iconLp2.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(70), ScreenUtils.scaleWidth(40), ScreenUtils.scaleHeight(30));
        doctorIcon.setLayoutParams(iconLp2);

        LinearLayout.LayoutParams titlenameLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titlenameLp.setMargins(0, ScreenUtils.scaleWidth(30), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(5));
        nameTitleLayout.setLayoutParams(titlenameLp);

        LinearLayout.LayoutParams doctorLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        doctorLp.setMargins(0, 0, ScreenUtils.scaleWidth(30), 0);
        doctorNameText.setLayoutParams(doctorLp);

        LinearLayout.LayoutParams channelLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.scaleWidth(42));
        channelLp.gravity = Gravity.CENTER;
        channelServiceText.setLayoutParams(channelLp);
        // The channel label is sized but then hidden, and no other code in this class shows it.
        channelServiceText.setVisibility(View.GONE);

        LinearLayout.LayoutParams typeLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleWidth(50));
        typeLp.setMargins(0, ScreenUtils.scaleHeight(5), ScreenUtils.scaleHeight(0), ScreenUtils.scaleHeight(5));
        // One params object is shared by two layouts. doctortypeLp, nameLp, singleEvaluationLp,
        // labelLp and barLp below are shared the same way, so editing one of them changes every
        // view that uses it.
        recommendTitleLayout.setLayoutParams(typeLp);
        addDoctorTitleLayout.setLayoutParams(typeLp);

        LinearLayout.LayoutParams doctortypeLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the title and position texts take the row's free space beside the
        // fixed-width labels.
        doctortypeLp.weight = 1;
        doctorTitleText.setLayoutParams(doctortypeLp);
        positionText.setLayoutParams(doctortypeLp);

        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(160), ScreenUtils.scaleWidth(50));
        nameLp.setMargins(0, ScreenUtils.scaleHeight(0), ScreenUtils.scaleHeight(30), 0);
        nameLp.gravity = Gravity.CENTER;
        recommendDoctorText.setLayoutParams(nameLp);
        addDoctorText.setLayoutParams(nameLp);

        LinearLayout.LayoutParams doctorpositionLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        doctorpositionLp.setMargins(0, ScreenUtils.scaleHeight(5), ScreenUtils.scaleHeight(20), ScreenUtils.scaleHeight(5));
        locationText.setLayoutParams(doctorpositionLp);

        LinearLayout.LayoutParams evaluationLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        evaluationLp.setMargins(0, ScreenUtils.scaleHeight(10), ScreenUtils.scaleWidth(30), 0);
        evaluationLayout.setLayoutParams(evaluationLp);

        LinearLayout.LayoutParams singleEvaluationLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        singleEvaluationLp.setMargins(0, 0, ScreenUtils.scaleWidth(15), 0);
        goodEvaluationLayout.setLayoutParams(singleEvaluationLp);
        normalEvaluationLayout.setLayoutParams(singleEvaluationLp);
        badEvaluationLayout.setLayoutParams(singleEvaluationLp);

        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.setMargins(0, 0, ScreenUtils.scaleWidth(10), 0);
        goodLabelText.setLayoutParams(labelLp);
        normalLabelText.setLayoutParams(labelLp);
        badLabelText.setLayoutParams(labelLp);

        // The 70-unit background width is the full length that a bar in bindDoctorInfo can reach
        // when it holds every rating.
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(70), ScreenUtils.scaleHeight(18));
        goodBgLayout.setLayoutParams(barLp);
        normalBgLayout.setLayoutParams(barLp);
        badBgLayout.setLayoutParams(barLp);

        LinearLayout.LayoutParams serviceNullLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        serviceNullLp.setMargins(0, ScreenUtils.scaleHeight(120), 0, 0);
        serviceNullLp.gravity = Gravity.CENTER;
        noVipRemindText.setLayoutParams(serviceNullLp);

        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        lineLp.setMargins(0, 0, 0, ScreenUtils.scaleHeight(100));
        dividerLine.setLayoutParams(lineLp);


        // Text sizes also go through ScreenUtils, using numbers on the same unscaled scale.
        ScreenUtils.setTextSize(doctorNameText, 38);
        ScreenUtils.setTextSize(channelServiceText, 24);
        ScreenUtils.setTextSize(doctorTitleText, 32);
        ScreenUtils.setTextSize(recommendDoctorText, 32);
        ScreenUtils.setTextSize(addDoctorText, 32);
        ScreenUtils.setTextSize(positionText, 32);
        ScreenUtils.setTextSize(locationText, 32);
        ScreenUtils.setTextSize(goodLabelText, 24);
        ScreenUtils.setTextSize(normalLabelText, 24);
        ScreenUtils.setTextSize(badLabelText, 24);
        ScreenUtils.setTextSize(noVipRemindText, 34);
    }

    @Override
    public void onClick(View v) {

        // Only the avatar opens the large view, and only once a head sculpture value is known. The
        // large image URL is built from that value and the doctor id.
        if (v == doctorIcon && !TextUtils.isEmpty(headSculpture)) {
            Intent intent = new Intent();
            intent.setClass(context, LoadLargerViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "DoctorInfoMyActivity");
            bundle.putString("loadimageurl", MobileMedicalApplication.getInstance().getLargeImageUrl(headSculpture, doctorId, 1));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class and adds no cleanup of its own.
        super.onDestroy();
    }

}
