/*
 * Shows a picked photo for the head image and provides helpers to save and upload image files.
 * initData reads the "path" extra, stores its EXIF rotation in rotation and displays the file
 * through Universal Image Loader. saveBitmap writes a bitmap, rotated if needed, as a PNG in the
 * temp send directory and returns its path. uploadHead posts a path to "doctor/head/uploadV2" with
 * a HeadImageUploadCallback. The submit button is wired to a HeadImageCropClickListener built with
 * this activity, not to onClick, which does nothing.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.net.upload.UploadImageTask;
import com.zenvator.doctor.utils.MediaFileManager;
import com.zenvator.doctor.widget.MatrixImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 头像调整界面
 */
public class EditHeadImageActivity extends MobileMedicalActivity implements View.OnClickListener {
    Context context;
    Button submitButton;
    MatrixImageView imageView;
    private DisplayImageOptions displayOptions;
    Intent intent = new Intent();
    /**
     * Degrees returned by applyExifRotation for the displayed file; stays 0 when no path was
     * given.
     */
    int rotation = 0;
    boolean uploadPending = false;
    Handler handler = new HeadImageHandler(this);

    /**
     * Starts the upload at once; the result arrives in HeadImageUploadCallback, which is built
     * with this activity.
     */
    final void uploadHead(final String path) {
    	UploadImageTask asycnTask = new UploadImageTask(context,"doctor/head/uploadV2",path,new HeadImageUploadCallback(this));
    	asycnTask.execute();
    }

    /**
     * 保存旋转后的图片
     *
     * @param bmp 原图
     * @param rotateValue 旋转角度
     * @return 保存后的图片路径
     */
    public String saveBitmap(Bitmap bmp, int rotateValue) {
        // Only positive angles rotate; 0 or a negative value saves the bitmap as it is.
        if (rotateValue > 0) {
            // 原图旋转
            Matrix matrix = new Matrix();
            matrix.setRotate(rotateValue);
            // When the rotated copy exists, the source is recycled and replaced, so a caller must
            // not use the bitmap it passed in after a rotation.
            Bitmap tmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), matrix, true);
            if (tmp != null) {
                bmp.recycle();
                bmp = tmp;
            }
        }

        FileOutputStream fos = null;
        // The file is named after the current time in milliseconds plus ".png", inside the temp
        // send directory.
        String fn = MediaFileManager.getInstance(context).getTempSendDirectory() + File.separator + new Date().getTime() + ".png";
        try {
            File f = new File(fn);
            if (!f.exists()) {
                f.createNewFile();
            }

            fos = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
            // The path is returned only after the stream is flushed and closed; any IO failure
            // falls through to the empty-string return below.
            return f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string tells the caller that nothing was written.
        return "";
    }



    @Override
    public void bindListener() {
    	// The listener is a separate object built with this activity, so the empty onClick below
    	// plays no part for this button.
    	submitButton.setOnClickListener(new HeadImageCropClickListener(this));
	}
    

	@Override
	public int getLayoutId() {
		context = this;
        return R.layout.activity_editheadimageview;
	}

    @Override
    public void initData() {
        // Empty or failing loads show the default doctor icon. Images are cached on disk only and
        // decoded as RGB_565, which uses two bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_doctor)
                .showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false).build();

			String path = getIntent().getStringExtra("path");
        if(!TextUtils.isEmpty(path)){
            // The rotation is read before the image is displayed and kept in the field.
            rotation = MediaFileManager.applyExifRotation(path, imageView);
            String fullPath = "file://"+path;
            ImageLoader.getInstance().displayImage(fullPath, imageView, displayOptions);
        }
    }

    @Override
    public void initHolder() {
        setSubPageTitle(getString(R.string.activity_select_picture_title), true);
        submitButton = (Button) findViewById(R.id.btnMenu);
        submitButton.setText(R.string.settimefinish);
        submitButton.setVisibility(View.VISIBLE);
        imageView = (MatrixImageView) findViewById(R.id.mImageView);
    }

    @Override
    public void initLayoutParams() {
    }

    @Override
    public void onClick(View v) {
    }
}
