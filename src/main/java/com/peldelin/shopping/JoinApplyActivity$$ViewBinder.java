/*
 * Connects JoinApplyActivity's view fields and its single onClick handler to the views of its
 * content layout, and later undoes that link. bind creates an InnerUnbinder. Its constructor looks
 * up each view by id in source and stores it in the matching field of target. For seven ids it
 * also attaches a debouncing click listener that forwards to target.onClick. The unbinder keeps
 * its own references to those seven clickable views, so unbind can detach their listeners after it
 * clears the target's fields, and unbind may run only once per bind.
 */
package com.peldelin.shopping;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The type bound lets the binder write the package-private fields of JoinApplyActivity, or of any
 * subclass passed as target.
 */
public class JoinApplyActivity$$ViewBinder<T extends JoinApplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a fresh unbinder, and the caller must keep it to release the views because
    // bind holds no other reference to it.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views from one bind, so unbind clears exactly what the
   * constructor set.
   */
  protected static class InnerUnbinder<T extends JoinApplyActivity> implements Unbinder {
    protected T target;

    /**
     * These seven fields exist only so unbind can remove the click listeners; views that are only
     * stored into target need no copy here.
     */
    private View backIvView;

    private View addressEtView;

    private View submitBtnView;

    private View ivBaomingView;

    private View tvSqxzView;

    private View isImageLayoutView;

    private View theImageLayoutView;

    /**
     * Finder controls where views are searched: source is the object that lookups are made
     * against, and target is the object whose fields are filled.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails instead of returning null when the id is absent, and the
      // description string names the field and method in that error.
      view = finder.findRequiredView(source, R.id.title_layout_back_iv, "field 'backIv' and method 'onClick'");
      // castView converts the view to the field's declared type, here ImageView, so a layout with
      // a different widget under this id fails at bind time.
      target.backIv = finder.castView(view, R.id.title_layout_back_iv, "field 'backIv'");
      backIvView = view;
      // Clicks reach onClick through doClick after debouncing, so rapid repeat taps are filtered
      // out. Every listener here routes to the same method, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views with no click handler are looked up and cast in one call and are not kept in the
      // unbinder.
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_layout_name_tv, "field 'titleTv'", TextView.class);
      target.nameEt = finder.findRequiredViewAsType(source, R.id.join_person_name_et, "field 'nameEt'", EditText.class);
      target.ageEt = finder.findRequiredViewAsType(source, R.id.join_person_age_et, "field 'ageEt'", EditText.class);
      target.phoneEt = finder.findRequiredViewAsType(source, R.id.join_person_phone_et, "field 'phoneEt'", EditText.class);
      view = finder.findRequiredView(source, R.id.join_area_detail_address_et, "field 'addressEt' and method 'onClick'");
      target.addressEt = finder.castView(view, R.id.join_area_detail_address_et, "field 'addressEt'");
      addressEtView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.join_submit_btn, "field 'submitBtn' and method 'onClick'");
      target.submitBtn = finder.castView(view, R.id.join_submit_btn, "field 'submitBtn'");
      submitBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.detailEt = finder.findRequiredViewAsType(source, R.id.address_edit_detail_address_et, "field 'detailEt'", EditText.class);
      target.etHouseHolds = finder.findRequiredViewAsType(source, R.id.et_house_holds, "field 'etHouseHolds'", EditText.class);
      target.etPopulation = finder.findRequiredViewAsType(source, R.id.et_population, "field 'etPopulation'", EditText.class);
      target.ivIsImage = finder.findRequiredViewAsType(source, R.id.iv_is_image, "field 'ivIsImage'", ImageView.class);
      target.ivTheImage = finder.findRequiredViewAsType(source, R.id.iv_the_image, "field 'ivTheImage'", ImageView.class);
      target.svJoin2 = finder.findRequiredViewAsType(source, R.id.sv_join_2, "field 'svJoin2'", ScrollView.class);
      view = finder.findRequiredView(source, R.id.iv_baoming, "field 'ivBaoming' and method 'onClick'");
      target.ivBaoming = finder.castView(view, R.id.iv_baoming, "field 'ivBaoming'");
      ivBaomingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.svJoin1 = finder.findRequiredViewAsType(source, R.id.sv_join_1, "field 'svJoin1'", ScrollView.class);
      target.tvApplyedName = finder.findRequiredViewAsType(source, R.id.tv_applyed_name, "field 'tvApplyedName'", TextView.class);
      target.tvApplyedPhone = finder.findRequiredViewAsType(source, R.id.tv_applyed_phone, "field 'tvApplyedPhone'", TextView.class);
      target.tvApplyedRecommend = finder.findRequiredViewAsType(source, R.id.tv_applyed_recommend, "field 'tvApplyedRecommend'", TextView.class);
      target.tvApplyedLocation = finder.findRequiredViewAsType(source, R.id.tv_applyed_location, "field 'tvApplyedLocation'", TextView.class);
      target.tvApplyedStatus = finder.findRequiredViewAsType(source, R.id.tv_applyed_status, "field 'tvApplyedStatus'", TextView.class);
      target.svJoin3 = finder.findRequiredViewAsType(source, R.id.sv_join_3, "field 'svJoin3'", ScrollView.class);
      target.etRecommend = finder.findRequiredViewAsType(source, R.id.et_recommend, "field 'etRecommend'", EditText.class);
      target.cbSqxz = finder.findRequiredViewAsType(source, R.id.cb_sqxz, "field 'cbSqxz'", CheckBox.class);
      view = finder.findRequiredView(source, R.id.tv_sqxz, "field 'tvSqxz' and method 'onClick'");
      target.tvSqxz = finder.castView(view, R.id.tv_sqxz, "field 'tvSqxz'");
      tvSqxzView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // rl_is_image has no matching field on the target, so only its listener is attached, but the
      // view must still exist in the layout.
      view = finder.findRequiredView(source, R.id.rl_is_image, "method 'onClick'");
      isImageLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Same as rl_is_image: this view is required and gets a listener, but no field.
      view = finder.findRequiredView(source, R.id.rl_the_image, "method 'onClick'");
      theImageLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Copies the field to a local so the null check and all the clears read the same reference.
      T target = this.target;
      // A second unbind throws here, because the last step below nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the activity's references to its views; later access to any of
      // them throws a NullPointerException.
      target.backIv = null;
      target.titleTv = null;
      target.nameEt = null;
      target.ageEt = null;
      target.phoneEt = null;
      target.addressEt = null;
      target.submitBtn = null;
      target.detailEt = null;
      target.etHouseHolds = null;
      target.etPopulation = null;
      target.ivIsImage = null;
      target.ivTheImage = null;
      target.svJoin2 = null;
      target.ivBaoming = null;
      target.svJoin1 = null;
      target.tvApplyedName = null;
      target.tvApplyedPhone = null;
      target.tvApplyedRecommend = null;
      target.tvApplyedLocation = null;
      target.tvApplyedStatus = null;
      target.svJoin3 = null;
      target.etRecommend = null;
      target.cbSqxz = null;
      target.tvSqxz = null;

      // Each anonymous listener captures target, so leaving a listener in place would keep the
      // activity reachable from its view.
      backIvView.setOnClickListener(null);
      backIvView = null;
      addressEtView.setOnClickListener(null);
      addressEtView = null;
      submitBtnView.setOnClickListener(null);
      submitBtnView = null;
      ivBaomingView.setOnClickListener(null);
      ivBaomingView = null;
      tvSqxzView.setOnClickListener(null);
      tvSqxzView = null;
      isImageLayoutView.setOnClickListener(null);
      isImageLayoutView = null;
      theImageLayoutView.setOnClickListener(null);
      theImageLayoutView = null;

      // Clearing target last is what marks this unbinder as used.
      this.target = null;
    }
  }
}
