/*
 * Binds a list of orders to rows of a list view. Each row shows the order number, a status label,
 * the item count, the total price and a nested product list. It also shows a set of action buttons
 * chosen by the order's customer status code. Each button either opens another screen with a
 * Bundle holding the order number, or asks for confirmation in a dialog and then posts a signed
 * request. After a successful delete, the order is removed from the shared orderInfoList and the
 * list is redrawn. Confirming receipt or cancelling a return or exchange application instead posts
 * an OrderModel carrying the row position on the default EventBus, so some subscriber can refresh.
 */
package com.peldelin.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldelin.shopping.ApplyTuiActivity;
import com.peldelin.shopping.CommmentListActivity;
import com.peldelin.shopping.OrderDetailActivity;
import com.peldelin.shopping.ProDetailActivity;
import com.peldelin.shopping.R;
import com.peldelin.shopping.WuliuActivity;
import com.peldelin.shopping.alipay.AliPay;
import com.peldelin.shopping.bean.OrderInfo;
import com.peldelin.shopping.bean.OrderModel;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.DiaLogUtil;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.util.UnicodeUtil;
import com.peldelin.shopping.view.ProparamLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OderAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read colors, show dialogs and toasts, and start the screens each
     * button opens.
     */
    private Context context;
    private Activity activity;
    /**
     * Holds the caller's list by reference, not a copy, so update() and deleteOrder() also change
     * the list the caller passed in.
     */
    private List<OrderInfo> orderInfoList;

    public OderAdapter(Context context, List<OrderInfo> orderInfoList) {
        this.context = context;
        this.orderInfoList = orderInfoList;
    }


    /**
     * Appends rather than replaces, so each call adds a page after the existing rows. An empty
     * list only triggers a redraw, and orders already present are shown twice.
     */
    public void update(List<OrderInfo> list) {
        this.orderInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.orderInfoList.size();
    }

    public Object getItem(int i) {
        return this.orderInfoList.get(i);
    }

    /**
     * The id is just the row index, so after a delete every later order gets a new id.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Recycles rows through a ViewHolder kept in the view's tag. Because a reused row may still
     * show another order's buttons, color and listeners, every button is hidden first, then the
     * status branch turns some back on. Every listener is also re-set on each bind so it captures
     * this row's info and position.
     */
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row layout's root are not applied
            // by the inflater.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.order_item_layout, null);
            holder = new ViewHolder();
            holder.orderNum = (TextView) convertView.findViewById(R.id.order_item_numTv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.order_item_statusTv);
            holder.fixListView = (ProparamLayout) convertView.findViewById(R.id.order_item_listview);
            holder.countTv = (TextView) convertView.findViewById(R.id.order_pro_numTv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.order_pro_priceTv);
            holder.sqtuikuan = convertView.findViewById(R.id.order_item_shenqing_tk);
            holder.checkorder = (TextView) convertView.findViewById(R.id.order_item_checkorder);


            //定义各种按钮（确定收货，查看配送。。。）
            holder.order_item_sure_shouhuo = convertView.findViewById(R.id.order_item_sure_shouhuo);
            holder.order_item_check_peisong = convertView.findViewById(R.id.order_item_check_peisong);
            holder.order_item_go_toComment = convertView.findViewById(R.id.order_item_go_toComment);
            holder.order_item_go_to_fukuan = convertView.findViewById(R.id.order_item_go_to_fukuan);
            holder.order_item_delete = convertView.findViewById(R.id.order_item_delete);
            holder.order_item_cancel = convertView.findViewById(R.id.order_item_cancel);
            holder.order_item_shenqing_change = convertView.findViewById(R.id.order_item_shenqing_change);
            holder.order_item_cancel_shenqing_huanhuo = convertView.findViewById(R.id.order_item_cancel_shenqing_huanhuo);
            holder.order_item_cancel_shenqing_tuihuo = convertView.findViewById(R.id.order_item_cancel_shenqing_tuihuo);
            // Each row holder owns one nested adapter, attached to its ProparamLayout only when
            // the row is created. On later binds, only that adapter's data is swapped, at the two
            // lines below.
            holder.adapter = new OrdermiddleAdapter(this.context);
            holder.adapter.setListView(holder.fixListView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderInfo info = orderInfoList.get(position);
        holder.orderNum.setText("订单编号：" + info.getOrder_number());
        // The nested adapter gets this order's own product list and is told to redraw, so a
        // recycled row never shows the previous order's products.
        holder.adapter.setOrderChids(info.getList());
        holder.adapter.notifyDataSetChanged();
        //订单的状态：0=等待付款；1=待发货；2=已发货；3=待评价；4=已完成；8=退货完成；9=换货申请；11=退货申请后

        final String status = info.getCustomer_status();
        // Resets the label color on every bind, because only status "0" turns it red and a
        // recycled row would otherwise stay red.
        holder.statusTv.setTextColor(this.context.getResources().getColor(R.color.pro_name_text));
        //一上来就全部设为不可见
        holder.order_item_sure_shouhuo.setVisibility(View.GONE);
        holder.order_item_check_peisong.setVisibility(View.GONE);
        holder.order_item_go_toComment.setVisibility(View.GONE);
        holder.order_item_go_to_fukuan.setVisibility(View.GONE);
        holder.order_item_delete.setVisibility(View.GONE);
        holder.order_item_cancel.setVisibility(View.GONE);
        holder.order_item_cancel_shenqing_tuihuo.setVisibility(View.GONE);
        holder.order_item_cancel_shenqing_huanhuo.setVisibility(View.GONE);
        holder.order_item_shenqing_change.setVisibility(View.GONE);
        holder.sqtuikuan.setVisibility(View.GONE);
        holder.checkorder.setVisibility(View.GONE);
        // The status is compared as a string with the literal first, so a null status falls
        // through to the last branch. "11" is matched exactly and is not taken for "1". For
        // example, status "2" shows view order, refund, confirm receipt and check delivery.
        if ("0".equals(status)) {//等待支付状态
            holder.statusTv.setText("等待付款");
            holder.statusTv.setTextColor(this.context.getResources().getColor(R.color.red));
            holder.order_item_delete.setVisibility(View.VISIBLE);
            holder.order_item_go_to_fukuan.setVisibility(View.VISIBLE);
        } else if ("1".equals(status)) {//待发货
            holder.checkorder.setVisibility(View.VISIBLE);
            holder.sqtuikuan.setVisibility(View.VISIBLE);
            holder.order_item_check_peisong.setVisibility(View.VISIBLE);
            holder.statusTv.setText("待发货");
        } else if ("2".equals(status)) {//已发货
            holder.checkorder.setVisibility(View.VISIBLE);
            holder.sqtuikuan.setVisibility(View.VISIBLE);
            holder.order_item_sure_shouhuo.setVisibility(View.VISIBLE);
            holder.order_item_check_peisong.setVisibility(View.VISIBLE);
            holder.statusTv.setText("已发货");
        } else if ("3".equals(status)) {//待评价
            holder.sqtuikuan.setVisibility(View.VISIBLE);
            holder.order_item_delete.setVisibility(View.VISIBLE);
            holder.order_item_go_toComment.setVisibility(View.VISIBLE);
            holder.order_item_shenqing_change.setVisibility(View.VISIBLE);
            holder.statusTv.setText("待评价");
        } else if ("4".equals(status)) {//订单完成
            holder.sqtuikuan.setVisibility(View.VISIBLE);
            holder.order_item_delete.setVisibility(View.VISIBLE);
            holder.checkorder.setVisibility(View.VISIBLE);
            holder.order_item_shenqing_change.setVisibility(View.VISIBLE);
            holder.statusTv.setText("已完成");
        } else if ("8".equals(status)) {//退货完成
            holder.order_item_delete.setVisibility(View.VISIBLE);
            holder.statusTv.setText("退货处理成功");
        } else if ("9".equals(status)) {//9=换货申请
            holder.checkorder.setVisibility(View.VISIBLE);
            holder.order_item_cancel_shenqing_huanhuo.setVisibility(View.VISIBLE);
            holder.statusTv.setText("待换货");
        } else if ("11".equals(status)) {//11 退货申请后.
            holder.checkorder.setVisibility(View.VISIBLE);
            holder.order_item_cancel_shenqing_tuihuo.setVisibility(View.VISIBLE);
            holder.statusTv.setText("待退货");
        } else {
            holder.order_item_sure_shouhuo.setVisibility(View.GONE);
            holder.order_item_check_peisong.setVisibility(View.GONE);
            holder.order_item_go_toComment.setVisibility(View.GONE);
            holder.order_item_go_to_fukuan.setVisibility(View.GONE);
            holder.order_item_delete.setVisibility(View.GONE);
            holder.checkorder.setVisibility(View.GONE);
            holder.order_item_shenqing_change.setVisibility(View.GONE);
            holder.order_item_cancel.setVisibility(View.GONE);
            holder.order_item_cancel_shenqing_tuihuo.setVisibility(View.GONE);
            holder.order_item_cancel_shenqing_huanhuo.setVisibility(View.GONE);
            holder.sqtuikuan.setVisibility(View.GONE);
        }
        // The count and total are concatenated exactly as OrderInfo returns them, with no
        // formatting.
        holder.countTv.setText("共" + info.getCount() + "件商品");
        holder.priceTv.setText("￥" + info.getTotal_price());
        //点击申请取消退货
        holder.order_item_cancel_shenqing_tuihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaLogUtil.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelTOrder(info.getOrder_number(), position);
                    }
                }, null, "申请取消退货", "取消", "是否确认申请取消退货", true, false);
            }
        });

        //点击申请取消换货
        holder.order_item_cancel_shenqing_huanhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaLogUtil.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRefundOrder(info.getOrder_number(), position);
                    }
                }, null, "申请取消换货", "取消", "是否确认申请取消换货", true, false);
            }
        });
        //点击申请退款
        holder.sqtuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", info.getOrder_number());
                bundle.putString("status", "3");
                IntentUtils.goTo(context, ApplyTuiActivity.class, bundle);

            }
        });
        //点击取消订单
        holder.order_item_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaLogUtil.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(info.getOrder_number());
                    }
                }, null, "确认", "取消", "是否确认取消此订单", true, false);
            }
        });
        // 点击申请换货
        holder.order_item_shenqing_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", info.getOrder_number());
                bundle.putString("status", "2");
                IntentUtils.goTo(context, ApplyTuiActivity.class, bundle);
            }
        });
        //点击查看订单
        holder.checkorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", info.getOrder_number());
                IntentUtils.goTo(context, OrderDetailActivity.class, bundle);
            }
        });
        //点击外层跳转订单详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", info.getOrder_number());
                IntentUtils.goTo(context, OrderDetailActivity.class, bundle);
            }
        });
        //点击确认收货
        holder.order_item_sure_shouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaLogUtil.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SureGetgoods(info.getOrder_number(), position);
                    }
                }, null, "删除", "取消", "是否确认收货？", true, false);


            }
        });
        //点击查看配送
        holder.order_item_check_peisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is read again at click time. This button is visible only for "1" and
                // "2", so "1" shows a not-yet-shipped toast and "2" opens the logistics screen.
                String status = info.getCustomer_status();
                if ("1".equals(status)) {
                    ToastUtil.ShowToast(context, "还未发货,我们会尽快发货");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", info.getOrder_number());
                    IntentUtils.goTo(context, WuliuActivity.class, bundle);
                }
            }
        });
        //点击删除订单
        holder.order_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiaLogUtil.generalShow(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(info.getOrder_number());
                    }
                }, null, "删除", "取消", "是否确认删除此订单", true, false);
            }
        });
        //点击跳转待评价
        holder.order_item_go_toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole OrderInfo is passed as a Serializable extra under "info", unlike the
                // other screens, which get only the order number.
                Intent intent = new Intent(context, CommmentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //    待付款去付款
        holder.order_item_go_to_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment uses the order's pay number, not its order number. The order number only
                // appears in the subject text, and the amount is the total price string.
                AliPay aliPay = new AliPay(context, info.getPay_number());
                aliPay.pay("订单编号：" + info.getOrder_number(), "支付", info.getTotal_price());
            }
        });
        // The position given here is the index inside this order's product list and hides the row
        // position. It picks the goods id and warehouse id sent to the product detail screen.
        holder.fixListView.setItemClickListener(new ProparamLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("proid", info.getList().get(position).getGoods_id());
                bundle.putString("wid", info.getList().get(position).getGoods_warehouse_id());
                IntentUtils.goTo(context, ProDetailActivity.class, bundle);
            }
        });


        return convertView;
    }

    //    确定收货
    private void SureGetgoods(String id, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.SURE_TO_GET_GOODS);
        JSONObject jo = new JSONObject();
        try {
            jo.put("order_number", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", jo.toString());
        map.put("sign", MD5.md5sum(Constant.SURE_TO_GET_GOODS + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
        OkHttpUtils.post().url("https://api.shop.example/Pub")
                .params(HttpUtil.getParams(map)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.ShowToast(context, "操作失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // If the body is not JSON or has no "code", a JSONException is thrown
                            // and only printed, so the user sees no toast.
                            JSONObject jb = new JSONObject(response.toString());
                            String code = jb.getString("code");
                            if ("1".equals(code)) {
                                ToastUtil.ShowToast(context, "确认收货");
                                // The position is the row index captured at bind time, so a
                                // subscriber receives that index and not the order number.
                                OrderModel orderModel = new OrderModel();
                                orderModel.position = position;
                                EventBus.getDefault().post(orderModel);
                            } else {
                                ToastUtil.ShowToast(context, jb.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final String num) {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.CANCEL_ORDER);
        final JSONObject jo = new JSONObject();
        try {
            jo.put("order_number", num);
            map.put("data", jo.toString());
            // Signed the same way as the other requests: an MD5 of the function constant, the
            // fixed string and the exact data JSON.
            map.put("sign", MD5.md5sum(Constant.CANCEL_ORDER + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.ShowToast(context, "操作失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw response is logged after its unicode escapes are decoded, so Chinese
                    // messages are readable in the log.
                    Log.e("Constant.CANCEL_ORDER", UnicodeUtil.decodeUnicode(response));
                    try {
                        // This local jo hides the outer request JSON and is used only to read the
                        // response.
                        JSONObject jo = new JSONObject(response);
                        String code = jo.getString("code");
                        if ("1".equals(code)) {
                            ToastUtil.ShowToast(context, "操作成功");
                            // Matches by order number rather than by the bind-time position, so
                            // the right order is removed even if rows shifted. It stops after the
                            // first match, which keeps the removal inside the loop from skipping
                            // items. If no order matches, the list is unchanged but still redrawn.
                            for (int k = 0; k < orderInfoList.size(); k++) {
                                if (num.equals(orderInfoList.get(k).getOrder_number())) {
                                    orderInfoList.remove(k);
                                    break;
                                }
                            }
                            notifyDataSetChanged();
                        } else {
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

    /**
     * 申请取消换货
     */
    private void cancelRefundOrder(String num, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.CANCEL_REFUND_ORDER);
        final JSONObject jo = new JSONObject();
        try {
            jo.put("order_number", num);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.CANCEL_REFUND_ORDER + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.ShowToast(context, "操作失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jb = new JSONObject(response);
                        String code = jb.getString("code");
                        if ("1".equals(code)) {
                            ToastUtil.ShowToast(context, "申请成功");
                            OrderModel orderModel = new OrderModel();
                            orderModel.position = position;
                            EventBus.getDefault().post(orderModel);
                        } else {
                            ToastUtil.ShowToast(context, jb.optString("msg"));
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
     * 申请取消退货
     */
    private void cancelTOrder(String num, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.CANCEL_TUI_HUO_ORDER);
        final JSONObject jo = new JSONObject();
        try {
            jo.put("order_number", num);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.CANCEL_TUI_HUO_ORDER + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.ShowToast(context, "操作失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jb = new JSONObject(response);
                        String code = jb.getString("code");
                        if ("1".equals(code)) {
                            ToastUtil.ShowToast(context, "申请成功");
                            OrderModel orderModel = new OrderModel();
                            orderModel.position = position;
                            EventBus.getDefault().post(orderModel);
                        } else {
                            ToastUtil.ShowToast(context, jb.optString("msg"));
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
     * Caches each recycled row's view lookups, stored in the row's tag, so findViewById runs only
     * when a row is first inflated.
     */
    class ViewHolder {
        /**
         * Created once per holder, so each physical row keeps its own nested adapter across
         * rebinds.
         */
        public OrdermiddleAdapter adapter;
        TextView checkorder;
        TextView countTv;
        ProparamLayout fixListView;
        TextView orderNum;
        TextView priceTv;
        /**
         * Opens the refund application screen and is shown for statuses "1" through "4".
         */
        TextView sqtuikuan;
        TextView statusTv;

        //确定收货
        TextView order_item_sure_shouhuo;
        //查看配送
        TextView order_item_check_peisong;
        //去评价
        TextView order_item_go_toComment;
        //去付款
        TextView order_item_go_to_fukuan;
        //删除订单
        TextView order_item_delete;
        //取消订单
        TextView order_item_cancel;
        //申请换货
        TextView order_item_shenqing_change;
        //申请取消换货
        TextView order_item_cancel_shenqing_huanhuo;
        //申请取消退货
        TextView order_item_cancel_shenqing_tuihuo;
    }
}
