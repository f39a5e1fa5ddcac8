/*
 * Lets the user pick one image from the device's MediaStore gallery or take a new photo, then
 * either sends it to EditHeadImageActivity for an avatar or uploads it. initData reads the "from"
 * extra to choose the upload endpoint and selection limit, then loads every external image path in
 * reverse cursor order into the grid adapter. The camera button writes the photo to capturePath.
 * onActivityResult then either opens the avatar editor or puts the new photo at the front of the
 * grid. The editor's result (request 10010) is passed back to this activity's caller and the
 * picker closes.
 */
package com.zenvator.doctor.ui.register;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altara.phone.ui.messages.MessagePhotoUtils;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.upload.UploadImageTask;
import com.zenvator.doctor.ui.adapter.SelectPictureAdapter;
import com.zenvator.doctor.ui.center.EditHeadImageActivity;
import com.zenvator.doctor.utils.MediaFileManager;
import com.zenvator.doctor.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPictureActivity extends MobileMedicalActivity implements View.OnClickListener {

    /**
     * Values of the "from" extra; initData, onClick and onActivityResult compare fromSource
     * against these to pick the endpoint and whether the avatar editor is used.
     */
    public static String uploadAvatarFlag = "upload_avatar";
    public static String uploadPracticeFlag = "upload_practice";
    public static String uploadQualificationsFlag = "upload_qualifications";

    SelectPictureAdapter adapter;

    // 图片列表
    private List picturePaths = new ArrayList();
    private List pendingPaths = new ArrayList();
    private Bundle intentExtras;
    Intent reloadIntent;

    private LinearLayout bottomBar;
    private GridView pictureGrid;
    private TextView selectButton;
    private TextView cameraButton;

    /**
     * 图片来源[from]
     */
    String fromSource;
    /**
     * 最多选中张数
     */
    private int selectLimit;

    /**
     * 拍照图片路径
     */
    private String capturePath;

    /**
     * Set in initData only for the three upload sources; for any other source it stays empty when
     * uploadPicture passes it on.
     */
    private String uploadUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_picture;
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_select_picture_title, true);
        bottomBar = (LinearLayout) findViewById(R.id.linear_select_picture);
        pictureGrid = (GridView) findViewById(R.id.gvSelectPic);
        selectButton = (TextView) findViewById(R.id.btnSelectPic);
        cameraButton = (TextView) findViewById(R.id.btnCamera);
        //初始化适配
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
         /* bar rp* */
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(110));
        // The bar is pinned to the bottom with a scaled height of 110, and the grid below is laid
        // out relative to it.
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(rp);
        bottomBar.setPadding(0, ScreenUtils.scaleHeight(10), 0, ScreenUtils.scaleHeight(0));

        /* line_select_picture lp* */
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(2), ScreenUtils.scaleHeight(67));
        lp.gravity = Gravity.CENTER;
        findViewById(R.id.line_select_picture).setLayoutParams(lp);

        /* button适配 */
        ScreenUtils.scaleTextSize(selectButton, 32);
        ScreenUtils.scaleTextSize(cameraButton, 32);

        /* gvSelectPic lp*/
        RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placing the grid above the bar keeps the last row from sitting under the buttons; the
        // rule relies on bottomBar having an id from the layout.
        rp2.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        pictureGrid.setLayoutParams(rp2);
        pictureGrid.setHorizontalSpacing(ScreenUtils.scaleWidth(10));
        pictureGrid.setVerticalSpacing(ScreenUtils.scaleHeight(10));
        pictureGrid.setPadding(ScreenUtils.scaleWidth(10), 0, ScreenUtils.scaleWidth(10), 0);
    }

    @Override
    public void bindListener() {
        selectButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照完成后图片路径的接收
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 101 comes from the camera button, which stored the output file location
                // in capturePath before launching.
                case 101:
                    super.onActivityResult(requestCode, resultCode, data);
                    //拍照图片浏览扫描
                    MediaFileManager.getInstance(this).scanMediaFile(capturePath, false);
                    if (uploadAvatarFlag.equals(fromSource)) {
                        Intent intent = new Intent(this, EditHeadImageActivity.class);
                        intent.putExtra("path", capturePath);
                        startActivityForResult(intent, 10010);
                    } else {
                        File file = new File(capturePath);
                        if (file.exists()) {
                            // The file is only added if the camera actually wrote it, and index 0
                            // puts the new photo first in the grid.
                            picturePaths.add(0, capturePath);
                        }
                        // A fresh adapter is built over the updated list with the same selectLimit
                        // instead of updating the old one.
                        adapter = new SelectPictureAdapter(this, "SelectPictureActivity");
                        adapter.setPaths(picturePaths, selectLimit);
                        pictureGrid.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Request 10010 is the avatar editor; its result intent is forwarded unchanged,
                // and finish closes the picker.
                case 10010:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == selectButton) {
            // Only the first selected path is used; every source set in initData allows one
            // selection.
            if (adapter != null && adapter.getSelectedPaths().size() > 0) {
                String path = (String) adapter.getSelectedPaths().get(0);
                if (uploadAvatarFlag.equals(fromSource)) {
                    Intent intent = new Intent(this, EditHeadImageActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, 10010);
                } else {
                    uploadPicture(path);
                }
            } else {
                playShortToast(R.string.please_select_picture_toast);
            }
        } else if (v == cameraButton) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full image to capturePath rather than
                // return a thumbnail, so a writable external location is needed first.
                if (MediaFileManager.isExternalStorageMounted()) {
                    capturePath = MessagePhotoUtils.getMyTempFilePath(this, MessagePhotoUtils.generateFileName("image/*"), "image/*");
                    Uri imgUri = Uri.fromFile(new File(capturePath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    startActivityForResult(intent, 101);
                } else {
                    playLongToast("存储卡不存在");
                }
            } catch (Exception e) {
                playLongToast("未找到系统相机程序");
            }
        }
    }

    @Override
    public void initData() {
        reloadIntent = new Intent(this, SelectPictureActivity.class);
        intentExtras = getIntent().getExtras();
        // Requires the launching intent to carry extras.
        fromSource = intentExtras.getString("from");

        //根据不同图片来源,进行接口设置及选取列表限制数量
        if (uploadAvatarFlag.equals(fromSource)) {
            uploadUrl = "doctor/head/uploadV2";
            selectLimit = 1;
        } else if (uploadPracticeFlag.equals(fromSource)) {
            uploadUrl = "doctor/practice/upload";
            selectLimit = 1;
        } else if (uploadQualificationsFlag.equals(fromSource)) {
            uploadUrl = "doctor/qualifications/upload";
            selectLimit = 1;
        } else if ("CaptureActivity".equals(fromSource)) {
            selectLimit = 1;
            bottomBar.setVisibility(View.GONE);
        }

        //根据不同的图片来源设置图片选取列表样式
        picturePaths.clear();
        // A null projection returns all columns, so DATA can be read by name below.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            playShortToast(R.string.get_picture_failure_toast);
        } else {
            String patientTempSend = Environment.getExternalStorageDirectory() + "/com.zenvator.patient/MobileMedical/TempSend/";
            String doctorTempSend = Environment.getExternalStorageDirectory() + "/com.zenvator.doctor/MobileMedical_Doctor/TempSend/";
            // 滚动到最后一行,并向后遍历
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                // MediaStore.Images.Media.DATA(图片在SD卡上的物理路径)
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Images inside either app's TempSend folder are skipped, so the apps' own
                // temporary send copies never appear in the grid.
                if (!path.startsWith(patientTempSend) && !path.startsWith(doctorTempSend)) {
                    picturePaths.add(path);
                }
                cursor.moveToPrevious();
            }
            // Closed as soon as the paths are copied, since only the string list is used
            // afterwards.
            cursor.close();

            // 列表赋值
            adapter = new SelectPictureAdapter(this, "SelectPictureActivity");
            if ("CaptureActivity".equals(fromSource)) {
                adapter.setSelectListener(new SelectPictureItemClickListener(this));
            }
            adapter.setPaths(picturePaths, selectLimit);

            pictureGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传图片
     *
     * @param srcPath
     */
    private void uploadPicture(String srcPath) {
        // The endpoint and path go in through the constructor, so execute receives an empty
        // argument array; SelectPictureCallback receives the upload outcome.
        UploadImageTask imageTask = new UploadImageTask(this, uploadUrl, srcPath, new SelectPictureCallback(this));
        imageTask.execute(new String[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees cached thumbnails from the shared ImageLoader when the picker closes, then
        // releases the adapter.
        ImageLoader.getInstance().clearMemoryCache();

        if (adapter != null) {
            adapter.release();
        }

        if (pictureGrid != null) {
            pictureGrid = null;
        }
    }

}
