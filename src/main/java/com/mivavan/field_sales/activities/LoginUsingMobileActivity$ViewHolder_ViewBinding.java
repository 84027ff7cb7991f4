/*
 * Binds the login keypad screen to a LoginUsingMobileActivity.ViewHolder: the number display, the
 * header layout, and eleven key views, the digits 0 to 9 plus cancel. Each key gets a click
 * listener that forwards to the holder's onClick, which tells the keys apart by view id. The key
 * views are kept in fields so unbind can remove those listeners and drop the references. unbind
 * clears everything and throws if it runs twice.
 */
package com.mivavan.field_sales.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class LoginUsingMobileActivity$ViewHolder_ViewBinding implements Unbinder {
  public LoginUsingMobileActivity.ViewHolder target;

  /**
   * Key views are held here, not on the holder, because the holder has no fields for them; they
   * are kept only so they can be detached in unbind.
   */
  public View key0Button;

  public View key1Button;

  public View key2Button;

  public View key3Button;

  public View key4Button;

  public View key5Button;

  public View key6Button;

  public View key7Button;

  public View key8Button;

  public View key9Button;

  public View keyCancelButton;

  public LoginUsingMobileActivity$ViewHolder_ViewBinding(
      final LoginUsingMobileActivity.ViewHolder target, View source) {
    this.target = target;

    // Reused for each key lookup in turn; the per-key field keeps each view.
    View view;
    target.mTVMobileNumber = Utils.findRequiredViewAsType(source, R.id.almTVMobileNumber, "field 'mTVMobileNumber'", TextView.class);
    target.ampRLHeader = Utils.findRequiredViewAsType(source, R.id.ampRLHeader, "field 'ampRLHeader'", RelativeLayout.class);
    // The description string only feeds the error message raised when the key is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.key0, "method 'onClick'");
    key0Button = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being dispatched, which limits double entry from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every key shares this one handler; target is declared final so the anonymous listener
        // can capture it.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key1, "method 'onClick'");
    key1Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key2, "method 'onClick'");
    key2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key3, "method 'onClick'");
    key3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key4, "method 'onClick'");
    key4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key5, "method 'onClick'");
    key5Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key6, "method 'onClick'");
    key6Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key7, "method 'onClick'");
    key7Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key8, "method 'onClick'");
    key8Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key9, "method 'onClick'");
    key9Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Cancel goes to the same onClick, where its id maps to deleting a digit.
    view = Utils.findRequiredView(source, R.id.keyCancel, "method 'onClick'");
    keyCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginUsingMobileActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the view fields, so a repeated unbind fails at the null check above
    // instead of calling into key fields that are already null.
    this.target = null;

    target.mTVMobileNumber = null;
    target.ampRLHeader = null;

    // Removing each listener drops that listener's hold on the holder, so the holder can be
    // released even if the views stay alive.
    key0Button.setOnClickListener(null);
    key0Button = null;
    key1Button.setOnClickListener(null);
    key1Button = null;
    key2Button.setOnClickListener(null);
    key2Button = null;
    key3Button.setOnClickListener(null);
    key3Button = null;
    key4Button.setOnClickListener(null);
    key4Button = null;
    key5Button.setOnClickListener(null);
    key5Button = null;
    key6Button.setOnClickListener(null);
    key6Button = null;
    key7Button.setOnClickListener(null);
    key7Button = null;
    key8Button.setOnClickListener(null);
    key8Button = null;
    key9Button.setOnClickListener(null);
    key9Button = null;
    keyCancelButton.setOnClickListener(null);
    keyCancelButton = null;
  }
}
