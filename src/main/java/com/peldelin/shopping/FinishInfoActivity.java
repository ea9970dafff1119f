/*
 * Final step of sign-up. It shows the verified phone, lets the user edit a nickname and posts the
 * register call. Every account field is read from the intent once in onCreate and kept in fields
 * until submit. The optional third-party fields may be absent and are then sent as empty strings.
 * On success it jumps back to the login screen already in the task.
 */
package com.peldelin.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料：RegisterFindActivity 校验验证码后进入，提交注册，成功后回到登录
 */
public class FinishInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText nickEt;
    /**
     * phone and pwd are sent as they arrived. type, openid, headimgurl and nickname are null when
     * the caller did not supply them.
     */
    private String phone, pwd, type, openid, headimgurl, nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_info);
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");
        headimgurl = getIntent().getStringExtra("headimgurl");
        nickname = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("完善资料");
        ((TextView) findViewById(R.id.finish_info_phone_tv)).setText(phone);
        nickEt = (EditText) findViewById(R.id.finish_info_nickname_et);
        // Prefills the nickname from the extra; a null extra leaves the field empty.
        nickEt.setText(nickname);
        findViewById(R.id.title_layout_back_iv).setOnClickListener(this);
        findViewById(R.id.finish_info_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back_iv:
                finish();
                break;
            case R.id.finish_info_submit_btn:
                // Surrounding spaces are trimmed off the nickname before it is sent.
                register(nickEt.getText().toString().trim());
                break;
        }
    }

    private void register(String nick) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("func", Constant.REGISTER);
            JSONObject jo = new JSONObject();
            jo.put("mobile", phone);
            jo.put("password", pwd);
            // Null extras become "" so every key still appears in the JSON. org.json's put with a
            // null value removes the key instead.
            jo.put("type", type == null ? "" : type);
            jo.put("openid", openid == null ? "" : openid);
            jo.put("headimgurl", headimgurl == null ? "" : headimgurl);
            jo.put("nickname", nick);
            map.put("data", jo.toString());
            // Same signing rule as the other calls: MD5 over the function name, the fixed key
            // string and this exact data text.
            map.put("sign", MD5.md5sum(Constant.REGISTER + "YOUR_SIGN_SECRET" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject j = new JSONObject(response);
                        if ("1".equals(j.getString("code"))) {
                            ToastUtil.ShowToast(FinishInfoActivity.this, "注册成功");
                            // 回到栈中的登录页，关闭注册页与本页
                            Intent intent = new Intent(FinishInfoActivity.this, LoginActivity.class);
                            // SINGLE_TOP makes an existing login instance receive this intent
                            // instead of being recreated. If no login screen is in the task, a new
                            // one starts.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.ShowToast(FinishInfoActivity.this, j.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            // Reached only if building the JSON body throws, in which case no request is sent.
            e.printStackTrace();
        }
    }
}
