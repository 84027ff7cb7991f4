/*
 * Drives a form that adds a new melvero or edits a stored one, including photo capture and card
 * scanning. The record comes from fragment arguments, saved state or a local database lookup;
 * failing those, populateFields creates a blank one. On submit, valid fields and a fetched
 * location are copied onto the melvero by collectMelveroAndSave and stored locally off the main
 * thread by saveMelvero. Online, MainIntentService is then enqueued and reports to onResult, which
 * finishes the host activity; offline, the activity finishes after the local save. The fields
 * melveroId, melveroAppId, addUpdateError and serverRequestOk choose between the add and update
 * paths.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.load.engine.GlideException;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.AddUpdateMelveroActivity;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.adapter.CardScanDetailBottomSheetAdapter;
import com.mivavan.field_sales.dialogs.DistributorListDialogAddMelvero;
import com.mivavan.field_sales.httpmodel.DistributorInfo;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.database.CenteredDrawable;
import app.database.Reloadable;
import app.base.BaseLocationActivity;
import app.util2.RxBus;
import image.compress.ImageCompressor;
import app.dialog.CustomAlert;
import app.ui.dialog.DialogFragmentBase;
import app.ui2.LocationCallback;
import app.model.LabelledValue;
import e.c.a.permission.PermissionCallback;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.ContactExtractor;
import app.util.DateTimeUtils;
import app.util.DebouncedMenuItemListener;
import app.util.FileHelper;
import app.util.NetworkUtils;
import app.util.StringUtils;
import ui.textinput.SpacingItemDecoration;
import ui.textinput.TextInputHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This fragment allows a user to add a new melvero or update an existing one
 * It supports both manual entry as well business card scanning for quicker data entry
 */

public class AddUpdateMelveroFragment extends DialogFragmentBase implements Reloadable, ResultListener {
    private static final String TAG = AddUpdateMelveroFragment.class.getSimpleName();

    /**
     * Server id of the melvero being edited, read from arguments or saved state; 0 means the form
     * is adding a new record. Many branches use it to choose between add and update: the toolbar
     * title, the progress and toast texts, the scan menu, the distributor check in refresh, and
     * whether collectMelveroAndSave copies it onto the object.
     */
    private int melveroId;
    /**
     * List position handed in by the caller and returned unchanged in the result intent by
     * setResultAndFinish. It stays -1 when no position was supplied.
     */
    private int position = -1;
    /**
     * The record the form edits. It may come from arguments, saved state, the database or a
     * service result, and populateFields replaces a null value with a blank Melvero so later steps
     * can write to it.
     */
    private Melvero melvero;
    private AddUpdateMelveroViewHolder viewHolder;
    /**
     * Local database id of the melvero. With melveroId 0 and this nonzero, the record is loaded by
     * app id, and saveMelvero treats any nonzero value as an update rather than a new add.
     */
    private int melveroAppId;
    /**
     * Becomes true once a newly picked or captured profile image has been compressed, or when a
     * failed record still had an image pending. collectMelveroAndSave copies it onto the melvero,
     * and it survives recreation through saved state.
     */
    private boolean imageUploadRequired = false;
    private boolean serverRequestOk = true; //to check id request is processed from server
    /**
     * Set from arguments or saved state when reopening a record whose earlier add or update
     * failed. It turns on the event bus subscription, the stored error dialog, the app-id reload
     * path and the keeping of the app id when saving.
     */
    private boolean addUpdateError = false;
    private MenuItem scanDetailMenuItem;
    private MenuItem scanImageMenuItem;
    /**
     * Starts true and is cleared by showCapturedImage. openImageViewer uses it to pick the label
     * passed with the path to the viewer: 2 while true and 1 afterwards.
     */
    private boolean isLocalImage = true;

    /**
     * Distributors chosen for the melvero. The list is filled from the stored ids by
     * selectDistributorsByIds or replaced by the picker callback. onSubmitClick rejects an empty
     * list, and collectMelveroAndSave writes the ids onto the melvero.
     */
    private ArrayList<DistributorInfo> selectedDistributors= new ArrayList<>();
    /**
     * Holds the compression, save and event bus subscriptions so they can be disposed together in
     * onDestroyView.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Host context captured in onAttach and used for dialogs, adapters, the popup menu and service
     * intents.
     */
    private Context context;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Recognized texts from each scan, shown in the bottom sheet. The list is created empty in
     * onCreateView, and processScannedText appends the full text of every scan, so results
     * accumulate while the view lives.
     */
    private ArrayList<String> scannedTexts;
    /**
     * Target file for card scan images. launchCamera has the camera write into it, and the gallery
     * branch of onActivityResult saves the chosen image into it.
     */
    private File imageFile;

    /**
     * Path of the latest image file. createImageFile sets it, compression replaces it with the
     * compressed file, and showCapturedImage stores it on the melvero. It also decides which
     * gallery branch runs in onActivityResult and is kept in saved state.
     */
    private String imagePath = "";
    /**
     * Decoded card scan image passed to the text recognizer by scanBitmapText.
     */
    private Bitmap bitmap;

    /**
     * Last picker dialog created by showDistributorPicker. The selection callback dismisses it,
     * and the focus listener closes its options menu.
     */
    private DistributorListDialogAddMelvero distributorDialog;

    /**
     * Receives results from MainIntentService
     */
    private MyResultReceiver resultReceiver;

    /**
     * Restores the state saved by onSaveInstanceState, resolves which melvero to edit, sets the
     * toolbar title and fills the form. Saved values overwrite those read from arguments in
     * onCreate, and a missing melveroId defaults to 0, which means add.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState!=null) {
            melveroId = savedInstanceState.getInt("melveroId",0);
            if (savedInstanceState.containsKey("add_update_error")) {
                addUpdateError=savedInstanceState.getBoolean("add_update_error");
            }
            if (savedInstanceState.containsKey("melveroAppId")) {
                melveroAppId = savedInstanceState.getInt("melveroAppId");
            }
            if (savedInstanceState.containsKey("position")) {
                position = savedInstanceState.getInt("position");
            }
            if (savedInstanceState.containsKey("retailer_melvero_detail")) {
                melvero = savedInstanceState.getParcelable("retailer_melvero_detail");

            }

            if (savedInstanceState.containsKey("capture_image_path")) {
                // The path is restored so createImageFile can later delete an abandoned image file
                // and onSaveInstanceState can save it again.
                imagePath = savedInstanceState.getString("capture_image_path", ""); //NON-NLS
                String sanitizedImagePath = StringUtils.sanitize(imagePath);
                if (!sanitizedImagePath.equalsIgnoreCase("")) {
                }
            }
        }

        // Saved state or fragment arguments may already supply the melvero. Only when neither
        // does is it loaded from the database, by server id or else by local app id.
        if(melvero==null) {
            // Example: melveroId 12 with no error loads by the id column. Example: melveroId 0 and
            // melveroAppId 5 loads by the MelveroAppId column. With the error flag set, a nonzero
            // app id and a nonzero melveroId, both loads are skipped and the else branch reads the
            // record straight by app id.
            if (melveroId != 0 && !addUpdateError) {
                loadExistingMelvero(melveroId, "id");
            }
            if (melveroId == 0 && melveroAppId != 0) {
                loadExistingMelvero(melveroAppId, "MelveroAppId");
            }else if(addUpdateError && melveroAppId!=0) {//to get new melvero object
                melvero = MonefsmApp.getDataManager().getMelveroByAppId(melveroAppId);
            }
        }
        // On reopening a failed record, the stored server error is shown once in an alert, and
        // only if it is not blank after sanitizing.
        if(addUpdateError && melvero!=null){
            if(!StringUtils.sanitize(melvero.getMelveroAddUpdateErrorMessage()).equalsIgnoreCase("")) {
                showErrorDialog(context, context.getString(R.string.error_alert),
                        melvero.getMelveroAddUpdateErrorMessage());
            }
        }

        // The title changes only when hosted by AddUpdateMelveroActivity with an action bar:
        // melveroId 0 shows the add title, and any other value shows the update title.
        if(getActivity() instanceof AddUpdateMelveroActivity) {
            if(melveroId==0) {
                if(((AddUpdateMelveroActivity) getActivity()).getSupportActionBar() != null)
                     ((AddUpdateMelveroActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.add_melvero));
            }
            else {
                if(((AddUpdateMelveroActivity) getActivity()).getSupportActionBar() != null)
                    ((AddUpdateMelveroActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.update_melvero));
            }
        }

        // This must run after the melvero is resolved, because it creates a new empty Melvero
        // when none was found.
        populateFields();
        // This is read after populateFields because populateFields overwrites imageUploadRequired
        // whenever the melvero has an image; reading it here keeps the value saved before
        // recreation.
        if (savedInstanceState != null) {
            imageUploadRequired = savedInstanceState.getBoolean("image_upload_required", imageUploadRequired);
        }
    }

    /**
     * Instantiates the bottom sheet dialog to display the text recognized in the
     * captured image.
     */
    private void showBottomSheetScanList() {
        //Initialize the layout for bottom sheet from layout file
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_retailer, null);
        //Initialize the recycler view from the bottom sheet layout
        RecyclerView recyclerView = view.findViewById(R.id.rvbottom_sheet);
        //Set the layout manager of the recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //Add the space decorator to the recycler view to provide the spacing between the views
        recyclerView.addItemDecoration(new SpacingItemDecoration(context));

