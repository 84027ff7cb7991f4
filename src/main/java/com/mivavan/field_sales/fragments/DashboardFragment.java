/*
 * Shows a field-sales dashboard: order count, value and quantity, call productivity, top retailers
 * and routes, visit count and duration, monthly attendance, an unsynced-data indicator and today's
 * targets. onCreateView builds a ViewHolder over the inflated layout and sets up cards and lists,
 * with preferences deciding whether the attendance, target and visit cards appear. onResume then
 * picks a date range from the app's session count and calls loadDashboardData. That method and its
 * helpers query the database off the main thread through plain threads, RxJava observables and an
 * AsyncTask, all reading the shared startDate and endDate, and write results into the holder's
 * views on the main thread. The Rx observers are collected in disposables and cleared in
 * onDestroyView, and the range can also be replaced through the DateRangeMenu callback
 * onDateRangeSelected.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.ChartActivity;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.adapter.TopListingAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.Targets;
import com.mivavan.field_sales.target.ui.TargetAdapter;

import app.database.DatabaseHelper;
import app.ui.list2.FullSpanAdapter;
import app.complain.DateRangeCallback;
import app.complain.OnFragmentInteractionListener;
import app.ui.DateRangeMenu;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.TypefaceCache;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import me.grantland.widget.AutofitTextView;

public class DashboardFragment extends Fragment implements DateRangeCallback {
    public static final String TAG = DashboardFragment.class.getSimpleName();
    /**
     * The date range read by every loader at the moment it runs. It is written on the main thread
     * by updateStatisticsLabel or onDateRangeSelected and stays null until one of them assigns it.
     */
    public String startDate, endDate;
    public Context context;
    /**
     * Data manager cached in onAttach. The dashboard and top-list threads call it, so they rely on
     * the fragment having been attached.
     */
    public DatabaseHelper app;
    /**
     * Written by the loadDashboardData background thread and read by the UI runnable it posts.
     * orderCount and noOrderCount keep their last values if a later summary map comes back null.
     */
    public float callProductivity = 0;
    public int orderCount = 0;

    public int noOrderCount = 0;
    public long ordersQuantity = 0;
    /**
     * Order value kept as text. It is parsed as a float later to decide whether to show it or "0".
     */
    public String ordersValue;

    public ViewHolder holder;
    /**
     * Comes from the newInstance argument. onCreateView also shows the visit card when the
     * IsVisitEnable preference is true.
     */
    public boolean visitEnabled = false;
    /**
     * Created in the constructor. Each Rx loader re-creates it if it is null before adding its
     * observer.
     */
    public CompositeDisposable disposables;

    /**
     * Shared by both top lists. showTopRetailers and showTopRoutes each overwrite it, so it refers
     * to whichever list was shown last.
     */
    public TopListingAdapter adapter;

    public DashboardFragment() {
        disposables = new CompositeDisposable();
    }

    /**
     * The flag travels in the arguments Bundle, which the framework restores when it re-creates a
     * fragment; a constructor parameter would be lost. onCreate reads it back.
     */
    public static DashboardFragment newInstance(boolean visit) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsVisitEnable", visit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the key, for example when the fragment is built through the no-argument
        // constructor, visitEnabled stays false.
        if (args != null && args.containsKey("IsVisitEnable")) {
            visitEnabled = args.getBoolean("IsVisitEnable");
        }
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here (false), because the fragment framework adds the returned
        // view itself.
        View v = inflater.inflate(R.layout.content_dashboard_home, container, false);
        // The holder must exist before the calls below, since each of them reads views from it.
        holder = new ViewHolder(v);
        setupCardClickListeners();
        // Either source enables the card: newInstance(false) with the preference set to true still
        // shows it.
        setVisitCardVisible(visitEnabled || AppPreferences.getInstance().getBooleanOrDefault("IsVisitEnable", false));
        updateAttendanceVisibility();
        // Only the unsynced indicator, attendance, list layouts and (if enabled) the target list
        // are prepared here. Order figures, top lists, visits and targets are loaded by
        // loadDashboardData, which onResume calls.
        loadUnSyncDataCount();
        setupTopRetailersLayout();
        setupTopRoutesLayout();
        updateTargetVisibility();
        setSalesLabels();
        return v;
    }

    /**
     * The IsTargetEnabled flag in the mivavan_shared_pref store shows the target card and its
     * shadow and sets up the horizontal recycler. loadTargets still runs from loadDashboardData
     * either way.
     */
    public final void updateTargetVisibility() {
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsTargetEnabled")) {
            holder.cvTarget.setVisibility(View.VISIBLE);
            holder.cvTargetSgadow.setVisibility(View.VISIBLE);
            setupTargetRecycler();
        } else {
            holder.cvTarget.setVisibility(View.GONE);
            holder.cvTargetSgadow.setVisibility(View.GONE);
        }
    }

    /**
     * The count query runs on the io scheduler and its result is delivered on the main thread,
     * where views may be touched. A positive count shows the indicator; zero or null hides it.
     */
    public final void loadUnSyncDataCount() {
        Observable<Integer> observable = Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return MonefsmApp.getDataManager().getUnsyncedRetailerAndMelveroCount();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<Integer> auditPlansgObserver
                = new io.reactivex.observers.DisposableObserver<Integer>() {

            @Override
            public void onComplete() {
            }

            // Errors are dropped, leaving the indicator in whatever state it already had.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer sgUnsyncedDataCount) {
                if (sgUnsyncedDataCount != null && sgUnsyncedDataCount > 0) {
                    if (holder != null) {
                        holder.llUnSyncData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder != null) {
                        holder.llUnSyncData.setVisibility(View.GONE);
                    }
                }
            }
        };
        // subscribeWith starts the query and returns the observer. The observer is then tracked so
        // that onDestroyView's clear stops its result from being delivered.
        observable.subscribeWith(auditPlansgObserver);
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(auditPlansgObserver);

    }

    /**
     * Vertical, non-reversed layout. A RecyclerView needs a layout manager to lay out rows, and
     * showTopRetailers only installs the adapter.
     */
    public final void setupTopRetailersLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        holder.lvTopRetailers.setLayoutManager(linearLayoutManager);
    }

    public final void setupTopRoutesLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        holder.lvTopRoutes.setLayoutManager(linearLayoutManager);
    }

    /**
     * Stores nothing, because onResume recomputes the date range from the session count.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Caches the context and the data manager for the loaders. The host must implement
     * OnFragmentInteractionListener or attaching fails with a RuntimeException. The host is only
     * type-checked, not stored.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.app = MonefsmApp.getDataManager();
        if (context instanceof OnFragmentInteractionListener) {
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each statistic card opens ChartActivity through the holder with its own graph index: 0 order
     * numbers, 1 value, 2 quantity, 3 call productivity.
     */
    public final void setupCardClickListeners() {
        holder.cdhCVOrderNumbers.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                holder.openOrderNumbersChart();
            }
        });
        holder.cdhCVOrdersValue.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                holder.openOrdersValueChart();
            }
        });
        holder.cdhCVOrdersQuantity.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                holder.openOrdersQuantityChart();
            }
        });
        holder.cdhCVCallProductivity.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                holder.openCallProductivityChart();
            }
        });
    }

    /**
     * Does nothing until the holder exists, so a call before onCreateView has no effect. The
     * shadow view is toggled together with the card.
     */
    public void setVisitCardVisible(boolean visible) {
        if (visible) {
            if (holder != null) {
                holder.cvTotalCall.setVisibility(View.VISIBLE);
                holder.viewVisitShadow.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder != null) {
                holder.cvTotalCall.setVisibility(View.GONE);
                holder.viewVisitShadow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The menu is given this fragment as its DateRangeCallback, so a chosen range comes back
     * through onDateRangeSelected.
     */
    public final void openStatisticsPopup(View v) {
        new DateRangeMenu(getActivity(), v, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The cast requires the host to be HomeActivity; any other activity type throws
            // ClassCastException here.
            ViewCompat.setElevation(((HomeActivity) getActivity()).getAppBarLayout(), 0);
        }
        // Sets an initial range and label; onResume repeats this before each load.
        updateStatisticsLabel();
    }

    /**
     * Maps the session count to a range: 0 today, 1 the previous day, 2 start of week to today, 3
     * the pair from getCurrentWeekRange, 4 getYesterdayDate to today, 5 the pair from
     * getCurrentMonthRange. The start is widened to start of day and the end to end of day; a
     * count of 1, for example, sets both bounds to the previous day. Any other count leaves
     * startDate, endDate and the label unchanged.
     */
    public void updateStatisticsLabel() {
        int sCount = MonefsmApp.getSessionCount();
        switch (sCount) {
            case 0:
                startDate = DateTimeUtils.formatStartOfDay(DateTimeUtils.getCurrentDate());
                endDate = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());
                holder.lblStatistics.setText(getString(R.string.lbl_today));
                break;
            case 1:
                startDate = DateTimeUtils.formatStartOfDay(DateTimeUtils.getPreviousDay());
                endDate = DateTimeUtils.endOfDayDate(DateTimeUtils.getPreviousDay());
                holder.lblStatistics.setText(getString(R.string.lbl_yesterday));
                break;
            case 2:
                startDate = DateTimeUtils.formatStartOfDay(DateTimeUtils.getStartOfWeekDate());
                endDate = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());
                holder.lblStatistics.setText(getString(R.string.lbl_thisweek));
                break;
            case 3:
                Pair<String, String> lastWeekPair = DateTimeUtils.getCurrentWeekRange();
                startDate = DateTimeUtils.formatStartOfDay(lastWeekPair.first);
                endDate = DateTimeUtils.endOfDayDate(lastWeekPair.second);
                holder.lblStatistics.setText(getString(R.string.lbl_lastweek));
                break;
            case 4:
                startDate = DateTimeUtils.formatStartOfDay(DateTimeUtils.getYesterdayDate());
                endDate = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());
                holder.lblStatistics.setText(getString(R.string.lbl_thismonth));
                break;
            case 5:
                Pair<String, String> s = DateTimeUtils.getCurrentMonthRange();
                startDate = DateTimeUtils.formatStartOfDay(s.first);
                endDate = DateTimeUtils.endOfDayDate(s.second);
                holder.lblStatistics.setText(getString(R.string.lbl_lastmonth));
                break;
        }
    }

    public final void updateAttendanceVisibility() {
        // The attendance_tatus flag in mivavan_shared_pref controls both the card and its divider.
        // The punch count is queried only when the card is shown.
        if (AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "attendance_tatus")) {
            holder.llAttendance.setVisibility(View.VISIBLE);
            holder.viewAttendance.setVisibility(View.VISIBLE);
            loadAttendance();
        } else {
            holder.llAttendance.setVisibility(View.GONE);
            holder.viewAttendance.setVisibility(View.GONE);
        }
    }

    public final void loadAttendance() {
        Observable<Integer> observable = Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Uses its own local range, from the start of getYesterdayDate to the end of
                // today, independent of the startDate and endDate fields. So the attendance figure
                // does not follow the selected statistics range.
                String startDate = DateTimeUtils.formatStartOfDay(DateTimeUtils.getYesterdayDate());
                String endDate = DateTimeUtils.endOfDayDate(DateTimeUtils.getCurrentDate());
                return MonefsmApp.getDataManager().getAttendanceMonthlyPunchCount(startDate, endDate);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<Integer> auditPlansgObserver
                = new io.reactivex.observers.DisposableObserver<Integer>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer attendanceCount) {
                // A null or non-positive count is shown as 0. The month name is set in both
                // branches.
                if (attendanceCount != null && attendanceCount > 0) {
                    if (holder != null) {
                        holder.mPunchedMonthName.setText(DateTimeUtils.getCurrentMonthName());
                        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                        holder.mMonthlyAttendanceCount.setText(String.format(Locale.ENGLISH, "%d", attendanceCount));
                    }
                } else {
                    if (holder != null) {
                        holder.mPunchedMonthName.setText(DateTimeUtils.getCurrentMonthName());
                        holder.mMonthlyAttendanceCount.setText(String.format(Locale.ENGLISH, "%d", 0));
                    }
                }
            }
        };
        observable.subscribeWith(auditPlansgObserver);
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(auditPlansgObserver);


    }

    /**
     * Stores the range chosen in the menu, sets the label from the session count rather than from
     * the dates, and reloads. The label passes through CommonUtils.fromHtml, unlike in
     * updateStatisticsLabel. A count outside 0 to 5 leaves the label unchanged.
     */
    @Override
    public void onDateRangeSelected(String start, String end) {
        startDate = start;
        endDate = end;
        String displayText;
        int sCount = MonefsmApp.getSessionCount();
        switch (sCount) {
            case 0:
                displayText = getString(R.string.lbl_today);
                holder.lblStatistics.setText(CommonUtils.fromHtml(displayText));
                break;
            case 1:
                displayText = getString(R.string.lbl_yesterday);
                holder.lblStatistics.setText(CommonUtils.fromHtml(displayText));
                break;
            case 2:
                displayText = getString(R.string.lbl_thisweek);
                holder.lblStatistics.setText(CommonUtils.fromHtml(displayText));
                break;
            case 3:
                displayText = getString(R.string.lbl_lastweek);
                holder.lblStatistics.setText(CommonUtils.fromHtml(displayText));
                break;
            case 4:
                displayText = getString(R.string.lbl_thismonth);
                holder.lblStatistics.setText(CommonUtils.fromHtml(displayText));
                break;
            case 5:
                displayText = getString(R.string.lbl_lastmonth);
                holder.lblStatistics.setText(CommonUtils.fromHtml(displayText));
                break;
        }
        loadDashboardData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputing the range first means a range passed to onDateRangeSelected is replaced by
        // the session-count range whenever the fragment resumes.
        updateStatisticsLabel();
        loadDashboardData();
    }

    public void loadDashboardData() {
        // Order figures are gathered on a plain background thread. The four loaders called after
        // it start at once on the calling thread, without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // result.first is the order count to display; result.second holds the value text
                // and the total quantity.
                Pair<Integer, Pair<String, Long>> result = app.getOrderCountAmountQuantity(startDate, endDate, 0);

                Map<String, Integer> countMap = app.getOrderCountSummary(startDate, endDate, 0);
                // If the map is null the counts keep their previous values, so productivity is
                // computed from the last successful summary.
                if (countMap != null) {
                    orderCount = countMap.get("order_no");
                    noOrderCount = countMap.get("no_order_no");
                }

                callProductivity = 0;
                try {
                    // orderCount is cast to float before dividing, so this is float division: 3
                    // orders and 1 no-order give 3 / 4 * 100 = 75.0. With both counts at 0 it
                    // yields NaN instead of throwing, and the display later shows that as 0.00.
                    callProductivity = (float) orderCount / (orderCount + noOrderCount) * 100;
                } catch (Throwable t) {
                    callProductivity = 0;
                }

                // result is not null-checked, so a null from getOrderCountAmountQuantity ends the thread
                // here.
                ordersValue = result.second.first;
                ordersQuantity = result.second.second;

                // Checked after the queries, so a fragment detached in the meantime drops the
                // results instead of posting them.
                if (getActivity() == null || !isAdded())
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The typeface is applied on every load, before the texts are set.
                            TypefaceCache.getInstance().applyRobotoRegular(context, holder.tvCallProductivity, "Roboto_Regular.ttf");
                            TypefaceCache.getInstance().applyRobotoRegular(context, holder.tvOrdersNumber, "Roboto_Regular.ttf");
                            TypefaceCache.getInstance().applyRobotoRegular(context, holder.tvOrdersValue, "Roboto_Regular.ttf");
                            TypefaceCache.getInstance().applyRobotoRegular(context, holder.tvOrdersQuantity, "Roboto_Regular.ttf");

                            // "#00.00" with US symbols gives at least two integer digits and
                            // exactly two decimals: 75.0 becomes 75.00% and 5.5 becomes 05.50%.
                            holder.tvCallProductivity.setText(String.format("%s%%", Float.isNaN(callProductivity) ? "0.00" : new DecimalFormat("#00.00", new DecimalFormatSymbols(Locale.US)).format(callProductivity)));
                            holder.tvOrdersNumber.setText(String.valueOf(result.first));
                            // A value that parses to 0 or less is shown as "0"; otherwise the
                            // stored text is shown. Text that is not a number makes parseFloat
                            // throw, and the catch below then skips the remaining label updates.
                            holder.tvOrdersValue.setText(String.format("%s", Float.parseFloat(ordersValue) > 0 ? ordersValue : "0"));
                            holder.tvOrdersQuantity.setText(String.format(Locale.ENGLISH, "%d", ordersQuantity));
                            // The same three currency labels as in setSalesLabels, set again on
                            // each load.
                            holder.tv_lbl_sales.setText(String.format("%s (%s)",
                                    getResources().getString(R.string.lbl_sales_with_rupee),
                                    AppUtils.getCurrency()));

                            holder.lblTotalRetailersOrders.setText(String.format("%s (%s)",
                                    getResources().getString(R.string.lbl_order_value_with_rupee),
                                    AppUtils.getCurrency()));
                            holder.lblTopRouteOrderValues.setText(String.format("%s (%s)",
                                    getResources().getString(R.string.lbl_order_value_with_rupee),
                                    AppUtils.getCurrency()));


                        } catch (Throwable t) {
                        }
                    }
                });
            }
        }).start();

        // These start alongside the thread above and each other. Each reads startDate and endDate
        // when it runs.
        loadTopRetailers();
        loadTopRoutes();
        loadTotalCallAndDuration();
        //load Targets
        loadTargets();

    }

    /**
     * Reformats the shared range using the UTC zone constant and the device's default zone before
     * the visit query. The query returns the visit count as first and the duration as second.
     */
    public final void loadTotalCallAndDuration() {

        Observable<Pair<Integer, Integer>> observable = Observable.fromCallable(new Callable<Pair<Integer, Integer>>() {
            @Override
            public Pair<Integer, Integer> call() {
                // The fields are qualified with DashboardFragment.this because these locals shadow
                // them. They are read on the io thread when the callable runs.
                String startDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss",
                        AppConstants.TimeZones.utcTimeZone, "yyyy-MM-dd HH:mm:ss",
                        DateTimeUtils.getDefaultTimeZone(), DashboardFragment.this.startDate);
                String endtDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss",
                        AppConstants.TimeZones.utcTimeZone, "yyyy-MM-dd HH:mm:ss",
                        DateTimeUtils.getDefaultTimeZone(), DashboardFragment.this.endDate);
                return MonefsmApp.getDataManager().getVisitCountAndDuration(startDate, endtDate);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<Pair<Integer, Integer>> auditPlansgObserver
                = new io.reactivex.observers.DisposableObserver<Pair<Integer, Integer>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Pair<Integer, Integer> attendanceCount) {
                // A null pair or a zero count shows "0" and "0 " plus the hours string instead of
                // formatting a duration.
                if (attendanceCount != null && attendanceCount.first > 0) {
                    if (holder != null) {
                        holder.lblTotalCount.setText(String.format(Locale.ENGLISH, "%d", attendanceCount.first));
                        // Only the duration goes through formatHoursMinutes; the count is printed
                        // with ASCII digits.
                        holder.tvTotalDuration.setText(DateTimeUtils.formatHoursMinutes(attendanceCount.second));
                    }
                } else {
                    if (holder != null) {
                        holder.lblTotalCount.setText("0");
                        holder.tvTotalDuration.setText(String.format("0 %s", getString(R.string.hours)));
                    }
                }
            }
        };
        observable.subscribeWith(auditPlansgObserver);
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(auditPlansgObserver);

    }

    public final void loadTopRoutes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skips the query entirely when the fragment is not attached.
                if (getActivity() == null || !isAdded())
                    return;
                // Any failure while querying or posting is swallowed, leaving the card as it was.
                try {
                    final List<Pair<String, String>> topRoutes =
                            app.getTopRoutes(startDate, endDate, true, 0);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A null list hides the card. Any non-null list, even an empty
                                // one, shows the card and goes to showTopRoutes, which sets the
                                // empty view.
                                if (topRoutes != null) {
                                    holder.cvTopRoutes.setVisibility(View.VISIBLE);
                                    showTopRoutes(topRoutes);
                                } else {
                                    holder.cvTopRoutes.setVisibility(View.GONE);
                                }

                            } catch (Throwable t) {
                            }
                        }
                    });
                } catch (Throwable t) {
                }
            }
        }).start();
    }

    /**
     * Same pattern as loadTopRoutes, for retailers: a null list hides the card, otherwise
     * showTopRetailers fills it, and failures are swallowed.
     */
    public final void loadTopRetailers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || !isAdded())
                    return;
                try {
                    final List<Pair<String, String>> topRetailers =
                            app.getTopRetailers(startDate, endDate, 0);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (topRetailers != null) {
                                    holder.cvTopRetailers.setVisibility(View.VISIBLE);
                                    showTopRetailers(topRetailers);
                                } else {
                                    holder.cvTopRetailers.setVisibility(View.GONE);
                                }

                            } catch (Throwable t) {
                            }
                        }
                    });
                } catch (Throwable t) {
                }
            }
        }).start();
    }

    /**
     * getActivity() is held weakly, so the listener is skipped if the activity is gone. The listener still
     * holds this fragment and its holder.
     */
    public final void loadTargets() {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once.
        TargetsLoadTask targetsLoadTask = new TargetsLoadTask(getActivity(), new
                TargetsListener() {
                    @Override
                    public void onTargetsLoaded(List<Targets> targets) {
                        // Called on the main thread from onPostExecute, with a non-empty list.
                        DashboardFragment.this.showTargets(targets);
                    }

                    @Override
                    public void onTargetsEmpty() {
                        // Null or empty result: show the empty message and hide the list.
                        holder.mEmptyTargets.setVisibility(View.VISIBLE);
                        holder.rvTarget.setVisibility(View.GONE);
                    }
                });
        // execute queues the task on AsyncTask's shared serial executor, so tasks from repeated
        // calls run one after another.
        targetsLoadTask.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the Rx loads are held in disposables. The plain threads and the targets task
        // started by loadDashboardData are not stopped here; they check isAdded or the weak
        // activity themselves.
        disposeSubscriptions();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void disposeSubscriptions() {
        try {
            // Clearing disposes the current observers but keeps the container usable, so
            // observers added to it afterwards still run.
            if (disposables != null && !disposables.isDisposed())
                disposables.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Static, so it holds no implicit reference to the fragment; results reach the fragment only
     * through listener.
     */
    public static class TargetsLoadTask extends AsyncTask<Void, Void, List<Targets>> {
        public WeakReference<Activity> activityRef;
        public TargetsListener listener;

        public TargetsLoadTask(Activity activity, TargetsListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<Targets> doInBackground(Void... voids) {
            // Runs on a background thread and asks for today's targets, ignoring the selected date
            // range.
            return MonefsmApp.getDataManager().getTodayTargets();
        }

        /**
         * Runs on the main thread. At most one callback fires: onTargetsEmpty for a null or empty
         * list, otherwise onTargetsLoaded. Neither fires once the activity has been collected or
         * when listener is null.
         */
        @Override
        public void onPostExecute(List<Targets> targets) {
            super.onPostExecute(targets);
            Activity activity;
            if (targets == null || targets.isEmpty()) {
                activity = activityRef.get();
                if (activity != null && listener != null) {
                    listener.onTargetsEmpty();
                }
            } else {
                activity = activityRef.get();
                if (activity != null && listener != null) {
                    listener.onTargetsLoaded(targets);
                }
            }
        }
    }

    /**
     * Shows the list, sets the no-retailer text as its empty view and installs a fresh adapter,
     * which also replaces the shared adapter field.
     */
    public final void showTopRetailers(List<Pair<String, String>> selectedTopRetailers) {
        holder.lvTopRetailers.setVisibility(View.VISIBLE);
        adapter = new TopListingAdapter(selectedTopRetailers);
        holder.lvTopRetailers.setEmptyView(holder.tvNoTopRetailer);
        holder.lvTopRetailers.setAdapter(adapter);
    }

    public final void showTopRoutes(List<Pair<String, String>> list) {
        holder.lvTopRoutes.setVisibility(View.VISIBLE);
        // Overwrites the shared adapter field that showTopRetailers may have set.
        adapter = new TopListingAdapter(list);
        holder.lvTopRoutes.setEmptyView(holder.tvNoTopRoutes);
        holder.lvTopRoutes.setAdapter(adapter);
    }

    public final void showTargets(List<Targets> list) {
        // TargetAdapter is wrapped in FullSpanAdapter, and the wrapper is what the RecyclerView
        // receives. Then the empty message is hidden and the list shown.
        TargetAdapter targetAdapter = new TargetAdapter(getActivity(), list, holder.rvTarget);
        FullSpanAdapter fullSpanAdapter = new FullSpanAdapter<>(holder.rvTarget, targetAdapter);
        holder.rvTarget.setAdapter(fullSpanAdapter);
        holder.mEmptyTargets.setVisibility(View.GONE);
        holder.rvTarget.setVisibility(View.VISIBLE);
    }

    /**
     * Horizontal list with snapping. setOnFlingListener(null) removes any earlier snap helper's
     * fling listener, since attachToRecyclerView throws IllegalStateException when one is already
     * set. This method runs again with a new LinearSnapHelper whenever refresh finds targets
     * enabled.
     */
    public final void setupTargetRecycler() {
        SnapHelper linearSnapHelper = new LinearSnapHelper();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false);
        holder.rvTarget.setLayoutManager(layoutManager);
        holder.rvTarget.setItemAnimator(new DefaultItemAnimator());
        holder.rvTarget.setOnFlingListener(null);
        linearSnapHelper.attachToRecyclerView(holder.rvTarget);
    }

    /**
     * Re-reads the target and attendance preferences and reloads attendance; order figures are
     * reloaded only by loadDashboardData.
     */
    public void refresh() {
        updateTargetVisibility();
        updateAttendanceVisibility();
    }

    /**
     * Each label is the string resource followed by the AppUtils currency in parentheses, built
     * with "%s (%s)". loadDashboardData sets the same three again.
     */
    public final void setSalesLabels() {
        holder.tv_lbl_sales.setText(String.format("%s (%s)",
                getResources().getString(R.string.lbl_sales_with_rupee),
                AppUtils.getCurrency()));

        holder.lblTotalRetailersOrders.setText(String.format("%s (%s)",
                getResources().getString(R.string.lbl_order_value_with_rupee),
                AppUtils.getCurrency()));
        holder.lblTopRouteOrderValues.setText(String.format("%s (%s)",
                getResources().getString(R.string.lbl_order_value_with_rupee),
                AppUtils.getCurrency()));
    }

    /**
     * Inner class so its click handlers can reach the fragment's getActivity() and e2; views are bound by
     * ButterKnife in the constructor.
     */
    public class ViewHolder {

        @BindView(R.id.content_dashboard_home)
        public ScrollView mScrollView;

        @BindView(R.id.tvOrdersNumber)
        public AutofitTextView tvOrdersNumber;
        @BindView(R.id.cdhCVOrderNumbers)
        public CardView cdhCVOrderNumbers;
        @BindView(R.id.tvOrdersValue)
        public AutofitTextView tvOrdersValue;
        @BindView(R.id.cdhCVOrdersValue)
        public CardView cdhCVOrdersValue;
        @BindView(R.id.tvOrdersQuantity)
        public AutofitTextView tvOrdersQuantity;
        @BindView(R.id.cdhCVOrdersQuantity)
        public CardView cdhCVOrdersQuantity;
        @BindView(R.id.tvCallProductivity)
        public AutofitTextView tvCallProductivity;
        @BindView(R.id.cdhCVCallProductivity)
        public CardView cdhCVCallProductivity;

        @BindView(R.id.lvTopRoutes)
        public RecyclerViewEmptySupport lvTopRoutes;
        @BindView(R.id.lvTopRetailers)
        public RecyclerViewEmptySupport lvTopRetailers;
        @BindView(R.id.tvNoTopRetailer)
        public TextView tvNoTopRetailer;
        @BindView(R.id.cvTopRoutes)
        public LinearLayout cvTopRoutes;
        @BindView(R.id.cvTopRetailers)
        public LinearLayout cvTopRetailers;
        @BindView(R.id.tvNoTopRoutes)
        public TextView tvNoTopRoutes;
        @BindView(R.id.lblStatistics)
        public CustomTextView lblStatistics;
        @BindView(R.id.tv_lbl_sales)
        public CustomTextView tv_lbl_sales;
        @BindView(R.id.lblTotalRetailersOrders)
        public CustomTextView lblTotalRetailersOrders;
        @BindView(R.id.lblTopRouteOrderValues)
        public CustomTextView lblTopRouteOrderValues;
        /**
         * Bound to the id llUnSycData, whose spelling differs from the field, and also the click
         * target for onClickUnSyncData. loadUnSyncDataCount toggles its visibility.
         */
        @BindView(R.id.llUnSycData)
        public CustomTextView llUnSyncData;

        @BindView(R.id.cvTarget)
        public LinearLayout cvTarget;

        /**
         * Bound to cvAttendance; updateAttendanceVisibility toggles it together with
         * viewAttendance.
         */
        @BindView(R.id.cvAttendance)
        public LinearLayout llAttendance;

        @BindView(R.id.view_attendanace)
        public View viewAttendance;
        @BindView(R.id.cvTargetShadow)
        public View cvTargetSgadow;
        @BindView(R.id.rlTarget)
        public RelativeLayout rlTarget;
        @BindView(R.id.rvTarget)
        public RecyclerView rvTarget;
        @BindView(R.id.atdEmptyTargets)
        public CustomTextView mEmptyTargets;

        /**
         * Tapping this row opens the date range menu, anchored on lblStatistics.
         */
        @BindView(R.id.lv_statistic)
        public RelativeLayout lvStattistic;

        @BindView(R.id.lblAttendance)
        public CustomTextView mMonthlyAttendanceCount;
        @BindView(R.id.lbl_punched_days)
        public CustomTextView mPunchedAttendanceDays;
        @BindView(R.id.lblPunchedMonth)
        public CustomTextView mPunchedMonthName;

        @BindView(R.id.lblTotalCount)
        public AutofitTextView lblTotalCount;


        /**
         * Bound to cv_visitCallAndDuration; setVisitCardVisible toggles it together with
         * viewVisitShadow.
         */
        @BindView(R.id.cv_visitCallAndDuration)
        public LinearLayout cvTotalCall;
        @BindView(R.id.cvVisitShadow)
        public View viewVisitShadow;

        @BindView(R.id.tvTotalDuration)
        public AutofitTextView tvTotalDuration;


        /**
         * Binding must come first, because lvStattistic is null until ButterKnife.bind fills the
         * fields. This listener is a plain View.OnClickListener, so it is not debounced.
         */
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
            lvStattistic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStatisticsPopup(lblStatistics);
                }
            });
        }

        /**
         * Each chart opener starts ChartActivity with a SelectedGraph extra: 0 here, 1 for order
         * value, 2 for quantity and 3 for call productivity.
         */
        public void openOrderNumbersChart() {
            Intent intent = new Intent(getActivity(), ChartActivity.class);
            intent.putExtra("SelectedGraph", 0);
            startActivity(intent);
        }

        public void openOrdersValueChart() {
            Intent intent = new Intent(getActivity(), ChartActivity.class);
            intent.putExtra("SelectedGraph", 1);
            startActivity(intent);
        }

        public void openOrdersQuantityChart() {
            Intent intent = new Intent(getActivity(), ChartActivity.class);
            intent.putExtra("SelectedGraph", 2);
            startActivity(intent);
        }

        public void openCallProductivityChart() {
            Intent intent = new Intent(getActivity(), ChartActivity.class);
            intent.putExtra("SelectedGraph", 3);
            startActivity(intent);
        }

        /**
         * The binding wires this through a debounced listener. The host is cast to HomeActivity,
         * so any other host type throws ClassCastException.
         */
        @OnClick(R.id.llUnSycData)
        public void onClickUnSyncData() {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).openOrderHistory();
            }
        }
    }

    /**
     * Callbacks run on the main thread from TargetsLoadTask.onPostExecute, and at most one fires
     * per task run.
     */
    public interface TargetsListener {
        void onTargetsLoaded(List<Targets> targets);

        void onTargetsEmpty();
    }

}
