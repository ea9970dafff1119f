/*
 * ButterKnife binding for MainActivity: looks up every required view by id and assigns it to the
 * activity's fields. Each of the four tab containers is wired to MainActivity.onClick through a
 * debouncing listener. The returned InnerUnbinder holds the target and the four container views,
 * so unbind can detach those listeners and null every bound field. Unbinding works only once; a
 * second call throws.
 */
package com.peldelin.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * The returned unbinder does all the lookups in its constructor, so the views exist as soon as
   * bind returns.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * Private copies of the container views let unbind remove their listeners without going
     * through the target's fields, which it nulls first.
     */
    private View homeLayoutView;

    private View categoryLayoutView;

    private View carLayoutView;

    private View myLayoutView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The quoted description goes into the error that ButterKnife raises when the id is missing
      // or has the wrong type.
      target.tvCarNumber = finder.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
      target.homeIv = finder.findRequiredViewAsType(source, R.id.home_tab_iv, "field 'homeIv'", ImageView.class);
      target.categoryIv = finder.findRequiredViewAsType(source, R.id.category_tab_iv, "field 'categoryIv'", ImageView.class);
      target.carIv = finder.findRequiredViewAsType(source, R.id.car_tab_iv, "field 'carIv'", ImageView.class);
      target.myIv = finder.findRequiredViewAsType(source, R.id.my_tab_iv, "field 'myIv'", ImageView.class);
      View view;
      // One lookup serves both the field and the click binding, so the description names both.
      view = finder.findRequiredView(source, R.id.home_tab_layout, "field 'homeLayout' and method 'onClick'");
      target.homeLayout = finder.castView(view, R.id.home_tab_layout, "field 'homeLayout'");
      homeLayoutView = view;
      // ButterKnife's debouncing listener swallows a rapid repeat click, so a double tap does not
      // run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.category_tab_layout, "field 'categoryLayout' and method 'onClick'");
      target.categoryLayout = finder.castView(view, R.id.category_tab_layout, "field 'categoryLayout'");
      categoryLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.car_tab_layout, "field 'carLayout' and method 'onClick'");
      target.carLayout = finder.castView(view, R.id.car_tab_layout, "field 'carLayout'");
      carLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.my_tab_layout, "field 'myLayout' and method 'onClick'");
      target.myLayout = finder.castView(view, R.id.my_tab_layout, "field 'myLayout'");
      myLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.homeTv = finder.findRequiredViewAsType(source, R.id.home_tab_tv, "field 'homeTv'", TextView.class);
      target.categoryTv = finder.findRequiredViewAsType(source, R.id.category_tab_tv, "field 'categoryTv'", TextView.class);
      target.carTv = finder.findRequiredViewAsType(source, R.id.car_tab_tv, "field 'carTv'", TextView.class);
      target.myTv = finder.findRequiredViewAsType(source, R.id.my_tab_tv, "field 'myTv'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; throwing makes a double unbind visible.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCarNumber = null;
      target.homeIv = null;
      target.categoryIv = null;
      target.carIv = null;
      target.myIv = null;
      target.homeLayout = null;
      target.categoryLayout = null;
      target.carLayout = null;
      target.myLayout = null;
      target.homeTv = null;
      target.categoryTv = null;
      target.carTv = null;
      target.myTv = null;

      // Listeners are removed through the saved views, because the target's fields were already
      // cleared above.
      homeLayoutView.setOnClickListener(null);
      homeLayoutView = null;
      categoryLayoutView.setOnClickListener(null);
      categoryLayoutView = null;
      carLayoutView.setOnClickListener(null);
      carLayoutView = null;
      myLayoutView.setOnClickListener(null);
      myLayoutView = null;

      // Clearing the target marks this unbinder as used and drops its reference to the activity.
      this.target = null;
    }
  }
}
