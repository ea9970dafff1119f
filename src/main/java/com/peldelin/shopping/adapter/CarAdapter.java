/*
 * Binds shopping-cart rows (checkbox, image, name, spec text, price, quantity stepper, delete
 * link) from a list of ProductInfo and keeps the server and the host screen in step with edits.
 * Selection lives in two places: the static isSelected map keyed by row position, which the
 * checkboxes read, and each bean's selcted flag, which getTotalPrice sums over; the checkbox
 * listener writes both. Quantity and selection changes post messages to the caller's Handler: what
 * 1 carries the selected total as a Double, what 2 a Boolean telling whether every row is checked.
 * Quantity edits are applied locally first and then sent by updateCar, which puts the old number
 * back on failure; deletions wait for the server before the row and its map entries are removed.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldelin.shopping.R;
import com.peldelin.shopping.bean.ProParam;
import com.peldelin.shopping.bean.ProductInfo;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.DiaLogUtil;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.view.NumView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置购物车页面adapter，单独分出来的adapter。
 */
public class CarAdapter extends BaseAdapter{

    /**
     * Held by reference, so rows removed in deletecar also disappear from the caller's list.
     */
    private List<ProductInfo> list;
	private LayoutInflater inflater;
	private Context context;
	private int number = 0;
	private static HashMap<Integer, Integer> numbers;
	/**
	 * Static, so every CarAdapter shares one map; each constructor call replaces it, and
	 * getIsSelected then returns the newest adapter's map. Keys are row positions 0 to size-1.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private OnClickListener clickListener;
	/**
	 * Supplied by the host screen; receives the total-price and all-selected messages sent from
	 * getView's listeners.
	 */
	private Handler mhandler;
	public interface OnClickListener {
		void AddOnClick(ProductInfo bean, int position);

		void ReduceConclick(ProductInfo bean, int position);
	}

