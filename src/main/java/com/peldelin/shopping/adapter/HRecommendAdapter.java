/*
 * Binds a GroupInfo to one horizontal recommendation cell, looking up each view by id through the
 * holder: image URL, title, price with a ￥ prefix, and comment count.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peldelin.shopping.R;
import com.peldelin.shopping.bean.GroupInfo;

import java.util.List;

/**为首页横向推荐控件提供的适配器
 */

public class HRecommendAdapter extends RecyclerAdapter<GroupInfo> {

	public HRecommendAdapter(Context context, int layoutId, List<GroupInfo> datas) {
		super(context, layoutId, datas);
	}

	@Override
	public void convert(BaseViewHolder hepler, GroupInfo groupInfo) {
		// 加载图片
		hepler.setImageUrl(R.id.pro_list_item_icon,groupInfo.getImage());
		TextView textView=(TextView) hepler.getView(R.id.pro_list_item_proname_tv);
		textView.setText(groupInfo.getTitle());
		TextView priceTv=(TextView) hepler.getView(R.id.pro_list_item_price_tv);
		priceTv.setText("￥" + groupInfo.getPrice());
		//商品评论数量
		TextView commentTv=(TextView) hepler.getView(R.id.pro_list_item_pronum_tv);
		commentTv.setText(groupInfo.getComment_num());

	}
}
