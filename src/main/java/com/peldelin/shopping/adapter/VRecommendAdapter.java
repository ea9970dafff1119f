/*
 * Binds each recommended GroupInfo to its row by loading the item's image URL into the
 * pro_list_item_v_iconiv view; layout, data and holder come from RecyclerAdapter.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;

import com.peldelin.shopping.R;
import com.peldelin.shopping.bean.GroupInfo;

import java.util.List;

public class VRecommendAdapter extends RecyclerAdapter<GroupInfo> {

    public VRecommendAdapter(Context context, int layoutId, List<GroupInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(BaseViewHolder hepler, GroupInfo item) {
        hepler.setImageUrl(R.id.pro_list_item_v_iconiv,item.getImage());
    }
}
