/*
 * Shows search results in a RecyclerView, one row per GroupInfo with image, title, sales count,
 * current price and a struck-through original price. The item list, inflater and click wiring come
 * from BaseRecyclerAdapter. Rows are created from the search_result layout, and ButterKnife finds
 * their views for ResultViewHolder.
 */
package com.peldelin.shopping.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;
import com.peldelin.shopping.bean.GroupInfo;

public class SearchResultAdapter extends BaseRecyclerAdapter<GroupInfo,SearchResultAdapter.ResultViewHolder> {

    public SearchResultAdapter(LayoutInflater mInflater) {
        super(mInflater);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ResultViewHolder(mInflater.inflate(R.layout.search_result,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder viewHolder, int position) {
        GroupInfo groupInfo = getItem(position);
        Glide.with(mInflater.getContext()).load(groupInfo.getImage()).into(viewHolder.proListItemIcon);
        viewHolder.proListItemPronameTv.setText(groupInfo.getTitle());
        viewHolder.proListItemPronumTv.setText("销量：" + groupInfo.getSales_num());
        viewHolder.proListItemPriceTv.setText("￥ " + groupInfo.getPrice());
        viewHolder.proListItemSalesPriceTv.setText("原价：" + groupInfo.getOriginal_price());
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
        // original price is crossed out each time a recycled holder is bound.
        viewHolder.proListItemSalesPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Called on each bind with the current position, since a recycled holder shows a different
        // item each time.
        setOnItemClickListener(viewHolder,position);
    }

   static class ResultViewHolder extends RecyclerView.ViewHolder{

       @BindView(R.id.pro_list_item_icon)
       ImageView proListItemIcon;
       @BindView(R.id.pro_list_item_proname_tv)
       TextView proListItemPronameTv;
       @BindView(R.id.pro_list_item_pronum_tv)
       TextView proListItemPronumTv;
       @BindView(R.id.pro_list_item_price_tv)
       TextView proListItemPriceTv;
       @BindView(R.id.pro_list_item_sales_price_tv)
       TextView proListItemSalesPriceTv;

       public ResultViewHolder(View itemView) {
           super(itemView);
           // Fills the @BindView fields from itemView; they are null until this runs.
           ButterKnife.bind(this,itemView);
       }
   }
}
