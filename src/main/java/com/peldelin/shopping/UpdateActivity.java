/*
 * Shows one of three forms, for a password change, a nickname change or feedback, chosen by the
 * int "from" extra, and submits it to a remote endpoint. onCreate inflates the layout, binds the
 * views, and then initData stores "from" in a field, reveals the matching input and sets the
 * title. When submit is tapped, onClick reads that same field to pick which check and which
 * request run. Each request builds a func/data/sign map and posts it with OkHttpUtils. On a reply
 * whose code is "1", it updates stored preferences and then either finishes or opens the login
 * screen.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.OtherUtils;
import com.peldelin.shopping.util.SpUtils;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.view.TextFiltet;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改 意见反馈
 * 0-界面不显示
 * 1-密码修改
 * 2-用户名修改
 * 3-意见反馈
 */
public class UpdateActivity extends BaseActivity {


    /**
     * All bound fields are filled by ButterKnife.bind in onCreate through the generated binder,
     * and are set back to null by its unbind.
     */
    @BindView(R.id.title_layout_back_iv)
    ImageView backIv;
    @BindView(R.id.title_layout_name_tv)
    TextView titleTv;
    @BindView(R.id.title_layout_bean_tv)
    TextView submitTv;
    @BindView(R.id.update_update_pw_layout)
    LinearLayout pwLayout;
    @BindView(R.id.update_old_pw_et)
    EditText oldPwEt;
    @BindView(R.id.update_new_pw_et)
    EditText newPwEt;
    @BindView(R.id.update_sure_pw_et)
    EditText sureEt;
    @BindView(R.id.update_nickname_et)
    EditText nickEt;
    @BindView(R.id.update_suggestion_et)
    EditText suggestionEt;

    /**
     * Any value other than 1 to 3, including the 0 default when the extra is absent, reveals no
     * input in initData and matches no case in onClick, so submit does nothing.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Binding must come before initData, which uses the bound views.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        // The title bar's right-hand text view serves as the submit button on this screen.
        submitTv.setVisibility(View.VISIBLE);
        submitTv.setText(getResources().getString(R.string.submit));
        // Read only once here; onClick depends on this field afterwards.
        from = getIntent().getIntExtra("from",0);
        if (1 == from){
            pwLayout.setVisibility(View.VISIBLE);
            titleTv.setText("修改密码");
        }else if (2 == from){
            nickEt.setVisibility(View.VISIBLE);
            titleTv.setText("修改昵称");
        }else if (3 == from){
            suggestionEt.setVisibility(View.VISIBLE);
            titleTv.setText("意见反馈");
        }
        // All three password inputs get a TextFiltet filter in every mode, even when the password
        // form stays hidden.
        oldPwEt.setFilters(new InputFilter[]{new TextFiltet()});
        newPwEt.setFilters(new InputFilter[]{new TextFiltet()});
        sureEt.setFilters(new InputFilter[]{new TextFiltet()});
    }


    @OnClick({R.id.title_layout_back_iv, R.id.title_layout_bean_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_back_iv:         //回退键
                finish();
                break;
            case R.id.title_layout_bean_tv:          //提交键
                // Example: with from = 2 and the nickname "  Bob  ", the trimmed "Bob" is posted.
                // A nickname that OtherUtils.isEmpty reports as empty after trimming sends nothing
                // and shows no message, whereas password mode shows a toast.
                switch (from){
                    case 1:
                        // Every value is trimmed before it is checked and again before it is sent,
                        // so surrounding spaces never reach the request.
                        if (validatePw(oldPwEt.getText().toString().trim(),newPwEt.getText().toString().trim(),sureEt.getText().toString().trim())){
                            updatePW(oldPwEt.getText().toString().trim(),newPwEt.getText().toString().trim());
                        }
                        break;
                    case 2:
                        if (!OtherUtils.isEmpty(nickEt.getText().toString().trim())){
                            updateNickName(nickEt.getText().toString().trim());
                        }
                        break;
                    case 3:
                        if (!OtherUtils.isEmpty(suggestionEt.getText().toString().trim())){
                            suggestionInfo(suggestionEt.getText().toString().trim());
                        }
                        break;
                }
                break;
        }
    }


    /**
     * 修改密码数据校验
     * @param oldpw
     * @param newpw
     * @param surepw
     */
    private boolean validatePw(String oldpw, String newpw, String surepw) {
        // Returns false with a toast at the first failing check: an empty field first, then a
        // mismatch. For example, new "abc123" with confirmation "abc124" passes the empty check,
        // fails equals and shows the mismatch toast. The old password is only checked for presence
        // here.
        if (OtherUtils.isEmpty(oldpw) ||OtherUtils.isEmpty(newpw) || OtherUtils.isEmpty(surepw)){
            ToastUtil.ShowToast(UpdateActivity.this,"输入不能为空");
            return false;
        }else {
            if (!newpw.equals(surepw)){
                ToastUtil.ShowToast(UpdateActivity.this,"两次密码输入不一致");
                return false;
            }
            return true;
        }
    }


