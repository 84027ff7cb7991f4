/*
 * A dialog fragment where the user enters a unit quantity, an optional case count and an optional
 * custom price, and gets the result back through a Callback. A newInstance variant packs the
 * inputs into the argument Bundle, onCreate copies them into fields with readArguments, and
 * onCreateView reads shared preferences plus fromScreen to pick which rows show, prefill the
 * fields and wire the buttons. The OK handler turns cases into units, checks the total against a
 * 99999 cap and the price against rsp, calls onConfirm and then dismisses. The listener is only
 * ever stored in a field, so it is not in the arguments or the saved state and must be set again
 * with setListener if the fragment is rebuilt.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.clickableImageView.ClickableImageView;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommitSafeDialog;
import app.util.CommonUtils;
import app.util.KeyboardUtils;
import app.util.RangeInputFilter;
import app.util.StringUtils;

import java.util.Locale;

/**
 * Its fields are public and are also read through the static getters at the end of the class.
 */
public class QuantityDialog extends CommitSafeDialog {
	public Context context;
	/**
	 * The starting total in units; when the case row is shown, onCreateView splits it into whole
	 * cases and leftover units.
	 */
	public long quantity;
	public boolean priceEditable;
	public boolean caseOrderingAllowed;
	/**
	 * The number of units in one case. It stays 0 when the CASEPERUNIT key is missing, and
	 * readArguments turns values of 0 or less into 1. The case row is shown only when this is
	 * above 1.
	 */
	public long casePerUnit;
	/**
	 * The minimum price. It is the lower bound when a minimum price is required and the price
	 * passed to onConfirm when the price is not editable.
	 */
	public double rsp;

	public boolean minPriceRequired;
	public boolean showPrice = true;
    public EditText quantityEdit;
    public EditText caseEdit;
	public CustomTextView minPriceText;
	public AppCompatEditText addPriceEdit;
	/**
	 * A code for the calling screen. Screens 4, 5 and 9 show the price entry, and screen 9 also
	 * forces case ordering off, price editing on and the minimum-price check off.
	 */
	public int fromScreen = 0;
	/**
	 * The starting price from the arguments; onCreateView replaces it with the price field's text
	 * when that field is not empty.
	 */
	public double price;
	public Callback listener;
	/**
	 * -1 means no limit; any other value adds a RangeInputFilter to the quantity field and caps
	 * the plus button.
	 */
	public int maxQty = -1;
	/**
	 * No code here sets this except its initializer, so the case plus button stops only at 99999
	 * unless outside code assigns it.
	 */
	public int maxCaseQty = -1;
	public static final String TAG = QuantityDialog.class.getSimpleName();

	/**
	 * The case field's posted keyboard task checks this so it does nothing once the fragment has
	 * left its activity or is being removed.
	 */
	public boolean isReadyToSubmit() {
		return isAdded()
				&& !isRemoving()
				&& !isDetached()
				&& getActivity() != null;
	}

	/**
	 * Only QUANTITY is read without a key check, so every missing key leaves its field default
	 * (maxQty -1, showPrice true, casePerUnit 0). CASEPERUNIT is stored as an int and widened to
	 * long.
	 */
	public final void readArguments() {
		quantity = getArguments().getLong("QUANTITY");

		if (getArguments().containsKey("RSP"))
			rsp = getArguments().getDouble("RSP");

		if (getArguments().containsKey("PRICE"))
			price = getArguments().getDouble("PRICE");

		if (getArguments().containsKey("MAX_QTY"))
			maxQty = getArguments().getInt("MAX_QTY");

		if(getArguments().containsKey("SHOW_PRICE"))
			showPrice = getArguments().getBoolean("SHOW_PRICE");

		if(getArguments().containsKey("CASEPERUNIT")) {
			casePerUnit = getArguments().getInt("CASEPERUNIT");
			if(casePerUnit <= 0)
				casePerUnit = 1;
		}
		if(getArguments().containsKey("fromScreen")) {
			fromScreen = getArguments().getInt("fromScreen");
		}

	}

	/**
	 * onConfirm gets the total in units with cases already converted, the chosen price and the
	 * case count; onDismiss(false) is sent only from the cancel button.
	 */
	public interface Callback {
		void onConfirm(View view, int quantity, double price, int case_qty);

		void onDismiss(boolean isSuccess);
	}

