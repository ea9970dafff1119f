/*
 * Custom RelativeLayout that fills itself from the app_load_layout resource; all three
 * constructors run the same inflation, so it works from XML or from code.
 */
package com.peldelin.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldelin.shopping.R;

public class AppLoadLayout extends RelativeLayout implements View.OnClickListener{

    public AppLoadLayout(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }
    public AppLoadLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }
    public AppLoadLayout(Context context){
        super(context);
        initView(context);
    }

    @Override
    public void onClick(View view) {
    }

    private void initView(Context context){
        // Passing this as the root attaches the inflated views to this layout rather than
        // returning a detached view tree.
        LayoutInflater.from(context).inflate(R.layout.app_load_layout,this);
    }
}
