/*
 * Connects an AddressEditActivity to its layout: bind hands off to InnerUnbinder, whose
 * constructor looks up each view by id and stores it in the activity's fields. It also gives four
 * of those views click listeners, and each listener forwards to the activity's onClick. unbind on
 * the same InnerUnbinder reverses all of this, so the activity's view fields hold views only
 * between the two calls.
 */
package com.peldelin.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class AddressEditActivity$$ViewBinder<T extends AddressEditActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the four clickable views so that unbind can detach their listeners after
   * it has cleared the activity's own fields.
   */
  protected static class InnerUnbinder<T extends AddressEditActivity> implements Unbinder {
    protected T target;

    private View backIvView;

    private View areaEtView;

    private View deleteTvView;

    private View saveBtnView;

    /**
     * Every lookup is required, so a layout that lacks one of these ids fails here with a message
     * built from the description string instead of leaving a null field.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.title_layout_back_iv, "field 'backIv' and method 'onClick'");
      target.backIv = finder.castView(view, R.id.title_layout_back_iv, "field 'backIv'");
      backIvView = view;
      // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main
      // thread runs, so a fast double tap on save or delete usually reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_layout_name_tv, "field 'titleTv'", TextView.class);
      target.nameEt = finder.findRequiredViewAsType(source, R.id.address_edit_gain_person_et, "field 'nameEt'", EditText.class);
      target.phoneEt = finder.findRequiredViewAsType(source, R.id.address_edit_phone_et, "field 'phoneEt'", EditText.class);
      view = finder.findRequiredView(source, R.id.address_edit_area_et, "field 'areaEt' and method 'onClick'");
      target.areaEt = finder.castView(view, R.id.address_edit_area_et, "field 'areaEt'");
      areaEtView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.detailEt = finder.findRequiredViewAsType(source, R.id.address_edit_detail_address_et, "field 'detailEt'", EditText.class);
      view = finder.findRequiredView(source, R.id.title_layout_bean_tv, "field 'deleteTv' and method 'onClick'");
      target.deleteTv = finder.castView(view, R.id.title_layout_bean_tv, "field 'deleteTv'");
      deleteTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.address_edit_detail_save_btn, "field 'saveBtn' and method 'onClick'");
      target.saveBtn = finder.castView(view, R.id.address_edit_detail_save_btn, "field 'saveBtn'");
      saveBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * target doubles as the bound flag and is cleared last, so a second unbind throws
     * IllegalStateException instead of touching views that were already released.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.backIv = null;
      target.titleTv = null;
      target.nameEt = null;
      target.phoneEt = null;
      target.areaEt = null;
      target.detailEt = null;
      target.deleteTv = null;
      target.saveBtn = null;

      // Removing the listeners drops the anonymous classes that capture target, so the views stop
      // referring to the activity.
      backIvView.setOnClickListener(null);
      backIvView = null;
      areaEtView.setOnClickListener(null);
      areaEtView = null;
      deleteTvView.setOnClickListener(null);
      deleteTvView = null;
      saveBtnView.setOnClickListener(null);
      saveBtnView = null;

      this.target = null;
    }
  }
}
