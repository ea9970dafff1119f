/*
 * Connects a ResultViewHolder's view fields to the views inside a search-result row and later
 * clears them. bind creates an InnerUnbinder, whose constructor looks up each field's view by id
 * in source and assigns it, cast to the field's type. unbind then sets those fields back to null.
 */
package com.peldelin.shopping.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldelin.shopping.R;

public class SearchResultAdapter$ResultViewHolder$$ViewBinder<T extends SearchResultAdapter.ResultViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchResultAdapter.ResultViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is not found in source; the quoted field name is
      // what its error message reports.
      target.proListItemIcon = finder.findRequiredViewAsType(source, R.id.pro_list_item_icon, "field 'proListItemIcon'", ImageView.class);
      target.proListItemPronameTv = finder.findRequiredViewAsType(source, R.id.pro_list_item_proname_tv, "field 'proListItemPronameTv'", TextView.class);
      target.proListItemPronumTv = finder.findRequiredViewAsType(source, R.id.pro_list_item_pronum_tv, "field 'proListItemPronumTv'", TextView.class);
      target.proListItemPriceTv = finder.findRequiredViewAsType(source, R.id.pro_list_item_price_tv, "field 'proListItemPriceTv'", TextView.class);
      target.proListItemSalesPriceTv = finder.findRequiredViewAsType(source, R.id.pro_list_item_sales_price_tv, "field 'proListItemSalesPriceTv'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.proListItemIcon = null;
      target.proListItemPronameTv = null;
      target.proListItemPronumTv = null;
      target.proListItemPriceTv = null;
      target.proListItemSalesPriceTv = null;

      this.target = null;
    }
  }
}
