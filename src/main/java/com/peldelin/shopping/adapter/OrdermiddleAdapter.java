/*
 * Builds order-item rows into a ProparamLayout container with no view recycling. The caller sets
 * the item list, binds the container with setListView, then calls notifyDataSetChanged, which
 * clears the container and inflates a fresh row per item through getView. Each row shows title,
 * price, image and a spec summary with quantity. Tapping a row passes that item's goods id and
 * warehouse id to IntentUtils.goTo for ProDetailActivity.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.ProDetailActivity;
import com.peldelin.shopping.R;
import com.peldelin.shopping.bean.OrderChid;
import com.peldelin.shopping.bean.ProParam;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.view.ProparamLayout;

import java.util.ArrayList;
import java.util.List;

public class OrdermiddleAdapter {

    private List<OrderChid> orderChids;

    private Context context;

    /**
     * Container the rows are added to; it stays null until setListView, and notifyDataSetChanged
     * throws while it is null.
     */
    private ProparamLayout commentListLayout;

    public OrdermiddleAdapter(Context context){
        this.context = context;
        orderChids = new ArrayList<OrderChid>();
    }

    public OrdermiddleAdapter(Context context, List<OrderChid> commentBeans)
    {
        this.context = context;
        setOrderChids(commentBeans);
    }

    public List<OrderChid> getOrderChids() {
        return orderChids;
    }

    /**
     * Stores the reference as given, null included; getCount and notifyDataSetChanged treat null
     * as an empty list.
     */
    public void setOrderChids(List<OrderChid> orderChids) {

        this.orderChids = orderChids;
    }

    public void setListView(ProparamLayout commentListLayout)
    {
        if(commentListLayout == null)
        {
            throw new IllegalArgumentException();
        }
        this.commentListLayout = commentListLayout;
    }

    public int getCount() {
        return orderChids == null ? 0 : orderChids.size();
    }

    /**
     * Returns null when no list is set; a position at or past the size throws
     * ArrayIndexOutOfBoundsException before the list is read.
     */
    public OrderChid getItem(int position) {
        if(orderChids == null)
        {
            return null;
        }
        if(position >= orderChids.size())
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        return orderChids.get(position);
    }

    public View getView(final int position) {
        View convertView = View.inflate(context, R.layout.order_list_item_h, null);
        TextView nameTv = (TextView) convertView.findViewById(R.id.pro_list_item_proname_tv);
        TextView price = (TextView) convertView.findViewById(R.id.pro_list_item_price_tv);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.pro_list_item_icon);
        TextView guige = (TextView) convertView.findViewById(R.id.pro_list_item_params);
        // param is final so the click listener below can capture it.
        final OrderChid param = orderChids.get(position);
        nameTv.setText(param.getGoods_title());
        price.setText("￥"+param.getGoods_price());

        Glide.with(context).load(param.getGoods_image()).placeholder(R.mipmap.place_icon).error(R.mipmap.place_icon).into(imageView);

        StringBuilder sb = new StringBuilder();
        List<ProParam> ls = param.getList();

        // The spec text, and with it the quantity, is set only when the item has a spec list;
        // otherwise the params view is left unchanged. Example: specs color/red and size/L with
        // num 2 give "color:red size:L   x2".
        if(ls!=null){
            for (int i=0;i<ls.size();i++){
                sb.append(ls.get(i).getGoods_spec());
                sb.append(":");
                sb.append(ls.get(i).getGoods_spec_child());
                sb.append(" ");
            }
            sb.append("  x").append(param.getNum());
            guige.setText(sb.toString());
        }
        // Each row gets its own listener holding that row's item, so the ids sent are those of the
        // tapped item.
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Bundle bundle = new Bundle();

              bundle.putString("proid",param.getGoods_id());
              bundle.putString("wid",param.getGoods_warehouse_id());
              IntentUtils.goTo(context, ProDetailActivity.class,bundle);
          }
        });
        return convertView;
    }

    public void notifyDataSetChanged(){
        if(commentListLayout == null)
        {
            throw new NullPointerException("listview is null, please bindListView first...");
        }
        // Rows are dropped and rebuilt on every call, so views from an earlier call are never
        // reused.
        commentListLayout.removeAllViews();
        if(orderChids!=null && orderChids.size()!=0)
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for(int i=0; i < orderChids.size(); i++)
            {
                View view = getView(i);
                if(view == null)
                {
                    throw new NullPointerException("listview item layout is null, please check getView()...");
                }
                // Each row is inserted at index i with full width and content height, keeping rows
                // in list order.
                commentListLayout.addView(view, i, layoutParams);
            }
        }
    }
}
