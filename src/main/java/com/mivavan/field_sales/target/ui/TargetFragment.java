/*
 * Shows a list of Targets as swipeable pages, one TargetDetailFragment per target, with a sync
 * header placed in the host HomeActivity's app bar. onCreateView binds both layouts and attaches
 * the header, then setupViewModel starts a load and observeViewModel reacts to each Resource:
 * LOADING and SUCCESS toggle the progress dialog and sync row and pass data to
 * handleTargetsResult, while ERROR shows an alert. Pages share the parent-scoped TargetViewModel,
 * so their arrow taps set flags that the parent observes to move the pager by one page.
 * onDestroyView detaches the header, closes the dialog and releases both bindings.
 */
package com.mivavan.field_sales.target.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Targets;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.appbar.AppBarLayout;

import app.ui.dialog.DialogFragmentBase;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.TypefaceCache;
import app.resource.Resource;
import app.target.viewmodel.TargetViewModel;
import com.afollestad.materialdialogs.MaterialDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * showDialog, DialogListener and canShowDialog, used by the observer and dismissProgressDialog,
 * come from DialogFragmentBase.
 */
public class TargetFragment extends DialogFragmentBase {

    /**
     * Host activity captured in onCreateView; it is the context for the network check and every
     * dialog.
     */
    public Activity activity;
    /**
     * Indeterminate loading dialog, kept so SUCCESS, ERROR and onDestroyView close the same
     * instance that showProgressDialog opened.
     */
    public MaterialDialog progressDialog;

    /**
     * The host's shared app bar; the header view is added to it and must be removed again in
     * onDestroyView.
     */
    public AppBarLayout appBarLayout;
    public View appBarView;

    public StatefulLayout statefulLayout;

    public ViewHolder viewHolder;
    /**
     * Set by ViewHolder's constructor; each onCreateView replaces it and onDestroyView unbinds it.
     */
    public Unbinder viewHolderUnbinder;

    public HeaderViewHolder headerViewHolder;
    public Unbinder headerUnbinder;

    /**
     * Backing list for the adapter: setupViewPager hands this same object to TargetPagerAdapter,
     * whose setTargets clears and refills it in place.
     */
    public List<Targets> targets = new ArrayList<>();
    /**
     * Null until the first non-null result arrives; updatePagerData creates it once and reuses it
     * afterwards.
     */
    public TargetPagerAdapter pagerAdapter;
    public TargetViewModel viewModel;

    /**
     * Inner rather than static so its constructor can store the unbinder in the fragment; it must
     * be built on the inflated main layout.
     */
    public class ViewHolder {

        @BindView(R.id.atdViewPager)
        public ViewPager mViewPager;

        @BindView(R.id.atdEmptyTargets)
        public CustomTextView mEmptyTargets;

        public ViewHolder(View v) {
            viewHolderUnbinder = ButterKnife.bind(this, v);
        }
    }

    /**
     * Bound to the separately inflated header view; its constructor stores the unbinder in
     * headerUnbinder for onDestroyView.
     */
    public class HeaderViewHolder {

        @BindView(R.id.ivSyncTargets)
        public ImageView mIvSyncTargets;

        @BindView(R.id.tvSyncTarget)
        public TextView tvSyncTarget;

        @BindView(R.id.rl_sync_targets)
        public RelativeLayout rlSyncTargets;

        public HeaderViewHolder(View v) {
            headerUnbinder = ButterKnife.bind(this, v);
        }

