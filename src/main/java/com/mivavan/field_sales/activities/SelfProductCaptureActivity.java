/*
 * Lets a user pick a product for a retailer, attach one SKU, one showcase and one branding photo,
 * enter case, unit, price and remarks, and submit it all as a SelfProductCapture. onCreate reads
 * retailerId and routeId and opens the product picker at once (request 503); a product fills the
 * labels, and any other result closes the screen. Tapping a snap icon asks for camera permission,
 * creates a temp file whose path goes into a static AppConstants.ImagePaths field, and offers
 * camera (307/309/311) or gallery (the same code plus one). onActivityResult resizes the image off
 * the UI thread and stores its path in that category's list and in capture. Next asks for location
 * permission, fills capture, runs CloudUploader, then hands capture to MainIntentService, whose
 * reply comes back to onResult with code 2026.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.SelfProductCapture;
import com.mivavan.field_sales.httpmodel.SelfProductCaptureResponse;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.google.android.material.textfield.TextInputEditText;

import app.sync.ResultListener;
import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.AppConstants;
import app.util.DecimalInputFilter;
import app.util.FileHelper;
import app.base.BaseLocationActivity;
import e.c.a.permission.PermissionCallback;
import app.database.Reloadable;
import app.model.LabelledValue;
import app.upload.CloudUploader;
import app.upload.UploadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResultListener so the MyResultReceiver handed to MainIntentService can report back
 * through onResult. Implements Reloadable only through the empty refresh().
 */
