/*
 * Connects a target row's five views to the fields of a TargetAdapter.TargetViewHolder and later
 * detaches them, through ButterKnife's Unbinder contract. The constructor looks each view up by id
 * inside the row and stores it on the holder. Unbind clears the stored holder first and then nulls
 * each field, so it works once per binding object and a second call throws.
 */
package com.mivavan.field_sales.target.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

public class TargetAdapter$TargetViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  public TargetAdapter.TargetViewHolder target;

  public TargetAdapter$TargetViewHolder_ViewBinding(TargetAdapter.TargetViewHolder target,
      View source) {
    this.target = target;

    target.ftdTvTargetTotal = Utils.findRequiredViewAsType(source, R.id.ftdTvTargetTotal, "field 'ftdTvTargetTotal'", AutofitTextView.class);
    target.ftdTvTargetAchieved = Utils.findRequiredViewAsType(source, R.id.ftdTvTargetAchieved, "field 'ftdTvTargetAchieved'", AutofitTextView.class);
    target.mFtdIVPrevious = Utils.findRequiredViewAsType(source, R.id.ftdIVPrevious, "field 'mFtdIVPrevious'", ImageView.class);
    target.mFtdIVNext = Utils.findRequiredViewAsType(source, R.id.ftdIVNext, "field 'mFtdIVNext'", ImageView.class);
    target.mFtdTvTargetType = Utils.findRequiredViewAsType(source, R.id.ftdTvTargetType, "field 'mFtdTvTargetType'", TextView.class);
  }

  @Override
  public void unbind() {
    TargetAdapter.TargetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ftdTvTargetTotal = null;
    target.ftdTvTargetAchieved = null;
    target.mFtdIVPrevious = null;
    target.mFtdIVNext = null;
    target.mFtdTvTargetType = null;
  }
}
