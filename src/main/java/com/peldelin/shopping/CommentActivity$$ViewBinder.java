/*
 * Binds the CommentActivity views that carry @BindView to its fields, finding each by id in the
 * given source. It also gives the back and submit views debounced click listeners that forward to
 * target.onClick. InnerUnbinder keeps the target and both clickable views, so unbind can null the
 * fields and detach the listeners. Calling unbind a second time throws.
 */
package com.peldelin.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldelin.shopping.view.FixGridView;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CommentActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove this view's click listener after target.backIv has been
     * nulled.
     */
    private View backIvView;

    private View submitView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if no view has this id, and the description string is used in that
      // error message.
      view = finder.findRequiredView(source, R.id.title_layout_back_iv, "field 'backIv' and method 'onClick'");
      target.backIv = finder.castView(view, R.id.title_layout_back_iv, "field 'backIv'");
      backIvView = view;
      // The debouncing listener suppresses rapid repeat clicks before delegating to doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.nameTv = finder.findRequiredViewAsType(source, R.id.title_layout_name_tv, "field 'nameTv'", TextView.class);
      view = finder.findRequiredView(source, R.id.title_layout_bean_tv, "field 'submit' and method 'onClick'");
      target.submit = finder.castView(view, R.id.title_layout_bean_tv, "field 'submit'");
      submitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.contentEt = finder.findRequiredViewAsType(source, R.id.comment_content_et, "field 'contentEt'", EditText.class);
      target.mRatingBar = finder.findRequiredViewAsType(source, R.id.comment_ratingbar, "field 'mRatingBar'", RatingBar.class);
      target.mFixGridView = finder.findRequiredViewAsType(source, R.id.comment_img_gridview, "field 'mFixGridView'", FixGridView.class);
    }

    /**
     * The view fields must be cleared before this.target, because the fields are reached through
     * the local copy of target.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.backIv = null;
      target.nameTv = null;
      target.submit = null;
      target.contentEt = null;
      target.mRatingBar = null;
      target.mFixGridView = null;

      // Detaching the listeners drops the anonymous classes that hold the activity, so the views
      // no longer keep it reachable.
      backIvView.setOnClickListener(null);
      backIvView = null;
      submitView.setOnClickListener(null);
      submitView = null;

      this.target = null;
    }
  }
}
