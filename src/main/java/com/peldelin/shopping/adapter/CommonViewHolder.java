/*
 * Row holder for CommonAdapter. The constructor inflates one row from a layout id, and getView
 * caches child lookups by id so repeated binds skip findViewById. setImageUrl loads a URL into a
 * child ImageView with Glide, using the same placeholder while loading and on error.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;

/**
 * CommonAdapter 的条目：按 layoutId 加载一行，并缓存按 id 找到的子 View
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    private Context mContext;

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mContext = context;
        // attachToRoot is false, so the row is not added to parent here; the parent's layout
        // params still apply to it, and the adapter returns getconvertView as the row.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public View getconvertView() {
        return mConvertView;
    }

    /**
     * The first lookup for an id searches the inflated row; later lookups for that id read the
     * cache.
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * 用 Glide 加载网络图片到 id 对应的 ImageView
     */
    public void setImageUrl(int viewId, String url) {
        // The context given at construction is used for Glide, so image loads follow that context.
        ImageView imageView = (ImageView) getView(viewId);
        Glide.with(mContext).load(url).placeholder(R.mipmap.place_icon).error(R.mipmap.place_icon).into(imageView);
    }
}
