/*
 * Implements ButterKnife's ViewBinder for RegisterFindActivity. bind creates an InnerUnbinder, and
 * its constructor does all the binding at once: it looks up each view through the Finder, stores
 * it in the activity's fields, and gives the three clickable views debounced listeners that call
 * target.onClick. The unbinder keeps those three views so that unbind can later remove their
 * listeners. unbind works only once, because it nulls target and throws on a second call.
 */
package com.peldelin.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RegisterFindActivity$$ViewBinder<T extends RegisterFindActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder is the caller's only way to clear these bindings later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterFindActivity> implements Unbinder {
    protected T target;

    /**
     * Held apart from the target's fields so the listener can still be removed after unbind nulls
     * those fields.
     */
    private View backIvView;

    private View nextTvView;

    private View sendCodeBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the field and the handler method, for Finder to use when it
      // reports a lookup problem.
      view = finder.findRequiredView(source, R.id.register_back_iv, "field 'backIv' and method 'onClick'");
      target.backIv = finder.castView(view, R.id.register_back_iv, "field 'backIv'");
      backIvView = view;
      // Debounced, so rapid repeated taps do not each reach onClick; all three clickable views
      // forward to the same handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views with no click handling are fetched with a type check and get no extra reference in
      // this unbinder.
      target.titleTv = finder.findRequiredViewAsType(source, R.id.register_title_tv, "field 'titleTv'", TextView.class);
      view = finder.findRequiredView(source, R.id.register_next_tv, "field 'nextTv' and method 'onClick'");
      target.nextTv = finder.castView(view, R.id.register_next_tv, "field 'nextTv'");
      nextTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.phoneEt = finder.findRequiredViewAsType(source, R.id.register_phone_et, "field 'phoneEt'", EditText.class);
      target.passwordEt = finder.findRequiredViewAsType(source, R.id.register_pw_et, "field 'passwordEt'", EditText.class);
      target.surePwEt = finder.findRequiredViewAsType(source, R.id.register_sure_pw_et, "field 'surePwEt'", EditText.class);
      view = finder.findRequiredView(source, R.id.register_send_validateCode_btn, "field 'sendCodeBtn' and method 'onClick'");
      target.sendCodeBtn = finder.castView(view, R.id.register_send_validateCode_btn, "field 'sendCodeBtn'");
      sendCodeBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.codeEt = finder.findRequiredViewAsType(source, R.id.register_validate_code_et, "field 'codeEt'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise dereference the already-nulled view
      // references below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.backIv = null;
      target.titleTv = null;
      target.nextTv = null;
      target.phoneEt = null;
      target.passwordEt = null;
      target.surePwEt = null;
      target.sendCodeBtn = null;
      target.codeEt = null;

      // Removing the listeners stops these views from keeping the anonymous listeners, and through
      // them the activity, reachable.
      backIvView.setOnClickListener(null);
      backIvView = null;
      nextTvView.setOnClickListener(null);
      nextTvView = null;
      sendCodeBtnView.setOnClickListener(null);
      sendCodeBtnView = null;

      // Cleared last, so any later unbind call hits the guard above.
      this.target = null;
    }
  }
}
