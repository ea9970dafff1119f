/*
 * Shows the shopping cart: it fetches the cart from the server, lists the rows with CarAdapter,
 * and keeps the total of the selected rows and a select-all checkbox in step with the rows'
 * selection flags. Each successful response refills the list in place, builds a new adapter and
 * registers an observer on it. From then on, any notifyDataSetChanged on that adapter recomputes
 * the total and, when the row count has changed, posts a CarModel on EventBus for other screens.
 * The handler is passed to CarAdapter so the adapter can reach the total text and the checkbox
 * through it.
 */
package com.peldelin.shopping.main.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.peldelin.shopping.MainActivity;
import com.peldelin.shopping.R;
import com.peldelin.shopping.adapter.CarAdapter;
import com.peldelin.shopping.bean.CarModel;
import com.peldelin.shopping.bean.ProductInfo;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车页：列表、全选和合计
 */
public class CarFragment extends Fragment {

    private View view;
    private ListView listView;
    private TextView emptyTv;
    private TextView totalTv;
    private CheckBox allCb;
    /**
     * This single list is shared with CarAdapter and the select-all listener, and it is cleared
     * and refilled in place rather than replaced.
     */
    private List<ProductInfo> list = new ArrayList<>();
    private CarAdapter adapter;
    /**
     * Holds the last row count posted on EventBus. Starting at -1 makes the first postCount always
     * post, even for an empty cart, because 0 differs from -1.
     */
    private int lastCount = -1;

    /**
     * what=1 合计（Double），what=2 是否全选（Boolean）
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showTotal((Double) msg.obj);
            } else if (msg.what == 2) {
                allCb.setChecked((Boolean) msg.obj);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_fragment_car, container, false);
        listView = (ListView) view.findViewById(R.id.carf_listview);
        emptyTv = (TextView) view.findViewById(R.id.carf_empty_tv);
        totalTv = (TextView) view.findViewById(R.id.carf_total_price_tv);
        allCb = (CheckBox) view.findViewById(R.id.carf_all_cb);
        listView.setEmptyView(emptyTv);
        allCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state when onClick runs. It is copied to every
                // row, both in CarAdapter's static position map and in the row objects, so the two
                // stay in step.
                boolean checked = allCb.isChecked();
                for (int i = 0; i < list.size(); i++) {
                    CarAdapter.getIsSelected().put(i, checked);
                    list.get(i).setSelcted(checked);
                }
                // notifyDataSetChanged also fires the observer registered in onResponse, which
                // runs refreshTotal itself. The adapter is null until the first response arrives,
                // and the direct refreshTotal call below covers that case.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                refreshTotal();
            }
        });
        getShoppingCar();
        return view;
    }

    /**
     * 切换到购物车时刷新；界面未创建时不做事，onCreateView 会加载
     */
    public void onShow() {
        if (view != null) {
            getShoppingCar();
        }
    }

    private void showTotal(double total) {
        // Formats the total with exactly two decimals, so 7.5 is shown as "合计：￥7.50".
        totalTv.setText("合计：￥" + new DecimalFormat("0.00").format(total));
    }

    /**
     * 按当前列表重算合计和全选
     */
    private void refreshTotal() {
        double total = 0;
        // An empty cart starts with all set to false, so the select-all box stays unchecked when
        // there are no rows.
        boolean all = list.size() > 0;
        for (ProductInfo info : list) {
            if (info.isSelcted()) {
                // Example: a selected row with num "2" and price "3.50" adds 7.0, while an
                // unselected row adds nothing but sets all to false.
                total += Integer.valueOf(info.getNum()) * Double.valueOf(info.getPrice());
            } else {
                all = false;
            }
        }
        showTotal(total);
        allCb.setChecked(all);
    }

    /**
     * 数量变化时通知其他页面（角标）
     */
    private void postCount() {
        // Posts only when the size changes, so toggling a selection or reloading an unchanged cart
        // sends nothing.
        if (list.size() != lastCount) {
            lastCount = list.size();
            CarModel carModel = new CarModel();
            carModel.count = String.valueOf(lastCount);
            EventBus.getDefault().post(carModel);
        }
    }

    /**
     * 获取购物车
     */
    private void getShoppingCar() {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.SHOPPING_CAR);
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", 1);
            // Only page 1 with limit "10" is requested; no other page is fetched here.
            jo.put("limit", "10");
            map.put("data", jo.toString());
            // The sign is the MD5 of the func name, a fixed string and the exact data JSON text,
            // so the JSON must be complete before it is signed.
            map.put("sign", MD5.md5sum(Constant.SHOPPING_CAR + "YOUR_SIGN_SECRET" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub")
                    .params(HttpUtil.getParams(map))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Returns when the fragment has no activity, because the toast and the
                            // adapter below need it as a context.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject jo = new JSONObject(response);
                                String code = jo.getString("code");
                                // The list is cleared before the code is checked, so a failed
                                // response leaves an empty cart with a zero total.
                                list.clear();
                                if ("1".equals(code)) {
                                    JSONObject jsonObject = new JSONObject(jo.getString("data"));
                                    if (!jsonObject.isNull("list")) {
                                        list.addAll(MainActivity.getProLsit(jsonObject.getString("list")));
                                    }
                                } else {
                                    ToastUtil.ShowToast(getActivity(), jo.optString("msg"));
                                }
                                // A new adapter and a new observer are created on every response,
                                // and setAdapter below puts that adapter on the list view.
                                adapter = new CarAdapter(getActivity(), list, totalTv, handler);
                                adapter.registerDataSetObserver(new DataSetObserver() {
                                    @Override
                                    public void onChanged() {
                                        // 删除后重算合计并通知数量
                                        refreshTotal();
                                        postCount();
                                    }
                                });
                                listView.setAdapter(adapter);
                                refreshTotal();
                                postCount();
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