	public final void setListener(Callback listener) {
		this.listener = listener;
	}

	/**
	 * Sends no MAX_QTY or SHOW_PRICE, so maxQty stays -1 and showPrice stays true.
	 */
	public static QuantityDialog newInstance(int fromScreen,
											 Callback listener, long quantity, double minPrice,
											 double price, int casePerUnit) {
		QuantityDialog dialog = new QuantityDialog();
		dialog.setListener(listener);

		Bundle args = new Bundle();
		args.putInt("fromScreen", fromScreen);
		args.putLong("QUANTITY", quantity);
		args.putDouble("RSP", minPrice);
		args.putDouble("PRICE", price);
		args.putInt("CASEPERUNIT", casePerUnit);
		dialog.setArguments(args);
		return dialog;
	}
	/**
	 * Fills the same Bundle as the first variant; only the parameter order differs, with
	 * fromScreen last.
	 */
	public static QuantityDialog newInstance(
			Callback listener, long quantity, double minPrice,
											 double price, int casePerUnit, int fromScreen) {
		QuantityDialog dialog = new QuantityDialog();

		dialog.setListener(listener);

		Bundle args = new Bundle();
		args.putLong("QUANTITY", quantity);
		args.putDouble("RSP", minPrice);
		args.putDouble("PRICE", price);
		args.putInt("CASEPERUNIT", casePerUnit);
		args.putInt("fromScreen", fromScreen);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Sends max quantity and showPrice but no CASEPERUNIT, so casePerUnit stays 0 and the case row
	 * stays hidden.
	 */
	public static QuantityDialog newInstance(Callback listener, long quantity, double rsp, double price, boolean showPrice, int maxQty, int fromScreen) {
		QuantityDialog dialog = new QuantityDialog();
		dialog.setListener(listener);
		Bundle args = new Bundle();
		args.putLong("QUANTITY", quantity);
		args.putInt("MAX_QTY", maxQty);
		args.putDouble("RSP", rsp);
		args.putDouble("PRICE", price);
		args.putBoolean("SHOW_PRICE", showPrice);
		args.putInt("fromScreen", fromScreen);
		dialog.setArguments(args);

		return dialog;
	}

	/**
	 * Both branches read getArguments() and never read savedInstanceState, so the values always
	 * come from the arguments the fragment keeps.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		if (savedInstanceState != null) {
			readArguments();

		} else if (getArguments() != null) {
			readArguments();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ClickableImageView btnReduceCases;
		ClickableImageView btnAddCases;
		ClickableImageView btnAddQty;
		ClickableImageView btnReduceQty;
		CustomButton ok_button;
		CustomButton cancel_button;
		CustomTextView tvTitle;
		CustomTextView tvAddPrice;
		CustomTextView labelCases;
		CustomTextView labelUnits;
		CustomTextView tvMinPrice;
		RelativeLayout rlAddPrice;
		LinearLayout llCenter;
		LinearLayout llCommonCases;
		LinearLayout llPrice;
		LinearLayout llMinPrice;


        // Removes the title bar, makes the window background transparent so only the inflated
        // layout is drawn, and asks for the soft keyboard as soon as the dialog opens.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        View rootview = inflater
                .inflate(R.layout.productlist_quantity_popup, null);

		tvTitle = rootview.findViewById(R.id.tv_title);
		tvAddPrice = rootview.findViewById(R.id.tv_add_price);
		labelUnits = rootview.findViewById(R.id.labelUnits);
		tvMinPrice = rootview.findViewById(R.id.tv_min_price);

		ok_button = rootview.findViewById(R.id.productlist_popup_ok);
		cancel_button = rootview.findViewById(R.id.productlist_popup_cancel);
		btnAddQty = rootview.findViewById(
				R.id.productlist_adapter_btn_add_qty);
		btnReduceQty = rootview.findViewById(
				R.id.productlist_adapter_btn_reduce_qty);
		btnAddCases = rootview.findViewById(
				R.id.productlist_adapter_btn_add_case);
		btnReduceCases = rootview.findViewById(
				R.id.productlist_adapter_btn_reduce_case);
		labelUnits.setText(getString(R.string.units) + getString(R.string.define_with_colon));
		quantityEdit = rootview.findViewById(R.id.productlist_popup_qty);
		// With the app flag on, input is capped at 5 characters, which matches the 99999 limit
		// checked on OK.
		if(MonefsmApp.getInstance().isEnabled())
			quantityEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		caseEdit = rootview.findViewById(R.id.productlist_popup_case);
        quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		caseEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		if(MonefsmApp.getInstance().isEnabled())
			caseEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		minPriceText = rootview.findViewById(R.id.tv_min_price_value);
		rlAddPrice = rootview.findViewById(R.id.rl_add_price);
		addPriceEdit = rootview.findViewById(R.id.et_add_price_value);
		addPriceEdit.setMovementMethod(new ScrollingMovementMethod());
		llCenter = rootview.findViewById(R.id.ll_center);
		llMinPrice = rootview.findViewById(R.id.ll_min_price);
		labelCases = rootview.findViewById(R.id.labelCases);
		llCommonCases = rootview.findViewById(R.id.llQtyCases);
		llPrice = rootview.findViewById(R.id.ll_price);
		// Case ordering is read from shared preferences and then forced off for screen 9.
		caseOrderingAllowed = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowCaseOrdering");

		tvMinPrice.setText(String.format("%s (%s)", getString(R.string.min_price), AppUtils.getCurrency()));
		tvAddPrice.setText(String.format("%s (%s)", getString(R.string.add_price), AppUtils.getCurrency()));
		if(fromScreen == 9)
			caseOrderingAllowed = false;
		// When the case row is shown, focus starts in the case field; otherwise it starts in the
		// quantity field.
		if (caseOrderingAllowed && casePerUnit > 1) {
			llCommonCases.setVisibility(View.VISIBLE);
			labelCases.setVisibility(View.VISIBLE);
			caseEdit.requestFocus();
		} else {
			quantityEdit.requestFocus();
			llCommonCases.setVisibility(View.GONE);
			labelCases.setVisibility(View.GONE);
		}

		// When price editing is on, the add-price row is shown only on screens 4, 5 and 9.
		priceEditable = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsPriceEditable");
		if (fromScreen == 9)
			priceEditable = true;
		if (priceEditable) {
			if (fromScreen == 4 || fromScreen == 5 || fromScreen == 9)
				rlAddPrice.setVisibility(View.VISIBLE);
			else
				rlAddPrice.setVisibility(View.GONE);
		} else {
			rlAddPrice.setVisibility(View.GONE);
		}

		// Screen 9 always skips the minimum-price row and the check that goes with it.
		minPriceRequired = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsMinPriceRequired");
		if (fromScreen == 9)
			minPriceRequired = false;
		if (minPriceRequired) {
			llMinPrice.setVisibility(View.VISIBLE);
		} else {
			llMinPrice.setVisibility(View.GONE);
		}
		// Each visibility block below can override the one before it. Example with fromScreen 9:
		// priceEditable becomes true and minPriceRequired false, so this branch is skipped, the
		// next one shows the add-price row and llPrice and hides llCenter, and the block that
		// starts "if(fromScreen != 0" applies the same settings again. Example with fromScreen 0
		// and both preferences on: the title becomes the add-quantity label and all price rows are
		// hidden.
		if (priceEditable && minPriceRequired) {
			if (fromScreen != 5 && fromScreen != 4 && fromScreen != 9) {
				tvTitle.setText(getString(R.string.productlist_popup_add_qty_label));
				rlAddPrice.setVisibility(View.GONE);
				llCenter.setVisibility(View.GONE);
				llPrice.setVisibility(View.GONE);
			} else {
				tvTitle.setText(getString(R.string.productlist_popup_qty_label));
				rlAddPrice.setVisibility(View.VISIBLE);
				llCenter.setVisibility(View.VISIBLE);
				llPrice.setVisibility(View.VISIBLE);
			}
		} else if(priceEditable && fromScreen == 9 ){
			tvTitle.setText(getString(R.string.productlist_popup_qty_label));
			rlAddPrice.setVisibility(View.VISIBLE);
			llCenter.setVisibility(View.GONE);
			llPrice.setVisibility(View.VISIBLE);
		}else {
			tvTitle.setText(R.string.productlist_popup_add_qty_label);
			llCenter.setVisibility(View.GONE);
		}
		// The price row is hidden when neither preference is set, or when the price is editable
		// but the screen is not 4, 5 or 9.
		if (!priceEditable && !minPriceRequired)
			llPrice.setVisibility(View.GONE);
		else if (priceEditable && fromScreen != 4 && fromScreen != 5 && fromScreen != 9)
			llPrice.setVisibility(View.GONE);

		// The first branch never runs for screen 9, because screen 9 always forces priceEditable
		// to true.
		if(fromScreen != 0 && fromScreen != 4 && fromScreen != 5 && !priceEditable) {
			tvTitle.setText(R.string.productlist_popup_add_qty_label);
			llPrice.setVisibility(View.GONE);
		} else if(fromScreen != 0 && fromScreen == 9 && priceEditable){
			tvTitle.setText(getString(R.string.productlist_popup_qty_label));
			rlAddPrice.setVisibility(View.VISIBLE);
			llCenter.setVisibility(View.GONE);
			llPrice.setVisibility(View.VISIBLE);
		}

		// Text already in the price field takes priority over the price argument; text that cannot
		// be parsed would throw here.
		if(!StringUtils.sanitize(addPriceEdit.getText().toString()).equalsIgnoreCase(""))
			price = Double.parseDouble(addPriceEdit.getText().toString());

		// rsp is shown and the price field is filled only when the price is positive; otherwise
		// both fields are cleared.
		if (price > 0) {
			minPriceText.setText(AppUtils.formatDecimal(rsp));
			if (StringUtils.sanitize(addPriceEdit.getText().toString()).equalsIgnoreCase("")) {
				addPriceEdit.setText(AppUtils.formatDecimal(price));
			}
		} else {
			minPriceText.setText("");
			addPriceEdit.setText("");
		}

		addPriceEdit.setFilters(createInputFilters());

		// setFilters replaces the earlier length filter, so with a maxQty only the range filter is
		// applied.
		if (maxQty != -1) {
         quantityEdit
            .setFilters(new InputFilter[] { new RangeInputFilter(0.0,
               maxQty) });

		}

          // hasFocus is ignored, so the keyboard request is posted when the field gains or loses
          // focus. Posting it lets the request run after the focus change is done.
          quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

               
               @Override
               public void onFocusChange(View v, boolean hasFocus) {
            	   quantityEdit.post(new Runnable() {

                       @Override
                       public void run() {
                     	  if(getActivity()!=null) {
                          InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							  if (imm != null) {
								  imm.showSoftInput(quantityEdit, InputMethodManager.SHOW_IMPLICIT);
                          }
                     	  }
                       }

                   });
               }
          });
		// Same as the quantity listener, but the posted task first checks isReadyToSubmit and may
		// call showSoftInput twice.
		caseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				caseEdit.post(new Runnable() {

					@Override
					public void run() {
						if (!isReadyToSubmit()) {
							return;
						}
						if (getActivity() != null) {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm != null) {
								imm.showSoftInput(caseEdit, InputMethodManager.SHOW_IMPLICIT);
							}
						}

						InputMethodManager imm;
						imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.showSoftInput(caseEdit, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				});
			}
		});

		// Example: quantity 27 with casePerUnit 12 gives 2 cases and 3 units; quantity 24 gives 2
		// cases and leaves the unit field empty, because a zero part is not written.
		if (caseOrderingAllowed && casePerUnit > 1 && quantity > 0) {
			try {

				long noOfCases = quantity / casePerUnit;

				long noOfUnits = quantity % casePerUnit;

				if (noOfCases > 0)
					caseEdit.setText(String.format(Locale.ENGLISH, "%d",
							noOfCases));

				if (noOfUnits > 0)
					quantityEdit.setText(String.format(Locale.ENGLISH, "%d",
							noOfUnits));

			} catch (Exception e) {
				String errormsg = "Add Quantity Exception" + e.getMessage();
			}
		} else if (!(caseOrderingAllowed && casePerUnit > 1) && quantity > 0) {
			quantityEdit.setText(String.format(Locale.ENGLISH, "%d",
					quantity));
		}

		// Puts the cursor at the end of any prefilled text.
		quantityEdit.setSelection(quantityEdit.length());
		caseEdit.setSelection(caseEdit.length());
		// Computes total units as the unit field plus cases × casePerUnit whenever the
		// case-ordering preference is on. Example: 2 cases × 12 + 3 units = 27. When the row is
		// hidden because casePerUnit is 1, the case field is empty, so cases count as 0.
		ok_button.setOnClickListener(v -> {
			long totalQty;
			long unitQty;
			double custom_price = 0.0;

            try {
				if (!quantityEdit.getText().toString().equals("")) {
					// Long.parseLong throws NumberFormatException on text it cannot parse; the
					// outer catch shows an invalid-quantity toast and the dialog stays open.
					unitQty = Long.parseLong(quantityEdit.getText().toString());
				} else unitQty = 0;
				totalQty = unitQty;
				int caseQty = 0;
				if (caseOrderingAllowed) {
					if (!caseEdit.getText().toString().equals(""))
						caseQty = Integer.parseInt(caseEdit.getText()
								.toString());
					// caseQty is an int but casePerUnit is a long, so the product is computed as a
					// long.
					long totalUnitsFromCases = caseQty * casePerUnit;
					totalQty = unitQty + totalUnitsFromCases;
				}

				if(addPriceEdit.getText()!=null && !StringUtils.sanitize(addPriceEdit.getText().toString()).equalsIgnoreCase("")) {

					custom_price = Double.parseDouble(addPriceEdit.getText().toString());
				}
				try {
					
					// There are three paths: price editable with a minimum price, price editable
					// without one, and price not editable, where rsp is always sent.
					if (priceEditable) {
						
						// The entered price must be at least rsp. Example: rsp 10 and an entry of
						// 8 shows the toast and returns with nothing confirmed.
						if(minPriceRequired){
							// Outside screens 4, 5 and 9 the price field is hidden, so rsp is used.
							if (fromScreen != 4 && fromScreen != 5 && fromScreen != 9)
								custom_price = rsp;
							if (custom_price < rsp) {
								String min_price_not_less_than = String.format(context.getResources().getString(R.string.ordersummary_min_price_validation), String.valueOf(rsp));
								CommonUtils.showToast(context, min_price_not_less_than);
								return;
							} else if (listener != null) {

								// A total over 99999 only shows a toast; the dismiss check below
								// then also fails, so the dialog stays open for correction.
								if (totalQty > 99999) {
									if (caseOrderingAllowed)
										CommonUtils.showToast(context,String.format("%s %s",getString(R.string.total_quantity_case_unit_combine_cannot_be_greater_than),99999d));
									else
										CommonUtils.showToast(context,String.format("%s %s",getString(R.string.quantity_cannot_be_greater_than),99999d));
								} else
									listener.onConfirm(v, (int) totalQty, custom_price, caseQty);
							}
							
							// onConfirm can be called with a total of 0, but the dialog closes
							// only for a total from 1 to 99999.
							if (totalQty > 0 && totalQty <= 99999) {
							
								QuantityDialog.this.dismiss();
							
							}
							
							return;
						} else if (listener != null) {

							if (totalQty > 99999) {
								if (caseOrderingAllowed)
									CommonUtils.showToast(context,String.format("%s %s",getString(R.string.total_quantity_case_unit_combine_cannot_be_greater_than),99999d));
								else
									CommonUtils.showToast(context,String.format("%s %s",getString(R.string.quantity_cannot_be_greater_than),99999d));
							} else {
								if(fromScreen == 4 || fromScreen == 5 || fromScreen == 9 ){
								if (custom_price <= 0) {
                                        CommonUtils.showToast(context,getString(R.string.amount_must_greater_than_zero));
			                              return;
			                          }
			                        }		
								else 
									 custom_price = rsp;
								
								listener.onConfirm(v, (int) totalQty, custom_price, caseQty);
                   }
                }
					if(fromScreen == 4 || fromScreen == 5 || fromScreen == 9){
                            if (totalQty > 0 && custom_price >= 0 && totalQty <= 99999) {
								QuantityDialog.this.dismiss();
                            }
                        }
					else{
                            if (totalQty > 0 && totalQty <= 99999) {
								QuantityDialog.this.dismiss();
                            }
                        }
					
			}else{
                        if (listener != null) {

                            if (totalQty > 99999) {
								if (caseOrderingAllowed)
									CommonUtils.showToast(context,String.format("%s %s",getString(R.string.total_quantity_case_unit_combine_cannot_be_greater_than),99999d));
								else
									CommonUtils.showToast(context,String.format("%s %s",getString(R.string.quantity_cannot_be_greater_than),99999d));
							} else {


								listener.onConfirm(v, (int) totalQty, rsp, caseQty);
                            }
                        }
						if (totalQty > 0 && totalQty <= 99999) {
							QuantityDialog.this.dismiss();
						}
                   }
				} catch (NumberFormatException e) {
					e.printStackTrace();
				    if (totalQty > 99999){
                          if(caseOrderingAllowed)
								CommonUtils.showToast(context,String.format("%s %s",getString(R.string.total_quantity_case_unit_combine_cannot_be_greater_than),99999d));
                          else
								CommonUtils.showToast(context,String.format("%s %s",getString(R.string.quantity_cannot_be_greater_than),99999d));
					} else {
                        if (listener != null) {
							listener.onConfirm(v, (int) totalQty, rsp, caseQty);
                        }
                   }
						if (totalQty > 0 && totalQty <= 99999) {
							QuantityDialog.this.dismiss();
						}
                   }
			} catch (NumberFormatException e) {
				e.printStackTrace();
				CommonUtils.showToast(context, getString(R.string.enter_valid_error_msg,getString(R.string.dashboard_lbl_quantity)));
			}


		});

		// Tells the listener the dialog closed without a result, then closes it.
		cancel_button.setOnClickListener(v -> {
			if (listener != null)
				listener.onDismiss(false);
			QuantityDialog.this.dismiss();

		});

		// An empty or unparsable field counts as 0. The count stops at maxQty when it equals it,
		// and otherwise at 99999. Example: with maxQty 5 and the field at 5, pressing plus keeps
		// it at 5.
		btnAddQty.setOnClickListener(v -> {
			int qty = 0;
			if (!quantityEdit.getText().toString().equals("")) {
				try {
					qty = Integer.parseInt(quantityEdit.getText().toString());
				} catch (NumberFormatException e) {
					qty = 0;
				}
			}
			if (maxQty != -1 && qty == maxQty) {
				qty = maxQty;
			} else if (qty < 99999) {
				qty++;
			}

			quantityEdit.setText(String.format(Locale.ENGLISH, "%d", qty));
			quantityEdit.setSelection(quantityEdit.getText().toString().length());
		});

		// The count never goes below 0; at 0, or with an empty field, pressing minus changes
		// nothing.
		btnReduceQty.setOnClickListener(v -> {
			int Qty = 0;
			if (!quantityEdit.getText().toString().equals("")) {
				try {
					Qty = Integer.parseInt(quantityEdit.getText()
							.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			Qty--;
			if (Qty >= 0) {
				quantityEdit.setText(String.format(Locale.ENGLISH, "%d", Qty));
				quantityEdit.setSelection(quantityEdit.getText().toString().length());
			}
		});

		// An unparsable case count is treated as 0 and incremented; the cap is maxCaseQty when
		// set, otherwise 99999.
		btnAddCases.setOnClickListener(v -> {
			int Qty = 0;
			if (!caseEdit.getText().toString().equals("")) {
				try {
					Qty = Integer.parseInt(caseEdit.getText()
							.toString());
				} catch (NumberFormatException e) {
				}
			}
				if (maxCaseQty != -1 && Qty == maxCaseQty) {
					Qty = maxCaseQty;
				} else if (Qty < 99999) {
					Qty++;
				}

			caseEdit.setText(String.valueOf(Qty));
			caseEdit.setSelection(caseEdit.getText().toString().length());
		});

		// Same floor of 0 as the unit minus button.
		btnReduceCases.setOnClickListener(v -> {
			int Qty = 0;
			if (!caseEdit.getText().toString().equals("")) {
				try {
					Qty = Integer.parseInt(caseEdit.getText()
							.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			Qty--;
			if (Qty >= 0) {
				caseEdit.setText(String.valueOf(Qty));
				caseEdit.setSelection(caseEdit.getText().toString().length());
			}
		});

		return rootview;

	}

	/**
	 * Builds the price filter: a DigitsKeyListener that allows a decimal point but no sign,
	 * wrapped in extra length checks on the text that would result from the edit.
	 */
	public final InputFilter[] createInputFilters() {
		return new InputFilter[]{new DigitsKeyListener(false, true) {

			public int maxIntegerDigits = 15;
			public int maxDecimalDigits = 2;

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String txt = dest.toString();
				getLogTag();
				String errormsg = "Add Quantity Dialog Add Price Value without Modification" + txt;
				// indexOf returns -1 when there is no dot, so the check passes. Once a dot sits at
				// index 15 or beyond, every edit is rejected.
				int dotposition = txt.indexOf(".");

				if (dotposition < maxIntegerDigits) {
					StringBuilder str = new StringBuilder(txt);
					getLogTag();
					String s_dot = "string = " + str;
					// Inserts the new text at dstart to get the field's text as it would be after
					// the edit; the limits are checked against this.
					str.insert(dstart, source);
					String tempSrc = str.toString();
					// A lone "." becomes "0."; without a dot, more than 15 digits is rejected.
					// With a dot, more than 2 decimals is rejected. Example: "12.34" plus "5" at
					// the end gives "12.345", which has 3 decimals and is rejected.
					if (tempSrc.equals(".")) {
						return "0.";
					} else if (!tempSrc.contains(".")) {
						if (tempSrc.length() > maxIntegerDigits)
							return "";

					} else {
						getLogTag();
						String logoriginal = "Add Quantity Dialog Temp Original String" + tempSrc;
						String decimal = tempSrc.substring(tempSrc.indexOf(".") + 1);
						getLogTag();
						String logdeci = "Add Quantity Dialog Temp Decimal String" + decimal;
						if (decimal.length() > maxDecimalDigits)
							return "";
					}
					// If the length checks pass, the digit and decimal rules of DigitsKeyListener
					// make the final decision.
					return super.filter(source, start, end, dest, dstart, dend);
				}

				return "";
			}
		}};

	}

