/*
 * Generic BaseAdapter base: it holds the item list and layout id, builds a CommonViewHolder on
 * each getView call and lets subclasses fill it in convert. addItem prepends a batch and
 * loadMoreItem appends one, each then refreshing the list.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用的Adapter
 *
 * @param <T>
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mDatas;
	private int layoutResId;

	public CommonAdapter(Context context, int layoutResId) {
		// Starts with an empty list that loadMoreItem and addItem fill.
		this(context, new ArrayList<T>(), layoutResId);
	}

	public CommonAdapter(Context context, List<T> datas, int layoutResId) {
		this.mContext = context;
		this.layoutResId = layoutResId;
		this.mDatas = datas;
	}

	@Override public int getCount() {
		return mDatas.size();
	}

	@Override public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView,
			ViewGroup parent) {
		// convertView is ignored, so every call builds a new holder and row.
		CommonViewHolder viewHolder = new CommonViewHolder(mContext,parent,
				layoutResId,position);
		T item = getItem(position);
		convert(viewHolder, item);
		return viewHolder.getconvertView();
	}
	/**
	 * 将新数据添加到列表前部
	 */
	public void addItem(List<T> list) {
		// Example: with mDatas [c, d] and list [a, b], list becomes [a, b, c, d], then mDatas is
		// emptied and refilled from it; the caller's list is changed too.
		list.addAll(mDatas);
		mDatas.removeAll(mDatas);
		mDatas.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * 加载更多
	 */
	public void loadMoreItem(List<T> list) {
		mDatas.addAll(list);
		notifyDataSetChanged();
	}
		public abstract void convert(CommonViewHolder holder, T item);
}
