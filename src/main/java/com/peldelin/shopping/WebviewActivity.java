/*
 * Product detail page that reuses HtmlActivity and only supplies its title.
 */
package com.peldelin.shopping;

/**
 * 商品图文详情：extra "url"
 */
public class WebviewActivity extends HtmlActivity {

    @Override
    protected String getTitleText() {
        return "图文详情";
    }
}
