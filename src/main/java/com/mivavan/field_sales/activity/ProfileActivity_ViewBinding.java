/*
 * Binds the profile screen's name and role text views into ProfileActivity and clears them on
 * unbind(). A missing view throws when binding, and a second unbind() throws
 * IllegalStateException.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {
  public ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.txtProfileName = Utils.findRequiredViewAsType(source, R.id.profile_txt_name, "field 'txtProfileName'", TextView.class);
    target.txtProfileRole = Utils.findRequiredViewAsType(source, R.id.profile_txt_role, "field 'txtProfileRole'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks this binder as used, which the check above relies on for a later
    // call.
    this.target = null;

    target.txtProfileName = null;
    target.txtProfileRole = null;
  }
}
