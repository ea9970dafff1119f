/*
 * Delivery screen: a plain layout under a title bar titled for delivery, whose back button
 * finishes the activity.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 查看配送（extra "id" 为订单编号）
 */
public class WuliuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("查看配送");
        findViewById(R.id.title_layout_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
