/*
 * Shows every review of one product, ten per page, and loads the next page when the list reaches
 * its end. CommentAdapter holds the review list and builds each row view. An inner BaseAdapter
 * wraps it so the RefreshListview can use it, and that wrapper is notified after every load. Page
 * 1 replaces the held list and later pages append to it. Parsing reuses ProDetailActivity.getdata,
 * the same parser the product page uses.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldelin.shopping.adapter.CommentAdapter;
import com.peldelin.shopping.bean.ProCommentBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品的全部评论（extra "id"），条目由 CommentAdapter 生成，上拉加载下一页
 */
public class ProCommentActivity extends BaseActivity {

    private static final int LIMIT = 10;

    private RefreshListview listView;
    /**
     * Owns the review list. listAdapter only forwards to it, so all data changes go through this
     * object.
     */
    private CommentAdapter commentAdapter;
    /**
     * Thin wrapper that delegates count, items and views to commentAdapter. It is what the list
     * view holds and what must be notified.
     */
    private BaseAdapter listAdapter;
    private String proId;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_comment);
        proId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("全部评论");
        findViewById(R.id.title_layout_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentAdapter = new CommentAdapter(this);
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return commentAdapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return commentAdapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                // Item ids are positions, so an id follows the row, not the review.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row comes entirely from commentAdapter.getView, which takes only the
                // position.
                return commentAdapter.getView(position);
            }
        };
        listView = (RefreshListview) findViewById(R.id.pro_comment_listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setListViewListener(new RefreshListview.IListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // page + 1 is based on the last successful page, so a failed request is retried
                // with the same number.
                getData(page + 1);
            }
        });
        // The adapter is set before the first fetch, so the list is attached and empty until page
        // 1 arrives.
        listView.setAdapter(listAdapter);
        // Loading starts in onCreate, so it runs once per creation rather than each time the
        // screen returns.
        getData(1);
    }

    private void getData(final int p) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("func", Constant.PRO_COMMENT_LIST);
            JSONObject jo = new JSONObject();
            jo.put("id", proId);
            jo.put("page", p);
            jo.put("limit", LIMIT);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.PRO_COMMENT_LIST + "YOUR_SIGN_SECRET" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject j = new JSONObject(response);
                        if ("1".equals(j.getString("code"))) {
                            List<ProCommentBean> ls = ProDetailActivity.getdata(j.getString("data"));
                            page = p;
                            if (p == 1) {
                                // Page 1 installs the parsed list as the adapter's list,
                                // discarding any earlier pages.
                                commentAdapter.setProcommnetList(ls);
                            } else {
                                // Later pages are appended to the list returned by
                                // getProcommnetList. That must be the same mutable list the
                                // adapter reads from.
                                commentAdapter.getProcommnetList().addAll(ls);
                            }
                            // Needed because adding to the list directly does not tell the
                            // ListView anything changed.
                            listAdapter.notifyDataSetChanged();
                            // For example, a reply of 4 reviews hides the footer, while exactly 10
                            // keeps it.
                            if (ls.size() < LIMIT) {
                                listView.getFrooterLayout().hide();
                            } else {
                                listView.getFrooterLayout().show();
                            }
                        } else {
                            ToastUtil.ShowToast(ProCommentActivity.this, j.optString("msg"));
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
