/*
 * Runs one phone-number screen in two modes, registration or password reset, chosen by the integer
 * "from" intent extra. onCreate binds the views, reads the extras and sets the labels. onClick
 * validates input locally and then calls sendCode, validateCode or forgotPassword. Each of these
 * posts a func/data/sign form to the same endpoint and handles the reply in an OkHttpUtils
 * StringCallback. A confirmed send starts a 60-second TimeCount that locks the send button. In
 * registration mode, a confirmed code opens FinishInfoActivity; in reset mode, a confirmed reply
 * closes the screen.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldelin.shopping.constant.Constant;
import com.peldelin.shopping.util.BaseUtil;
import com.peldelin.shopping.util.HttpUtil;
import com.peldelin.shopping.util.IntentUtils;
import com.peldelin.shopping.util.MD5;
import com.peldelin.shopping.util.OtherUtils;
import com.peldelin.shopping.util.ToastUtil;
import com.peldelin.shopping.util.UnicodeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFindActivity extends BaseActivity {
  @BindView(R.id.register_back_iv) ImageView backIv;
  @BindView(R.id.register_title_tv) TextView titleTv;
  @BindView(R.id.register_next_tv) TextView nextTv;
  @BindView(R.id.register_phone_et) EditText phoneEt;
  @BindView(R.id.register_pw_et) EditText passwordEt;
  @BindView(R.id.register_sure_pw_et) EditText surePwEt;
  @BindView(R.id.register_send_validateCode_btn) Button sendCodeBtn;
  @BindView(R.id.register_validate_code_et) EditText codeEt;

  private int from;// 由哪一个页面跳转过来，1为注册，0为忘记密码
  /**
   * Created in onCreate and cancelled in onDestroy, so that ticks stop writing to sendCodeBtn once
   * the screen is gone.
   */
  TimeCount timeCount;
  /**
   * Written only inside validateCode's response callback: true when the server code is "1",
   * otherwise false.
   */
  boolean isReal=false;
  private String type;
  private String openid;
  private String headimgurl;
  private String nickname;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_find);
    ButterKnife.bind(this);
    // 60000 ms in total with 1000 ms ticks; each tick shows whole seconds by integer division, so
    // 42750 ms left shows "42S".
    timeCount=new TimeCount(60000,1000);
    // A missing extra defaults to 0, which puts the screen in password-reset mode.
    from=this.getIntent().getIntExtra("from",0);
    type=this.getIntent().getStringExtra("type");
    headimgurl=this.getIntent().getStringExtra("headimgurl");
    nickname=this.getIntent().getStringExtra("nickname");
    // For type "4", openid is never read and stays null, and it is forwarded to FinishInfoActivity
    // as null.
    if(!"4".equals(type)){
      openid=this.getIntent().getStringExtra("openid");
    }
    initData();
  }

  @Override protected void onDestroy() {
    timeCount.cancel();
    super.onDestroy();
  }

  private void initData() {
    // Registration keeps the layout's label on the next button; reset mode relabels it "提交"
    // (submit).
    if (1 == from) {
      titleTv.setText("注册");
    } else {
      titleTv.setText("忘记密码");
      nextTv.setText("提交");
    }
  }

  @OnClick({R.id.register_back_iv, R.id.register_next_tv, R.id.register_send_validateCode_btn})
  public void onClick(View view) {
    // A single handler serves all three clickable views and dispatches on the view id.
    switch (view.getId()) {
      case R.id.register_back_iv:
        this.finish();
        break;
      case R.id.register_next_tv:
        // The && short-circuits, so a malformed phone number never sends the code-check request;
        // moving to the next screen happens inside validateCode's callback.
        if (1 == from) {
          //注册接口
          if(validatePhone(phoneEt.getText().toString().trim())
              &&validateCode(phoneEt.getText().toString().trim(),codeEt.getText().toString().trim())){

          }

        } else if (validatePw(passwordEt.getText().toString(),surePwEt.getText().toString())) {
          // In reset mode only the password match is checked on the device; the phone and the code
          // go to the server as typed, trimmed.
          forgotPassword(phoneEt.getText().toString().trim(),codeEt.getText().toString().trim(),passwordEt.getText().toString().trim());
        }
        break;
      case R.id.register_send_validateCode_btn:
        // The number passed to sendCode becomes the "type" field of the request data: 1 for
        // registration, 2 for password reset.
        if(1==from){
          if(validatePhone(phoneEt.getText().toString().trim())){
            sendCode(phoneEt.getText().toString().trim(),1);
          }
        }else {
          //忘记密码，验证手机号接口
          if(validatePhone(phoneEt.getText().toString().trim())){
            sendCode(phoneEt.getText().toString().trim(),2);
          }
        }
        break;
    }

  }

  /**
   * The type parameter shadows the activity's type field, so this method sends the numeric mode
   * rather than the intent's type string.
   */
  private void sendCode(String phone,int type) {
    //发送验证码
    try {
      Map<String,String> map=new HashMap<>();
      map.put("func", Constant.SEND_VALIDATE_CODE);
      JSONObject jo=new JSONObject();
      jo.put("mobile",phone);
      jo.put("type",type);
      map.put("data",jo.toString());
      // The signature is built from the func constant, a fixed string and the exact jo.toString()
      // text placed under "data", so the server can check the data against the sign.
      map.put("sign", MD5.md5sum(Constant.SEND_VALIDATE_CODE+"SIGN_SECRET_PLACEHOLDER"+jo.toString()));

      // The request is asynchronous: this method returns at once, and the outcome appears only
      // through the callback's toasts.
      OkHttpUtils.post()
          .params(HttpUtil.getParams(map))
          .url("https://api.shop.example/Pub")
          .build()
          .execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
              ToastUtil.ShowToast(RegisterFindActivity.this,"发送验证码失败");
            }

            @Override public void onResponse(String response, int id) {
              try {
                JSONObject jo=new JSONObject(response);
                Log.e("code:", UnicodeUtil.decodeUnicode(response));
                String code=jo.getString("code");
                String msg=jo.getString("msg");
                // Success is the string "1" in "code"; a reply lacking "code" or "msg" makes
                // getString throw, and that is only printed, so no toast appears.
                if ("1".equals(code)) {
                  // The cooldown starts only after the server confirms the send, so a failed send
                  // leaves the button usable.
                  timeCount.start();
                  ToastUtil.ShowToast(RegisterFindActivity.this,"发送验证码成功");
                }  else {
                  ToastUtil.ShowToast(RegisterFindActivity.this,msg);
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

  /*验证码校验接口*/
  private boolean validateCode(String phone,String code){
    // Builds {mobile, code} and signs it with the same scheme as sendCode, using the VALIDATE_CODE
    // func.
    try {
      JSONObject jo=new JSONObject();
      jo.put("mobile",phone);
      jo.put("code",code);
      Map<String,String> map=new HashMap<>();
      map.put("func",Constant.VALIDATE_CODE);
      map.put("data",jo.toString());
      map.put("sign",MD5.md5sum(Constant.VALIDATE_CODE+"SIGN_SECRET_PLACEHOLDER"+jo.toString()));

      OkHttpUtils.post()
          .params(HttpUtil.getParams(map))
          .url("https://api.shop.example/Pub")
          .build()
          .execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
              ToastUtil.ShowToast(RegisterFindActivity.this,"验证码校验失败");
            }

            @Override public void onResponse(String response, int id) {
              try {
                Log.e("code", UnicodeUtil.decodeUnicode(response.toString()));
                JSONObject jo=new JSONObject(response.toString());
                String code=jo.getString("code");
                if ("1".equals(code)){
                  isReal=true;
                  // Even after the code is accepted, the passwords are checked again; if they are
                  // empty or differ, a toast is shown and the user stays on this screen.
                  if (validatePw(passwordEt.getText().toString(),surePwEt.getText().toString())) {
                    Bundle b = new Bundle();
                    b.putString("phone",phoneEt.getText().toString().trim());
                    b.putString("pwd",passwordEt.getText().toString());
                    // type, openid, headimgurl and nickname are forwarded from the launching
                    // intent unchanged, alongside the typed phone and password.
                    b.putString("type",type);
                    b.putString("openid",openid);
                    b.putString("headimgurl",headimgurl);
                    b.putString("nickname",nickname);
                    IntentUtils.goTo(RegisterFindActivity.this, FinishInfoActivity.class, b);
                  }
                }else {
                  // optString yields an empty string when "msg" is absent, so the toast may be
                  // blank.
                  ToastUtil.ShowToast(RegisterFindActivity.this,jo.optString("msg"));
                  isReal=false;
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Returns isReal as it stands when the request is queued; the callback above updates it later.
    return isReal;
  }

  /*忘记密码请求*/
  private boolean forgotPassword(String phone,String code,String password){
    // Sends mobile, code and the trimmed new password, signed with the FORGOT_PASSWORD func.
    try {
      JSONObject jo=new JSONObject();
      jo.put("mobile",phone);
      jo.put("code",code);
      jo.put("password",password);
      Map<String,String> map=new HashMap<>();
      map.put("func",Constant.FORGOT_PASSWORD);
      map.put("data",jo.toString());
      map.put("sign",MD5.md5sum(Constant.FORGOT_PASSWORD+"SIGN_SECRET_PLACEHOLDER"+jo.toString()));

      OkHttpUtils.post()
          .params(HttpUtil.getParams(map))
          .url("https://api.shop.example/Pub")
          .build()
          .execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
              ToastUtil.ShowToast(RegisterFindActivity.this,"密码修改失败");
            }

            @Override public void onResponse(String response, int id) {
              try {
                Log.e("forgotPassword", UnicodeUtil.decodeUnicode(response.toString()));
                JSONObject jo=new JSONObject(response.toString());
                String code=jo.getString("code");
                // On success the server's message is shown and the screen closes; on any other
                // code the message is shown and the user can retry.
                if ("1".equals(code)){
                  ToastUtil.ShowToast(RegisterFindActivity.this,jo.optString("msg"));
                  RegisterFindActivity.this.finish();
                }else {
                  ToastUtil.ShowToast(RegisterFindActivity.this,jo.optString("msg"));
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return isReal;
  }

  // 验证手机号码格式
  private boolean validatePhone(String phoneNumber) {
    boolean isReal = true;
    // The format rule itself lives in BaseUtil.validatePhone; this wrapper only adds the error
    // toast.
    boolean validOK11 = BaseUtil.validatePhone(phoneNumber);
    if (!validOK11) {
      ToastUtil.ShowToast(this, "手机号码格式有误");
      isReal = false;
    }
    return isReal;
  }

  // 验证密码是否一致
  private boolean validatePw(String pw1, String pw2) {
    // Returns true only when both fields are non-empty and equal, with the empty check first: ""
    // and "" gives the empty-input toast, and "abc" and "abd" gives the mismatch toast; both
    // return false.
    boolean isReal = false;
    if (OtherUtils.isEmpty(pw1) || OtherUtils.isEmpty(pw2)) {
      ToastUtil.ShowToast(this, "输入不能为空");
    } else if (!pw1.equals(pw2)) {
      ToastUtil.ShowToast(this, "两次密码不一致");
    } else {
      isReal = true;
    }
    return isReal;

  }

  /**
   * An inner class, so it drives the activity's sendCodeBtn directly.
   */
  private class TimeCount extends CountDownTimer {
    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override public void onTick(long millisUntilFinished) {
      // Setting it on every tick keeps the button locked for the whole countdown.
      sendCodeBtn.setClickable(false);
      sendCodeBtn.setText(millisUntilFinished / 1000 + "S");
    }

    @Override public void onFinish() {
      // Shows "重新发送" (resend) and unlocks the button when the 60 seconds run out.
      sendCodeBtn.setText("重新发送");
      sendCodeBtn.setClickable(true);
    }
  }
}
