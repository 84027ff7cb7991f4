/*
 * Runs a form for filing a complaint against a retailer: the user picks a product on a separate
 * screen and a complaint type in a dialog, adds up to three photos and a remark, then submits. All
 * form state lives in one Complain object, which is restored from saved state and changed by the
 * pickers, the image list and submission. Submission runs a fixed chain: onClickSubmit validates,
 * submitWithLocation asks for a location, onLocationReceived turns adapter images into image
 * details, submitComplain uploads them if there are any, and fillComplain enqueues
 * MainIntentService, whose answer reaches onResult through the result receiver. The hosting
 * activity must be a ComplainActivity, since its progress and location methods are reached by
 * casting getActivity().
 */
package com.mivavan.field_sales.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.CategoryProductActivity;
import com.mivavan.field_sales.adapter.ImageListAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.dialogs.ComplainTypeDialog;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.ComplainImageDetail;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.database.Reloadable;
import app.ui2.LocationCallback;
import app.model.LabelledValue;
import e.c.a.permission.PermissionCallback;
import app.sync.ResultListener;
import app.ui.dialog.DialogFragmentBase;
import app.upload.CloudUploader;
import app.upload.UploadCallback;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.FileHelper;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import ui.textinput.TextInputHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddComplainFragment extends DialogFragmentBase implements ResultListener, ComplainTypeDialog.OnComplainSelectedListener, Reloadable {

    private String tag = AddComplainFragment.class.getSimpleName();
    private Context context;
    /**
     * Retailer and route passed in through newInstance; both are forwarded to the product screen
     * and written to saved state, with 0 meaning none was given.
     */
    private int retailerId = 0;
    private int routeId = 0;
    /**
     * Form state shared by every step; replaced as a whole when a complaint type is picked or when
     * saved state is restored.
     */
    private Complain complain;
    /**
     * Created in onCreateView with a Handler bound to the calling thread's looper, so service
     * results reach onResult on the main thread.
     */
    private MyResultReceiver complainReceiver;
    private ComplainTypeDialog typeDialog;
    private ImageListAdapter imageAdapter;
    /**
     * Holds the bound views; it is null until onCreateView, and every method that touches views
     * relies on it being set by then.
     */
    private ViewHolder viewHolder;
    /**
     * Set from the context passed to showErrorDialog and called when that dialog's OK button is
     * pressed.
     */
    Reloadable callback = null;

    public AddComplainFragment() {
    }

    /**
     * Stores the values under the same keys onCreate reads back; the retailer name goes onto the
     * Complain and is shown in the retailer field when the id is non-zero.
     */
    public static AddComplainFragment newInstance(int retailerId, int routeId, String retailerName) {
        AddComplainFragment fragment = new AddComplainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("retailerId", retailerId);
        bundle.putInt("routeId", routeId);
        bundle.putString("retailerName", retailerName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the initial Complain from the arguments; each key is read only when present, so a
     * missing retailer leaves retailerId at 0, which onClickSubmit later rejects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (complain == null) {
            complain = new Complain();
        }
        if (bundle != null) {
            if (bundle.containsKey("retailerId")) {
                retailerId = bundle.getInt("retailerId", 0);
                complain.setRetailerId(retailerId);
            }
            if (bundle.containsKey("routeId")) {
                routeId = bundle.getInt("routeId", 0);
            }
            if (bundle.containsKey("retailerName")) {
                complain.setRetailerName(bundle.getString("retailerName"));
            }
        }
    }

    /**
     * The ViewHolder binds and wires every view before anything else touches them;
     * onActivityCreated depends on this order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_addcomplain, container, false);
        viewHolder = new ViewHolder(view);
        context = getActivity();
        ButterKnife.bind(this, view);
        complainReceiver = new MyResultReceiver(new Handler());
        complainReceiver.setListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state takes precedence over the arguments read in onCreate: the saved Complain,
        // together with its image paths, replaces the one built there.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("retailerId")) {
                retailerId = savedInstanceState.getInt("retailerId");
            }
            if (savedInstanceState.containsKey("routeId")) {
                routeId = savedInstanceState.getInt("routeId");
            }
            complain = savedInstanceState.getParcelable(AppConstants.complainKey);
        }

        // getParcelable returns null when the key is absent, so a fresh Complain keeps the later
        // calls from failing on null.
        if (complain == null) {
            complain = new Complain();
        }

        // A zero id means nothing has been picked yet, so the field keeps its hint.
        if (complain.getRetailerId() != 0) {
            viewHolder.mAddcomplainCtvRetailers.setText(complain.getRetailerName());
        }
        if (complain.getProductId() != 0) {
            viewHolder.mAddcomplainCtvProducts.setText(complain.getProductName());
        }

        focusProductField();

        MonefsmApp.getDataManager();

        List<LabelledValue> images = new ArrayList<>();
        // Restored paths become adapter entries with label 1, the same label compressSelectedImage
        // gives to new photos.
        if (complain != null && complain.getImageList() != null && !complain.getImageList().isEmpty()) {
            for (String imagePath : complain.getImageList()) {
                images.add(new LabelledValue(1, imagePath));
            }
        }

        setupImageList(images);

        if (!TextUtils.isEmpty(complain.getDescription())) {
            viewHolder.edtRemarks.setText(complain.getDescription());
        }

        String hintFirst = getString(R.string.choose_msg, getString(R.string.lbl_product));
        String error = getString(R.string.please_select_oneMsg, getString(R.string.lbl_product));
        // Each picker opens as soon as its field gains focus, on top of the click listeners set in
        // ViewHolder, so moving into the field also launches the picker.
        TextInputHelper.setupRequiredHintWithValidation(hintFirst, viewHolder.til_ctvProduct, viewHolder.mAddcomplainCtvProducts, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    onClickSelectProduct();
                }
            }
        }, true, error);

        hintFirst = getString(R.string.select_type);
        error = getString(R.string.please_select_oneMsg, getString(R.string.complain_type_dialog_message));
        TextInputHelper.setupRequiredHintWithValidation(hintFirst, viewHolder.til_ctvType, viewHolder.mAddcomplainCtvType, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    onClickComplainType();
                }
            }
        }, true, error);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Photo results are handled first: 307 is the request code showPhotoPicker uses for the
     * camera, and 308 is that code plus one, used for the gallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //this is for image
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 307:   // this is call for capture photo
                    // A true return means the fragment can no longer show UI, so the remaining
                    // checks are skipped; on false, control falls through to them.
                    if (compressSelectedImage()) return;
                    break;
                case 308:
                    // The gallery returns a content URI, which is copied to a temporary file so
                    // that compressSelectedImage can read a plain path from image1Path, the same
                    // way it does for a camera photo.
                    Uri uri = data.getData();
                    if (getActivity() != null) {
                        AppConstants.ImagePaths.image1Path = FileHelper.saveUriToTempFile(getActivity(), uri);
                    }
                    if (compressSelectedImage()) return;
                    break;
            }
        }

        // These branches compare the returned result code with the AppConstants codes, so they act
        // on whichever picking screen sets that code; a match fills both the Complain and the
        // visible field.
        if (resultCode == AppConstants.locationRequestCode) {
            complain.setRetailerId(data.getIntExtra("selectedretailerid", 0));
            complain.setRetailerName(data.getStringExtra("selectedretailerName"));
            viewHolder.mAddcomplainCtvRetailers.setText(data.getStringExtra("selectedretailerName"));
        }

        if (resultCode == AppConstants.cameraRequestCode) {
            complain.setProductId(data.getIntExtra("selectedproductid", 0));
            complain.setProductName(data.getStringExtra("selectedproductname"));
            viewHolder.mAddcomplainCtvProducts.setText(data.getStringExtra("selectedproductname"));
        }
    }

    /**
     * Compresses the photo at the shared static path image1Path on a background task and puts it
     * at the front of the image list on success. It returns true only when no dialog can be shown,
     * and then starts nothing; false means the task was started and its outcome arrives later
     * through CompressCallback.
     */
    private boolean compressSelectedImage() {
        if (!canShowDialog()) return true;
        if (getActivity() != null) {
            ((ComplainActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
        }
        new CompressImageTask(AppConstants.ImagePaths.image1Path, getActivity(), new CompressCallback() {
            @Override
            public void onSuccess(File file) {
                if (!canShowDialog()) return;
                if (getActivity() != null) {
                    ((ComplainActivity) getActivity()).hideProgressDialog();
                }
                if (imageAdapter != null) {
                    // Inserting at index 0 puts the newest photo first, and the scroll keeps it in
                    // view.
                    imageAdapter.addImage(0, new LabelledValue(1, file.getAbsolutePath()));
                }
                viewHolder.rvImageList.scrollToPosition(0);
                // Clears the sync-pending flag that showPhotoPicker raised when the camera or
                // gallery was opened.
                MonefsmApp.setSyncPending(false);
            }

            @Override
            public void onFailure() {
                if (!canShowDialog()) return;
                if (getActivity() != null) {
                    ((ComplainActivity) getActivity()).hideProgressDialog();
                }
            }
        }).execute();
        return false;
    }

    /**
     * Carries the outcome of CompressImageTask: onSuccess receives the non-empty written file, and
     * onFailure covers a null or empty result.
     */
    public interface CompressCallback {
        void onFailure();

        void onSuccess(File file);
    }

    /**
     * Static, with only a weak reference to the activity, so the task itself does not keep the
     * activity alive while it runs.
     */
    private static class CompressImageTask extends AsyncTask<Void, Void, File> {

        private String path;
        private WeakReference<Activity> activityRef;
        private CompressCallback callback;

        public CompressImageTask(String path, Activity activity, CompressCallback callback) {
            this.path = path;
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                // Decodes the source with rotation applied and passes the source path again as the
                // target of saveBitmapToFile.
                File file = FileHelper.saveBitmapToFile(
                        FileHelper.decodeRotatedBitmap(
                                new File(path), 900), path);
                // An empty file counts as a failure, the same as an exception.
                if (file != null && file.length() > 0) {
                    return file;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // When the activity has been collected, neither callback runs.
            if (activityRef.get() == null || callback == null) return;
            if (file != null && file.length() > 0) {
                callback.onSuccess(file);
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Hides the soft keyboard that the form's text fields may have opened before the fragment goes
     * away.
     */
    @Override
    public void onDestroy() {
        KeyboardUtils.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
     * Image paths are rebuilt in this order: collectImageDetails copies the adapter entries into
     * image details, then collectImageUrls turns those into the path list that onActivityCreated
     * reads back. Swapping the two calls would save the paths from the previous rebuild.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("retailerId", retailerId);
        outState.putInt("routeId", routeId);
        collectImageDetails();
        collectImageUrls();
        outState.putParcelable(AppConstants.complainKey, complain);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Reopens whichever picker is still unfilled: the product screen when no product is set,
     * otherwise the type dialog when the type id is -1. The first two branches end in the same
     * call.
     */
    @Override
    public void refresh() {
        if (AppConstants.flag == 2 && complain.getProductId() == 0) {
            onClickSelectProduct();
        } else if (complain.getProductId() == 0) {
            onClickSelectProduct();
        } else if (complain.getComplaintTypeId() == -1) {
            onClickComplainType();
        }
    }

    /**
     * Adopts the Complain handed back by the dialog as the new form state instead of copying only
     * the type, so every field that object carries replaces the current one.
     */
    @Override
    public void onComplainSelected(Complain complainType) {
        if (typeDialog != null && typeDialog.isShowing()) {
            typeDialog.dismiss();
        }
        this.complain = complainType;
        if (viewHolder != null) {
            viewHolder.mAddcomplainCtvType.setText(complain.getComplaintType());
        }
    }

    /**
     * Binds the layout's views through the generated ViewHolder_ViewBinding and sends clicks on
     * submit, add image, product and type to the fragment's handlers.
     */
    public class ViewHolder {

        @BindView(R.id.addcomplain_btn_submit)
        Button mAddcomplainBtnSubmit;
        @BindView(R.id.addcomplain_ctv_retailers)
        CustomTextView mAddcomplainCtvRetailers;
        @BindView(R.id.addcomplain_ctv_products)
        TextInputEditText mAddcomplainCtvProducts;
        @BindView(R.id.addcomplain_ll_products)
        LinearLayout mAddcomplainLlProducts;
        @BindView(R.id.addcomplain_ctv_type)
        TextInputEditText mAddcomplainCtvType;
        @BindView(R.id.clDetailLayout)
        CoordinatorLayout mClDetailLayout;
        @BindView(R.id.dctComplaintRemarks)
        TextInputEditText edtRemarks;
        @BindView(R.id.rlAddImage)
        RelativeLayout rlAddImage;
        @BindView(R.id.tilRemarks)
        TextInputLayout tilRemarks;
        @BindView(R.id.rvImageList)
        RecyclerView rvImageList;
        @BindView(R.id.rl_main)
        RelativeLayout rlMain;
        @BindView(R.id.til_ctvProduct)
        TextInputLayout til_ctvProduct;
        @BindView(R.id.til_ctvType)
        TextInputLayout til_ctvType;
        @BindView(R.id.ll_main_complain)
        LinearLayout llMainComplain;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            mAddcomplainBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubmit();
                }
            });

            rlAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAddImage();
                }
            });

            mAddcomplainCtvProducts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSelectProduct();
                }
            });

            mAddcomplainCtvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickComplainType();
                }
            });

            // The remarks field gets a character counter whose limit comes from the integer
            // resource description_data_length.
            attachCounter(tilRemarks, edtRemarks, getResources().getInteger(R.integer.description_data_length));
        }
    }

    /**
     * Stamps the complaint with quantity 1, the current time both in milliseconds and as a UTC
     * string, the stored user id (0 when absent) and an unsynced flag, then hands it to the
     * service. The service starts only when retailer, product and creation time are all set;
     * otherwise the method just returns.
     */
    private void fillComplain() {
        complain.setProductId(complain.getProductId());
        complain.setQuantity(1);
        complain.setDateTime(DateTimeUtils.nowMillis());
        complain.setCreateDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
        complain.setCreatedById(AppPreferences.getInstance().getIntOrDefault("userId", 0));
        complain.setSync(false);

        // Refreshes imageList from the image details built in onLocationReceived, so the path list
        // that is sent matches them.
        collectImageUrls();

        // Blank or whitespace-only remarks are stored as an empty string rather than null.
        if (!TextUtils.isEmpty(viewHolder.edtRemarks.getText().toString().trim())) {
            complain.setDescription(viewHolder.edtRemarks.getText().toString().trim());
        } else {
            complain.setDescription("");
        }

        if (complain.getRetailerId() != 0 && complain.getProductId() != 0 && !complain.getCreateDateTime().isEmpty()) {
            startUploadService();
        }
    }

    /**
     * imageList is cleared when there are no details, so images deleted from the adapter are
     * neither restored nor sent.
     */
    private void collectImageUrls() {
        if (complain.getComplainImageDetailList() != null && !complain.getComplainImageDetailList().isEmpty()) {
            List<String> imageList = new ArrayList<>();
            for (ComplainImageDetail imageDetail : complain.getComplainImageDetailList()) {
                imageList.add(imageDetail.getImageUrl());
            }
            if (!imageList.isEmpty()) {
                complain.setImageList(imageList);
            }
        } else {
            complain.setImageList(null);
        }
    }

    /**
     * Rebuilds the image details from scratch on each call: the list is set to null first, then
     * one entry is appended per adapter image. An empty adapter therefore leaves the list null,
     * and hasImageDetails returns false.
     */
    private void collectImageDetails() {
        complain.setComplainImageDetailList(null);
        if (imageAdapter != null && imageAdapter.getImages() != null && !imageAdapter.getImages().isEmpty()) {
            for (LabelledValue labelledValue : imageAdapter.getImages()) {
                ComplainImageDetail imageDetail = new ComplainImageDetail();

                imageDetail.setImageUrl(StringUtils.sanitize(labelledValue.getName()));

                // The list is created on the first image, since it was set to null above.
                if (complain.getComplainImageDetailList() == null) {
                    List<ComplainImageDetail> imageDetails = new ArrayList<>();
                    imageDetails.add(imageDetail);
                    complain.setComplainImageDetailList(imageDetails);
                } else {
                    complain.getComplainImageDetailList().add(imageDetail);
                }
            }
        }
    }

    /**
     * The receiver travels inside the intent so the service can report back to onResult; the work
     * is enqueued with id 3001.
     */
    private void startUploadService() {
        Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra("COMPLAIN-RECEIVER", complainReceiver);
        intent.putExtra(AppConstants.actionComplain, AppConstants.actionComplain);
        intent.putExtra("Complain", complain);
        MainIntentService.enqueueMainWork(context, intent, 3001);
    }

    /**
     * Two paths lead to fillComplain. With no image details it runs at once; with details,
     * CloudUploader uploads first and fillComplain runs only on a non-null success result. An
     * upload error hides the progress dialog and shows a toast, leaving the form as it was.
     */
    public void submitComplain(final Complain complaint) {
        boolean hasImages = hasImageDetails(complaint);
        if (!hasImages) {
            fillComplain();
        } else {
            new CloudUploader(getActivity()).uploadAsync(complaint, 0, "Complaint",
                    new UploadCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            if (object != null) {
                                fillComplain();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if (!canShowDialog()) return;
                            if (getActivity() != null) {
                                ((ComplainActivity) getActivity()).hideProgressDialog();
                            }
                            CommonUtils.showToast(
                                    getActivity(),
                                    getString(R.string.unable_to_upload,
                                            getString(R.string.upload),
                                            getString(R.string.lbl_complain)));
                        }
                    });
        }
    }

    /**
     * Returns true only for a non-null, non-empty detail list; collectImageDetails must have run
     * for this to reflect the current adapter.
     */
    public boolean hasImageDetails(Complain complaint) {
        return complaint.getComplainImageDetailList() != null &&
                !complaint.getComplainImageDetailList().isEmpty();
    }

    /**
     * Only result code 2075 is handled, and other codes are ignored. An errorCode of 0 counts as
     * success: the form and field errors are cleared and the hosting activity finishes.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 2075:
                // Bundle.getInt returns 0 for a missing key, so a result without errorCode takes
                // the success branch.
                int errorCode = resultData.getInt("errorCode");
                if (!canShowDialog()) return;
                if (getActivity() != null) {
                    ((ComplainActivity) getActivity()).hideProgressDialog();
                }
                if (errorCode == 0) {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.complain_sent));
                    resetForm();
                    clearFieldErrors();
                    getActivity().finish();
                } else {
                    String errorMessage = resultData.getString("techincallIssue");
                    if (!canShowDialog()) return;
                    // When the sanitized message is empty, the generic unable-to-upload text is
                    // shown instead.
                    if (StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
                        errorMessage = getString(R.string.unable_to_upload,
                                getString(R.string.add), getString(R.string.lbl_complain));
                    }
                    showAlert(getActivity(), getString(R.string.error_alert), errorMessage);
                }
                break;
        }
    }

    private void clearFieldErrors() {
        TextInputHelper.clearError(viewHolder.til_ctvProduct);
        TextInputHelper.clearError(viewHolder.til_ctvType);
    }

    /**
     * Clears the three inputs, the product and type on the Complain, and the adapter's list in
     * place; the retailer, coordinates and description stored on the Complain are left as they
     * are.
     */
    private void resetForm() {
        viewHolder.mAddcomplainCtvProducts.setText("");
        viewHolder.mAddcomplainCtvType.setText("");
        viewHolder.edtRemarks.setText("");

        complain.setProductId(0);
        complain.setProductName("");
        complain.setComplaintTypeId(0);
        complain.setComplaintType("");

        if (imageAdapter != null && imageAdapter.getImages() != null && !imageAdapter.getImages().isEmpty()) {
            imageAdapter.getImages().clear();
            imageAdapter.notifyDataSetChanged();
        }
        complain.setComplainImageDetailList(null);
    }

    /**
     * Creates a new dialog on each click; keeping it in typeDialog lets onComplainSelected dismiss
     * it.
     */
    @OnClick
    public void onClickComplainType() {
        typeDialog = new ComplainTypeDialog(getActivity(), complain);
        typeDialog.show();
    }

    @OnClick
    public void onClickAddImage() {
        if (imageAdapter != null) {
            // Limit of three: with 2 images, 2 + 1 = 3 passes and the permission is requested;
            // with 3 images, 4 > 3 shows the limit dialog. Without an adapter the limit is not
            // checked.
            int currentTotalImage = imageAdapter.getItemCount();
            if (currentTotalImage + 1 > 3) {
                showImageLimitDialog(getActivity());
            } else {
                requestCameraPermission();
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * On grant, the picker opens with request code 307, which onActivityResult expects; missing
     * permissions bring up the rationale, and a denial does nothing.
     */
    private void requestCameraPermission() {
        startPermissionRequest(cameraPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                showPhotoPicker(307);
            }

            @Override
            public void onPermissionsMissing(List<String> permissions) {
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
            }
        });
    }

    /**
     * Opens the product screen with the retailer and route, marked as coming from a complaint; its
     * result is handled in onActivityResult.
     */
    @OnClick
    public void onClickSelectProduct() {
        if (!canShowDialog()) return;
        Intent intent = new Intent(getActivity(),
                CategoryProductActivity.class);
        intent.putExtra("retailerId", retailerId);
        intent.putExtra("routeId", routeId);
        intent.putExtra("isfromcomplaint", true);
        intent.putExtra("fromScreen", 2);
        startActivityForResult(intent, 503);
    }

    /**
     * Validates in order: retailer, product, the flag, then complaint type. The first failure is
     * shown and nothing is submitted, and submitWithLocation runs only when all checks pass. A
     * missing retailer shows a dialog whose OK calls the activity's refresh; the other failures
     * appear as errors on the input layouts.
     */
    @OnClick
    public void onClickSubmit() {
        if (getActivity() == null) return;
        if (complain.getRetailerId() == 0) {
            ((ComplainActivity) getActivity()).hideProgressDialog();
            showErrorDialog(getString(R.string.error_alert),
                    getString(R.string.please_select_oneMsg, getString(R.string.retailer)), context);
        } else if (complain.getProductId() == 0) {
            ((ComplainActivity) getActivity()).hideProgressDialog();
            viewHolder.til_ctvProduct.setErrorEnabled(true);
            viewHolder.til_ctvProduct.setError(getString(R.string.please_select_oneMsg, getString(R.string.lbl_product)));
        } else if (AppConstants.flag == 2) {
            viewHolder.til_ctvProduct.setErrorEnabled(true);
            viewHolder.til_ctvProduct.setError(getString(R.string.please_select_oneMsg, getString(R.string.lbl_product)));
        } else if (complain.getComplaintTypeId() == 0) {
            ((ComplainActivity) getActivity()).hideProgressDialog();
            viewHolder.til_ctvType.setErrorEnabled(true);
            viewHolder.til_ctvType.setError(getString(R.string.please_select_oneMsg, getString(R.string.complain_type_dialog_message)));
        } else {
            submitWithLocation();
        }
    }

    /**
     * Shows progress, then asks ComplainActivity for a location. Only showLocation continues the
     * submission, through onLocationReceived. showError and showMessage hide progress and finish
     * the activity, while a mock location or low accuracy hides progress and shows an alert.
     */
    private void submitWithLocation() {
        if (getActivity() != null) {
            ((ComplainActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading), getString(R.string.complain_is_adding));
            ((ComplainActivity) getActivity()).requestLocation(true, true, new LocationCallback() {
                @Override
                public void clear() {

                }

                @Override
                public void showError(String message) {
                    if (getActivity() != null) {
                        ((ComplainActivity) getActivity()).hideProgressDialog();
                        getActivity().finish();
                    }
                }

                @Override
                public void showLocation(Location location) {
                    if (getActivity() != null) {
                        ((ComplainActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading), getString(R.string.complain_is_adding));
                    }
                    onLocationReceived(location);
                }

                @Override
                public void hideLoading() {
                    if (getActivity() != null) {
                        ((ComplainActivity) getActivity()).hideProgressDialog();
                    }
                }

                @Override
                public void showConfirmDialog(View.OnClickListener listener,
                                                   DialogInterface.OnClickListener negativeButtonListener) {
                    if (getActivity() != null) {
                        ((ComplainActivity) getActivity()).hideProgressDialog();
                        ((ComplainActivity) getActivity()).showMockLocationAlert(
                                getString(R.string.mock_location_enabled),
                                getString(R.string.please_disable_mock_location));
                    }
                }

                @Override
                public void dismissDialog() {
                }

                @Override
                public void showMessage(String message) {
                    if (getActivity() != null) {
                        ((ComplainActivity) getActivity()).hideProgressDialog();
                        getActivity().finish();
                    }
                }

                @Override
                public void setAccuracy(float accuracy) {
                    if (getActivity() != null) {
                        ((ComplainActivity) getActivity()).hideProgressDialog();
                        ((ComplainActivity) getActivity()).showAlertDialog(
                                getString(R.string.error_alert),
                                getString(R.string.high_accuracy_location_not_available)
                        );
                    }
                }
            }, false, true);
        }
    }

    /**
     * Called from onActivityCreated before the focus listeners on the picker fields are attached.
     */
    public void focusProductField() {
        viewHolder.mAddcomplainLlProducts.requestFocus();
    }

    /**
     * Copies the coordinates and app id 1 onto the complaint, then submits when the network is
     * available; offline, it hides progress and shows the network error dialog.
     */
    private void onLocationReceived(Location location) {
        String loc = "";
        if (location != null) {
            loc = "Loc - " + location.getLatitude() + ":" + location.getLongitude();
        } else {
            loc = "::Loc - " + 0.00 + ":" + 0.00;
        }
        // without a location the coordinates fall back to 0.0
        complain.setLatitude(location != null ? location.getLatitude() : 0.0);
        complain.setLongitude(location != null ? location.getLongitude() : 0.0);
        complain.setComplainAppId(1);

        // Must run before submitComplain, because hasImageDetails uses these details to decide
        // whether an upload is needed.
        collectImageDetails();

        boolean isNetworkOnline = NetworkUtils.isNetworkAvailable(getActivity());
        if (isNetworkOnline) {
            submitComplain(complain);
        } else {
            ((ComplainActivity) getActivity()).hideProgressDialog();
            showNetworkError();
        }
    }

    /**
     * Non-cancelable dialog, so the user has to press OK to dismiss it.
     */
    private void showNetworkError() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        dialog.setMessage(getResources().getString(R.string.login_error_network_error));
        dialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Offers camera, gallery or cancel. Opening either app raises the sync-pending flag, which the
     * compression success path clears again; cancel clears it immediately.
     */
    private void showPhotoPicker(final int requestCode) {
        //we create a custom dialog for choose picture from gallery or camera
        CharSequence[] items = {getString(R.string.lbl_take_photo),
                getString(R.string.lbl_choose_from_gallery),
                getString(R.string.label_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.photo_title));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    try {
                        // createImageFile also records the file's path in image1Path, which
                        // compressSelectedImage reads when the camera returns.
                        File photoFile = createImageFile();

                        if (photoFile != null) {
                            MonefsmApp.setSyncPending(true);
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // When no app can handle the capture intent, nothing is launched.
                            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                // The file is exposed through the FileProvider authority formed
                                // from the package name plus .provider, so the camera app gets a
                                // content URI instead of a file path.
                                Uri photoURI = FileProvider.getUriForFile(getActivity(), AppConstants.packageName + ".provider", photoFile);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // On Lollipop and older, the URI is also attached as ClipData with
                                // a write grant, so the permission reaches the camera app.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                    takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null)
                                    startActivityForResult(takePictureIntent, requestCode);
                            }
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else if (which == 1) {
                    MonefsmApp.setSyncPending(true);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // gallery results come back with the next request code
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), requestCode + 1);

                } else if (which == 2) {
                    MonefsmApp.setSyncPending(false);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Names the file image_ plus a local-time stamp in yyyyMMdd_HHmmss form, with a unique suffix
     * added by createTempFile, and creates the pictures directory if it is missing.
     */
    private File createImageFile() throws IOException {
        String timeStamp = DateTimeUtils.newFormatter("yyyyMMdd_HHmmss", DateTimeUtils.getDefaultTimeZone()).format(new Date());
        String imageFileName = "image_" + timeStamp + "_";
        File storageDir = new File(AppConstants.getStorageDir(getActivity(), Environment.DIRECTORY_PICTURES));
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, ".png", storageDir);
        if (image != null) {
            // Stores the path in the shared static field that onActivityResult and
            // compressSelectedImage read later.
            AppConstants.ImagePaths.image1Path = image.getAbsolutePath();
        }
        return image;
    }

    /**
     * context must implement Reloadable, or the cast throws ClassCastException before any dialog
     * is built; OK then calls its refresh.
     */
    public void showErrorDialog(String title, String message, Context context) {
        callback = (Reloadable) context;
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    callback.refresh();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Delete only removes the entry from the adapter, and the Complain picks up the change the
     * next time collectImageDetails runs. A tap opens the pager on a copy of the current list at
     * the tapped position.
     */
    private void setImageClickListeners() {
        imageAdapter.setOnImageActionListener(new ImageListAdapter.OnImageListActionListener() {
            @Override
            public void onDeleteClick(int position, LabelledValue labelledValue) {
                imageAdapter.removeImage(position);
            }

            @Override
            public void onImageClick(View view, int position, LabelledValue labelledValue) {
                Intent intent = new Intent(context, ImageViewPagerActivity.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("image", new ArrayList<>(imageAdapter.getImages()));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Both branches create a new deletable adapter, seeded with the restored images when there are
     * any, on a horizontal list; the click listeners are attached afterwards because they use the
     * new adapter.
     */
    private void setupImageList(List<LabelledValue> labelledValues) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewHolder.rvImageList.setLayoutManager(layoutManager);
        if (labelledValues != null && !labelledValues.isEmpty()) {
            imageAdapter = new ImageListAdapter(getActivity(), labelledValues);
            imageAdapter.setDeletable(true);
        } else {
            imageAdapter = new ImageListAdapter(getActivity());
            imageAdapter.setDeletable(true);
        }
        viewHolder.rvImageList.setAdapter(imageAdapter);
        setImageClickListeners();
    }

    /**
     * The limit of 3 in the message matches the check in onClickAddImage.
     */
    private void showImageLimitDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        alertDialogBuilder.setTitle(context.getString(R.string.error_alert));
        alertDialogBuilder.setMessage(getString(R.string.can_t_upload_more_image, String.valueOf(3)));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(context.getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
