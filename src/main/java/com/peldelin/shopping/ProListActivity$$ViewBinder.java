/*
 * Connects a ProListActivity to its layout. The InnerUnbinder constructor looks up each of the
 * activity's view fields by resource id in the given source, casts the view to the field's type
 * and assigns it. For eight clickable views it also attaches a debounced listener that forwards to
 * the activity's onClick, and it keeps those eight views itself. Every lookup is required, so bind
 * must run after the layout that holds these ids is set. unbind nulls every bound field and
 * removes the eight listeners, and it may be called only once.
 */
package com.peldelin.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldelin.shopping.view.RefreshListview;

public class ProListActivity$$ViewBinder<T extends com.peldelin.shopping.ProListActivity> implements ViewBinder<T> {
  /**
   * All binding work happens in the InnerUnbinder constructor; the caller keeps the returned
   * object so it can undo the binding later.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends com.peldelin.shopping.ProListActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields keeps one clickable view, so unbind can still remove its listener after
     * the target's own field for that view has been nulled.
     */
    private View zongheLayoutView;

    private View sellNumLayoutView;

    private View priceLayoutView;

    private View sortMenuMainLayoutView;

    private View sortMenu_zoneHeLayoutView;

    private View sortMenu_newFirstLayoutView;

    private View sortMenu_commentLayoutView;

    private View backIvView;