        //Method used to setup the bottom sheet behavior and the state events
        setupBottomSheet(view);

        //Set the adapter of the adapter through the CardScanDetailBottomSheetAdapter to display the scanned data in bottom sheet
        recyclerView.setAdapter(new CardScanDetailBottomSheetAdapter(context,scannedTexts));
        //Initialize the bottom sheet dialog
        bottomSheetDialog = new BottomSheetDialog(context);
        //Set the conntent view of the bottomSheetDialog to bottom sheet view
        bottomSheetDialog.setContentView(view);
        //Show the bottom sheet dialog
        bottomSheetDialog.show();

        // Once the dialog is shown, its design_bottom_sheet container, when present, is set to
        // expanded so the whole list is visible rather than a peeked part.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        //Initialize the DialogOnDismiss listener to remove the bottom sheet instance on dismiss
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog = null;

            }
        });
    }

    /**
     * Sets up the bottom sheet panel's behavior for initial size, minimum size, and the state
     * change events
     * @param view the bottom sheet view
     */
    private void setupBottomSheet(View view){
        //Initialize the BottomSheet behavior object by providing the view to bottomSheet
        bottomSheetBehavior = BottomSheetBehavior.from(viewHolder.bottomSheet);
        // The behavior controlled here belongs to the bottomSheet layout inside the form, not to
        // the dialog; only the peek height is taken from the inflated dialog view.
        bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
        //Setup the callback for the bottom sheet state changes
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // React to state change
                switch (newState) {
                    //When the bottom sheet is expanded, hide the bottom sheet layout
                    case BottomSheetBehavior.STATE_EXPANDED:
                        viewHolder.bottomSheet.setVisibility(View.INVISIBLE);
                        break;
                    //When the bottom sheet is collapsed, show the bottom sheet layout again
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        viewHolder.bottomSheet.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // React to dragging events
            }
        });
    }

    /**
     * Runs the on-device Latin text recognizer over the current bitmap, passing rotation 0 so the
     * pixels are read as they are. The work is asynchronous: on success processScannedText fills
     * the form, while a failure is only printed and the user gets no message.
     */
    private void scanBitmapText() {
        InputImage inputImage = InputImage.fromBitmap(bitmap,0);
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                .process(inputImage)
                .addOnSuccessListener(new OnSuccessListener<Text>() {
                    @Override
                    public void onSuccess(Text visionText) {
                        processScannedText(visionText);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });

    }
    /**
     * Fills form fields from the recognized text line by line. Each line is tested on its own for
     * a name, emails, phone numbers and a pin code, and a later match in the same scan overwrites
     * an earlier one in the name, mail and pin fields.
     */
    private void processScannedText(Text visionText) {
        //Set the block text as is and also store into textList separately
        String line = visionText.getText();
        // The whole text is stored before any check, so even a scan that yields no blocks adds an
        // entry to the bottom sheet list.
        scannedTexts.add(line);
        // The text is split on newlines so each line of the card is matched on its own.
        String[] blockList = line.split("\n");
        StringBuilder mailBuilder = new StringBuilder();
        StringBuilder phoneNum = new StringBuilder();
        // No text blocks at all means nothing was recognized, so the user is told and no field
        // changes.
        if(visionText.getTextBlocks().size() == 0) {
            CommonUtils.showSnackbar(viewHolder.rlMain, "Image Scan Fail",0);
        }else {
            boolean responseFlag = false;
            for (String block: blockList) {
                // A line matching the name pattern becomes the contact person; when several lines
                // match, the last one stays in the field.
                if(block.matches(ContactExtractor.NAME_REGEX)){
                    viewHolder.farEdtContactPerson.setText(block );
                    responseFlag = true;
                }
                List<String> emailList = ContactExtractor.extractEmails(block);
                // Every email found is written to the mail field in turn, so the last email on the
                // card is the one shown.
                for (String temp :emailList) {
                    mailBuilder.append(temp).append("\n");
                    viewHolder.farEdtMelveroMail.setText(temp.trim());
                    responseFlag = true;
                }
                String replaceString = block.replaceAll("\"[^0-9]\"","");
                List<String> phoneList = ContactExtractor.extractPhoneNumbers(replaceString);
                for (String format :phoneList) {
                    // Only digits are kept, and a number longer than 10 digits keeps its last 10.
                    // Example: 12-3456-789012 becomes 123456789012, which has twelve digits and is
                    // cut to 3456789012.
                    String tempPhone = format.replaceAll("[^0-9]","");
                    if(tempPhone.length()>10){
                        tempPhone = tempPhone.substring(tempPhone.length() - 10);
                    }
                    // Numbers are accumulated, so the field shows every number found so far in
                    // this scan, one per line, rather than only the last.
                    phoneNum.append(tempPhone).append("\n");
                    viewHolder.farEdtContactNumber.setText(phoneNum.toString());
                    responseFlag = true;

                }
                // A pin code is a line whose digits, taken together, form exactly six digits not
                // starting with 0. Example: PIN 560001 gives 560001 and matches, while Sector 4,
                // 560 001 gives 4560001, which has seven digits and does not.
                String pinString = block.replaceAll("[^0-9]","");
                if(pinString.matches("^[1-9][0-9]{5}$")) {
                    viewHolder.farEdtPincode.setText(pinString);
                    responseFlag = true;
                }
            }
            // responseFlag stays false when no line filled any field, and the user is then told
            // that nothing matched.
            if (!responseFlag){
                CommonUtils.showSnackbar(viewHolder.rlMain, "Image Scan Fail or No data match",0);
            }
        }
    }

    /**
     * Method hooks up the phone scan and image scan options into the corresponding menu items, and
     * sets their OnMenuItemClick listeners
     * @param menu The menu in which the options are to be shown
     * @param inflater The menu inflater to show the menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() instanceof AddUpdateMelveroActivity) {
            // The scan menu is offered only for a new melvero, and only when card scanning is
            // enabled in preferences. The existing menu is replaced by the scan menu.
            if(AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref","isScanCardEnabled")
                    && melveroId==0) {
                    menu.clear();
                    inflater.inflate(R.menu.menu_card_scan, menu);

                    scanDetailMenuItem = menu.findItem(R.id.scan_detail);
                    scanDetailMenuItem.setOnMenuItemClickListener(new DebouncedMenuItemListener() {
                        @Override
                        public boolean onDebouncedMenuItemClick(MenuItem item) {
                            //Nothing scanned yet
                            if (scannedTexts.isEmpty() && !scannedTexts.equals("")) {
                                CommonUtils.showSnackbar(viewHolder.rlMain, "No Data to display", 0); //NON-NLS
                                return false;
                            }

                            // displayScanSheet must run first: it makes the in-form sheet visible
                            // and, through setupBottomSheet, assigns bottomSheetBehavior, which
                            // the next line then expands.
                            displayScanSheet();
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            return true;
                        }
                    });

                    scanImageMenuItem = menu.findItem(R.id.scan_image);
                    scanImageMenuItem.setOnMenuItemClickListener(new DebouncedMenuItemListener() {
                        @Override
                        public boolean onDebouncedMenuItemClick(MenuItem item) {
                            // The popup is anchored to the toolbar view carrying the scan_image
                            // id, looked up in the activity because the menu item itself is not a
                            // view.
                            View view = getActivity().findViewById(R.id.scan_image);
                            showScanImagePopup(view);

                            return true;
                        }
                    });
              }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Offers the two card scan sources. The popup items reuse the rbYesterday and rbToday ids only
     * as item ids: the first launches the camera with request 104 and the second the gallery
     * picker with request 103, both handled in onActivityResult.
     */
    private void showScanImagePopup(View v) {
        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenu().add(Menu.FLAG_APPEND_TO_GROUP,R.id.rbYesterday,1,context.getString(R.string.lbl_take_photo));
        popup.getMenu().add(Menu.FLAG_APPEND_TO_GROUP,R.id.rbToday,2, context.getString(R.string.lbl_choose_from_gallery));
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.rbYesterday:
                        launchCamera();
                        break;
                    case R.id.rbToday:
                        launchGalleryPicker();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The context is kept in a field because later callbacks, such as scan results and popup
        // clicks, use it without calling getActivity.
        context = ctx;
    }

    /**
     * Shows a cancelable alert with a single OK button that just closes it; it is used for the
     * stored add or update error.
     */
    private void showErrorDialog(final Context context, String title, String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = alertDialogBuilder.create();
        alert11.show();
    }

    /**
     * Progress is shown only when hosted by AddUpdateMelveroActivity. melveroId 0 selects the add
     * message, and any other value the edit message.
     */
    private void showProgressDialog() {
        if (getActivity() instanceof AddUpdateMelveroActivity) {
            if (melveroId == 0) {
                ((AddUpdateMelveroActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading),
                        getString(R.string.progress_addstockist));
            } else {
                ((AddUpdateMelveroActivity) getActivity()).showProgressDialog(getString(R.string.progress_loading),
                        getString(R.string.progress_editstockist));
            }
        }
    }

    /**
     * Holds the form views bound by ButterKnife in its constructor and routes clicks back to the
     * fragment. As an inner class, its handlers read fragment fields such as melvero, melveroId
     * and selectedDistributors directly.
     */
    public class AddUpdateMelveroViewHolder {
        @BindView(R.id.main_card_view)
        RelativeLayout rlMain;
        @BindView(R.id.far_iv_profile_picture)
        ImageView farIVProfilePicture;
        @BindView(R.id.btn_iv_delete_image)
        AppCompatImageView ivDeleteImage;
        @BindView(R.id.melvero_name_layout)
        TextInputLayout tilMelveroName;
        @BindView(R.id.email_address_layout)
        TextInputLayout tilEmail;
        @BindView(R.id.contact_person_layout)
        TextInputLayout tilContectPerson;
        @BindView(R.id.contact_number_layout)
        TextInputLayout tilContactNumber;
        @BindView(R.id.melvero_code_layout)
        TextInputLayout tilMelveroCode;
        @BindView(R.id.address_layout)
        TextInputLayout tilAddressLine1;
        @BindView(R.id.gst_number_layout)
        TextInputLayout tilPinCode;
        @BindView(R.id.txt_distributors)
        TextInputEditText txtDistributor;
        @BindView(R.id.distributer_list_layout)
        TextInputLayout tilDistributerList;
        @BindView(R.id.far_edt_stockistname)
        TextInputEditText farEdtMelveroName;
        @BindView(R.id.far_edt_stockistmail)
        TextInputEditText farEdtMelveroMail;
        @BindView(R.id.far_edt_contact_person)
        TextInputEditText farEdtContactPerson;
        @BindView(R.id.far_edt_contact_number)
        TextInputEditText farEdtContactNumber;
        @BindView(R.id.far_edt_melvero_code)
        TextInputEditText farEdtMelveroCode;
        @BindView(R.id.far_edt_addressline1)
        TextInputEditText farEdtAddressLine1;
        @BindView(R.id.far_edt_pincode)
        TextInputEditText farEdtPincode;
        @BindView(R.id.far_btn_send_request)
        Button farBtnSendRequest;
        @BindView(R.id.bottomSheet)
        LinearLayout bottomSheet;
        @BindView(R.id.retailer_detail_progress)
        ProgressBar progressBar;

        AddUpdateMelveroViewHolder(View root) {
            ButterKnife.bind(this,root);
            farBtnSendRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submitting needs a network connection unless offline melvero creation is
                    // enabled in preferences.
                    if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOfflineMelveroEnabled") || NetworkUtils.isNetworkAvailable(getActivity())) {
                        onSubmitClick();
                    } else {
                        // Without network, the snackbar text names the action that needs it: add
                        // when melveroId is 0, update otherwise.
                        if (melveroId == 0) {
                            CommonUtils.showSnackbar(rlMain, getOuterFragment().getString(R.string.internet_required_for_msg,getOuterFragment().getString(R.string.add_melvero)),0);
                        } else {
                            CommonUtils.showSnackbar(rlMain, getOuterFragment().getString(R.string.internet_required_for_msg,getOuterFragment().getString(R.string.update_melvero)),0);
                        }
                    }
                }
            });
        }

        @OnClick(R.id.far_iv_profile_picture)
        void onClickProfilePicture() {
            // When the melvero already has an image, tapping the picture opens the viewer.
            // Otherwise camera permission is requested and the photo chooser is shown.
            String sanitizedImage = StringUtils.sanitize(melvero.getImage());
            if(!sanitizedImage.equalsIgnoreCase("")) {
                openImageViewer(melvero.getImage());
            }else {
                requestCameraPermission();
            }
        }

        /**
         * Gives the inner class an explicit reference to the fragment so it can call getString for
         * snackbar texts.
         */
        AddUpdateMelveroFragment getOuterFragment() {
            return AddUpdateMelveroFragment.this;
        }

        /**
         * Tapping the distributor field opens the picker, and refresh also triggers this through
         * performClick on a distributor error.
         */
        @OnClick(R.id.txt_distributors)
        void onClickDistributors() {
            showDistributorPicker();
        }
    }

    /**
     * Returns to the caller with RESULT_OK, the list position and the sync flag, plus one id: the
     * server id when set, else the app id when set, else neither. Example: server id 0 and app id
     * 7 put melveroAppId 7 in the intent. Nothing is set or finished once the fragment is
     * detached.
     */
    private void setResultAndFinish(boolean isSync,int position) {

        Intent intent = new Intent();
        intent.putExtra("position",position);
        intent.putExtra("isSync", isSync);
        if(melvero.getMelveroServerId()!=0) {
            intent.putExtra("melveroId",melvero.getMelveroServerId());
        }else if(melvero.getMelveroAppId()!=0) {
            intent.putExtra("melveroAppId",melvero.getMelveroAppId());
        }
        if(getActivity()!=null) {
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }
    }

    /**
     * Joins the non-empty distributor names with the system line separator and shows them in the
     * distributor field with a required-mark hint. When no name is non-empty, the field is left as
     * it was, so any earlier text stays visible.
     */
    private void showDistributorNames(ArrayList<DistributorInfo> selectedDistributors) {
        StringBuilder distributorName = new StringBuilder();
        for (DistributorInfo temp:selectedDistributors) {
            if(!temp.getDistributorName().isEmpty()) {
                distributorName.append(temp.getDistributorName());
                distributorName.append(System.getProperty("line.separator")); //NON-NLS
            }
        }
        if (!TextUtils.isEmpty(distributorName.toString().trim()) ) {
            viewHolder.tilDistributerList.setHint(CommonUtils.fromHtml(getString(R.string.choose_distributor) +" <font color = '#e59304'>*</font>"));
            viewHolder.txtDistributor.setText(distributorName.toString().trim());
        }
    }

    /**
     * Starts the camera for card scanning. createImageFile makes a new timestamped file, deleting
     * the previous unused one, and the camera writes into it through a FileProvider URI under the
     * app's provider authority. Nothing happens when no camera activity can handle the intent.
     */
    private void launchCamera() {
        MonefsmApp.setSyncPending(true);
        imageFile = createImageFile();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            Uri photoURI = FileProvider.getUriForFile(getActivity(), AppConstants.packageName + ".provider", imageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // On API 21 and below, the URI is also placed in ClipData with a write grant so the
            // grant reaches the camera app. The read grant is added on every version.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                // Request code 104 sends the result to the camera branch of onActivityResult,
                // which decodes imageFile and scans it.
                startActivityForResult(takePictureIntent, 104);
            }
        }
    }

    /**
     * This method Launches the gallery picker to pick an image from the device gallery
     */
    private void launchGalleryPicker() {
        // imageFile is prepared before picking because the gallery branch of onActivityResult
        // saves the chosen image into it; the pick result returns with request code 103.
        imageFile = FileHelper.getOrCreateImageFile(imageFile);
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 103);

    }

    /**
     * This method show the selected photo in the ImageVIew
     */
    private void showCapturedImage() {
        // The picture is shown and the path is stored on the melvero only while a dialog can be
        // shown.
        if (!canShowDialog()) {
            return;
        }
        // The full-size file at imagePath is decoded for display, and focus is requested for the
        // picture so its scroll parent brings it into view.
        viewHolder.farIVProfilePicture.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        viewHolder.farIVProfilePicture.getParent().requestChildFocus(viewHolder.farIVProfilePicture,viewHolder.farIVProfilePicture);
        if(melvero==null)
            melvero = new Melvero();
        // Storing the path on the melvero here means the new image is saved with it. isLocalImage
        // is cleared, which changes the label openImageViewer uses.
        melvero.setImage(imagePath);
        isLocalImage = false;

        viewHolder.ivDeleteImage.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the profile photo chooser. The camera choice uses requestCode and the gallery choice
     * requestCode plus one, so the 301 passed by showImageChooser gives 301 for camera and 302 for
     * gallery.
     */
    private void showImageOptions(final File imageFile, final int requestCode,final String path) {
        final CharSequence[] items = {getString(R.string.lbl_take_photo),
                getString(R.string.lbl_choose_from_gallery),getString(R.string.label_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.photo_title));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    // The sync-pending flag is raised before leaving for the camera or gallery and
                    // lowered again in the 301 and 302 branches of onActivityResult.
                    MonefsmApp.setSyncPending(true);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // The camera writes straight into imageFile, whose path createImageFile
                        // already stored in imagePath, so the 301 branch compresses that same
                        // path.
                        Uri photoURI = FileProvider.getUriForFile(getActivity(), AppConstants.packageName + ".provider", imageFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null ) {
                            startActivityForResult(takePictureIntent, requestCode);
                        }
                    }
                } else if (item == 1) {
                    MonefsmApp.setSyncPending(true);
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                    pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");

                    // The gallery intent goes through a chooser and returns with requestCode plus
                    // one.
                    startActivityForResult(Intent.createChooser(pickPhoto, getString(R.string.select_file)), requestCode+1);
                } else if (item == 2) {
                    dialog.dismiss();

                }
            }
        });

        builder.show();
    }



    /**
     * Enqueues MainIntentService with job id 3001 to send the melvero to the server. The result
     * receiver travels in the intent so the service can report back to onResult, where code 145
     * carries the outcome.
     */
    private void startMelveroService() {
        Intent intent = new Intent(this.context, MainIntentService.class);
        intent.putExtra("ADD_UPDATE_MELVERO-RECEIVER", resultReceiver);
        intent.putExtra(AppConstants.actionAddUpdateMelvero, AppConstants.actionAddUpdateMelvero);
        intent.putExtra("melvero_detail", melvero);
        MainIntentService.enqueueMainWork(context, intent, 3001);
    }

    /**
     * Compresses the profile image taken with the camera and shows it once done.
     *
     * @see #showCapturedImage()
     */
    private void compressAndRefreshProfileImage() {
        // Resize and rotation are enabled for camera photos, unlike the gallery branch in
        // onActivityResult, which disables both.
        ImageCompressor compressor = new ImageCompressor(getActivity());
        compressor.setResizeEnabled(true);
        compressor.setRotateEnabled(true);
        final Disposable temp = compressor.compress(new File(imagePath))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription s) {
                        // The spinner is shown when the compression subscribes and hidden again in
                        // both result paths below.
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {

                        if (!canShowDialog()) {
                            return;
                        }
                        viewHolder.progressBar.setVisibility(View.GONE);
                        // The compressed file replaces the original path and is marked for upload;
                        // showCapturedImage then displays it and stores it on the melvero.
                        imagePath = file.getAbsolutePath();
                        imageUploadRequired = true;
                        showCapturedImage();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        if (!canShowDialog()) {
                            return;
                        }
                        viewHolder.progressBar.setVisibility(View.GONE);
                        throwable.printStackTrace();
                        // On failure, the add-image placeholder is shown and imagePath is left
                        // pointing at the uncompressed file.
                        viewHolder.farIVProfilePicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
                    }
                });
        // Added to disposables so onDestroyView cancels a compression still running when the view
        // goes away.
        disposables.add(temp);
    }


    //to check email is valid or not
    private boolean isEmailValid(CharSequence email) {
        // The whole text must match Android's built-in email pattern, and a partial match fails.
        // Callers skip this check for empty text, so email is optional.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches(); }

    /**
     * Shows a progress dialog and requests the user's location. Once the location is received,
     * {@link #collectMelveroAndSave(Location)} fills in the melvero and saves it.
     */
    private void fetchLocationAndSave() {
        // Without a host activity there is nothing to request a location from, so submitting does
        // nothing.
        if (getActivity() == null) {
            return;
        }

        showProgressDialog();

        ((AddUpdateMelveroActivity) getActivity()).requestLocation(true, true, new LocationCallback() {
            @Override
            public void clear() {

            }

            @Override
            public void showError(String message) {
                if (getActivity() != null) {
                    ((AddUpdateMelveroActivity) getActivity()).dismissProgressDialog();
                }
            }

            @Override
            public void showLocation(Location location) {
                // Progress is shown again because other callbacks may have dismissed it. It stays
                // up during the save until saveMelvero fails or the screen finishes.
                showProgressDialog();
                collectMelveroAndSave(location);
            }

            @Override
            public void hideLoading() {
                if (getActivity() != null) {
                    ((AddUpdateMelveroActivity) getActivity()).dismissProgressDialog();
                }
            }

            @Override
            public void showMessage(String error) {
                ((AddUpdateMelveroActivity) getActivity()).dismissProgressDialog();
            }

            @Override
            public void dismissDialog() {
            }

            @Override
            public void setAccuracy(float accuracy) {
                if (getActivity() != null) {
                    ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                    ((BaseLocationActivity) getActivity()).showJointVisitDialog(getString(R.string.error_alert),getString(R.string.high_accuracy_location_not_available));
                }
            }

            @Override
            public void showConfirmDialog(View.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
                if (getActivity() != null) {
                    ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                    ((BaseLocationActivity) getActivity()).showSettingsDialog(getString(R.string.mock_location_enabled), getString(R.string.please_disable_mock_location));
                }
            }
        },false,true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (addUpdateError) {
            setHasOptionsMenu(true);
        }

        // Arguments use the same keys as saved state, and onActivityCreated later overwrites these
        // values from saved state when the fragment is recreated.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            melveroId = getArguments().getInt("melveroId",0);
            if (bundle.containsKey("add_update_error")) {
                addUpdateError = bundle.getBoolean("add_update_error");
            }
            if (bundle.containsKey("melveroAppId")) {
                melveroAppId = bundle.getInt("melveroAppId");
            }
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
            if (bundle.containsKey("retailer_melvero_detail")) {
                melvero = bundle.getParcelable("retailer_melvero_detail");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The options menu is enabled for every instance so onCreateOptionsMenu can add the scan
        // menu.
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_add_update_melvero, container, false);
        // The view holder binds the views and installs the submit listener. It must exist before
        // onActivityCreated calls populateFields.
        viewHolder = new AddUpdateMelveroViewHolder(root);
        // The scan list is recreated with the view, so earlier scans are not kept across view
        // recreation.
        scannedTexts = new ArrayList<>();
        //Initialize the resultReceiver
        resultReceiver = new MyResultReceiver(new Handler());
        //Set the resultReceiver's listener to be this fragment so the service results come back here
        resultReceiver.setListener(this);

        // Only a reopened failed record listens on the event bus for a melvero that has already
        // synced.
        if (addUpdateError) {
            subscribeToEventBus();
        }

        final String distributorName = getString(R.string.choose_distributor);
        // Focusing the distributor field opens the picker, and losing focus closes the picker's
        // options menu.
        TextInputHelper.setupRequiredHintWithFocus(distributorName, viewHolder.tilDistributerList, viewHolder.txtDistributor, new TextInputHelper.FocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDistributorPicker();
                } else {
                    distributorDialog.closeOptionsMenu();
                }

            }
        });

        // Each field gets a maximum length for its counter. The address and name fields take
        // theirs from resources, and the contact number gets 10, matching the 10-digit check on
        // submit.
        attachCounter(viewHolder.tilAddressLine1, viewHolder.farEdtAddressLine1, getResources().getInteger(R.integer.description_data_length));
        attachCounter(viewHolder.tilMelveroName, viewHolder.farEdtMelveroName, getResources().getInteger(R.integer.name_data_length));
        attachCounter(viewHolder.tilContectPerson, viewHolder.farEdtContactPerson, getResources().getInteger(R.integer.name_data_length));
        attachCounter(viewHolder.tilContactNumber, viewHolder.farEdtContactNumber, 10);
        attachCounter(viewHolder.tilEmail, viewHolder.farEdtMelveroMail ,100);
        attachCounter(viewHolder.tilMelveroCode,viewHolder.farEdtMelveroCode,100);

        // The melvero code field is shown only when sync is enabled.
        if(isSyncEnabled()) {
            viewHolder.tilMelveroCode.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tilMelveroCode.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels compression, save and bus subscriptions so their callbacks do not touch views
        // that no longer exist.
        cancelDisposables();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Disposes every subscription at once; a failure while disposing is printed and otherwise
     * ignored.
     */
    void cancelDisposables() {
        try {
            if (disposables != null && !disposables.isDisposed()) {
                disposables.dispose();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides progress bar.
     * Handles the response from MainIntentService and displays the result.
     *
     * @param resultCode intentService result code
     * @param resultData intentService result data
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Only result code 145, the melvero service result, is handled. An errorCode of 0 means
        // success.
        if (resultCode == 145) {
            int errorCode = resultData.getInt("errorCode");
            dismissProgress();
            if (errorCode != 0) {
                String message;
                // The server message arrives under the techincallIssue key. When it is absent the
                // message is empty, and a generic unable-to-upload text is shown instead.
                if (resultData.containsKey("techincallIssue")) {
                    message = resultData.getString("techincallIssue");
                } else {
                    message = "";
                }
                if (resultData.containsKey("retailer_melvero_detail")) {
                    // The service may send back its copy of the melvero, which replaces the local
                    // object so a retry uses it.
                    melvero = resultData.getParcelable("retailer_melvero_detail");
                }
                if (getActivity() instanceof AddUpdateMelveroActivity) {
                    if (melveroId == 0) {
                        // serverRequestOk is cleared only for a failed add. This changes how the
                        // next save of the same melvero is made in saveMelvero.
                        serverRequestOk=false;
                        DialogFragmentBase.showAlert(getActivity(), getString(R.string.error_alert),
                                StringUtils.sanitize(message).equalsIgnoreCase("")?
                                        getString(R.string.unable_to_upload,getString(R.string.add),getString(R.string.retailerdetails_lable_melvero))
                                        :message);
                    } else {
                        DialogFragmentBase.showAlert(getActivity(), getString(R.string.error_alert),
                                StringUtils.sanitize(message).equalsIgnoreCase("") ?
                                        getString(R.string.unable_to_upload,getString(R.string.update),getString(R.string.retailerdetails_lable_melvero))
                                        : message);
                    }
                }
            } else {
                // On success, a nonzero server id from the service is stored, so
                // setResultAndFinish returns melveroId instead of melveroAppId.
                if (resultData.containsKey("melveroId")) {
                    int serverId = resultData.getInt("melveroId");
                    if(serverId!=0) {
                        melvero.setMelveroServerId(serverId);
                    }
                }
                if (!canShowDialog()) {
                    return;
                }
                if(getActivity() != null) {
                    // Finishes with isSync true and shows the added or updated toast.
                    showSuccessAndFinish(true, true);
                }
            }
        }
    }

    /**
     * Finishes with the current position before the base handling.
     */
    @Override
    public boolean isDismissible() {
        // Finishes the activity with isSync false and no toast, passing the stored position, and
        // then returns the base result.
        showSuccessAndFinish(false, false);
        return super.isDismissible();
    }

    /**
     * The event bus is subscribed only when reopening a record that failed to sync. If the bus
     * emits a melvero that matches this one on app id, server id and contact, case-insensitively,
     * the user is told it has already synced and the screen then closes.
     */
    Observer<Object> eventBusObserver = new Observer<Object>() {
        @Override
        public void onNext(Object o) {
            if (o instanceof Melvero) {
                Melvero temp = (Melvero)o;
                if(melvero != null &&
                        melvero.getMelveroAppId()== temp.getMelveroAppId() &&
                        melvero.getMelveroServerId()== temp.getMelveroServerId() &&
                        StringUtils.sanitize(melvero.getContact()).equalsIgnoreCase(StringUtils.sanitize(temp.getContact()))) {
                    showConfirmationDialog(getString(R.string.error_alert),getString(R.string.melvero_already_sync));
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // disposables is created again if it was cleared. The subscription is then added so it
            // is disposed with the rest.
            if (disposables == null) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            disposables.add(d);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    public void subscribeToEventBus() {
        RxBus.getInstance().getPublishSubject()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // Executes the emission of the items on threadpool
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) // Perform the onNext, onError and onComplete on the MainThread
                .subscribe(eventBusObserver);
    }

    /**
     * Shows a non-cancelable alert with only the OK button, and confirming finishes with isSync
     * true and position -1. The cancel text is set, but the negative button is hidden.
     */
    public void showConfirmationDialog(String title, String message) {
        CustomAlert.AlertBuilder alertBuilder = new CustomAlert.AlertBuilder();
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setShowPositive(true);
        alertBuilder.setShowNegative(false);
        alertBuilder.setPositiveText(getString(R.string.settings_btn_ok));
        alertBuilder.setNegativeText(getString(R.string.label_cancel));
        alertBuilder.setCancelable(false);
        alertBuilder.setListener(new CustomAlert.AlertActionListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        setResultAndFinish(true,-1);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
        alertBuilder.build().show(getActivity(), true);
    }
    /**
     * Setup text watchers on the following text input fields - Melvero Name, Email Address,
     * Contact Person, Contact Number, Address, Pin Code and Distributors.
     * This method ensures that the text input layout doesn't show the error message if data is modified again.
     */
    void setupTextWatchers() {
        // A one-element array lets the anonymous address watcher replace the drawable while the
        // captured variable stays final.
        final CenteredDrawable[] custom = new CenteredDrawable[1];
        // One check icon instance is shared, and the address watcher wraps it in a new
        // CenteredDrawable each time the text becomes valid.
        final Drawable checkIcon = getResources().getDrawable(R.drawable.ic_check);

        viewHolder.farEdtMelveroName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final int sdk = Build.VERSION.SDK_INT;
                // A name shorter than 2 trimmed characters gets a red underline and a close icon.
                // A longer one gets a blue underline and a check icon, and its error is removed.
                if (s.toString().trim().length() < 2) {
                    viewHolder.farEdtMelveroName.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.form_underline_red),
                            PorterDuff.Mode.SRC_ATOP);
                    // Relative compound drawables exist from API 17, so older devices get only the
                    // underline colour change.
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtMelveroName.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else {
                    viewHolder.farEdtMelveroName.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.text_number_blue),
                            PorterDuff.Mode.SRC_ATOP);
                    viewHolder.tilMelveroName.setErrorEnabled(false);
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtMelveroName.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });

        viewHolder.farEdtMelveroMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                final int sdk = Build.VERSION.SDK_INT;
                // An empty email is allowed. A non-empty invalid address turns red with a close
                // icon, empty text clears the error and icons, and a valid address gets the check
                // icon.
                if (s.toString().trim().length() > 0 && !isEmailValid(s)) {
                    viewHolder.farEdtMelveroMail.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.form_underline_red),
                            PorterDuff.Mode.SRC_ATOP);

                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtMelveroMail.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_close), null);
                    }

                } else if (s.toString().trim().length() == 0) {
                    viewHolder.tilEmail.setErrorEnabled(false);
                    viewHolder.farEdtMelveroMail.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.text_number_blue),
                            PorterDuff.Mode.SRC_ATOP);

                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtMelveroMail.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                0, 0, 0);
                    }

                } else {
                    viewHolder.farEdtMelveroMail.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.text_number_blue),
                            PorterDuff.Mode.SRC_ATOP);
                    viewHolder.tilEmail.setErrorEnabled(false);
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtMelveroMail.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_check), null);
                    }

                }

            }
        });

        viewHolder.farEdtContactPerson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                final int sdk = Build.VERSION.SDK_INT;
                // The contact person follows the same 2-character rule as the name.
                if (s.toString().trim().length() < 2) {
                    viewHolder.farEdtContactPerson.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.form_underline_red),
                            PorterDuff.Mode.SRC_ATOP);

                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtContactPerson.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else {
                    viewHolder.farEdtContactPerson.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.text_number_blue),
                            PorterDuff.Mode.SRC_ATOP);
                    viewHolder.tilContectPerson.setErrorEnabled(false);
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtContactPerson.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });

        viewHolder.farEdtContactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                final int sdk = Build.VERSION.SDK_INT;
                // The contact number needs at least 10 trimmed characters to leave the red state.
                if (s.toString().trim().length() < 10) {
                    viewHolder.farEdtContactNumber.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.form_underline_red),
                            PorterDuff.Mode.SRC_ATOP);

                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtContactNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else {
                    viewHolder.farEdtContactNumber.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.text_number_blue),
                            PorterDuff.Mode.SRC_ATOP);
                    viewHolder.tilContactNumber.setErrorEnabled(false);
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtContactNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });

        viewHolder.farEdtAddressLine1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The address becomes valid at 5 trimmed characters.
                if (s.toString().trim().length() < 5) {
                    viewHolder.farEdtAddressLine1.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.form_underline_red),
                            PorterDuff.Mode.SRC_ATOP);
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtAddressLine1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else {

                    // setCompoundDrawables draws only drawables whose bounds are already set, so
                    // both the icon and its CenteredDrawable wrapper get the intrinsic size first.
                    custom[0] = new CenteredDrawable(checkIcon);
                    checkIcon.setBounds(0, 0, checkIcon.getIntrinsicWidth(), checkIcon
                            .getIntrinsicHeight());
                    custom[0].setBounds(0, 0, checkIcon.getIntrinsicWidth(), checkIcon
                            .getIntrinsicHeight());
                    viewHolder.farEdtAddressLine1.setCompoundDrawables(null,
                            null, custom[0], null);
                    viewHolder.farEdtAddressLine1.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.text_number_blue),
                            PorterDuff.Mode.SRC_ATOP);
                    viewHolder.tilAddressLine1.setErrorEnabled(false);
                }
            }
        });


        viewHolder.farEdtPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                final int sdk = Build.VERSION.SDK_INT;
                // The pin code becomes valid at 6 trimmed characters.
                if (s.toString().trim().length() < 6) {
                    viewHolder.farEdtPincode.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.form_underline_red),
                            PorterDuff.Mode.SRC_ATOP);
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtPincode.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_close), null);
                    }
                } else {
                    viewHolder.farEdtPincode.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.text_number_blue),
                            PorterDuff.Mode.SRC_ATOP);
                    viewHolder.tilPinCode.setErrorEnabled(false);
                    if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        viewHolder.farEdtPincode.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                null, getResources().getDrawable(R.drawable.ic_check), null);
                    }
                }
            }
        });

        viewHolder.txtDistributor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any distributor text clears the distributor error set by refresh.
                if (s.toString().trim().length() != 0) {
                    viewHolder.txtDistributor.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.form_underline_red),
                            PorterDuff.Mode.SRC_ATOP);
                    viewHolder.tilDistributerList.setErrorEnabled(false);
                } else {
                    viewHolder.txtDistributor.getBackground().mutate().setColorFilter(
                            getResources().getColor(R.color.text_number_blue),
                            PorterDuff.Mode.SRC_ATOP);
                }

            }
        });

    }

    /**
     * Fetches locally saved Melvero data
     *
     * @param id Search by this id of melvero
     * @param queryBy Search By some column type
     */
    private void loadExistingMelvero(int id, String queryBy) {
        // queryBy names the column searched. Callers pass id for the server id and MelveroAppId
        // for the local id.
        ArrayList<Melvero> melveroList = MonefsmApp.getDataManager().getStockistsBy(id, queryBy);
        if (melveroList != null && !melveroList.isEmpty()) {
            Melvero editMelvero = null;
            boolean isMelveroFound = false;
            // The first entry with a nonzero app id wins and stops the loop. Entries without one
            // only overwrite the fallback, so the last of them is kept. Example: [A app 0, B app
            // 0] falls back to B, while [A app 0, C app 3] picks C.
            for (int i = 0; i < melveroList.size(); i++) {
                if (melveroList.get(i).getMelveroAppId() != 0) {
                    //melvero found with a local appId
                    melvero = melveroList.get(i);
                    isMelveroFound = true;
                    break;
                } else {
                    //Local appId not found, keep this one as fallback
                    editMelvero = melveroList.get(i);
                }
            }

            // The fallback is used only if no earlier load has already set melvero.
            if (!isMelveroFound && melvero == null && editMelvero != null) {
                melvero = editMelvero;
            }
        }
    }

    /**
     * Copies the melvero into the form, selects its stored distributors and loads its image, then
     * sets the required hints and text watchers. When there is no melvero, a blank one is created
     * for later steps to fill.
     */
    private void populateFields() {
        if (melvero != null) {
            viewHolder.farEdtMelveroName.setText(StringUtils.sanitize(melvero.getName()));
            viewHolder.farEdtMelveroMail.setText(StringUtils.sanitize(melvero.getMail()));
            viewHolder.farEdtContactPerson.setText(StringUtils.sanitize(melvero.getContactPerson()));
            viewHolder.farEdtContactNumber.setText(StringUtils.sanitize(melvero.getContact()));
            viewHolder.farEdtMelveroCode.setText(StringUtils.sanitize(melvero.getMelveroCode()));
            StringBuilder address = new StringBuilder();
            String addr = StringUtils.sanitize(melvero.getAddressLine1());
            String addr2 = StringUtils.sanitize(melvero.getAddressLine2());
            if(!addr.equalsIgnoreCase("")) {
                address.append(addr);
            }
            if(!addr2.equalsIgnoreCase("")) {
                address.append("\n").append(addr2);
            }
            viewHolder.farEdtAddressLine1.setText(address.toString());
            // Both address lines are merged into the single address field above with a newline
            // between them. Line 2 is then cleared so it is not saved twice when
            // collectMelveroAndSave writes the merged text back as line 1.
            melvero.setAddressLine2("");
            viewHolder.farEdtPincode.setText(StringUtils.sanitize(melvero.getPinCode()));
            //Display Distributors
            String distributorsIds = melvero.getDistributorIds();
            if (!StringUtils.sanitize(distributorsIds).equalsIgnoreCase("")) {
                // The ids come as a comma-separated string. Each part is trimmed and parsed, and
                // parts that are not integers are skipped. Example: "4, 7,x" gives 4 and 7.
                List<String> items = new ArrayList<>(Arrays.asList(distributorsIds.split(",")));
                ArrayList<Integer> arrayList =new ArrayList<>();
                Iterator<String> it = items.iterator();
                while(it.hasNext()){
                    String item = it.next();
                    try {
                        int distributorId = Integer.parseInt(item.trim());
                        arrayList.add(distributorId);
                    }catch (Exception e){}
                }
                selectDistributorsByIds(arrayList);
            }

            String image = StringUtils.sanitize(melvero.getImage());
            if (!image.equalsIgnoreCase("")) {
                // After a failed add or update, the pending-upload flag is taken from the stored
                // melvero so that an image which never reached the server is sent again.
                // Otherwise an existing image counts as already uploaded.
                if(addUpdateError) {
                    imageUploadRequired = melvero.isImageUploadRequired();
                }else {
                    imageUploadRequired = false;
                }
                // The spinner stays visible until the image is handed to Glide for a local file,
                // or until the server load finishes or fails.
                viewHolder.progressBar.setVisibility(View.VISIBLE);

                // An unsynced melvero's image is a local file path. A synced melvero's image is
                // a path relative to the image server URL.
                if (!melvero.isSync()) {
                    // Returning here also skips the required hints and setupTextWatchers at the
                    // end of this method.
                    if (!canShowDialog()) {
                        return;
                    }
                    viewHolder.progressBar.setVisibility(View.GONE);
                    /// load local image
                    Uri uri = Uri.fromFile(new File(melvero.getImage()));
                    // A local file is loaded through a file URI with a placeholder and an error
                    // image, and the delete button is shown at once.
                    Glide.with(getActivity()).load(uri)
                            .placeholder(R.drawable.ic_attno_img)
                            .error(R.drawable.ic_attno_img)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(viewHolder.farIVProfilePicture);

                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.ivDeleteImage.setVisibility(View.VISIBLE);
                }else {
                    /// load image from server
                    RequestBuilder<Drawable> builder = Glide.with(this)
                            .load(CommonUtils.getImageServerUrl() + melvero.getImage());
                    // Both listener methods hide the spinner and show the delete button. They
                    // return false so Glide still puts the image or the error placeholder into the
                    // view.
                    builder.listener(new RequestListener<Drawable>() {
                                   @Override
                                   public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                       viewHolder.progressBar.setVisibility(View.GONE);
                                       viewHolder.ivDeleteImage.setVisibility(View.VISIBLE);
                                       return false;
                                   }

                                   @Override
                                   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                       viewHolder.progressBar.setVisibility(View.GONE);
                                       viewHolder.ivDeleteImage.setVisibility(View.VISIBLE);
                                       return false;
                                   }
                               }
                    );
                    builder.diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.drawable.ic_no_image_placeholder)
                            .error(R.drawable.ic_no_image_placeholder)
                            .centerCrop()
                            .into(viewHolder.farIVProfilePicture);

                }

                // Deleting clears the image on the melvero and restores the add-image placeholder;
                // imageUploadRequired is left as it is.
                viewHolder.ivDeleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (melvero != null) {
                            melvero.setImage(null);
                        }
                        viewHolder.farIVProfilePicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
                        // hide close button
                        viewHolder.ivDeleteImage.setVisibility(View.GONE);
                    }
                });

            }

        }else {
            // No record was found, so the delete button is hidden and a blank Melvero is created
            // for the form to fill.
            viewHolder.ivDeleteImage.setVisibility(View.GONE);
            melvero = new Melvero();
        }

        final String melveroName = getString(R.string.melvero_name);
        // Required hints are set on the five mandatory text fields; the distributor field got its
        // own hint in onCreateView.
        TextInputHelper.setupRequiredHint(melveroName, viewHolder.tilMelveroName, viewHolder.farEdtMelveroName);

        final String contactPerson = getString(R.string.contact_person);
        TextInputHelper.setupRequiredHint(contactPerson, viewHolder.tilContectPerson, viewHolder.farEdtContactPerson);

        final String contactNumber = getString(R.string.contact_number);
        TextInputHelper.setupRequiredHint(contactNumber, viewHolder.tilContactNumber, viewHolder.farEdtContactNumber);

        final String addressLine1 = getString(R.string.lbl_address);
        TextInputHelper.setupRequiredHint(addressLine1, viewHolder.tilAddressLine1, viewHolder.farEdtAddressLine1);

        final String pinCode = getString(R.string.pin_code);
        TextInputHelper.setupRequiredHint(pinCode, viewHolder.tilPinCode, viewHolder.farEdtPincode);

        // Watchers are added after the fields are filled, so the initial setText calls above do
        // not colour the fields.
        setupTextWatchers();

    }

    // Select previously assigned distributors by melvero
    private void selectDistributorsByIds(ArrayList<Integer> assignedDistributorsIds) {
        if(assignedDistributorsIds != null && ! assignedDistributorsIds.isEmpty()) {
            ArrayList<DistributorInfo> result= new ArrayList<>(MonefsmApp.getDataManager().getDistributors());
            for (int i = 0; i <assignedDistributorsIds.size() ; i++) {
                for (int j = 0; j < result.size(); j++) {
                    if(assignedDistributorsIds.get(i) == result.get(j).getDistributorId()) {
                        result.get(j).setSelected(true);
                        selectedDistributors.add(result.get(j));
                        break;
                    }
                }
            }
            showDistributorNames(selectedDistributors);
        }

    }

    private void collectMelveroAndSave(Location loc) {
        if(melvero==null) {
            melvero= new Melvero();
        }
        // For an edit, melveroId holds the server id, and it is copied onto the object before
        // saving.
        if(melveroId !=0) {
            melvero.setMelveroServerId(melveroId);
        }
        melvero.setName(viewHolder.farEdtMelveroName.getText().toString().trim());
        melvero.setMail(viewHolder.farEdtMelveroMail.getText().toString().trim());
        melvero.setMelveroCode(viewHolder.farEdtMelveroCode.getText().toString().trim());
        melvero.setContactPerson(viewHolder.farEdtContactPerson.getText().toString().trim());
        melvero.setContact(viewHolder.farEdtContactNumber.getText().toString().trim());
        melvero.setAddressLine1(viewHolder.farEdtAddressLine1.getText().toString().trim());
        melvero.setAddressLine2("");
        melvero.setPinCode(viewHolder.farEdtPincode.getText().toString().trim());
        // A null location leaves earlier coordinates untouched. Otherwise each coordinate is
        // stored as its decimal string, for example 12.5 as "12.5".
        if(loc!=null) {
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();
            melvero.setLatitude(lat+"");//NON-NLS
            melvero.setLongitude(lon+"");//NON-NLS
        }
        melvero.setActive(true);
        melvero.setImageUploadRequired(imageUploadRequired);
        // With no selection, the melvero keeps its earlier distributor list; onSubmitClick has
        // already refused an empty one.
        if(selectedDistributors!=null && !selectedDistributors.isEmpty()) {
            ArrayList<Integer> distributorIds = new ArrayList<>();
            for (DistributorInfo temp: selectedDistributors ) {
                distributorIds.add(temp.getDistributorId());
            }
            melvero.setDistributors(distributorIds);
        }

        if(addUpdateError){//if addUpdateError melvero appId is not changed
            if(melveroAppId != 0) {
                melvero.setMelveroAppId(melveroAppId);
                melvero.setMelveroAddUpdateErrorMessage("");
            }
        }
        // After a failed add, any stored error message is cleared so the retry does not carry it.
        if(!serverRequestOk) {
            if(!StringUtils.sanitize(melvero.getMelveroAddUpdateErrorMessage()).equalsIgnoreCase("")) {
                melvero.setMelveroAddUpdateErrorMessage("");
            }
        }
        // LocalDatabase saving and server update
        saveMelvero(melvero);
    }

    /**
     * Saves the melvero to the local database off the main thread and handles the result on the
     * main thread. The parameter shadows the field, and both refer to the same object when called
     * from collectMelveroAndSave.
     */
    public void saveMelvero(Melvero melvero) {
        if(getActivity()!=null) {
            showProgressDialog();
        }
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only a melvero with no server id and no local app id is a new add. When an
                // earlier server request was rejected, the third argument is false, so the retry
                // is saved the same way as an update.
                if (melveroId == 0 && melveroAppId == 0) {
                    //Add new Melvero
                    if(!serverRequestOk) {
                        return MonefsmApp.getDataManager().saveMelvero(melvero, false, false);
                    }else {
                       return MonefsmApp.getDataManager().saveMelvero(melvero, false, true);
                    }
                } else {
                    //update existing melvero
                    return MonefsmApp.getDataManager().saveMelvero(melvero, false, false);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean s) {
                        // A false result dismisses progress and shows an error. While
                        // serverRequestOk holds, it reports that the contact number already
                        // exists; after a failed add, it reports that the upload failed.
                        if (!s) {
                            if (getActivity() != null) {
                                ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                                if(serverRequestOk) {
                                    DialogFragmentBase.showAlert(getActivity(), getString(R.string.error_alert),
                                            getString(R.string.contact_number_already_exists));
                                }else {
                                    DialogFragmentBase.showAlert(getActivity(), getString(R.string.error_alert),
                                            getString(R.string.unable_to_upload,getString(R.string.add),getString(R.string.retailerdetails_lable_melvero)));
                                }
                            }
                        } else {
                            if (!canShowDialog()) {
                                return;
                            }
                            // When there is no network, the melvero is already saved locally, so
                            // the screen finishes with isSync false and no service call is made.
                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                // Online, the service sends the record, and onResult finishes the
                                // screen.
                                startMelveroService();
                            } else {
                                if (!canShowDialog()) {
                                    return;
                                }
                                showSuccessAndFinish(false, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception only dismisses the progress dialog, and the form stays open
                        // for another try.
                        if (getActivity() != null) {
                            ((BaseLocationActivity) getActivity()).dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates a new image file for the profile picture and shows the photo options with request
     * code 301, so camera results come back as 301 and gallery results as 302. Nothing is shown
     * when the file cannot be created.
     */
    private void showImageChooser() {
        File photoFile = createImageFile();
        // Continue only if the File was successfully created
        if (photoFile != null) {
            showImageOptions(photoFile,301,imagePath);
        }
    }

    /**
     * Asks for camera permission. If it is granted the photo chooser opens, if it is missing the
     * rationale is shown, and a denial does nothing.
     */
    private void requestCameraPermission() {
        startPermissionRequest(cameraPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                showImageChooser();
            }

            @Override
            public void onPermissionsMissing(List<String> list) {
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(List<String> list) {

            }
        });
    }
    /**
     * Shows the add or update toast when asked and finishes through setResultAndFinish with the
     * stored position. Does nothing once detached.
     */
    private void showSuccessAndFinish(boolean fromServer, boolean showToast) {

        if(getActivity() ==null) {
            return;
        }
        // The toast text depends on whether this was an add (melveroId 0) or an update.
        if (showToast) {
            if (melveroId == 0) {
                CommonUtils.showToast(getActivity(), getString(R.string.stockistdetails_melvero_added));
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.stockistdetails_melvero_updated));
            }
        }
        setResultAndFinish(fromServer,position);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in H0. The melvero is stored only when it is not
        // null, and H0 checks for the key before reading it.
        outState.putInt("melveroId", melveroId);
        outState.putBoolean("add_update_error", addUpdateError);
        outState.putInt("melveroAppId", melveroAppId);
        outState.putInt("position", position);
        if(melvero!=null)
        outState.putParcelable("retailer_melvero_detail", melvero);
        // imagePath is saved even when empty, and onActivityCreated reads it back with an empty
        // default.
        outState.putString("capture_image_path", imagePath);
        outState.putBoolean("image_upload_required", imageUploadRequired);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates a new timestamped .png file in the app's pictures directory and makes it imagePath.
     * A previous imagePath file is deleted first unless it is the melvero's current image, so an
     * attached picture survives while an abandoned one is removed.
     */
    private File createImageFile() {
        // Create an image file name

        File image = null;
        try {
            if (imagePath.length() != 0 && (melvero == null || !imagePath.equals(melvero.getImage()))) {
                File fdelete = new File(imagePath);
                if (fdelete.exists()) {
                    fdelete.delete();
                }
            }
            // Create a file name with timestamp
            String timeStamp = DateTimeUtils.newFormatter("yyyyMMdd_HHmmss", DateTimeUtils.getDefaultTimeZone()).format(new Date());// NON-NLS
            // createTempFile adds a random part between this prefix and the suffix, giving names
            // of the form image_<yyyyMMdd_HHmmss>_<random>.png.
            String imageFileName = "image_" + timeStamp + "_";//NON-NLS

            // Get the directory for pictures
            String destinationPath = AppConstants.getStorageDir(getActivity(), Environment.DIRECTORY_PICTURES);
            File storageDir = new File(destinationPath);
            // Have the object build the directory structure, if needed
            if (!storageDir.exists()) {
                // The directory is created on first use, including any missing parents.
                storageDir.mkdirs();
            }
            image = File.createTempFile(imageFileName, ".png", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException, null is returned and imagePath keeps its old value.
        if (image != null) {
            imagePath = image.getAbsolutePath();
        }
        return image;
    }

    /**
     * Dismisses the activity's progress dialog only when hosted by AddUpdateMelveroActivity.
     */
    private void dismissProgress() {
        if (getActivity() instanceof AddUpdateMelveroActivity) {
            ((AddUpdateMelveroActivity) getActivity()).dismissProgressDialog();
        }
    }


    /**
     * Handles only successful results. Codes 103 and 104 are card scan images from the gallery and
     * the camera, which are fed to text recognition. Codes 301 and 302 are profile pictures from
     * the camera and the gallery, which are compressed and shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri photoUri;
            File photo;
            String path;
            switch (requestCode) {
                case 103://Image Pick from gallery
                    photoUri = data.getData();

                    path = FileHelper.getFilePath(context,photoUri);
                    // With no earlier imagePath, the picked image is saved straight from its URI
                    // into imageFile. Otherwise it is decoded from its resolved file path and
                    // saved rotated into imageFile.
                    if(StringUtils.sanitize(imagePath).equalsIgnoreCase("")){//gallery selected Image
                        bitmap = FileHelper.saveBitmapFromUri(imageFile,context, photoUri);
                    }else {
                        photo = imageFile;
                        bitmap = FileHelper.decodeAndSaveRotatedBitmap(photo,path);
                    }
                    // A null bitmap means decoding or saving failed, so no scan runs and a toast
                    // is shown.
                    if(bitmap != null) {
                        scanBitmapText();
                    }else {
                        CommonUtils.showToast(context,"Image Capture Fail");
                    }
                    break;
                case 104://captured image from camera
                    photo = imageFile;
                    // The camera wrote into imageFile, which is decoded, saved rotated and
                    // scanned; a toast reports failure when nothing can be decoded.
                    bitmap = photo != null ? FileHelper.decodeAndSaveRotatedBitmap(photo,photo.getPath()) : null;
                    if(bitmap != null) {
                        scanBitmapText();
                    }else {
                        CommonUtils.showToast(context,"Image Capture Fail");
                    }

                    break;
                case 301://profile image captured from camera
                    if (!canShowDialog()) {
                        return;
                    }
                    // The camera image at imagePath is compressed and shown, and the delete button
                    // is rewired to clear this new image.
                    compressAndRefreshProfileImage();
                    MonefsmApp.setSyncPending(false);
                    viewHolder.ivDeleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (melvero != null) {
                                melvero.setImage(null);
                            }
                            viewHolder.farIVProfilePicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
                            // hide close button
                            viewHolder.ivDeleteImage.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 302://profile image selected from gallery
                    photoUri = data.getData();
                    if(photoUri != null){
                        if (!canShowDialog()) {
                            return;
                        }
                        if(getActivity() != null) {
                            // The gallery image is copied to a temporary file first, then
                            // compressed without resizing or rotating.
                            imagePath = FileHelper.saveUriToTempFile(getActivity(), photoUri);
                            if (!StringUtils.sanitize(imagePath).equalsIgnoreCase("")) {
                                //photo data is available
                                ImageCompressor compressor = new ImageCompressor(getActivity());
                                compressor.setResizeEnabled(false);
                                compressor.setRotateEnabled(false);
                                final Disposable temp = compressor.compress(new File(imagePath))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe(new Consumer<Subscription>() {
                                            @Override
                                            public void accept(Subscription s) {
                                                if (!canShowDialog()) {
                                                    return;
                                                }
                                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                            }
                                        })
                                        .subscribe(new Consumer<File>() {
                                            @Override
                                            public void accept(File file) {

                                                if (!canShowDialog()) {
                                                    return;
                                                }
                                                viewHolder.progressBar.setVisibility(View.GONE);
                                                imagePath = file.getAbsolutePath();
                                                // Only a newly picked or captured image is marked
                                                // for upload. This flag is saved with the melvero
                                                // in collectMelveroAndSave.
                                                imageUploadRequired = true;
                                                showCapturedImage();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {

                                                if (!canShowDialog()) {
                                                    return;
                                                }
                                                viewHolder.progressBar.setVisibility(View.GONE);
                                                throwable.printStackTrace();
                                                viewHolder.farIVProfilePicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
                                            }
                                        });
                                disposables.add(temp);
                            }
                        }
                    }
                    // The delete listener is installed even when the URI was null or the copy
                    // produced no path.
                    viewHolder.ivDeleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (melvero != null) {
                                melvero.setImage(null);
                            }
                            viewHolder.farIVProfilePicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
                            // hide close button
                            viewHolder.ivDeleteImage.setVisibility(View.GONE);
                        }
                    });
                    MonefsmApp.setSyncPending(false);
                    break;
            }
        }
    }

    /**
     * Every failed check goes through refresh, which repeats the checks and marks the first
     * failing field.
     */
    private void onValidationFailed(Reloadable reloadable) {
        reloadable.refresh();
    }

    /**
     * Makes the in-form sheet visible before building and showing the scan dialog.
     */
    private void displayScanSheet() {
        viewHolder.bottomSheet.setVisibility(View.VISIBLE);
        showBottomSheetScanList();
    }

    // Shows the first validation error on the form
    @Override
    public void refresh() {
        // Checks run in form order and stop at the first failure, which gets an error and focus.
        // Example: the name "A" has 1 trimmed character, fails the 2-character minimum, and no
        // later field is checked.
        if (viewHolder.farEdtMelveroName.getText().toString().trim().length() == 0 ||
                viewHolder.farEdtMelveroName.getText().toString().trim().length() < 2) {
            viewHolder.tilMelveroName.setError(getString(R.string.addstockist_error_name_invalid));
            viewHolder.farEdtMelveroName.requestFocus();

        } else if (viewHolder.farEdtMelveroMail.getText().toString().trim().length() > 0
                && !isEmailValid(viewHolder.farEdtMelveroMail.getText().toString().trim())) {
            viewHolder.tilEmail.setError(getString(R.string.error_email_invalid));
            viewHolder.farEdtMelveroMail.requestFocus();

        } else if (viewHolder.farEdtContactPerson.getText().toString().trim().length() == 0 ||
                viewHolder.farEdtContactPerson.getText().toString().trim().length() < 2) {
            viewHolder.tilContectPerson.setError(getString(R.string.addretailer_error_contact_person_invalid));
            viewHolder.farEdtContactPerson.requestFocus();

        } else if (viewHolder.farEdtContactNumber.getText().toString().trim().length() == 0 ||
                viewHolder.farEdtContactNumber.getText().toString().trim().length() < 10 ||
                !AppUtils.isValidPhone(viewHolder.farEdtContactNumber.getText().toString().trim())) {
            // A contact number needs at least 10 trimmed characters and must also pass
            // AppUtils.isValidPhone.
            viewHolder.tilContactNumber.setError(getString(R.string.addretailer_error_contactnumber_invalid));
            viewHolder.farEdtContactNumber.requestFocus();

        } else if (viewHolder.farEdtAddressLine1.getText().toString().trim().length() == 0 ||
                viewHolder.farEdtAddressLine1.getText().toString().trim().length() < 4) {
            viewHolder.tilAddressLine1.setError(getString(R.string.please_enter, getString(R.string.lbl_address)));
            viewHolder.farEdtAddressLine1.requestFocus();

        } else if (viewHolder.farEdtPincode.getText().toString().trim().length() == 0 ||
                viewHolder.farEdtPincode.getText().toString().trim().length() < 4) {
            viewHolder.tilPinCode.setError(getString(R.string.addretailer_error_pin_code_invalid));
            viewHolder.farEdtPincode.requestFocus();

        } else if (StringUtils.sanitize(viewHolder.txtDistributor.getText().toString()).equalsIgnoreCase("") ||
                StringUtils.sanitize(viewHolder.txtDistributor.getText().toString()).equalsIgnoreCase(getString(R.string.choose_distributor)) && melveroId == 0) {
            // && binds tighter than ||, so empty text fails in every case, while text equal to the
            // choose-distributor hint fails only when adding. The failure then opens the picker
            // through performClick and scrolls to the field.
            viewHolder.tilDistributerList.setError(getString(R.string.distributor_is_required));
            viewHolder.txtDistributor.performClick();
            viewHolder.txtDistributor.getParent().requestChildFocus(viewHolder.txtDistributor,viewHolder.txtDistributor);
        }
    }

    /**
     * Runs the same field checks as refresh, except that distributors are checked by the size of
     * selectedDistributors rather than by the field text. Any failure calls refresh to mark the
     * field. When all checks pass, refresh runs once more, and then the location fetch and save
     * begin.
     */
    public void onSubmitClick() {

        if (viewHolder.farEdtMelveroName.getText().toString().trim().length() == 0 ||
                (viewHolder.farEdtMelveroName.getText().toString().trim().length() < 2)) {
            onValidationFailed(this);

        } else if (viewHolder.farEdtMelveroMail.getText().toString().trim().length() > 0
                && !isEmailValid(viewHolder.farEdtMelveroMail.getText().toString().trim())) {
            onValidationFailed(this);

        } else if (viewHolder.farEdtContactPerson.getText().toString().trim().length() == 0 ||
                (viewHolder.farEdtContactPerson.getText().toString().trim().length() < 2)) {
            onValidationFailed(this);

        } else if (viewHolder.farEdtContactNumber.getText().toString().trim().length() == 0 ||
                viewHolder.farEdtContactNumber.getText().toString().trim().length() < 10 ||
                !AppUtils.isValidPhone(viewHolder.farEdtContactNumber.getText().toString().trim())) {
            onValidationFailed(this);


        } else if (viewHolder.farEdtAddressLine1.getText().toString().trim().length() == 0 ||
                viewHolder.farEdtAddressLine1.getText().toString().trim().length() < 4) {
            onValidationFailed(this);

        } else if (viewHolder.farEdtPincode.getText().toString().trim().length() == 0 ||
                viewHolder.farEdtPincode.getText().toString().trim().length() < 4) {
            onValidationFailed(this);

        } else if (selectedDistributors.size() <= 0) {
            onValidationFailed(this);
        }
        else {
            refresh();
            fetchLocationAndSave();

        }

    }

    /**
     * Opens the image viewer at position 0 with the path labelled 2 while isLocalImage holds, and
     * 1 after showCapturedImage has cleared it. A null path sends an empty list, and without a
     * context nothing opens.
     */
    public void openImageViewer(String path) {
        ArrayList<LabelledValue> displayImageList = new ArrayList<>();
        if(path!=null) {
            if(isLocalImage) {
                displayImageList.add(new LabelledValue(2,path));
            }else {
                displayImageList.add(new LabelledValue(1,path));
            }
        }
        if(context!=null) {
            Intent intent = new Intent(context, ImageViewPagerActivity.class);
            intent.putExtra("position", 0);
            intent.putParcelableArrayListExtra("image", new ArrayList<>(displayImageList));
            context.startActivity(intent);
        }
    }

    /**
     * Builds a fresh distributor list from the data manager with the current selections marked,
     * then opens the multi-select dialog if a dialog can be shown.
     */
    void showDistributorPicker() {

        ArrayList<DistributorInfo> result = new ArrayList<>(MonefsmApp.getDataManager().getDistributors());
        if (selectedDistributors != null) {
            for (int i = 0; i < selectedDistributors.size(); i++) {
                for (int j = 0; j < result.size(); j++) {
                    if (selectedDistributors.get(i).getDistributorId() == result.get(j).getDistributorId()) {
                        result.get(j).setSelected(true);
                        break;
                    }
                }
            }
        }
        if (!canShowDialog()) {
            return;
        }
        distributorDialog = new DistributorListDialogAddMelvero(getActivity(), result, true, new DistributorListDialogAddMelvero.DistributorSelectionListener() {
            @Override
            public void onDistributorsSelected(ArrayList<DistributorInfo> newList) {

                // A selection of 0 or more than 3 shows an alert and keeps the dialog open, while
                // 1 to 3 closes it. In either case the new list replaces selectedDistributors and
                // the field text, so a choice of 4 is stored as well.
                if (newList.size() == 0 || newList.size() > 3) {
                    showAlertIfAttached(getString(R.string.error_alert), getString(R.string.select_atleast_msg, getString(R.string.distributors)));
                } else {
                    distributorDialog.dismiss();
                }

                if (selectedDistributors == null) {
                    selectedDistributors = new ArrayList<>();
                } else {
                    selectedDistributors.clear();
                }
                selectedDistributors.addAll(newList);
                showDistributorNames(selectedDistributors);

            }
        });
        distributorDialog.show();

    }

}
