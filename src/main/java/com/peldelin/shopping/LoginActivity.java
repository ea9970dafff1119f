/*
 * Signs the user in with phone and password. On success it stores the session and profile fields
 * through SpUtils, then closes. The login button checks for blank input first, and login then
 * posts a signed request. The two text links open the same register/reset screen with different
 * "from" values. No activity result is set; the outcome is kept only in the stored values.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.OtherUtils;
import com.peldelin.shopping.util.SpUtils;
import com.peldelin.shopping.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号 + 密码；注册、忘记密码进入 RegisterFindActivity（from 1 注册，0 忘记密码）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read on each login tap. Both values are trimmed, so a password with leading or trailing
     * spaces is sent without them.
     */
    private EditText phoneEt;
    private EditText pwEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("登录");
        phoneEt = (EditText) findViewById(R.id.login_phone_et);
        pwEt = (EditText) findViewById(R.id.login_pw_et);
        findViewById(R.id.title_layout_back_iv).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back_iv:
                finish();
                break;
            case R.id.login_btn:
                String phone = phoneEt.getText().toString().trim();
                String pw = pwEt.getText().toString().trim();
                // Trimming happens before this check, so input of only spaces reaches it as an
                // empty string.
                if (OtherUtils.isEmpty(phone) || OtherUtils.isEmpty(pw)) {
                    ToastUtil.ShowToast(this, "输入不能为空");
                } else {
                    login(phone, pw);
                }
                break;
            case R.id.login_register_tv:
                Bundle register = new Bundle();
                // Each link builds its own Bundle, and the two differ only in the int stored under
                // "from".
                register.putInt("from", 1);
                IntentUtils.goTo(this, RegisterFindActivity.class, register);
                break;
            case R.id.login_forget_tv:
                Bundle forget = new Bundle();
                forget.putInt("from", 0);
                IntentUtils.goTo(this, RegisterFindActivity.class, forget);
                break;
        }
    }

    private void login(String phone, String pw) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("func", Constant.LOGIN);
            JSONObject jo = new JSONObject();
            jo.put("mobile", phone);
            jo.put("password", pw);
            map.put("data", jo.toString());
            // The sign covers the exact JSON text holding phone and password, so the data string
            // must not be rebuilt between signing and sending.
            map.put("sign", MD5.md5sum(Constant.LOGIN + "YOUR_SIGN_SECRET" + jo.toString()));
            OkHttpUtils.post().url("https://api.shop.example/Pub").params(HttpUtil.getParams(map)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject j = new JSONObject(response);
                        if ("1".equals(j.getString("code"))) {
                            // getJSONObject throws if "data" is missing or is not an object. That
                            // ends in the catch below with nothing stored.
                            JSONObject data = j.getJSONObject("data");
                            // The flag is written first, then the fields. Each field uses
                            // optString, so a missing value is stored as an empty string and does
                            // not stop the login.
                            SpUtils.setBooleanDate("login", true);
                            // The token is kept under "t" and the nickname under "n"; code that
                            // reads them back must use these same short keys.
                            SpUtils.setStringDate("t", data.optString("token"));
                            SpUtils.setStringDate("n", data.optString("nickname"));
                            SpUtils.setStringDate("icon", data.optString("head_image"));
                            SpUtils.setStringDate("point", data.optString("integral"));
                            SpUtils.setStringDate("mobile", data.optString("mobile"));
                            ToastUtil.ShowToast(LoginActivity.this, "登录成功");
                            // Closing returns to whichever screen lies below login in the task.
                            finish();
                        } else {
                            ToastUtil.ShowToast(LoginActivity.this, j.optString("msg"));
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
