/*
 * RecyclerView holder that caches findViewById lookups per view id. It loads image URLs into its
 * child ImageViews with Glide, showing the same placeholder icon while loading and on failure.
 */
package com.peldelin.shopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;

/**
 * RecyclerAdapter 的条目，缓存按 id 找到的子 View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The first call for an id searches the item's view tree and stores the result. Later calls
     * for that id read the SparseArray, which matters because convert runs on every rebind.
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * 用 Glide 加载网络图片到 id 对应的 ImageView
     */
    public void setImageUrl(int viewId, String url) {
        // Throws ClassCastException if the id does not name an ImageView in this item.
        ImageView imageView = (ImageView) getView(viewId);
        Glide.with(itemView.getContext()).load(url).placeholder(R.mipmap.place_icon).error(R.mipmap.place_icon).into(imageView);
    }
}
