/*
 * Binds the views of UpdateActivity's layout into its annotated fields and sends clicks on the
 * back and submit views to its onClick, then undoes all of this on unbind. bind hands the work to
 * an InnerUnbinder, whose constructor does every lookup. The unbinder keeps the target and the two
 * clickable views so that unbind can null the fields and detach their listeners. unbind may run
 * only once; a second call throws.
 */
package com.peldelin.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class UpdateActivity$$ViewBinder<T extends UpdateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UpdateActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener from this same view after target.backIv has already
     * been set to null.
     */
    private View backIvView;

    private View submitTvView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is absent from the source; the description string names
      // the field and method for that error.
      view = finder.findRequiredView(source, R.id.title_layout_back_iv, "field 'backIv' and method 'onClick'");
      target.backIv = finder.castView(view, R.id.title_layout_back_iv, "field 'backIv'");
      backIvView = view;
      // Back and submit both forward to target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_layout_name_tv, "field 'titleTv'", TextView.class);
      view = finder.findRequiredView(source, R.id.title_layout_bean_tv, "field 'submitTv' and method 'onClick'");
      target.submitTv = finder.castView(view, R.id.title_layout_bean_tv, "field 'submitTv'");
      submitTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.pwLayout = finder.findRequiredViewAsType(source, R.id.update_update_pw_layout, "field 'pwLayout'", LinearLayout.class);
      target.oldPwEt = finder.findRequiredViewAsType(source, R.id.update_old_pw_et, "field 'oldPwEt'", EditText.class);
      target.newPwEt = finder.findRequiredViewAsType(source, R.id.update_new_pw_et, "field 'newPwEt'", EditText.class);
      target.sureEt = finder.findRequiredViewAsType(source, R.id.update_sure_pw_et, "field 'sureEt'", EditText.class);
      target.nickEt = finder.findRequiredViewAsType(source, R.id.update_nickname_et, "field 'nickEt'", EditText.class);
      target.suggestionEt = finder.findRequiredViewAsType(source, R.id.update_suggestion_et, "field 'suggestionEt'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.backIv = null;
      target.titleTv = null;
      target.submitTv = null;
      target.pwLayout = null;
      target.oldPwEt = null;
      target.newPwEt = null;
      target.sureEt = null;
      target.nickEt = null;
      target.suggestionEt = null;

      // Listeners are removed before the references are dropped, because the anonymous listeners
      // capture target and would keep it reachable from the views.
      backIvView.setOnClickListener(null);
      backIvView = null;
      submitTvView.setOnClickListener(null);
      submitTvView = null;

      this.target = null;
    }
  }
}
