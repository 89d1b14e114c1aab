package com.braterex.service.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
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

import com.braterex.service.R;
import com.braterex.service.common.util.DeviceInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 数字滚轮控件
 */
public class WheelView extends View {
	/** Scrolling duration */
	private static final int SCROLL_DURATION = 400;

	private static final int REMEASURE_FLAG = 1;
	/** Dimmed color */
	private static final int DIM_TEXT_COLOR = 0xF0000000;

	/** Text color */
	private static final int COLOR_BLACK = 0xff000000;

	/** Additional height for items layout */
	private static final int LINE_SPACING = 15;

	/** Left and right padding value */
	private static final int TEXT_PADDING = 10;

	/** Additional width for label layout */
	private static final int LABEL_MARGIN = 8;

	/** Additional width for items layout */
	private static final int SHADOW_MARGIN = 10;

	/** Default count of visible items */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	/** Wheel Values */
	int currentItem = 0;

	/**
	 * Static, so one value is shared by every WheelView. For example, at density 2.0 it is 32 px
	 * and ITEM_GAP is 32 / 5 = 6 px.
	 */
	private static int TEXT_SIZE = (int) (16 * DeviceInfo.getScreenDensity());

	/** Blank Space */
	private static int ITEM_GAP = TEXT_SIZE / 5;

	private int itemsWidth = 0;
	private int labelWidth = 0;

	// Count of visible items
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;

	// Item height
	private int cachedItemHeight = 0;

	// Adapters
	WheelAdapter adapter = null;

	// Scrolling
	/** Scrolling offset */
	int scrollOffset;
	/** Last scroller position */
	int lastScrollOffset;
	/** Wheel scrolled flag */
	boolean isScrollingPerformed;
	/** 是否控制滚轮控件的循环 */
	boolean cyclic = false;

	/** 声明Scroller对象 */
	Scroller scroller;

	// Listeners
	private List<WheelChangedListener> changingListeners = new LinkedList<WheelChangedListener>();
	private List<WheelScrollListener> scrollingListeners = new LinkedList<WheelScrollListener>();

	/** Gradient value */
	private static final int[] GRADIENT_COLORS = { 0xff111111,
			0x00AAAAAA, 0x00AAAAAA };

	// Shadows drawables
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	/** 判断手势方向 */
	private GestureDetector gestureDetector; // 滚动手势事件监听类
	/** Current value & label text */
	private String label;
	private Drawable centerDrawable;

	// Text layouts
	private StaticLayout itemsLayout;
	private StaticLayout labelLayout;
	private StaticLayout currentItemLayout;

	// Text paints
	private TextPaint itemPaint;
	private TextPaint labelPaint;

	// 滑动监听
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		// A touch during a fling or justify animation stops the scroller and drops queued
		// animation steps, so the wheel holds where the finger landed.
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				clearMessages();
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// startScrolling must run first so scrollBy sees isScrollingPerformed and keeps the
			// overscroll past the ends. distanceY is the previous minus the current position, so
			// it is negated to move the content with the finger.
			startScrolling();
			scrollBy((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Only mostly vertical flings start an animation. The scroller starts at Y 0 because
			// the handler treats lastScrollOffset as the previous absolute Y.
			if (Math.abs(velocityX) < Math.abs(velocityY)) {
				lastScrollOffset = 0;
				scroller.fling(0, lastScrollOffset, 0, (int) -velocityY / 2, 0,
						0, -32767, 32767);
				setNextMessage(MESSAGE_SMOOTH_SCROLL);
			}
			return true;
		}
	};

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	/**
	 * Initializes class data
	 * 
	 * @param context
	 */
	private void initData(Context context) {
		// With long press enabled, GestureDetector stops reporting scrolls after a finger rests,
		// so holding and then dragging would not move the wheel.
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	/**
	 * Gets wheel adapter
	 * 
	 * @return the adapter
	 */
	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets wheel adapter
	 * 
	 * @param adapter
	 *            the new wheel adapter
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		resetLayouts();
		invalidate();
	}

