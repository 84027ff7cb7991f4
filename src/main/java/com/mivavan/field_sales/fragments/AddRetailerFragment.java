/*
 * Builds the new-retailer form, keeps its choices in fields of the fragment and turns them into a
 * Retailer on send. onCreateView binds AddRetailerViewHolder and sets up hints, counters, ratings,
 * the photo strip, date pickers and, when the preference allows, the server-defined custom fields
 * whose values go into fieldValues. Pickers for route, stockists, types, category and territory
 * write routeId, selectedStockists, selectedRetailerTypes, selectedCategory and territoryId, which
 * validate and saveRetailer read. Sending runs validate, then saveRetailer, then submitRetailer,
 * which writes to the database on an IO thread before it enqueues the upload. onResult, or the
 * offline branch, ends in onAddComplete; camera and territory results return through
 * onActivityResult under request codes 307 and 901.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.adapter.ImageListAdapter;
import com.mivavan.field_sales.dialogs.RetailerCategoryDialogAddRetailer;
import com.mivavan.field_sales.dialogs.RetailerTypeDialogAddRetailer;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RetailerCategory;
import com.mivavan.field_sales.httpmodel.RetailerField;
import com.mivavan.field_sales.httpmodel.RetailerFieldOptions;
import com.mivavan.field_sales.httpmodel.RetailerFieldValues;
import com.mivavan.field_sales.httpmodel.RetailerRating;
import com.mivavan.field_sales.httpmodel.RetailerType;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.httpmodel.Territories;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.spinnerEdittext.ClickToSelectTextInputEditText;
import com.mivavan.field_sales.spinnerEdittext.CustomDrawableCLickEventEditText;
import com.mivavan.field_sales.territories.TerritoryActivity;

import app.base.BaseLocationActivity;
import app.database.model.RetailerImage;
import app.dialog.AddRetailerDialog;
import app.model.LabelledValue;
import app.routes.dialog.RoutesSearchDialog;
import app.search.core.RetailerSelectionListener;
import app.search.core.SearchFilter;
import app.sync.ResultListener;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.NetworkUtils;
import app.util.StringUtils;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import e.c.a.permission.PermissionCallback;
import image.compress.ImageCompressor;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ui.textinput.TextInputHelper;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Add Retailer from the drawer: the retailer form of AddRetailerActivity for a new retailer, shown
 * inside Home. The form is saved to the local database, then handed to MainIntentService, which
 * uploads it; the answer comes back through onResult and the screen returns to the dashboard.
 */
public class AddRetailerFragment extends DialogFragmentBase implements ResultListener {

    /**
     * Created first in onCreateView; almost every method reads its views, so nothing here may run
     * before that.
     */
    public AddRetailerViewHolder viewHolder;

    // custom field id -> value (the option id for a drop down); null once a selection is cleared
    public HashMap<Integer, String> fieldValues = new HashMap<>();
    /**
     * Filled by loadExtraFields from the active fields; validate walks it to find required custom
     * fields without a value.
     */
    public List<RetailerField> retailerFields = new ArrayList<>();

    // index of the end drawable in getCompoundDrawables()
    public int drawableRightIndex = 2;

    /**
     * -1 means no route chosen yet; validate refuses the form until showRoutePicker sets a real
     * id.
     */
    public int routeId = -1;
    /**
     * -1 means no territory picked; saveRetailer then leaves the retailer's territory unset.
     */
    public int territoryId = -1;
    public Routes selectedRoute;
    /**
     * Holds every stockist chosen in the last dialog; saveRetailer sends their server ids.
     */
    public ArrayList<Melvero> selectedStockists = new ArrayList<>();
    /**
     * Replaced each time the type dialog reports a selection, even one that raised the
     * more-than-three error.
     */
    public ArrayList<RetailerType> selectedRetailerTypes = new ArrayList<>();
    public RetailerCategory selectedCategory;
    /**
     * Kept in the same order as the rating drop down's items, so a selected position indexes both.
     */
    public List<RetailerRating> ratings = new ArrayList<>();

    /**
     * Its images become the retailer's image list in saveRetailer; captured photos are inserted at
     * the front.
     */
    public ImageListAdapter imageAdapter;
    /**
     * Absolute path of the file the camera writes into; onActivityResult compresses this file when
     * request 307 returns.
     */
    public String capturedImagePath;
    public Uri captureUri;

    /**
     * Set in saveRetailer and passed to the upload intent in submitRetailer.
     */
    public Retailer retailer;
    public MyResultReceiver resultReceiver;
    public RetailerCategoryDialogAddRetailer categoryDialog;
    public RetailerTypeDialogAddRetailer retailerTypeDialog;
    /**
     * Holds the image compression and save subscriptions so onDestroyView can cancel them
     * together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public static AddRetailerFragment newInstance() {
        return new AddRetailerFragment();
    }

    /**
     * These static accessors return the fragment's live objects, not copies, so changes made
     * through them affect the form directly.
     */
    public static HashMap<Integer, String> getFieldValues(AddRetailerFragment fragment) {
        return fragment.fieldValues;
    }

    public static AddRetailerViewHolder getViewHolder(AddRetailerFragment fragment) {
        return fragment.viewHolder;
    }

