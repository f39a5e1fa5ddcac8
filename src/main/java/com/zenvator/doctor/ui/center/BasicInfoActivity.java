/*
 * Shows the doctor profile passed in the launching intent under "doctor", and lets the user change
 * the avatar, email and birthday on other screens opened for a result. getLayoutId sets context
 * and the image options, and initHolder looks up the views and then sizes them; later steps depend
 * on both. onClick opens the picture picker (request 1), the generic editor (request 2) or the
 * birthday editor (request 3). onActivityResult applies what those screens return and sets edited,
 * which finish reports to the caller. initData registers a profile-status receiver, and onDestroy
 * unregisters it.
 */
package com.zenvator.doctor.ui.center;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.OwnInfoBean;
import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;
import com.zenvator.doctor.ui.register.SelectPictureActivity;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.OptionLabels;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.List;

/**
 * 基本信息页面
 *
 */
public class BasicInfoActivity extends MobileMedicalActivity implements View.OnClickListener {

    /**
     * 基本信息页面中各行布局
     */
    RelativeLayout headLayout, nameLayout, sexLayout, birthdayLayout, emailLayout;

    /**
     * 基本信息页面中各行标签
     */
    TextView headLabel, nameLabel, sexLabel, birthdayLabel, emailLabel;

    CircleImageView avatarView;// 头像

    TextView nameText, sexText, birthdayText, emailText;// 姓名、性别、生日、电子邮件

    View headIcon, emailIcon, birthdayIcon;// 头像、邮箱、生日编辑图标

    Context context;

    private DisplayImageOptions imageOptions;
    /**
     * Both avatar entry points use this request code. Because it is a constant final int, it can
     * also serve as a case label in onActivityResult.
     */
    public final int requestAvatar = 1;// 请求是上传头像

    /**
     * originalAvatarUrl decides what tapping the avatar does: the large-image viewer if it is
     * non-empty and not "null", otherwise the picture picker.
     */
    private String originalAvatarUrl = "", avatarUrl = "";
    private String birthday = "";
    private String email = "";
    private OwnInfoBean doctorInfo = null;
    /**
     * Set by any accepted result in onActivityResult and read only in finish, so it survives the
     * whole visit to this screen.
     */
    private Boolean edited = false;

