/*
 * Shows the account tab: a login prompt when the stored "login" flag is false, otherwise the
 * avatar, nickname, points and four order-count badges read from SpUtils preferences. onCreateView
 * binds the views and sets init, and onShow does nothing before that; onResume calls onShow again
 * while the tab is visible. When logged in, onShow asks the server for customer info, writes the
 * returned profile and counts back to preferences, and init(true) redraws the badges from those
 * stored values. A String EventBus event with non-empty data switches back to the login prompt.
 * Clicks open other activities, and most of them go to LoginActivity instead while the login flag
 * is false.
 */
package com.peldelin.shopping.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.peldelin.shopping.AddressManagerActivity;
import com.peldelin.shopping.JoinApplyActivity;
import com.peldelin.shopping.LoginActivity;
import com.peldelin.shopping.MsgActivity;
import com.peldelin.shopping.MyOrderActivity;
import com.peldelin.shopping.MycollectionActivity;
import com.peldelin.shopping.PersonMoneyActivity;
import com.peldelin.shopping.ProfitActivity;
import com.peldelin.shopping.R;
import com.peldelin.shopping.SettingActivity;
import com.peldelin.shopping.bean.Userinfo;
import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.OtherUtils;
import com.peldelin.shopping.util.SpUtils;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.view.BadgeView;
import com.peldelin.shopping.view.GlideCircleTransfrom;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment {
    @BindView(R.id.myf_user_icon_iv)
    ImageView userIcon;
    @BindView(R.id.myf_msg_count_iv)
    ImageView msgIv;
    @BindView(R.id.myf_user_name_tv)
    TextView nameTv;
    @BindView(R.id.myf_user_amount_tv)
    TextView amountTv;

    /**
     * Shown when logged out; onShow and getInfo keep it and userinfoLayout opposite, one VISIBLE
     * and the other GONE.
     */
    @BindView(R.id.myf_user_login_layout)
    RelativeLayout loginLayout;
    @BindView(R.id.myf_userinfo_layout)
    RelativeLayout userinfoLayout;

    @BindView(R.id.myf_check_all_order_tv)
    TextView checkAllOrderTv;

    /**
     * Count badge fed from the stored "customer_status_0" value; hidden when logged out or when
     * the count is not positive.
     */
    @BindView(R.id.tv_myf_dfk)
    TextView tvMyfDfk;

    /**
     * Count badge fed from the stored "customer_status_1" value.
     */
    @BindView(R.id.tv_myf_dfh)
    TextView tvMyfDfh;

    /**
     * Count badge fed from the stored "customer_status_2" value.
     */
    @BindView(R.id.tv_myf_dsh)
    TextView tvMyfDsh;

    /**
     * Count badge fed from the stored "customer_status_9" value.
     */
    @BindView(R.id.tv_myf_th)
    TextView tvMyfTh;
    @BindView(R.id.userf_login_btn)
    Button loginBtn;
    @BindView(R.id.myf_dsh_layout)
    RelativeLayout dshLayout;
    @BindView(R.id.myf_dfh_layout)
    RelativeLayout dfhLayout;
    @BindView(R.id.myf_dsk_layout)
    RelativeLayout dskLayout;
    @BindView(R.id.myf_th_layout)
    RelativeLayout thLayout;
    @BindView(R.id.myf_address_manager_layout)
    RelativeLayout addressLayout;
    @BindView(R.id.myf_mysave_layout)
    RelativeLayout mysaveLayout;
    @BindView(R.id.myf_profitmanager_layout)
    RelativeLayout profitLayout;
    @BindView(R.id.myf_personmoney_layout)
    RelativeLayout personMoneyLayout;
    @BindView(R.id.myf_join_apply_layout)
    RelativeLayout joinapplyLayout;
    @BindView(R.id.myf_customer_service_layout)
    RelativeLayout customerServiceLayout;
    @BindView(R.id.myf_setting_layout)
    RelativeLayout settingLayout;
    private View view;
    private BadgeView badgeView1;
    private BadgeView badgeView2;
    private BadgeView badgeView3;
    private BadgeView badgeView4;
    /**
     * Set only after ButterKnife has bound the fields, so onShow never touches view fields that
     * are still null.
     */
    private boolean init = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.main_fragment_my, container, false);
        ButterKnife.bind(this, view);
        init = true;
        // Runs before the view is returned, so the first frame already matches the stored login
        // state.
        onShow();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy; events posted outside that span are not
        // received. A recreated view runs this again, so an existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes view visibility. Only the emptiness of data
     * matters; its content is not read and the badges are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInfo(String data) {
        if (OtherUtils.isNotEmpty(data)) {
            loginLayout.setVisibility(View.VISIBLE);
            userinfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For each of the four badges: when logged out, hide it; when logged in, read its count from
     * preferences and show the number only if it is above zero. Example: customer_status_2 = 5
     * makes tvMyfDsh visible with text "5", while 0 hides it.
     */
    private void init(boolean isLogin) {
        if (isLogin) {
            tvMyfDfk.setVisibility(View.VISIBLE);
            int customer_status_0 = SpUtils.getIntDate("customer_status_0");
            if (customer_status_0 > 0) {
                tvMyfDfk.setVisibility(View.VISIBLE);
                tvMyfDfk.setText(String.valueOf(customer_status_0));
            } else {
                tvMyfDfk.setVisibility(View.GONE);
            }
        } else {
            tvMyfDfk.setVisibility(View.GONE);
        }
        if (isLogin) {
            tvMyfDsh.setVisibility(View.VISIBLE);
            int customer_status_2 = SpUtils.getIntDate("customer_status_2");
            if (customer_status_2 > 0) {
                tvMyfDsh.setVisibility(View.VISIBLE);
                tvMyfDsh.setText(String.valueOf(customer_status_2));
            } else {
                tvMyfDsh.setVisibility(View.GONE);
            }
        } else {
            tvMyfDsh.setVisibility(View.GONE);
        }
        if (isLogin) {
            tvMyfDfh.setVisibility(View.VISIBLE);
            int customer_status_1 = SpUtils.getIntDate("customer_status_1");
            if (customer_status_1 > 0) {
                tvMyfDfh.setVisibility(View.VISIBLE);
                tvMyfDfh.setText(String.valueOf(customer_status_1));
            } else {
                tvMyfDfh.setVisibility(View.GONE);
            }
        } else {
            tvMyfDfh.setVisibility(View.GONE);
        }
        if (isLogin) {
            tvMyfTh.setVisibility(View.VISIBLE);
            int customer_status_9 = SpUtils.getIntDate("customer_status_9");
            if (customer_status_9 > 0) {
                tvMyfTh.setVisibility(View.VISIBLE);
                tvMyfTh.setText(String.valueOf(customer_status_9));
            } else {
                tvMyfTh.setVisibility(View.GONE);
            }
        } else {
            tvMyfTh.setVisibility(View.GONE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Back from LoginActivity (or any screen) the shown tab reflects the current login state.
        if (!isHidden()) onShow();
    }

    /**
     * Public and guarded by init, so calling it before onCreateView has no effect.
     */
    public void onShow() {
        if (init) {
            if (SpUtils.getBooleanDate("login")) {
                loginLayout.setVisibility(View.GONE);
                userinfoLayout.setVisibility(View.VISIBLE);
                // The icon URL comes from preferences; the same placeholder image is shown while
                // loading and when loading fails, cropped to a circle.
                Glide.with(this).load(SpUtils.getStringDate("icon")).transform(new GlideCircleTransfrom(getActivity())).placeholder(R.mipmap.place_icon).error(R.mipmap.place_icon).into(userIcon);
                nameTv.setText(SpUtils.getStringDate("n"));
                amountTv.setText("积分：" + SpUtils.getStringDate("point"));

                // The badges are not touched here; they keep their previous state until the
                // response arrives and init(true) runs.
                getCustomInfo();
            } else {
                // Logged out: the badges are hidden directly rather than through init(false),
                // which would give the same result.
                loginLayout.setVisibility(View.VISIBLE);
                userinfoLayout.setVisibility(View.GONE);
                tvMyfDfh.setVisibility(View.GONE);
                tvMyfDfk.setVisibility(View.GONE);
                tvMyfDsh.setVisibility(View.GONE);
                tvMyfTh.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Posts an empty JSON object as "data", together with the function name and a signature,
     * through HttpUtil.getParams.
     */
    private void getCustomInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("func", Constant.USER_GET_CUSTOMER_INFO);
        JSONObject jo = new JSONObject();
        map.put("data", jo.toString());
        // The signature is the MD5 of the function name, a fixed string and the exact "data" text
        // ("{}" here), so any change to the request body must also be made to the signed text.
        map.put("sign", MD5.md5sum(Constant.USER_GET_CUSTOMER_INFO + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
        OkHttpUtils
                .post()
                .params(HttpUtil.getParams(map))
                .url("https://shop.example/Pub")
                .build()
                .execute(new StringCallback() {
                    // A failed request changes nothing, and the screen keeps the values already
                    // stored.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response.toString());
                            String code = jo.getString("code");
                            // Only code "1" is handled; any other code leaves preferences and
                            // views unchanged.
                            if ("1".equals(code)) {
                                String data = jo.getString("data");
                                Userinfo info = JSON.parseObject(data, Userinfo.class);
                                Log.e("info", String.valueOf(info.getHead_image()));
                                // Profile fields are written to the same keys that onShow reads,
                                // so the next onShow displays them without another request.
                                SpUtils.setBooleanDate("login", true);
                                SpUtils.setStringDate("icon", info.getHead_image());
                                SpUtils.setStringDate("point", info.getIntegral());
                                SpUtils.setStringDate("t", info.getToken());
                                SpUtils.setStringDate("n", info.getNickname());


                                // The counts must be stored before init(true) runs, because init
                                // reads them back from preferences, not from info.
                                SpUtils.setIntDate("customer_status_0", Integer.valueOf(info.getCustomer_status_0()));
                                SpUtils.setIntDate("customer_status_1", Integer.valueOf(info.getCustomer_status_1()));
                                SpUtils.setIntDate("customer_status_2", Integer.valueOf(info.getCustomer_status_2()));
                                SpUtils.setIntDate("customer_status_9", Integer.valueOf(info.getCustomer_status_9()));
                                init(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.myf_msg_count_iv, R.id.userf_login_btn, R.id.myf_check_all_order_tv, R.id.myf_dsk_layout, R.id.myf_dfh_layout, R.id.myf_dsh_layout, R.id.myf_th_layout, R.id.myf_address_manager_layout, R.id.myf_mysave_layout, R.id.myf_profitmanager_layout, R.id.myf_personmoney_layout, R.id.myf_join_apply_layout, R.id.myf_customer_service_layout, R.id.myf_setting_layout})
    public void onClick(View v) {
        // Order entries open MyOrderActivity with a "type" extra: "all", "0", "1", "2" or
        // "exchange".
        switch (v.getId()) {
            case R.id.myf_msg_count_iv:
                IntentUtils.goTo(getActivity(), MsgActivity.class);
                break;
            case R.id.userf_login_btn:
                IntentUtils.goTo(getActivity(), LoginActivity.class);
                break;
            case R.id.myf_check_all_order_tv:
                // Every order, address, collection, profit and balance entry checks the stored
                // login flag at click time and sends the user to LoginActivity when it is false.
                if (SpUtils.getBooleanDate("login")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "all");
                    IntentUtils.goTo(getActivity(), MyOrderActivity.class, bundle);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            // Passes "0", the same number as the customer_status_0 count shown on tvMyfDfk.
            case R.id.myf_dsk_layout:
                if (SpUtils.getBooleanDate("login")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    IntentUtils.goTo(getActivity(), MyOrderActivity.class, bundle);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.myf_dfh_layout:
                if (SpUtils.getBooleanDate("login")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    IntentUtils.goTo(getActivity(), MyOrderActivity.class, bundle);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.myf_dsh_layout:
                if (SpUtils.getBooleanDate("login")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    IntentUtils.goTo(getActivity(), MyOrderActivity.class, bundle);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            // Passes "exchange", while the matching badge uses the customer_status_9 count.
            case R.id.myf_th_layout:
                if (SpUtils.getBooleanDate("login")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "exchange");
                    IntentUtils.goTo(getActivity(), MyOrderActivity.class, bundle);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.myf_address_manager_layout:
                if (SpUtils.getBooleanDate("login")) {
                    IntentUtils.goTo(getActivity(), AddressManagerActivity.class);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.myf_mysave_layout:
                if (SpUtils.getBooleanDate("login")) {
                    IntentUtils.goTo(getActivity(), MycollectionActivity.class);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.myf_profitmanager_layout:
                if (SpUtils.getBooleanDate("login")) {
                    IntentUtils.goTo(getActivity(), ProfitActivity.class);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.myf_personmoney_layout:

                if (SpUtils.getBooleanDate("login")) {
                    IntentUtils.goTo(getActivity(), PersonMoneyActivity.class);
                } else {
                    IntentUtils.goTo(getActivity(), LoginActivity.class);
                }
                break;
            // Opened whether or not the user is logged in, as are messages, login and settings.
            case R.id.myf_join_apply_layout:
                IntentUtils.goTo(getActivity(), JoinApplyActivity.class);
                break;
            case R.id.myf_customer_service_layout:
                // The number comes from preferences under "mobile"; when it is empty, a toast is
                // shown and no call is made.
                String mobile = SpUtils.getStringDate("mobile");
                if (!TextUtils.isEmpty(mobile)) {
                    // ACTION_CALL dials straight away without a dialer confirmation, and Android
                    // allows it only when the CALL_PHONE permission has been granted.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + mobile));
                    startActivity(intent);
                } else {
                    ToastUtil.ShowToast(getActivity(), "请先选择网点");
                }

                break;
            case R.id.myf_setting_layout:
                IntentUtils.goTo(getActivity(), SettingActivity.class);
                break;
        }
    }
}
