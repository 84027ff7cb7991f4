/*
 * Presents a radio-button dialog for choosing a kind of visit activity to filter by, and reports
 * the choice to the host activity. The host must implement VisitFilterListener, because onAttach
 * casts the context and throws otherwise. onCreateView hides the options whose preference flags
 * are off and checks the child at selectedIndex. It then listens for changes and forwards the
 * integer tag of each newly checked button. onStart sizes, dims and centres the window once the
 * dialog is showing.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivavan.field_sales.R;

import app.util.AppPreferences;

public class VisitFilterDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Taken from the host context in onAttach; each later change of selection calls
     * onFilterSelected on it.
     */
    public VisitFilterListener listener;
    /**
     * A position among the radio group's children, not a tag value. It must be set through
     * setSelectedIndex before the view is created, because onCreateView reads it only once.
     */
    public int selectedIndex = 0;
    public RadioButton editRetailerButton;
    public RadioButton updateLocationButton;
    public RadioButton orderButton;
    public RadioButton orderStatusButton;
    public RadioButton noOrderButton;
    public RadioButton complainButton;
    public RadioButton surveyButton;
    public RadioButton outstandingButton;
    public RadioButton productInfoButton;
    public RadioButton updateStockButton;
    public RadioButton competitorInfoButton;

    public VisitFilterDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is the check: a host that does not implement the interface makes attach
            // throw, so the dialog cannot be used from it.
            listener = (VisitFilterListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement VisitFilterClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (getDialog().getWindow() != null) {
            // Window.requestFeature only takes effect before content is added, so the title bar is
            // removed here, before the inflated view is attached to the dialog.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        rootView = inflater.inflate(R.layout.dialog_visit_filter, container, false);
        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.rgVisitFilter);
        editRetailerButton = (RadioButton) rootView.findViewById(R.id.rbUpdateRetailer);
        updateLocationButton = (RadioButton) rootView.findViewById(R.id.rbUpdateLocation);
        orderButton = (RadioButton) rootView.findViewById(R.id.rbOrder);
        orderStatusButton = (RadioButton) rootView.findViewById(R.id.rbUpdateOrderStatus);
        noOrderButton = (RadioButton) rootView.findViewById(R.id.rbNoOrder);
        complainButton = (RadioButton) rootView.findViewById(R.id.rbComplain);
        surveyButton = (RadioButton) rootView.findViewById(R.id.rbSurvey);
        outstandingButton = (RadioButton) rootView.findViewById(R.id.rbOutstanding);
        productInfoButton = (RadioButton) rootView.findViewById(R.id.rbProductInfo);
        updateStockButton = (RadioButton) rootView.findViewById(R.id.rbUpdateStock);
        competitorInfoButton = (RadioButton) rootView.findViewById(R.id.rbCompInfo);

        // Needs the button fields found just above; calling it before those lookups would
        // dereference null fields.
        updateButtonVisibility();


        // getChildAt counts every child, including buttons hidden with GONE, so an index can point
        // at a hidden option. An index outside the range of children returns null, and setChecked
        // then throws.
        RadioButton currentlySelected = (RadioButton) radioGroup.getChildAt(selectedIndex);

        currentlySelected.setChecked(true);
        // The listener is attached after the first setChecked, so restoring the saved choice does
        // not report a selection back to the host.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group
                        .findViewById(checkedId);
                // Each button's tag must be a string holding an integer: a tag of "3" reports 3. A
                // missing or non-numeric tag makes parseInt throw. The reported number is the tag,
                // which can differ from the child index that selectedIndex stores.
                String selectedValue = (String) radioButton.getTag();
                if (listener != null)
                    listener.onFilterSelected(Integer.parseInt(selectedValue));
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart() has already shown the dialog, so its window exists and these settings
        // apply to it directly.
        Dialog dialog = getDialog();

        if (dialog != null) {
            if (dialog.getWindow() != null) {

                dialog.getWindow().getAttributes().windowAnimations = R.anim.popup_enter;
                dialog.getWindow().setLayout(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Dims the activity behind the dialog at half strength, and taps outside the
                // dialog no longer dismiss it.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.5f);
                dialog.setCanceledOnTouchOutside(false);

                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);

            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    /**
     * Only has an effect if called before onCreateView; changing it later does not move the
     * checked button.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * All flags come from the "mivavan_shared_pref" store. Order and order-status share one flag,
     * so they are always shown or hidden together.
     */
    public void updateButtonVisibility() {
        // Each flag is read again on every call, so reopening the dialog picks up changed
        // preferences. A hidden button stays in the group and keeps its child index.
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled")) {
            orderButton.setVisibility(View.VISIBLE);
            orderStatusButton.setVisibility(View.VISIBLE);
        } else {
            orderButton.setVisibility(View.GONE);
            orderStatusButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsNoOrderEnabled")) {
            noOrderButton.setVisibility(View.VISIBLE);
        } else {
            noOrderButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isComplaintEnabled")) {
            complainButton.setVisibility(View.VISIBLE);
        } else {
            complainButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsCompetitorInfoEnabled")) {
            competitorInfoButton.setVisibility(View.VISIBLE);
        } else {
            competitorInfoButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSelfProductInfoEnabled")) {
            productInfoButton.setVisibility(View.VISIBLE);
        } else {
            productInfoButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled")) {
            outstandingButton.setVisibility(View.VISIBLE);
        } else {
            outstandingButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable")) {
            surveyButton.setVisibility(View.VISIBLE);
        } else {
            surveyButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerUpdateStockEnabled")) {
            updateStockButton.setVisibility(View.VISIBLE);
        } else {
            updateStockButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsUpdatelocationEnabled")) {
            updateLocationButton.setVisibility(View.VISIBLE);
        } else {
            updateLocationButton.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsEditRetailerEnabled")) {
            editRetailerButton.setVisibility(View.VISIBLE);
        } else {
            editRetailerButton.setVisibility(View.GONE);

        }

    }

    /**
     * position receives the parsed tag of the checked button, not its index in the group.
     */
    public interface VisitFilterListener {
        void onFilterSelected(int position);
    }
}
