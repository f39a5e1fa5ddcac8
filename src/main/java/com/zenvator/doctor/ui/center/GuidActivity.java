/*
 * Shows a full-screen run of guide images chosen by the integer extra "key_guid_frompage", and
 * records in the application's loginPref that the matching guide has been shown. onCreate wires
 * things in a fixed order. findViews sets pageImage, loadGuidImages fills imageResIds and displays
 * its first entry, and bindClickListener makes each tap on the image call showNextImage. The head
 * of imageResIds is the image on screen: a tap drops it and shows the next one, and a tap on the
 * last one finishes the activity. onDestroy recycles the displayed bitmap.
 */
package com.zenvator.doctor.ui.center;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务说明引导页
 */
public class GuidActivity extends Activity implements View.OnClickListener {
    /**
     * 来自于哪个页面 页面ID
     */
    public int guidFromPage;

    /**
     * 上下文
     */
    Context context;

    /**
     * 页面图片
     */
    private ImageView pageImage;

    /**
     * 页面要显示的图片列表
     */
    List imageResIds = new ArrayList();

    /**
     * 显示下一张图片 如果为最后一张 就关闭页面
     */
    private void showNextImage() {
        // For page 9 the list holds two images. The first tap removes the first image and shows
        // the second, and the second tap, with one entry left, finishes the page.
        if (imageResIds.size() != 1) {
            imageResIds.remove(0);
            pageImage.setImageResource((Integer) imageResIds.get(0));
        } else {
            finish();
        }
    }

    /**
     * 回收ImageView所占用的Bitmap空间
     */
    private void recycleImage() {
        // Frees the pixel memory of a BitmapDrawable currently shown, then clears the image and
        // the drawable's callback so the drawable holds no reference back to the view.
        if (pageImage instanceof ImageView) {
            Drawable d = pageImage.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                ((BitmapDrawable) d).getBitmap().recycle();
            }
            pageImage.setImageBitmap(null);
            if (d != null) {
                d.setCallback(null);
            }
        }
    }

    /**
     * 控件初始化
     */
    public void findViews() {
        pageImage = (ImageView) findViewById(R.id.guid_page_img);
    }

    /**
     * 加载引导图
     */
    public void loadGuidImages() {
        // 按传来的页面ID 加载对应的引导图，并标记该引导图已经显示过
        guidFromPage = this.getIntent().getIntExtra("key_guid_frompage", 0);
        // Each known page ID adds its guide image or images and writes 1 under that page's own
        // preference key. Any other ID, including the default 0 when the extra is absent, adds
        // nothing and writes nothing.
        switch (guidFromPage) {
            case 1:
                imageResIds.add(R.drawable.guid_server);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_server", 1);
                break;
            case 2:
                imageResIds.add(R.drawable.guid_time);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_time", 1);
                break;
            case 3:
                imageResIds.add(R.drawable.guid_templete);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_templete", 1);
                break;
            case 4:
                imageResIds.add(R.drawable.guid_center);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_center", 1);
                break;
            case 5:
                imageResIds.add(R.drawable.guid_mypay);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_mypay", 1);
                break;
            case 6:
                imageResIds.add(R.drawable.guid_sended_message);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_sendedmessage", 1);
                break;
            case 7:
                imageResIds.add(R.drawable.guid_package);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_addpackage", 1);
                break;
            case 8:
                imageResIds.add(R.drawable.guid_contact);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_contact", 1);
                break;
            case 9:
                imageResIds.add(R.drawable.guid_home_1);
                imageResIds.add(R.drawable.guid_home_2);
                MobileMedicalApplication.getInstance().loginPref.putInt("key_guid_home", 1);
                break;

            default:
                break;
        }
        // With an unknown page ID the list stays empty, and no image is set from code.
        if (imageResIds.size() != 0)
            pageImage.setImageResource((Integer) imageResIds.get(0));
    }

    public void bindClickListener() {
        pageImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showNextImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guid_page_desc);
        context = this;
        // findViews must run before loadGuidImages, because loadGuidImages sets the first image on
        // pageImage.
        findViews();
        loadGuidImages();
        bindClickListener();
        // 加入Activity管理
        MobileMedicalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // removeActivity pairs with the addActivity call made in onCreate.
        super.onDestroy();
        // 从Activity管理中去除
        MobileMedicalApplication.getInstance().removeActivity(this);
        // 回收资源空间
        recycleImage();
    }
}
