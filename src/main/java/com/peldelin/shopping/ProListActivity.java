/*
 * Shows a paged list of products for the category id passed in the intent, with sort controls and
 * a load-more footer. getData posts one signed request per page. A page-1 response builds a new
 * adapter that replaces the list, and each later page is appended to that adapter. The shared
 * fields Num and orderKey hold the current page and sort key. Load-more reads them, page-1
 * requests reset them, and a failed load-more steps Num back so the page is asked for again.
 * onClick switches on view id to toggle the sort menu, start a new sort from page 1, or close the
 * screen; tapping a row opens its product detail.
 */
package com.peldelin.shopping;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldelin.shopping.adapter.CommonAdapter;
import com.peldelin.shopping.adapter.CommonViewHolder;
import com.peldelin.shopping.bean.GroupInfo;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.SpUtils;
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

public class ProListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_layout_back_iv)
    ImageView backIv;
    @BindView(R.id.categoty_total_sort_rely)
    RelativeLayout zongheLayout;
    @BindView(R.id.category_recyclerview)
    RefreshListview recyclerView;
    @BindView(R.id.categoty_total_sort_items_relly)
    RelativeLayout sortMenu_zoneHeLayout;
    @BindView(R.id.categoty_new_sort_items_relly)
    RelativeLayout sortMenu_newFirstLayout;
    @BindView(R.id.categoty_comment_sort_items_relly)
    RelativeLayout sortMenu_commentLayout;
    @BindView(R.id.categoty_pricesort_relly)
    RelativeLayout priceLayout;
    @BindView(R.id.categoty_sellnum_relly)
    RelativeLayout sellNumLayout;

    @BindView(R.id.categoty_total_sort_tv)
    TextView zongheTv;
    @BindView(R.id.categoty_sellnum_tv)
    TextView sellNumTv;
    @BindView(R.id.categoty_pricesort_tv)
    TextView priceTv;
    @BindView(R.id.categoty_total_sort_items_tv)
    TextView sortMenu_zongHeTv;
    @BindView(R.id.categoty_new_sort_items_tv)
    TextView sortMenu_newTv;
    @BindView(R.id.categoty_comment_sort_items_tv)
    TextView sortMenu_commentTv;

    @BindView(R.id.categoty_total_sort_iv)
    ImageView zongheIv;
    @BindView(R.id.categoty_total_sort_items_iv)
    ImageView sortMenu_zongHeIv;
    @BindView(R.id.categoty_new_sort_items_iv)
    ImageView sortMenu_newIv;
    @BindView(R.id.categoty_comment_sort_items_iv)
    ImageView sortMenu_commentIv;
    @BindView(R.id.categoty_total_sort_menu_mainrel)
    RelativeLayout sortMenuMainLayout;
    @BindView(R.id.categoty_total_sort_items)
    LinearLayout sortMenuItemLayout;
    @BindView(R.id.title_layout_name_tv)
    TextView titlenameTv;  //标题
    /**
     * The most recently parsed page; the adapter reads it when it is built or when items are
     * appended.
     */
    List<GroupInfo> ls;
    /**
     * Mirrors whether sortMenuMainLayout is visible; only showSortMenu changes it.
     */
    private boolean isSortMenuShow;
    /**
     * The order_key of the last first page; load-more requests continue in it.
     */
    private String orderKey="";
    /**
     * Category id taken from the intent extra "id"; every request sends it as classify_id.
     */
    private String catid;
    /**
     * The page number last requested; load-more increments it before each request.
     */
    private int Num=1;
    /**
     * Null after a sales or price sort until the next page-1 response builds a new adapter.
     */
    private CommonAdapter<GroupInfo> adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        catid=getIntent().getStringExtra("id");
        // The first page is requested with an empty order key, so orderKey starts empty and
        // load-more continues in that order.
        getData("",catid, 1,"","");
        recyclerView.setPullLoadEnable(true);
        recyclerView.setAutoLoadEnable(true);
        // Pull-to-refresh is disabled, which leaves onRefresh below with nothing to do; only the
        // footer's load-more drives paging.
        recyclerView.setPullRefreshEnable(false);
        titlenameTv.setText("商品列表");
        recyclerView.setListViewListener(new RefreshListview.IListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Example: after page 1, Num becomes 2 and page 2 is requested; if that request
                // fails, onError sets Num back to 1.
                Num++;
               // Continues in the last sort order chosen.
               getData("",catid, Num,orderKey,"");
            }
        });
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's GroupInfo supplies the product id and warehouse id that the detail
                // screen receives as "proid" and "wid".
                GroupInfo groupInfo= (GroupInfo) parent.getItemAtPosition(position);
                Bundle bundle=new Bundle();
                bundle.putString("proid",groupInfo.getId());
                bundle.putString("wid",groupInfo.getWarehouse_id());
                IntentUtils.goTo(ProListActivity.this,ProDetailActivity.class,bundle);
            }
        });

    }
    @OnClick({R.id.categoty_total_sort_rely, R.id.categoty_sellnum_relly, R.id.categoty_pricesort_relly, R.id.categoty_total_sort_menu_mainrel, R.id.categoty_total_sort_items_relly,
            R.id.categoty_new_sort_items_relly, R.id.categoty_comment_sort_items_relly,R.id.title_layout_back_iv})
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            // The sort header and the menu container both toggle the menu; the container can only
            // be tapped while it is visible, so tapping it closes the menu.
            case R.id.categoty_total_sort_rely:
                showSortMenu();
                break;

            case R.id.categoty_sellnum_relly:
                // The old adapter is dropped with its footer, so no load-more asks for a page before
                // the page-1 response builds a new one.
                adapter=null;
                recyclerView.getFrooterLayout().hide();
                getData("",catid, 1,"sales","");
                break;

            // Same reset as the sales case, with price as the order key.
            case R.id.categoty_pricesort_relly:
                adapter=null;
                recyclerView.getFrooterLayout().hide();
                getData("",catid, 1,"price","");
                break;

            case R.id.categoty_total_sort_menu_mainrel:
                showSortMenu();
                break;

            // Each menu item toggles the open menu shut and asks for page 1 in its own order. The
            // adapter and footer are kept here until the page-1 response replaces them.
            case R.id.categoty_total_sort_items_relly:
                showSortMenu();
                getData("",catid, 1,"all","");
                break;

            case R.id.categoty_new_sort_items_relly:
                showSortMenu();
                getData("",catid, 1,"new","");
                break;

            case R.id.categoty_comment_sort_items_relly:
                showSortMenu();
                getData("",catid, 1,"comment","");
                break;
            // The back icon closes the screen without any further request.
            case R.id.title_layout_back_iv:
                finish();
                break;
            default: break;
        }
    }

    /**
     * Each call flips the menu between shown and gone, so each caller closes the menu if it was
     * open and opens it if it was closed.
     */
    private void showSortMenu()
    {
        if(isSortMenuShow)
        {
            isSortMenuShow = false;
            sortMenuMainLayout.setVisibility(View.GONE);
        }
        else
        {
            isSortMenuShow = true;
            sortMenuMainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one page. Sortcatid is sent as order_key and value as order_value. Page 1 replaces
     * the list through a new adapter. Later pages are appended to the existing adapter; one that
     * arrives after a sort dropped it is ignored.
     */
    private void getData(String type,String catid, final int page, String Sortcatid, String value) {
        // a fresh first page restarts paging for later load-more requests
        if (page == 1) {
            Num = 1;
            orderKey = Sortcatid;
        }
        // The payload is sent as a JSON string under "data", alongside "func" and an MD5 "sign".
        // The sign is computed over the func name, a fixed string and that same JSON text, so the
        // payload must not change after signing.
        Map<String, String> map = new HashMap<String, String>();
        map.put("func", Constant.PROLIST_URL);
        JSONObject jo = new JSONObject();

        try {
            // Every shown caller passes an empty type and value, so only classify_id, page and
            // order_key vary between requests.
            jo.put("type", type);
            jo.put("classify_id", catid);
            jo.put("business_id",SpUtils.getStringDate("business_id"));
            jo.put("page", page);
            jo.put("limit", "");
            jo.put("order_key", Sortcatid);
            jo.put("order_value", value);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.PROLIST_URL + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils.post().url("https://shop-api.example/Pub").params(HttpUtil.getParams(map)).
                    build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The toast is shown for a failure on any page, including page 1.
                    ToastUtil.ShowToast(ProListActivity.this, "加载失败");
                    // the next load-more asks for the failed page again
                    if (page > 1 && page == Num) {
                        Num--;
                        recyclerView.getFrooterLayout().show();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // Only code "1" changes the list; any other code leaves both the list and
                        // the footer as they are.
                        JSONObject jo = new JSONObject(response.toString());
                        String code = jo.getString("code");
                        if ("1".equals(code)) {
                            String data = jo.getString("data");
                            // ls is replaced with each response, so it always holds just the page
                            // that arrived last.
                            ls = JSON.parseArray(data, GroupInfo.class);
                            if (page==1){
                                // Each row shows image, title, price, comment count and original
                                // price. setFlags replaces the original-price paint flags with
                                // strike-through plus anti-aliasing.
                                adapter = new CommonAdapter<GroupInfo>(ProListActivity.this, ls, R.layout.pro_list_item_h) {
                                    @Override
                                    public void convert(final CommonViewHolder holder, final GroupInfo groupInfo) {
                                       holder.setImageUrl(R.id.pro_list_item_icon,groupInfo.getImage());
                                        TextView nameTv= (TextView) holder.getView(R.id.pro_list_item_proname_tv);
                                        nameTv.setText(groupInfo.getTitle());
                                        TextView priceTv= (TextView) holder.getView(R.id.pro_list_item_price_tv);
                                        priceTv.setText("￥"+groupInfo.getPrice());
                                        TextView commentTv= (TextView) holder.getView(R.id.pro_list_item_pronum_tv);
                                        commentTv.setText(groupInfo.getComment_num());
                                        TextView originalPrice= (TextView) holder.getView(R.id.pro_list_item_pro_original_price);
                                        originalPrice.setText("原价￥："+groupInfo.getOriginal_price());
                                        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    }
                                };
                                // Setting a new adapter discards every row from the previous order
                                // or search.
                                recyclerView.setAdapter(adapter);
                            }
                           else if (adapter == null) {
                                // a sort dropped the list that this page continues
                                return;
                            }
                           else {
                                adapter.loadMoreItem(ls);
                                adapter.notifyDataSetChanged();
                            }
                            // This uses the size of the page just loaded: a page of fewer than 10
                            // items is the last one, so the footer is hidden.
                            if (ls.size()<10){
                                recyclerView.getFrooterLayout().hide();
                            }
                            else {
                                recyclerView.getFrooterLayout().show();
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
}
