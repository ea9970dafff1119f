/*
 * Shows the category list and the city taken from a location fix. The categories come from one
 * signed request made each time the view is created. A successful response refills the shared
 * JSONObject list in place and notifies the adapter, and tapping a row opens ProListActivity with
 * that row's id. The city arrives as a BDLocation, either through an EventBus event or through a
 * direct show call, and is cached so it can be shown once the view exists.
 */
package com.peldelin.shopping.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.peldelin.shopping.ProListActivity;
import com.peldelin.shopping.R;
import com.peldelin.shopping.adapter.CommonAdapter;
import com.peldelin.shopping.adapter.CommonViewHolder;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.ToastUtil;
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

/**
 * 分类页：分类列表和定位城市
 */
public class CategoryFragment extends Fragment {

    private View view;
    private TextView cityTv;
    private ListView listView;
    private List<JSONObject> list = new ArrayList<>();
    private CommonAdapter<JSONObject> adapter;
    /**
     * MainActivity 可能在界面创建前调用 show，先保存，界面创建后再显示
     */
    private BDLocation bdLocation;

    /**
     * Registering here and unregistering in onDestroy keeps events flowing for the fragment's
     * whole lifetime, across view re-creation. EventBus throws if the same subscriber registers
     * twice, so this pair must stay matched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_fragment_category, container, false);
        cityTv = (TextView) view.findViewById(R.id.category_city_tv);
        listView = (ListView) view.findViewById(R.id.category_lv);
        adapter = new CommonAdapter<JSONObject>(getActivity(), list, R.layout.main_fragment_category_item) {
            @Override
            public void convert(CommonViewHolder holder, JSONObject item) {
                // optString returns an empty value for a missing key, so a row without image or
                // name still binds instead of throwing.
                holder.setImageUrl(R.id.category_item_iv, item.optString("image"));
                TextView nameTv = (TextView) holder.getView(R.id.category_item_name_tv);
                nameTv.setText(item.optString("name"));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter returns the JSONObject rows of list for each
                // position.
                JSONObject item = (JSONObject) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", item.optString("id"));
                IntentUtils.goTo(getActivity(), ProListActivity.class, bundle);
            }
        });
        if (bdLocation != null) {
            show(bdLocation);
        }
        getCategory();
        return view;
    }

    /**
     * 定位结果到达时显示城市
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BDLocation location) {
        // MAIN thread mode is needed here because show writes to cityTv, which is a view.
        show(location);
    }

    public void show(BDLocation location) {
        // The location is cached before the null check, so a call made before onCreateView is not
        // lost; cityTv is null until then.
        bdLocation = location;
        if (cityTv != null) {
            cityTv.setText(location.getCity());
        }
    }

    /**
     * 获取分类列表
     */
    private void getCategory() {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.CATEGORY_LIST);
        JSONObject jo = new JSONObject();
        // This request takes no parameters, so data is an empty JSON object, and the sign still
        // covers that JSON text.
        map.put("data", jo.toString());
        map.put("sign", MD5.md5sum(Constant.CATEGORY_LIST + "YOUR_SIGN_SECRET" + jo.toString()));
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
                            JSONObject jo = new JSONObject(response);
                            String code = jo.getString("code");
                            // A code of "1" means success; any other code shows the server's msg
                            // as a toast when an activity is attached.
                            if ("1".equals(code)) {
                                JSONArray array = jo.getJSONArray("data");
                                // The list is cleared only on success, so a failed or unparseable
                                // response keeps the previous categories on screen.
                                list.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(array.getJSONObject(i));
                                }
                                adapter.notifyDataSetChanged();
                            } else if (getActivity() != null) {
                                ToastUtil.ShowToast(getActivity(), jo.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