        /**
         * Online, the row is dimmed and disabled before reloadTargets(true), so further taps do
         * nothing until the observer re-enables it on SUCCESS or ERROR; offline, a network-error
         * alert is shown and no load starts.
         */
        @OnClick(R.id.rl_sync_targets)
        public void syncTargets() {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                rlSyncTargets.setEnabled(false);
                rlSyncTargets.setAlpha(0.5f);
                viewModel.reloadTargets(true);
            } else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                builder.setMessage(activity.getResources().getString(
                        R.string.login_error_network_error));
                builder.setPositiveButton(activity.getResources().getString(
                        R.string.settings_btn_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // Not cancelable, so only the OK button, which just dismisses, closes the alert.
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    public static TargetFragment newInstance() {
        return new TargetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // For representing ActionBar options menu
    }

    public final void setupViewModel() {
        // The factory and the provider both take this fragment as owner, so the TargetViewModel
        // lives in this fragment's store and child pages that ask with the parent as owner get the
        // same instance.
        SavedStateViewModelFactory factory = new SavedStateViewModelFactory(MonefsmApp.getInstance(), this);
        viewModel = new ViewModelProvider(this, factory).get(TargetViewModel.class);

        // handleTargetsResult sets this flag to true after a non-empty list; when it is true the
        // load uses reloadTargets(false), and otherwise, including null before any result, it uses
        // reloadTargets(true), the same call the sync button makes.
        Boolean isLoadFromCache = viewModel.isLoadFromApi();

        if (isLoadFromCache != null && isLoadFromCache) {
            viewModel.reloadTargets(false);
        } else {
            viewModel.reloadTargets(true);
        }
    }

    /**
     * Observers are tied to the view lifecycle, so they stop when the view is destroyed and are
     * added afresh on the next onCreateView; this must run after both holders exist because every
     * callback writes to them.
     */
    public final void observeViewModel() {

        viewModel.getTargets().observe(getViewLifecycleOwner(), new Observer<Resource<List<Targets>>>() {
            @Override
            public void onChanged(Resource<List<Targets>> targetListResource) {
                if (targetListResource != null) {
                    switch (targetListResource.getStatus()) {
                        case SUCCESS:
                            dismissProgressDialog();
                            headerViewHolder.rlSyncTargets.setAlpha(1f);
                            headerViewHolder.rlSyncTargets.setEnabled(true);
                            handleTargetsResult(targetListResource);
                            showLastSyncText();
                            break;
                        // Data carried by a LOADING resource is shown at once; a null list leaves
                        // the pager unchanged.
                        case LOADING:
                            headerViewHolder.rlSyncTargets.setAlpha(0.5f);
                            headerViewHolder.rlSyncTargets.setEnabled(false);
                            showProgressDialog();
                            handleTargetsResult(targetListResource);
                            showLastSyncText();
                            break;
                        case ERROR:
                            headerViewHolder.rlSyncTargets.setEnabled(true);
                            headerViewHolder.rlSyncTargets.setAlpha(1f);
                            dismissProgressDialog();
                            // The empty state replaces the screen only when no pages are showing,
                            // so a failed refresh keeps earlier targets visible.
                            if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                                statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.label_target)),
                                        getString(R.string.empty_target_message));
                            }
                            final String strMsg = targetListResource.getMessage();
                            // Both callbacks are empty, so neither button does anything beyond the
                            // alert's own handling.
                            showDialog(getString(R.string.error_alert), strMsg, getString(R.string.settings_btn_ok),
                                    getString(R.string.label_cancel), false, new DialogListener() {

                                        @Override
                                        public void onConfirm(DialogInterface dialog) {

                                        }

                                        @Override
                                        public void onCancel(DialogInterface dialog) {

                                        }
                                    });
                            String errorLog = "Manager Wise User List Exception" + strMsg;
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        viewModel.getApiSelected().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isApiSelected) {
                if (isApiSelected) {
                    // ViewPager clamps the index, so on the last page this leaves the pager where
                    // it is.
                    viewHolder.mViewPager.setCurrentItem(viewHolder.mViewPager.getCurrentItem() + 1);
                }
            }
        });

        viewModel.getCacheSelected().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isCacheSelected) {
                if (isCacheSelected) {
                    // On the first page the index -1 is clamped to 0, so the pager stays put.
                    viewHolder.mViewPager.setCurrentItem(viewHolder.mViewPager.getCurrentItem() - 1);
                }
            }
        });
    }

    /**
     * The stored targetLastSync value is read as a UTC yyyy-MM-dd HH:mm:ss timestamp and rewritten
     * as a local dd MMM yyyy date; when nothing is stored, the not_available text goes through the
     * same conversion.
     */
    public final void showLastSyncText() {
        String tarLastSync = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone,
                "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(),
                AppPreferences.getInstance().getDecodedString("targetLastSync", getString(R.string.not_available)));
        // The label is wrapped in black HTML font markup and followed by two spaces before the
        // sanitized date.
        headerViewHolder.tvSyncTarget.setText(String.format("%s%s", CommonUtils.fromHtml("<font color='#000000'>" + getString(R.string.last_updated_on) +
                "</font>" + "  "), StringUtils.sanitize(tarLastSync)));
    }

    /**
     * Three cases: a non-empty list shows content, hides the empty text, loads the pager and sets
     * the load-from-API flag read by setupViewModel; an empty list shows the empty state and
     * clears the pager to zero pages; a null list changes nothing.
     */
    public final void handleTargetsResult(Resource<List<Targets>> targetListResource) {
        List<Targets> masterTargets = targetListResource.getData();
        if (masterTargets != null && !masterTargets.isEmpty()) {
            statefulLayout.showContent();
            viewHolder.mEmptyTargets.setVisibility(View.GONE);
            updatePagerData(masterTargets);
            viewModel.setLoadFromApi(true);
        } else {
            if (masterTargets != null) {
                statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.label_target)),
                        getString(R.string.empty_target_message));
                updatePagerData(masterTargets);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.activity_target_detail, container, false);
        activity = getActivity();

        appBarView = inflater.inflate(R.layout.appbar_target, container, false);

        if (getActivity() != null) {
            // The cast requires the host to be a HomeActivity.
            appBarLayout = ((HomeActivity) getActivity()).getAppBarLayout(); // Reference of HomeActivities AppBarLayout.
        }

        //For AppBarLayout Elevation.
        ViewCompat.setElevation(appBarLayout, 7.0f);

        statefulLayout = mainView.findViewById(R.id.stateful);
        // Starts in the content state; observer results may later switch it to empty.
        statefulLayout.showContent();

        viewHolder = new ViewHolder(mainView);
        headerViewHolder = new HeaderViewHolder(appBarView);
        // Each onCreateView inflates a new header and adds it to the host's app bar, and
        // onDestroyView removes it, so headers don't pile up there.
        appBarLayout.addView(appBarView);
        setupViewModel();
        observeViewModel();

        return mainView;
    }

    @Override
    public void onDestroyView() {
        if (appBarLayout != null) {
            appBarLayout.removeView(appBarView);
        }
        if (progressDialog != null) {
            // Closes a dialog still open from a LOADING state so it does not outlive the view.
            progressDialog.dismiss();
        }
        super.onDestroyView();
        // Each unbinder throws if called twice; they are created fresh in every onCreateView, so
        // one unbind per view lifetime holds.
        viewHolderUnbinder.unbind();
        headerUnbinder.unbind();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears the host's items so this screen shows an empty options menu;
        // setHasOptionsMenu(true) in onCreate is what makes this callback run.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    public final void setupViewPager() {
        // The child fragment manager makes this fragment the parent of every page, which lets the
        // pages reach the shared view model through getParentFragment.
        pagerAdapter = new TargetPagerAdapter(getChildFragmentManager(), this.targets);
        viewHolder.mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * The first call copies the list into targets and builds the adapter; later calls refill the
     * existing adapter and notify it.
     */
    public final void updatePagerData(List<Targets> alarmList) {
        if (pagerAdapter != null) {
            pagerAdapter.setTargets(alarmList);
        } else {
            targets.clear();
            targets.addAll(alarmList);
            setupViewPager();
        }
    }

    /**
     * Static and holding its list by reference; each page is built from the list as it stands when
     * getItem runs.
     */
    public static class TargetPagerAdapter extends FragmentStatePagerAdapter {

        public List<Targets> targets;

        public TargetPagerAdapter(FragmentManager fm, List<Targets> targets) {
            // Behavior 1 is FragmentStatePagerAdapter's resume-only-current-fragment mode, so only
            // the visible page reaches RESUMED.
            super(fm, 1);
            this.targets = targets;
        }

        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return StringUtils.sanitize(targets.get(position).getName());
        }

        // Pages are always recreated when the data changes.
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged(), so the first and last page
            // arrows are recomputed for the new list size.
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            // Position and list size go into each page's arguments so it can hide the arrow at
            // either end; in a three-target list, page 0 hides previous and page 2 hides next.
            return TargetDetailFragment.newInstance(targets.get(position), position, targets.size());
        }

        /**
         * Refills the shared list in place rather than replacing it, so the fragment's targets
         * field keeps pointing at the adapter's data.
         */
        public void setTargets(List<Targets> targets) {
            this.targets.clear();
            this.targets.addAll(targets);
            notifyDataSetChanged();
        }
    }

    public final void showProgressDialog() {
        // Builds a dialog only when none is showing, so repeated LOADING updates do not stack
        // dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(getString(R.string.progress_loading));
            builder.content(getString(R.string.intentservice_msg_targets));
            // progress(true, 0) makes it indeterminate, and with cancelable false the user cannot
            // close it while loading.
            builder.progress(true, 0);
            builder.cancelable(false);
            progressDialog = builder.show();
        }
    }

    /**
     * Returns true without dismissing when the base-class check canShowDialog fails; otherwise it
     * dismisses any dialog and returns false, including when none was created. Callers here ignore
     * the result.
     */
    public final boolean dismissProgressDialog() {
        if (!canShowDialog()) {
            return true;
        }
        if (progressDialog != null && canShowDialog()) {
            progressDialog.dismiss();
        }
        return false;
    }

    /**
     * Static with a public no-argument constructor so the framework can recreate it; its data
     * comes only from the argument bundle written by newInstance.
     */
    public static class TargetDetailFragment extends Fragment {

        public static final String TAG = TargetDetailFragment.class.getSimpleName();

        public Targets targets;
        public int position;
        public int itemCount;
        public TargetViewModel viewModel;
        public TargetDetailViewHolder viewHolder;

        public TargetDetailFragment() {

        }

        /**
         * Writes the three argument keys that onActivityCreated reads back: the target under TAG,
         * the position and the list size.
         */
        public static TargetDetailFragment newInstance(Targets targets, int position, int listSize) {
            TargetDetailFragment fragment = new TargetDetailFragment();
            Bundle args = new Bundle();
            args.putParcelable(TAG, targets);
            args.putInt("POS", position);
            args.putInt("item_count", listSize);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // Runs after onCreateView, so viewHolder and viewModel are already set when this fills
            // the views.
            super.onActivityCreated(savedInstanceState);
            getActivity();
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.targets =  bundle.getParcelable(TAG);
                position = bundle.getInt("POS");
                itemCount = bundle.getInt("item_count");
            }
            // Both arrows are made visible first so that the checks below alone decide which to
            // hide; with itemCount 1 and position 0, both end up hidden.
            viewHolder.mFtdIVPrevious.setVisibility(View.VISIBLE);
            viewHolder.mFtdIVNext.setVisibility(View.VISIBLE);

            if (position == 0)
                viewHolder.mFtdIVPrevious.setVisibility(View.GONE);
            if (position == itemCount - 1)
                viewHolder.mFtdIVNext.setVisibility(View.GONE);

            // Without a target only the arrows are set, and every text keeps its layout default.
            if (targets != null) {
                viewHolder.mFtdTvStartDate.setText(DateTimeUtils.convertDateTimeToDayMonthYear(targets.getStartDate()));
                viewHolder.mFtdTvEndDate.setText(DateTimeUtils.convertDateTimeToDayMonthYear(targets.getEndDate()));
                viewHolder.mFtdTvTotalDays.setText(String.valueOf(targets.getTotalDays()));
                // Both dates are reduced to yyyy-MM-dd in the default time zone, so the count is
                // in whole calendar days from today to the end date and ignores times.
                long remainingDays = DateTimeUtils.countDaysBetween("yyyy-MM-dd",
                        DateTimeUtils.formatNow("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone()),
                        DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", DateTimeUtils.getDefaultTimeZone(),
                                "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(), targets.getEndDate()));
                viewHolder.mFtdTvRemainingDays.setText(String.valueOf(remainingDays));
                viewHolder.mFtdTvTargetType.setText(StringUtils.sanitize(targets.getName()));

                BigDecimal targetTotal = new BigDecimal(targets.getTotalTarget());
                viewHolder.mFtdTvTargetTotal.setText(String.valueOf(targetTotal));
                BigDecimal targetAchieved = new BigDecimal(targets.getAchieved());

                // Locale.US symbols keep the decimal separator a dot whatever the device locale;
                // an achieved value of 12.5 prints as 12.50.
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                String strAchieved = df.format(targetAchieved);
                if (!StringUtils.sanitize(strAchieved).equalsIgnoreCase(""))
                    viewHolder.mFtdTvTargetAchieved.setText(strAchieved);

                if (targets.getTotalTarget() == 0) // To manage Divide By Zero Condition.
                    viewHolder.mFtdTvAchievedPercentage.setText(getString(R.string.hundred_percentage));
                else {
                    try {
                        // The percentage is rounded to two decimals as text and parsed back, which
                        // the US symbols keep parseable; values at or above 100 show 100%, others
                        // are cut to an integer, so 45 of 60 gives 75% and 150 of 100 gives 100%.
                        double achievedWithPercentage = Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US))
                                .format(targets.getAchieved() * 100 / targets.getTotalTarget()));
                        if (achievedWithPercentage >= 100) {
                            viewHolder.mFtdTvAchievedPercentage.setText(String.format(Locale.ENGLISH, "%d%%", 100));
                        } else {
                            viewHolder.mFtdTvAchievedPercentage.setText(String.format(Locale.ENGLISH,
                                    "%d%%",
                                    (int) achievedWithPercentage));
                        }
                    } catch (NumberFormatException e) {
                        // On a parse failure the percentage view keeps whatever text it had.
                        e.printStackTrace();
                        String errorLog = "Target NuberFormat Exception" + e.getMessage();
                    }
                }

                double askRate;
                // The asking rate is the outstanding amount per remaining day: total 100, achieved
                // 40 and 12 days left give 5.00; with zero days left the whole 60 is shown.
                if (remainingDays != 0) {
                    askRate = ((targets.getTotalTarget() - targets.getAchieved()) / remainingDays);
                } else {
                    askRate = (targets.getTotalTarget() - targets.getAchieved());
                }

                DecimalFormat askingRateFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                // A negative rate, from over-achievement or a negative day count, is shown as
                // 0.00.
                viewHolder.mFtdTvAskingRate.setText(askingRateFormat.format(askRate > 0 ? askRate : 0));

                // Pie Chart
                viewHolder.mPieChart.setUsePercentValues(true);
                // Percent values with a white hole of radius 80 turn the pie into a thin ring; the
                // disabled legend and empty description leave only the ring drawn.
                viewHolder.mPieChart.getLegend().setEnabled(false);
                viewHolder.mPieChart.setExtraOffsets(5, 10, 5, 5);
                viewHolder.mPieChart.setDragDecelerationFrictionCoef(0.95f);
                viewHolder.mPieChart.setDrawHoleEnabled(true);
                viewHolder.mPieChart.setHoleColor(Color.WHITE);
                viewHolder.mPieChart.setTransparentCircleColor(Color.WHITE);
                viewHolder.mPieChart.setTransparentCircleAlpha(90);
                viewHolder.mPieChart.setHoleRadius(80f);
                viewHolder.mPieChart.setTransparentCircleRadius(0f);
                viewHolder.mPieChart.setDrawCenterText(false);
                viewHolder.mPieChart.setRotationAngle(0);
                viewHolder.mPieChart.setRotationEnabled(true);
                viewHolder.mPieChart.setHighlightPerTapEnabled(true);
                Description description = new Description();
                description.setText("");
                viewHolder.mPieChart.setDescription(description);
                setupPieChart(targets.getTotalTarget(), targets.getAchieved(), viewHolder.mPieChart);

                // The assignment row appears only for target types other than 1, 2 and 3, and only
                // when the assignment text is not blank; otherwise both views are hidden.
                if (targets.getTargetType() != 1 && targets.getTargetType() != 2 && targets.getTargetType() != 3 && !StringUtils.sanitize(targets.getDBTargetAssignment()).equalsIgnoreCase("")) {
                    viewHolder.ftdTvTargetAssignment.setVisibility(View.VISIBLE);
                    viewHolder.ftdTvTargetAssignment.setText(targets.getDBTargetAssignment());
                    viewHolder.assgLL.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ftdTvTargetAssignment.setVisibility(View.GONE);
                    viewHolder.assgLL.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Only binding and the view-model lookup happen here; filling the views waits for
            // onActivityCreated, where the arguments are read.
            View view = inflater.inflate(R.layout.fragment_target_detail, container, false);
            viewHolder = new TargetDetailViewHolder(view);
            setupViewModel();
            return view;
        }

        /**
         * Scoped to the parent fragment so the arrow taps reach the pager's observers.
         */
        public final void setupViewModel() {
            // ViewModelProvider looks in the parent's store, so it returns the instance the parent
            // created earlier and this new factory is not used to build one.
            if (getParentFragment() != null) {
                SavedStateViewModelFactory factory = new SavedStateViewModelFactory(MonefsmApp.getInstance(), getParentFragment());
                viewModel = new ViewModelProvider(getParentFragment(), factory).get(TargetViewModel.class);
            }

        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        /**
         * Inner so that onClick and the constructor can reach the fragment's viewModel and
         * activity.
         */
        public class TargetDetailViewHolder {

            @BindView(R.id.ftdIVPrevious)
            public ImageView mFtdIVPrevious;

            @BindView(R.id.ftdIVNext)
            public ImageView mFtdIVNext;

            @BindView(R.id.ftdTvTargetType)
            public TextView mFtdTvTargetType;

            @BindView(R.id.ftdRlHeader)
            public RelativeLayout mFtdRlHeader;

            @BindView(R.id.ftdTvStartDate)
            public TextView mFtdTvStartDate;

            @BindView(R.id.ftdTvEndDate)
            public TextView mFtdTvEndDate;

            @BindView(R.id.ftdTvTotalDays)
            public TextView mFtdTvTotalDays;

            @BindView(R.id.ftdTvRemainingDays)
            public TextView mFtdTvRemainingDays;

            @BindView(R.id.ftdTvTargetAchieved)
            public TextView mFtdTvTargetAchieved;

            @BindView(R.id.ftdTvTargetTotal)
            public TextView mFtdTvTargetTotal;

            @BindView(R.id.ftdTvAchievedPercentage)
            public TextView mFtdTvAchievedPercentage;

            @BindView(R.id.ftdTvAskingRate)
            public TextView mFtdTvAskingRate;

            @BindView(R.id.ftdPieTarget)
            public PieChart mPieChart;

            @BindView(R.id.ftdTvTargetAssignment)
            public TextView ftdTvTargetAssignment;

            @BindView(R.id.assgLL)
            public LinearLayout assgLL;


            public TargetDetailViewHolder(View view) {
                ButterKnife.bind(this, view);
                // Fonts are applied after bind, since the fields are null until then; both calls
                // load the Roboto_Medium.ttf face for the total and achieved figures.
                TypefaceCache.getInstance().applyRobotoRegular(getActivity(), mFtdTvTargetTotal,
                        "Roboto_Medium.ttf");
                TypefaceCache.getInstance().applyRobotoRegular(getActivity(), mFtdTvTargetAchieved,
                        "Roboto_Medium.ttf");
            }

            /**
             * Next calls selectApi and previous calls selectCache; the parent observes those flags
             * and moves the pager one page forward or back.
             */
            @OnClick({R.id.ftdIVNext, R.id.ftdIVPrevious})
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ftdIVNext:
                        viewModel.selectApi();
                        break;

                    case R.id.ftdIVPrevious:
                        viewModel.selectCache();
                        break;

                    default:
                        break;
                }
            }

        }

        /**
         * Draws two slices, remaining then achieved, so the ring shows their ratio: total 100 with
         * achieved 30 gives slices of 70 and 30, while achieved 120 clamps remaining to 0 and
         * fills the ring with the achieved color.
         */
        public final void setupPieChart(double totalTarget, double achieved, PieChart pieChart) {
            ArrayList<PieEntry> entries = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();

            // Calculating Remaining Targets.
            double remainingTargets = totalTarget - achieved;
            // The negated test turns NaN into 0 as well as negative values.
            if (!(remainingTargets > 0)) {
                remainingTargets = 0;
            }

            PieEntry remaining = new PieEntry(Float.parseFloat(String.valueOf(remainingTargets)),
                    1);
            remaining.setLabel(getString(R.string.label_target));
            remaining.setData(getString(R.string.label_target));
            entries.add(remaining);

            // Colors are matched to entries by index: grey for remaining, green for achieved.
            colors.add(Color.parseColor("#E3E3E3"));

            PieEntry comp = new PieEntry(Float.parseFloat(String.valueOf(achieved)), 2);
            comp.setLabel(getString(R.string.achieved));
            comp.setData(getString(R.string.achieved));

            comp.setLabel(getString(R.string.achieved));
            entries.add(comp);

            colors.add(Color.parseColor("#00c79c"));

            PieDataSet pieDataSet = new PieDataSet(entries, "");
            pieDataSet.setSelectionShift(5f);

            colors.add(Color.WHITE);
            pieDataSet.setColors(colors);

            PieData pieData = new PieData(pieDataSet);
            // Values and entry labels are both off, so the slices carry no text;
            // highlightValues(null) clears any tapped highlight before invalidate redraws.
            pieData.setDrawValues(false);

            pieChart.setData(pieData);
            pieChart.setDrawEntryLabels(false);
            pieChart.highlightValues(null);
            pieChart.invalidate();
        }


    }

}
