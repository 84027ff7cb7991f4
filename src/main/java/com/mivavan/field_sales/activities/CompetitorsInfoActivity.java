/*
 * Collects one competitor-product record from a form with up to three photos (SKU, showcase,
 * branding) and submits it. A snap button asks for camera permission, reserves a file through
 * getImageFile and opens showImageSourceDialog; the camera returns on request code 307, 309 or 311
 * and the gallery on that code plus one, and onActivityResult then resizes the image on a worker
 * thread, shows it and stores its path in marketCapture. The current path for each slot lives in
 * the static AppConstants.ImagePaths fields, shared with getImageFile and the thumbnail taps.
 * Submitting checks the two required names, asks for location permission, fills marketCapture,
 * uploads its images through CloudUploader and enqueues MainIntentService with resultReceiver,
 * whose answer arrives in onResult.
 */
package com.mivavan.field_sales.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.httpmodel.MarketCapture;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.sync.ResultListener;
import app.database.Reloadable;
import app.util.StringUtils;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.util.DecimalInputFilter;
import app.util.FileHelper;
import app.util.KeyboardUtils;
import app.base.BaseLocationActivity;
import e.c.a.permission.PermissionCallback;
import app.model.LabelledValue;
import app.upload.CloudUploader;
import app.upload.UploadCallback;
import ui.textinput.TextInputHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Implements ResultListener so that resultReceiver can deliver the service outcome to onResult,
 * and Reloadable through an empty refresh.
 */
