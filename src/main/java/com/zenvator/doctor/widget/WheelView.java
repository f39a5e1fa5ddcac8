package com.zenvator.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.zenvator.doctor.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view.
 * 
 */
public class WheelView extends View {
	/** Scrolling duration */
	private static final int SCROLLING_DURATION = 400;

	/** Top and bottom shadows colors */
	private static final int[] gradientColors = { -0xeeeeef, 0x00AAAAAA, 0x00AAAAAA };

	/** Text size */
	public int textSize;
	/**
	 * Field initializers run while textSize is still 0, so padding is always 0. Setting textSize
	 * later does not change it.
	 */
	private final int padding = textSize / 5;
	/** Text paints */
	private TextPaint itemPaint, labelPaint;

	/** Layouts */
	private StaticLayout itemsLayout, labelLayout, currentItemLayout;

	/** Wheel scrolling listeners */
	private List scrollingListeners = new LinkedList();

	/** Wheel changed listeners */
	private List changedListeners = new LinkedList();

	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

	private GestureDetector gestureDetector;
	Scroller scroller;
	WheelAdapter adapter = null;

	/** Current value and label */
	int currentItem = 0;
	/** Scrolling parameters */
	int scrollOffset;
	boolean scrolling;
	int startScrollOffset;
	private String label;

	private Drawable centerDrawable;
	private GradientDrawable topShadow, bottomShadow;

	/** Widths */
	private int textWidth = 0, labelWidth = 0;
	/** Count of visible items */
	private int visibleItems = 7;
	/** Cached item height */
	private int cachedItemHeight = 0;
	/** Is cyclic wheel */
	boolean cyclic = false;

