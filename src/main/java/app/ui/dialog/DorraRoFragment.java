/*
 * Lists a retailer's complaints and sends status changes for them. newInstance puts the retailer
 * and route ids in the arguments, and onCreate reads them back. onCreateView loads complaints from
 * the data manager into the adapter, or shows an empty state, and then creates the result
 * receiver. Adapter rows report actions through onComplainAction. Action 5 passes through a yes/no
 * dialog and then a reason dialog before updateComplainStatus; every other action goes there
 * directly. updateComplainStatus shows a loading dialog and queues the request to
 * MainIntentService. onResult handles code 2065: it dismisses the loading dialog, then either
 * reloads the list or shows an error.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.DorraRoAdapter;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusRequest;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.google.android.material.textfield.TextInputEditText;

import app.complain.ComplainActionListener;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;

public class DorraRoFragment extends DialogFragmentBase implements ComplainActionListener, ResultListener {

    /**
     * Filled from the arguments in onCreate; both stay 0 when no arguments were set.
     */
    public int retailerId;
    public int routeId;
    public RecyclerView recyclerView;

    public DorraRoAdapter adapter;
    /**
     * This same list object is handed to the adapter. onResult clears and refills it in place,
     * then asks the adapter to refresh.
     */
    public ArrayList<Complain> complains = new ArrayList<>();

    public StatefulLayout statefulLayout;
    /**
     * Created in onCreateView and placed in each update intent so that onResult receives the
     * service's reply.
     */
    public MyResultReceiver resultReceiver;

    public DorraRoFragment() {

    }

    /**
     * The bundle keys here must match the keys onCreate reads back.
     */
    public static DorraRoFragment newInstance(int retailerId, int routeId) {
        DorraRoFragment fragment = new DorraRoFragment();
        Bundle args = new Bundle();
        args.putInt("retailerId", retailerId);
        args.putInt("routeId", routeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The action constant is used as both the extra's key and its value. The request is enqueued
     * under job id 3001, and only when a context is available.
     */
    public final void sendComplainStatusUpdate(UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON requestJSON) {

        Intent intent = new Intent(getContext(), MainIntentService.class);
        intent.putExtra("UPDATE_COMPLAIN_STATUS-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionUpdateComplainStatus, AppConstants.actionUpdateComplainStatus);
        intent.putExtra("UpdateOrderComplainRequestJSON", requestJSON);
        if (getContext() != null) {
            MainIntentService.enqueueMainWork(getContext(), intent, 3001);
        }
    }

    public final void loadComplains() {
        // Appends without clearing, so this expects an empty list; onCreateView is its only caller
        // here.
        complains.addAll(MonefsmApp.getDataManager().getComplainsByRetailer(retailerId));
        // The adapter is created only on this branch, and onResult calls into it. That works
        // because status actions come only from adapter rows, which exist only when there are
        // complaints.
        if (complains.size() > 0) {
            adapter = new DorraRoAdapter(complains, getContext());
            adapter.setActionListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.addItemDecoration(new SpacingItemDecoration(requireContext()));
            statefulLayout.showContent();
            recyclerView.setAdapter(adapter);
            // The route and retailer ids are handed to the adapter after it is attached.
            adapter.setRouteId(routeId);
            adapter.setRetailerId(retailerId);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // The empty-state title is a format string filled with the complaint label.
            statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.lbl_complain)), getString(R.string.empty_retailerComplain_message));
            recyclerView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The dialog uses the given context, but getString still needs the fragment to be attached.
     */
    public final void showErrorDialog(String title, String messaage, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage(messaage);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Second step of closing a complaint: it asks for a reason and passes the chosen status
     * through to the update.
     */
    public final void showCloseDialog(final Context context, Complain complain, final int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
        builder.setView(dialogView);
        final TextInputEditText editText = dialogView.findViewById(R.id.dialogEditText);
        builder.setTitle(R.string.reason);
        builder.setMessage(R.string.please_provide_reason_for_closing_complain);

        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = StringUtils.sanitize(editText.getText().toString());

                // Builder buttons dismiss their dialog after onClick, so an empty reason still
                // closes this dialog; only the error alert remains, and the user must start again.
                if (text.equalsIgnoreCase("")) {
                    DorraRoFragment.showErrorDialogFor(DorraRoFragment.this, getString(R.string.error_alert),
                            getString(R.string.please_enter_close_complain_reason), context);
                } else {
                    dialog.dismiss();
                    // The check uses the sanitized text, but the unsanitized text is what is sent
                    // as the reason.
                    updateComplainStatus(complain, status, editText.getText().toString());
                }
            }
        });

        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * First step of closing a complaint: "yes" opens the reason dialog through showCloseDialogFor,
     * and "no" only closes.
     */
    public void confirmCloseComplain(final Context context, Complain complain, int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(context.getString(R.string.error_alert));
        builder.setMessage(R.string.are_you_sure_for_close_complain);
        builder.setNegativeButton(context.getString(R.string.productCat_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(context.getString(R.string.productCat_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DorraRoFragment.showCloseDialogFor(DorraRoFragment.this, context, complain, status);
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Builds the request from the complaint's server id, the status and the current UTC time in a
     * 24-hour pattern. The reason is set only when it is non-empty after sanitizing; the empty
     * string sent from onComplainAction leaves it unset. The loading dialog shown here is
     * dismissed only in onResult.
     */
    public void updateComplainStatus(Complain complain, int status, String statusReason) {
        UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON requestJSON = new UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON();
        requestJSON.setId(complain.getComplainServerId());
        requestJSON.setStatus(status);
        String receiptDateTime = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone);
        requestJSON.setStatusDateTime(receiptDateTime);
        if (!StringUtils.sanitize(statusReason).equalsIgnoreCase("")) {
            requestJSON.setReason(statusReason);
        }
        CommonUtils.showLoadingDialog(getContext(), getString(R.string.progress_loading), getString(R.string.progress_update_complain_status));
        sendComplainStatusUpdate(requestJSON);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the ids keep their default of 0.
        if (getArguments() != null) {
            retailerId = getArguments().getInt("retailerId");
            routeId = getArguments().getInt("routeId");
        }
    }

    @Override
    public void onResult(int resultCode, Bundle data) {
        // Only code 2065 is handled; any other result code is ignored.
        if (resultCode == 2065) {
            if (data != null) {
                // Success means the response parcelable is present. The list is then reloaded from
                // the data manager instead of updating a single row.
                if (data.getParcelable("UpdateComplainStatusResponse") != null) {
                    // The lifecycle check comes before the loading dialog is dismissed, so a
                    // detached fragment returns with that dialog still up.
                    if (!canShowDialog()) return;
                    CommonUtils.dismissLoadingDialog();
                    complains.clear();
                    complains.addAll(MonefsmApp.getDataManager().getComplainsByRetailer(retailerId));
                    adapter.notifyComplainsChanged();
                    CommonUtils.showToast(getContext(), getString(R.string.cmplain_status_change));
                } else {
                    if (!canShowDialog()) return;
                    CommonUtils.dismissLoadingDialog();
                    DialogFragmentBase.showAlert(getContext(), getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));

                }
            } else {
                // A null bundle gets the same error as a missing response.
                if (!canShowDialog()) return;
                CommonUtils.dismissLoadingDialog();
                DialogFragmentBase.showAlert(getContext(), getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_history, container, false);
        recyclerView = view.findViewById(R.id.rvDorraRo);
        statefulLayout = view.findViewById(R.id.stateful);
        // Content is shown first; loadComplains may switch to the empty state.
        statefulLayout.showContent();

        loadComplains();
        // Handler() binds to the calling thread's looper, which is the main thread in
        // onCreateView, so onResult is delivered there.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onComplainAction(Complain complain, int action) {
        // Status 5 asks for confirmation and a reason before updating
        if (action == 5) {
            confirmCloseComplain(getContext(), complain, action);
        } else {
            // Every other action is sent straight away with an empty reason, so no reason field is
            // set.
            updateComplainStatus(complain, action, "");
        }

    }

    /**
     * Static bridge used from the anonymous click listeners. The parameter named activity is
     * actually this fragment.
     */
    public static void showErrorDialogFor(DorraRoFragment activity, String title, String messaage, Context context) {
        activity.showErrorDialog(title, messaage, context);
    }

    /**
     * Static bridge from the yes button in confirmCloseComplain to the reason dialog.
     */
    public static void showCloseDialogFor(DorraRoFragment activity, Context context, Complain complain, int status) {
        activity.showCloseDialog(context, complain, status);
    }

}
