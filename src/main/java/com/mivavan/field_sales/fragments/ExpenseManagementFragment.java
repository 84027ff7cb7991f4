/*
 * Expense hub screen with seven tappable tiles: add or view expenses, add or view expense reports,
 * and three ways to add a trip expense (GPS, odometer, manual). onCreateView inflates the layout
 * and hands it to ViewHolder, which binds the views, colours the icons and attaches the tile
 * listeners in its constructor. Each listener starts an activity with the context captured in
 * onAttach, so taps only work after attachment. Three of the tiles go through startAddExpense with
 * different type codes. The fragment also clears the host's options menu and sets the app bar
 * elevation on a HomeActivity host.
 */
package com.mivavan.field_sales.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.view.ViewCompat;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.AddExpenseActivity;
import com.mivavan.field_sales.activities.AddExpenseReportActivity;
import com.mivavan.field_sales.activities.ExpenseActivity;
import com.mivavan.field_sales.activities.ExpenseReportActivity;
import com.mivavan.field_sales.activities.ZenlaNixActivity;
import com.mivavan.field_sales.activities.HomeActivity;

import app.ui.dialog.DialogFragmentBase;
import app.util.AppUtils;
import app.util.DebouncedClickListener;

public class ExpenseManagementFragment extends DialogFragmentBase {

    /**
     * Set in onAttach and used as the Intent context for every tile. It is null before the
     * fragment is attached.
     */
    public Context context;

    /**
     * The arguments Bundle is attached but empty, so getArguments() is non-null yet carries no
     * keys.
     */
    public static ExpenseManagementFragment newInstance() {
        Bundle args = new Bundle();
        ExpenseManagementFragment fragment = new ExpenseManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onPrepareOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expense_management, container, false);
        // The holder is not kept in a field. Its constructor does all the work, and the listeners
        // it registers on the views keep it reachable for as long as those views exist.
        new ViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources r = getContext().getResources();
        // The elevation comes from the dim5 dimension resource, already converted to pixels by
        // getDimension.
        float elevation = r.getDimension(R.dimen.dim5);
        // Only null is checked here. A host that is not a HomeActivity fails the cast with a
        // ClassCastException.
        if (getActivity() != null)
            ViewCompat.setElevation(((HomeActivity) getActivity()).getAppBarLayout(), elevation);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Removes every item, including ones the host activity added, so this screen shows an
        // empty options menu.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    // Opens the add-expense screen with the given expense type code
    public final void startAddExpense(int type) {
        // Relies on context having been set in onAttach. The tiles pass 291, 1 or 3 as the type.
        Intent intent = new Intent(context, AddExpenseActivity.class);
        intent.putExtra("AddExpenseType", type);
        startActivity(intent);
    }

    /**
     * A non-static inner class, so its listeners can call startActivity and startAddExpense on the
     * enclosing fragment.
     */
    public class ViewHolder {

        @BindView(R.id.ivViewExpense)
        public ImageView mIvViewExpense;

        @BindView(R.id.ivAddExpense)
        public ImageView mIvAddExpense;

        @BindView(R.id.ivAddGPS)
        public ImageView mIvAddGPS;

        @BindView(R.id.ivAddOdometer)
        public ImageView mIvAddOdometer;

        @BindView(R.id.ivAddManually)
        public ImageView mIvAddManually;

        @BindView(R.id.ivViewReport)
        public ImageView mIvViewReport;

        @BindView(R.id.ivAddReport)
        public ImageView mIvAddReport;

        @BindView(R.id.rlAddExpense)
        public LinearLayout rlAddExpense;

        @BindView(R.id.rlViewExpense)
        public LinearLayout rlViewExpense;

        @BindView(R.id.rlAddReport)
        public LinearLayout rlAddReport;

        @BindView(R.id.rlViewReport)
        public LinearLayout rlViewReport;

        @BindView(R.id.rlAddGPS)
        public LinearLayout rlAddGPS;

        @BindView(R.id.rlAddOdometer)
        public LinearLayout rlAddOdometer;

        @BindView(R.id.rlAddManually)
        public LinearLayout rlAddManually;


        public ViewHolder(View view) {
            // Must run first: it fills the fields read by the colour calls and by
            // setClickListeners, and throws if the layout lacks any of the ids.
            ButterKnife.bind(this, view);
            // Icons are coloured in three groups: the two expense icons share one colour, GPS,
            // odometer and manual share a second, and the two report icons share a third.
            AppUtils.setBackgroundColorFromHex(mIvAddExpense,"#3498DB");
            AppUtils.setBackgroundColorFromHex(mIvViewExpense,"#3498DB");
            AppUtils.setBackgroundColorFromHex(mIvAddGPS,"#019689");
            AppUtils.setBackgroundColorFromHex(mIvAddOdometer,"#019689");
            AppUtils.setBackgroundColorFromHex(mIvAddManually,"#019689");
            AppUtils.setBackgroundColorFromHex(mIvAddReport,"#F26D7D");
            AppUtils.setBackgroundColorFromHex(mIvViewReport,"#F26D7D");
            setClickListeners();
        }

        /**
         * Listeners are set on the LinearLayout tiles, not on the icons inside them, so a tap
         * anywhere on a tile triggers the action. The work sits in onDebouncedClick.
         */
        public final void setClickListeners() {
            rlAddExpense.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The plain add-expense tile uses type 291, unlike the odometer and manual
                    // tiles.
                    startAddExpense(291);
                }
            });
            rlViewExpense.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    startActivity(new Intent(context, ExpenseActivity.class));
                }
            });
            rlAddReport.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    startActivity(new Intent(context, AddExpenseReportActivity.class));
                }
            });
            rlViewReport.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    startActivity(new Intent(context, ExpenseReportActivity.class));
                }
            });
            rlAddGPS.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The GPS tile opens its own activity instead of going through startAddExpense
                    // with a type code.
                    startActivity(new Intent(context, ZenlaNixActivity.class));
                }
            });
            rlAddOdometer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Odometer entry: AddExpenseActivity with type 1.
                    startAddExpense(1);
                }
            });
            rlAddManually.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Manual entry: AddExpenseActivity with type 3.
                    startAddExpense(3);
                }
            });
        }
    }

}