	/**
	 * Sets the Interpolator.
	 * 
	 * @param newInterpolator
	 *            the Interpolator.
	 */
	public void setInterpolator(Interpolator newInterpolator) {
		scroller.forceFinished(true);
		// The old scroller is discarded, so any animation running on it is stopped first.
		scroller = new Scroller(getContext(), newInterpolator);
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
	 * Sets count of visible items
	 * 
	 * @param count
	 *            the new count
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	/**
	 * Gets label
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets label
	 * 
	 * @param newLabel
	 *            the label to set
	 */
	public void setLabel(String newLabel) {
		// Clearing labelLayout makes buildLayouts create a layout for the new text; an unchanged
		// label keeps the existing layout.
		if (label == null || !label.equals(newLabel)) {
			label = newLabel;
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
	public void addChangingListener(WheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Removes wheel changing listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeChangingListener(WheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	/**
	 * Notifies changing listeners
	 * 
	 * @param oldValue
	 *            the old wheel value
	 * @param newValue
	 *            the new wheel value
	 */
	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (WheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Adds wheel scrolling listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Removes wheel scrolling listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeScrollingListener(WheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	/**
	 * Notifies listeners about starting scrolling
	 */
	protected void notifyScrollingStarted() {
		for (WheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	/**
	 * Notifies listeners about ending scrolling
	 */
	protected void notifyScrollingFinished() {
		for (WheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * Gets current value
	 * 
	 * @return the current value
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item, animated or not. Does nothing when index is wrong.
	 * 
	 * @param index
	 *            the item index
	 * @param animated
	 *            the animation flag
	 */
	public void setCurrentItemAnimated(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// In cyclic mode out-of-range indexes wrap. With 10 items, -3 becomes 7 and 23 becomes 3.
		if (index < 0 || index >= adapter.getItemsCount()) {
			if (cyclic) {
				while (index < 0) {
					index += adapter.getItemsCount();
				}
				index %= adapter.getItemsCount();
			} else {
				return;
			}
		}
		if (index != currentItem) {
			if (animated) {
				// Only the distance is passed; currentItem changes later, inside scrollBy, as the
				// offset crosses item heights.
				smoothScrollTo(index - currentItem, SCROLL_DURATION);
			} else {
				// resetLayouts also zeroes scrollOffset; scrollBy saves and reapplies its offset
				// around this call.
				resetLayouts();

				int old = currentItem;
				currentItem = index;

				notifyChangingListeners(old, currentItem);

				invalidate();
			}
		}
	}

	/**
	 * Sets the current item w/o animation. Does nothing when index is wrong.
	 * 
	 * @param index
	 *            the item index
	 */
	public void setCurrentItem(int index) {
		setCurrentItemAnimated(index, false);
	}

	/**
	 * Tests if wheel is cyclic. That means before the 1st item there is shown
	 * the last one
	 * 
	 * @return true if wheel is cyclic
	 */
	public boolean isCyclic() {
		return cyclic;
	}

	/**
	 * Set wheel cyclic flag
	 * 
	 * @param cyclic
	 *            the flag to set
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;

		invalidate();
		resetLayouts();
	}

	/**
	 * Invalidates layouts
	 */
	private void resetLayouts() {
		// labelLayout and the cached widths are kept, so onDraw can rebuild the item layouts with
		// buildLayouts alone.
		itemsLayout = null;
		currentItemLayout = null;
		scrollOffset = 0;
	}

	/**
	 * Initializes resources
	 */
	private void initPaintsAndDrawables() {
		if (itemPaint == null) {
			itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			itemPaint.setTextSize(TEXT_SIZE);
		}

		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG);
			labelPaint.setTextSize(TEXT_SIZE);
			labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xffc0c0c0);
		}

		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(
					R.drawable.wheel_val);
		}

		if (topShadow == null) {
			topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					GRADIENT_COLORS);
		}

		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
					GRADIENT_COLORS);
		}

		setBackgroundResource(R.drawable.wheel_bg);
	}

	/**
	 * Calculates desired height for layout
	 * 
	 * @param layout
	 *            the source layout
	 * @return the desired layout height
	 */
	private int computeContentHeight(Layout layout) {
		if (layout == null) {
			return 0;
		}
		// The two gaps hidden by the draw-time shift and the extra line spacing are removed. For
		// example, with 40 px items, 5 visible and a 6 px gap: 200 - 12 - 15 = 173 px.
		return Math.max(
				getItemHeight() * visibleItems - ITEM_GAP * 2 - LINE_SPACING,
				getSuggestedMinimumHeight());
	}

	/**
	 * Returns text item by index
	 * 
	 * @param index
	 *            the item index
	 * @return the item or null
	 */
	private String getItemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}

		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (cyclic) {
				while (index < 0) {
					index += count;
				}
				index %= count;
			} else {
				// A null result leaves an empty line in buildItemsText, so rows past the ends keep
				// their positions.
				return null;
			}
		}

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
		// One more row on each side than are shown fills rows that are partly scrolled in. Five
		// visible items give 7 lines, with no trailing newline. At rest the centre line is left
		// empty because currentItemLayout draws it.
		int addItems = visibleItems / 2 + 1;

		for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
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

	/**
	 * Returns the max item length that can be present
	 * 
	 * @return the max length
	 */
	private int getMaxTextLength() {
		WheelAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}

		// A positive adapter value wins. Otherwise the longest text from currentItem -
		// visibleItems / 2 up to currentItem + visibleItems - 1 is used, clamped to the adapter's
		// range.
		int adapterLength = adapter.getMaxTextLength();
		if (adapterLength > 0) {
			return adapterLength;
		}

		String maxText = null;
		int addItems = visibleItems / 2;
		for (int i = Math.max(currentItem - addItems, 0); i < Math.min(
				currentItem + visibleItems, adapter.getItemsCount()); i++) {
			String text = adapter.getItem(i);
			if (text != null
					&& (maxText == null || maxText.length() < text.length())) {
				maxText = text;
			}
		}

		return maxText != null ? maxText.length() : 0;
	}

	/**
	 * Returns height of wheel item
	 * 
	 * @return the item height
	 */
	final int getItemHeight() {
		if (cachedItemHeight != 0) {
			return cachedItemHeight;
		}

		if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			cachedItemHeight = itemsLayout.getLineTop(2)
					- itemsLayout.getLineTop(1);
			return cachedItemHeight;
		}
		return getHeight() / visibleItems;
	}