	/**
	 * Constructor
	 */
	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	/**
	 * Constructor
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}


	private int calculateHeight(Layout layout) {
		if (layout == null) {
			return 0;
		}

		// With item height 30, 7 visible items and padding 0, this is 30 * 7 - 15 = 195, never
		// below the suggested minimum height.
		int result = getItemHeight() * visibleItems - padding * 2 - 15;
		result = Math.max(result, getSuggestedMinimumHeight());
		return result;
	}

	/**
	 * Returns text item by index
	 * 
	 * @param index
	 *            the item index
	 * @return the item or null
	 */
	private String getItemText(int index) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return null;
		}
		int count = adapter.getItemCount();

		if ((index < 0 || index >= count) && !cyclic) {
			return null;
		} else {
			// Cyclic wrap: with 12 items, -1 becomes 11 and 13 becomes 1.
			while (index < 0) {
				index = count + index;
			}
		}

		index %= count;
		return adapter.getItem(index);
	}

	/**
	 * Builds text depending on current value
	 * 
	 * @param useCurrentValue
	 * @return the text
	 */
	private String buildItemsText(boolean useCurrentValue) {
		StringBuilder itemsText = new StringBuilder();

		// One extra item on each side keeps the rows filled while scrolling. With 7 visible, this
		// gives lines currentItem - 4 to currentItem + 4: nine lines joined by eight newlines.
		int addItems = visibleItems / 2 + 1;
		for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
			// When the current value is left out, its line stays blank because drawItemLabels
			// draws it separately. Missing items also leave blank lines so positions stay fixed.
			if (useCurrentValue || i != currentItem) {
				String text = getItemText(i);
				if (text != null) {
					itemsText.append(text);
				}
			}
			if (i < currentItem + addItems) {
				itemsText.append("\n");
			}
		}
		return itemsText.toString();
	}

	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		// Long press is off so a finger held still on the wheel is not reported as a long press.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	/**
	 * Draws shadows on top and bottom of control
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	private void drawShadows(Canvas canvas) {
		topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	/**
	 * Scroll the wheel
	 * 
	 * @param delta
	 *            the scrolling value
	 */
	void doScroll(int delta) {
		this.scrollOffset += delta;
		// Truncates toward zero. With item height 30 and offset 65, items is 2, the new item is
		// currentItem - 2, and 5 px remain.
		int items = scrollOffset / getItemHeight();
		int newCurrentItem = currentItem - items;

		// Calls the adapter without a null check, so an adapter must be set before scrolling.
		boolean needToIntervene = cyclic && adapter.getItemCount() > 0;

		if (needToIntervene) {

			while (newCurrentItem < 0) {
				newCurrentItem += adapter.getItemCount();
			}
			newCurrentItem %= adapter.getItemCount();
		} else if (scrolling) {
			if (newCurrentItem < 0) {
				items = currentItem;
				newCurrentItem = 0;
			} else if (newCurrentItem >= adapter.getItemCount()) {
				items = currentItem - adapter.getItemCount() + 1;
				newCurrentItem = adapter.getItemCount() - 1;
			}
		} else {
			newCurrentItem = Math.min(Math.max(newCurrentItem, 0), adapter.getItemCount() - 1);
		}

		// Saved first because setCurrentItem() calls clearLayouts(), which resets scrollOffset to
		// 0.
		int offset = scrollOffset;
		if (newCurrentItem != currentItem) {
			setCurrentItem(newCurrentItem, false);
		} else {
			invalidate();
		}

		scrollOffset = offset - getItemHeight() * items;
		if (scrollOffset > getHeight()) {
			// Folds a large positive offset into [height, 2 * height). With height 210, 500
			// becomes 80 + 210 = 290.
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}

	/**
	 * Draws the label and the current value
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	private void drawItemLabels(Canvas canvas) {
		labelPaint.setColor(0xf0000000);
		labelPaint.drawableState = getDrawableState();

		Rect r = new Rect();
		// This is the slot where drawItems places the centre item, so the label and the current
		// value line up with it.
		itemsLayout.getLineBounds(visibleItems / 2, r);

		// draw label
		if (labelLayout != null) {
			canvas.save();
			canvas.translate(itemsLayout.getWidth() + 8, r.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}

		// draw current value
		if (currentItemLayout != null) {
			canvas.save();
			canvas.translate(0, r.top + scrollOffset);
			currentItemLayout.draw(canvas);
			canvas.restore();
		}

	}
	
	/**
	 * Calculates control width and creates text layouts
	 * 
	 * @param widthSize
	 *            the input layout width
	 * @param widthMode
	 *            the width measure mode
	 * @return the calculated control width
	 */
	private int calculateWidth(int widthSize, int widthMode ) {
		initPaints();
		int maxLength = getMaxTextLength();
		if (maxLength > 0) {
			// The width of the digit "0" times the character count, rounded up, plus 10. Four
			// characters at 9.3 px give 4 * 10 + 10 = 50.
			float textLen = Layout.getDesiredWidth("0", itemPaint);
			textWidth = (int) (maxLength * FloatMath.ceil(textLen));
		} else {
			textWidth = 0;
		}
		textWidth += 10;

		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
		}

		boolean recalculate = false;
		if (widthMode == MeasureSpec.EXACTLY) {
			recalculate = true;
		} else {
			int width = textWidth + labelWidth + 20;
			if (labelWidth > 0) {
				width += 8;
			}

			// Check against our minimum width
			width = Math.max(width, getSuggestedMinimumWidth());

			if (widthMode == MeasureSpec.AT_MOST && widthSize < width) {
				recalculate = true;
			} else {
				widthSize = width;
			}
		}

		if (recalculate) {
			// recalculate width
			int pureWidth = widthSize - 8 - 20;
			// If nothing fits, both widths become 0 and textWidth ends up pureWidth + 8. No
			// layouts are built when that is not positive.
			if (pureWidth <= 0) {
				textWidth = labelWidth = 0;
			}
			if (labelWidth > 0) {
				double newWidthItems = (double) textWidth * pureWidth / (textWidth + labelWidth);
				textWidth = (int) newWidthItems;
				labelWidth = pureWidth - textWidth;
			} else {
				textWidth = pureWidth + 8;
			}
		}
		if (textWidth > 0) {
			buildLayouts(textWidth, labelWidth);
		}
		return widthSize;
	}

	/**
	 * Draws items
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	private void drawItems(Canvas canvas) {
		canvas.save();

		int top = -itemsLayout.getLineTop(1);
		canvas.translate(0, top + scrollOffset);
		itemPaint.setColor(0xff000000);
		itemPaint.drawableState = getDrawableState();
		itemsLayout.draw(canvas);
		canvas.restore();

	}

	
	private void clearLayouts() {
		itemsLayout = null;
		currentItemLayout = null;
		scrollOffset = 0;
	}
	
	/**
	 * Builds layouts
	 */
	private void buildLayouts(int width, int labelWidth) {
		// An existing layout is widened in place and rebuilt only when it is wider than requested.
		// The 15 px extra line spacing becomes part of the item height.
		if (itemsLayout == null || itemsLayout.getWidth() > width) {
			itemsLayout = new StaticLayout(buildItemsText(scrolling), itemPaint, width, labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15, false);
		} else {
			itemsLayout.increaseWidthTo(width);
		}
		// While scrolling, the current item is part of itemsLayout and currentItemLayout is
		// dropped. At rest it is drawn on its own with labelPaint.
		if (!scrolling && (currentItemLayout == null || currentItemLayout.getWidth() > width)) {
			// This local label is the current item's text. labelLayout below uses the field.
			String label = getAdapter() != null ? getAdapter().getItem(currentItem) : null;
			if (label == null) {
				label = "";
			}
			currentItemLayout = new StaticLayout(label, labelPaint, width, labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 15, false);

		} else if (scrolling) {
			currentItemLayout = null;
		} else {
			currentItemLayout.increaseWidthTo(width);
		}

		if (labelWidth > 0) {
			if (labelLayout == null || labelLayout.getWidth() > labelWidth) {
				labelLayout = new StaticLayout(label, labelPaint, labelWidth, Layout.Alignment.ALIGN_NORMAL, 1, 15, false);
			} else {
				labelLayout.increaseWidthTo(labelWidth);
			}
		}
	}

	/**
	 * Draws the center drawable
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */

	private void drawCenterDrawable(Canvas canvas) {
		int center = getHeight() / 2;
		int offset = getItemHeight() / 2;
		// The highlight is one item tall and centred vertically.
		centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
		centerDrawable.draw(canvas);

	}

	/**
	 * Initializes resources
	 */
	private void initPaints() {
		// Paints are created once, so textSize must be set before the first measure or draw. Later
		// changes are not applied.
		if (itemPaint == null) {
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			itemPaint.setTextSize(textSize);
		}

		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
			labelPaint.setTextSize(textSize);
			labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
		}

		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
		}

		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
		}

		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
		}

		setBackgroundResource(R.drawable.wheel_bg);

	}

	Handler handler = new WheelScrollHandler(this);

	/** Handler message ids */
	final int messageScroll = 0;

	private final int messageJump = 1;

	/**
	 * Cancels current scrolling
	 */
	final void cancelMessages() {
		handler.removeMessages(messageScroll);
		handler.removeMessages(messageJump);
	}

	/**
	 * Snaps the wheel to the nearest item
	 */
	final void snapToItem() {
		if (adapter == null) return;
		startScrollOffset = 0;
		int offset = scrollOffset;
		int itemHeight = getItemHeight();
		boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemCount() : currentItem > 0;
		// Past half an item, the wheel goes on to the neighbour: with height 30, an offset of 20
		// becomes 20 - 31 = -11. A non-cyclic wheel with a negative offset does this only when
		// currentItem > 0.
		if ((cyclic || needToIncrease) && Math.abs((float) offset) > itemHeight / 2.0F) {
			if (offset < 0)
				offset += itemHeight + 1;
			else
				offset -= itemHeight + 1;
		}
		// Offsets of 1 px or less stop at once without animating.
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(messageJump);
		} else {
			stopScrolling();
		}
	}

	/**
	 * Scrolls the wheel
	 * 
	 * @param index
	 *            the count of items to scroll by
	 * @param time
	 *            the scrolling duration
	 */

	public void scrollItems(int index, int time) {
		scroller.forceFinished(true);
		startScrollOffset = scrollOffset;
		// Animates from the current offset to index item heights. Index 2, height 30 and offset 10
		// scroll by 50 to 60.
		int distance = index * getItemHeight();
		scroller.startScroll(0, startScrollOffset, 0, distance - startScrollOffset, time);
		setNextMessage(messageScroll);
		beginScrolling();
	}

	/**
	 * Stops scrolling
	 */

	void stopScrolling() {
		if (scrolling) {
			notifyScrollingFinished();
			scrolling = false;
		}

		// Runs even when not scrolling. Resetting the layouts makes the next draw show the current
		// item separately again at offset 0.
		clearLayouts();
		invalidate();
	}

	/**
	 * Starts scrolling
	 */

	final void beginScrolling() {
		if (!scrolling) {
			scrolling = true;
			notifyScrollingStarted();
		}
	}

	/**
	 * Returns height of wheel item
	 * 
	 * @return the item height
	 */
	final int getItemHeight() {
		if (cachedItemHeight != 0)
			return cachedItemHeight;
		else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			// The item height is the distance between two layout lines, so it includes the 15 px
			// spacing. Once non-zero it is kept for the life of the view. The height /
			// visibleItems fallback is not cached.
			cachedItemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			return cachedItemHeight;
		}
		return getHeight() / visibleItems;
	}

	/**
	 * Returns the max item length that can be present
	 * 
	 * @return the max length
	 */
	private int getMaxTextLength() {
		WheelAdapter adapter = getAdapter();
		if (adapter == null) return 0;
		// A positive getDefaultIndex() is used directly as the maximum length. Otherwise items
		// from currentItem - visibleItems / 2 to currentItem + visibleItems - 1 are scanned,
		// clamped to the adapter: with current 10 and 7 visible, 7..16.
		int adaptersize = adapter.getDefaultIndex();
		if (adaptersize > 0)
			return adaptersize;
		String maxText = null;
		int addItems = visibleItems / 2;
		String text = null;

		for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem + visibleItems, adapter.getItemCount()); i++) {
			text = adapter.getItem(i);
			if (text != null && (maxText == null || maxText.length() < text.length())) {
				maxText = text;
			}
		}
		return maxText != null ? maxText.length() : 0;
	}

	/**
	 * Sends next message to handler
	 * 
	 * @param message
	 *            the message
	 */

	final void setNextMessage(int message) {
		// Pending scroll and jump messages are removed first, so only one is queued.
		cancelMessages();
		handler.sendEmptyMessage(message);
	}

	/**
	 * Notifies listeners about starting scrolling
	 */
	protected void notifyScrollingStarted() {
		for (Iterator i = scrollingListeners.iterator(); i.hasNext();) {
			OnWheelScrollListener listener = (OnWheelScrollListener) i.next();
			listener.onScrollingStarted(this);
		}
	}

	/**
	 * Notifies listeners about ending scrolling
	 */
	protected void notifyScrollingFinished() {
		for (Iterator i = scrollingListeners.iterator(); i.hasNext();) {
			OnWheelScrollListener listener = (OnWheelScrollListener) i.next();
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * Notifies listeners about change value
	 * 
	 * @param oldValue
	 *            the old value
	 * @param newValue
	 *            the new value
	 */
	protected void notifyChanged(int oldValue, int newValue) {
		for (Iterator i = changedListeners.iterator(); i.hasNext();) {
			OnWheelChangedListener listener = (OnWheelChangedListener) i.next();
			listener.onWheelChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Set the the specified scrolling interpolator
	 * 
	 * @param interpolator
	 *            the interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	/**
	 * Gets count of visible items
	 * 
	 * @return the count of visible items
	 */
	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * Sets the desired count of visible items. Actual amount of visible items
	 * depends on wheel layout parameters. To apply changes and rebuild view
	 * call measure(). Default value is 7.
	 * 
	 * @param count
	 *            the desired amount of visible items.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	/**
	 * Returns current value
	 * 
	 * @return the current value
	 */

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item without animation.
	 * 
	 * @param index
	 *            the item index
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Sets the current item. Does nothing when index is wrong.
	 * 
	 * @param index
	 *            the item index
	 * @param animated
	 *            the animation flag
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemCount() == 0)
			return;

		if (index < 0 || index >= adapter.getItemCount()) {
			if (cyclic) {
				while (index < 0) {
					index = adapter.getItemCount() + index;
				}
				index %= adapter.getItemCount();
			} else
				return;
		}
		if (index != currentItem) {
			if (animated) {
				scrollItems(index - currentItem, SCROLLING_DURATION);
			} else {
				// Layouts are cleared before changing currentItem so the next draw rebuilds them
				// around the new item. Animated changes scroll by the index difference, not the
				// shorter way round a cyclic wheel.
				clearLayouts();
				int old = currentItem;
				currentItem = index;
				notifyChanged(old, currentItem);
				invalidate();
			}
		}
	}

	/**
	 * Set the the specified cyclic
	 * 
	 * @param cyclic
	 *            the cyclic
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;

		invalidate();
		clearLayouts();
	}
	
	/**
	 * Returns wheel label
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets wheel label
	 * 
	 * @param newLabel
	 *            the label
	 */
	public void setLabel(String newLabel) {
		if (label == null || !label.equals(newLabel)) {
			this.label = newLabel;
			labelLayout = null;
			invalidate();
		}
	}

	/**
	 * Adds wheel changing listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		clearLayouts();
		invalidate();
	}

	/**
	 * Draws shadows and wheel items
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layouts are rebuilt lazily after clearLayouts(). textWidth 0 means no width was
		// calculated yet, so the current width is treated as exact.
		if (itemsLayout == null) {
			if (textWidth == 0) {
				calculateWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(textWidth, labelWidth);
			}
		}

		if (textWidth > 0) {
			canvas.save();
			canvas.translate(10, -padding);
			drawItems(canvas);
			drawItemLabels(canvas);
			canvas.restore();
		}

		drawCenterDrawable(canvas);
		drawShadows(canvas);

	}

	/**
	 * Measure the control size
	 * 
	 * @param widthMeasureSpec
	 *            the control width measure spec
	 * @param heightMeasureSpec
	 *            the control height measure spec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Must come before calculateHeight, which needs the itemsLayout built by calculateWidth.
		widthSize = calculateWidth(widthSize, widthMode );
		int height;

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = calculateHeight(itemsLayout);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(widthSize, height);

	}

	/**
	 * Handles touch event
	 * 
	 * @param event
	 *            the motion event
	 * @return always true
	 */ 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getAdapter() != null) {
			// The event is always consumed. Snapping happens on ACTION_UP only when the gesture
			// detector did not handle it.
			if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
				snapToItem();
			}
		}
		return true;
	}

}
