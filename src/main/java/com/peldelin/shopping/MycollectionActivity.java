/*
 * Builds the favourites screen from the shared plain layout, with its title set and a back arrow
 * that finishes the activity. Nothing is fetched.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 我的收藏
 */
public class MycollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText("我的收藏");
        findViewById(R.id.title_layout_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
