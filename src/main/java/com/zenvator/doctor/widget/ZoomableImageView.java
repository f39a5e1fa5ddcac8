/*
 * Draws a bitmap the user can pinch, double-tap, drag and fling to zoom and pan. The drawn
 * transform is baseMatrix, which fits and centers the bitmap, followed by userMatrix, which holds
 * the user's zoom and pan. Gesture listeners and the PanAnimator and ZoomAnimator runnables change
 * userMatrix through scaleAt and translateBy. constrainToBounds then centers or clamps the image,
 * and setImageMatrix copies the result into imageMatrix for onDraw. A bitmap set before the view
 * has a width is stored as a pending task and applied in onLayout.
 */
package com.zenvator.doctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 可缩放图片控件
 */
@SuppressLint("NewApi")
public class ZoomableImageView extends View {

  /**
   * Null until setImageBitmap runs with a width; most methods skip work or return 1 while it is
   * null.
   */
  private Bitmap bitmap;
  // 最大缩放比例
  private float maxScale;
  /**
   * Dithered, filtered, anti-aliased paint, used only on the throttled software draws in onDraw.
   */
  private Paint paint;
  // 图片适应屏幕
  private Matrix baseMatrix = new Matrix();
  // 用户操作矩阵
  private Matrix userMatrix = new Matrix();
  // 图片显示矩阵
  private Matrix displayMatrix = new Matrix();
  /**
   * Copy of the last matrix given to setImageMatrix; onDraw draws the bitmap with it.
   */
  private Matrix imageMatrix = new Matrix();
  /**
   * Scratch buffer for getMatrixValue, overwritten on each call.
   */
  private float[] matrixValues = new float[9];

  /**
   * Set in onLayout and -1 before the first layout; computeMaxScale and getMinScale read these
   * fields, not getWidth.
   */
  private int viewWidth = -1;
  private int viewHeight = -1;

  /**
   * Holds a SetBitmapRunnable when setImageBitmap is called before the view has a width; onLayout
   * runs it and clears the field.
   */
  private Runnable pendingLayoutTask = null;
  private Runnable invalidateTask = null;
  // Gesture detectors
  private GestureDetector gestureDetector;
  ScaleGestureDetector scaleDetector;
  /**
   * The running PanAnimator, kept so a new scroll can remove it from the queue. ZoomAnimator runs
   * are not stored here.
   */
  Runnable animationTask = null;
  /**
   * Time of the last filtered software draw, checked against 250 ms in onDraw.
   */
  private double lastDrawTime = 0;
  OnImageTouchedListener touchListener;

  public ZoomableImageView(Context context) {
    super(context);
    init(context);
  }

