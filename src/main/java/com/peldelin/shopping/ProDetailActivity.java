/*
 * Shows one product's detail screen. onCreate reads the product and warehouse ids from the
 * launching intent, builds the views and posts a signed detail request. The response is parsed
 * into the shared proInfo field, and only then does initData fill the header, parameter, comment
 * and recommendation views, which is why most click handlers first check proInfo for null.
 * Favouriting and adding to the cart post further requests in the same form: a func name, a JSON
 * data string and an MD5 sign. Adding to the cart goes through a pop-up where the user picks spec
 * values and a quantity, which are matched against the spec list to find a spec id.
 */
package com.peldelin.shopping;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.peldelin.shopping.adapter.CommentAdapter;
import com.peldelin.shopping.adapter.CommonAdapter;
import com.peldelin.shopping.adapter.CommonViewHolder;
import com.peldelin.shopping.adapter.ProParamsAdapter;
import com.peldelin.shopping.bean.ProAddInfo;
import com.peldelin.shopping.bean.ProCommentBean;
import com.peldelin.shopping.bean.ProInfo;
import com.peldelin.shopping.bean.ProParam;
import com.peldelin.shopping.bean.ProRecommend;
import com.peldelin.shopping.bean.ProductInfo;
import com.peldelin.shopping.bean.Show;
import com.peldelin.shopping.bean.Spec;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.OtherUtils;
import com.peldelin.shopping.util.SpUtils;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.view.BadgeView;
import com.peldelin.shopping.view.CommentLayout;
import com.peldelin.shopping.view.FlyBanner;
import com.peldelin.shopping.view.ProparamLayout;
import com.peldelin.shopping.viewcache.ImageViewCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView shareIv;
    private RelativeLayout detailDesLayout;
    private FlyBanner flyBanner;
    private ImageView backIv, saveIv, carIv;
    private TextView addToCar;
    private TextView nameTv, priceTv, stockTv, commentNumTv, titleNameTv, check_all_commentTv;
    private TextView related_totv;
    private ListView listView;
    private RelativeLayout userCommentlayout;//用户评论
    private PopupWindow popupWindow;
    private List<ProductInfo> productInfos;
    private List<ProParam> proParams;
    private List<ProCommentBean> proCommentBeens;
    /**
     * Created in initData and attached to the cart icon to show shopping_cart_num; a new badge is
     * made on each initData call.
     */
    private BadgeView badgeView;
    private CommonAdapter<ProRecommend> inforecommendAdapter;
    private CommentAdapter commentAdapter;
    private ProparamLayout proparamLayout;
    private ProParamsAdapter proParamsAdapter;

    private CommentLayout commentLayout;
    private TextView noCommentTV, noRecommendtv;
    /**
     * Filled from the "proid" and "wid" extras; id is also sent as goods_id when adding to the
     * cart, rather than proInfo's own id.
     */
    private String id, wareHouseId;
    /**
     * Stays null until a detail response with code "1" has been parsed, and is replaced by each
     * later successful response.
     */
    private ProInfo proInfo;
    private boolean isSave = false;
    /**
     * Set only when the product has at least one image URL; otherwise it keeps its previous value
     * (null on the first share) and that is what goes to withMedia.
     */
    UMImage image;
    /**
     * Inflated on its own and added as the ListView header, so the product details scroll together
     * with the recommendation rows below them.
     */
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before getDetail so every view exists by the time the asynchronous
        // response calls initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_detail);
        id = getIntent().getStringExtra("proid");
        wareHouseId = getIntent().getStringExtra("wid");
        initView();
        getDetail(id, wareHouseId);
    }

    private void initView() {
        // Views inside the header are looked up on contentView, while the list, title bar and
        // bottom buttons are looked up on the activity's own layout.
        contentView = LayoutInflater.from(this).inflate(R.layout.content_detail, null);
        flyBanner = (FlyBanner) contentView.findViewById(R.id.pro_detail_banner);
        nameTv = (TextView) contentView.findViewById(R.id.detail_nametv);
        stockTv = (TextView) contentView.findViewById(R.id.detail_stock);
        tv_end_time = (TextView) contentView.findViewById(R.id.tv_end_time);
        tv_normal_price = (TextView) contentView.findViewById(R.id.tv_normal_price);
        priceTv = (TextView) contentView.findViewById(R.id.detail_price_tv);
        commentNumTv = (TextView) contentView.findViewById(R.id.comment_count_tv);
        check_all_commentTv = (TextView) contentView.findViewById(R.id.check_all_comment);
        related_totv = (TextView) contentView.findViewById(R.id.related_totv);
        proparamLayout = (ProparamLayout) contentView.findViewById(R.id.content_params_layout);
        detailDesLayout = (RelativeLayout) contentView.findViewById(R.id.detail_check_detail_des);
        userCommentlayout = (RelativeLayout) contentView.findViewById(R.id.detail_usercomment_layout);
        commentLayout = (CommentLayout) contentView.findViewById(R.id.comment_layout);
        noCommentTV = (TextView) contentView.findViewById(R.id.content_detail_no_comment_tv);
        noRecommendtv = (TextView) contentView.findViewById(R.id.content_detail_no_recommend_tv);
        listView = (ListView) findViewById(R.id.pro_detail_listview);
        backIv = (ImageView) findViewById(R.id.title_layout_back_iv);
        carIv = (ImageView) findViewById(R.id.pro_detail_shoppingcar);
        saveIv = (ImageView) findViewById(R.id.pro_detail_save_iv);
        addToCar = (TextView) findViewById(R.id.pro_detail_add_to_car_tv);
        titleNameTv = (TextView) findViewById(R.id.title_layout_name_tv);
        shareIv = (ImageView) findViewById(R.id.title_shareIv);
        detailDesLayout.setOnClickListener(this);
        carIv.setOnClickListener(this);
        saveIv.setOnClickListener(this);
        addToCar.setOnClickListener(this);
        check_all_commentTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        // isSelectable false keeps the header from acting as a clickable list item; it is added
        // here, before initData calls setAdapter, and it takes list position 0 ahead of the
        // recommendations.
        listView.addHeaderView(contentView, null, false);
        shareIv.setVisibility(View.VISIBLE);
        shareIv.setOnClickListener(this);
        titleNameTv.setText("商品详情");
        // Any banner tap opens ImageActivity with the whole URL list, whatever the tapped
        // position; it reads proInfo, which is only set after the detail response.
        flyBanner.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ImageViewCache imageViewCache = new ImageViewCache();
                imageViewCache.url = proInfo.getImgurls();
                Intent intent = new Intent(ProDetailActivity.this, ImageActivity.class);
                intent.putExtra("VIEWCACHE", imageViewCache);
                startActivity(intent);
            }
        });
    }

    /**
     * Both are assigned in initView; tv_end_time is used to show the sales count, not a date.
     */
    private TextView tv_normal_price;
    private TextView tv_end_time;

    /**
     * Must run only after proInfo is set; it builds fresh adapters on every call, so a second
     * successful response replaces the earlier content rather than appending to it.
     */
    private void initData() {
        flyBanner.setImagesUrl(proInfo.getImgurls());
        nameTv.setText(proInfo.getTitle());
        stockTv.setText("库存：" + proInfo.getStock());
        priceTv.setText("￥" + proInfo.getPrice());
        tv_normal_price.setText("  " + "原价￥ " + proInfo.getOriginal_price() + "  ");
        // setFlags replaces the paint's flags with exactly these two, drawing the original price
        // struck through and anti-aliased.
        tv_normal_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // TextUtils.isEmpty is true for both null and "", so the sales line is hidden in either
        // case.
        if (TextUtils.isEmpty(proInfo.getSales_num())) {
            tv_end_time.setVisibility(View.GONE);
        } else {
            tv_end_time.setVisibility(View.VISIBLE);
            tv_end_time.setText("销量  " + proInfo.getSales_num());
        }

        commentNumTv.setText(proInfo.getCount_comment());

        proParamsAdapter = new ProParamsAdapter(this);
        proparamLayout.setAdapter(proParamsAdapter);
        proParamsAdapter.setProParamList(proInfo.getParamList());
        proParamsAdapter.notifyDataSetChanged();

        // With no comments, the comment list and the "see all" link are hidden and the empty text
        // shown; there is no else branch, so with comments the views keep their layout defaults.
        if (!OtherUtils.isListNotEmpty(proInfo.getCommentBeanList())) {
            userCommentlayout.setVisibility(View.GONE);
            check_all_commentTv.setVisibility(View.GONE);
            noCommentTV.setVisibility(View.VISIBLE);
        }
        if (!OtherUtils.isListNotEmpty(proInfo.getRecommendInfoList())) {
            noRecommendtv.setVisibility(View.VISIBLE);
            related_totv.setVisibility(View.GONE);
        } else {
            related_totv.setVisibility(View.VISIBLE);
        }
        // Only the exact string "1" counts as favourited; null or any other value shows the
        // unsaved icon.
        if ("1".equals(proInfo.getIs_collection())) {
            saveIv.setImageResource(R.mipmap.save_iocn);
        } else {
            saveIv.setImageResource(R.mipmap.unsave_icon);
        }
        badgeView = new BadgeView(this);
        badgeView.setTargetView(carIv);
        badgeView.setBackgroundResource(R.drawable.circle_bg);
        badgeView.setBadgeGravity(Gravity.LEFT);
        badgeView.setBadgeCount(proInfo.getShopping_cart_num());
        commentAdapter = new CommentAdapter(this);
        commentLayout.setAdapter(commentAdapter);
        commentAdapter.setProcommnetList(proInfo.getCommentBeanList());
        commentAdapter.notifyDataSetChanged();
        // Each recommendation row shows image, title, comment count and price; e.g. a comment_num
        // of "12" becomes "共12评论".
        inforecommendAdapter = new CommonAdapter<ProRecommend>(this, proInfo.getRecommendInfoList(), R.layout.pro_list_item_h) {
            @Override
            public void convert(CommonViewHolder holder, ProRecommend productInfo) {
                holder.setImageUrl(R.id.pro_list_item_icon, productInfo.getImage());
                TextView nameTv = ((TextView) holder.getView(R.id.pro_list_item_proname_tv));
                nameTv.setText(productInfo.getTitle());
                TextView comment = ((TextView) holder.getView(R.id.pro_list_item_pronum_tv));
                comment.setText("共" + productInfo.getComment_num() + "评论");
                TextView price = ((TextView) holder.getView(R.id.pro_list_item_price_tv));
                price.setText(productInfo.getPrice());
            }
        };
        listView.setAdapter(inforecommendAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i includes the header row, but getItemAtPosition goes through the
                // list's header-aware adapter, so it returns the matching ProRecommend.
                ProRecommend info = (ProRecommend) adapterView.getItemAtPosition(i);
                Bundle bundle = new Bundle();
                bundle.putString("proid", info.getId());
                bundle.putString("wid", info.getWarehouse_id());
                // Uses the same "proid" and "wid" keys that onCreate reads, so the recommended
                // product opens in a new instance of this screen.
                IntentUtils.goTo(ProDetailActivity.this, ProDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Sends id and warehouse_id as a JSON string; the sign hashes the func name, a fixed string
     * and that same data string, so both must come from one jo.toString() call.
     */
    private void getDetail(String id, String wid) {
        try {
            Map<String, String> map = new HashMap<>();

            map.put("func", Constant.PRO_DETAIL);
            JSONObject jo = new JSONObject();
            jo.put("id", id);
            jo.put("warehouse_id", wid);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.PRO_DETAIL + "YOUR_SIGN_SECRET" + jo.toString()));
            PostFormBuilder post = OkHttpUtils.post()
                    .url("https://api.shop.example/Pub");
            post.params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure only a toast is shown; proInfo stays null, so the share, cart and
                    // detail buttons do nothing.
                    ToastUtil.ShowToast(ProDetailActivity.this, "加载失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Log.e("detail", response.toString());
                        JSONObject jo = new JSONObject(response.toString());
                        // Only code "1" is handled; any other code is ignored without feedback.
                        String code = jo.getString("code");
                        if ("1".equals(code)) {
                            String data = jo.getString("data");
                            // "data" arrives as text and is parsed again as an object; getString
                            // throws when a key is missing, which ends parsing in the catch below
                            // without calling initData.
                            JSONObject joo = new JSONObject(data);
                            proInfo = new ProInfo();
                            proInfo.setId(joo.getString("id"));
                            proInfo.setTitle(joo.getString("title"));
                            proInfo.setBrand_id(joo.getString("brand_id"));
                            proInfo.setClassify_id_1(joo.getString("classify_id_1"));
                            proInfo.setClassify_id_2(joo.getString("classify_id_2"));
                            proInfo.setClassify_id_3(joo.getString("classify_id_3"));
                            proInfo.setIs_group_buy(joo.getString("is_group_buy"));
                            proInfo.setLimit_num(joo.getString("limit_num"));
                            String img = joo.getString("image");

                            List<String> urls = new ArrayList<>();
                            // The "image" field is itself a JSON array; e.g. ["a.jpg","b.jpg"]
                            // yields two URLs in that order, and the banner shows them in that
                            // order.
                            JSONArray array = new JSONArray(img);

                            for (int i = 0; i < array.length(); i++) {
                                String url = array.get(i).toString();
                                urls.add(url);
                            }
                            proInfo.setImgurls(urls);
                            proInfo.setBrand_title(joo.getString("brand_title"));
                            proInfo.setBrand_image(joo.getString("brand_image"));
                            proInfo.setSales_num(joo.getString("sales_num"));
                            proInfo.setPaper_url(joo.getString("paper_url"));
                            proInfo.setShare_url(joo.getString("share_url"));
                            proInfo.setEnd_date(joo.getString("end_date"));
                            proInfo.setOriginal_price(joo.getString("original_price"));
                            String params = joo.getString("parameter_list");
                            // fastjson maps each parameter object onto a ProParam bean.
                            List<ProParam> ls = JSON.parseArray(params, ProParam.class);
                            proInfo.setParamList(ls);
                            String showdata = joo.getString("show");
                            proInfo.setShowList(getShow(showdata));
                            proInfo.setPrice(joo.getString("price"));
                            proInfo.setStock(joo.getString("stock"));
                            proInfo.setCount_comment(joo.getString("count_comment"));
                            proInfo.setIs_collection(joo.getString("is_collection"));
                            // getInt accepts a JSON number or a numeric string; anything else
                            // throws and aborts the parse.
                            proInfo.setShopping_cart_num(joo.getInt("shopping_cart_num"));
                            String commnetls = joo.getString("comment_list");
                            proInfo.setCommentBeanList(getdata(commnetls));
                            String recommendls = joo.getString("recommended_list");

                            proInfo.setRecommendInfoList(JSON.parseArray(recommendls, ProRecommend.class));


                            // The spec list is kept for addProductToCar, which maps the chosen
                            // show values to a spec id.
                            List<Spec> specListls = JSON.parseArray(joo.getString("spec"), Spec.class);
                            proInfo.setSpecList(specListls);
                            // Called last so every field initData reads has already been set.
                            initData();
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
     * onResult checks the platform's enum name so a WeChat favourite gets a "collected" toast and
     * every other platform a "shared" toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(ProDetailActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ProDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ProDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ProDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Forwards the result to UMShareAPI so the share SDK receives the outcome of the platform
     * screen it launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
     /*友盟分享*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cart, favourite and add-to-cart all check the stored "login" flag first and send the user to
     * LoginActivity when it is false.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pro_detail_shoppingcar:
                if (SpUtils.getBooleanDate("login")) {
                    IntentUtils.goTo(this, ShppingCarActivity.class);
                } else {
                    IntentUtils.goTo(this, LoginActivity.class);
                }
                break;
            case R.id.pro_detail_save_iv:
                if (SpUtils.getBooleanDate("login")) {
                    if (proInfo != null && OtherUtils.isNotEmpty(proInfo.getId())) {
                        collectionPro(proInfo.getId());
                    }
                } else {
                    IntentUtils.goTo(this, LoginActivity.class);
                }
                break;
            case R.id.pro_detail_add_to_car_tv:
                if (SpUtils.getBooleanDate("login")) {
                    // The pop-up reads proInfo's show and spec lists, so it opens only after the
                    // detail has loaded.
                    if (proInfo != null) {
                        pop();
                    }
                } else {
                    IntentUtils.goTo(this, LoginActivity.class);
                }
                break;
            case R.id.title_layout_back_iv:
                finish();
                break;
            case R.id.detail_check_detail_des:
                // Opens the product's description page in WebviewActivity, only when paper_url is
                // non-empty.
                if (proInfo != null && OtherUtils.isNotEmpty(proInfo.getPaper_url())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", proInfo.getPaper_url());
                    IntentUtils.goTo(this, WebviewActivity.class, bundle);
                }
                break;
            case R.id.check_all_comment:
                if (proInfo != null && OtherUtils.isNotEmpty(proInfo.getId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", proInfo.getId());
                    IntentUtils.goTo(this, ProCommentActivity.class, bundle);
                }
                break;
            case R.id.title_shareIv:
                if (proInfo == null) {
                    break;
                }
                // The first image URL becomes the share picture; title and text both use the
                // product title, and the link is share_url.
                if (proInfo.getImgurls().size() > 0) {

                    image = new UMImage(this, proInfo.getImgurls().get(0));
                }
                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{

                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
                };
                new ShareAction(this).setDisplayList(displaylist)
                        .withTitle(proInfo.getTitle())
                        .withText(proInfo.getTitle())
                        .withTargetUrl(proInfo.getShare_url())
                        .setListenerList(umShareListener)
                        .withMedia(image)
                        .open();


                break;
        }
    }

    /**
     * Reads up to two optional groups, type_0 then type_1; isNull is true for a missing key or
     * JSON null, so absent groups are skipped. Index 0 and 1 of the result are what pop and
     * addProductToCar treat as the first and second group, so if only type_1 exists it lands at
     * index 0. On a parse error the groups added so far are returned.
     */
    private List<Show> getShow(String data) {
        List<Show> ls = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.isNull("type_0")) {
                String type0 = jsonObject.getString("type_0");
                ls.add(get(type0));
            }
            if (!jsonObject.isNull("type_1")) {
                String type1 = jsonObject.getString("type_1");
                ls.add(get(type1));
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return ls;
    }

    /**
     * Parses one group, e.g. {"name":"Size","list":["S","M"]} gives name "Size" and list [S, M];
     * "list" is read first, so if it is missing the name is never set and an empty Show is
     * returned.
     */
    private Show get(String data) {
        Show show = new Show();
        try {
            JSONObject jsonObject2 = new JSONObject(data);
            String list1 = jsonObject2.getString("list");
            show.setName(jsonObject2.getString("name"));
            JSONArray array = new JSONArray(list1);
            List<String> strls = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String joo1 = array.getString(i);
                strls.add(joo1);
            }
            show.setList(strls);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return show;
    }


    /**
     * Parses the comment array in order; an error in any element stops the loop and returns only
     * the comments parsed before it, so an empty or broken array gives an empty list.
     */
    static List<ProCommentBean> getdata(String data) {
        List<ProCommentBean> ls = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                ProCommentBean bean = new ProCommentBean();
                bean.setId(jo.getString("id"));
                bean.setContent(jo.getString("content"));
                bean.setHead_image(jo.getString("head_image"));
                bean.setNickname(jo.getString("nickname"));
                bean.setStar(jo.getString("star"));
                List<String> imgs = new ArrayList<>();
                // Each comment's "image" field is again an array of URL strings.
                String urls = jo.getString("image");
                JSONArray array1 = new JSONArray(urls);
                for (int j = 0; j < array1.length(); j++) {
                    String url = array1.getString(j);
                    imgs.add(url);
                }
                bean.setImages(imgs);
                ls.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ls;
    }

    /**
     * Sends only the product id, the same request whether the product is currently favourited or
     * not; the state is flipped locally on a "1" response.
     */
    private void collectionPro(String id) {
        try {
            Map<String, String> map = new HashMap<>();

            map.put("func", Constant.PRO_COLLECTION);
            JSONObject jo = new JSONObject();
            jo.put("id", id);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.PRO_COLLECTION + "YOUR_SIGN_SECRET" + jo.toString()));
            PostFormBuilder post = OkHttpUtils.post()
                    .url("https://api.shop.example/Pub");
            post.params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jo = new JSONObject(response.toString());
                        String code = jo.getString("code");
                        if ("1".equals(code)) {
                            // The icon is picked from is_collection, which then follows the toggle.
                            if ("1".equals(proInfo.getIs_collection())) {
                                saveIv.setImageResource(R.mipmap.unselected);
                            } else {
                                saveIv.setImageResource(R.mipmap.selected);
                            }
                            // "1" becomes "0"; any other value, including null, becomes "1".
                            proInfo.setIs_collection("1".equals(proInfo.getIs_collection()) ? "0" : "1");
                        } else {
                            ToastUtil.ShowToast(ProDetailActivity.this, "收藏失败");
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
     * Sends quantity, spec id and product id in the same signed form as the detail request; on
     * success it toasts and closes the pop-up most recently opened by pop.
     */
    private void addToCar(String num, String proid, String specid) {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.ADD_TO_SHOPPING_CAR);

        JSONObject jo = new JSONObject();
        try {
            jo.put("num", num);
            jo.put("spec_id", specid);
            jo.put("goods_id", proid);
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.ADD_TO_SHOPPING_CAR + "YOUR_SIGN_SECRET" + jo.toString()));
            PostFormBuilder post = OkHttpUtils.post()
                    .url("https://api.shop.example/Pub");
            post.params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.ShowToast(ProDetailActivity.this, "加入失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Log.e("add_tocar", response);
                        JSONObject jo = new JSONObject(response.toString());
                        String code = jo.getString("code");
                        if ("1".equals(code)) {
                            ToastUtil.ShowToast(ProDetailActivity.this, "加入成功");
                            // Dismissing runs the pop-up's dismiss listener, which restores the
                            // window's full opacity.
                            popupWindow.dismiss();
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

    public static int position;
    /**
     * Quantity shared by the pop-up's plus and minus buttons and read by addProductToCar when the
     * user confirms.
     */
    private int number = 1;

    /**
     * Builds a fresh pop-up on each call; proAddInfoTemp holds this pop-up's spec choices only, so
     * nothing chosen earlier carries over. The activity window is dimmed to alpha 0.5 while it
     * shows.
     */
    private void pop() {
        final ProAddInfo proAddInfoTemp = new ProAddInfo();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
        TextView type1 = (TextView) view.findViewById(R.id.pop_type1);
        TextView type2 = (TextView) view.findViewById(R.id.pop_type2);
        TagFlowLayout t1layout = (TagFlowLayout) view.findViewById(R.id.pop_type1_flowlayout);
        TagFlowLayout t2layout = (TagFlowLayout) view.findViewById(R.id.pop_type2_flowlayout);
        Button add = (Button) view.findViewById(R.id.btn_plus);
        Button jian = (Button) view.findViewById(R.id.btn_jian);
        TextView tv_add_sure = (TextView) view.findViewById(R.id.tv_add_sure);
        final TextView numTv = (TextView) view.findViewById(R.id.pop_num);
        // a new pop-up starts from the "1" that pop_num shows
        number = 1;

        // The same attributes object is changed here and applied after the pop-up is built; the
        // dismiss listener later sets alpha back to 1.0.
        WindowManager.LayoutParams lp = ProDetailActivity.this.getWindow().getAttributes();
        lp.alpha = 0.5f;
        // The final true makes the pop-up focusable, so it takes key and touch input while shown.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ProDetailActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                ProDetailActivity.this.getWindow().setAttributes(lp);
            }
        });
        // The first show group fills the type1 label and tag layout and the second fills type2;
        // with no groups both stay empty and addProductToCar uses the first spec.
        if (proInfo.getShowList().size() > 0) {
            if (OtherUtils.isNotEmpty(proInfo.getShowList().get(0))) {
                if (OtherUtils.isNotEmpty(proInfo.getShowList().get(0).getName())) {
                    type1.setText(proInfo.getShowList().get(0).getName());
                }
                if (OtherUtils.isListNotEmpty(proInfo.getShowList().get(0).getList())) {
                    t1layout.setAdapter(new TagAdapter<String>(proInfo.getShowList().get(0).getList()) {
                        @Override
                        public View getView(FlowLayout parent, int position, Object o) {
                            TextView tv = (TextView) LayoutInflater.from(ProDetailActivity.this).inflate(R.layout.tag_tv, parent, false);
                            tv.setText(o.toString());
                            return tv;
                        }
                    });
                    t1layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Every tap stores the tapped value, and nothing clears it, so the
                            // last tapped value is the one used.
                            proAddInfoTemp.setType0(proInfo.getShowList().get(0).getList().get(position));
                            return true;
                        }
                    });
                }
            }
            if (proInfo.getShowList().size() > 1) {
                if (OtherUtils.isNotEmpty(proInfo.getShowList().get(1).getName())) {
                    type2.setText(proInfo.getShowList().get(1).getName());
                }
                if (OtherUtils.isListNotEmpty(proInfo.getShowList().get(1).getList())) {
                    t2layout.setAdapter(new TagAdapter<String>(proInfo.getShowList().get(1).getList()) {
                        @Override
                        public View getView(FlowLayout parent, int position, Object o) {
                            TextView tv = (TextView) LayoutInflater.from(ProDetailActivity.this).inflate(R.layout.tag_tv, parent, false);
                            tv.setText(o.toString());
                            return tv;
                        }
                    });
                    t2layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Stores the second group's choice, read as type1 when matching specs.
                            proAddInfoTemp.setType1(proInfo.getShowList().get(1).getList().get(position));
                            return true;
                        }
                    });
                }
            }
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For group-buy items the count stops at limit_num; e.g. with "3", taps go 1→2→3
                // and the next shows a toast. Other items have no upper bound.
                if ("1".equals(proInfo.getIs_group_buy())) {
                    if (number == Integer.parseInt(proInfo.getLimit_num())) {
                        ToastUtil.ShowToast(ProDetailActivity.this, "团购商品只能购买" + proInfo.getLimit_num() + "件");
                    } else {
                        number++;
                        numTv.setText(String.valueOf(number));
                    }
                } else {
                    number++;
                    numTv.setText(String.valueOf(number));
                }

            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never goes below 1.
                if (number > 1) {
                    number--;
                    numTv.setText(String.valueOf(number));
                }
            }
        });
        tv_add_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拿到规格
                addProductToCar(proAddInfoTemp);
            }
        });
    }

    /**
     * The number of show groups decides what must be chosen: two groups need both values, one
     * group needs type0, none uses the first spec. The first spec whose values match is sent; e.g.
     * choosing "Red" and "L" against specs {Red, M, id 5} and {Red, L, id 6} sends id 6. If no
     * spec matches, nothing is sent and no message appears.
     */
    private void addProductToCar(final ProAddInfo proAddInfoTemp) {
        if (proInfo != null) {
            if (proInfo.getShowList().size() > 1) {
                if (proAddInfoTemp.getType0() == null || proAddInfoTemp.getType1() == null) {
                    ToastUtil.ShowToast(ProDetailActivity.this, "请先选择规格");
                } else {
                    List<Spec> speclist = proInfo.getSpecList();
                    if (speclist != null) {
                        for (int i = 0; i < speclist.size(); i++) {
                            Spec spec = speclist.get(i);
                            if (spec.getType_0().equals(proAddInfoTemp.getType0()) && spec.getType_1().equals(proAddInfoTemp.getType1())) {
                                // number is sent as text, and id is the product id from the
                                // launching intent.
                                addToCar(number + "", id, spec.getSpec_id());
                                Log.i("addInfoObject", " type0 =" + proAddInfoTemp.getType0() + " type1 =specId = " + spec.getSpec_id());

                                break;
                            }
                        }
                    }
                }
            } else if (proInfo.getShowList().size() > 0) {
                if (proAddInfoTemp.getType0() == null) {
                    ToastUtil.ShowToast(ProDetailActivity.this, "请先选择规格");
                } else {
                    List<Spec> speclist = proInfo.getSpecList();
                    if (speclist != null) {
                        for (int i = 0; i < speclist.size(); i++) {
                            Spec spec = speclist.get(i);
                            if (spec.getType_0().equals(proAddInfoTemp.getType0())) {
                                addToCar(number + "", id, spec.getSpec_id());
                                Log.i("addInfoObject", " type0 =" + proAddInfoTemp.getType0() + " type1 =specId = " + spec.getSpec_id());

                                break;
                            }
                        }
                    }
                }
            } else {
                // Without show groups the first spec's id is used directly.
                List<Spec> speclist = proInfo.getSpecList();
                if (speclist != null) {
                    Spec spec = speclist.get(0);
                    addToCar(number + "", id, spec.getSpec_id());

                }

            }
        }
    }
}
