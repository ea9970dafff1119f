/*
 * Shows the shopping cart fragment under a title bar whose back button closes the activity.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelin.shopping.main.fragment.CarFragment;

/**
 * 购物车页面（商品详情的购物车图标进入）
 */
public class ShppingCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shpping_car);
        ImageView backIv = (ImageView) findViewById(R.id.title_layout_back_iv);
        TextView titleTv = (TextView) findViewById(R.id.title_layout_name_tv);
        titleTv.setText("购物车");
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the CarFragment itself, so adding one only
        // on a fresh start keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.shpping_car_content_layout, new CarFragment())
                    .commit();
        }
    }
}