  public ZoomableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    paint = new Paint();
    paint.setDither(true);
    paint.setFilterBitmap(true);
    paint.setAntiAlias(true);
    invalidateTask = new InvalidateRunnable(this);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
    gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
    // On API 11 and later, a hardware layer is the default; onDraw then draws without the paint,
    // and setImageBitmap may switch the view to software.
    if (Build.VERSION.SDK_INT >= 11) {
      setLayerType(LAYER_TYPE_HARDWARE, null);
    }

  }

  /**
   * Builds a scale that fits the whole bitmap inside the view without enlarging it, then centers
   * it. Example: a 2000×1000 bitmap in a 1000×800 view gives width scale 0.5 and height scale 0.8.
   * The scale is 0.5, with offset (0, 150).
   */
  private void computeFitMatrix(Bitmap b, Matrix matrix) {
    float viewWidth = getWidth();
    float viewHeight = getHeight();
    matrix.reset();
    float widthScale = Math.min(viewWidth / (float) b.getWidth(), 1.0F);
    float heightScale = Math.min(viewHeight / (float) b.getHeight(), 1.0F);
    float scale = widthScale > heightScale ? heightScale : widthScale;
    matrix.setScale(scale, scale);
    matrix.postTranslate((viewWidth - scale * (float) b.getWidth()) / 2.0F, (viewHeight
        - scale * (float) b.getHeight()) / 2.0F);
  }

  private static void mapPoints(Matrix matrix, float[] pts) {
    matrix.mapPoints(pts);
  }

  /**
   * Animation easing.
   */
  final float easeOut(float time, float start, float end, float duration) {
    // Cubic ease-out returning start + end × ((t/d − 1)³ + 1), so end is the total change. At t =
    // d/2 it yields start + 0.875 × end, and at t = d exactly start + end.
    return end * ((time = time / duration - 1.0F) * time * time + 1.0F) + start;
  }

  /**
   * Sixteen times the larger bitmap-to-view size ratio. Example: a 2000×1000 bitmap in a 1000×800
   * view gives max(2, 1.25) × 16 = 32.
   */
  protected float computeMaxScale() {
    return bitmap == null ? 1.0F : Math.max((float) this.bitmap.getWidth()
        / (float) this.viewWidth, (float) this.bitmap.getHeight() / (float) this.viewHeight)
        * 16.0F;
  }

  protected float getMatrixScale(Matrix matrix) {
    // Both matrices only receive scale and translate here, so entry 0 is the uniform scale.
    return this.bitmap != null ? this.getMatrixValue(matrix, 0) : 1.0F;
  }

  protected float getMatrixValue(Matrix matrix, int valueIndex) {
    matrix.getValues(this.matrixValues);
    return this.matrixValues[valueIndex];
  }

  public void zoomTo(float scale) {
    this.scaleAt(scale, (float) this.getWidth() / 2.0F, (float) this.getHeight() / 2.0F);
  }

  protected void translateBy(float x, float y) {
    this.userMatrix.postTranslate(x, y);
  }

  /**
   * The scale argument is an absolute user scale, capped at maxScale. Dividing by the current
   * scale turns it into the relative factor postScale needs. Example: current 2 and target 3 give
   * postScale(1.5) about (dx, dy).
   */
  protected void scaleAt(float scale, float dx, float dy) {
    scale = scale > this.maxScale ? this.maxScale : scale;
    scale /= this.getScale();
    this.userMatrix.postScale(scale, scale, dx, dy);
    setImageMatrix(this.getImageViewMatrix());
    this.constrainToBounds(true, true, false);
  }

  /**
   * Linear zoom, where increment is the change in scale per millisecond. Example: going from 1 to
   * 3 over 200 ms gives 0.01 per ms, so the scale is 2 at 100 ms.
   */
  protected void animateZoom(float scale, float dx, float dy, float duration) {
    float increment = (scale - this.getScale()) / duration;
    float startScale = this.getScale();
    long time = System.currentTimeMillis();
    this.post(new ZoomAnimator(this, duration, time, startScale, increment, dx, dy));
  }

  /**
   * Centers the image along an axis where it is smaller than the view, otherwise keeps its
   * edges from leaving the view's edges.
   */
  protected void constrainToBounds(boolean constrainHeight, boolean constrainWidth,
      boolean animate) {
    if (this.bitmap != null) {
      TranslateAnimation ta;
      // Maps the bitmap's two corners through the combined matrix to get its on-screen top-left
      // (rect) and bottom-right (point).
      Matrix imageMatrix = this.getImageViewMatrix();
      float[] rect = new float[] { 0.0F, 0.0F};
      float[] point = new float[] { (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight()};
      mapPoints(imageMatrix, rect);
      mapPoints(imageMatrix, point);
      float height = point[1] - rect[1];
      float width = point[0] - rect[0];

      float deltaX = 0.0F;
      float deltaY = 0.0F;
      if (constrainHeight) {
        int viewHeight = this.getHeight();
        // Example: view height 800 and image height 600 with top at 50 give deltaY = (800 − 600) /
        // 2 − 50 = 50, which centers it. A taller image with top at 30 gets −30. One whose bottom
        // sits at 700 gets +100.
        if (height < (float) viewHeight) {
          deltaY = ((float) viewHeight - height) / 2.0F - rect[1];
        } else if (rect[1] > 0.0F) {
          deltaY = -rect[1];
        } else if (point[1] < (float) viewHeight) {
          deltaY = (float) this.getHeight() - point[1];
        }
      }

      if (constrainWidth) {
        int viewWidth = this.getWidth();
        if (width < (float) viewWidth) {
          deltaX = ((float) viewWidth - width) / 2.0F - rect[0];
        } else if (rect[0] > 0.0F) {
          deltaX = -rect[0];
        } else if (point[0] < (float) viewWidth) {
          deltaX = (float) viewWidth - point[0];
        }
      }

      // The shift is applied to userMatrix immediately. The optional animation only slides the
      // drawn view from −delta back to 0 over 250 ms.
      this.translateBy(deltaX, deltaY);
      if (animate) {
        ta = new TranslateAnimation(-deltaX, 0, -deltaY, 0);
        ta.setStartTime(SystemClock.elapsedRealtime());
        ta.setDuration(250);
        setAnimation(ta);
      }
      setImageMatrix(getImageViewMatrix());
    }
  }

  /**
   * User scale that makes the fitted bitmap fill the view on its tighter axis, never below 1. A
   * bitmap larger than the view gets 1. A 500×400 bitmap in a 1000×800 view is fitted at 1 and
   * gets 2.
   */
  public float getMinScale() {
    return this.bitmap != null ? Math.max(Math.min((float) this.viewWidth
        / (float) this.bitmap.getWidth(), (float) this.viewHeight
        / (float) this.bitmap.getHeight()), 1.0F) : 1.0F;
  }

  protected void animateTranslate(float deltaX, float deltaY, float duration) {
    long time = System.currentTimeMillis();
    // Stored in animationTask so ZoomGestureListener.onScroll can cancel it.
    this.animationTask = (Runnable) (new PanAnimator(this, duration, time, deltaX, deltaY));
    this.post(this.animationTask);
  }

  public Bitmap getImageBitmap() {
    return this.bitmap;
  }

  /**
   * Gets the transformation matrix of this view, to be used as necessary with
   * view functions.
   */
  protected Matrix getImageViewMatrix() {
    // Base is applied first, then user, so zoom and pan act in screen space over the fitted image.
    // The same displayMatrix is reused on every call, and setImageMatrix copies it.
    displayMatrix.set(baseMatrix);
    displayMatrix.postConcat(userMatrix);
    return displayMatrix;
  }

  /**
   * Returns the currently applied image scale.
   */
  public float getScale() {
    // Only the user part is read, so 1 means the image is just fitted.
    return this.getMatrixScale(userMatrix);
  }

  /**
   * @see android.view.View#onDraw(android.graphics.Canvas)
   */
  @Override
  protected void onDraw(Canvas canvas) {
    if (bitmap != null && !bitmap.isRecycled()) {
      // Hardware layers always draw without the paint.
      if (Build.VERSION.SDK_INT >= 11 && this.getLayerType() == View.LAYER_TYPE_HARDWARE) {
        canvas.drawBitmap(bitmap, this.imageMatrix, null);
      } else {
        // On the software path, a filtered draw happens at most every 250 ms. Quicker redraws draw
        // unfiltered and leave a single delayed invalidate, so a filtered frame follows once
        // changes stop.
        if (System.currentTimeMillis() - lastDrawTime > 250) {
          canvas.drawBitmap(bitmap, this.imageMatrix, this.paint);
          lastDrawTime = System.currentTimeMillis();
        } else {
          canvas.drawBitmap(bitmap, this.imageMatrix, null);
          this.removeCallbacks(invalidateTask);
          this.postDelayed(invalidateTask, 250);
        }
      }

    } 
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    viewWidth = right - left;
    viewHeight = bottom - top;

    // The field is cleared before running, so a task set again during the run is kept.
    if (pendingLayoutTask != null) {
      Runnable r = pendingLayoutTask;
      pendingLayoutTask = null;
      r.run();
    }

    // Refits on every layout so the base follows size changes; userMatrix is left unchanged.
    if (this.bitmap != null) {
      computeFitMatrix(bitmap, baseMatrix);
      setImageMatrix(getImageViewMatrix());
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (bitmap != null) {
      // The scale detector sees every event. The gesture detector is skipped during a pinch, and
      // events are always consumed, even with no bitmap.
      scaleDetector.onTouchEvent(event);
      if (!scaleDetector.isInProgress()) {
        gestureDetector.onTouchEvent(event);
      }

    }
    return true;
  }

  /**
   *
   * @see android.widget.ImageView#setImageBitmap
   */
  public void setImageBitmap(final Bitmap bitmap) {
    int viewWidth = this.getWidth();
    // Bitmaps taller than 1800 px switch the view to a software layer on API 11 and later; nothing
    // here switches it back.
    if (Build.VERSION.SDK_INT >= 11 && bitmap != null && bitmap.getHeight() > 1800) {
      setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
    // Before the first layout the width is 0, so the call is replayed from onLayout.
    if (viewWidth <= 0) {
      pendingLayoutTask = new SetBitmapRunnable(this, bitmap);

    } else {
      if (bitmap != null) {
        computeFitMatrix(bitmap, baseMatrix);
        this.bitmap = bitmap;
      } else {
        baseMatrix.reset();
        this.bitmap = bitmap;
      }
      // A new bitmap starts with no user zoom or pan.
      this.userMatrix.reset();
      this.setImageMatrix(this.getImageViewMatrix());
      // maxScale is at least the min scale, so the zoomTo(getMinScale()) below is not capped
      // beneath it.
      this.maxScale = Math.max(this.computeMaxScale(), getMinScale());
      zoomTo(getMinScale());
    }
  }

  public void setImageMatrix(Matrix matrix) {
    // Identity is treated as null, and Matrix.set(null) resets to identity. As a result,
    // imageMatrix is updated and the view invalidated only when the value actually changes.
    if (matrix != null && matrix.isIdentity()) {
      matrix = null;
    }

    if (matrix == null && !this.imageMatrix.isIdentity() || matrix != null
        && !this.imageMatrix.equals(matrix)) {
      this.imageMatrix.set(matrix);
      this.invalidate();
    }

  }

  public void setOnImageTouchedListener(OnImageTouchedListener listener) {
    this.touchListener = listener;
  }
}
