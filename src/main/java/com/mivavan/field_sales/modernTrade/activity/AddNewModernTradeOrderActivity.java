/*
 * Collects a location (a Routes item), an agency (a ModernTradeRetailer) and a melvero through
 * three search dialogs, then opens PlaceOrderSummaryActivity with their ids. Each dialog's
 * selection callback writes the picked object and its id into this activity's fields. Picking a
 * location clears agency and melvero, and picking an agency clears melvero, so a later pick does
 * not keep a value chosen under an earlier one. Field taps and focus both go through onClick,
 * which will not open a picker until its earlier steps are set. The melvero list is loaded off the
 * main thread with RxJava, and submitting runs checkSelectionValid before the summary opens.
 */
package com.mivavan.field_sales.modernTrade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.PlaceOrderSummaryActivity;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseLocationActivity;
import app.dialog.SearchDialog;
import app.routes.dialog.RoutesSearchDialog;
import app.search.core.RetailerSelectionListener;
import app.search.core.SearchFilter;
import app.ui.orderstatus.RetailerSearchDialog;
import app.util.AppConstants;
import app.util.DebouncedClickListener;
import app.util.StringUtils;
import ui.textinput.TextInputHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Screen for starting a modern trade order. Location, agency and melvero are picked in that
 * order, and each id stays -1 until its pick is made.
 */
public class AddNewModernTradeOrderActivity extends BaseLocationActivity {

    /*region Variables*/
    public int routeId = -1, retailerId = -1, melveroId = -1;
    /**
     * userAssignmentId comes from the picked route and is passed to the agency picker.
     * melveroIndex is -1 after a reset, otherwise it is the picked position.
     */
    public int userAssignmentId, melveroIndex;
    /**
     * selectedMelvero and selectedRetailer are set to null whenever an earlier step is picked
     * again. openOrderSummary reads both of them. selectedRoute is only ever replaced by a new
     * location pick.
     */
    public Melvero selectedMelvero;
    public Routes selectedRoute;
    public ModernTradeRetailer selectedRetailer;

    /*endregion*/

    /*region Butter Knife Views*/
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * The debounced listener on this layout is where submit validation happens. farBtnSubmit
     * forwards its clicks here.
     */
    @BindView(R.id.aofLLBottomButtons)
    public LinearLayout llSubmit;

    @BindView(R.id.tilSelectMelvero)
    public TextInputLayout tilSelectMelvero;

    @BindView(R.id.tilSelectAgency)
    public TextInputLayout tilSelectAgency;

    @BindView(R.id.tilSelectLocation)
    public TextInputLayout tilSelectLocation;

    @BindView(R.id.farBtnSubmit)
    public Button farBtnSubmit;

    @BindView(R.id.farSelectAgency)
    public TextInputEditText farSelectAgency;

    @BindView(R.id.farSelectMelvero)
    public TextInputEditText farSelectMelvero;

    @BindView(R.id.farSelectLocation)
    public TextInputEditText farSelectLocation;

    /*endregion*/

    /*region Override Methods*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before ButterKnife.bind, because binding looks up every
        // @BindView id in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modern_trade_new_order);
        // Fills the @BindView fields and attaches onClick to the four fields listed in @OnClick.
        // Until this runs, every view field is null.
        ButterKnife.bind(this);
        toolbar.setTitle(getString(R.string.action_modern_trade));
        setSupportActionBar(toolbar);
        // After this call, focusing the agency, melvero or location field opens its picker the
        // same way a tap does.
        setupFocusListeners();
        // This must run after bind. A view holds only one click listener, so the listener set here
        // on farBtnSubmit replaces the one the binding attached.
        setupClickListeners();
    }

    @Override
    public void onDestroy() {
        // Disposing here stops pending melvero queries from calling back into a destroyed screen.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // compositeDisposable is shared with onClickMelvero, which adds each melvero query
            // subscription to it.
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]";
        if (resultCode == AppConstants.cameraRequestCode) {
            String productMessage = "onActivityResult: Product: (" + data.getIntExtra("selectedproductid", 0) + ")" + data.getStringExtra("selectedproductname");
        }
    }

    /*endregion*/

    /*region Public Methods*/
    public void submitOrder() {
        // The data manager and the temporary order are cleared before moving on to the summary.
        MonefsmApp.clearDataManager();
        MonefsmApp.getDataManager().clearTempOrders();
        // openOrderSummary returns without any message if no agency has been picked.
        openOrderSummary();
    }
    /*region @OnCLick */

