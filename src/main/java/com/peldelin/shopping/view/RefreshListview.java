package com.peldelin.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a "加载更多" footer. A scroll ending at the footer (auto load) or a tap on it asks the
 * listener for the next page; a pull down at the top asks for a refresh when that is enabled.
 * The owner ends a load by calling show() or hide() on the footer once the page has arrived.
 */
public class RefreshListview extends ListView implements AbsListView.OnScrollListener {

	public interface IListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The footer: show() offers the next page, hide() says there is no more.
	 */
	public class FooterLayout extends LinearLayout {

		private TextView hintTv;

		FooterLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			hintTv = new TextView(context);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			hintTv.setPadding(0, pad, 0, pad);
			hintTv.setText("加载更多");
			addView(hintTv);
			hintTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
		}

		public void show() {
			loading = false;
			hintTv.setText("加载更多");
			hintTv.setVisibility(pullLoadEnable ? VISIBLE : GONE);
		}

		public void hide() {
			loading = false;
			hintTv.setVisibility(GONE);
		}

		boolean isOffered() {
			return hintTv.getVisibility() == VISIBLE;
		}
	}

	private FooterLayout footerLayout;
	private IListViewListener listViewListener;
	private boolean pullLoadEnable;
	private boolean autoLoadEnable;
	private boolean pullRefreshEnable;
	private boolean loading;
	private float downY = -1;

	public RefreshListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerLayout = new FooterLayout(context);
		footerLayout.hide();
		// Not selectable, so item clicks only ever report the adapter's rows.
		addFooterView(footerLayout, null, false);
		super.setOnScrollListener(this);
	}

	public FooterLayout getFrooterLayout() {
		return footerLayout;
	}

	public void setListViewListener(IListViewListener listener) {
		listViewListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			footerLayout.hide();
		}
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	private void loadMore() {
		if (loading || !pullLoadEnable || !footerLayout.isOffered() || listViewListener == null) {
			return;
		}
		loading = true;
		footerLayout.hintTv.setText("正在加载...");
		listViewListener.onLoadMore();
	}

	/**
	 * Auto load follows the user's scrolling only: when a scroll comes to rest with the footer in
	 * view. Layout passes alone never load, so a short page can't start a chain of loads.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (autoLoadEnable && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A pull of a fifth of the list's height, starting with the first row at the top.
				boolean atTop = getFirstVisiblePosition() == 0
						&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
				if (pullRefreshEnable && listViewListener != null && downY >= 0 && atTop
						&& ev.getY() - downY > getHeight() / 5) {
					listViewListener.onRefresh();
				}
				downY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
