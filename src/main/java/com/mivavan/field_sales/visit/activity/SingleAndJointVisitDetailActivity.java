/*
 * Shows one day's visits split across tabbed pages. onCreate binds the views and restores the
 * visit date and formatted date, from saved state or on first launch from intent extras. It then
 * sets the toolbar title and day label, builds the pager adapter from those dates, links the tabs
 * to the pager and obtains the view model. A menu filter item opens a dialog, and the chosen index
 * is stored, saved across recreation and passed to the view model.
 */
package com.mivavan.field_sales.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.lifecycle.ViewModelProvider;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.google.android.material.tabs.TabLayout;

import app.base.BaseLocationActivity;
import app.ui.dialog.VisitFilterDialog;
import app.util.AppPreferences;
import app.visit.adapter.VisitPagerAdapter;
import app.visit.model.VisitViewModel;

public class SingleAndJointVisitDetailActivity extends BaseLocationActivity
        implements VisitFilterDialog.VisitFilterListener {
    /**
     * Assigned by the ViewHolder constructor rather than here, and released in onDestroy.
     */
    public Unbinder unbinder;
    public ViewHolder viewHolder;
    public VisitViewModel viewModel;
    public VisitFilterDialog filterDialog;
    public String visitDate;
    public String formattedVisitDate;
    /**
     * Stays 0 until a filter is chosen or restored; it preselects the dialog's option.
     */
    public int selectedFilterPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the ViewHolder is built, since binding looks the
        // views up in it.
        setContentView(R.layout.activity_visit_and_joint_visit_detail);

        /* Initialize views holder */
        viewHolder = new ViewHolder(this);

        // Must run before the title, day label and pager setup, which all read visitDate and
        // formattedVisitDate.
        restoreVisitState(savedInstanceState);

        /* set current day title */
        viewHolder.mToolBar.setTitle(formattedVisitDate);

        /* set selected day */
        setCurrentDayText();

        /* setup toolbar */
        setupToolbar(viewHolder.mToolBar);

        /* setup view pager */
        setupViewPager();

        /* setup tab layout */
        setupTabs();

        /* initialize view model */
        initViewModel();
    }

    @Override
    public void navigateToHome() {
        // Toolbar home navigation acts the same as a back press.
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in restoreVisitState.
        outState.putString("visit_date", visitDate);
        outState.putString("formatted_visit_date", formattedVisitDate);
        outState.putInt("visit_filter_select_position", selectedFilterPosition);
        super.onSaveInstanceState(outState);
    }

    public final void restoreVisitState(Bundle savedInstanceState) {
        // Saved state takes precedence over extras so a recreated screen keeps its filter
        // position; extras carry only the two dates, so a fresh launch starts at filter 0.
        if (savedInstanceState != null) {
            /* restore state */
            visitDate = savedInstanceState.getString("visit_date");
            formattedVisitDate = savedInstanceState.getString("formatted_visit_date");
            selectedFilterPosition = savedInstanceState.getInt("visit_filter_select_position");
        } else {
            Bundle bundle = getIntent().getExtras();
            // Without extras both dates stay null, and the title, label and adapter receive null.
            if (bundle != null) {
                visitDate = bundle.getString("visit_date");
                formattedVisitDate = bundle.getString("formatted_visit_date");
            }
        }
    }

    @Override
    public void onFilterSelected(int index) {
        // Stored so the next showFilterDialog preselects it and onSaveInstanceState keeps it; the
        // view model is only set at the end of onCreate, so this expects onCreate to have
        // finished.
        selectedFilterPosition = index;
        String.valueOf(index);

        /* dismiss filter dialog */
        dismissFilterDialog();

        /* set selected index */
        viewModel.setSelectedIndex(index);
    }

    /* get view from holder classes */
    public class ViewHolder {
        @BindView(R.id.viewPager) public ViewPager viewPager;
        @BindView(R.id.tabs) public TabLayout tabLayout;
        @BindView(R.id.toolbar) public Toolbar mToolBar;
        @BindView(R.id.tvCurrentDay) public CustomTextView tvCurrentDay;


        public ViewHolder(Activity activity) {
            // As an inner class, the holder writes the activity's unbinder field directly.
            unbinder = ButterKnife.bind(this, activity);
        }
    }

    public final void showFilterDialog() {
        filterDialog = new VisitFilterDialog();
        filterDialog.setSelectedIndex(selectedFilterPosition);
        // The tag is what dismissFilterDialog uses to find the dialog when the field does not
        // point to a visible instance.
        filterDialog.show(getSupportFragmentManager(), "VisitFilterDialog");
    }

    public void dismissFilterDialog() {
        // After recreation, filterDialog is null even if the fragment manager restored the dialog,
        // so the else branch finds it by tag and still dismisses it.
        if (filterDialog != null && filterDialog.isVisible()) {
            filterDialog.dismiss();
            filterDialog = null;
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("VisitFilterDialog");
            if (fragment instanceof VisitFilterDialog) {
                filterDialog = (VisitFilterDialog) fragment;
                filterDialog.dismiss();
                filterDialog = null;
            }
        }
    }

    public final void initViewModel() {
        // Scoped to this activity, so the same VisitViewModel instance is returned for the
        // activity's lifetime, including across configuration changes.
        viewModel = new ViewModelProvider(this).get(VisitViewModel.class);
    }

    public final void setCurrentDayText() {
        viewHolder.tvCurrentDay.setText(formattedVisitDate);
    }

    public final void setupTabs() {
        // Tab titles come from the pager's adapter, so setupViewPager has to run before this.
        viewHolder.tabLayout.setupWithViewPager(viewHolder.viewPager);
        viewHolder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public final void setupViewPager() {
        // The pages receive both the raw and the formatted visit date from this activity.
        VisitPagerAdapter pagerAdapter = new VisitPagerAdapter(this,
                getSupportFragmentManager(), 1, visitDate, formattedVisitDate);

        viewHolder.viewPager.setAdapter(pagerAdapter);

        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_visit_detail, menu);
        // The item is shown when any one of the ten preference flags is true; with all ten false
        // it is hidden and the filter dialog cannot be opened from the menu.
        menu.findItem(R.id.visit_filter).setVisible(
                AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsNoOrderEnabled")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isComplaintEnabled")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsCompetitorInfoEnabled")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSelfProductInfoEnabled")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsOutstandingModuleEnabled")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsRetailerUpdateStockEnabled")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsUpdatelocationEnabled")||
                        AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsEditRetailerEnabled"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewHolder != null) {
            // The adapter is detached while viewPager is still bound, because the unbind below
            // clears the holder's view fields.
            viewHolder.viewPager.setAdapter(null);
        }

        if (unbinder != null) {
            // Null when onCreate ended before the ViewHolder was built.
            unbinder.unbind();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks the filter item as handled; every other item goes to the base
        // class.
        if (item.getItemId() == R.id.visit_filter) {
            showFilterDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
