/*
 * Binds MyFragment's views and click handling through ButterKnife. bind creates an InnerUnbinder
 * whose constructor looks up each view by id in source and stores it in the matching MyFragment
 * field; for clickable views it also sets a listener that forwards to target.onClick. unbind
 * reverses all of this: it nulls every bound field, removes the listeners and drops the target. So
 * MyFragment must bind before using its view fields, and must unbind only once when its view goes
 * away.
 */
package com.peldelin.shopping.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldelin.shopping.R;

/**
 * bind only constructs the unbinder; every lookup and listener setup happens in InnerUnbinder's
 * constructor, and the returned Unbinder is what the caller keeps in order to undo them.
 */
public class MyFragment$$ViewBinder<T extends MyFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyFragment> implements Unbinder {
    /**
     * target is held until unbind and also serves as the already-unbound marker, because unbind
     * sets it to null at the end.
     */
    protected T target;

    /**
     * Each View field below keeps a reference to one clickable view, so unbind can clear that
     * view's listener after the target's own field has been nulled.
     */
    private View msgIvView;

    private View checkAllOrderTvView;

    private View loginBtnView;

    private View dshLayoutView;

    private View dfhLayoutView;

    private View dskLayoutView;

    private View thLayoutView;

    private View addressLayoutView;

    private View mysaveLayoutView;

    private View profitLayoutView;

    private View personMoneyLayoutView;

    private View joinapplyLayoutView;

    private View customerServiceLayoutView;