	/**
	 * Hides the keyboard using the saved context, which is cast to an Activity.
	 */
	@Override
	public void onDestroy() {
		KeyboardUtils.hideKeyboard((Activity) context);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Removes the price filters when the view is torn down.
		addPriceEdit.setFilters(new InputFilter[]{});
		super.onDestroyView();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Writes quantity, rsp, maxQty, showPrice, casePerUnit and fromScreen under the same keys that
	 * readArguments uses.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong("QUANTITY", quantity);
		outState.putDouble("RSP", rsp);
		outState.putInt("MAX_QTY", maxQty);
		outState.putBoolean("SHOW_PRICE", showPrice);
		outState.putInt("CASEPERUNIT", (int) casePerUnit);
		outState.putInt("fromScreen", fromScreen);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Sets the dialog width to 89% of the screen and lets the height wrap its content. Example: a
	 * screen 1080 px wide gives 961 px. Returns early if there is no dialog or no window.
	 */
	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		if (dialog.getWindow() != null) {
			params.copyFrom(dialog.getWindow().getAttributes());
		} else {
			return;
		}

		double windowScreenWidthPercent = 0.89;

		int width = context.getResources().getDisplayMetrics().widthPixels;
		params.width = (int) (width * windowScreenWidthPercent);

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(params);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	/**
	 * The static getters give outside code access to a given instance's fields and views.
	 */
	public static EditText getQuantityEdit(QuantityDialog dialog){
		return dialog.quantityEdit;
	}
	public static EditText getCaseEdit(QuantityDialog dialog){
		return dialog.caseEdit;
	}
	public static int getFromScreen(QuantityDialog dialog){
		return dialog.fromScreen;
	}
	public static int getMaxQty(QuantityDialog dialog){
		return dialog.maxQty;
	}
	public static int getMaxCaseQty(QuantityDialog dialog){return dialog.maxCaseQty;}
	/**
	 * Returns the class's simple name; the price filter calls this without using the result.
	 */
	public static String getLogTag() {
		return TAG;
	}
	public static boolean isCaseOrderingAllowed(QuantityDialog dialog){return  dialog.caseOrderingAllowed;}
	public static long getCasePerUnit(QuantityDialog dialog){return dialog.casePerUnit;}
	public static AppCompatEditText getAddPriceEdit(QuantityDialog dialog){return dialog.addPriceEdit;}
	public static boolean isPriceEditable(QuantityDialog dialog){return dialog.priceEditable;}
	public static boolean isMinPriceRequired(QuantityDialog dialog){return dialog.minPriceRequired;}
	public static double getMinPrice(QuantityDialog dialog){return dialog.rsp;}
	public static Context getContext(QuantityDialog dialog){return dialog.context;}
	public static QuantityDialog.Callback getListener(QuantityDialog dialog){return dialog.listener;}
}
