/*
 * A ViewGroup that places its children as equal squares, three per row, with a density-scaled gap
 * between cells. setImagesData rebuilds the children as one Glide-loaded ImageView per url, and
 * each tap opens BaseUtil.imageBrowser on the same list at that image's index. onMeasure and
 * onLayout both take the cell side from cellSize, so measured and laid-out cells agree.
 */
package com.peldelin.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;
import com.peldelin.shopping.util.BaseUtil;

import java.util.List;

/**
 * A comment's pictures as square cells, three to a row; a tap opens them in the image browser
 * at the tapped one.
 */
public class ImgGridlayout extends ViewGroup {

	private static final int COLUMNS = 3;
	private int spacing;

	public ImgGridlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (4 * getResources().getDisplayMetrics().density);
	}

	public void setImagesData(final List<String> urls) {
		// Old cells are cleared first so repeated calls don't stack images; null leaves the grid
		// empty.
		removeAllViews();
		if (urls == null) {
			return;
		}
		for (int i = 0; i < urls.size(); i++) {
			// A final copy of i lets each click listener capture its own cell's index.
			final int index = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(getContext()).load(urls.get(i)).placeholder(R.mipmap.place_icon)
					.error(R.mipmap.place_icon).into(imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseUtil.imageBrowser(getContext(), index, urls);
				}
			});
			addView(imageView);
		}
	}

	private int cellSize(int width) {
		// Width minus padding and two gaps, split three ways: width 320, no padding and spacing 8
		// give (320 - 16) / 3 = 101. The clamp keeps a tiny width from producing a negative cell.
		return Math.max(0, width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		// Rows round up, so 4 images give (4 + 2) / 3 = 2 rows, and with cell 101 and spacing 8
		// the height is 2 * 101 + 8 = 210 plus vertical padding.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
		setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			// With cell 101 and spacing 8, index 4 falls in column 1 of row 1, at paddingLeft +
			// 109 and paddingTop + 109.
			int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
			int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}
}