public class CompetitorsInfoActivity extends BaseLocationActivity implements Reloadable, ResultListener {
    public String tag = CompetitorsInfoActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate, so both context and activity are non-null once onCreate
     * has run.
     */
    public Context context;
    public Activity activity;
    /**
     * Passed to MainIntentService inside the intent; its listener is this activity, so the
     * service's reply reaches onResult.
     */
    public MyResultReceiver resultReceiver;
    @BindView(R.id.rel_main)
    public RelativeLayout rel_main;
    /**
     * Read from the "retailerId" extra; stays 0 when the extra is absent, and is copied into
     * marketCapture on every submit.
     */
    public int retailerId;
    /**
     * Read from the "routeId" extra and passed to setRouteId; stays 0 when absent.
     */
    public int routeId;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.edt_competitorName)
    public TextInputEditText edt_competitorName;
    @BindView(R.id.edt_productName)
    public TextInputEditText edt_productName;
    @BindView(R.id.edt_skuDetails)
    public TextInputEditText edt_skuDetails;
    @BindView(R.id.edt_remarks)
    public EditText edt_remarks;
    @BindView(R.id.edt_sellingPrice)
    public TextInputEditText edt_sellingPrice;
    @BindView(R.id.edt_scheme)
    public TextInputEditText edt_scheme;
    @BindView(R.id.edt_buyingPrice)
    public TextInputEditText edt_buyingPrice;
    @BindView(R.id.edt_unit)
    public TextInputEditText edt_unit;
    @BindView(R.id.edt_case)
    public TextInputEditText edt_case;
    @BindView(R.id.img_sku)
    public ImageView img_sku;
    @BindView(R.id.img_showcase)
    public ImageView img_showcase;
    @BindView(R.id.img_branding)
    public ImageView img_branding;
    @BindView(R.id.img_skuSnap)
    public ImageView img_skuSnap;
    @BindView(R.id.img_showcaseSnap)
    public ImageView img_showcaseSnap;
    @BindView(R.id.img_brandingSnap)
    public ImageView img_brandingSnap;
    @BindView(R.id.btn_submit)
    public Button btn_submit;
    @BindView(R.id.ivDeleteSku)
    public AppCompatImageView ivDeleteSku;
    @BindView(R.id.ivDeleteShowcase)
    public AppCompatImageView ivDeleteShowcase;
    @BindView(R.id.ivDeleteBrand)
    public AppCompatImageView ivDeleteBrand;
    public LocationManager locationManager;
    /**
     * The one record that the image handlers and submitMarketCapture both write into. Image
     * handlers set or clear its image paths, and submit fills the rest, so a photo taken before
     * submit travels with it.
     */
    public MarketCapture marketCapture;
    @BindView(R.id.tvCharCounter)
    public TextView tvCharCounter;
    @BindView(R.id.tilCompetitorName)
    public TextInputLayout tilCompetitorName;
    @BindView(R.id.tilProductName)
    public TextInputLayout tilProductName;

    /**
     * Holds the builder only for the offline alert raised inside the upload callback; the other
     * offline branch uses its own local builder.
     */
    public AlertDialog.Builder alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the annotated view fields cannot be
        // found and stay null.
        setContentView(R.layout.activity_competitorsinfo);
        context = this;
        activity = this;

        Bundle extras = getIntent().getExtras();
        marketCapture = new MarketCapture();
        // bind the annotated views
        ButterKnife.bind(this);
        // Runs after binding, since edt_case is null before ButterKnife.bind fills the fields.
        edt_case.setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});

        toolbar.setTitle(getString(R.string.competitorinfo_actionbar_title));
        // Only warns when offline; submitMarketCapture checks the network again before uploading.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonUtils.showSnackbar(rel_main, getString(R.string.network_retailer_add_comptitior_info_error), 0);
        }

        // A Handler made here is tied to the main thread's looper, so results from the service are
        // posted back to the UI thread where onResult can touch views.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        setupToolbar(toolbar);

        // Both keys are optional and read independently; a missing key leaves that id at 0.
        if (extras != null) {
            if (extras.containsKey("retailerId")) {
                retailerId = extras.getInt("retailerId");
                setRetailerId(retailerId);
            }
            if (extras.containsKey("routeId")) {
                routeId = extras.getInt("routeId");
                setRouteId(routeId);
            }
        }
        // The callback updates the counter as remarks change, showing the typed length over the
        // configured maximum, so 12 characters display as 12/ followed by that maximum.
        setupLengthCounter(edt_remarks, getResources().getInteger(R.integer.description_data_length), new TextLengthCallback() {
            @Override
            public void onVisibilityChanged(int visibility, int length) {
                tvCharCounter.setVisibility(visibility);
                tvCharCounter.setText(String.format("%s/" + getResources().getInteger(R.integer.description_data_length), String.valueOf(length)));
            }
        });

        // Competitor name and product name get required-field hints here;
        // onClickSubmitMarketCapture repeats the emptiness check and sets the same error text.
        TextInputHelper.setupRequiredHintValidating(context.getString(R.string.MC_competitor_name), tilCompetitorName, edt_competitorName, true, getString(R.string.please_enter, getString(R.string.MC_competitor_name)));
        TextInputHelper.setupRequiredHintValidating(context.getString(R.string.product_name), tilProductName, edt_productName, true, getString(R.string.please_enter, getString(R.string.product_name)));
    }

    /**
     * Gates submission on location permissions. Granted leads straight to submitMarketCapture,
     * missing shows the rationale, and denied does nothing, so no record is sent.
     */
    public final void requestSubmitPermissions() {
        startPermissionRequest(locationPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                submitMarketCapture();
            }

            @Override
            public void onPermissionsMissing(java.util.List<String> missingPermissions) {
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(java.util.List<String> deniedPermissions) {
            }
        });
    }

    /**
     * Gates image capture on camera permissions; imageType picks the slot for getImageFile (1, 2
     * or 3) and requestCode is the camera code that showImageSourceDialog uses.
     */
    public final void requestPermissionsAndCapture(int imageType, int requestCode, String imagePath) {
        startPermissionRequest(cameraPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                File file = getImageFile(imageType);
                // getImageFile returns null when the temp file could not be created, and then no
                // source dialog opens.
                if (file != null) {
                    showImageSourceDialog(requestCode, imagePath, file);
                }
            }

            @Override
            public void onPermissionsMissing(java.util.List<String> missingPermissions) {
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(java.util.List<String> deniedPermissions) {
            }
        });
    }

    /**
     * Hands marketCapture, with its image fields already replaced by the upload, to
     * MainIntentService under job id 3001; onResult reacts only to result code 2027 from the
     * receiver.
     */
    public final void startMarketCaptureService() {
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra("MARKET_CAPTURE-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionMarketCapture, AppConstants.actionMarketCapture);
        intent.putExtra("MarketCapture", marketCapture);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * Reads every field into marketCapture, adds the location, then uploads online or shows an
     * alert offline. Blank numeric fields become 0, so an empty selling price is sent as 0.0.
     */
    public final void submitMarketCapture() {

        Location location = getBestLocation();

        marketCapture.setMarketCaptureNo(0);
        marketCapture.setCompetitorName(edt_competitorName.getText().toString().trim());
        marketCapture.setProductName(edt_productName.getText().toString().trim());
        marketCapture.setSKU(edt_skuDetails.getText().toString().trim());
        marketCapture.setSellingPrice(!TextUtils.isEmpty(edt_sellingPrice.getText().toString().trim()) ?
                Double.parseDouble(edt_sellingPrice.getText().toString().trim()) : 0);
        marketCapture.setBuyingPrice(!TextUtils.isEmpty(edt_buyingPrice.getText().toString().trim()) ?
                Double.parseDouble(edt_buyingPrice.getText().toString().trim()) : 0);
        // Unit is parsed as a whole number, unlike case, which goes through a double.
        marketCapture.setUnit(!TextUtils.isEmpty(edt_unit.getText().toString().trim()) ?
                Integer.parseInt(edt_unit.getText().toString().trim()) : 0);
        // edt_case accepts decimals through its filter (up to 7 integer and 2 fraction digits),
        // and it is parsed as a double and truncated to an int, so "1.5" becomes 1.
        marketCapture.setCase(!TextUtils.isEmpty(edt_case.getText().toString().trim()) ?
                (int) Double.parseDouble(edt_case.getText().toString().trim()) : 0);
        marketCapture.setRemarks(edt_remarks.getText().toString().trim());
        // Without any location the record carries 0.0 for both latitude and longitude rather than
        // leaving them unset.
        if (location != null) {
            marketCapture.setLatitude(location.getLatitude());
            marketCapture.setLongitude(location.getLongitude());
        } else {
            marketCapture.setLatitude(0.0);
            marketCapture.setLongitude(0.0);
        }
        marketCapture.setRetailerId(retailerId);
        marketCapture.setSchemes(edt_scheme.getText().toString().trim());

        // The progress dialog shown here stays up until onResult, or an error branch of the upload
        // callback, dismisses it.
        if (NetworkUtils.isNetworkAvailable(context)) {

            showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_competitorInfo_capture_is_in_progress));
            CloudUploader cloudUploader = new CloudUploader(context);
            // The upload returns a MarketCapture whose non-null image fields replace the local
            // ones. The service is then given the updated record. On error, the progress dialog
            // is dismissed and a failure message is shown.
            cloudUploader.uploadAsync(marketCapture, 0, "CompetitorProductCapture", new UploadCallback() {

                @Override
                public void onSuccess(Object results) {
                    // A null result counts as a failed upload and gets the same error dialog as
                    // onError.
                    if (results != null) {
                        if (((MarketCapture) results).getSKUImage() != null)
                            marketCapture.setSKUImage(((MarketCapture) results).getSKUImage());

                        if (((MarketCapture) results).getShowcaseImage() != null)
                            marketCapture.setShowcaseImage(((MarketCapture) results).getShowcaseImage());

                        if (((MarketCapture) results).getBrandingImage() != null)
                            marketCapture.setBrandingImage(((MarketCapture) results).getBrandingImage());

                        // The network is checked again because the upload may have taken a while;
                        // offline at this point means the record is not handed to the service and
                        // only an alert is shown.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            startMarketCaptureService();
                        } else {

                            // The callback can arrive after the screen has closed, so each UI step
                            // first checks that the activity is still alive.
                            if (!isActivityAlive()) return;
                            dismissProgressDialog();

                            if (!isActivityAlive()) return;
                            alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                            alertDialog.setMessage(getResources().getString(R.string.login_error_network_error));
                            alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    } else {
                        if (!isActivityAlive()) return;
                        dismissProgressDialog();
                        showErrorDialog(getString(R.string.error_alert), getString(R.string.error_CompetitorInfoCaptureFail));
                    }
                }

                @Override
                public void onError(String message) {
                    // Same guard as in onSuccess: no dialog work once the activity is gone.
                    if (!isActivityAlive()) return;
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.error_alert), getString(R.string.error_CompetitorInfoCaptureFail));
                }

            });
        } else {

            // Offline at submit: nothing is uploaded or queued and the form keeps its contents, so
            // tapping submit again retries.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            alertDialog.setMessage(getResources().getString(R.string.login_error_network_error));
            alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Reserves a new empty .png for image slot val (1 = SKU, 2 = showcase, 3 = branding) and
     * returns it. Before that, it deletes the file previously recorded for that slot unless the
     * model still uses it, so each slot keeps at most one unused reserved camera file. If
     * createTempFile throws, the method returns null
     * and the shared path stays unchanged.
     */
    public final File getImageFile(int val) {
        File imageFile = null;
        try {
            if (val == 1) {
                if (AppConstants.ImagePaths.competitorSkuImagePath.length() != 0) {
                    File f = new File(AppConstants.ImagePaths.competitorSkuImagePath);
                    if (f.exists() && !AppConstants.ImagePaths.competitorSkuImagePath.equals(marketCapture.getSKUImage())) {
                        f.delete();
                        String logMessage = "delete old file=" + AppConstants.ImagePaths.competitorSkuImagePath;
                    }
                }
            } else if (val == 2) {
                if (AppConstants.ImagePaths.competitorShowcaseImagePath.length() != 0) {
                    File f = new File(AppConstants.ImagePaths.competitorShowcaseImagePath);
                    if (f.exists() && !AppConstants.ImagePaths.competitorShowcaseImagePath.equals(marketCapture.getShowcaseImage())) {
                        f.delete();
                        String logMessage = "delete old file=" + AppConstants.ImagePaths.competitorShowcaseImagePath;
                    }
                }
            } else if (val == 3) {
                if (AppConstants.ImagePaths.competitorBrandImagePath.length() != 0) {
                    File f = new File(AppConstants.ImagePaths.competitorBrandImagePath);
                    if (f.exists() && !AppConstants.ImagePaths.competitorBrandImagePath.equals(marketCapture.getBrandingImage())) {
                        f.delete();
                        String logMessage = "delete old file=" + AppConstants.ImagePaths.competitorBrandImagePath;
                    }
                }
            }
            // createTempFile appends generated digits after this prefix and before ".png", so two
            // files reserved within the same second still get different names.
            String timeStamp = DateTimeUtils.newFormatter("yyyyMMdd_HHmmss", DateTimeUtils.getDefaultTimeZone()).format(new Date());
            String imageFileName = "image_" + timeStamp + "_";

            // If the directory is missing and mkdirs fails, createTempFile throws IOException, the
            // catch prints it, and the method returns null.
            File storageDir = new File(AppConstants.getStorageDir(this, Environment.DIRECTORY_PICTURES));
            if (!storageDir.exists()) {
                if (storageDir.mkdirs()) {
                    String logMessage = "Successfully created the parent dir:" + storageDir.getName();
                } else {
                    String logMessage = "Failed to create the parent dir:" + storageDir.getName();
                }
            }
            imageFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".png",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The shared slot path moves to the new file only when one was created, so a failure keeps
        // the older path.
        if (imageFile != null) {
            if (val == 1) {
                AppConstants.ImagePaths.competitorSkuImagePath = imageFile.getAbsolutePath();
            } else if (val == 2) {
                AppConstants.ImagePaths.competitorShowcaseImagePath = imageFile.getAbsolutePath();
            } else if (val == 3) {
                AppConstants.ImagePaths.competitorBrandImagePath = imageFile.getAbsolutePath();
            }
        }
        return imageFile;
    }


    /**
     * Looks for a location in order: the app's cached location, then the GPS provider's last fix,
     * then the network provider's last fix. Each step runs only while nothing is found and its
     * provider is enabled. Returns null when every source is empty.
     */
    public final Location getBestLocation() {
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        if (locationManager != null) {
            // Assumes the application object is a MonefsmApp; the cast fails for any other
            // application class.
            location = ((MonefsmApp) context.getApplicationContext()).getLastKnownLocation();
            if (isGPSEnabled && location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
            if (isNetworkEnabled && location == null) {
                // With neither fine nor coarse location permission, the network provider is not
                // queried and the null location found so far is returned.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return location;
                } else {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        }
        return location;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 2027:
                if (resultData != null) {
                    if (resultData.getInt("errorCode") == 0) {
                        CommonUtils.showToast(getApplicationContext(), getString(R.string.msg_uploaded_successfully, getString(R.string.fab_competitors_info), getString(R.string.uploaded)));
                        dismissProgressDialog();
                        clearInputErrors();
                        finish();
                    } else {
                        String techInfoMsg;
                        // The key is read with its spelling as written here; it must match the key
                        // the sender puts in the bundle.
                        if (resultData.containsKey("techincallIssue")) {
                            String techIssue = resultData.getString("techincallIssue");
                            techInfoMsg = techIssue;
                        } else {
                            techInfoMsg = "";
                        }
                        // A missing or blank technical message falls back to the generic failure
                        // text. For example, an absent key gives "", which sanitizes to empty and
                        // shows the generic message, while a non-blank message is shown as sent.
                        techInfoMsg = StringUtils.sanitize(techInfoMsg).equalsIgnoreCase("") ? getString(R.string.error_CompetitorInfoCaptureFail) : techInfoMsg;
                        dismissProgressDialog();
                        showErrorDialog(getString(R.string.error_alert), techInfoMsg);
                    }
                } else {
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.error_alert), getString(R.string.error_CompetitorInfoCaptureFail));
                }
                break;
        }
    }

    /**
     * Removes any error shown under the two required fields; called on successful upload just
     * before finish.
     */
    public final void clearInputErrors() {
        TextInputHelper.clearError(tilProductName);
        TextInputHelper.clearError(tilCompetitorName);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            String pathImage = AppConstants.appDataDir + "/" + DateTimeUtils.nowMillis() + ".png";

            switch (requestCode) {

                // Camera result for the SKU slot. The captured file is decoded with rotation and
                // the size argument 600, then saved back over the same path, so the preview and
                // upload use the processed file.
                case 307:
                    final Uri imageUriSku = Uri.fromFile(new File(AppConstants.ImagePaths.competitorSkuImagePath));
                    showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                Bitmap bitmap = FileHelper.decodeRotatedBitmap(new File(AppConstants.ImagePaths.competitorSkuImagePath), 600);
                                FileHelper.saveBitmapToFile(bitmap, AppConstants.ImagePaths.competitorSkuImagePath);
                                FileInputStream streamIn = new FileInputStream(new File(imageUriSku.getPath()));
                                // Any failure in decoding or saving is caught and printed, and the
                                // preview and model update below still go ahead with whatever file
                                // is at the path.
                                streamIn.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Glide shows the image with a placeholder and fitCenter;
                                    // DiskCacheStrategy.DATA caches the source data on disk.
                                    RequestBuilder mBuilder = Glide
                                            .with(context)
                                            .asDrawable();
                                    mBuilder.load(imageUriSku.getPath());
                                    ((RequestBuilder) ((RequestBuilder)
                                            ((RequestBuilder) mBuilder
                                                    .placeholder(R.drawable.noimage)).fitCenter()).diskCacheStrategy(DiskCacheStrategy.DATA)).into(img_sku);
                                }
                            });
                            // The model gets the path only after the file has been rewritten, so a
                            // submit then picks up the processed image.
                            marketCapture.setSKUImage(AppConstants.ImagePaths.competitorSkuImagePath);
                            dismissProgressDialog();
                            // The delete icon is shown and wired only after a successful pick.
                            // Deleting clears the preview and the model field but keeps the shared
                            // path, so the next getImageFile call for this slot sees a path that
                            // no longer matches the model (now null) and deletes that file.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivDeleteSku.setVisibility(View.VISIBLE);
                                    ivDeleteSku.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            clearImage(img_sku);
                                            marketCapture.setSKUImage(null);
                                            ivDeleteSku.setVisibility(View.GONE);
                                            img_sku.setImageDrawable(null);
                                        }
                                    });
                                }
                            });
                            // Clears the flag that showImageSourceDialog set to true before
                            // leaving for the camera or gallery.
                            MonefsmApp.setSyncPending(false);
                        }
                    }).start();
                    break;

                case 308:
                    // Gallery result for the SKU slot. The picked content URI is copied into a
                    // temp file, and the shared path now points at that copy, so a tap on the
                    // thumbnail opens the same file.
                    final String skuSourcePath = FileHelper.saveUriToTempFile(this, data.getData());
                    AppConstants.ImagePaths.competitorSkuImagePath = skuSourcePath;
                    showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Kept as a local final copy so the nested runnables can capture it.
                            final String sourcePath = skuSourcePath;
                            try {
                                Bitmap bitmap = FileHelper.decodeRotatedBitmap(new File(sourcePath), 600);
                                FileHelper.saveBitmapToFile(bitmap, sourcePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder)
                                            Glide
                                                    .with(context)
                                                    .load(sourcePath)
                                                    .fitCenter()).diskCacheStrategy(DiskCacheStrategy.DATA)).placeholder(R.drawable.noimage)).into(img_sku);
                                }
                            });
                            // As in the camera case, the model takes the path after processing,
                            // here the gallery copy.
                            marketCapture.setSKUImage(sourcePath);
                            dismissProgressDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivDeleteSku.setVisibility(View.VISIBLE);
                                    ivDeleteSku.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            clearImage(img_sku);
                                            marketCapture.setSKUImage(null);
                                            ivDeleteSku.setVisibility(View.GONE);
                                            img_sku.setImageDrawable(null);
                                        }
                                    });
                                }
                            });
                            MonefsmApp.setSyncPending(false);
                        }
                    }).start();
                    break;
                case 309:
                    // Camera result for the showcase slot; same steps as code 307, using the
                    // showcase path, preview and delete icon.
                    final Uri imageUriShowcase = Uri.fromFile(new File(AppConstants.ImagePaths.competitorShowcaseImagePath));
                    showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                Bitmap bitmap = FileHelper.decodeRotatedBitmap(new File(AppConstants.ImagePaths.competitorShowcaseImagePath), 600);
                                FileHelper.saveBitmapToFile(bitmap, AppConstants.ImagePaths.competitorShowcaseImagePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RequestBuilder builder = Glide
                                            .with(context)
                                            .asDrawable();
                                    builder.load(imageUriShowcase.getPath());
                                    ((RequestBuilder) ((RequestBuilder)
                                            ((RequestBuilder) builder
                                                    .placeholder(R.drawable.noimage)).fitCenter()).diskCacheStrategy(DiskCacheStrategy.DATA)).into(img_showcase);
                                }
                            });
                            // The showcase path is set in the model after processing, and its
                            // delete listener below clears only the showcase field.
                            marketCapture.setShowcaseImage(AppConstants.ImagePaths.competitorShowcaseImagePath);
                            dismissProgressDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivDeleteShowcase.setVisibility(View.VISIBLE);
                                    ivDeleteShowcase.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            clearImage(img_showcase);
                                            marketCapture.setShowcaseImage(null);
                                            ivDeleteShowcase.setVisibility(View.GONE);
                                            img_showcase.setImageDrawable(null);
                                        }
                                    });
                                }
                            });
                            MonefsmApp.setSyncPending(false);
                        }
                    }).start();
                    break;

                case 310:
                    // Gallery result for the showcase slot; same steps as code 308, with the
                    // shared showcase path replaced by the copy of the picked image.
                    final String showcaseSourcePath = FileHelper.saveUriToTempFile(this, data.getData());
                    AppConstants.ImagePaths.competitorShowcaseImagePath = showcaseSourcePath;
                    showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String sourcePath = showcaseSourcePath;
                            try {
                                Bitmap bitmap = FileHelper.decodeRotatedBitmap(new File(sourcePath), 600);
                                FileHelper.saveBitmapToFile(bitmap, sourcePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((RequestBuilder) ((RequestBuilder)
                                            ((RequestBuilder) Glide
                                                    .with(context)
                                                    .load(sourcePath)
                                                    .diskCacheStrategy(DiskCacheStrategy.DATA)).placeholder(R.drawable.noimage)).fitCenter()).into(img_showcase);
                                }
                            });
                            // The model now refers to the copied, processed showcase file.
                            marketCapture.setShowcaseImage(sourcePath);
                            dismissProgressDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivDeleteShowcase.setVisibility(View.VISIBLE);
                                    ivDeleteShowcase.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            clearImage(img_showcase);
                                            marketCapture.setShowcaseImage(null);
                                            ivDeleteShowcase.setVisibility(View.GONE);
                                            img_showcase.setImageDrawable(null);
                                        }
                                    });
                                }
                            });
                            MonefsmApp.setSyncPending(false);
                        }
                    }).start();
                    break;
                case 311:
                    // Camera result for the branding slot; same steps as code 307, using the
                    // branding path, preview and delete icon.
                    final Uri imageUriBranding = Uri.fromFile(new File(AppConstants.ImagePaths.competitorBrandImagePath));
                    showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                Bitmap bitmap = FileHelper.decodeRotatedBitmap(new File(AppConstants.ImagePaths.competitorBrandImagePath), 600);
                                FileHelper.saveBitmapToFile(bitmap, AppConstants.ImagePaths.competitorBrandImagePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    RequestBuilder mBuilder = Glide
                                            .with(context)
                                            .asDrawable();
                                    mBuilder.load(imageUriBranding.getPath());

                                    ((RequestBuilder) ((RequestBuilder)
                                            ((RequestBuilder) mBuilder
                                                    .placeholder(R.drawable.noimage)).fitCenter()).diskCacheStrategy(DiskCacheStrategy.DATA)).into(img_branding);
                                }
                            });
                            // The branding path is stored in the model once the file has been
                            // processed.
                            marketCapture.setBrandingImage(AppConstants.ImagePaths.competitorBrandImagePath);
                            dismissProgressDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivDeleteBrand.setVisibility(View.VISIBLE);
                                    ivDeleteBrand.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            clearImage(img_branding);
                                            marketCapture.setBrandingImage(null);
                                            ivDeleteBrand.setVisibility(View.GONE);
                                            img_branding.setImageDrawable(null);
                                        }
                                    });
                                }
                            });
                            MonefsmApp.setSyncPending(false);
                        }
                    }).start();
                    break;
                case 312:
                    // Gallery result for the branding slot; same steps as code 308, with the
                    // shared branding path replaced by the copy of the picked image.
                    final String brandSourcePath = FileHelper.saveUriToTempFile(this, data.getData());
                    AppConstants.ImagePaths.competitorBrandImagePath = brandSourcePath;
                    showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String sourcePath = brandSourcePath;
                            try {
                                Bitmap bitmap = FileHelper.decodeRotatedBitmap(new File(sourcePath), 600);
                                FileHelper.saveBitmapToFile(bitmap, sourcePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder)
                                            Glide
                                                    .with(context)
                                                    .load(sourcePath).diskCacheStrategy(DiskCacheStrategy.DATA)).placeholder(R.drawable.noimage)).fitCenter())
                                            .into(img_branding);
                                }
                            });
                            // The model now refers to the copied, processed branding file.
                            marketCapture.setBrandingImage(sourcePath);
                            dismissProgressDialog();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivDeleteBrand.setVisibility(View.VISIBLE);
                                    ivDeleteBrand.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            clearImage(img_branding);
                                            marketCapture.setBrandingImage(null);
                                            ivDeleteBrand.setVisibility(View.GONE);
                                            img_branding.setImageDrawable(null);
                                        }
                                    });
                                }
                            });
                            MonefsmApp.setSyncPending(false);
                        }
                    }).start();
                    break;
            }
        }
    }

    @OnClick({R.id.img_sku, R.id.img_skuSnap})
    public void onClickSkuSnap(View v) {
        switch (v.getId()) {
            case R.id.img_skuSnap:
                requestPermissionsAndCapture(1, 307, AppConstants.ImagePaths.competitorSkuImagePath);
                break;
            case R.id.img_sku:
                if (img_sku.getDrawable() != null) {
                    showFullImage(AppConstants.ImagePaths.competitorSkuImagePath);
                } else {
                    ivDeleteSku.setVisibility(View.GONE);
                }
                break;
        }
    }

    @OnClick({R.id.img_showcase, R.id.img_showcaseSnap})
    public void onClickShowcaseSnap(View v) {
        switch (v.getId()) {
            case R.id.img_showcaseSnap:
                requestPermissionsAndCapture(2, 309, AppConstants.ImagePaths.competitorShowcaseImagePath);
                break;
            case R.id.img_showcase:
                if (img_showcase.getDrawable() != null) {
                    showFullImage(AppConstants.ImagePaths.competitorShowcaseImagePath);
                } else {
                    ivDeleteShowcase.setVisibility(View.GONE);
                }
                break;
        }
    }

    @OnClick({R.id.img_branding, R.id.img_brandingSnap})
    public void onClickBrandingSnap(View v) {
        switch (v.getId()) {
            case R.id.img_brandingSnap:
                requestPermissionsAndCapture(3, 311, AppConstants.ImagePaths.competitorBrandImagePath);
                break;
            case R.id.img_branding:
                if (img_branding.getDrawable() != null) {
                    showFullImage(AppConstants.ImagePaths.competitorBrandImagePath);
                } else {
                    ivDeleteBrand.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Opens the pager at position 0 with a one-item list labelled 1; a null path still opens it,
     * with an empty list.
     */
    public void showFullImage(String sourcePath) {
        ArrayList<LabelledValue> paths = new ArrayList<>();
        if (sourcePath != null) {
            paths.add(new LabelledValue(1, sourcePath));
        }

        if (context != null) {
            Intent i = new Intent(context, ImageViewPagerActivity.class);
            i.putExtra("position", 0);
            i.putParcelableArrayListExtra("image", new ArrayList<>(paths));
            context.startActivity(i);
        }
    }

    public void clearImage(ImageView iv) {
        // Only empties the view; callers clear the model field and hide the delete icon
        // themselves.
        iv.setImageBitmap(null);
    }

    @OnClick(R.id.btn_submit)
    public void onClickSubmitMarketCapture() {
        KeyboardUtils.hideKeyboard(this);
        if (edt_competitorName.getText().toString().trim().length() > 0) {
            if (edt_productName.getText().toString().trim().length() > 0) {
                requestSubmitPermissions();
            } else {
                tilProductName.setErrorEnabled(true);
                tilProductName.setError(getString(R.string.please_enter, getString(R.string.product_name)));
                AppUtils.focusAndShowKeyboard(edt_productName, rel_main, this);
            }
        } else {
            tilCompetitorName.setErrorEnabled(true);
            tilCompetitorName.setError(getString(R.string.please_enter, getString(R.string.MC_competitor_name)));
            AppUtils.focusAndShowKeyboard(edt_competitorName, rel_main, this);
        }
    }


    /**
     * Offers camera, gallery or cancel by list position 0, 1 and 2. Camera results come back on
     * requestCode and gallery results on requestCode + 1, so 307 pairs with 308, 309 with 310 and
     * 311 with 312, matching the cases in onActivityResult.
     */
    public final void showImageSourceDialog(final int requestCode, final String imagePathName, final File imageFile) {
        String logMessage = "imagePathName = " + imagePathName;

        // options to take the image from the camera or the gallery
        final CharSequence[] items = {
                getString(R.string.lbl_take_photo),
                getString(R.string.lbl_choose_from_gallery),
                getString(R.string.label_cancel)
        };
        AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        confirmationDialog.setTitle(getString(R.string.photo_title));
        confirmationDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//For camera
                    // Marked pending before leaving for another app; each processing thread in
                    // onActivityResult sets it back to false.
                    MonefsmApp.setSyncPending(true);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The authority must match the FileProvider declared for the app; the camera
                    // writes the photo into imageFile, the file getImageFile has just recorded as
                    // the slot's shared path.
                    final Uri photoURI = FileProvider.getUriForFile(
                            CompetitorsInfoActivity.this,
                            AppConstants.packageName + ".provider",
                            imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    // Grant the URI permissions needed by the camera app
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        intent.setClipData(ClipData.newRawUri("", photoURI));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Ensure that there's a camera activity to handle the intent
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, requestCode);
                    }

                } else if (which == 1) {//for gallery
                    MonefsmApp.setSyncPending(true);

                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The chooser lets the user choose which app picks the image; its result
                    // arrives on the gallery code.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), requestCode + 1);

                } else if (which == 2) {//Cancel
                    // Cancelling clears the pending flag; the file reserved for this slot stays in
                    // place and is deleted by the next getImageFile call for the slot unless the
                    // model uses it.
                    MonefsmApp.setSyncPending(false);
                    dialog.dismiss();
                }
            }
        });

        confirmationDialog.show();
    }

    @Override
    public void refresh() {
    }

}
