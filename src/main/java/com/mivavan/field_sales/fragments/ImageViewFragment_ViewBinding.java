/*
 * Binds the single full-screen ImageView of ImageViewFragment from its inflated view, and unbind()
 * nulls it again.
 */
package com.mivavan.field_sales.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class ImageViewFragment_ViewBinding implements Unbinder {
  public ImageViewFragment target;

  public ImageViewFragment_ViewBinding(ImageViewFragment target, View source) {
    this.target = target;

    // Throws if imgFullScreen is absent or is not an ImageView.
    target.imgFullScreen = Utils.findRequiredViewAsType(source, R.id.imgFullScreen, "field 'imgFullScreen'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageViewFragment target = this.target;
    // Only the first unbind() succeeds; after it, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgFullScreen = null;

    this.target = null;
  }
}