public class SelfProductCaptureActivity extends BaseLocationActivity implements Reloadable, ResultListener {
    @BindView(R.id.btn_next)
    public Button btn_next;
    public Context context;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.rel_main)
    public RelativeLayout rel_main;
    @BindView(R.id.edt_remarks)
    public EditText edt_remarks;
    @BindView(R.id.tv_productName)
    public CustomTextView tv_productName;
    @BindView(R.id.tv_productVariantName)
    public CustomTextView tv_productVariantName;
    @BindView(R.id.edt_case)
    public TextInputEditText edt_case;
    @BindView(R.id.edt_unit)
    public TextInputEditText edt_unit;
    @BindView(R.id.edt_sellingPrice)
    public TextInputEditText edt_sellingPrice;
    @BindView(R.id.edt_buyingPrice)
    public TextInputEditText edt_buyingPrice;
    @BindView(R.id.edt_skuDetails)
    public TextInputEditText edt_skuDetails;
    @BindView(R.id.img_sku)
    public ImageView img_sku;
    @BindView(R.id.img_skuSnap)
    public ImageView img_skuSnap;
    @BindView(R.id.img_showcase)
    public ImageView img_showcase;
    @BindView(R.id.img_showcaseSnap)
    public ImageView img_showcaseSnap;
    @BindView(R.id.img_brandingSnap)
    public ImageView img_brandingSnap;
    @BindView(R.id.img_branding)
    public ImageView img_branding;
    @BindView(R.id.ivDeleteSku)
    public AppCompatImageView ivDeleteSku;
    @BindView(R.id.ivDeleteShowcase)
    public AppCompatImageView ivDeleteShowcase;
    @BindView(R.id.ivDeleteBrand)
    public AppCompatImageView ivDeleteBrand;
    @BindView(R.id.tvCharCounter)
    public TextView tvCharCounter;
    public Activity activity;
    public Bitmap bitmap;
    /**
     * Both come from the launching intent's extras. Both go to the product picker, and retailerId
     * is also copied into capture on submit.
     */
    public int retailerId, routeId;
    /**
     * Built in onCreate with a Handler made on the main thread, with this activity as its
     * listener. It travels in the service intent so the service's result reaches onResult.
     */
    public MyResultReceiver resultReceiver;
    /**
     * Each list holds at most one path: every image result clears its list before adding the new
     * path. The delete icons empty them again through clearImage.
     */
    public ArrayList<String> skuImages,showcaseImages,brandingImages;
    /**
     * Set only from the picker result (request 503). A null product leaves productId unset on
     * capture at submit.
     */
    public Product product;
    /**
     * Created once in onCreate and filled step by step: image arrays arrive as photos are
     * processed, and the form fields and location are added in submitCapture. It is the object
     * parcelled to the service.
     */
    public SelfProductCapture capture;
    public LocationManager locationManager;

    public String tag = SelfProductCaptureActivity.class.getSimpleName();

    /**
     * Lets the base activity's home navigation behave like a back press.
     */
    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    /**
     * Only result code 2026, the self product capture reply, is handled; any other code is
     * ignored. On success the screen closes; on failure it stays open with its data, so the user
     * can submit again.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {

        switch (resultCode) {

            case 2026:

                if (resultData != null) {

                    int errorCode = -1;

                    // Bundle.getInt returns 0 when the key is absent, so a bundle without
                    // errorCode takes the success branch below.
                    errorCode = resultData.getInt("errorCode");

                    if (errorCode == 0) {

                        // Success needs the response parcelable to be present. The response itself
                        // is not read further; only its presence triggers the toast, the dismissal
                        // and finish().
                        if (resultData.getParcelable("SelfProductCaptureResponse") != null) {

                            SelfProductCaptureResponse response = resultData.getParcelable("SelfProductCaptureResponse");
                            CommonUtils.showToast(SelfProductCaptureActivity.this, getString(R.string.msg_uploaded_successfully, getString(R.string.self_product_info), getString(R.string.uploaded)));
                            dismissProgressDialog();
                            finish();
                        }
                    } else {
                        // The server's technical message is preferred when the bundle carries one.
                        // A message that is blank after StringUtils.sanitize falls back to the
                        // generic capture failure text.
                        String msg = "";
                        if (resultData.containsKey("techincallIssue"))
                            msg = resultData.getString("techincallIssue");

                        if (StringUtils.sanitize(msg).equalsIgnoreCase("")) {
                            msg = getString(R.string.error_self_productCaptureFail);
                        }

                        dismissProgressDialog();
                        showErrorDialog(getString(R.string.error_alert), msg);
                    }
                } else {
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.error_alert), getString(R.string.error_self_productCaptureFail));
                }

                break;
        }
    }

    /**
     * Submission always goes through the location permission check first, so submitCapture never
     * runs without it being granted.
     */
    @OnClick(R.id.btn_next)
    public void onClickNext() {

        requestPermissionsAndSubmit();
    }

    /**
     * submitCapture runs only in the granted callback. An outright denial does nothing, and
     * missing permissions show the base class rationale instead, so the form stays as it is in
     * both cases.
     */
    public final void requestPermissionsAndSubmit() {
        startPermissionRequest(locationPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                submitCapture();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {
            }

            @Override
            public void onPermissionsMissing(List<String> missingPermissions) {
                showPermissionRationale();
            }
        });
    }

    /**
     * fileType picks the slot (1 SKU, 2 showcase, 3 branding) whose previous file prepareImageFile
     * deletes and whose static path it replaces. requestCode is the camera code for that slot; the
     * gallery path adds one to it. If the temp file cannot be created, no dialog appears.
     */
    public final void requestCameraPermissionAndCapture(final int fileType, final int requestCode, final String filePath) {
        startPermissionRequest(cameraPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                File imgFile = prepareImageFile(fileType);
                if (imgFile != null) {
                    showImageSourceDialog(requestCode, filePath, imgFile);
                }
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {
            }

            @Override
            public void onPermissionsMissing(List<String> missingPermissions) {
                showPermissionRationale();
            }
        });
    }

    /**
     * Hands the filled capture to MainIntentService as job 3001. The receiver extra is how the
     * service's answer reaches onResult. The action constant is used as both the extra's key and
     * its value, so the service can detect the action by key.
     */
    public final void startUploadService() {
        Intent intent = new Intent(this, MainIntentService.class);
        intent.putExtra("SELF_PRODUCT_CAPTURE-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionSelfProductCapture, AppConstants.actionSelfProductCapture);
        intent.putExtra("SelfProductCapture", capture);
        MainIntentService.enqueueMainWork(this, intent, 3001);
    }

    /**
     * Must run after the location permission is granted. It copies form values into capture, adds
     * location and ids, then uploads only when the network is available.
     */
    public final void submitCapture() {
        Location location = getCurrentLocation();
        // Remarks are set only when non-blank after sanitizing, so an empty field leaves any
        // earlier remarks value on capture untouched.
        if (!StringUtils.sanitize(edt_remarks.getText().toString()).equalsIgnoreCase("")) {
            capture.setRemarks(edt_remarks.getText().toString());
        }
        // Each numeric field falls back to 0 when blank after trimming. Selling price is parsed as
        // a double, so "12.50" becomes 12.5.
        capture.setSellingPrice(!TextUtils.isEmpty(edt_sellingPrice.getText().toString().trim()) ? Double.parseDouble(edt_sellingPrice.getText().toString().trim()) : 0);
        // Integer.parseInt throws NumberFormatException on text such as "2.5", so the unit field
        // must hold a whole number or be empty.
        capture.setUnit(!TextUtils.isEmpty(edt_unit.getText().toString().trim()) ? Integer.parseInt(edt_unit.getText().toString().trim()) : 0);
        // edt_case is parsed as a double and then cast to int, which drops the fraction: "3.75" is
        // stored as 3 and "0.5" as 0.
        capture.setCase(!TextUtils.isEmpty(edt_case.getText().toString().trim()) ? (int) Double.parseDouble(edt_case.getText().toString().trim()) : 0);

        // With no location from getCurrentLocation, latitude and longitude are sent as 0 and 0
        // rather than left unset.
        if (location != null) {
            capture.setLatitude(location.getLatitude());
            capture.setLongitude(location.getLongitude());
        } else {
            capture.setLatitude(0);
            capture.setLongitude(0);
        }
        capture.setRetailerId(retailerId);
        if (product != null) {
            capture.setProductId(product.getId());
        }

        // Network is checked before any work; offline, nothing is uploaded and only the network
        // error dialog is shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_product_capture_is_in_progress));

            CloudUploader uploader = new CloudUploader(context);
            // The uploader gets the whole capture. On success, the returned object's image arrays
            // and their single-image fields are copied back into capture, so the service later
            // sends what the uploader returned.
            uploader.uploadAsync(capture, 0, "SelfProductCapture", new UploadCallback() {
                @Override
                public void onSuccess(Object uploadedObject) {
                    if (uploadedObject != null) {
                        SelfProductCapture captureObj = (SelfProductCapture) uploadedObject;
                        // Each category is copied only when its returned array is non-null, so a
                        // category the uploader returned nothing for keeps its local paths.
                        if (captureObj.getSKUImageArray() != null) {
                            capture.setSKUImageArray(captureObj.getSKUImageArray());
                            capture.setSKUImage(captureObj.getSKUImage());
                        }
                        if (captureObj.getShowcaseImageArray() != null) {
                            capture.setShowcaseImageArray(captureObj.getShowcaseImageArray());
                            capture.setShowcaseImage(captureObj.getShowcaseImage());
                        }
                        if (captureObj.getBrandingImageArray() != null) {
                            capture.setBrandingImageArray(captureObj.getBrandingImageArray());
                            capture.setBrandingImage(captureObj.getBrandingImage());
                        }
                        // Connectivity is checked again because the upload may take a while. If
                        // the network dropped, the service is not started and the progress dialog
                        // is replaced by the network error.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            startUploadService();
                        } else {
                            // The callback can arrive after the activity has finished. Returning
                            // early avoids touching the progress dialog or building a dialog on a
                            // dead window.
                            if (!isActivityAlive()) return;
                            dismissProgressDialog();
                            if (isActivityAlive()) {
                                alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                                alertDialog.setMessage(getResources().getString(R.string.login_error_network_error));
                                alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                        }
                    } else {
                        // A successful callback with a null object counts as a failure and gets
                        // the same generic error as onError.
                        if (!isActivityAlive()) return;
                        dismissProgressDialog();
                        showErrorDialog(getString(R.string.error_alert), getString(R.string.error_self_productCaptureFail));
                    }
                }

                // The uploader's message is not shown; every upload error maps to the generic
                // capture failure text.
                @Override
                public void onError(String message) {
                    if (!isActivityAlive()) return;
                    dismissProgressDialog();
                    showErrorDialog(getString(R.string.error_alert), getString(R.string.error_self_productCaptureFail));
                }
            });
        } else {
            // Offline path: capture still holds the values just copied from the form, so a later
            // retry resubmits them after re-reading the fields.
            alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            alertDialog.setMessage(getResources().getString(R.string.login_error_network_error));
            alertDialog.setPositiveButton(getResources().getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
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
     * One builder field is shared by both network error dialogs in submitCapture. Each use
     * replaces it with a fresh builder before showing.
     */
    public AlertDialog.Builder alertDialog;

    /**
     * Image request codes are handled only when resultCode is RESULT_OK, so a cancelled camera or
     * gallery leaves the previous image and list untouched. Request 503 is checked separately
     * below for every result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // Camera result for SKU: the camera has already written into the file whose
                    // path prepareImageFile stored. The worker thread shrinks that file in place
                    // so the stored and uploaded image is smaller.
                    case 307:

                        showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Decoding or saving failures are only printed. The thread still
                                // updates the view, the list and capture with the same path, so
                                // the original camera file is used unchanged.
                                try {
                                    Bitmap bitmap = FileHelper.decodeSampledBitmap(AppConstants.ImagePaths.selfProductSkuImagePath, 600, 600);
                                    FileHelper.saveBitmapToFile(bitmap, AppConstants.ImagePaths.selfProductSkuImagePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bitmap != null) {
                                            img_sku.setImageBitmap(bitmap);

                                        } else {
                                            // Loads the saved file from disk with Glide, showing
                                            // the noimage placeholder while it loads or if the
                                            // file cannot be read.
                                            Uri uri = Uri.fromFile(new File(AppConstants.ImagePaths.selfProductSkuImagePath));
                                            Glide
                                                    .with(context)
                                                    .asDrawable()
                                                    .load(uri.getPath())
                                                    .placeholder(R.drawable.noimage)
                                                    .fitCenter()
                                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                    .into(img_sku);

                                        }
                                    }
                                });

                                // The list and capture are updated on the worker thread after the
                                // view update is posted, so the path is recorded even if the
                                // preview fails to load.
                                skuImages.clear();
                                skuImages.add(AppConstants.ImagePaths.selfProductSkuImagePath);
                                capture.setSKUImageArray(skuImages);
                                dismissProgressDialog();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivDeleteSku.setVisibility(View.VISIBLE);
                                        // The delete icon only empties the list and the view. The
                                        // file and the static path stay as they are, so the next
                                        // capture for this slot deletes that file in
                                        // prepareImageFile.
                                        ivDeleteSku.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clearImage(img_sku, skuImages);
                                                ivDeleteSku.setVisibility(View.GONE);
                                                img_sku.setImageDrawable(null);
                                            }
                                        });
                                    }
                                });

                                // Clears the sync-pending flag that showImageSourceDialog set
                                // before leaving the app for the camera or gallery.
                                MonefsmApp.setSyncPending(false);
                            }
                        }).start();
                        break;
                    case 308:

                        // A gallery result only gives a content URI, so its data is first copied
                        // to a local temp file. That file's path replaces the static SKU path,
                        // which the viewer and the next prepareImageFile then use.
                        final String skuImagePath = FileHelper.saveUriToTempFile(this, data.getData());
                        AppConstants.ImagePaths.selfProductSkuImagePath = skuImagePath;
                        showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The copied file is re-decoded through FileHelper and written
                                    // back over the same path before it is previewed and recorded.
                                    Bitmap b = FileHelper.decodeRotatedBitmap(new File(skuImagePath), 600);
                                    FileHelper.saveBitmapToFile(b, skuImagePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Loads by the local copy's path rather than the gallery
                                        // URI, so the preview matches the file that will be
                                        // uploaded.
                                        Glide.with(context).load(skuImagePath).fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.noimage).into(img_sku);
                                    }
                                });

                                skuImages.clear();
                                skuImages.add(skuImagePath);
                                capture.setSKUImageArray(skuImages);
                                dismissProgressDialog();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivDeleteSku.setVisibility(View.VISIBLE);
                                        ivDeleteSku.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clearImage(img_sku, skuImages);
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
                    // Camera result for showcase: the same steps as the SKU camera branch, but the
                    // file is re-decoded with decodeRotatedBitmap and written back to the showcase
                    // path.
                    case 309:

                        showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File file = new File(AppConstants.ImagePaths.selfProductShowcaseImagePath);
                                    Bitmap b2 = FileHelper.decodeRotatedBitmap(file, 600);
                                    FileHelper.saveBitmapToFile(b2, AppConstants.ImagePaths.selfProductShowcaseImagePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Uri uri = Uri.fromFile(new File(AppConstants.ImagePaths.selfProductShowcaseImagePath));
                                        Glide
                                                .with(context)
                                                .asDrawable()
                                                .load(uri.getPath())
                                                .placeholder(R.drawable.noimage)
                                                .fitCenter()
                                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                .into(img_showcase);
                                    }
                                });

                                // Only the newest showcase image is kept: the list is cleared
                                // before the single path is added and set on capture.
                                showcaseImages.clear();
                                showcaseImages.add(AppConstants.ImagePaths.selfProductShowcaseImagePath);
                                capture.setShowcaseImageArray(showcaseImages);
                                dismissProgressDialog();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivDeleteShowcase.setVisibility(View.VISIBLE);
                                        ivDeleteShowcase.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clearImage(img_showcase, showcaseImages);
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
                    // Gallery result for showcase: the content is copied to a local file, and that
                    // path becomes the showcase path before resizing, previewing and recording.
                    case 310:

                        final String showcaseImagePath = FileHelper.saveUriToTempFile(this, data.getData());
                        AppConstants.ImagePaths.selfProductShowcaseImagePath = showcaseImagePath;
                        showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = FileHelper.decodeRotatedBitmap(new File(showcaseImagePath), 600);
                                    FileHelper.saveBitmapToFile(bitmap, showcaseImagePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(context).load(showcaseImagePath).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.noimage).fitCenter().into(img_showcase);
                                    }
                                });

                                showcaseImages.clear();
                                showcaseImages.add(showcaseImagePath);
                                capture.setShowcaseImageArray(showcaseImages);
                                dismissProgressDialog();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivDeleteShowcase.setVisibility(View.VISIBLE);
                                        ivDeleteShowcase.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clearImage(img_showcase, showcaseImages);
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
                    // Camera result for branding: it reads and rewrites the file at the static
                    // branding path that prepareImageFile set before the camera opened.
                    case 311:

                        showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File file = new File(AppConstants.ImagePaths.selfProductBrandImagePath);
                                    Bitmap b2 = FileHelper.decodeRotatedBitmap(file, 600);
                                    FileHelper.saveBitmapToFile(b2, AppConstants.ImagePaths.selfProductBrandImagePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Uri uri = Uri.fromFile(new File(AppConstants.ImagePaths.selfProductBrandImagePath));
                                        Glide
                                                .with(context)
                                                .asDrawable()
                                                .load(uri.getPath())
                                                .placeholder(R.drawable.noimage)
                                                .fitCenter()
                                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                                .into(img_branding);
                                    }
                                });

                                // Replaces any earlier branding image; capture always gets a list
                                // with one path here.
                                brandingImages.clear();
                                brandingImages.add(AppConstants.ImagePaths.selfProductBrandImagePath);
                                capture.setBrandingImageArray(brandingImages);
                                dismissProgressDialog();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        ivDeleteBrand.setVisibility(View.VISIBLE);
                                        ivDeleteBrand.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clearImage(img_branding, brandingImages);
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
                    // Gallery result for branding: the picked image is copied locally and its path
                    // stored as the branding path, the same as the other two gallery branches.
                    case 312:
                        final String brandImagePath = FileHelper.saveUriToTempFile(this, data.getData());
                        AppConstants.ImagePaths.selfProductBrandImagePath = brandImagePath;
                        showProgressDialog(getString(R.string.progress_loading), getString(R.string.progress_processImage));

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = FileHelper.decodeRotatedBitmap(new File(brandImagePath), 600);
                                    FileHelper.saveBitmapToFile(bitmap, brandImagePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(context).load(brandImagePath).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.noimage).fitCenter().into(img_branding);
                                    }
                                });

                                brandingImages.clear();
                                brandingImages.add(brandImagePath);
                                capture.setBrandingImageArray(brandingImages);
                                dismissProgressDialog();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        ivDeleteBrand.setVisibility(View.VISIBLE);
                                        ivDeleteBrand.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                clearImage(img_branding, brandingImages);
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

        // The product picker signals a chosen product with AppConstants.cameraRequestCode as its
        // result code. Any other result, including back or cancel, finishes this screen, so it
        // cannot be used without a product.
        if (requestCode == 503) {
            if (resultCode == AppConstants.cameraRequestCode) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // A matching result without data, extras or the selectedproduct key leaves
                        // product unchanged and the screen open with empty product labels.
                        if (bundle.containsKey("selectedproduct")) {
                            product = bundle.getParcelable("selectedproduct");
                            populateProductDetails();
                        }
                    }
                }
            } else {
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind, and capture and the three
     * lists must exist before any picker or image result can arrive. The picker is opened last, so
     * retailerId and routeId are already read when they are passed on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_product_capture);
        context = this;
        activity = this;
        Bundle extras = getIntent().getExtras();
        capture = new SelfProductCapture();
        skuImages = new ArrayList<>();
        showcaseImages = new ArrayList<>();
        brandingImages = new ArrayList<>();

        ButterKnife.bind(this);
        // The case field accepts decimal input through DecimalInputFilter, which is why
        // submitCapture parses it as a double before truncating.
        edt_case.setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});
        toolbar.setTitle(getString(R.string.product_info));

        // Only a warning: the form still opens offline, and submitCapture re-checks the network.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonUtils.showSnackbar(rel_main, getString(R.string.network_retailer_add_self_product_error), 0);
        }
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        // getCurrentLocation depends on this being set before the user can press Next.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        setupToolbar(toolbar);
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
        // The counter shows the typed length over the configured limit. With 12 characters typed
        // it reads "12/" followed by the description_data_length value, and visibility follows
        // what setupLengthCounter reports.
        setupLengthCounter(edt_remarks, getResources().getInteger(R.integer.description_data_length), new TextLengthCallback() {
            @Override
            public void onVisibilityChanged(int visibility, int length) {
                tvCharCounter.setVisibility(visibility);
                tvCharCounter.setText(String.format("%s/" + getResources().getInteger(R.integer.description_data_length), String.valueOf(length)));
            }
        });
        MyResultReceiver resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        openProductPicker();
    }

    /**
     * The snap icon starts the branding capture flow: slot 3, camera code 311, gallery code 312.
     * Tapping the image opens the viewer only when a preview is showing; otherwise it hides the
     * delete icon.
     */
    @OnClick({R.id.img_branding, R.id.img_brandingSnap})
    public void onClickBrandingSnap(View v) {
        switch (v.getId()) {
            case R.id.img_brandingSnap:
                requestCameraPermissionAndCapture(3, 311, AppConstants.ImagePaths.selfProductBrandImagePath);
                break;
            case R.id.img_branding:
                if (img_branding.getDrawable() != null) {
                    openImageViewer(AppConstants.ImagePaths.selfProductBrandImagePath);
                } else ivDeleteBrand.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Showcase works the same way as branding: slot 2, camera code 309, gallery code 310. The
     * viewer opens only while a preview drawable is present.
     */
    @OnClick({R.id.img_showcase, R.id.img_showcaseSnap})
    public void onClickShowcaseSnap(View v) {
        switch (v.getId()) {
            case R.id.img_showcaseSnap:
                requestCameraPermissionAndCapture(2, 309, AppConstants.ImagePaths.selfProductShowcaseImagePath);
                break;
            case R.id.img_showcase:
                if (img_showcase.getDrawable() != null) {
                    openImageViewer(AppConstants.ImagePaths.selfProductShowcaseImagePath);
                } else ivDeleteShowcase.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * SKU works the same way: slot 1, camera code 307, gallery code 308. The viewer gets the
     * current static SKU path.
     */
    @OnClick({R.id.img_sku, R.id.img_skuSnap})
    public void onClickSkuSnap(View v) {
        switch (v.getId()) {
            case R.id.img_skuSnap:
                requestCameraPermissionAndCapture(1, 307, AppConstants.ImagePaths.selfProductSkuImagePath);
                break;
            case R.id.img_sku:
                if (img_sku.getDrawable() != null) {
                    openImageViewer(AppConstants.ImagePaths.selfProductSkuImagePath);
                } else ivDeleteSku.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

    }

    /**
     * Required by Reloadable; this screen has nothing to reload.
     */
    @Override
    public void refresh() {
    }

    /**
     * Prepares the file the camera will write into for slot imagePos (1 SKU, 2 showcase, 3
     * branding). The slot's previous file is deleted, then a new temp file is created and its path
     * stored in the matching static field. Returns null on IOException.
     */
    public final File prepareImageFile(int imagePos) {
        File file = null;
        try {

            if (imagePos == 1) {
                // Slot 1 checks with TextUtils.isEmpty, which also accepts null. Slots 2 and 3
                // call length() directly, so their static path fields must already be non-null
                // strings.
                if (!TextUtils.isEmpty(AppConstants.ImagePaths.selfProductSkuImagePath)) {
                    File oldFile = new File(AppConstants.ImagePaths.selfProductSkuImagePath);
                    if (oldFile.exists()) {
                        oldFile.delete();
                        String logMessage = "delete old file=" + AppConstants.ImagePaths.selfProductSkuImagePath;
                    }
                }

            } else if (imagePos == 2) {
                if (AppConstants.ImagePaths.selfProductShowcaseImagePath.length() != 0) {
                    File oldFile = new File(AppConstants.ImagePaths.selfProductShowcaseImagePath);
                    if (oldFile.exists()) {
                        oldFile.delete();
                        String logMessage = "delete old file=" + AppConstants.ImagePaths.selfProductShowcaseImagePath;
                    }
                }
            } else if (imagePos == 3) {
                if (AppConstants.ImagePaths.selfProductBrandImagePath.length() != 0) {
                    File oldFile = new File(AppConstants.ImagePaths.selfProductBrandImagePath);
                    if (oldFile.exists()) {
                        oldFile.delete();
                        String logMessage = "delete old file=" + AppConstants.ImagePaths.selfProductBrandImagePath;
                    }
                }
            }


            // File.createTempFile adds random characters between this prefix and the ".png"
            // suffix, so two captures in the same millisecond still get different names.
            String imageFileName = "Image_" + String.valueOf(System.currentTimeMillis());
            File docDir = new File(AppConstants.getStorageDir(SelfProductCaptureActivity.this, Environment.DIRECTORY_PICTURES));

            if (!docDir.exists()) {
                if (docDir.mkdirs()) {
                    String logMessage = "Successfully created the parent dir:"
                            + docDir.getName();
                } else {
                    String logMessage = "Failed to create the parent dir:"
                            + docDir.getName();
                }
            }
            // The old file is deleted before this runs, so if creation throws, the slot's static
            // path still names a file that no longer exists.
            file = File.createTempFile(imageFileName, ".png", docDir);
            if (imagePos == 1) {
                if (file != null) {
                    AppConstants.ImagePaths.selfProductSkuImagePath = file.getPath();
                }
            } else if (imagePos == 2) {
                if (file != null) {
                    AppConstants.ImagePaths.selfProductShowcaseImagePath = file.getPath();
                }
            } else if (imagePos == 3) {
                if (file != null) {
                    AppConstants.ImagePaths.selfProductBrandImagePath = file.getPath();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Tries sources in a fixed order: the application's cached last location, then the GPS
     * provider's last fix, then the network provider's. Returns null when none gives a location.
     */
    public final Location getCurrentLocation() {
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        // Each provider is consulted only when enabled and only while location is still null, so
        // the application's cached value always wins when present.
        if (locationManager != null) {
            location = ((MonefsmApp) context.getApplicationContext()).getLastKnownLocation();
            if (gps_enabled && location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }

            // The early return happens only when both fine and coarse location permissions are
            // missing; either one is enough to query the network provider.
            if (network_enabled && location == null) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return location;
                }
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        return location;
    }

    /**
     * The name is concatenated onto "", so a null name shows as the text "null". The variant fills
     * both the variant label and the SKU details field.
     */
    public final void populateProductDetails() {
        if (product != null) {
            tv_productName.setText("" + product.getName());
            tv_productVariantName.setText(product.getVariant());
            edt_skuDetails.setText(product.getVariant());
        }
    }

    /**
     * Opens the image viewer on a single image with id 1 at position 0. A null path still launches
     * it, but with an empty list.
     */
    public void openImageViewer(final String filePath) {
        ArrayList<LabelledValue> images = new ArrayList<>();

        if (filePath != null) {
            images.add(new LabelledValue(1, filePath));
        }
        if (context != null) {
            Intent intent1 = new Intent(context, ImageViewPagerActivity.class);
            intent1.putExtra("position", 0);
            intent1.putParcelableArrayListExtra("image", new ArrayList<>(images));
            context.startActivity(intent1);
        }
    }

    /**
     * Empties the list the caller passes in and clears the view; the image file on disk is not
     * deleted.
     */
    public void clearImage(ImageView imageView, ArrayList<String> filePath) {
        filePath.clear();
        imageView.setImageBitmap(null);
    }

    /**
     * Launched from onCreate with request 503. isfromcomplaint and fromScreen 2 go to
     * CategoryProductActivity, whose chosen product comes back through onActivityResult.
     */
    public final void openProductPicker() {
        Intent intent = new Intent(context, CategoryProductActivity.class);
        intent.putExtra("retailerId", retailerId);
        intent.putExtra("routeId", routeId);
        intent.putExtra("isfromcomplaint", true);
        intent.putExtra("fromScreen", 2);
        startActivityForResult(intent, 503);
    }

    /**
     * Offers camera, gallery or cancel. Both camera and gallery set the sync-pending flag before
     * leaving the app; cancel clears it, and the image branches of onActivityResult clear it after
     * processing.
     */
    public final void showImageSourceDialog(final int requestCode, String imagePathName, final File imageFile) {
        String logMessage = "imagePathName = " + imagePathName;
        final CharSequence[] items = {getString(R.string.lbl_take_photo), getString(R.string.lbl_choose_from_gallery), getString(R.string.label_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.photo_title));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    MonefsmApp.setSyncPending(true);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Wraps the prepared file in a FileProvider content URI under the packageName
                    // + ".provider" authority. Passed as EXTRA_OUTPUT, it makes the camera write
                    // the full image into imageFile.
                    Uri uri = FileProvider.getUriForFile(SelfProductCaptureActivity.this, AppConstants.packageName + ".provider", imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // On API 21 and below the URI is also placed in ClipData with a write grant,
                    // so the camera app is allowed to write to it.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        intent.setClipData(ClipData.newRawUri("", uri));
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // When no camera app can handle the intent, nothing is launched and the
                    // sync-pending flag stays set.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, requestCode);
                    }
                } else if (item == 1) {
                    MonefsmApp.setSyncPending(true);
                    // ACTION_PICK on external image media returns a content URI, which the gallery
                    // branches of onActivityResult copy to a local file.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    Intent chooser = Intent.createChooser(intent, getString(R.string.select_file));
                    // gallery results come back under the capture request code + 1
                    startActivityForResult(chooser, requestCode + 1);
                } else if (item == 2) {
                    MonefsmApp.setSyncPending(false);
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

}
