/*
 * Loads the intent's URL into a WebView with JavaScript enabled. The title comes from
 * getTitleText, and the back arrow closes the page.
 */
package com.peldelin.shopping;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页：extras "url" 为地址，"title" 为标题
 */
public class HtmlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        ((TextView) findViewById(R.id.title_layout_name_tv)).setText(getTitleText());
        findViewById(R.id.title_layout_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.html_webview);
        // Turned on so pages that rely on scripts can run them.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Subclasses can override this to give a fixed title instead of the "title" extra.
     */
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }
}
