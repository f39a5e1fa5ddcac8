/*
 * Shows the doctor's card (name, title, room, hospital, avatar and QR image) from a DoctorInfo
 * passed in the intent, and lets the user share it through QrShareDialog. initData fills the
 * views, registers a receiver for profile status broadcasts and starts QrCodeRequest, whose
 * success stores qrText for the later share click. The receiver is registered in initData and
 * unregistered in onDestroy, and it closes the screen when status "3" arrives.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.DoctorInfo;
import com.zenvator.utils.ImageLoader;

import http.HttpRequest;
import api.QrCodeRequest;
import dialog.QrShareDialog;
import login.LoginChecker;

/**我的二维码
 */
public class MyQRCodeActivity extends BaseActivity {

    private ImageView qrImage;
    private TextView shareButton;
    /**
     * Card layout whose rendered bitmap becomes the shared image.
     */
    private View qrContainer;

    private ImageView avatarImage;
    private TextView doctorNameView;
    private TextView doctorTitleView;
    private TextView roomNameView;
    private TextView hospitalNameView;

    private DoctorInfo doctorInfo; //医生信息
    /**
     * Set only by the QR code request's success; a share click before that passes null text to the
     * dialog.
     */
    private String qrText;

    @Override
    protected void initView() {
        setTitleRes(R.string.myQrCode, true);
        shareButton = findViewById(R.id.tvMessage);
        shareButton.setText(R.string.share);
        qrContainer = findViewById(R.id.inc_qr_share);
        avatarImage = findViewById(R.id.ivAvatar);
        doctorNameView = findViewById(R.id.tv_doctor_name);
        doctorTitleView = findViewById(R.id.tv_doctor_title);
        roomNameView = findViewById(R.id.tv_room_name);
        hospitalNameView = findViewById(R.id.tv_hospital_name);
        qrImage = findViewById(R.id.ivQRCode);

    }

    @Override
    protected void initData() {
        // The doctorInfo extra must be present, since every label here and the share click read
        // from it.
        doctorInfo = (DoctorInfo) getIntent().getSerializableExtra("doctorInfo");
        doctorNameView.setText(doctorInfo.getDoctorName());
        doctorTitleView.setText(doctorInfo.getDoctorTitleName());
        roomNameView.setText(doctorInfo.getRoomName());
        hospitalNameView.setText(doctorInfo.getHospitalName());
        String bitmapUrl = doctorInfo.getBinaryPicture();
        ImageLoader.displayImage(qrImage, bitmapUrl, R.drawable.default_qr);
        // The avatar URL comes from the URL provider, given the doctor id and the avatar field.
        String avatarUrl = getUrlProvider().getAvatarUrl(doctorInfo.getDoctorId(), 1, doctorInfo.getAvatar());
        ImageLoader.displayImage(avatarImage, avatarUrl, R.drawable.default_avatar_d);
        // Before the request returns, the share button is shown only when sharing is not disabled
        // and a QR image URL exists.
        if (!LoginChecker.isShareDisabled() && !TextUtils.isEmpty(bitmapUrl)) {
            shareButton.setVisibility(View.VISIBLE);
        }

        //个人设置改变监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.doctor.profile.status.change");
        registerReceiver(statusReceiver, filter);

        HttpRequest<String> request = new QrCodeRequest(this);
        request.setResultCallback(new HttpRequest.ResultCallback<String>() {
            @Override
            public void onFail(String resultCode, String err, int type) {
                showToastText(err);
            }

            @Override
            public void onSuccess(String resultCode, String message, String res) {
                qrText = res;
                // A successful response reveals the share button without rechecking the earlier
                // image and share conditions.
                shareButton.setVisibility(View.VISIBLE);
            }
        });
        request.start(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void initListener() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrShareDialog dialog = new QrShareDialog(v.getContext());
                dialog.setShareText(qrText);
                // The image is attached only when a QR picture URL exists; the bitmap is captured
                // from qrContainer at click time, so it reflects whatever images have loaded by
                // then.
                if (!TextUtils.isEmpty(doctorInfo.getBinaryPicture())) {
                    dialog.setShareImage(ImageLoader.getViewBitmap(qrContainer));
                }
                dialog.show();
            }
        });
    }

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            String status = intent.getStringExtra("status");
            // Only status "3" closes the screen; any other value is ignored.
            if ("3".equals(status)) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(statusReceiver);
    }
}
