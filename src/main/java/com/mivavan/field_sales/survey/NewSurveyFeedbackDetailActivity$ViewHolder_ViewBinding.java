/*
 * Connects the survey detail ViewHolder to its layout. The constructor finds the toolbar, the
 * component container and the submit button in the source view, then sends debounced clicks on the
 * button to onClickSubmit. unbind releases those references and detaches the listener, and it may
 * run only once.
 */
package com.mivavan.field_sales.survey;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class NewSurveyFeedbackDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private NewSurveyFeedbackDetailActivity.ViewHolder target;

  private View submitView;

  public NewSurveyFeedbackDetailActivity$ViewHolder_ViewBinding(
      final NewSurveyFeedbackDetailActivity.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSurveyComponents = Utils.findRequiredViewAsType(source, R.id.llSurveyComponents, "field 'mSurveyComponents'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.asdBtnSubmit, "field 'mBtnSubmit' and method 'onClickSubmit'");
    target.mBtnSubmit = Utils.castView(view, R.id.asdBtnSubmit, "field 'mBtnSubmit'", Button.class);
    // Kept so unbind can remove the click listener from the same view it was set on.
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    NewSurveyFeedbackDetailActivity.ViewHolder target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSurveyComponents = null;
    target.mBtnSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
