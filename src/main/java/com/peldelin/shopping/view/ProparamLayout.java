/*
 * LinearLayout that is handed to one of three adapter types and holds item click and long-click
 * listeners. Each setAdapter overload only passes this layout to the adapter's setListView, so
 * what fills the layout is decided on the adapter side. The listener fields are plain holders:
 * code holding this layout sets them and reads them back with the getters, and both may stay null.
 */
package com.peldelin.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldelin.shopping.adapter.OrdermiddleAdapter;
import com.peldelin.shopping.adapter.ProParamsAdapter;
import com.peldelin.shopping.adapter.ProParamsCarAdapter;

public class ProparamLayout extends LinearLayout {


	public ProparamLayout(Context context) {
		super(context);
	}

	public ProparamLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ProparamLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(ProParamsAdapter adapter) {
		// The adapter is not kept here, so calling setAdapter again just gives another adapter
		// this same layout; a null adapter throws NullPointerException.
		adapter.setListView(this);

	}
	public void setAdapter(ProParamsCarAdapter adapter) {
		adapter.setListView(this);

	}
	public void setAdapter(OrdermiddleAdapter adapter) {
		adapter.setListView(this);

	}

	/**
	 * 监听事件
	 */
	// Item点击事件
	public interface OnItemClickListener {

		void onItemClick(int position);
	}

	// Item点击事件变量
	private OnItemClickListener itemClickListener;

	public OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	// Item长按事件
	public interface OnItemLongClickListener {

		void onItemLongClick(int position);
	}

	// Item长按事件变量
	private OnItemLongClickListener itemLongClickListener;

	public OnItemLongClickListener getItemLongClickListener() {
		return itemLongClickListener;
	}

	public void setItemLongClickListener(
			OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}
}
