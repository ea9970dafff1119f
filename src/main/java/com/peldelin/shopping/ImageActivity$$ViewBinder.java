/*
 * Assigns each ImageActivity view field annotated with @BindView to the view with that id in the
 * given source. None of these views get listeners, so InnerUnbinder only needs the target. unbind
 * nulls the six fields and then the target, and a second call throws IllegalStateException.
 */
package com.peldelin.shopping;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldelin.shopping.view.NetImageViewPager;

public class ImageActivity$$ViewBinder<T extends ImageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ImageActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
      // and the description string appears in that error message.
      target.albumViewpager = finder.findRequiredViewAsType(source, R.id.album_viewpager, "field 'albumViewpager'", NetImageViewPager.class);
      target.headerBarPhotoBack = finder.findRequiredViewAsType(source, R.id.header_bar_photo_back, "field 'headerBarPhotoBack'", ImageView.class);
      target.headerBarPhotoCount = finder.findRequiredViewAsType(source, R.id.header_bar_photo_count, "field 'headerBarPhotoCount'", TextView.class);
      target.headerBarPhotoDelete = finder.findRequiredViewAsType(source, R.id.header_bar_photo_delete, "field 'headerBarPhotoDelete'", TextView.class);
      target.headerBarPhotoBrowse = finder.findRequiredViewAsType(source, R.id.header_bar_photo_browse, "field 'headerBarPhotoBrowse'", RelativeLayout.class);
      target.flImageContainer = finder.findRequiredViewAsType(source, R.id.fl_image_container, "field 'flImageContainer'", FrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.albumViewpager = null;
      target.headerBarPhotoBack = null;
      target.headerBarPhotoCount = null;
      target.headerBarPhotoDelete = null;
      target.headerBarPhotoBrowse = null;
      target.flImageContainer = null;

      this.target = null;
    }
  }
}
