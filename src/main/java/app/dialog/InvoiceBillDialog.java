/*
 * Shows a dialog fragment that collects an invoice date-time and an invoice amount. The amount is
 * prefilled from the "PRICE" argument when it is positive. Tapping the date field starts a chain
 * through InvoiceDatePickerClickListener, DatePickerCallback and TimePickerCallback, which writes
 * text shaped like "dd MMM yyyy hh:mm a". OK checks that both fields are filled, converts the date
 * to "yyyy-MM-dd HH:mm:ss", parses the amount and passes both to InvoiceBillListener.onSave before
 * dismissing. Cancel calls onClosed(false).
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

import app.util.AppUtils;
import app.util.CommitSafeDialog;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DecimalInputFilter;
import app.util.KeyboardUtils;
import app.util.StringUtils;

public class InvoiceBillDialog extends CommitSafeDialog {

  private double price;
  /**
   * The listener is set only through newInstance and is not stored in the arguments Bundle. Each
   * click handler checks it for null before calling it.
   */
  private InvoiceBillListener listener;
  /**
   * The context is captured in onCreate and later used for toasts, hiding the keyboard and reading
   * the screen width.
   */
  private Context context;

  /**
   * Stores the price under "PRICE" and the date under "DATE" in the arguments. Of these keys, only
   * "PRICE" is read back in onCreateView.
   */
  public static InvoiceBillDialog newInstance(InvoiceBillListener listener, double price, String inviceDate) {
    InvoiceBillDialog dialog = new InvoiceBillDialog();
    dialog.setListener(listener);
    final Bundle args = new Bundle();
    args.putDouble("PRICE", price);
    args.putString("DATE", inviceDate);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Removing the title must happen before the content is attached, which is why it is done here,
    // before the view is returned. The transparent background lets the inflated layout define the
    // dialog's shape, and the soft-input mode asks for the keyboard to be shown.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog()
        .getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    View rootView = inflater.inflate(R.layout.dialog_invoice_bill, null);

    AppCompatEditText farInvoiceDate = rootView.findViewById(R.id.farInvoiceDate);
    CustomTextView label = rootView.findViewById(R.id.tv_invoice_date);
    label.setText(CommonUtils.fromHtml(getString(R.string.invoice_date_billing) + "<font color='#e59304'> * </font>"));
    CustomTextView value = rootView.findViewById(R.id.tv_invoiceValue);
    AppCompatEditText farInvoiceValue = rootView.findViewById(R.id.farInvoiceValue);
    Button popup_ok = rootView.findViewById(R.id.popup_ok);
    Button popup_cancel = rootView.findViewById(R.id.popup_cancel);
    farInvoiceValue.setMovementMethod(new ScrollingMovementMethod());

    // Read values from the arguments
    if (getArguments() != null) {
      // When the key is missing, price keeps its default of 0, so the amount field starts empty.
      if (getArguments().containsKey("PRICE")) {
        price = getArguments().getDouble("PRICE");
      }
      if (getArguments().containsKey("fromScreen")) {
        getArguments().getInt("fromScreen");
      }
    }

    value.setText(
        CommonUtils.fromHtml(getString(R.string.invoice_value) + " (" + AppUtils.getCurrency() + ")<font color='#e59304'> * </font>"));
    // The decimal filter restricts what can be typed into the amount field.
    farInvoiceValue.setFilters(new InputFilter[]{new DecimalInputFilter(13, 2)});
    // Only a positive price is prefilled. Zero or a negative value leaves the field blank so that
    // the user has to enter an amount.
    if (price > 0) {
      farInvoiceValue.setText(AppUtils.formatDecimal(price));
    } else {
      farInvoiceValue.setText("");
    }

    // The listener receives both this dialog and the date field, so the picker chain can write its
    // result back into the field.
    farInvoiceDate.setOnClickListener(new InvoiceDatePickerClickListener(this, farInvoiceDate));

    popup_ok.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramView) {
        try {
          // The fields are checked in order, date first and then amount. The first empty field
          // shows a toast and returns early, so the dialog stays open and onSave is not called.
          if (StringUtils.sanitize(farInvoiceDate.getText().toString())
              .equalsIgnoreCase("")) {
            CommonUtils.showToast(getHostContext(), getString(R.string.please_select_invoice_date));
            return;
          }
          if (StringUtils.sanitize(farInvoiceValue.getText().toString())
              .equalsIgnoreCase("")) {
            CommonUtils.showToast(getHostContext(),
                getString(R.string.please_enter_the_invoice_value));
            return;
          }

          String invoiceDate = farInvoiceDate.getText().toString();
          // Converts the picked text to a 24-hour storage form. For example, a time part of "02:30
          // PM" becomes "14:30:00".
          invoiceDate = DateTimeUtils.convertDateFormat("dd MMM yyyy hh:mm a",
              DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd HH:mm:ss",
              DateTimeUtils.getDefaultTimeZone(), invoiceDate);
          // Amount text that is not a number throws NumberFormatException. The catch below only
          // prints it, so onSave is skipped and the dialog stays open.
          double invoicePay = Double.parseDouble(farInvoiceValue.getText().toString());
          if (getListenerOf() != null) {
            getListenerOf().onSave(paramView, invoiceDate, invoicePay);
          }
          // The dialog is dismissed after onSave returns, so the listener runs while the dialog is
          // still attached.
          dismiss();
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    });
    popup_cancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View paramView) {
        // Cancelling reports false to show that nothing was saved.
        if (getListenerOf() != null) {
          getListenerOf().onClosed(false);
        }
        dismiss();
      }
    });
    return rootView;
  }

  private Context getHostContext() {
    return context;
  }

  private void setListener(InvoiceBillListener listener) {
    this.listener = listener;
  }

  private InvoiceBillListener getListenerOf() {
    return listener;
  }

  @Override
  public void onDestroyView() {
    // Assumes the captured context is an Activity. The keyboard is hidden before the view is torn
    // down.
    KeyboardUtils.hideKeyboard((Activity) context);
    super.onDestroyView();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sizing is done in onResume, once the dialog window exists. For example, a screen 1080 px
    // wide gives a width of (int) 961.2, which is 961 px.
    Dialog dialog = getDialog();
    if (dialog != null) {
      int width;
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      if (dialog.getWindow() != null) {
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog takes 89% of the screen width
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.89);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
      }
    }
  }

  /**
   * Receives either the converted date string and the parsed amount on save, or a close notice on
   * cancel.
   */
  public interface InvoiceBillListener {
    void onSave(View v, String invoiceDate, double invoiceAmount);

    void onClosed(boolean isUpdated);
  }
}