    private View settingLayoutView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with an exception naming the field when the id is missing
      // from source or the view has another type, so the layout and the field types must stay in
      // step.
      target.userIcon = finder.findRequiredViewAsType(source, R.id.myf_user_icon_iv, "field 'userIcon'", ImageView.class);
      View view;
      // Clickable views are first found untyped and then converted by castView to the field's
      // type; the untyped reference is also kept for unbind.
      view = finder.findRequiredView(source, R.id.myf_msg_count_iv, "field 'msgIv' and method 'onClick'");
      target.msgIv = finder.castView(view, R.id.myf_msg_count_iv, "field 'msgIv'");
      msgIvView = view;
      // doClick passes the clicked view to MyFragment.onClick, so that one method receives clicks
      // from all the clickable views here, each call with its own view as the argument.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The call goes through the constructor's final target parameter, not this.target, so
          // clearing this.target alone would not stop it; removing the listener in unbind does.
          target.onClick(p0);
        }
      });
      // nameTv, amountTv, loginLayout and userinfoLayout are display-only bindings and get no
      // click listener.
      target.nameTv = finder.findRequiredViewAsType(source, R.id.myf_user_name_tv, "field 'nameTv'", TextView.class);
      target.amountTv = finder.findRequiredViewAsType(source, R.id.myf_user_amount_tv, "field 'amountTv'", TextView.class);
      target.loginLayout = finder.findRequiredViewAsType(source, R.id.myf_user_login_layout, "field 'loginLayout'", RelativeLayout.class);
      target.userinfoLayout = finder.findRequiredViewAsType(source, R.id.myf_userinfo_layout, "field 'userinfoLayout'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.myf_check_all_order_tv, "field 'checkAllOrderTv' and method 'onClick'");
      target.checkAllOrderTv = finder.castView(view, R.id.myf_check_all_order_tv, "field 'checkAllOrderTv'");
      checkAllOrderTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The four tvMyf text views are also bound for display only and get no listener.
      target.tvMyfDfk = finder.findRequiredViewAsType(source, R.id.tv_myf_dfk, "field 'tvMyfDfk'", TextView.class);
      target.tvMyfDfh = finder.findRequiredViewAsType(source, R.id.tv_myf_dfh, "field 'tvMyfDfh'", TextView.class);
      target.tvMyfDsh = finder.findRequiredViewAsType(source, R.id.tv_myf_dsh, "field 'tvMyfDsh'", TextView.class);
      target.tvMyfTh = finder.findRequiredViewAsType(source, R.id.tv_myf_th, "field 'tvMyfTh'", TextView.class);
      view = finder.findRequiredView(source, R.id.userf_login_btn, "field 'loginBtn' and method 'onClick'");
      target.loginBtn = finder.castView(view, R.id.userf_login_btn, "field 'loginBtn'");
      loginBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This layout and each one after it follow the same find, cast, remember and listen steps as
      // msgIv.
      view = finder.findRequiredView(source, R.id.myf_dsh_layout, "field 'dshLayout' and method 'onClick'");
      target.dshLayout = finder.castView(view, R.id.myf_dsh_layout, "field 'dshLayout'");
      dshLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myf_dfh_layout, "field 'dfhLayout' and method 'onClick'");
      target.dfhLayout = finder.castView(view, R.id.myf_dfh_layout, "field 'dfhLayout'");
      dfhLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myf_dsk_layout, "field 'dskLayout' and method 'onClick'");
      target.dskLayout = finder.castView(view, R.id.myf_dsk_layout, "field 'dskLayout'");
      dskLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myf_th_layout, "field 'thLayout' and method 'onClick'");
      target.thLayout = finder.castView(view, R.id.myf_th_layout, "field 'thLayout'");
      thLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myf_address_manager_layout, "field 'addressLayout' and method 'onClick'");
      target.addressLayout = finder.castView(view, R.id.myf_address_manager_layout, "field 'addressLayout'");
      addressLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myf_mysave_layout, "field 'mysaveLayout' and method 'onClick'");
      target.mysaveLayout = finder.castView(view, R.id.myf_mysave_layout, "field 'mysaveLayout'");
      mysaveLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myf_profitmanager_layout, "field 'profitLayout' and method 'onClick'");
      target.profitLayout = finder.castView(view, R.id.myf_profitmanager_layout, "field 'profitLayout'");
      profitLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myf_personmoney_layout, "field 'personMoneyLayout' and method 'onClick'");
      target.personMoneyLayout = finder.castView(view, R.id.myf_personmoney_layout, "field 'personMoneyLayout'");
      personMoneyLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Each of these layout rows is clickable as a whole; a click anywhere in it reaches
      // target.onClick with the layout as the view.
      view = finder.findRequiredView(source, R.id.myf_join_apply_layout, "field 'joinapplyLayout' and method 'onClick'");
      target.joinapplyLayout = finder.castView(view, R.id.myf_join_apply_layout, "field 'joinapplyLayout'");
      joinapplyLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myf_customer_service_layout, "field 'customerServiceLayout' and method 'onClick'");
      target.customerServiceLayout = finder.castView(view, R.id.myf_customer_service_layout, "field 'customerServiceLayout'");
      customerServiceLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This is the last clickable view; every listener set in this constructor calls
      // target.onClick.
      view = finder.findRequiredView(source, R.id.myf_setting_layout, "field 'settingLayout' and method 'onClick'");
      target.settingLayout = finder.castView(view, R.id.myf_setting_layout, "field 'settingLayout'");
      settingLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * unbind may be called only once; a second call finds target null and throws
     * IllegalStateException.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing every bound field means the fragment no longer holds references to these views
      // after its layout is gone.
      target.userIcon = null;
      target.msgIv = null;
      target.nameTv = null;
      target.amountTv = null;
      target.loginLayout = null;
      target.userinfoLayout = null;
      target.checkAllOrderTv = null;
      target.tvMyfDfk = null;
      target.tvMyfDfh = null;
      target.tvMyfDsh = null;
      target.tvMyfTh = null;
      target.loginBtn = null;
      target.dshLayout = null;
      target.dfhLayout = null;
      target.dskLayout = null;
      target.thLayout = null;
      target.addressLayout = null;
      target.mysaveLayout = null;
      target.profitLayout = null;
      target.personMoneyLayout = null;
      target.joinapplyLayout = null;
      target.customerServiceLayout = null;
      target.settingLayout = null;

      // The listeners are removed from the remembered views because they capture target; each view
      // reference is then nulled.
      msgIvView.setOnClickListener(null);
      msgIvView = null;
      checkAllOrderTvView.setOnClickListener(null);
      checkAllOrderTvView = null;
      loginBtnView.setOnClickListener(null);
      loginBtnView = null;
      dshLayoutView.setOnClickListener(null);
      dshLayoutView = null;
      dfhLayoutView.setOnClickListener(null);
      dfhLayoutView = null;
      dskLayoutView.setOnClickListener(null);
      dskLayoutView = null;
      thLayoutView.setOnClickListener(null);
      thLayoutView = null;
      addressLayoutView.setOnClickListener(null);
      addressLayoutView = null;
      mysaveLayoutView.setOnClickListener(null);
      mysaveLayoutView = null;
      profitLayoutView.setOnClickListener(null);
      profitLayoutView = null;
      personMoneyLayoutView.setOnClickListener(null);
      personMoneyLayoutView = null;
      joinapplyLayoutView.setOnClickListener(null);
      joinapplyLayoutView = null;
      customerServiceLayoutView.setOnClickListener(null);
      customerServiceLayoutView = null;
      settingLayoutView.setOnClickListener(null);
      settingLayoutView = null;

      // Clearing target last marks the unbinder as used, which the null check at the start of
      // unbind relies on.
      this.target = null;
    }
  }
}
