/*
 * Shows the user's saved delivery addresses from the shop API and sends add and edit actions to
 * the address editor. onCreate only wires the title bar and the row click. The fetch runs in
 * onResume, so the list loads when the screen first appears and again each time the user comes
 * back from the editor. Each fetch posts a signed request. On a success code it swaps in a new
 * adapter built from the parsed AddressInfo list.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldelin.shopping.adapter.CommonAdapter;
import com.peldelin.shopping.adapter.CommonViewHolder;
import com.peldelin.shopping.bean.AddressInfo;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表：添加进入 AddressEditActivity（type "1"），点击条目带 "info" 进入编辑；回到本页时重新加载
 */
public class AddressManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate. Each successful response puts a new adapter on it, so a row click reads
     * from whatever list the latest load produced.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("收货地址");
        TextView addTv = (TextView) findViewById(R.id.title_layout_bean_tv);
        addTv.setText("添加");
        addTv.setVisibility(View.VISIBLE);
        addTv.setOnClickListener(this);
        findViewById(R.id.title_layout_back_iv).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.address_manager_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // getItemAtPosition returns the AddressInfo held by the CommonAdapter list. The
                // editor receives the whole record as a Serializable extra, not just an id.
                bundle.putSerializable("info", (AddressInfo) parent.getItemAtPosition(position));
                IntentUtils.goTo(AddressManagerActivity.this, AddressEditActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate is what makes changes saved in AddressEditActivity
        // appear after returning.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back_iv:
                finish();
                break;
            case R.id.title_layout_bean_tv:
                Bundle bundle = new Bundle();
                // Add sends "type" and no "info", while a row click sends "info" and no "type".
                // These extras are the only difference between the two ways of opening the editor.
                bundle.putString("type", "1");
                IntentUtils.goTo(this, AddressEditActivity.class, bundle);
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.ADDRESS_LIST);
        // The list call takes no parameters, so the data payload is an empty JSON object.
        JSONObject jo = new JSONObject();
        map.put("data", jo.toString());
        // The sign is the MD5 of the function name, a fixed key string and the exact data text.
        // The same jo.toString() output must go into both "data" and "sign".
        map.put("sign", MD5.md5sum(Constant.ADDRESS_LIST + "YOUR_SIGN_SECRET" + jo.toString()));
        OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject j = new JSONObject(response);
                    // Only code "1" counts as success. Any other code shows the server's msg, and
                    // optString yields an empty string when msg is absent.
                    if ("1".equals(j.getString("code"))) {
                        List<AddressInfo> ls = JSON.parseArray(j.getString("data"), AddressInfo.class);
                        // A new adapter is built on every successful load rather than updating the
                        // old one, so the rows always match the latest response.
                        listView.setAdapter(new CommonAdapter<AddressInfo>(AddressManagerActivity.this, ls, R.layout.address_manager_item) {
                            @Override
                            public void convert(CommonViewHolder holder, AddressInfo info) {
                                ((TextView) holder.getView(R.id.address_item_name_tv)).setText(info.getName());
                                ((TextView) holder.getView(R.id.address_item_phone_tv)).setText(info.getMobile());
                                ((TextView) holder.getView(R.id.address_item_address_tv)).setText(info.getRegion() + info.getAddress());
                            }
                        });
                    } else {
                        ToastUtil.ShowToast(AddressManagerActivity.this, j.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