	/**
	 * Calculates control width and creates text layouts
	 * 
	 * @param widthSize
	 *            the input layout width
	 * @param mode
	 *            the layout mode
	 * @return the calculated control width
	 */
	private int measureWidth(int widthSize, int mode) {
		int width;

		// Initialize resources
		initPaintsAndDrawables();

		// Calculate width
		int maxLength = getMaxTextLength();
		if (maxLength > 0) {
			// Every character is counted at the width of one full-width character. For example, 4
			// characters of 32 px plus SHADOW_MARGIN gives 138 px.
			float textWidth = FloatMath.ceil(Layout.getDesiredWidth("一",
					itemPaint));
			itemsWidth = (int) (maxLength * textWidth);
		} else {
			itemsWidth = 0;
		}
		itemsWidth += SHADOW_MARGIN; // make it some more

		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label,
					labelPaint));
		}

		boolean recalculate = false;
		// When the width is imposed, or the available width is smaller than needed, the space is
		// split between items and label below.
		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
			recalculate = true;
		} else {
			width = itemsWidth + labelWidth + 2 * TEXT_PADDING;
			if (labelWidth > 0) {
				width += LABEL_MARGIN;
			}

			// Check against our minimum width
			width = Math.max(width, getSuggestedMinimumWidth());

			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
				recalculate = true;
			}
		}

		if (recalculate) {
			// recalculate width
			int pureWidth = width - LABEL_MARGIN - TEXT_PADDING * 2;
			if (pureWidth <= 0) {
				itemsWidth = labelWidth = 0;
			}
			if (labelWidth > 0) {
				double newWidthItems = (double) itemsWidth * pureWidth
						/ (itemsWidth + labelWidth);
				itemsWidth = (int) newWidthItems;
				labelWidth = pureWidth - itemsWidth;
			} else {
				itemsWidth = pureWidth + LABEL_MARGIN;
			}
		}

		// A non-positive items width builds no layouts, so onDraw skips the text and
		// computeContentHeight returns 0.
		if (itemsWidth > 0) {
			buildLayouts(itemsWidth, labelWidth);
		}

		return width;
	}

	/**
	 * Creates layouts
	 * 
	 * @param widthItems
	 *            width of items layout
	 * @param widthLabel
	 *            width of label layout
	 */
	private void buildLayouts(int widthItems, int widthLabel) {
		// increaseWidthTo can only widen a layout, so a narrower target needs a new one. A reused
		// layout keeps its old text until resetLayouts clears it.
		if (itemsLayout != null && itemsLayout.getWidth() <= widthItems) {
			itemsLayout.increaseWidthTo(widthItems);
		} else {
			itemsLayout = new StaticLayout(buildItemsText(isScrollingPerformed),
					itemPaint,
					widthItems,
					widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, LINE_SPACING,
					false);
		}

		// While scrolling, the centre item is part of itemsLayout and this separate layout is
		// dropped. At rest it is drawn on its own with labelPaint.
		if (!isScrollingPerformed
				&& (currentItemLayout == null || currentItemLayout.getWidth() > widthItems)) {
			String text = getAdapter() != null ? getAdapter().getItem(currentItem)
					: null;
			if (text == null) {
				text = "";
			}
			currentItemLayout = new StaticLayout(text, labelPaint, widthItems,
					widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE
							: Layout.Alignment.ALIGN_CENTER, 1, LINE_SPACING,
					false);
		} else if (isScrollingPerformed) {
			currentItemLayout = null;
		} else {
			currentItemLayout.increaseWidthTo(widthItems);
		}

		if (widthLabel > 0) {
			if (labelLayout != null && labelLayout.getWidth() <= widthLabel) {
				labelLayout.increaseWidthTo(widthLabel);
			} else {
				labelLayout = new StaticLayout(label, labelPaint, widthLabel,
						Layout.Alignment.ALIGN_NORMAL, 1, LINE_SPACING, false);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = measureWidth(widthSize, widthMode);

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = computeContentHeight(itemsLayout);

			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layouts may have been reset since the last measure. They are rebuilt from the cached
		// widths, or from a full measure at the current width if those widths are zero.
		if (itemsLayout == null) {
			if (itemsWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(itemsWidth, labelWidth);
			}
		}

		if (itemsWidth > 0) {
			canvas.save();
			// Skip padding space and hide a part of top and bottom items
			canvas.translate(TEXT_PADDING, -ITEM_GAP);
			drawItems(canvas);
			drawLabel(canvas);
			canvas.restore();
		}

		// Drawn after the text so the centre highlight and shadows lie over it.
		drawCenterDrawable(canvas);
		drawShadows(canvas);
	}

	/**
	 * Draws shadows on top and bottom of control
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	private void drawShadows(Canvas canvas) {
		// Each shadow covers one row's height at its edge.
		topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
		topShadow.draw(canvas);

		bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems,
				getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	/**
	 * Draws label
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	private void drawLabel(Canvas canvas) {
		labelPaint.setColor(DIM_TEXT_COLOR);
		labelPaint.drawableState = getDrawableState();

		Rect bounds = new Rect();
		// drawItems shifts the layout up by one line. Line visibleItems / 2 of the unshifted
		// layout therefore marks the top of the centre row, where the centre line lands after the
		// shift.
		itemsLayout.getLineBounds(visibleItems / 2, bounds);

		if (labelLayout != null) {
			canvas.save();
			canvas.translate(itemsLayout.getWidth() + LABEL_MARGIN, bounds.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}

		if (currentItemLayout != null) {
			canvas.save();
			// The current item moves with scrollOffset; the label stays fixed.
			canvas.translate(0, bounds.top + scrollOffset);
			currentItemLayout.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Draws items
	 * 
	 * @param canvas
	 *            the canvas for drawing
	 */
	private void drawItems(Canvas canvas) {
		canvas.save();

		int top = itemsLayout.getLineTop(1);
		canvas.translate(0, -top + scrollOffset);

		itemPaint.setColor(COLOR_BLACK);
		itemPaint.drawableState = getDrawableState();
		itemsLayout.draw(canvas);

		canvas.restore();
	}

	/**
	 * Draw drawable in center
	 * 
	 * @param canvas
	 *            The commond painting canvas
	 * */
	private void drawCenterDrawable(Canvas canvas) {
		int centre = getHeight() / 2;
		int offset = getItemHeight() / 2;
		centerDrawable.setBounds(0, centre - offset, getWidth(), centre
				+ offset);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WheelAdapter adapter = getAdapter();
		// Without an adapter every event is consumed and ignored.
		if (adapter == null) {
			return true;
		}

		// On a release the detector did not handle, the wheel is justified. A handled fling
		// instead ends through the animation messages.
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			finishScrolling();
		}
		return true;
	}

	/**
	 * Scrolls the wheel
	 * 
	 * @param delta
	 *            the scrolling value
	 */
	void scrollBy(int delta) {

		scrollOffset += delta;

		// Integer division truncates toward zero. With 40 px items and an offset of +95, count is
		// 2, pos is currentItem - 2, and 15 px remain.
		int count = scrollOffset / getItemHeight();

		int pos = currentItem - count;
		if (cyclic && adapter.getItemsCount() > 0) {
			while (pos < 0) {
				pos += adapter.getItemsCount();
			}
			pos %= adapter.getItemsCount();
		} else if (isScrollingPerformed) {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= adapter.getItemsCount()) {
				count = currentItem - adapter.getItemsCount() + 1;
				pos = adapter.getItemsCount() - 1;
			}
		} else {
			pos = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
		}

		// setCurrentItemAnimated zeroes scrollOffset through resetLayouts, so the offset is saved
		// here and the crossed items are subtracted afterwards.
		int offset = scrollOffset;
		if (pos != currentItem) {
			setCurrentItemAnimated(pos, false);
		} else {
			invalidate();
		}

		// update offset
		scrollOffset = offset - getItemHeight() * count;

		// Keeps the offset between one and two view heights. With a 200 px height, 450 becomes
		// 250.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}

	/**
	 * The handler uses the looper of the thread that constructs the view.
	 */
	private final int MESSAGE_SMOOTH_SCROLL = 0;
	private final int MESSAGE_FINISH_SCROLL = 1;

	/**
	 * 创建并执行动画
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 判断并设置消息的类型
			switch (msg.what) {
			case MESSAGE_SMOOTH_SCROLL:
				if (scroller.computeScrollOffset()) {
					// The scroller reports absolute Y, but scrollBy needs a delta. A rising Y moves
					// the content up, as onFling's negated velocity expects. lastScrollOffset
					// briefly holds the delta, then the new Y. For example, 120 to 150 scrolls by -30.
					int offset = scroller.getCurrY();
					lastScrollOffset = lastScrollOffset - offset;
					scrollBy(lastScrollOffset);
					lastScrollOffset = offset;
					setNextMessage(MESSAGE_SMOOTH_SCROLL);
				} else {
					// The wheel is justified onto the nearest item; that animation ends here again
					// and then stops.
					finishScrolling();
				}
				break;
			case MESSAGE_FINISH_SCROLL:
				stopScrolling();
				break;
			}
		}
	};

	/**
	 * Set next message to queue. Clears queue before.
	 * 
	 * @param messageType
	 *            the message to set
	 */
	final void setNextMessage(int messageType) {
		// At most one animation message is pending at any time.
		clearMessages();
		handler.sendEmptyMessage(messageType);
	}

	/**
	 * Clears messages from queue
	 */
	final void clearMessages() {
		handler.removeMessages(MESSAGE_SMOOTH_SCROLL);
		handler.removeMessages(MESSAGE_FINISH_SCROLL);
	}

	/**
	 * Justifies wheel
	 */
	final void finishScrolling() {
		if (adapter != null) {
			lastScrollOffset = 0;
			int offset = scrollOffset;
			int itemHeight = getItemHeight();
			// A positive offset has the previous item nearer the centre, a negative one the next.
			boolean ok = (offset > 0 ? (currentItem > 0)
					: (currentItem < adapter.getItemsCount() - 1));
			// More than half an item past centre moves the target by one item the other way. With
			// 40 px items, 25 becomes 25 - 41 = -16.
			if ((cyclic || ok) && Math.abs((float) offset) > (itemHeight / 2f)) {
				if (offset < 0)
					offset += itemHeight + 1;
				else
					offset -= itemHeight + 1;
			}
			// Offsets within 1 px count as aligned.
			if (Math.abs(offset) > 1) {
				scroller.startScroll(0, 0, 0, offset, SCROLL_DURATION);
				setNextMessage(MESSAGE_SMOOTH_SCROLL);
			} else {
				stopScrolling();
			}
		}
	}

	/**
	 * Starts scrolling
	 */
	final void startScrolling() {
		// Listeners hear one start per scroll session, however many scroll events arrive.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			notifyScrollingStarted();
		}
	}

	/**
	 * Finishes scrolling
	 */
	void stopScrolling() {
		if (isScrollingPerformed) {
			notifyScrollingFinished();
			isScrollingPerformed = false;
		}

		// Layouts are reset even when no scroll was active, so the resting centre item is rebuilt.
		resetLayouts();
		invalidate();
	}

	/**
	 * 控制滚轮滚动
	 * 
	 * @param itemsToScroll
	 *            滚动的条目数
	 * @param time
	 *            滚动时间
	 */
	public void smoothScrollTo(int itemsToScroll, int time) {
		scroller.forceFinished(true);
		lastScrollOffset = scrollOffset;
		// The animation starts from the current offset. For 3 items of 40 px at offset 10, it runs
		// from 10 by 110 to 120.
		final int offset = itemsToScroll * getItemHeight();

		scroller.startScroll(0, lastScrollOffset, 0, offset - lastScrollOffset, time);
		setNextMessage(MESSAGE_SMOOTH_SCROLL);
		startScrolling();
	}
	
	public void setSize(int size){
		// Affects every WheelView. Paints already created keep the old size, because their text
		// size is set only when they are first created.
		TEXT_SIZE = size;
		ITEM_GAP = TEXT_SIZE / 5;
	}
}
