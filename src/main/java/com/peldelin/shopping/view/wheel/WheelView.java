/*
 * A custom View that draws an adapter's items as rows twice TEXT_SIZE tall, centred on the
 * selected one, and turns vertical drags into item changes. scrollOffset holds the drag distance:
 * whenever it passes half a row, step moves currentItem by one and takes a row off the offset.
 * Release or cancel resets the offset to zero. Every selection change goes through setCurrentItem,
 * which wraps or rejects the index and then notifies the listeners in the order they were added.
 */
package com.peldelin.shopping.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选项：显示当前项及其上下各两项，拖动时逐项切换，松手停在最近的一项；点按上下的项即选中它
 */
public class WheelView extends View {

	/** 文字大小（像素），行高为其两倍 */
	public static int TEXT_SIZE = 24;
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/**
	 * Listeners are called inside setCurrentItem, even mid-drag, so each row crossed fires its own
	 * callback; a listener added twice is called twice.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 内容相对当前项的拖动位移，向下为正，松手时归零 */
	private float scrollOffset;
	private float downY;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** TEXT_SIZE 不为正（如窄屏上按宽度缩放为 0）时按 24 计 */
	private int textSize() {
		return TEXT_SIZE > 0 ? TEXT_SIZE : 24;
	}

	private int itemHeight() {
		return textSize() * 2;
	}

	/** 换上新的选项后从第 0 项开始（调用方每次弹出选择器都重建适配器并从 0 开始） */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		// A new layout is needed because the measured width depends on the new adapter's longest
		// item.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 选中 index 项并通知监听；循环时下标取模，不循环时越界的下标不予理会。切换总是立即显示。
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// The double modulo keeps negative indexes in range: with 12 items, -1 becomes 11 and
			// 13 becomes 1.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		scrollOffset = 0;
		// Selecting the current item again only redraws and fires no listener.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private String itemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// A non-cyclic out-of-range index goes to the adapter unchanged, and ArrayWheelAdapter
			// answers null for it.
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = adapter == null ? 0 : adapter.getMaximumLength();
		// Each character is given a full text-size square, so 4 characters at 24 px ask for 96 px
		// plus padding.
		int width = chars * textSize() + getPaddingLeft() + getPaddingRight();
		// resolveSize lets the parent's spec cap or fix these sizes; the wanted height at
		// TEXT_SIZE 24 is 5 * 48 = 240 px.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		// Two lines one row apart frame the centre row as the selection band.
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		paint.setTextSize(textSize());
		Paint.FontMetrics fm = paint.getFontMetrics();
		// i runs from -3 to 3, one row past each visible edge, so a row sliding in during a drag
		// is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// Row i sits i rows from the centre, moved by the drag: with i = 1, h = 48 and offset
			// -10 it lands 38 px below centre.
			float y = centerY + i * h + scrollOffset;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// drawText takes a baseline, so shifting by half of ascent plus descent centres the
			// glyphs on y.
			canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		int h = itemHeight();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				if (getParent() != null) {
					// This keeps a scrolling parent from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// Returning true on down is what makes this view receive the move and up events
				// that follow.
				return true;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// 位移过半行即切到相邻项，位移随之减去一行
				while (scrollOffset > h / 2f && canStep(-1)) {
					scrollOffset -= h;
					step(-1);
				}
				while (scrollOffset < -h / 2f && canStep(1)) {
					scrollOffset += h;
					step(1);
				}
				// 不循环时到头不再拖出空白
				if (!canStep(-1)) {
					scrollOffset = Math.min(scrollOffset, 0);
				}
				if (!canStep(1)) {
					scrollOffset = Math.max(scrollOffset, 0);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// Movement under a quarter row counts as a tap, and the row is found from its
				// distance to the centre. With height 240 and h 48, a tap at y 200 gives (200 -
				// 120) / 48 = 1.67, which rounds to 2, two items down.
				if (Math.abs(event.getY() - downY) < h / 4f) {
					// 点按：选中所点的项
					setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / h));
				}
				// Any leftover drag is dropped at once, with no animation, so the wheel snaps to
				// currentItem.
				scrollOffset = 0;
				invalidate();
				return true;
			case MotionEvent.ACTION_CANCEL:
				scrollOffset = 0;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean canStep(int delta) {
		int next = currentItem + delta;
		// A cyclic wheel can always step; otherwise the neighbouring index must exist.
		return cyclic || (next >= 0 && next < adapter.getItemsCount());
	}

	/** 拖动中切换一项，保留当前位移 */
	private void step(int delta) {
		// setCurrentItem zeroes scrollOffset, but the caller has already taken a row off it, so
		// the value is saved and put back to keep the drag continuous.
		float offset = scrollOffset;
		setCurrentItem(currentItem + delta);
		scrollOffset = offset;
	}
}