    public static int getDrawableRightIndex(AddRetailerFragment fragment) {
        return fragment.drawableRightIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder must be built before the hint, counter and picker setup below, all of which
        // read its views.
        View view = inflater.inflate(R.layout.fragment_add_retailer, container, false);
        viewHolder = new AddRetailerViewHolder(this, view);

        // The listener is cleared in onDestroyView, so results that arrive after the view is gone
        // are not delivered to this fragment.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        TextInputHelper.setupRequiredHint(getString(R.string.retailer_name), viewHolder.tilRetailerName, viewHolder.farEdtRetailerName);
        TextInputHelper.setupRequiredHint(getString(R.string.contact_person), viewHolder.tilContectPerson, viewHolder.farEdtContactPerson);
        TextInputHelper.setupRequiredHint(getString(R.string.contact_number), viewHolder.tilContactNumber, viewHolder.farEdtContactNumber);
        TextInputHelper.setupRequiredHint(getString(R.string.pin_code), viewHolder.tilPinCode, viewHolder.farEdtPincode);
        TextInputHelper.setupRequiredHint(getString(R.string.dashboard_btn_routes), viewHolder.tilRouteList, viewHolder.farSpnRoutes);
        TextInputHelper.setupRequiredHint(getString(R.string.choose_msg, getString(R.string.retailerdetails_lable_melvero)), viewHolder.tilStockiestList, viewHolder.farTVMelvero);
        TextInputHelper.setupFloatingHint(getString(R.string.retailer_birthdate), viewHolder.tilRetailerBirthDate, viewHolder.farRetailerBirthDate);
        TextInputHelper.setupFloatingHint(getString(R.string.retailer_anniversary_date), viewHolder.tilRetailerAnniversaryDate, viewHolder.farRetailerAnniversaryDate);

        // Territory is optional when sync is enabled and required when the app is ready; otherwise
        // the field has no picker.
        if (isSyncEnabled()) {
            TextInputHelper.setupFloatingHint(getString(R.string.territory), viewHolder.tilTerritory, viewHolder.spTerritory);
        } else if (isAppReady()) {
            TextInputHelper.setupRequiredHint(getString(R.string.territory), viewHolder.tilTerritory, viewHolder.spTerritory);
        }
        // Territory can be picked whenever it is optional or required, matching the two hint cases
        // above.
        if (isSyncEnabled() || isAppReady()) {
            viewHolder.spTerritory.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(getActivity(), TerritoryActivity.class);
                    // 0 is passed because the retailer does not exist yet.
                    intent.putExtra("retailerId", 0);
                    // The answer comes back through onActivityResult under 901 with territoryId
                    // and a Territories parcel.
                    startActivityForResult(intent, 901);
                }
            });
        }

        attachCounter(viewHolder.tilRetailerName, viewHolder.farEdtRetailerName, getResources().getInteger(R.integer.name_data_length));
        attachCounter(viewHolder.tilContectPerson, viewHolder.farEdtContactPerson, getResources().getInteger(R.integer.name_data_length));
        // The counter of 10 matches validate, which refuses a contact number shorter than 10
        // characters.
        attachCounter(viewHolder.tilContactNumber, viewHolder.farEdtContactNumber, 10);
        attachCounter(viewHolder.tilAddressLine1, viewHolder.farEdtAddressLine1, getResources().getInteger(R.integer.description_data_length));
        attachCounter(viewHolder.tilRemarks, viewHolder.farEdtRemarks, getResources().getInteger(R.integer.description_data_length));

        setupRatings();
        setupImageList();
        setupDateField(viewHolder.farRetailerBirthDate);
        setupDateField(viewHolder.farRetailerAnniversaryDate);
        // With the preference off, fieldValues stays empty, so submitRetailer saves no field
        // values and onResult finishes on the add result alone.
        if (AppPreferences.getInstance().getBoolean("IsRetailerCustomFieldEnabled")) {
            loadExtraFields(inflater);
        } else {
            viewHolder.llExtraFields.setVisibility(View.GONE);
            viewHolder.toolBarShadowExtraFields.setVisibility(View.GONE);
        }

        viewHolder.farBtnSendRequest.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onSendRequestClick();
            }
        });
        viewHolder.rlAddImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onAddImageClick();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing cancels a compression or save still in progress so its callback cannot touch
        // views that no longer exist; clear rather than dispose keeps the container usable if the
        // view is created again.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
        // Detaching the listener stops a late service answer from calling onResult once this view
        // is destroyed.
        if (resultReceiver != null) {
            resultReceiver.setListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Assumes the fragment always sits in a BaseLocationActivity; it supplies the progress and
     * error dialogs used throughout.
     */
    public BaseLocationActivity host() {
        return (BaseLocationActivity) getActivity();
    }

    public void showRoutePicker() {
        ArrayList<Routes> routes = MonefsmApp.getDataManager().getRoutes(0, "");
        RoutesSearchDialog<Routes> searchDialog = new RoutesSearchDialog<>(getActivity(),
                getString(R.string.search_title), getString(R.string.search_routes), null, false,
                routes, new RetailerSelectionListener<Routes>() {
            @Override
            public void onItemSelected(SearchFilter dialog, Routes selectedItem, int position) {
                // A null pick changes nothing but still closes the dialog; a real pick sets
                // routeId, which validate checks against -1.
                if (selectedItem != null) {
                    routeId = selectedItem.getRouteId();
                    selectedRoute = selectedItem;
                    viewHolder.farSpnRoutes.setText(StringUtils.sanitize(selectedItem.getName()));
                    viewHolder.tilRouteList.setErrorEnabled(false);
                }
                dialog.dismiss();
            }

            @Override
            public void onItemsSelected(SearchFilter dialog, ArrayList<Routes> filteredItems) {
            }

            @Override
            public void onItemChecked(SearchFilter dialog, Routes selectedItem) {
            }
        });
        searchDialog.show();
    }

    /**
     * Up to 3 stockists are kept; the selection is stored and shown either way.
     */
    public void showMelveroPicker() {
        // The previous picks are matched by server id and marked selected so the dialog opens with
        // them already checked.
        ArrayList<Melvero> stockists = new ArrayList<>(MonefsmApp.getDataManager().getAllStockists(false));
        for (Melvero selected : selectedStockists) {
            for (Melvero melvero : stockists) {
                if (selected.getMelveroServerId() == melvero.getMelveroServerId()) {
                    melvero.setSelectedMelvero(true);
                    break;
                }
            }
        }
        AddRetailerDialog<Melvero> melveroFilter = new AddRetailerDialog<>(getActivity(),
                getString(R.string.search_title),
                getString(R.string.search_by_name_msg, getString(R.string.retailerdetails_lable_melvero)),
                null, stockists, new RetailerSelectionListener<Melvero>() {
            @Override
            public void onItemSelected(SearchFilter dialog, Melvero selectedItem, int position) {
                dialog.dismiss();
            }

            @Override
            public void onItemsSelected(SearchFilter dialog, ArrayList<Melvero> selectedMelvero) {
                // Only 1 to 3 picks close the dialog; 0 or 4 and more show the error and keep it
                // open. For example, picking four leaves the dialog open yet the field already
                // lists all four names.
                if (selectedMelvero.size() != 0 && selectedMelvero.size() <= 3) {
                    dialog.dismiss();
                } else {
                    host().showErrorDialog(getString(R.string.error_alert), getString(R.string.select_atleast_msg, getString(R.string.retailerdetails_lable_melvero)));
                }
                selectedStockists.clear();
                selectedStockists.addAll(selectedMelvero);
                viewHolder.farTVMelvero.setText(joinNames(selectedStockists));
                viewHolder.tilStockiestList.setErrorEnabled(false);
            }

            @Override
            public void onItemChecked(SearchFilter dialog, Melvero selectedItem) {
            }
        }, true);
        melveroFilter.show();
    }

    public void showRetailerTypeDialog() {
        // Previous picks are re-marked by type id, as for stockists.
        ArrayList<RetailerType> types = new ArrayList<>(MonefsmApp.getDataManager().getAllRetailerTypes());
        for (RetailerType selected : selectedRetailerTypes) {
            for (RetailerType type : types) {
                if (selected.getRetailerTypeId() == type.getRetailerTypeId()) {
                    type.setSelected(true);
                    break;
                }
            }
        }
        retailerTypeDialog = new RetailerTypeDialogAddRetailer(getActivity(), types, true, new RetailerTypeDialogAddRetailer.TypeSelectionListener() {
            @Override
            public void onTypesSelected(ArrayList<RetailerType> selectedItems) {
                // More than three types raises the error and keeps the dialog open; none at all is
                // accepted and closes it.
                if (selectedItems.size() > 3) {
                    host().showErrorDialog(getString(R.string.error_alert), getString(R.string.select_atleast_msg, getString(R.string.retailer_type)));
                } else {
                    retailerTypeDialog.dismiss();
                }
                selectedRetailerTypes.clear();
                selectedRetailerTypes.addAll(selectedItems);
                viewHolder.txtRetailerType.setText(joinNames(selectedRetailerTypes));
            }
        });
        retailerTypeDialog.show();
    }

    public void showCategoryDialog() {
        ArrayList<RetailerCategory> categories = new ArrayList<>(MonefsmApp.getDataManager().getActiveRetailerCategories());
        // Only the single current category is re-marked, since the category dialog allows one
        // choice.
        if (selectedCategory != null) {
            for (RetailerCategory category : categories) {
                if (selectedCategory.getRetailerCategoryId() == category.getRetailerCategoryId()) {
                    category.setSelected(true);
                    break;
                }
            }
        }
        categoryDialog = new RetailerCategoryDialogAddRetailer(getActivity(), categories, true, new RetailerCategoryDialogAddRetailer.CategorySelectionListener() {
            @Override
            public void onSelectionCleared() {
                // Clearing resets selectedCategory to null, so saveRetailer leaves the category id
                // unset.
                categoryDialog.dismiss();
                selectedCategory = null;
                viewHolder.txtRetailerCategory.setText("");
            }

            @Override
            public void onCategorySelected(RetailerCategory category) {
                categoryDialog.dismiss();
                selectedCategory = category;
                viewHolder.txtRetailerCategory.setText(category.getName());
            }
        });
        categoryDialog.show();
    }

    /**
     * Takes only Melvero or RetailerType items; any other type fails the cast. Names that are
     * blank after sanitize are skipped.
     */
    public final String joinNames(List<?> items) {
        StringBuilder names = new StringBuilder();
        for (Object item : items) {
            String name = item instanceof Melvero ? ((Melvero) item).getName() : ((RetailerType) item).getName();
            if (!StringUtils.sanitize(name).equalsIgnoreCase("")) {
                names.append(name).append(System.getProperty("line.separator"));
            }
        }
        // Each name ends with a line separator and trim removes the last one; for example names A,
        // blank and B give "A", a newline, then "B".
        return names.toString().trim();
    }

    /**
     * ratings is refilled before being handed to the drop down, so its order is the drop down's
     * order.
     */
    public final void setupRatings() {
        ratings.clear();
        ratings.addAll(MonefsmApp.getDataManager().getActiveRetailerRatings());
        viewHolder.spRetailerRating.setItems(ratings);
        viewHolder.spRetailerRating.setOnItemSelectedListener(new ClickToSelectTextInputEditText.OptionSelectListener<RetailerRating>() {
            @Override
            public void onItemSelected(RetailerRating item, int position) {
                // Marks the chosen entry in ratings; saveRetailer reads the selected position from
                // the drop down rather than this flag.
                ratings.get(position).setSelected(true);
            }
        });
    }

    /**
     * Birth and anniversary dates: picked up to today, shown as "dd MMM yyyy".
     */
    public final void setupDateField(final CustomDrawableCLickEventEditText field) {
        // A debounced click opens one picker per tap.
        field.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showDatePicker(field);
            }
        });
    }

    public final void showDatePicker(final TextInputEditText targetField) {
        final DatePickerDialog.Builder builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog picker = (DatePickerDialog) fragment.getDialog();
                // The picker's month is zero-based, hence the +1; the text is built as
                // month/day/year and normalized before it is parsed as MM/dd/yyyy.
                String enteredDate = DateTimeUtils.normalizeUsDate((picker.getMonth() + 1) + "/" + picker.getDay() + "/" + picker.getYear());
                targetField.setText(DateTimeUtils.convertDateFormat("MM/dd/yyyy", DateTimeUtils.getDefaultTimeZone(),
                        "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), enteredDate));
                super.onPositiveActionClicked(fragment);
            }
        };
        // The picker allows dates from 100 years back up to now, so a future date cannot be
        // chosen.
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -100);
        builder.dateRange(minCal.getTimeInMillis(), Calendar.getInstance().getTimeInMillis());
        builder.positiveAction(getString(R.string.settings_btn_ok));
        builder.negativeAction(getString(R.string.label_cancel));
        DialogFragment.newInstance(builder).show(getChildFragmentManager(), null);
    }

    /**
     * Custom fields (1 edit text, 2 switch, 3 drop down, 4 date), one entry in fieldValues each.
     */
    public final void loadExtraFields(LayoutInflater inflater) {
        // Both collections are cleared first so that a repeat load does not duplicate fields or
        // keep values of fields that are gone.
        retailerFields.clear();
        retailerFields.addAll(MonefsmApp.getDataManager().getActiveRetailerFields());
        fieldValues.clear();
        // With no active fields the section and its shadow are hidden, and the loop below adds
        // nothing.
        boolean hasFields = !retailerFields.isEmpty();
        viewHolder.llExtraFields.setVisibility(hasFields ? View.VISIBLE : View.GONE);
        viewHolder.toolBarShadowExtraFields.setVisibility(hasFields ? View.VISIBLE : View.GONE);

        for (final RetailerField field : retailerFields) {
            View fieldView;
            switch (field.getFieldType()) {
                case 1:
                    fieldView = inflater.inflate(R.layout.retailer_field_edit_text, viewHolder.llExtraFields, false);
                    // The id is derived from the label so validate can find this view again with
                    // findViewById; fields with equal labels get equal ids.
                    fieldView.setId(getFieldViewId(field));
                    final TextInputEditText text = fieldView.findViewById(R.id.fieldEditText1);
                    TextInputLayout tilText = fieldView.findViewById(R.id.tilFieldEditText);
                    setupHint(field, field.getLabel(), tilText, text);
                    // An empty entry is stored at once so validate treats an untouched required
                    // text field as missing.
                    fieldValues.put(field.getId(), "");
                    text.addTextChangedListener(new android.text.TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(android.text.Editable s) {
                            // Every edit replaces the stored value with the full current text.
                            fieldValues.put(field.getId(), s.toString());
                        }
                    });
                    viewHolder.llExtraFields.addView(fieldView);
                    break;
                case 2:
                    // A switch with an empty label is not shown and gets no entry in fieldValues.
                    if (!TextUtils.isEmpty(field.getLabel())) {
                        fieldView = inflater.inflate(R.layout.field_boolean_switch, viewHolder.llExtraFields, false);
                        fieldView.findViewById(R.id.fieldRequired).setVisibility(View.GONE);
                        SwitchCompat fieldSwitch = fieldView.findViewById(R.id.fieldSwitch);
                        fieldSwitch.setText(field.getLabel());
                        // The value is "true" or "false", never empty, so a required switch always
                        // passes validate.
                        fieldSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> fieldValues.put(field.getId(), String.valueOf(isChecked)));
                        fieldValues.put(field.getId(), String.valueOf(fieldSwitch.isChecked()));
                        viewHolder.llExtraFields.addView(fieldView);
                    }
                    break;
                case 3:
                    // A drop down with null or no options is not shown and gets no entry in
                    // fieldValues.
                    if (field.getRetailerFieldOptions() != null && !field.getRetailerFieldOptions().isEmpty()) {
                        fieldView = inflater.inflate(R.layout.retailer_field_dropdown, viewHolder.llExtraFields, false);
                        fieldView.setId(getFieldViewId(field));
                        ClickToSelectTextInputEditText<RetailerFieldOptions> dropDown = fieldView.findViewById(R.id.fieldDropDown);
                        TextInputLayout tilDropDown = fieldView.findViewById(R.id.tilDropDown);
                        setupHint(field, getString(R.string.choose) + " " + field.getLabel(), tilDropDown, dropDown);
                        // The options are copied so the list handed to the drop down and its
                        // listener is separate from the field's own list.
                        List<RetailerFieldOptions> options = new ArrayList<>(field.getRetailerFieldOptions());
                        fieldValues.put(field.getId(), "");
                        dropDown.setItems(options);
                        // Selection handling, including writing the option id into fieldValues, is
                        // done by RetailerOptionSelectListener.
                        dropDown.setOnItemSelectedListener(new RetailerOptionSelectListener(viewHolder, tilDropDown, options, field, dropDown));
                        viewHolder.llExtraFields.addView(fieldView);
                    }
                    break;
                case 4:
                    fieldView = inflater.inflate(R.layout.retailer_field_date, viewHolder.llExtraFields, false);
                    fieldView.setId(getFieldViewId(field));
                    final TextInputEditText dateField = fieldView.findViewById(R.id.fieldDate1);
                    TextInputLayout tilDate = fieldView.findViewById(R.id.tilfieldDate);
                    setupHint(field, field.getLabel(), tilDate, dateField);
                    fieldValues.put(field.getId(), "");
                    // Unlike the birth and anniversary pickers, this one sets no date range.
                    dateField.setOnClickListener(v -> showFieldDatePicker(field, dateField));
                    viewHolder.llExtraFields.addView(fieldView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the hint style follows isIsRequired; the required check itself happens in validate.
     */
    public final void setupHint(RetailerField field, String label, TextInputLayout layout, TextInputEditText editText) {
        if (field.isIsRequired()) {
            TextInputHelper.setupRequiredHint(label, layout, editText);
        } else {
            TextInputHelper.setupFloatingHint(label, layout, editText);
        }
    }

    /**
     * A custom date field keeps "MM/dd/yyyy hh:mm a" as AddRetailerActivity stores it.
     */
    public final void showFieldDatePicker(final RetailerField field, final TextInputEditText fieldText) {
        final DatePickerDialog.Builder builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // The shown date is formatted in English as dd MMM yyyy regardless of the device
                // locale.
                String formattedDate = ((DatePickerDialog) dialog.getDialog()).getFormattedDate(new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH));
                // The stored value is the converted date with a fixed " 12:00 AM" time added; the
                // text field shows only the date.
                fieldValues.put(field.getId(), DateTimeUtils.toStorageDate(formattedDate) + " 12:00 AM");
                fieldText.setText(formattedDate);
                super.onPositiveActionClicked(dialog);
            }
        };
        builder.positiveAction(getString(R.string.settings_btn_ok));
        builder.negativeAction(getString(R.string.label_cancel));
        DialogFragment.newInstance(builder).show(getChildFragmentManager(), null);
    }

    public final int getFieldViewId(RetailerField field) {
        // The mask clears the sign bit so the id is never negative and so never equals View.NO_ID.
        return (field.getLabel().hashCode()) & 0x7fffffff;
    }

    public final void setupImageList() {
        // Horizontal so the photos form a single strip.
        viewHolder.rvImageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageListAdapter(getContext());
        // Deletable items show a delete action, which removes that photo from the adapter and so
        // from what saveRetailer sends.
        imageAdapter.setDeletable(true);
        viewHolder.rvImageList.setAdapter(imageAdapter);
        imageAdapter.setOnImageActionListener(new ImageListAdapter.OnImageListActionListener() {
            @Override
            public void onDeleteClick(int position, LabelledValue imageFilePath) {
                imageAdapter.removeImage(position);
            }

            @Override
            public void onImageClick(View view, int position, LabelledValue imageFilePath) {
                Intent intent = new Intent(getContext(), ImageViewPagerActivity.class);
                intent.putExtra("position", position);
                // The pager gets a copy of the current images together with the tapped position.
                intent.putParcelableArrayListExtra("image", new ArrayList<>(imageAdapter.getImages()));
                startActivity(intent);
            }
        });
    }

    /**
     * At most 5 photos, as in AddRetailerActivity.
     */
    public void onAddImageClick() {
        // Counting the new photo keeps the limit: with 4 photos 4 + 1 = 5 is allowed, with 5
        // photos 6 is refused.
        if (imageAdapter.getItemCount() + 1 > 5) {
            host().showErrorDialog(getString(R.string.error_alert), getString(R.string.can_t_upload_more_image, String.valueOf(5)));
            return;
        }
        startPermissionRequest(cameraPermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                dispatchCameraIntent();
            }

            @Override
            public void onPermissionsMissing(List<String> permissions) {
                // When permissions are missing a rationale is shown and the camera does not open;
                // a denial does nothing.
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(List<String> permissions) {
            }
        });
    }

    public void dispatchCameraIntent() {
        try {
            // The timestamp prefix is followed by the random part createTempFile adds, so two
            // photos taken in the same second still get separate files.
            String imageFileName = "image_" + DateTimeUtils.newFormatter("yyyyMMdd_HHmmss", DateTimeUtils.getDefaultTimeZone()).format(new Date()) + "_";
            File directory = new File(AppConstants.getStorageDir(getContext(), Environment.DIRECTORY_PICTURES));
            // The directory is created if needed, since createTempFile fails when it does not
            // exist.
            directory.mkdirs();
            File f = File.createTempFile(imageFileName, ".png", directory);
            capturedImagePath = f.getAbsolutePath();
            // The camera app receives a FileProvider content URI under the package's ".provider"
            // authority, never the raw file path.
            captureUri = FileProvider.getUriForFile(getContext(), AppConstants.packageName + ".provider", f);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // The grant flags let the camera app write the full-size image into the URI.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Set before leaving for the camera; the compression callback sets it back to false
            // once the photo has been added.
            MonefsmApp.setSyncPending(true);
            startActivityForResult(takePictureIntent, 307);
        } catch (IOException | IllegalArgumentException e) {
            String errorMsg = "Add Retailer Camera File Exception" + e.getMessage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here, leaving the form unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 307) {
            // Compression runs on the captured file, with the image's rotation corrected, and the
            // result comes back on the main thread.
            Disposable disposable = new ImageCompressor(getContext()).setCaptured(true).setRotateEnabled(true)
                    .compress(new File(capturedImagePath))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        MonefsmApp.setSyncPending(false);
                        // The photo goes in front with weight 1, which saveRetailer stores as the
                        // image type, and the strip scrolls to it.
                        imageAdapter.addImage(0, new LabelledValue(1, file.getAbsolutePath()));
                        viewHolder.rvImageList.scrollToPosition(0);
                    }, Throwable::printStackTrace);
            disposables.add(disposable);
        } else if (requestCode == 901 && data != null) {
            // If the territory answer carries no territoryId, the previous value is kept.
            territoryId = data.getIntExtra("territoryId", territoryId);
            Territories territories = data.getParcelableExtra("territories");
            if (territories != null) {
                // The name is shown only when a Territories parcel came back.
                viewHolder.spTerritory.setText(territories.getTerritoryName());
                viewHolder.tilTerritory.setErrorEnabled(false);
            }
        }
    }

    /**
     * Without the offline-retailer preference a send needs the network.
     */
    public void onSendRequestClick() {
        // The preference is read from the "mivavan_shared_pref" file; when it is on, the form is
        // saved even offline.
        if (!AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOfflineRetailerEnabled")
                && !NetworkUtils.isNetworkAvailable(getContext())) {
            CommonUtils.showSnackbar(viewHolder.rlMain, getString(R.string.internet_required_for_msg,
                    getString(R.string.dashboard_btn_addretailer)), 0);
            return;
        }
        if (validate()) {
            saveRetailer();
        }
    }

    /**
     * The rules and messages of AddRetailerActivity.showValidationErrors, in its order: the first
     * field that fails is marked and the form is not sent.
     */
    public final boolean validate() {
        AddRetailerViewHolder h = viewHolder;
        String name = h.farEdtRetailerName.getText().toString().trim();
        String mail = h.farEdtRetailerMail.getText().toString().trim();
        String person = h.farEdtContactPerson.getText().toString().trim();
        String phone = h.farEdtContactNumber.getText().toString().trim();
        String address = h.farEdtAddressLine1.getText().toString().trim();
        String pin = h.farEdtPincode.getText().toString().trim();
        String vat = h.farEdtVat.getText().toString().trim();
        String remarks = h.farEdtRemarks.getText().toString().trim();
        String creditLimit = h.EdtRetailerCreditLimit.getText().toString().trim();

        // All checks use the trimmed text, so a name of spaces only counts as empty and fails the
        // 2-character minimum.
        if (name.length() < 2) {
            return refuse(h.tilRetailerName, h.farEdtRetailerName, getString(R.string.addretailer_error_name_invalid));
        }
        // Email is optional; only a non-empty value must match the platform's email pattern.
        if (mail.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            return refuse(h.tilEmail, h.farEdtRetailerMail, getString(R.string.error_email_invalid));
        }
        if (person.length() < 2) {
            return refuse(h.tilContectPerson, h.farEdtContactPerson, getString(R.string.addretailer_error_contact_person_invalid));
        }
        // At least 10 characters and a pass from AppUtils.isValidPhone are both required.
        if (phone.length() < 10 || !AppUtils.isValidPhone(phone)) {
            return refuse(h.tilContactNumber, h.farEdtContactNumber, getString(R.string.addretailer_error_contactnumber_invalid));
        }
        if (routeId == -1) {
            return refuse(h.tilRouteList, h.farSpnRoutes, getString(R.string.choose_msg, getString(R.string.dashboard_btn_routes)));
        }
        // Territory is enforced only when the app is ready, which matches the required hint set in
        // onCreateView.
        if (isAppReady() && StringUtils.sanitize(h.spTerritory.getText().toString()).equalsIgnoreCase("")) {
            return refuse(h.tilTerritory, h.spTerritory, getString(R.string.territory_is_required));
        }
        // Address is optional, but 1 to 4 characters are refused; for example "abc" fails and an
        // empty field passes.
        if (address.length() > 0 && address.length() < 5) {
            return refuse(h.tilAddressLine1, h.farEdtAddressLine1, getString(R.string.enter_valid_error_msg, getString(R.string.lbl_address)));
        }
        // PIN code is always required and must be at least 6 characters.
        if (pin.length() < 6) {
            return refuse(h.tilPinCode, h.farEdtPincode, getString(R.string.addretailer_error_pin_code_invalid));
        }
        // VAT is optional, but 1 to 9 characters are refused.
        if (vat.length() > 0 && vat.length() < 10) {
            return refuse(h.tilVat, h.farEdtVat, getString(R.string.enter_valid_error_msg, getString(R.string.addretailer_vat)));
        }
        if (remarks.length() > 0 && remarks.length() < 5) {
            return refuse(h.tilRemarks, h.farEdtRemarks, getString(R.string.enter_required_digit_data));
        }
        // At least one stockist is needed; the upper limit of three is only enforced in the
        // stockist dialog.
        if (selectedStockists.isEmpty()) {
            return refuse(h.tilStockiestList, h.farTVMelvero, String.format("%s%s 1 %s", getString(R.string.choose),
                    getString(R.string.at_least), getString(R.string.retailerdetails_lable_melvero)));
        }
        // A one-digit credit limit is refused; empty or two and more digits pass.
        if (creditLimit.length() > 0 && creditLimit.length() < 2) {
            return refuse(h.tilRetailerCreditLimit, h.EdtRetailerCreditLimit, getString(R.string.enter_at_least_2_digit_credit_limit));
        }
        for (RetailerField field : retailerFields) {
            // A field whose entry is empty or null (missing, untouched or cleared) fails when it
            // is required.
            if (field.isIsRequired() && TextUtils.isEmpty(fieldValues.get(field.getId()))) {
                View fieldView = h.llExtraFields.findViewById(getFieldViewId(field));
                // If the field's view cannot be found, or its type is 2, the field is skipped and
                // does not stop the form.
                if (fieldView != null) {
                    if (field.getFieldType() == 1) {
                        return refuse(fieldView.findViewById(R.id.tilFieldEditText), null, getString(R.string.enter_valid_error_msg, getString(R.string.data)));
                    }
                    if (field.getFieldType() == 4) {
                        return refuse(fieldView.findViewById(R.id.tilfieldDate), null, getString(R.string.please_enter_date_time));
                    }
                    if (field.getFieldType() == 3) {
                        return refuse(fieldView.findViewById(R.id.tilDropDown), null, getString(R.string.please_select_any_one_detail));
                    }
                }
            }
        }
        return true;
    }

    public final boolean refuse(TextInputLayout layout, View field, String message) {
        // Error enabling comes first so the layout has room to show the message.
        layout.setErrorEnabled(true);
        layout.setError(message);
        (field != null ? field : layout).requestFocus();
        // Always false, so each check can end validate with return refuse(...).
        return false;
    }

    /**
     * Copies the form into a new retailer, saves it with its images, types and custom field values
     * and starts the upload (or, offline, leaves it for the next sync).
     */
    public final void saveRetailer() {
        AddRetailerViewHolder h = viewHolder;
        retailer = new Retailer();
        // Id 0 marks the retailer as new.
        retailer.setRetailerId(0);
        if (territoryId != -1) {
            retailer.setTerritoryId(territoryId);
        }
        int userId = AppPreferences.getInstance().getIntOrDefault("userId", 0);
        // The position is -1 when no rating was chosen; a rating whose id is not positive is also
        // saved as null, while position 2 with rating id 7 saves 7.
        int ratingIndex = h.spRetailerRating.getSelectedItemPosition();
        retailer.setRetailerRatingId(ratingIndex != -1 && ratings.get(ratingIndex).getRetailerRatingId() > 0
                ? Integer.valueOf(ratings.get(ratingIndex).getRetailerRatingId()) : null);
        retailer.setName(h.farEdtRetailerName.getText().toString().trim());
        retailer.setMail(h.farEdtRetailerMail.getText().toString().trim());
        retailer.setContactPerson(h.farEdtContactPerson.getText().toString().trim());
        retailer.setContact(h.farEdtContactNumber.getText().toString().trim());
        retailer.setAddressLine1(h.farEdtAddressLine1.getText().toString().trim());
        retailer.setAddressLine2("");
        retailer.setPinCode(h.farEdtPincode.getText().toString().trim());
        retailer.setRetailerBirthDate(storageDate(h.farRetailerBirthDate.getText().toString()));
        retailer.setRetailerAnniversaryDate(storageDate(h.farRetailerAnniversaryDate.getText().toString()));
        retailer.setVat(h.farEdtVat.getText().toString().trim());
        retailer.setRemarks(h.farEdtRemarks.getText().toString().trim());
        // A retailer is marked verified exactly when the CanDoOperationOnRetailer preference is
        // off.
        retailer.setVerified(!AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "CanDoOperationOnRetailer"));
        retailer.setActive(true);
        if (selectedCategory != null) {
            retailer.setRetailerCategoryId(selectedCategory.getRetailerCategoryId());
        }
        // The credit limit is read only when credit days are filled in, so a limit entered without
        // days is not saved.
        if (!TextUtils.isEmpty(h.EdtRetailerCreditDays.getText())) {
            retailer.setCreditDays(Integer.parseInt(h.EdtRetailerCreditDays.getText().toString()));
            if (!TextUtils.isEmpty(h.EdtRetailerCreditLimit.getText())) {
                // The text is parsed through BigDecimal and then stored as a double.
                retailer.setCreditLimit(new BigDecimal(h.EdtRetailerCreditLimit.getText().toString()).doubleValue());
            }
        }
        retailer.setRouteId(routeId);
        retailer.setIsFromMobileDevice(true);
        retailer.setCreatedById(userId);
        // The creation time is taken in UTC with the format yyyy-MM-dd HH:mm:ss.
        retailer.setCreatedDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));

        ArrayList<Integer> stockistIds = new ArrayList<>();
        for (Melvero melvero : selectedStockists) {
            // Stockists are sent by their server ids, the same ids used to re-mark them in the
            // picker.
            stockistIds.add(melvero.getMelveroServerId());
        }
        retailer.setStockiestArray(stockistIds);
        // With no types chosen the retailer's type list is left as the model leaves it, and that
        // value is passed on to saveRetailerRetailerTypes.
        if (!selectedRetailerTypes.isEmpty()) {
            List<Integer> typeIds = new ArrayList<>();
            for (RetailerType type : selectedRetailerTypes) {
                typeIds.add(type.getRetailerTypeId());
            }
            retailer.setRetailerTypeList(typeIds);
        }
        if (imageAdapter.getImages() != null && !imageAdapter.getImages().isEmpty()) {
            List<RetailerImage> images = new ArrayList<>();
            for (LabelledValue image : imageAdapter.getImages()) {
                RetailerImage retailerImage = new RetailerImage();
                retailerImage.setPath(StringUtils.sanitize(image.getName()));
                // The photo's weight becomes the image type; photos taken here carry 1.
                retailerImage.setType(image.getWeight());
                images.add(retailerImage);
            }
            retailer.setRetailerImageDetailList(images);
        }
        retailer.setRetailerAddErrorMessage("");
        submitRetailer(retailer);
    }

    public final String storageDate(String shown) {
        // A blank date is stored as an empty string instead of being parsed.
        if (StringUtils.sanitize(shown).equalsIgnoreCase("")) {
            return "";
        }
        // The display form dd MMM yyyy becomes yyyy-MM-dd, using the default zone on both sides.
        return DateTimeUtils.convertDateFormat("dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), "yyyy-MM-dd",
                DateTimeUtils.getDefaultTimeZone(), shown);
    }

    public void submitRetailer(final Retailer retailer) {
        // The dialog stays up through the save and the upload; onResult, onAddComplete or onError
        // closes it.
        host().showProgressDialog(getString(R.string.progress_loading), getString(R.string.updating_retailer));
        Completable.fromAction(() -> {
            // The retailer is saved first; the image, type and field value rows below read its app
            // id and id after this call, so they are stored against whatever the save left on the
            // object.
            MonefsmApp.getDataManager().saveRetailer(retailer, false, routeId, false);
            if (retailer.getRetailerImageDetailList() != null) {
                MonefsmApp.getDataManager().saveEntriesBatch("RetailerAppId", retailer.getRetailerImageDetailList(),
                        retailer.getRetailerAppId(), retailer.getRetailerId(), true, false);
            }
            MonefsmApp.getDataManager().saveRetailerRetailerTypes(retailer.getRetailerTypeList(), retailer.getRetailerAppId(),
                    retailer.getRetailerId(), "retailerAppId", false);
            List<RetailerFieldValues> values = new ArrayList<>();
            // Every entry is saved, including empty values and values cleared to null.
            for (Integer fieldId : fieldValues.keySet()) {
                RetailerFieldValues value = new RetailerFieldValues();
                value.setRetailerId(retailer.getRetailerId());
                value.setRetailerAppId(retailer.getRetailerAppId());
                value.setRetailerFieldId(fieldId);
                value.setValue(fieldValues.get(fieldId));
                // The user id string is parsed here, so it must hold an integer.
                value.setCreatedById(Integer.parseInt(AppUtils.getUserIdString()));
                value.setCreateDateTime(DateTimeUtils.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));
                values.add(value);
            }
            if (!values.isEmpty()) {
                MonefsmApp.getDataManager().saveRetailerFieldValues(values, false, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The network is checked again after the save: online the upload is
                        // enqueued and onResult finishes the flow, offline the saved record is
                        // left and onAddComplete runs at once.
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            Intent service = new Intent(getContext(), MainIntentService.class);
                            service.putExtra("RETAILER-RECEIVER", resultReceiver);
                            service.putExtra(AppConstants.actionAddUpdateRetailer, AppConstants.actionAddUpdateRetailer);
                            service.putExtra("Retailer", retailer);
                            MainIntentService.enqueueMainWork(getContext(), service, 3001);
                        } else {
                            onAddComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed save only closes the dialog; the form keeps its input so it can
                        // be sent again.
                        host().dismissProgressDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the subscription lets onDestroyView cancel a save that is
                        // still running.
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * 146 answers the add, 147 the custom field values sent after it (as in AddRetailerActivity).
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Results with no bundle, or that arrive once the fragment is detached, are ignored.
        if (resultData == null || getActivity() == null) {
            return;
        }
        // 2074 only switches the dialog text and keeps it open while the custom field values
        // upload.
        if (resultCode == 2074) {
            host().showProgressDialog(getString(R.string.progress_loading), getString(R.string.retailer_custom_field_updating));
            return;
        }
        // Any code other than 146, 147 and 2074 is ignored without closing the dialog.
        if (resultCode != 146 && resultCode != 147) {
            return;
        }
        host().dismissProgressDialog();
        String techincallIssue = resultData.getString("techincallIssue");
        Hashtable<String, Object> response = (Hashtable<String, Object>) resultData.getSerializable("Response");
        // A missing Response table or a missing keyStatus counts as failure.
        Boolean status = response != null ? (Boolean) response.get("keyStatus") : null;
        if (resultData.getInt(AppConstants.responseCodeKey) == 200 && Boolean.TRUE.equals(status)) {
            // On 146 with custom fields present, nothing happens yet and the flow waits for 147;
            // with none, 146 alone finishes. For example, a form with two custom fields completes
            // only when 147 succeeds.
            if (resultCode == 147 || fieldValues.isEmpty()) {
                onAddComplete();
            }
        } else {
            // The service's techincallIssue text is shown when present, otherwise a generic
            // could-not-add message.
            host().showErrorDialog(getString(R.string.error_alert), TextUtils.isEmpty(techincallIssue)
                    ? getString(R.string.unable_to_upload, getString(R.string.add), getString(R.string.retailer)) : techincallIssue);
        }
    }

    public final void onAddComplete() {
        host().dismissProgressDialog();
        CommonUtils.showToast(getContext(), getString(R.string.retailerdetails_retailer_updated));
        // The host's back press closes this screen.
        getActivity().onBackPressed();
    }

    /**
     * The form's views (bound by AddRetailerFragment$AddRetailerViewHolder_ViewBinding) and the
     * pickers its fields open.
     */
    public static class AddRetailerViewHolder {
        /**
         * Kept so the click handlers below can call the fragment's pickers.
         */
        public final AddRetailerFragment fragment;

        public Button farBtnSendRequest;
        public TextInputEditText farEdtRetailerName;
        public TextInputEditText farEdtRetailerMail;
        public TextInputEditText farEdtContactPerson;
        public TextInputEditText farEdtContactNumber;
        public TextInputEditText farEdtAddressLine1;
        public TextInputEditText farSpnRoutes;
        public TextInputEditText spTerritory;
        public TextInputLayout tilTerritory;
        public TextInputEditText farEdtPincode;
        public TextInputEditText farEdtVat;
        public TextInputEditText farEdtRemarks;
        public TextInputEditText farTVMelvero;
        public NestedScrollView farNSWRetailerInfo;
        public TextInputLayout tilRetailerTypeList;
        public TextInputEditText txtRetailerType;
        public TextInputLayout tilRetailerCategoryList;
        public TextInputEditText txtRetailerCategory;
        public TextInputEditText EdtRetailerCreditLimit;
        public TextInputEditText EdtRetailerCreditDays;
        public LinearLayout llExtraFields;
        public View toolBarShadowExtraFields;
        public ClickToSelectTextInputEditText<RetailerRating> spRetailerRating;
        public RelativeLayout rlAddImage;
        public RecyclerView rvImageList;
        public RelativeLayout rlMain;
        public TextInputLayout tilRetailerName;
        public TextInputLayout tilEmail;
        public TextInputLayout tilContactNumber;
        public TextInputLayout tilContectPerson;
        public TextInputLayout tilRetailerBirthDate;
        public CustomDrawableCLickEventEditText farRetailerBirthDate;
        public TextInputLayout tilRetailerAnniversaryDate;
        public CustomDrawableCLickEventEditText farRetailerAnniversaryDate;
        public TextInputLayout tilAddressLine1;
        public TextInputLayout tilPinCode;
        public TextInputLayout tilRouteList;
        public TextInputLayout tilVat;
        public TextInputLayout tilRemarks;
        public TextInputLayout tilStockiestList;
        public TextInputLayout tilRetailerCreditLimit;
        public TextInputLayout tilRetailerCreditDay;
        public LinearLayout llLayoutFocus;
        public LinearLayout bottomSheet;

        public AddRetailerViewHolder(AddRetailerFragment fragment, View view) {
            this.fragment = fragment;
            // Binding fills every view field declared above from the inflated layout, so they are
            // null until this line runs.
            ButterKnife.bind(this, view);
        }

        /**
         * These handlers only forward to the fragment, which owns the selection state each picker
         * writes.
         */
        public void showRouteSelectDialogOnClick() {
            fragment.showRoutePicker();
        }

        public void onClickMelvero() {
            fragment.showMelveroPicker();
        }

        public void onClickRetailerType() {
            fragment.showRetailerTypeDialog();
        }

        public void onClickRetailerCategory() {
            fragment.showCategoryDialog();
        }
    }
}