    @OnClick({R.id.farSelectMelvero, R.id.farSelectAgency, R.id.farSelectLocation, R.id.farBtnSubmit})
    public void onClick(View view) {
        // The view id selects the field. This method is reached from ButterKnife clicks and also
        // from the agency and melvero focus listeners.
        switch (view.getId()) {
            case R.id.farSelectMelvero:
                // Melvero needs both location and agency. Each missing step shows its own error
                // on the melvero field.
                if (routeId == -1) {
                    // For example, tapping melvero with no location picked shows "Select the
                    // Location first" on the melvero field and clears the agency field's error.
                    tilSelectMelvero.setErrorEnabled(true);
                    tilSelectMelvero.setError("Select the Location first");
                    tilSelectAgency.setError(null);
                    tilSelectAgency.setErrorEnabled(false);
                } else {
                    if (retailerId == -1) {
                        tilSelectLocation.setError(null);
                        tilSelectLocation.setErrorEnabled(false);
                        tilSelectMelvero.setErrorEnabled(true);
                        tilSelectMelvero.setError("Select the Agency first");
                    } else {
                        // onClickMelvero is asynchronous. The error is cleared below before the
                        // list arrives, and the picker or auto-pick follows later on the main
                        // thread.
                        onClickMelvero();
                        tilSelectMelvero.setError(null);
                        tilSelectMelvero.setErrorEnabled(false);
                    }
                }
                break;
            case R.id.farSelectAgency:
                // Agency depends only on location. Its picker needs routeId and userAssignmentId
                // from the chosen route.
                if (routeId == -1) {
                    tilSelectAgency.setErrorEnabled(true);
                    tilSelectAgency.setError("Select the Location first");
                    tilSelectLocation.setError(null);
                    tilSelectMelvero.setErrorEnabled(false);
                } else {
                    openAgencyPicker();
                    tilSelectAgency.setError(null);
                    tilSelectAgency.setErrorEnabled(false);
                }
                break;
            // Location has no earlier step, so its picker always opens and its error is cleared.
            case R.id.farSelectLocation:
                openLocationPicker();
                tilSelectLocation.setError(null);
                tilSelectLocation.setErrorEnabled(false);
                break;
            case R.id.farBtnSubmit:
                openOrderSummary();
                break;
        }

    }

    /*endregion*/

    /*endregion*/

    /*region Private Methods*/

