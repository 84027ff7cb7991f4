/*
 * Connects SurveyDetailActivity.ViewHolder to the activity's views. The constructor looks up the
 * toolbar and the component container, failing if either is missing, and routes submit-button
 * clicks through a debouncing listener to onClickSubmit. unbind reverses this once by clearing the
 * fields and the click listener; a second call throws IllegalStateException.
 */
package com.mivavan.field_sales.survey;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SurveyDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  public SurveyDetailActivity.ViewHolder target;

  public View view2131361920;

  public SurveyDetailActivity$ViewHolder_ViewBinding(final SurveyDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSurveyComponents = Utils.findRequiredViewAsType(source, R.id.llSurveyComponents, "field 'mSurveyComponents'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.asdBtnSubmit, "method 'onClickSubmit'");
    view2131361920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    SurveyDetailActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSurveyComponents = null;

    // The kept button reference is what lets unbind remove the click listener.
    view2131361920.setOnClickListener(null);
    view2131361920 = null;
  }
}