    @Override
    public int getLayoutId() {
        // imageOptions is built here, before any view loads an image. Both an empty URI and a
        // failed load fall back to the default doctor icon, and RGB_565 stores decoded avatars
        // without alpha to save memory.
        context = this;
        // 设置默认头像bitmap
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();
        return R.layout.activity_basic_info;
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.title_basic_info, true);
        headLayout = (RelativeLayout) findViewById(R.id.rlayout_lable_head);
        nameLayout = (RelativeLayout) findViewById(R.id.rlayout_lable_name);
        sexLayout = (RelativeLayout) findViewById(R.id.rlayout_lable_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rlayout_lable_birthday);
        emailLayout = (RelativeLayout) findViewById(R.id.rlayout_lable_email);
        headLabel = (TextView) findViewById(R.id.tv_lable_head);
        nameLabel = (TextView) findViewById(R.id.tv_lable_name);
        sexLabel = (TextView) findViewById(R.id.tv_lable_sex);
        birthdayLabel = (TextView) findViewById(R.id.tv_lable_birthday);
        emailLabel = (TextView) findViewById(R.id.tv_lable_email);
        avatarView = (CircleImageView) findViewById(R.id.img_content_head);
        nameText = (TextView) findViewById(R.id.tv_content_name);
        sexText = (TextView) findViewById(R.id.tv_content_sex);
        birthdayText = (TextView) findViewById(R.id.tv_content_birthday);
        emailText = (TextView) findViewById(R.id.tv_content_email);
        headIcon = findViewById(R.id.v_icon_head);
        emailIcon = findViewById(R.id.v_icon_email);
        birthdayIcon = findViewById(R.id.v_icon_birthday);
        // Called after the lookups above because it dereferences the layouts, labels and icons
        // found here.
        initLayoutParams();
    }

    @Override
    public void bindListener() {
        // nameLayout and sexLayout get no listener, so name and sex can only be viewed on this
        // screen.
        emailLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // The result is set only after an edit. Otherwise the caller gets Android's default
        // RESULT_CANCELED with no data.
        if (edited) {
            Intent data = new Intent();
            data.putExtra("isEdit", edited);
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public void initData() {
        registerProfileReceiver();

        // showDoctorInfo dereferences doctorInfo without a null check, so the launching intent
        // must carry a serializable OwnInfoBean under "doctor".
        doctorInfo = (OwnInfoBean) getIntent().getSerializableExtra("doctor");
        showDoctorInfo();
    }

    @Override
    public void initLayoutParams() {
        // 一般信息布局
        LinearLayout.LayoutParams lParams = (android.widget.LinearLayout.LayoutParams) headLayout
                .getLayoutParams();
        // The head row is 140 units tall, scaled by screen width, so its height tracks the device
        // width rather than its height.
        lParams.height = ScreenUtils.scaleWidth(140);
        headLayout.setLayoutParams(lParams);

        // One LayoutParams object taken from nameLayout is reused for all four lower rows. Each
        // row gets height 100, and changing this object's fields later would resize all four rows.
        lParams = (android.widget.LinearLayout.LayoutParams) nameLayout.getLayoutParams();
        lParams.height = ScreenUtils.scaleWidth(100);
        nameLayout.setLayoutParams(lParams);
        sexLayout.setLayoutParams(lParams);
        birthdayLayout.setLayoutParams(lParams);
        emailLayout.setLayoutParams(lParams);

        ScreenUtils.setTextSize(headLabel, 32);
        ScreenUtils.setTextSize(nameLabel, 32);
        ScreenUtils.setTextSize(sexLabel, 32);
        ScreenUtils.setTextSize(birthdayLabel, 32);
        ScreenUtils.setTextSize(emailLabel, 32);

        ScreenUtils.setTextSize(nameText, 32);
        ScreenUtils.setTextSize(sexText, 32);
        ScreenUtils.setTextSize(birthdayText, 32);
        ScreenUtils.setTextSize(emailText, 32);

        // The three edit icons also share one params object: 16 units wide by 26 high, both scaled
        // by width.
        android.widget.RelativeLayout.LayoutParams rlParams = (android.widget.RelativeLayout.LayoutParams) headIcon
                .getLayoutParams();
        rlParams.height = ScreenUtils.scaleWidth(26);
        rlParams.width = ScreenUtils.scaleWidth(16);
        headIcon.setLayoutParams(rlParams);
        emailIcon.setLayoutParams(rlParams);
        birthdayIcon.setLayoutParams(rlParams);

    }

    /** 展示医生基本数据信息 */
    private void showDoctorInfo() {
        // 显示头像
        originalAvatarUrl = doctorInfo.getOriginalAvatar();
        avatarUrl = doctorInfo.getAvatar();
        birthday = doctorInfo.getBirthday();
        email = doctorInfo.getDoctorEmail();
        // The literal string "null" is treated like an empty URL. In that case the add-avatar
        // selector is shown as the background instead of loading an image.
        if (TextUtils.isEmpty(avatarUrl) || "null".equals(avatarUrl)) {
            avatarView.setBackgroundResource(R.drawable.btn_add_avatar_selector);
        } else {
            String url = MobileMedicalApplication.getInstance().getAvatarUrl(
                    avatarUrl, "", 1);
            ImageLoader.getInstance().displayImage(url, avatarView, imageOptions);
        }
        // 显示姓名
        nameText.setText(doctorInfo.getDoctorName());
        // 显示性别
        if (!TextUtils.isEmpty(doctorInfo.getSex())) {
            // genderLabel turns the stored sex value into display text. An empty value leaves the
            // layout's default text.
            sexText.setText(OptionLabels.genderLabel(doctorInfo.getSex(), context));
        }
        // 显示生日
        if (!TextUtils.isEmpty(birthday)) {
            // Once a birthday exists, the row is disabled and its icon hidden, so a disabled row
            // no longer fires onClick and the birthday cannot be edited here again. An empty
            // birthday keeps the row open.
            birthdayLayout.setEnabled(false);
            // The stored birthday is formatted as a timestamp here, whereas the value returned by
            // the birthday editor is shown as-is.
            birthdayText.setText(DateUtils.formatDayOfTimestamp(birthday));
            birthdayIcon.setVisibility(View.INVISIBLE);
        } else {
            birthdayLayout.setEnabled(true);
            birthdayIcon.setVisibility(View.VISIBLE);
        }
        // 显示电子邮件
        if (!TextUtils.isEmpty(email)) {
            emailText.setText(email);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored, and edited stays unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case requestAvatar:// 上传头像
                    Bundle bundle = data.getExtras();
                    originalAvatarUrl = bundle.getString("originalAvatar");
                    avatarUrl = bundle.getString("avatar");
                    // edited is set even when the returned avatar is empty; in that case the
                    // current image stays on screen.
                    edited = true;
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        // Clears the add-avatar background that showDoctorInfo may have set, so it
                        // does not sit behind the newly loaded image.
                        avatarView.setBackgroundResource(0);
                        String url = MobileMedicalApplication.getInstance().getAvatarUrl(
                                avatarUrl, "", 1);
                        ImageLoader.getInstance().displayImage(url, avatarView, imageOptions);
                    }
                    break;
                case 2:// 电子邮件
                    edited = true;
                    // Only the text view is updated. The next email edit reads its starting value
                    // from emailText, so the text view serves as the current value.
                    emailText.setText(data.getStringExtra("content"));
                    break;
                case 3:// 生日
                    edited = true;
                    // The birthday field is updated as well, so a later edit starts from the new
                    // value. A non-empty value disables the row, just as in showDoctorInfo.
                    birthday = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(birthday)) {
                        birthdayLayout.setEnabled(false);
                        birthdayText.setText(birthday);
                        birthdayIcon.setVisibility(View.INVISIBLE);
                    } else {
                        birthdayLayout.setEnabled(true);
                        birthdayIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built with this activity when the object is constructed, but registered only in initData.
     */
    public BroadcastReceiver profileReceiver = new ProfileStatusReceiver3(this);

    private void registerProfileReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zenvator_profile_status_change_receiver_doctor");
        registerReceiver(profileReceiver, filter);
    }

    /**
     * 判断任务栈顶的Activity是否不是context所属的类
     * 需添加使用权限 <uses-permission
     * android:name="android.permission.GET_TASKS"></uses-permission>
     */
    public boolean isOtherActivityOnTop(Context context) {
        // Reads only the most recent task and compares the class name of its top activity with the
        // canonical name of the given context's class. For example, it returns true when another
        // screen is on top.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            if (!context.getClass().getCanonicalName().equals(top.getClassName())) {
                return true;
            }
        }

        // A null or empty task list gives false, and so does a matching top activity.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == avatarView) {
            if (!TextUtils.isEmpty(originalAvatarUrl) && !"null".equals(originalAvatarUrl)) {
                Intent intent = new Intent();
                intent.setClass(context, LoadLargerViewActivity.class);
                Bundle bundle = new Bundle();
                // The "from" tag and "loadimageurl" are the extras read by LoadLargerViewActivity.
                // The viewer is started without a request code, so nothing comes back here.
                bundle.putString("from", "DoctorInfoMyActivity");
                bundle.putString("loadimageurl", originalAvatarUrl);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SelectPictureActivity.class);
                Bundle b = new Bundle();
                b.putString("from", SelectPictureActivity.uploadAvatarFlag);
                intent.putExtras(b);
                startActivityForResult(intent, requestAvatar);
            }
        } else if (v == emailLayout) {
            // The type "email" makes CommonEditInfoActivity switch to email input, and the current
            // emailText is passed as its starting content.
            Intent intent = new Intent(context, CommonEditInfoActivity.class);
            intent.putExtra("type", "email");
            intent.putExtra("name", context.getString(R.string.email));
            intent.putExtra("content", emailText.getText().toString());
            startActivityForResult(intent, 2);
        } else if (v == headLayout) {
            //跳转相机相册选择
            Intent intent1 = new Intent(context, SelectPictureActivity.class);
            // Unlike an avatar tap, the head row always goes to the picker, even when an original
            // avatar exists.
            Bundle bundle = new Bundle();
            bundle.putString("from", SelectPictureActivity.uploadAvatarFlag);
            intent1.putExtras(bundle);
            startActivityForResult(intent1, requestAvatar);
        } else if (v == birthdayLayout) {
            // 编辑生日
            Intent intent = new Intent(context, EditBirthdayInfoActivity.class);
            // Passes the current birthday field, which may be empty, so the editor starts from it.
            intent.putExtra("content", birthday);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in initData and done before super.onDestroy.
        if (profileReceiver != null) {
            unregisterReceiver(profileReceiver);
        }
        super.onDestroy();
    }

}
