/*
 * Runs the home screen: it loads horizontal and vertical recommendation lists when the view is
 * created, and it lets the user search by keyword, switching between the recommendation layout and
 * a search result list. Both requests are signed POSTs, and their responses are parsed with
 * fastjson into GroupInfo items. Item clicks in all three lists go through goDetail, which opens
 * ProDetailActivity with the item's id and warehouse id. recommendLayout and searchRecyclerView
 * are toggled as a pair, so after a successful search or an empty-keyword tap one is shown and the
 * other hidden.
 */
package com.peldelin.shopping.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.peldelin.shopping.ProDetailActivity;
import com.peldelin.shopping.R;
import com.peldelin.shopping.adapter.HRecommendAdapter;
import com.peldelin.shopping.adapter.OnRecyclerViewItemClickListener;
import com.peldelin.shopping.adapter.SearchResultAdapter;
import com.peldelin.shopping.adapter.VRecommendAdapter;
import com.peldelin.shopping.bean.GroupInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：横向与纵向推荐，搜索
 */
public class HomeFragment extends Fragment {

    private View view;
    private EditText searchEt;
    private Button searchBtn;
    private RecyclerView hRecyclerView;
    private RecyclerView vRecyclerView;
    private RecyclerView searchRecyclerView;
    private LinearLayout recommendLayout;
    /**
     * These two lists are handed to the adapters at creation and are only ever refilled in place.
     * The click listeners index them by position, so their contents must match what the adapters
     * show.
     */
    private List<GroupInfo> hList = new ArrayList<>();
    private List<GroupInfo> vList = new ArrayList<>();
    private HRecommendAdapter hAdapter;
    private VRecommendAdapter vAdapter;
    private SearchResultAdapter searchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_fragment_home, container, false);
        searchEt = (EditText) view.findViewById(R.id.home_search_et);
        searchBtn = (Button) view.findViewById(R.id.home_search_btn);
        hRecyclerView = (RecyclerView) view.findViewById(R.id.home_h_recommend_rv);
        vRecyclerView = (RecyclerView) view.findViewById(R.id.home_v_recommend_rv);
        searchRecyclerView = (RecyclerView) view.findViewById(R.id.home_search_rv);
        recommendLayout = (LinearLayout) view.findViewById(R.id.home_recommend_layout);

        // The horizontal layout manager makes this list scroll sideways; the vertical list uses
        // the default vertical orientation.
        hRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hAdapter = new HRecommendAdapter(getActivity(), R.layout.pro_list_item_h, hList);
        hAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View parentView, View view, int position) {
                goDetail(hList.get(position));
            }
        });
        hRecyclerView.setAdapter(hAdapter);

        vRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        vAdapter = new VRecommendAdapter(getActivity(), R.layout.pro_list_item_v, vList);
        vAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View parentView, View view, int position) {
                goDetail(vList.get(position));
            }
        });
        vRecyclerView.setAdapter(vAdapter);

        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // SearchResultAdapter takes the inflater and receives its rows later through setData,
        // unlike the other two adapters, which are given their lists at construction.
        searchAdapter = new SearchResultAdapter(inflater);
        searchAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View parentView, View view, int position) {
                // Search rows come from the data searchAdapter received through setData, not from
                // hList or vList.
                goDetail(searchAdapter.getItem(position));
            }
        });
        searchRecyclerView.setAdapter(searchAdapter);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes a keyword of only spaces count as empty.
                String keyword = searchEt.getText().toString().trim();
                // 关键字为空时回到推荐列表
                if (TextUtils.isEmpty(keyword)) {
                    searchRecyclerView.setVisibility(View.GONE);
                    // No request is made here, and the previous search results stay in the adapter
                    // while they are hidden.
                    recommendLayout.setVisibility(View.VISIBLE);
                } else {
                    search(keyword);
                }
            }
        });
        // Recommendations are requested on every view creation, after all the adapters exist,
        // because the response notifies hAdapter and vAdapter.
        getRecommend();
        return view;
    }

    private void goDetail(GroupInfo info) {
        Bundle bundle = new Bundle();
        // goDetail is called from the click listeners of all three lists.
        bundle.putString("proid", info.getId());
        bundle.putString("wid", info.getWarehouse_id());
        IntentUtils.goTo(getActivity(), ProDetailActivity.class, bundle);
    }

    /**
     * 首页推荐
     */
    private void getRecommend() {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.HOME_RECOMMEND);
        JSONObject jo = new JSONObject();
        // This request takes no parameters, so data is an empty JSON object, and the sign covers
        // func, the fixed string and that JSON text.
        map.put("data", jo.toString());
        map.put("sign", MD5.md5sum(Constant.HOME_RECOMMEND + "YOUR_SIGN_SECRET" + jo.toString()));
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
                            // A code of "1" means success; otherwise the server's msg is shown
                            // when an activity is attached.
                            String code = jo.getString("code");
                            if ("1".equals(code)) {
                                // data must be an object holding h_list and v_list arrays. Each
                                // list is cleared just before its own array is read.
                                JSONObject data = jo.getJSONObject("data");
                                hList.clear();
                                hList.addAll(JSON.parseArray(data.getString("h_list"), GroupInfo.class));
                                vList.clear();
                                vList.addAll(JSON.parseArray(data.getString("v_list"), GroupInfo.class));
                                // The adapters are notified only after both lists are refilled, so
                                // each adapter's count matches the list it was given.
                                hAdapter.notifyDataSetChanged();
                                vAdapter.notifyDataSetChanged();
                            } else if (getActivity() != null) {
                                ToastUtil.ShowToast(getActivity(), jo.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 搜索商品
     */
    private void search(String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.SEARCH);
        JSONObject jo = new JSONObject();
        try {
            jo.put("keyword", keyword);
            jo.put("page", 1);
            // Only page 1 with up to "20" results is requested; there is no paging here.
            jo.put("limit", "20");
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.SEARCH + "YOUR_SIGN_SECRET" + jo.toString()));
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
                                if ("1".equals(code)) {
                                    List<GroupInfo> ls = JSON.parseArray(jo.getString("data"), GroupInfo.class);
                                    // An empty result still replaces the search list and switches
                                    // to it, along with a toast saying nothing was found.
                                    if (ls.size() == 0 && getActivity() != null) {
                                        ToastUtil.ShowToast(getActivity(), "没有找到相关商品");
                                    }
                                    // setData replaces the search adapter's rows. The layouts
                                    // switch only on success, so an error code leaves the current
                                    // screen as it was.
                                    searchAdapter.setData(ls);
                                    recommendLayout.setVisibility(View.GONE);
                                    searchRecyclerView.setVisibility(View.VISIBLE);
                                } else if (getActivity() != null) {
                                    ToastUtil.ShowToast(getActivity(), jo.optString("msg"));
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
