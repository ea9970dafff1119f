/*
 * Base RecyclerView adapter that holds a list of items, reports its size and wires optional item
 * clicks, leaving the creation and binding of holders to subclasses. setData replaces the list
 * reference and calls onSetDataCompleted, which by default redraws the whole list. Subclasses call
 * setOnItemClickListener from their binding code to attach clicks.
 */
package com.peldelin.shopping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<VIEWMODEL, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected String TAG = BaseRecyclerAdapter.class.getSimpleName();
    protected LayoutInflater mInflater;
    protected OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Held by reference, so clear() also empties the list the caller passed to setData.
     */
    protected List<VIEWMODEL> datas;
    protected Object tag;

    public BaseRecyclerAdapter(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setData(List<VIEWMODEL> datas) {
        this.datas = datas;

        onSetDataCompleted();
    }

    public List<VIEWMODEL> datas() {
        return datas;
    }

    protected void onSetDataCompleted() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    public VIEWMODEL getItem(int position) {
        // Returns null for a null or empty list, or when position is at or past the end.
        return datas != null && datas.size() > 0 && position < datas.size() ? datas.get(position) : null;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * A listener is attached only if one was registered before binding, and position is fixed at
     * bind time.
     */
    protected void setOnItemClickListener(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (onRecyclerViewItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewItemClickListener != null) {
                        // The parent passed on is the view group that holds the item view.
                        onRecyclerViewItemClickListener.onItemClick((ViewGroup) viewHolder.itemView.getParent(), viewHolder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);


    public void clear() {
        if (datas != null) {
            datas.clear();
            notifyDataSetChanged();
        }
    }
}