    /**
     * Lookups run in layout order, and the first missing or wrongly typed id stops binding with an
     * exception, leaving the fields bound before it assigned.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the method, so a failed lookup reports every
      // member that needed this view.
      view = finder.findRequiredView(source, R.id.categoty_total_sort_rely, "field 'zongheLayout' and method 'onClick'");
      target.zongheLayout = finder.castView(view, R.id.categoty_total_sort_rely, "field 'zongheLayout'");
      zongheLayoutView = view;
      // The listener forwards to onClick, which switches on the view id, so all eight clickable
      // views share one handler; the debouncing base class drops rapid repeat taps.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views with no click handler are fetched and type-checked in one call and are not kept in
      // the unbinder.
      target.zongheTv = finder.findRequiredViewAsType(source, R.id.categoty_total_sort_tv, "field 'zongheTv'", TextView.class);
      target.zongheIv = finder.findRequiredViewAsType(source, R.id.categoty_total_sort_iv, "field 'zongheIv'", ImageView.class);
      view = finder.findRequiredView(source, R.id.categoty_sellnum_relly, "field 'sellNumLayout' and method 'onClick'");
      target.sellNumLayout = finder.castView(view, R.id.categoty_sellnum_relly, "field 'sellNumLayout'");
      sellNumLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.sellNumTv = finder.findRequiredViewAsType(source, R.id.categoty_sellnum_tv, "field 'sellNumTv'", TextView.class);
      view = finder.findRequiredView(source, R.id.categoty_pricesort_relly, "field 'priceLayout' and method 'onClick'");
      target.priceLayout = finder.castView(view, R.id.categoty_pricesort_relly, "field 'priceLayout'");
      priceLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.priceTv = finder.findRequiredViewAsType(source, R.id.categoty_pricesort_tv, "field 'priceTv'", TextView.class);
      view = finder.findRequiredView(source, R.id.categoty_total_sort_menu_mainrel, "field 'sortMenuMainLayout' and method 'onClick'");
      target.sortMenuMainLayout = finder.castView(view, R.id.categoty_total_sort_menu_mainrel, "field 'sortMenuMainLayout'");
      sortMenuMainLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.sortMenuItemLayout = finder.findRequiredViewAsType(source, R.id.categoty_total_sort_items, "field 'sortMenuItemLayout'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.categoty_total_sort_items_relly, "field 'sortMenu_zoneHeLayout' and method 'onClick'");
      target.sortMenu_zoneHeLayout = finder.castView(view, R.id.categoty_total_sort_items_relly, "field 'sortMenu_zoneHeLayout'");
      sortMenu_zoneHeLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.sortMenu_zongHeTv = finder.findRequiredViewAsType(source, R.id.categoty_total_sort_items_tv, "field 'sortMenu_zongHeTv'", TextView.class);
      target.sortMenu_zongHeIv = finder.findRequiredViewAsType(source, R.id.categoty_total_sort_items_iv, "field 'sortMenu_zongHeIv'", ImageView.class);
      view = finder.findRequiredView(source, R.id.categoty_new_sort_items_relly, "field 'sortMenu_newFirstLayout' and method 'onClick'");
      target.sortMenu_newFirstLayout = finder.castView(view, R.id.categoty_new_sort_items_relly, "field 'sortMenu_newFirstLayout'");
      sortMenu_newFirstLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.sortMenu_newTv = finder.findRequiredViewAsType(source, R.id.categoty_new_sort_items_tv, "field 'sortMenu_newTv'", TextView.class);
      target.sortMenu_newIv = finder.findRequiredViewAsType(source, R.id.categoty_new_sort_items_iv, "field 'sortMenu_newIv'", ImageView.class);
      view = finder.findRequiredView(source, R.id.categoty_comment_sort_items_relly, "field 'sortMenu_commentLayout' and method 'onClick'");
      target.sortMenu_commentLayout = finder.castView(view, R.id.categoty_comment_sort_items_relly, "field 'sortMenu_commentLayout'");
      sortMenu_commentLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.sortMenu_commentTv = finder.findRequiredViewAsType(source, R.id.categoty_comment_sort_items_tv, "field 'sortMenu_commentTv'", TextView.class);
      target.sortMenu_commentIv = finder.findRequiredViewAsType(source, R.id.categoty_comment_sort_items_iv, "field 'sortMenu_commentIv'", ImageView.class);
      // The list is bound as RefreshListview because the activity uses that type's paging listener
      // and footer.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.category_recyclerview, "field 'recyclerView'", RefreshListview.class);
      // The back icon is the last clickable view; its click reaches onClick like the sort controls
      // do.
      view = finder.findRequiredView(source, R.id.title_layout_back_iv, "field 'backIv' and method 'onClick'");
      target.backIv = finder.castView(view, R.id.title_layout_back_iv, "field 'backIv'");
      backIvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.titlenameTv = finder.findRequiredViewAsType(source, R.id.title_layout_name_tv, "field 'titlenameTv'", TextView.class);
    }

    /**
     * Clears in two passes: first the target's fields, then the listeners on the kept views, so
     * that neither the activity nor the views keep references created by this binding.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds the target already null and throws, since the kept views were released
      // by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.zongheLayout = null;
      target.zongheTv = null;
      target.zongheIv = null;
      target.sellNumLayout = null;
      target.sellNumTv = null;
      target.priceLayout = null;
      target.priceTv = null;
      target.sortMenuMainLayout = null;
      target.sortMenuItemLayout = null;
      target.sortMenu_zoneHeLayout = null;
      target.sortMenu_zongHeTv = null;
      target.sortMenu_zongHeIv = null;
      target.sortMenu_newFirstLayout = null;
      target.sortMenu_newTv = null;
      target.sortMenu_newIv = null;
      target.sortMenu_commentLayout = null;
      target.sortMenu_commentTv = null;
      target.sortMenu_commentIv = null;
      target.recyclerView = null;
      target.backIv = null;
      target.titlenameTv = null;

      // Removing the listener drops the anonymous class, which holds the target, from the view.
      zongheLayoutView.setOnClickListener(null);
      zongheLayoutView = null;
      sellNumLayoutView.setOnClickListener(null);
      sellNumLayoutView = null;
      priceLayoutView.setOnClickListener(null);
      priceLayoutView = null;
      sortMenuMainLayoutView.setOnClickListener(null);
      sortMenuMainLayoutView = null;
      sortMenu_zoneHeLayoutView.setOnClickListener(null);
      sortMenu_zoneHeLayoutView = null;
      sortMenu_newFirstLayoutView.setOnClickListener(null);
      sortMenu_newFirstLayoutView = null;
      sortMenu_commentLayoutView.setOnClickListener(null);
      sortMenu_commentLayoutView = null;
      backIvView.setOnClickListener(null);
      backIvView = null;

      // Marks this unbinder as used, so any later call takes the throwing branch above.
      this.target = null;
    }
  }
}
