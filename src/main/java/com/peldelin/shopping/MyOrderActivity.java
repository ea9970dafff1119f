/*
 * Pages through the user's orders for one status filter, appending the next page when the list is
 * scrolled to its end. Page 1 is fetched in onResume and again on every OrderModel event, and each
 * time it replaces the adapter. Later pages are merged into the current adapter. The page field
 * only advances after a successful response. EventBus registration lasts from onCreate until
 * onDestroy.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldelin.shopping.adapter.OderAdapter;
import com.peldelin.shopping.bean.OrderInfo;
import com.peldelin.shopping.bean.OrderModel;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.view.RefreshListview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单，extra "type"：all 全部，0 待付款，1 待发货，2 待收货，exchange 退换货
 * OderAdapter 操作成功后发出 OrderModel，收到后重新加载第一页
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Page size sent to the server. It is also the threshold that decides whether the load-more
     * footer stays visible.
     */
    private static final int LIMIT = 10;

    private RefreshListview listView;
    private OderAdapter adapter;
    private String type;
    /**
     * Last page that loaded successfully; onLoadMore requests the one after it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        type = getIntent().getStringExtra("type");
        TextView titleTv = (TextView) findViewById(R.id.title_layout_name_tv);
        // Any value other than the four checked, including "all" or a missing extra, shows "全部订单".
        // The raw value is still sent as type.
        if ("0".equals(type)) {
            titleTv.setText("待付款");
        } else if ("1".equals(type)) {
            titleTv.setText("待发货");
        } else if ("2".equals(type)) {
            titleTv.setText("待收货");
        } else if ("exchange".equals(type)) {
            titleTv.setText("退换货");
        } else {
            titleTv.setText("全部订单");
        }
        findViewById(R.id.title_layout_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (RefreshListview) findViewById(R.id.my_order_listview);
        // Pull-to-refresh is off. Reloads come only from onResume and order events, and reaching
        // the end loads the next page automatically.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setListViewListener(new RefreshListview.IListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                getData(page + 1);
            }
        });
        // Registered here and unregistered in onDestroy, so events also arrive while another
        // screen covers this one and reload the list behind it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData(1);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Any posted OrderModel reloads from page 1, dropping any later
     * pages already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChanged(OrderModel model) {
        getData(1);
    }

    /**
     * p is final so the callback can use it. It becomes page only once its response succeeds, so a
     * failed load-more asks for the same page next time.
     */
    private void getData(final int p) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("func", Constant.ORDER_LIST);
            JSONObject jo = new JSONObject();
            jo.put("type", type);
            jo.put("page", p);
            jo.put("limit", LIMIT);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.ORDER_LIST + "YOUR_SIGN_SECRET" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject j = new JSONObject(response);
                        if ("1".equals(j.getString("code"))) {
                            List<OrderInfo> ls = JSON.parseArray(j.getString("data"), OrderInfo.class);
                            page = p;
                            // The adapter == null check covers a later page returning before any
                            // page 1 has loaded. In that case that page becomes the whole list.
                            if (p == 1 || adapter == null) {
                                adapter = new OderAdapter(MyOrderActivity.this, ls);
                                listView.setAdapter(adapter);
                            } else {
                                // update passes the new page to the existing adapter rather than
                                // rebuilding it.
                                adapter.update(ls);
                            }
                            // 不足一页说明已全部加载
                            if (ls.size() < LIMIT) {
                                // With LIMIT 10, a reply of 7 orders hides the footer and a reply
                                // of exactly 10 shows it, even if the next page turns out empty.
                                listView.getFrooterLayout().hide();
                            } else {
                                listView.getFrooterLayout().show();
                            }
                        } else {
                            ToastUtil.ShowToast(MyOrderActivity.this, j.optString("msg"));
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
