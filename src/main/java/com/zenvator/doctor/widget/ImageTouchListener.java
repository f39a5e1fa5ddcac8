/*
 * Touch handler that drags and pinch-zooms a MatrixImageView while keeping the image covering the
 * crop region, which spans cropRadius on each side of (centerX, centerY). onTouch tracks a mode: a
 * first finger selects dragging, and a second finger switches to pinching unless the view uses the
 * CENTER scale type. Move events then either translate or scale the image. Both paths copy the
 * view's current image matrix into displayMatrix, change it, clamp its translation against the
 * crop bounds and set it back on the view. Every event finally goes to the view's gestureDetector,
 * and its result is returned.
 */
package com.zenvator.doctor.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchListener implements View.OnTouchListener {

	final MatrixImageView imageView;
	float maxScale = 6.0f;
	float minScale = 2.0f;

	public ImageTouchListener(MatrixImageView imageView) {
		this.imageView = imageView;
	}

	public void reset() {
	}

	// 触摸模式
	private int touchMode = 0;
	// 最后一次触点坐标
	private PointF lastPoint = new PointF();
	// 最后两触点间距离
	private float lastDistance;

	// 移动图像
	private void moveImage(MotionEvent event) {

		float distanceX = event.getX() - lastPoint.x;
		float distanceY = event.getY() - lastPoint.y;
		lastPoint.set(event.getX(), event.getY());
		System.out.println("dev============moveImage=dx=" + distanceX);
		System.out.println("dev============moveImage=dy=" + distanceY);
		imageView.displayMatrix.set(imageView.getImageMatrix());
		float values[] = new float[9];
		imageView.displayMatrix.getValues(values);
		System.out.println("dev============================================================");
		System.out.println("dev============moveImage=values0=" + values[0]);
		System.out.println("dev============moveImage=values1=" + values[1]);
		System.out.println("dev============moveImage=values2=" + values[2]);
		System.out.println("dev============moveImage=values3=" + values[3]);
		System.out.println("dev============moveImage=values4=" + values[4]);
		System.out.println("dev============moveImage=values5=" + values[5]);
		System.out.println("dev============moveImage=values6=" + values[6]);
		System.out.println("dev============moveImage=values7=" + values[7]);
		System.out.println("dev============moveImage=values8=" + values[8]);
		System.out.println("dev============================================================");
		System.out.println("dev============getCutBitmap=cutWidth=" + imageView.cropRadius * 2);
		System.out.println("dev============getCutBitmap=cutHeight=" + imageView.cropRadius * 2);
		System.out.println("dev============================================================");
		System.out.println("dev============getCutBitmap=mViewWidth=" + imageView.viewWidth);
		System.out.println("dev============getCutBitmap=mViewHeight=" + imageView.viewHeight);
		System.out.println("dev============================================================");
		imageView.displayMatrix.postTranslate(distanceX, distanceY);
		float values1[] = new float[9];
		imageView.displayMatrix.getValues(values1);

		// 限制平移范围，使图像始终覆盖裁剪区域
		if (values1[2] > imageView.centerX - imageView.cropRadius) {
			values1[2] = (imageView.centerX - imageView.cropRadius);
			System.out.println("dev==============================================1");
		}

		// The right edge (translation plus scaled width) must reach the crop's right side; with
		// scale 0.5 and a 1000-pixel bitmap, the translation is raised to at least 700 - 500 =
		// 200.
		if (values1[2] + values1[0] * imageView.bitmapWidth < imageView.cropRadius + imageView.centerX) {
			values1[2] = imageView.cropRadius + imageView.centerX - values1[0] * imageView.bitmapWidth;
			System.out.println("dev==============================================2");
		}

		// The vertical checks mirror the horizontal ones and multiply the bitmap height by the
		// scale at index 0.
		if (values1[5] > imageView.centerY - imageView.cropRadius) {
			values1[5] = (imageView.centerY - imageView.cropRadius);
			System.out.println("dev==============================================3");
		}
		if (values1[5] + values1[0] * imageView.bitmapHeight < imageView.cropRadius + imageView.centerY) {
			values1[5] = imageView.cropRadius + imageView.centerY - values1[0] * imageView.bitmapHeight;
			System.out.println("dev==============================================4");
		}
		imageView.displayMatrix.setValues(values1);
		imageView.setImageMatrix(imageView.displayMatrix);
	}

	// 初始化
	private void setupScaleType() {
		// Runs on every ACTION_DOWN. Any scale type other than CENTER is switched to MATRIX so
		// that setImageMatrix takes effect; CENTER instead sets mode 3, which makes a later second
		// finger be ignored.
		if (imageView.getScaleType() != ImageView.ScaleType.CENTER) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		} else {
			touchMode = 3;
		}
	}

	// 缩放图像
	private void zoomImage(MotionEvent event) {

		// After one finger lifts, the mode stays 2, so single-finger moves stop here and do
		// nothing until the next ACTION_DOWN.
		if (event.getPointerCount() < 2) {
			return;
		}
		float currentDistance = spacing(event);
		// Spans of 10 pixels or less are skipped without updating lastDistance. Otherwise the
		// ratio to the previous span is the step, so 150 / 100 gives 1.5.
		if (currentDistance > 10) {
			float postScale = currentDistance / lastDistance;
			System.out.println("dev============zoomImage=postScale1=" + postScale);
			lastDistance = currentDistance;

			imageView.displayMatrix.set(imageView.getImageMatrix());
			float values[] = new float[9];
			imageView.displayMatrix.getValues(values);

			// 图像短边不得小于裁剪区域直径
			if (imageView.bitmapWidth > imageView.bitmapHeight) {
				if ((imageView.cropRadius * 2) > (values[0] * postScale * imageView.bitmapHeight)) {
					postScale = (imageView.cropRadius * 2) / (values[0] * imageView.bitmapHeight);
				}
			} else {
				if ((imageView.cropRadius * 2) > (values[0] * postScale * imageView.bitmapWidth)) {
					postScale = (imageView.cropRadius * 2) / (values[0] * imageView.bitmapWidth);
				}

			}

			if (postScale < 0.0f) {

				return;
			}
			System.out.println("dev============zoomImage=postScale=" + postScale);
			// Scales about the view's center, then applies the same crop-bound clamps as moveImage
			// to correct the translation that the scaling shifted.
			imageView.displayMatrix.postScale(postScale, postScale, imageView.viewWidth / 2.0f, imageView.viewHeight / 2.0f);
			float values1[] = new float[9];
			imageView.displayMatrix.getValues(values1);
			if (values1[2] > imageView.centerX - imageView.cropRadius) {
				values1[2] = (imageView.centerX - imageView.cropRadius);
			}

			if (values1[2] + values1[0] * imageView.bitmapWidth < imageView.cropRadius + imageView.centerX) {
				values1[2] = imageView.cropRadius + imageView.centerX - values1[0] * imageView.bitmapWidth;
			}

			if (values1[5] > imageView.centerY - imageView.cropRadius) {
				values1[5] = (imageView.centerY - imageView.cropRadius);
			}
			if (values1[5] + values1[0] * imageView.bitmapHeight < imageView.cropRadius + imageView.centerY) {
				values1[5] = imageView.cropRadius + imageView.centerY - values1[0] * imageView.bitmapHeight;
			}

			imageView.displayMatrix.setValues(values1);
			imageView.setImageMatrix(imageView.displayMatrix);
		}
	}

	// 两触点距离
	private float spacing(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	// onTouch事件处理
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture always starts as a drag from this point; setupScaleType can then
			// override the mode to 3.
			touchMode = 1;
			lastPoint.set(event.getX(), event.getY());
			setupScaleType();
			System.out.println("dev============ACTION_DOWN=" + touchMode);
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("dev============ACTION_UP=" + touchMode);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// In mode 3, a second finger is consumed without starting a pinch and without reaching
			// the gesture detector.
			if (touchMode == 3) {
				return true;
			}
			touchMode = 2;
			lastDistance = spacing(event);
			System.out.println("dev============ACTION_POINTER_DOWN=" + touchMode);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 2) {
				zoomImage(event);
			} else if (touchMode == 1) {
				moveImage(event);
			}
			System.out.println("dev============ACTION_MOVE=" + touchMode);
			break;
		case MotionEvent.ACTION_CANCEL:
			System.out.println("dev============ACTION_CANCEL=" + touchMode);
			break;
		default:
			break;
		}

		// 交给手势检测器处理
		return imageView.gestureDetector.onTouchEvent(event);
	}

}
