/*
 * Builds the after-sale request screen from the shared plain layout. It sets the title and makes
 * the title-bar back arrow finish the activity, returning to whichever screen opened it.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 申请退款/换货（extras "id" 订单编号，"status" 3 退款、2 换货）
 */
public class ApplyTuiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("申请售后");
        findViewById(R.id.title_layout_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
