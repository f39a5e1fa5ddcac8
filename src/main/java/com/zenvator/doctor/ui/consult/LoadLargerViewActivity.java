/*
 * Shows one or more images full screen in a pager. initData reads a source tag from the extras and
 * fills pictureUrls. MedicalDetailActivity supplies a whole list and a start position, and the
 * other known tags supply a single loadimageurl. loadPictures then builds a PhotoView for each
 * URL, rewriting the URL by source tag and attaching load and tap listeners, before the pager
 * adapter is created. The page counter follows onPageSelected, and onDestroy cleans up every
 * PhotoViewAttacher that was built.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.ui.view.HackyViewPager;
import com.zenvator.doctor.utils.MediaFileManager;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LoadLargerViewActivity extends MobileMedicalActivity implements OnPageChangeListener, View.OnClickListener {
    /**
     * Holds paths or URLs as received, before loadPictures adds the prefix and token; it is
     * replaced outright for MedicalDetailActivity and appended to otherwise.
     */
    List pictureUrls = new ArrayList();
    private UserPreferencesSource userSession;

    private LoadLargerViewPagerAdapter pagerAdapter;
    /**
     * Start page; only set from the extras for MedicalDetailActivity, else 0.
     */
    private int currentPosition;
    private String loadImageUrl;
    private String from;
    private String patientId;
    private DisplayImageOptions imageOptions;
    private TextView pageText;
    private HackyViewPager viewPager;
    private TextView closeButton;
    RelativeLayout layoutLoad;
    List photoViews;
    private Context context;

    /**
     * 病历图片
     */
    private String recorderImageUrl = MobileMedicalApplication.getInstance().RECORDER_IMAGE_HTTPURL;

    /**
     * Needs userSession, imageOptions and pictureUrls set first, as initData does. For
     * MedicalDetailActivity the URL becomes RECORDER_IMAGE_HTTPURL + path + "&lookId=" + patientId
     * + "&token=" + token. The two message-board tags give LEAVEMESSAGE_IMAGE_HTTPURL + path +
     * token, DoctorInfoMyActivity appends only the token, and other tags keep the URL unchanged.
     */
    private void loadPictures() {
        photoViews = new ArrayList();

        for (int i = 0; i < pictureUrls.size(); i++) {
            PhotoView photoView = new PhotoView(context);
            PhotoViewAttacher photoViewImpl = (PhotoViewAttacher) photoView
                    .getIPhotoViewImplementation();

            String imageUrl = (String) pictureUrls.get(i);
            if ("MedicalDetailActivity".equals(from)) {
                imageUrl = recorderImageUrl + imageUrl + "&lookId=" + patientId
                        + "&token=" + userSession.getAccessToken();
            } else if ("LeaveMessageBoardDetailAdapter".equals(from)
                    || "MessageBoardSecondDetailAdapter".equals(from)) {
                imageUrl = MobileMedicalApplication.getInstance().LEAVEMESSAGE_IMAGE_HTTPURL + imageUrl
                        + "&token=" + userSession.getAccessToken();
            } else if ("DoctorInfoMyActivity".equals(from)) {
                imageUrl = imageUrl
                        + "&token=" + userSession.getAccessToken();
            } else if ("UpdatePersonalInfoActivity".equals(from)
                    || "MessageAdapter1".equals(from)) {
                // A MessageAdapter1 URL starting with "file" drops its first six characters, the
                // length of "file:/", before applyExifRotation gets the path.
                if (from.equals("MessageAdapter1") && imageUrl.startsWith("file")) {
                    MediaFileManager.applyExifRotation(imageUrl.substring(6), photoView);
                }
            }
            ImageLoader.getInstance().displayImage(imageUrl, photoView,
                    imageOptions,
                    new LoadLargerViewImageListener(this));
            photoViewImpl
                    .setOnViewTapListener(new LoadLargerViewTapListener(this));
            photoViews.add(photoView);
        }
    }

    @Override
    public void bindListener() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.loadlargeview;
    }

    @Override
    public void initData() {
        context = LoadLargerViewActivity.this;
        // Memory caching is off for these full-size images, unlike the reply screen's options, and
        // disk caching stays on.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic_moren)
                .showImageOnFail(R.drawable.pic_moren).cacheInMemory(false)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();

        userSession = new UserPreferencesSource(context);


        Bundle bundle = this.getIntent().getExtras();
        from = bundle.getString("from");
        if (from.equals("MedicalDetailActivity")) {
            patientId = bundle.getString("patientId");
            currentPosition = bundle.getInt("position");
            pictureUrls = (List) bundle.getSerializable("pictureShowList");
        } else if (from.equals("LeaveMessageBoardDetailAdapter")
                || from.equals("DoctorInfoMyActivity")
                || from.equals("UpdatePersonalInfoActivity")
                || from.equals("MessageBoardSecondDetailAdapter")
                || from.equals("MessageAdapter1")) {
            loadImageUrl = bundle.getString("loadimageurl");
            pictureUrls.add(loadImageUrl);
        }
        // Photo views are built before the adapter is created and set, so the list already exists
        // when the pager first asks for pages.
        loadPictures();
        pagerAdapter = new LoadLargerViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // A single image hides the counter; otherwise it shows the one-based position. For
        // example, currentPosition 2 with 5 URLs gives "3/5", because the int sum is evaluated
        // before string concatenation.
        if (pictureUrls.size() == 1) {
            pageText.setVisibility(View.INVISIBLE);
        } else {
            pageText.setVisibility(View.VISIBLE);
            pageText.setText(currentPosition + 1 + "/" + pictureUrls.size());
        }
    }

    @Override
    public void initHolder() {
        closeButton = (TextView) findViewById(R.id.tvCloseloadlargerimage);
        pageText = (TextView) findViewById(R.id.page_text);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        layoutLoad = (RelativeLayout) findViewById(R.id.layout_load);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(207),
                ScreenUtils.scaleHeight(100));
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeButton.setLayoutParams(deleteParams);
        ScreenUtils.setScaledTextSize(closeButton, 32);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Only the close button is bound to this listener, in bindListener.
        if (view == closeButton)
            this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each PhotoViewAttacher is cleaned up before the list is cleared, so no view is left holding
        // its listeners.
        pictureUrls.clear();
        // photoViews is null if loadPictures never ran, hence the check before the loop.
        if (photoViews != null && photoViews.size() > 0) {
            for (Object item : photoViews) {
                PhotoView photoView = (PhotoView) item;
                ((PhotoViewAttacher) photoView.getIPhotoViewImplementation()).cleanup();
            }

            photoViews.clear();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The bounds check keeps get from failing on a position past the built views; the selected
        // photo's attacher updates before the counter changes.
        if (photoViews.size() > currentPosition)
            ((PhotoViewAttacher) ((PhotoView) photoViews.get(currentPosition)).getIPhotoViewImplementation()).update();
        pageText.setText(position + 1 + "/" + pictureUrls.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
