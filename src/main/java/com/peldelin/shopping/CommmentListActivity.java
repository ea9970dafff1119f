/*
 * Lists the goods of one order that still await a review and opens the comment screen for the
 * tapped item. The order arrives whole as a serialized OrderInfo, and its child list feeds a
 * CommonAdapter. Each row shows image, title, price with quantity, and the chosen spec parameters.
 * A tap resets the shared picture selection before passing the goods, order and spec identifiers
 * onward.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldelin.shopping.adapter.CommonAdapter;
import com.peldelin.shopping.adapter.CommonViewHolder;
import com.peldelin.shopping.adapter.ProParamsCarAdapter;
import com.peldelin.shopping.bean.OrderChid;
import com.peldelin.shopping.bean.OrderInfo;
import com.peldelin.shopping.util.BaseUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.view.ProparamLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价订单的商品列表（extra "info" 为 OrderInfo），点击商品进入 CommentActivity（id、num、specid）
 */
public class CommmentListActivity extends BaseActivity {

    private OrderInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commment_list);
        // Precondition: the caller must supply this extra, because info is dereferenced a few
        // lines below.
        info = (OrderInfo) getIntent().getSerializableExtra("info");
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("评价晒单");
        findViewById(R.id.title_layout_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null child list is replaced with an empty one, so the adapter gets an empty list
        // rather than null.
        List<OrderChid> ls = info.getList() == null ? new ArrayList<OrderChid>() : info.getList();
        ListView listView = (ListView) findViewById(R.id.commment_list_listview);
        listView.setAdapter(new CommonAdapter<OrderChid>(this, ls, R.layout.commment_list_item) {
            @Override
            public void convert(CommonViewHolder holder, OrderChid chid) {
                holder.setImageUrl(R.id.commment_list_item_icon, chid.getGoods_image());
                ((TextView) holder.getView(R.id.commment_list_item_name_tv)).setText(chid.getGoods_title());
                ((TextView) holder.getView(R.id.commment_list_item_price_tv)).setText("￥" + chid.getGoods_price() + "  x" + chid.getNum());
                // A new parameter adapter is built each time a row is bound, so a recycled row
                // view gets the spec list of the item now shown in it.
                ProParamsCarAdapter paramsAdapter = new ProParamsCarAdapter(mContext, chid.getList());
                ((ProparamLayout) holder.getView(R.id.commment_list_item_params)).setAdapter(paramsAdapter);
                paramsAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderChid chid = (OrderChid) parent.getItemAtPosition(position);
                // 新的一条评论从空的图片选择开始
                BaseUtil.selectedPicture.clear();
                Bundle bundle = new Bundle();
                bundle.putString("id", chid.getGoods_id());
                // The order number comes from the parent order, not the row, since every row
                // belongs to that one order.
                bundle.putString("num", info.getOrder_number());
                bundle.putString("specid", chid.getSpec_id());
                IntentUtils.goTo(CommmentListActivity.this, CommentActivity.class, bundle);
            }
        });
    }
}