    public final void setupClickListeners() {
        // Both debounced submit paths validate first. The first missing field in the order
        // location, agency, melvero gets the error.
        llSubmit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // If validation fails, the summary is not opened and the data manager is not
                // cleared.
                if (!checkSelectionValid()) {
                    return;
                }
                submitOrder();
            }
        });

        farBtnSubmit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Forwarding through performClick makes the button and the layout share one
                // validation and submit path.
                llSubmit.performClick();
            }
        });
    }

    /**
     * Checks location, then agency, then melvero, and stops at the first that is still -1. For
     * example, with routeId set and both retailerId and melveroId at -1, only the agency field
     * gets an error. Errors already shown on other fields are left as they are.
     */
    public final boolean checkSelectionValid() {
        if (routeId == -1) {
            tilSelectLocation.setErrorEnabled(true);
            tilSelectLocation.setError(getString(R.string.please_select_oneMsg, getString(R.string.location)));
            return false;
        } else if (retailerId == -1) {
            tilSelectAgency.setErrorEnabled(true);
            tilSelectAgency.setError(getString(R.string.please_select_oneMsg, getString(R.string.lbl_agency)));
            return false;
        } else if (melveroId == -1) {
            tilSelectMelvero.setErrorEnabled(true);
            tilSelectMelvero.setError(getString(R.string.please_select_oneMsg, getString(R.string.retailerdetails_lable_melvero)));
            return false;
        }
        return true;
    }

    public final void openOrderSummary() {
        // selectedMelvero is read without a null check below. When this is reached through
        // checkSelectionValid, melveroId != -1 means a melvero was set.
        if (selectedRetailer == null) return;
        // The summary screen receives the ids under fixed keys, plus the constant 9 under
        // "fromScreen".
        Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        // "routename" is added only when the sanitized route name of the agency is not empty.
        // Otherwise the key is left out of the bundle.
        if (selectedRetailer != null && !StringUtils.sanitize(selectedRetailer.getRouteName()).equalsIgnoreCase(""))
            bundle.putString("routename", selectedRetailer.getRouteName());
        // The melvero's server id is passed, not its position in the picker list.
        bundle.putInt("retailer_melvero_id", selectedMelvero.getMelveroServerId());
        bundle.putInt("fromScreen", 9);
        Intent intent = new Intent(this, PlaceOrderSummaryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Each TextInputHelper call sets a required hint on the layout and forwards focus changes to
     * the listener. Agency and melvero go through onClick, so their earlier-step checks apply.
     * Location calls openLocationPicker directly.
     */
    public final void setupFocusListeners() {
        /*region Set Agency Focus Listener*/
        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.hint_select_agency), tilSelectAgency, farSelectAgency, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onClick(v);
                }
            }
        });
        /*endregion*/

        /*region Set Melvero Focus Listener*/
        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.hint_select_mart), tilSelectMelvero, farSelectMelvero, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String message = "onFocusChange() called with: view = [" + v + "], hasFocus = [" + hasFocus + "]";
                    // Passes the focused edit text itself. Its id matches the onClick cases, so
                    // the same checks run as for a tap.
                    onClick(v);
                }
            }
        });
        /*endregion*/

        /*region Set Location Focus Listener*/
        TextInputHelper.setupRequiredHintWithFocus(getString(R.string.hint_select_location), tilSelectLocation, farSelectLocation, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openLocationPicker();
                }
            }
        });
        /*endregion*/
    }

    /*endregion*/

    /*region Filter Methods*/

    public final void onClickMelvero() {
        // The list is read on the io scheduler and delivered on the main thread, where the views
        // are touched.
        Observable.fromCallable(new Callable<ArrayList<Melvero>>() {
            @Override
            public ArrayList<Melvero> call() {
                // retailerId is read when the callable runs on the background thread, not when the
                // query is created.
                return MonefsmApp.getDataManager().getStockistsByRetailerId(retailerId, "retailerId");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Melvero>>() {
                    @Override
                    public void onError(Throwable error) {
                        String message = "Retailer Detail Melvero Error" + error.getMessage();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adding the subscription here lets onDestroy cancel it before the result
                        // arrives.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(disposable);
                        }
                    }

                    @Override
                    public void onNext(ArrayList<Melvero> list) {
                        // A value of -1 means no earlier pick was found in the new list. For
                        // example, if the previously picked server id sits at position 3, the
                        // index is 3 and that item is marked selected for the dialog.
                        int stockistindex = -1;
                        if (selectedMelvero != null) {
                            for (int i = 0; i < list.size(); i++) {
                                Melvero melvero = list.get(i);
                                if (melvero.getMelveroServerId() == selectedMelvero.getMelveroServerId()) {
                                    stockistindex = i;
                                    melvero.setSelectedMelvero(true);
                                    break;
                                }
                            }
                        }

                        // Views and fields are updated only when isActivityAlive() returns true.
                        // Otherwise the loaded list is dropped.
                        if (isActivityAlive()) {
                            // With exactly one melvero it is picked automatically and no dialog
                            // opens. An empty list still opens the picker.
                            if (list != null && list.size() == 1) {
                                selectedMelvero = list.get(0);
                                melveroId = selectedMelvero.getMelveroServerId();
                                melveroIndex = 0;
                                farSelectMelvero.setText(StringUtils.sanitize(selectedMelvero.getName()));
                                tilSelectMelvero.setError(null);
                                tilSelectMelvero.setErrorEnabled(false);
                            } else {
                                // pass the index of the previously selected melvero
                                openMelveroPicker(list, stockistindex);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * stockistindex is handed to SearchDialog as the position to pre-select. A value of -1 comes
     * from onClickMelvero when there is nothing to pre-select.
     */
    public final void openMelveroPicker(ArrayList<Melvero> list, int stockistindex) {
        SearchDialog<Melvero> filter = new SearchDialog<>(
                this,
                getString(R.string.search_title),
                getString(R.string.search_by_name_msg,
                        getString(R.string.retailerdetails_lable_melvero)),
                null,
                list,
                stockistindex,
                new RetailerSelectionListener<Melvero>() {
                    @Override
                    public void onItemSelected(SearchFilter dialog, Melvero item, int pos) {
                        // A null item shows an error dialog and leaves the search dialog open. The
                        // current melvero stays unchanged.
                        if (item != null) {
                            dialog.dismiss();
                            selectedMelvero = item;
                            melveroId = item.getMelveroServerId();
                            melveroIndex = pos;
                            // The temporary order is cleared after each melvero pick, the same as before
                            // submitting.
                            MonefsmApp.clearDataManager();
                            MonefsmApp.getDataManager().clearTempOrders();
                            farSelectMelvero.setText(StringUtils.sanitize(selectedMelvero.getName()));
                        } else {
                            showErrorDialog(
                                    getString(R.string.error_alert),
                                    getString(R.string.please_select_oneMsg,
                                            getString(R.string.retailerdetails_lable_melvero))
                            );
                        }
                    }

                    @Override
                    public void onItemsSelected(SearchFilter dialog, ArrayList<Melvero> list) {
                        // Multi-selection only closes the dialog and changes none of the picked
                        // values.
                        dialog.dismiss();
                    }

                    @Override
                    public void onItemChecked(SearchFilter dialog, Melvero selecteditem) {
                    }
                }, false
        );
        filter.show();
    }

    public final void openAgencyPicker() {
        // The current agency is passed so the dialog can show it. routeId and userAssignmentId
        // come from the location pick.
        RetailerSearchDialog<ModernTradeRetailer> filter = new RetailerSearchDialog<>(
                this,
                getString(R.string.search_title),
                getString(R.string.search_by_name_msg, getString(R.string.lbl_agency)),
                null,
                false,
                null,
                selectedRetailer,
                new RetailerSelectionListener<ModernTradeRetailer>() {
                    // This dialog reports its pick through onItemChecked, and this callback does
                    // nothing.
                    @Override
                    public void onItemSelected(SearchFilter dialog, ModernTradeRetailer retailer, int position) {

                    }

                    @Override
                    public void onItemsSelected(SearchFilter dialog, ArrayList<ModernTradeRetailer> list) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onItemChecked(SearchFilter dialog, ModernTradeRetailer retailer) {
                        // A null retailer shows an error and keeps the dialog open with the
                        // earlier agency still in place.
                        if (retailer != null) {
                            dialog.dismiss();
                            // A new agency invalidates the old melvero, so the melvero id,
                            // index, object and field text are reset.
                            selectedRetailer = retailer;
                            retailerId = retailer.getRetailerId();
                            // The agency name is shown unsanitized, while the location and melvero
                            // names go through StringUtils.sanitize.
                            farSelectAgency.setText(retailer.getName());
                            tilSelectAgency.setError(null);
                            tilSelectAgency.setErrorEnabled(false);
                            farSelectMelvero.setText("");
                            farSelectMelvero.clearFocus();
                            melveroId = -1;
                            melveroIndex = -1;
                            selectedMelvero = null;
                            tilSelectMelvero.setError(null);
                            tilSelectMelvero.setErrorEnabled(false);
                        } else {
                            showErrorDialog(
                                    getString(R.string.error_alert),
                                    getString(R.string.please_select_oneMsg,
                                            getString(R.string.lbl_agency))
                            );
                        }
                    }
                }, false,
                routeId,
                userAssignmentId);
        filter.show();
    }

    public final void openLocationPicker() {
        // The location dialog reports picks through onItemSelected. The other two callbacks do
        // nothing.
        RoutesSearchDialog<Routes> filter = new RoutesSearchDialog<>(
                this,
                getString(R.string.search_title),
                getString(R.string.search_by_name_msg, getString(R.string.location)),
                null,
                false,
                null,
                new RetailerSelectionListener<Routes>() {
                    @Override
                    public void onItemSelected(SearchFilter dialog, Routes item, int position) {
                        // A new location resets both agency and melvero, because they depend on
                        // the route.
                        if (item != null) {
                            // userAssignmentId is kept with routeId because openAgencyPicker
                            // passes both.
                            routeId = item.getRouteId();
                            userAssignmentId = item.getUserAssignmentId();
                            selectedRoute = item;
                            farSelectLocation.setText(StringUtils.sanitize(item.getName()));
                            tilSelectLocation.setError(null);
                            tilSelectLocation.setErrorEnabled(false);
                            dialog.dismiss();
                            farSelectAgency.setText("");
                            farSelectAgency.clearFocus();
                            selectedRetailer = null;
                            retailerId = -1;
                            tilSelectAgency.setError(null);
                            tilSelectAgency.setErrorEnabled(false);
                            farSelectMelvero.clearFocus();
                            farSelectMelvero.setText("");
                            selectedMelvero = null;
                            melveroId = -1;
                            melveroIndex = -1;
                            tilSelectMelvero.setError(null);
                            tilSelectMelvero.setErrorEnabled(false);
                        } else {
                            // A null item leaves every earlier pick and field as it was.
                            showErrorDialog(
                                    getString(R.string.error_alert),
                                    getString(
                                            R.string.please_select_oneMsg,
                                            getString(R.string.location)
                                    )
                            );
                        }
                    }

                    @Override
                    public void onItemsSelected(SearchFilter dialog, ArrayList<Routes> list) {

                    }

                    @Override
                    public void onItemChecked(SearchFilter dialog, Routes selecteditem) {

                    }
                });
        filter.show();
    }
    /*endregion*/
}
