/*
 * Generic RecyclerView adapter for lists that use one item layout. Each holder is inflated from
 * mLayoutId, and each bind passes the item at that position to the subclass's convert. Clicks on a
 * row go to an optional listener with the row's current position. mDatas is kept by reference, so
 * a caller that changes that list must call the adapter's notify methods itself.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器，子类在 convert 中填充每一项
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnRecyclerViewItemClickListener onItemClickListener;

    public RecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is never consulted.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
        // A new click listener is set on every bind, replacing the one left from the holder's
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以点击时的位置为准，列表变动后仍指向正确的项
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row is no longer in the adapter, for example while a
                // removed item is still animating out; such clicks are dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows nothing instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(BaseViewHolder hepler, T item);
}