    /**
     * 设置nick
     * @param nick
     */
    private void updateNickName(final String nick) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("func", Constant.UPDATE_NICKNAME);
            JSONObject jo = new JSONObject();
            jo.put("nickname", nick);
            map.put("data", jo.toString());
            // sign is the MD5 of the func constant, a fixed key string and the exact JSON text
            // stored under data, so data must not change after it is signed.
            map.put("sign", MD5.md5sum(Constant.UPDATE_NICKNAME + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            // execute returns at once; one of the callbacks below runs later.
            OkHttpUtils.post()
                    .params(HttpUtil.getParams(map))
                    .url("https://shop-api.example/Pub")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only transport errors reach here. A reply with any other code
                            // produces no message.
                            ToastUtil.ShowToast(UpdateActivity.this, "修改昵称失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject j = new JSONObject(response.toString());
                                String code = j.getString("code");
                                if ("1".equals(code)) {
                                    // The new nickname is stored under key "n" before the screen
                                    // closes, so later reads of that preference see it.
                                    SpUtils.setStringDate("n",nick);
                                    finish();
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
     * 意见反馈
     * @param content
     */
    private void suggestionInfo(final String content) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("func", Constant.SUGGESTION);
            JSONObject jo = new JSONObject();
            jo.put("content", content);
            map.put("data", jo.toString());
            // Same signing scheme as updateNickName, but with the SUGGESTION func.
            map.put("sign", MD5.md5sum(Constant.SUGGESTION + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils.post()
                    .params(HttpUtil.getParams(map))
                    .url("https://shop-api.example/Pub")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.ShowToast(UpdateActivity.this, "意见反馈失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject j = new JSONObject(response.toString());
                                String code = j.getString("code");
                                // A successful feedback post only closes the screen; nothing is
                                // stored locally.
                                if ("1".equals(code)) {
                                    finish();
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
     * 更新密码
     * @param oldpw
     * @param newpw
     */
    private void updatePW(final String oldpw,final String newpw) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("func", Constant.UPDATE_PASSWORD);
            JSONObject jo = new JSONObject();
            // Both passwords go into the data JSON and are therefore covered by the signature.
            jo.put("old_password", oldpw);       //密码
            jo.put("password", newpw);       //密码
            map.put("data", jo.toString());
            map.put("sign", MD5.md5sum(Constant.UPDATE_PASSWORD + "SIGN_SECRET_PLACEHOLDER" + jo.toString()));
            OkHttpUtils.post()
                    .params(HttpUtil.getParams(map))
                    .url("https://shop-api.example/Pub")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.ShowToast(UpdateActivity.this, "修改密码失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject j = new JSONObject(response.toString());
                                String code = j.getString("code");
                                if ("1".equals(code)) {
                                    // On success the login flag is cleared, "out" is posted on the
                                    // default EventBus for its subscribers, and the login screen
                                    // is opened. This activity itself is not finished here.
                                    SpUtils.setBooleanDate("login",false);
                                    EventBus.getDefault().post("out");
                                    IntentUtils.goTo(UpdateActivity.this,LoginActivity.class);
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
