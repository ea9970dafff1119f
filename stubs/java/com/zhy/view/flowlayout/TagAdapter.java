/*
 * Stand-in for the flowlayout library (com.zhy.view.flowlayout), which cannot be had here: the list of
 * tags that a TagFlowLayout shows, one view a tag.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** The view of the tag at position; t is getItem(position). */
    public abstract View getView(FlowLayout parent, int position, Object t);
}
