/*
 * Lets the user add or edit a delivery address, then save or delete it on a server. onCreate binds
 * the views and chooses add mode (type "1") or edit mode, which prefills the fields from a
 * serialized AddressInfo. It also starts a background task that parses a bundled province, city
 * and area JSON file into addressModel. Tapping the area field opens a popup of three linked
 * wheels, or defers the popup until parsing finishes, and addressSubmit writes the chosen names
 * back into the field. Save and delete post a signed JSON payload and close the screen when the
 * server answers with code "1".
 */
package com.peldelin.shopping;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldelin.shopping.address.AddressModel;
import com.peldelin.shopping.address.CityModel;
import com.peldelin.shopping.address.ProvinceModel;
import com.peldelin.shopping.bean.AddressInfo;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.view.wheel.ArrayWheelAdapter;
import com.peldelin.shopping.view.wheel.OnWheelChangedListener;
import com.peldelin.shopping.view.wheel.WheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditActivity extends BaseActivity {

    @BindView(R.id.title_layout_back_iv)
    ImageView backIv;
    @BindView(R.id.title_layout_name_tv)
    TextView titleTv;
    @BindView(R.id.address_edit_gain_person_et)
    EditText nameEt;
    @BindView(R.id.address_edit_phone_et)
    EditText phoneEt;
    @BindView(R.id.address_edit_area_et)
    TextView areaEt;
    @BindView(R.id.address_edit_detail_address_et)
    EditText detailEt;
    @BindView(R.id.title_layout_bean_tv)
    TextView deleteTv;
    @BindView(R.id.address_edit_detail_save_btn)
    Button saveBtn;

    /**
     * Sent unchanged in the save request; onCreate treats "1" as add mode and any other value as
     * edit mode.
     */
    private String type;
    private String addressId;
    private AddressInfo addressInfo;

    private View pop_setting_address;

    private PopupWindow popupWindow;
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_area;
    private String[] citys;
    private AddressModel addressModel;
    private ProvinceModel provinceModel;

    /**
     * complete is set on the UI thread by PCDAsyncTask.onPostExecute; needshow records an area tap
     * that came before that, so the popup opens once loading ends.
     */
    private boolean complete;
    private boolean needshow;//是否需要弹出省市区对话框
    /**
     * Scratch list for wheel labels, replaced on each adapter rebuild.
     */
    private List<String> tamp = new ArrayList<>();
    private int width;
    public int TEXT_SIZE = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        ButterKnife.bind(this);
        pop_setting_address = View.inflate(this, R.layout.pop_setting_address, null);
        wv_city = (WheelView) pop_setting_address.findViewById(R.id.wv_city);
        wv_province = (WheelView) pop_setting_address.findViewById(R.id.wv_province);
        wv_area = (WheelView) pop_setting_address.findViewById(R.id.wv_area);

        // Parsing runs off the UI thread, and the area popup stays unavailable until complete is
        // set.
        PCDAsyncTask task = new PCDAsyncTask();
        task.execute();

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // width / 480 is integer division, so a 1080-pixel screen gives factor 2 and a size of 48,
        // while a 720-pixel screen gives factor 1 and keeps 24.
        TEXT_SIZE *= width / 480;
        // Without extras, both type and addressId stay null.
        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");
            addressId = getIntent().getStringExtra("addressid");
            if ("1".equals(type)) {
                titleTv.setText(getResources().getString(R.string.add_address));
            } else {
                // In edit mode the id from the AddressInfo replaces any "addressid" extra, and
                // initdata fills the fields from the same object.
                addressInfo = (AddressInfo) getIntent().getSerializableExtra("info");
                addressId = addressInfo.getId();
                titleTv.setText(getResources().getString(R.string.edit_address));
                deleteTv.setVisibility(View.VISIBLE);
                initdata();
            }
        }

    }

    /**
     * Reads the three wheel positions and joins the matching names with no separator. For example,
     * positions 2, 0, 1 give province 2's name, then the name of its city 0, then the name of that
     * city's area 1. The View argument is not used.
     */
    public void addressSubmit(View v) {
        int iPvovince = wv_province.getCurrentItem();
        int iCity = wv_city.getCurrentItem();
        int iArea = wv_area.getCurrentItem();
        StringBuilder sb = new StringBuilder();
        sb.append(addressModel.povince_list.get(iPvovince).region_name)
                .append(addressModel.povince_list.get(iPvovince).city_list.get(iCity).region_name)
                .append(addressModel.povince_list.get(iPvovince).city_list.get(iCity).area_list.get(iArea).region_name);

        areaEt.setText(sb.toString());

        cancelPop();
    }


    /**
     * Restores visible system UI first; the dismiss is skipped when no popup has been created yet
     * or it is already closed.
     */
    public void cancelPop() {
        Window toWindow = getWindow();
        View decorViews = toWindow.getDecorView();
        decorViews.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public void cancelPop(View view) {
        cancelPop();
    }


    @OnClick({R.id.title_layout_back_iv, R.id.address_edit_detail_save_btn, R.id.title_layout_bean_tv,R.id.address_edit_area_et})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_back_iv:
                finish();
                break;
            case R.id.title_layout_bean_tv:
                deleteAddress(addressId);
                break;
            case R.id.address_edit_detail_save_btn:
                postAddressInfo(addressId);
                break;
            case R.id.address_edit_area_et:
                // Before parsing ends the tap is only remembered, and PCDAsyncTask opens the popup
                // itself.
                if (complete) {
                    initPopAddress();
                    showPop(pop_setting_address);
                } else {
                    needshow = true;
                }

                break;
            default:
                break;
        }
    }


    public void showPop(View view) {
        // A new PopupWindow wrapping the shared popup view is built on each call.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 0x90000000 gives a translucent black backdrop; together with outside touchability it
        // lets a tap outside the popup close it.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * Fills all three wheels through setAddress, then adds listeners that keep the lower wheels
     * consistent with the wheel above. Requires addressModel to hold at least one province with at
     * least one city.
     */
    private void initPopAddress() {
        wv_area.setCyclic(false);
        wv_city.setCyclic(false);
        wv_province.setCyclic(false);
        setAddress();
        OnWheelChangedListener wheelListener_province = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Order matters: setCityWheelAdapter sets provinceModel, which setAreaWheelAdapter
                // then reads, so the city list must be rebuilt before the area list.
                wv_city.setCurrentItem(0);
                tamp.clear();
                setCityWheelAdapter(wv_province.getCurrentItem());
                wv_area.setCurrentItem(0);
                setAreaWheelAdapter(wv_city.getCurrentItem());
            }
        };
        OnWheelChangedListener wheelListener_city = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wv_area.setCurrentItem(0);
                setAreaWheelAdapter(wv_city.getCurrentItem());
            }
        };

        wv_province.addChangingListener(wheelListener_province);
        wv_city.addChangingListener(wheelListener_city);

        wv_area.TEXT_SIZE = TEXT_SIZE;
        wv_city.TEXT_SIZE = TEXT_SIZE;
        wv_province.TEXT_SIZE = TEXT_SIZE;

        // The three wheels share one LayoutParams object, each a third of the screen width, for
        // example 360 pixels on a 1080-pixel screen.
        ViewGroup.LayoutParams layoutParams = wv_province.getLayoutParams();
        layoutParams.width = width / 3;
        wv_province.setLayoutParams(layoutParams);
        wv_city.setLayoutParams(layoutParams);
        wv_area.setLayoutParams(layoutParams);

    }

    /**
     * Also stores the chosen province in provinceModel, which the later area lookups read.
     */
    private void setCityWheelAdapter(int i) {
        tamp = new ArrayList<>();
        provinceModel = addressModel.povince_list.get(i);
        citys = new String[provinceModel.city_list.size()];
        for (CityModel c : provinceModel.city_list) {
            tamp.add(c.region_name);
        }
        citys = tamp.toArray(citys);
        wv_city.setAdapter(new ArrayWheelAdapter<>(citys));
    }

    /**
     * i indexes provinceModel's city_list, so setCityWheelAdapter must already have run for the
     * current province.
     */
    private void setAreaWheelAdapter(int i) {
        CityModel cityModel = provinceModel.city_list.get(i);
        wv_area.setAdapter(new ArrayWheelAdapter<>(cityModel.area));
    }

    /**
     * Resets the wheels to the first province, its first city and that city's areas, setting the
     * current items without animation.
     */
    private void setAddress() {
        tamp = new ArrayList<>();
        String[] province = new String[addressModel.povince_list.size()];
        for (ProvinceModel p : addressModel.povince_list) {
            tamp.add(p.region_name);
        }
        province = tamp.toArray(province);
        wv_province.setAdapter(new ArrayWheelAdapter<>(province));
        provinceModel = addressModel.povince_list.get(0);
        setCityWheelAdapter(0);

        wv_city.setCurrentItem(0, false);
        CityModel model = provinceModel.city_list.get(0);
        setAreaWheelAdapter(0);
        wv_area.setCurrentItem(0, false);
    }

    private void initdata() {
        nameEt.setText(addressInfo.getName());
        phoneEt.setText(addressInfo.getMobile());
        areaEt.setText(addressInfo.getRegion());
        detailEt.setText(addressInfo.getAddress());
    }

    /**
     * Builds the data JSON from the trimmed field texts, always with is_default 1. A null type or
     * id is left out of the JSON, because JSONObject.put removes a key whose value is null.
     */
    private void postAddressInfo(String id) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("func", Constant.ADDRESS_MANAGER);
            JSONObject jo = new JSONObject();
            jo.put("type", type);
            jo.put("name", nameEt.getText().toString().trim());
            jo.put("mobile", phoneEt.getText().toString().trim());
            jo.put("region", areaEt.getText().toString().trim());
            jo.put("address", detailEt.getText().toString().trim());
            jo.put("is_default", 1);
            jo.put("id", id);
            map.put("data", jo.toString());
            // sign is the MD5 of the func constant, a fixed string and the exact data text, so it
            // must be computed from the same jo.toString() that is placed in the map.
            map.put("sign", MD5.md5sum(Constant.ADDRESS_MANAGER + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils.post().params(HttpUtil.getParams(map)).url("https://api.shop.example/Pub").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("=====>", String.valueOf(e.getMessage()));
                    ToastUtil.ShowToast(AddressEditActivity.this, "保存地址失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jo = new JSONObject(response.toString());
                        String code = jo.getString("code");
                        // Only code "1" counts as success and closes the screen. A body that is
                        // not JSON or has no code is only printed, with no toast.
                        if ("1".equals(code)) {
                            finish();
                        } else {
                            ToastUtil.ShowToast(AddressEditActivity.this, "保存地址失败");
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
     * Sends only the id, signed with the same formula as the save request, and closes the screen
     * on code "1".
     */
    private void deleteAddress(String addressId) {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.DELETE_ADDRESS);
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", addressId);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.ADDRESS_MANAGER + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils.post().params(HttpUtil.getParams(map)).url("https://api.shop.example/Pub").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.ShowToast(AddressEditActivity.this, "删除地址失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jo = new JSONObject(response.toString());
                        String code = jo.getString("code");
                        if ("1".equals(code)) {
                            finish();
                        } else {
                            ToastUtil.ShowToast(AddressEditActivity.this, "删除地址失败");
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
     * Loads the provinces from the raw pcd resource on a worker thread. Back on the UI thread, it
     * marks loading done and opens any popup requested in the meantime.
     */
    private class PCDAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {

                InputStream is = getResources().openRawResource(R.raw.pcd);
                // The buffer is sized from available() and decoded with the platform default
                // charset; the file must be a JSON array with one object per province.
                byte[] buffer = new byte[is.available()];
                while (is.read(buffer) != -1) ;
                is.close();
                String jsontext = new String(buffer);
                JSONArray entries = new JSONArray(jsontext);
                addressModel = new AddressModel();
                for (int i = 0; i < entries.length(); i++) {

                    ProvinceModel provinceModel = new ProvinceModel();
                    provinceModel = provinceModel.paser(entries.optJSONObject(i));
                    addressModel.povince_list.add(provinceModel);

                }
            } catch (Exception je) {
                // Any read or parse error is only printed, and onPostExecute runs either way.
                je.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            complete = true;
            if (needshow) {
                initPopAddress();
                showPop(pop_setting_address);
            }
        }
    }
}
