/*
 * Settings menu with three entries, each opening UpdateActivity with an int "from" in the bundle
 * that picks the form to show: 1 for password, 2 for nickname, 3 for feedback. The back button
 * closes the screen instead.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldelin.shopping.util.IntentUtils;

/**
 * 设置：修改密码、修改昵称、意见反馈，均进入 UpdateActivity（from 1/2/3）
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("设置");
        findViewById(R.id.title_layout_back_iv).setOnClickListener(this);
        findViewById(R.id.setting_password_tv).setOnClickListener(this);
        findViewById(R.id.setting_nickname_tv).setOnClickListener(this);
        findViewById(R.id.setting_suggestion_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 only if the click comes from a view not matched below. The back button returns
        // early and never reaches the navigation.
        int from = 0;
        switch (v.getId()) {
            case R.id.title_layout_back_iv:
                finish();
                return;
            case R.id.setting_password_tv:
                from = 1;
                break;
            case R.id.setting_nickname_tv:
                from = 2;
                break;
            case R.id.setting_suggestion_tv:
                from = 3;
                break;
        }
        // The same extra key "from" is used for all three entries, so UpdateActivity tells them
        // apart only by its value.
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        IntentUtils.goTo(this, UpdateActivity.class, bundle);
    }
}
