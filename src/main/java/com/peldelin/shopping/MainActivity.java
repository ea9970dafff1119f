/*
 * Main tabbed screen: four bottom tabs switch among lazily created fragments in
 * main_content_layout, using hide and show rather than replacement. A cart badge is kept current
 * from a signed POST request on every resume and from EventBus cart events. A one-shot location
 * fix is stored, posted on EventBus and handed to the category tab. A pay-success broadcast, or a
 * PayResultModel event, returns the screen to the home tab. At start-up an update check may show a
 * download dialog. EventBus registration spans onCreate to onDestroy, and the pay receiver spans
 * onStart to onStop.
 */
package com.peldelin.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.peldelin.shopping.bean.Car2Model;
import com.peldelin.shopping.bean.CarModel;
import com.peldelin.shopping.bean.PayResultModel;
import com.peldelin.shopping.bean.ProParam;
import com.peldelin.shopping.bean.ProductInfo;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.main.fragment.CarFragment;
import com.peldelin.shopping.main.fragment.CategoryFragment;
import com.peldelin.shopping.main.fragment.HomeFragment;
import com.peldelin.shopping.main.fragment.MyFragment;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.UnicodeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    /**
     * Each tab fragment stays null until its tab is first selected; after that it is only hidden
     * and shown, never added again.
     */
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private CategoryFragment categoryFragment;
    private CarFragment carFragment;
    private MyFragment myFragment;
    private WeChatBroadcastReceiver weChatBroadcastReceiver;
    private int position;

    @BindView(R.id.home_tab_iv)
    ImageView homeIv;
    @BindView(R.id.category_tab_iv)
    ImageView categoryIv;
    @BindView(R.id.car_tab_iv)
    ImageView carIv;
    @BindView(R.id.my_tab_iv)
    ImageView myIv;

    @BindView(R.id.home_tab_layout)
    RelativeLayout homeLayout;
    @BindView(R.id.category_tab_layout)
    RelativeLayout categoryLayout;
    @BindView(R.id.car_tab_layout)
    RelativeLayout carLayout;
    @BindView(R.id.my_tab_layout)
    RelativeLayout myLayout;

    @BindView(R.id.home_tab_tv)
    TextView homeTv;
    @BindView(R.id.category_tab_tv)
    TextView categoryTv;
    @BindView(R.id.car_tab_tv)
    TextView carTv;
    @BindView(R.id.my_tab_tv)
    TextView myTv;
    public LocationClient locationClient = null;
    /**
     * The last location fix, null until the listener fires; setSelection checks it before passing
     * it to the category tab.
     */
    BDLocation bdLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setSelection(0), because clearSelect and setSelection touch the
        // bound views.
        ButterKnife.bind(this);
        // Registration enables the @Subscribe handlers below; onDestroy undoes it.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();

        setSelection(0);

        weChatBroadcastReceiver = new WeChatBroadcastReceiver();
        locationClient = new LocationClient(getApplicationContext());
        //注册定位监听
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bd) {
                bdLocation = bd;
                city=bdLocation.getCity();
                Log.e("onReceiveLocation","onReceiveLocation:"+city);
                EventBus.getDefault().post(bdLocation);
            }
        });
        // The listener is registered above before initLocation starts the client, so the result
        // has a receiver.
        initLocation();
        getUpdateInfo();
    }

    /**
     * City name from the latest fix; it is only written in the location callback and logged.
     */
    private String city;


    @Override
    protected void onStart() {
        super.onStart();
        /**
         *微信支付成功，广播
         */
        registerBoradcastReceiver();
    }

    /**
     * Configures a single high-accuracy fix in bd09ll coordinates, with address details, so
     * getCity is filled in the callback, and then starts the client.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度
        option.setCoorType("bd09ll");
        //设置返回的定位结果坐标系
        option.setScanSpan(0);
        //0，即仅定位一次
        option.setIsNeedAddress(true);
        //需要地址信息
        option.setIgnoreKillProcess(false);
        //stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);
        //收集CRASH信息
        option.setEnableSimulateGps(false);
        //过滤GPS仿真结果
        locationClient.setLocOption(option);
        // Starting the client requests the fix; the result arrives in the listener registered in
        // onCreate.
        locationClient.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns to the foreground, for example after
        // leaving a product page.
        getShoppingCar(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; both run once per visible period, so register
        // and unregister stay balanced.
        unregisterReceiver(weChatBroadcastReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarModel carModel) {
        // The count arrives as a numeric string; zero or less hides the badge, otherwise the
        // string is shown as is, for example "3".
        if (Integer.parseInt(carModel.count) > 0) {
            tvCarNumber.setVisibility(View.VISIBLE);
            tvCarNumber.setText(carModel.count);
        } else {
            tvCarNumber.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultModel resultModel) {
        // A pay-result event does the same as the pay broadcast: it returns to the home tab.
        setSelection(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Car2Model carModel) {
        if (Integer.parseInt(carModel.count) > 0) {
            tvCarNumber.setVisibility(View.VISIBLE);
            tvCarNumber.setText(carModel.count);
        } else {
            tvCarNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the four tab containers to indexes 0 to 3 for setSelection; any other id is ignored.
     */
    @Override
    @OnClick({R.id.home_tab_layout, R.id.category_tab_layout, R.id.car_tab_layout, R.id.my_tab_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab_layout:
                setSelection(0);
                break;
            case R.id.category_tab_layout:
                setSelection(1);
                break;
            case R.id.car_tab_layout:
                setSelection(2);
                break;
            case R.id.my_tab_layout:
                setSelection(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * 清空选中状态
     */
    private void clearSelect() {
        homeIv.setImageResource(R.mipmap.home_tab_unfocus);
        homeTv.setTextColor(getResources().getColor(R.color.tab_text_unselected));

        categoryIv.setImageResource(R.mipmap.category_tab_unfocus);
        categoryTv.setTextColor(getResources().getColor(R.color.tab_text_unselected));

        carIv.setImageResource(R.mipmap.car_tab_unfocus);
        carTv.setTextColor(getResources().getColor(R.color.tab_text_unselected));

        myIv.setImageResource(R.mipmap.my_tab_unfocus);
        myTv.setTextColor(getResources().getColor(R.color.tab_text_unselected));
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (categoryFragment != null) {
            fragmentTransaction.hide(categoryFragment);
        }
        if (carFragment != null) {
            fragmentTransaction.hide(carFragment);
        }
        if (myFragment != null) {
            fragmentTransaction.hide(myFragment);
        }
    }

    /**
     * 支付成功后调用，切回首页
     */
    public void onPaySuccess() {
        setSelection(0);
    }

    /**
     * 注册广播接收器
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // The action must match both the sender's broadcast and the check in
        // WeChatBroadcastReceiver.
        myIntentFilter.addAction("action.wx_pay_success");
        //注册广播
        registerReceiver(weChatBroadcastReceiver, myIntentFilter);
    }

    /**
     * 选中某个Tab并显示对应的Fragment
     */
    private void setSelection(int position) {
        this.position = position;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        clearSelect();
        hideFragment(fragmentTransaction);
        switch (position) {
            case 0:
                homeTv.setTextColor(getResources().getColor(R.color.tab_text_selected));
                homeIv.setImageResource(R.mipmap.home_tab_focus);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // On a tab's first visit its fragment is created and added to the container;
                    // on later visits it is only shown.
                    fragmentTransaction.add(R.id.main_content_layout, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                categoryIv.setImageResource(R.mipmap.category_tab_focus);
                categoryTv.setTextColor(getResources().getColor(R.color.tab_text_selected));
                if (categoryFragment == null) {
                    categoryFragment = new CategoryFragment();
                    fragmentTransaction.add(R.id.main_content_layout, categoryFragment);
                } else {
                    fragmentTransaction.show(categoryFragment);
                }
                // The location is passed only once a fix has arrived; before that the category tab
                // gets nothing from here.
                if (bdLocation!=null){
                    categoryFragment.show(bdLocation);
                }

                break;
            case 2:
                carIv.setImageResource(R.mipmap.car_tab_focus);
                carTv.setTextColor(getResources().getColor(R.color.tab_text_selected));
                if (carFragment == null) {
                    carFragment = new CarFragment();
                    fragmentTransaction.add(R.id.main_content_layout, carFragment);
                } else {
                    fragmentTransaction.show(carFragment);
                    // Hide and show do not run fragment lifecycle callbacks, so onResume is called
                    // directly to refresh a cart that is shown again.
                    carFragment.onResume();
                }
                // onShow runs on both first creation and later re-shows.
                carFragment.onShow();
                break;
            case 3:
                myIv.setImageResource(R.mipmap.my_tab_focus);
                myTv.setTextColor(getResources().getColor(R.color.tab_text_selected));
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    fragmentTransaction.add(R.id.main_content_layout, myFragment);
                } else {
                    fragmentTransaction.show(myFragment);
                }
                myFragment.onShow();
                break;
            default:
                break;
        }
        // This commit form does not throw if the call comes after the state was saved, for example
        // from an event; the change may then be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private class WeChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored; the receiver is registered only for this one.
            if ("action.wx_pay_success".equals(action)) {
                onPaySuccess();
            }
        }
    }


    /**
     * 获取购物车
     */
    private void getShoppingCar(int page) {
        // The request carries a func name, a JSON data string, and a sign that is the MD5 of the
        // func, a fixed secret and that same data string; the signed text and the sent text must
        // be identical.
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.SHOPPING_CAR);
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", page);
            jo.put("limit", "10");
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.SHOPPING_CAR + "YOUR_SIGN_SECRET" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub")
                    .params(HttpUtil.getParams(map))
                    .build()
                    .execute(new StringCallback() {
                        // Network errors are ignored, and the badge keeps its last state.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Log.e("car:", UnicodeUtil.decodeUnicode(response));
                                JSONObject jo = new JSONObject(response.toString());
                                String code = jo.getString("code");
                                // Only code "1" is handled; any other code leaves the badge
                                // unchanged.
                                if ("1".equals(code)) {
                                    String data = jo.getString("data");
                                    JSONObject jsonObject = new JSONObject(data);
                                    // A missing or null list returns early, leaving the badge as
                                    // it was.
                                    if (jsonObject.isNull("list")) {
                                        return;
                                    }
                                    Log.e("--->", "dada");

                                    String listdata = jsonObject.getString("list");
                                    List<ProductInfo> list = getProLsit(listdata);
                                    // The badge shows how many entries were parsed from page 1,
                                    // requested with a limit of 10; three rows show "3", and none
                                    // hides the badge.
                                    if (list.size() > 0) {
                                        tvCarNumber.setVisibility(View.VISIBLE);
                                        tvCarNumber.setText(list.size() + "");
                                    } else {
                                        tvCarNumber.setVisibility(View.GONE);
                                    }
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
     * 版本更新
     */
    private void getUpdateInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.GET_UPDATE_INFO);
        JSONObject jo = new JSONObject();
        // The data is an empty JSONObject, which serializes as "{}"; the sign is computed over
        // that same string.
        map.put("data", jo.toString());
        map.put("sign", MD5.md5sum(Constant.GET_UPDATE_INFO + "YOUR_SIGN_SECRET" + jo.toString()));
        OkHttpUtils.post().url("https://api.shop.example/Pub")
                .params(HttpUtil.getParams(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getUpdateInfo:", UnicodeUtil.decodeUnicode(response));
                            JSONObject jo = new JSONObject(response.toString());
                            String code = jo.getString("code");
                            if ("1".equals(code)) {
                                // A missing or unparsable android_version leaves version at 0, so
                                // the dialog appears only when a parsed number exceeds the
                                // installed versionCode.
                                final JSONObject data = jo.optJSONObject("data");
                                int version = 0;
                                try {
                                    version = Integer.parseInt(data.optString("android_version"));
                                } catch (Exception e) {

                                }
                                // isFinishing stops a dialog being attached to an activity that is
                                // closing.
                                if (version > getVersion() && !isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setTitle(data.optString("android_title"));
                                    builder.setMessage(data.optString("android_content"));
                                    builder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens android_url with ACTION_VIEW, so any app that
                                            // handles the link, such as a browser, performs the
                                            // download.
                                            Uri uri = Uri.parse(data.optString("android_url"));
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public int getVersion() {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 转换购物车的列表
     */
    public static List<ProductInfo> getProLsit(String data) {
        List<ProductInfo> ls = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                ProductInfo info = new ProductInfo();
                JSONObject jo = array.getJSONObject(i);
                info.setId(jo.getString("id"));
                info.setGoods_id(jo.getString("goods_id"));
                info.setSpec_id(jo.getString("spec_id"));
                info.setNum(jo.getString("num"));
                info.setTitle(jo.getString("title"));
                info.setPrice(jo.getString("price"));
                info.setStock(jo.getString("stock"));
                info.setWarehouse_id(jo.getString("warehouse_id"));
                info.setImage(jo.getString("image"));
                info.setTotal_price(jo.getString("total_price"));
                info.setSupplier_id(jo.getString("supplier_id"));

                // spec is itself a JSON array string and is decoded into ProParam objects by
                // fastjson.
                String spec = jo.getString("spec");
                List<ProParam> specls = JSON.parseArray(spec, ProParam.class);
                info.setSpecList(specls);
                ls.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ls;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to the cart fragment only after it has been created; before
        // that they are dropped.
        if (carFragment != null) {
            carFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

}
