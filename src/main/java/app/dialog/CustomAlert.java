/*
 * Builds an AlertDialog in two stages: AlertBuilder collects the title, message, button flags and
 * texts, cancelability and icon flag, and build copies them into a CustomAlert. show turns those
 * values into an androidx AlertDialog on the given context. Button clicks are forwarded to an
 * optional AlertActionListener, with the positive button calling onConfirm and the negative button
 * calling onCancel. The dialog is created on every call but is shown only when
 * CommonUtils.isActivityAlive accepts the context.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import app.util.CommonUtils;

import com.mivavan.field_sales.R;

public class CustomAlert {

  private String title;
  private String message;
  private boolean showPositive;
  private boolean showNegative;
  private String positiveText;
  private String negativeText;
  private boolean keepOnBack;
  private int theme;
  private AlertActionListener listener;
  private boolean cancelable;
  private boolean showIcon;

  /**
   * Copies every builder field once, so later setter calls on the same builder do not change an
   * alert that is already built.
   */
  private CustomAlert(AlertBuilder builder) {
    this.title = builder.title;
    this.message = builder.message;
    this.showPositive = builder.showPositive;
    this.showNegative = builder.showNegative;
    this.positiveText = builder.positiveText;
    this.negativeText = builder.negativeText;
    this.keepOnBack = builder.keepOnBack;
    this.theme = builder.theme;
    this.listener = builder.listener;
    this.cancelable = builder.cancelable;
    this.showIcon = builder.showIcon;
  }

  /**
   * Displays {@link AlertDialog} with given parameters
   *
   * @param mContext      any context
   * @param dismissOnConfirm dismiss after confirm button clicked if true
   * @return {@link AlertDialog}
   */
  public AlertDialog show(Context mContext, final boolean dismissOnConfirm) {
    // Returns the created dialog even when the context check below fails, so a caller cannot
    // assume the returned dialog is visible. Later calls to show build a new dialog each time from
    // the same stored values.
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustom);
    builder.setTitle(title);
    builder.setMessage(message);
    if (showIcon) {
      builder.setIcon(android.R.drawable.ic_dialog_alert);
    }

    // The positive button is added only when showPositive was set. With the builder default of
    // false, the dialog has no confirm button.
    if (showPositive) {
      builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          // When requested, the dialog is dismissed before the listener runs, so onConfirm
          // receives a dialog that is already closing.
          if (dismissOnConfirm) {
            dialog.dismiss();
          }
          if (getListener() != null) {
            getListener().onConfirm(dialog);
          }
        }
      });
    }

    // The negative button always dismisses before calling onCancel; this does not depend on
    // dismissOnConfirm.
    if (showNegative) {
      builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (getListener() != null) {
            getListener().onCancel(dialog);
          }
        }
      });
    }

    // For a non-cancelable alert, the key listener returns true for the release of the back key,
    // so that event counts as handled.
    if (!cancelable) {
      builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
        }
      });
    }

    final AlertDialog alertDialog = builder.create();
    // One flag controls both back-press cancelling and cancelling on an outside touch, so the two
    // cannot be set separately here.
    alertDialog.setCancelable(cancelable);
    alertDialog.setCanceledOnTouchOutside(cancelable);

    // The show call is skipped when the check fails, for example when the context belongs to an
    // activity that is no longer alive.
    if (CommonUtils.isActivityAlive(mContext)) {
      alertDialog.show();
    }

    return alertDialog;
  }

  private AlertActionListener getListener() {
    return listener;
  }

  /**
   * Builder for {@link CustomAlert}
   */
  public static class AlertBuilder {

    private String title;
    private String message;
    private boolean showPositive;
    private boolean showNegative;
    private String positiveText;
    private String negativeText;
    private boolean keepOnBack;
    private int theme;
    private AlertActionListener listener;
    /**
     * Cancelable starts true, while the other booleans start false. A default alert is cancelable
     * and shows no buttons and no icon until the setters enable them.
     */
    private boolean cancelable = true ;
    private boolean showIcon;

    public AlertBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public AlertBuilder setMessage(String message) {
      this.message = message;
      return this;
    }

    public AlertBuilder setShowPositive(boolean showPositive) {
      this.showPositive = showPositive;
      return this;
    }

    public AlertBuilder setShowNegative(boolean showNegative) {
      this.showNegative = showNegative;
      return this;
    }

    public AlertBuilder setPositiveText(String positiveText) {
      this.positiveText = positiveText;
      return this;
    }

    public AlertBuilder setNegativeText(String negativeText) {
      this.negativeText = negativeText;
      return this;
    }

    public AlertBuilder setListener(AlertActionListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Shows the alert icon beside the title.
     */
    public AlertBuilder setShowIcon(boolean showIcon) {
      this.showIcon = showIcon;
      return this;
    }

    public AlertBuilder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    /**
     * Build Custom Alert with given parameters
     *
     * @return {@link CustomAlert}
     */
    public CustomAlert build() {
      // Each call creates a new CustomAlert from the builder's current values.
      return new CustomAlert(this);
    }
  }

  /**
   * Handles callbacks from alert dialog
   */
  public interface AlertActionListener {

    /**
     * When alert dialog confirmed
     */
    void onConfirm(DialogInterface dialogInterface);

    /**
     * When alert dialog cancelled
     */
    void onCancel(DialogInterface dialogInterface);
  }
}
