/*
 * An image view for cropping that draws a centred square frame on every draw. Translucent bands
 * cover the area outside the frame, and a white border is drawn inside its edge. The constructor
 * attaches an ImageTouchListener and builds a GestureDetector from ImageGestureListener.
 * getCutBitmap reads the current image matrix to map the frame back into bitmap pixels, so it
 * depends on onDraw having set the frame geometry and on setImageBitmap having stored the bitmap.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

import com.zenvator.doctor.R;

/**
 * 裁剪图片控件，在画布上画出裁剪框及其外部的覆盖层
 */
public class MatrixImageView extends ImageView {
	int centerX = 0;// 画布中心点X坐标
	int centerY = 0;// 画布中心点Y坐标
	int cropRadius = 0; // 裁剪框宽度的一半，矩形的宽度为cropRadius*2
	float bitmapWidth, bitmapHeight;// 图片原始宽高
	float viewWidth, viewHeight;// 画布宽高
	private Bitmap bitmap;
	GestureDetector gestureDetector;
	private Matrix baseMatrix = new Matrix();
	Matrix displayMatrix = new Matrix();
	private int strokeWidth = 0;// 裁剪框线宽
	private final Paint paint;// 画笔

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ImageTouchListener imgTouchListener = new ImageTouchListener(this);
		this.setOnTouchListener(imgTouchListener);
		GestureDetector.OnGestureListener onGestureListener = new ImageGestureListener(this,
				imgTouchListener);
		gestureDetector = new GestureDetector(getContext(), onGestureListener);
		setBackgroundColor(Color.BLACK);
		setScaleType(ScaleType.CENTER_CROP);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Converts the frame's view coordinates into bitmap coordinates by removing the matrix
	 * translation and dividing by its x scale. Example: frame left 54, translation -100, scale 2
	 * gives x = 77; a 972 px frame gives a 486 px cut. Bitmap.createBitmap throws if the rectangle
	 * extends past the bitmap.
	 */
	public Bitmap getCutBitmap() {
		Matrix matrix = getImageMatrix();
		float[] matrixYInfo = new float[9];
		matrix.getValues(matrixYInfo);
		int x = (int) ((centerX - cropRadius - matrixYInfo[Matrix.MTRANS_X]) / matrixYInfo[Matrix.MSCALE_X]);
		int y = (int) ((centerY - cropRadius - matrixYInfo[Matrix.MTRANS_Y]) / matrixYInfo[Matrix.MSCALE_X]);

		int cutWidth = (int) (cropRadius * 2 / matrixYInfo[Matrix.MSCALE_X]);
		int cutHeight = (int) (cropRadius * 2 / matrixYInfo[Matrix.MSCALE_X]);

		return bitmap == null ? null : Bitmap.createBitmap(bitmap, x, y,
				cutWidth, cutHeight);
	}

	/**
	 * Geometry is recomputed on each draw. Example for 1080x1920: cropRadius = 486, centre (540,
	 * 960), frame from (54, 474) to (1026, 1446), strokeWidth 6.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
		centerX = (int) (viewWidth / 2);
		centerY = (int) (viewHeight / 2);
		if (viewWidth > viewHeight)
			cropRadius = (int) (viewHeight * 0.45);
		else
			cropRadius = (int) (viewWidth * 0.45);
		strokeWidth = (int) (viewWidth / 172f);

		paint.setColor(getResources().getColor(R.color.black_alpha_25));
		// Each band is a single line whose stroke width equals the band's thickness, drawn at the
		// band's middle. Example: a top band 474 thick is drawn at y 237.
		paint.setStrokeWidth(centerY - cropRadius);
		canvas.drawLine(0f, (centerY - cropRadius) / 2, viewWidth,
				(centerY - cropRadius) / 2, paint); // 裁剪框上部覆盖层

		paint.setColor(getResources().getColor(R.color.black_alpha_25));
		paint.setStrokeWidth(centerY - cropRadius);
		canvas.drawLine(0f, centerY + cropRadius + (centerY - cropRadius) / 2,
				viewWidth, centerY + cropRadius + (centerY - cropRadius) / 2,
				paint); // 裁剪框下部覆盖层

		paint.setColor(getResources().getColor(R.color.black_alpha_25));
		paint.setStrokeWidth(centerX - cropRadius);
		// The side bands cover only the frame's height, so they do not overlap the top and bottom
		// bands.
		canvas.drawLine((centerX - cropRadius) / 2, centerY - cropRadius,
				(centerX - cropRadius) / 2, centerY + cropRadius, paint); // 裁剪框左部覆盖层

		paint.setColor(getResources().getColor(R.color.black_alpha_25));
		paint.setStrokeWidth(centerX - cropRadius);
		canvas.drawLine(centerX + cropRadius + (centerX - cropRadius) / 2,
				centerY - cropRadius,
				centerX + cropRadius + (centerX - cropRadius) / 2, centerY
						+ cropRadius, paint); // 裁剪框右部覆盖层

		paint.setColor(getResources().getColor(R.color.white));
		paint.setStrokeWidth(strokeWidth);
		// Each border is moved inward by half the stroke, so the white line sits just inside the
		// frame.
		canvas.drawLine(centerX - cropRadius, centerY - cropRadius + strokeWidth
				/ 2, centerX + cropRadius, centerY - cropRadius + strokeWidth
				/ 2, paint); // 裁剪框上边线

		paint.setColor(getResources().getColor(R.color.white));
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(centerX - cropRadius, centerY + cropRadius - strokeWidth
				/ 2, centerX + cropRadius, centerY + cropRadius - strokeWidth
				/ 2, paint); // 裁剪框下边线

		paint.setColor(getResources().getColor(R.color.white));
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(centerX - cropRadius + strokeWidth / 2, centerY
				- cropRadius, centerX - cropRadius + strokeWidth / 2, centerY
				+ cropRadius, paint); // 裁剪框左边线

		paint.setColor(getResources().getColor(R.color.white));
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(centerX + cropRadius - strokeWidth / 2, centerY
				- cropRadius, centerX + cropRadius - strokeWidth / 2, centerY
				+ cropRadius, paint); // 裁剪框右边线

	}

	/**
	 * bm must not be null, since its size is read. baseMatrix takes the image matrix as it is
	 * right after the bitmap is set.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		baseMatrix.set(getImageMatrix());
		float[] values = new float[9];
		baseMatrix.getValues(values);
		bitmapWidth = bm.getWidth();
		bitmapHeight = bm.getHeight();
		bitmap = bm;
	}
}
