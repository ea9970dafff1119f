/*
 * Builds three centred, density-padded TextViews in a horizontal row (minus, a number starting at
 * "1", plus) and exposes each one through a getter. The view keeps no count of its own and sets no
 * click handling.
 */
package com.peldelin.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "−  n  +" quantity row; the owner sets the number and the clicks of the two buttons.
 */
public class NumView extends LinearLayout {

	private TextView mIvReduce;
	private TextView mTvNum;
	private TextView mIvAdd;

	public NumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mIvReduce = cell(context, "-");
		mTvNum = cell(context, "1");
		mIvAdd = cell(context, "+");
	}

	private TextView cell(Context context, String text) {
		TextView tv = new TextView(context);
		// The padding is 8dp on the sides and 4dp top and bottom; at density 2.0 that is 16 px and
		// 8 px.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad / 2, pad, pad / 2);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		// Each cell is added as it is built, so the order of the calls in the constructor fixes
		// the order on screen.
		addView(tv);
		return tv;
	}

	public TextView getmIvReduce() {
		return mIvReduce;
	}

	public TextView getmTvNum() {
		return mTvNum;
	}

	public TextView getmIvAdd() {
		return mIvAdd;
	}
}
