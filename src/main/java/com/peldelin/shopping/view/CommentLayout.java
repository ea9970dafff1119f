package com.peldelin.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldelin.shopping.adapter.CommentAdapter;

/**
 * A vertical list of comment rows; CommentAdapter adds one row per comment on notifyDataSetChanged.
 */
public class CommentLayout extends LinearLayout {

	public CommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Hands this layout to the adapter through setListView; no adapter reference is kept here.
	 */
	public void setAdapter(CommentAdapter adapter) {
		adapter.setListView(this);
	}
}