	private TextView carTv;
	public CarAdapter(Context context, List<ProductInfo> list,
			final TextView carTv,Handler handler) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.carTv = carTv;
		this.mhandler=handler;
		// Rebuilt before initDate so the positions start fresh for this list.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();

	}

	// 初始化 设置所有item都为已选择
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, true);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CarAdapter.isSelected = isSelected;
	}


	public OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift when a row above is deleted.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
	    ViewHolder holder = null;
		// Views are inflated once and their children cached in a ViewHolder tag; recycled rows
		// reuse it, so every field below must be reset for the current item.
		if (view == null) {
			view = inflater.inflate(R.layout.carf_list_item, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) view.findViewById(R.id.carf_item_cb);
			holder.proicon = (ImageView) view
					.findViewById(R.id.carf_item_img_iv);
			holder.nameTv = (TextView) view.findViewById(R.id.carf_item_name);
			holder.guige = (TextView) view.findViewById(R.id.carf_guige);
			holder.addAndSubText = (NumView) view
					.findViewById(R.id.carf_item_jiajianTv);
			holder.deleteTv=(TextView)view.findViewById(R.id.carf_item_deleteTv);
			holder.priceTV = (TextView) view.findViewById(R.id.carf_item_price);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final ProductInfo info= list.get(i);
		// The tag is set before setChecked because setChecked on a recycled row fires the listener
		// still attached from its earlier item, which reads the position from the tag; with the
		// new tag it stores the current row's own value again.
		holder.checkBox.setTag(i);
		holder.checkBox.setChecked(getIsSelected().get(i));
		holder.nameTv.setText(info.getTitle());
		holder.priceTV.setText(info.getPrice());
		Glide.with(context).load(info.getImage()).placeholder(R.mipmap.place_icon).error(R.mipmap.place_icon)
		.into(holder.proicon);
		// The stepper text comes straight from the bean's num string.
		holder.addAndSubText.getmTvNum().setText(info.getNum());
		StringBuilder sb=new StringBuilder();
		//获取规格spec
		List<ProParam>  ls= info.getSpecList();
		// With no spec list the text is cleared, so a reused row drops the previous item's spec
		// text. Entries are joined as name, space, child value, with no separator between entries.
		if (ls!=null){
			for (int j = 0; j <ls.size() ; j++) {
				sb.append(ls.get(j).getGoods_spec());
				sb.append(" ");
				sb.append(ls.get(j).getGoods_spec_child());
			}
		}
		holder.guige.setText(sb.toString());
		holder.deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deletion runs only from the listener handed to the dialog helper; the second
				// listener is null.
				DiaLogUtil.generalShow(context, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//点击删除了。
                         deletecar(info.getId(),i);
					}
				}, null, "删除", "取消", "是否确认删除此商品",true,false);
			}
		});
		final ViewHolder finalHolder = holder;
		// No upper bound is applied here. The old string is kept in number so updateCar can
		// restore it if the server rejects the change; for example num "2" becomes "3" on screen
		// and in the bean, the total is posted, then the request goes out with old "2".
		holder.addAndSubText.getmIvAdd().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String number=info.getNum();
				int n=Integer.parseInt(number);
				n++;
				finalHolder.addAndSubText.getmTvNum().setText(String.valueOf(n));
				info.setNum(String.valueOf(n));
				Message msg=new Message();
				// getTotalPrice runs after setNum, so the posted total already includes the new
				// quantity.
				msg.obj=getTotalPrice();
				msg.what=1;
				mhandler.sendMessage(msg);
				//更新数据库
				updateCar(info.getId(),info.getNum(),info.getSpec_id(),info.getGoods_id(),info,number);
			}
		});
		holder.addAndSubText.getmIvReduce().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String number=info.getNum();
				int n=Integer.parseInt(number);
				// At 1 the tap is ignored, so the stepper never goes below 1 and sends no request.
				if (n>1){
					n--;
					finalHolder.addAndSubText.getmTvNum().setText(String.valueOf(n));
					info.setNum(String.valueOf(n));
					Message msg=new Message();
					msg.obj=getTotalPrice();
					msg.what=1;
					mhandler.sendMessage(msg);
					//更新数据库
					updateCar(info.getId(),info.getNum(),info.getSpec_id(),info.getGoods_id(),info,number);
				}
			}
		});
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				int position = (Integer) compoundButton.getTag(); 
				getIsSelected().put(position, b); 
				// 复用的View里旧的监听器也会被触发，按tag中的位置取条目
				ProductInfo bean=list.get(position);
				bean.setSelcted(b);
				// What 1 carries the new total and what 2 whether all rows are now checked.
				mhandler.sendMessage(mhandler.obtainMessage(1, getTotalPrice())); 
				mhandler.sendMessage(mhandler.obtainMessage(2, isAllSelected())); 
			}
		});
		return view;
	}


	// 获取全部已选择的item的位置，转为字符串形式，并用","号分隔
	private String deleteOrCheckOutShop() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (getIsSelected().get(i)) {
				sb.append(i);
				sb.append(",");
			}
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
	//计算总价
	private double getTotalPrice() {
		// Sums quantity × price over selected beans. For example, 2 × "19.9" plus 1 × "5" gives
		// 44.8. A non-numeric num or price throws.
		double total = 0;
		int length = list.size();
		for (int i = 0; i < length; i++) {
			ProductInfo bean = list.get(i);
			if (bean.isSelcted()) {
				total += Integer.valueOf(bean.getNum()) * Double.valueOf(bean.getPrice());
			}
		}
		return total;
	}

	// 判断list里面的item都选择
	private boolean isAllSelected() {
		// An empty list counts as all selected.
		boolean isAllSelected = true;
		for (int i = 0; i < list.size(); i++) {
			if (getIsSelected().get(i) == false) {
				isAllSelected = false;
				break;
			}
		}
		return isAllSelected;
	}





	/**
	 * Caches one row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder {

		public CheckBox checkBox;
		public ImageView proicon;
		public TextView nameTv;
		public TextView guige;
		public TextView priceTV;
		public NumView addAndSubText;
		public TextView deleteTv;
	}



	/**
	 *删除购物车某项
	 */

	private void deletecar(String id, final  int po){
		// Builds the same form as updateCar: func names the operation, data is the JSON body, and
		// sign is an MD5 of func, a fixed string and data concatenated, so data is serialized once
		// and that same string is used for both.
		Map<String,String> map=new HashMap<String,String>();
		map.put("func", Constant.DELETE_SHOPPING_CAR);
		JSONObject jo=new JSONObject();
		try {
			jo.put("id",id);
			map.put("data",jo.toString());
			map.put("sign", MD5.md5sum(Constant.DELETE_SHOPPING_CAR+"YOUR_SIGN_SECRET"+jo.toString()));
			OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {

				}

				@Override
				public void onResponse(String response, int id) {
					try {
						JSONObject jo=new JSONObject(response.toString());
						String code=jo.getString("code");

						// Only code "1" removes the row; other codes leave the list and map
						// untouched.
						if ("1".equals(code)){
							//通知其他页面购物车已变更
							EventBus.getDefault().post("de");
							// Removes by the position captured when the row was bound; the
							// isSelected entries after po move up one place with their rows.
							list.remove(po);
							// Example: three rows and po 0; after remove the size is 2, so k=0
							// takes entry 1, k=1 takes entry 2, and key 2 is then removed, leaving
							// keys 0 and 1.
							for (int k = po; k < list.size(); k++) {
								getIsSelected().put(k, getIsSelected().get(k + 1));
							}
							getIsSelected().remove(list.size());
							notifyDataSetChanged();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Same signing scheme as deletecar. When the server keeps the old number, info gets it back
	 * and the reason is shown.
	 */
	private void updateCar(String id, String  num, String  spec_id, String  goods_id, final ProductInfo info, final String old){
		Map<String,String> map=new HashMap<String,String>();
		map.put("func", Constant.UPDATE_SHOPPINGCAR);
		JSONObject jo=new JSONObject();
		try {
			jo.put("id",id);
			jo.put("num",num);
			jo.put("spec_id",spec_id);
			jo.put("goods_id",goods_id);
			map.put("data",jo.toString());
			map.put("sign", MD5.md5sum(Constant.UPDATE_SHOPPINGCAR+"YOUR_SIGN_SECRET"+jo.toString()));
			OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					// Restores the pre-tap quantity string and redraws so the stepper shows it
					// again.
					info.setNum(old);
					notifyDataSetChanged();
					ToastUtil.ShowToast(context, "修改失败");
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						Log.e("updatecar:",response);
						JSONObject jo=new JSONObject(response);
						String code=jo.getString("code");

						// Success needs no change because the new quantity was applied before
						// sending.
						if ("1".equals(code)){

						} else {
							info.setNum(old);
							notifyDataSetChanged();
							ToastUtil.ShowToast(context, jo.optString("msg"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
