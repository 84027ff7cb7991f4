/*
 * Shows the user's route assignments as pages of a ViewPager and lets the user search routes or
 * retailers from an overlay search view. onCreateView binds the view holder, sets up the search
 * view and the two debounced search pipelines, then calls fetchRoutes; its result arrives on the
 * main thread and setupRouteDates fills the pager. Choosing a search suggestion sets searchMode
 * and pushes the keyword into the matching PublishSubject. The results then replace the retailers
 * or routes list and rebuild the adapter on the single shared RecyclerView. The search view is
 * added to the window in onResume and removed in onPause. Every Rx subscription goes into
 * disposables, which onDestroy disposes together with the view bindings.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.adapter.RetailerListAdapter;
import com.mivavan.field_sales.adapter.RoutesListAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.RouteAssignment;
import com.mivavan.field_sales.httpmodel.Routes;
import com.rey.material.widget.MaterialSearchView;

import app.fullscreen.RoutesPagerAdapter;
import app.dialog.CustomAlert;
import app.complain.OnItemClickListener;
import app.nav.Navigator;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.FileLog;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.search.view.listener.SearchResultsListener;
import app.search.view.listener.SearchViewListener;
import ui.textinput.SpacingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RoutePlanFragment extends DialogFragmentBase {
    public static final String tag = RoutePlanFragment.class.getSimpleName();
    /**
     * Set inside the RoutePlanViewHolder constructor, not here. onDestroy unbinds through it, so
     * onCreateView must have run first.
     */
    public Unbinder unbinder;

    /**
     * Rebuilt by each setupRouteDates call that has assignments. It stays null until the first
     * non-empty result, and the arrow logic checks for that null.
     */
    public RoutesPagerAdapter routeDatesAdapter;
    /**
     * Null until the first onNext of fetchRoutes. The pager adapter, the header text and
     * pageChangeListener all index into this same list, so positions line up.
     */
    public ArrayList<RouteAssignment> routeAssignments;
    public MaterialSearchView searchView;
    public RetailerListAdapter retailerAdapter;
    public RoutesListAdapter routesAdapter;
    /**
     * Read only in onCreateOptionsMenu, to reopen the search view. restoreDefaultView clears it.
     */
    public boolean searchPending;
    /**
     * Created in onCreateView. showLoading and resetResultViews check it for null; the other
     * methods use it directly.
     */
    public RoutePlanViewHolder viewHolder;

    /**
     * These lists back the adapters. updateRetailerList and updateRouteList clear and refill them
     * in place rather than replacing the objects.
     */
    public List<Retailer> retailers = new ArrayList<>();
    public List<Routes> routes = new ArrayList<>();

    public WindowManager windowManager;
    /**
     * Tracks whether searchView is currently added to the window, so that attachSearchView adds it
     * at most once and removeSearchView removes it only when present.
     */
    public boolean searchViewAttached = false;
    /**
     * 0 means no target chosen, 1 means search routes and 2 means search retailers. onItemSelected
     * sets it; resetResultViews and restoreDefaultView reset it to 0.
     */
    public int searchMode = 0;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Search keywords are pushed here. setupRetailerSearch and setupRouteSearch each subscribe
     * once to debounce and run the queries.
     */
    public PublishSubject<String> retailerSearchSubject = PublishSubject.create();
    public PublishSubject<String> routeSearchSubject = PublishSubject.create();

    public StatefulLayout statefulLayout;

    public static RoutePlanFragment newInstance() {
        return new RoutePlanFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a HomeActivity, or the casts fail. This runs after onCreateView, so the
        // fixed toolbar elevation of 4 px set here overrides the cardElevation set there.
        float cardElevation = getContext().getResources().getDimension(R.dimen.dim5);
        if (getActivity() != null) {
            ViewCompat.setElevation(((HomeActivity) getActivity()).getAppBarLayout(), cardElevation);
            ViewCompat.setElevation(((HomeActivity) getActivity()).toolbar, 4);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.route_listing, menu);
        // When the menu is rebuilt while a search is pending, the overlay search view is shown
        // again.
        if (searchPending) {
            searchView.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_route_plan, container, false);
        // Building the holder binds all views and sets unbinder as a side effect, so it must come
        // before anything that reads viewHolder.
        viewHolder = new RoutePlanViewHolder(parentView);
        if (getActivity() != null) {
            float cardElevation = getActivity().getResources().getDimension(R.dimen.cardElevation);
            ViewCompat.setElevation(((HomeActivity) getActivity()).toolbar, cardElevation);
        }

        statefulLayout = parentView.findViewById(R.id.stateful);
        statefulLayout.showContent();

        // The search pipelines are subscribed before any keyword can be pushed. A PublishSubject
        // drops items sent while it has no subscriber.
        setupSearchView();
        setupRetailerSearch();
        setupRouteSearch();

        // Asynchronous. The pager is filled later, in the fetch's onNext on the main thread.
        fetchRoutes();

        return parentView;
    }

    @Override
    public void onDestroy() {
        try {

            // Disposing cancels a pending route fetch and both search pipelines, so none of their
            // callbacks touches the views after this point.
            CompositeDisposable disposables1 = disposables;
            if (disposables1 != null && !disposables1.isDisposed()) {
                disposables.dispose();
            }

            // The catch also absorbs a failure here, such as the exception from a repeated unbind.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    /**
     * Loads the {@link RouteAssignment} list off the main thread and shows it in the pager.
     */
    public final void fetchRoutes() {
        // When the base class's canShowDialog says no, nothing is loaded and the spinner is left
        // unchanged.
        if (!canShowDialog()) {
            return;
        }

        viewHolder.progressBar.setVisibility(View.VISIBLE);

        // The data-helper query runs on the io scheduler. Results come back on the main thread, so
        // the callbacks may touch views.
        Observable.fromCallable(new Callable<ArrayList<RouteAssignment>>() {
            @Override
            public ArrayList<RouteAssignment> call() throws Exception {

                return MonefsmApp.getDataHelper().getRouteAssignments();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<RouteAssignment>>() {
            @Override
            public void onError(Throwable e) {
                // On error the spinner is hidden, and routeAssignments and the pager keep whatever
                // they held before.
                viewHolder.progressBar.setVisibility(View.GONE);
                String msg = "RoutePlanFragment Route Fetch  Error" + e.getMessage();
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
                // Registered so that onDestroy can cancel the fetch while it is still running.
                disposables.add(d);
            }

            @Override
            public void onComplete() {
                viewHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(ArrayList<RouteAssignment> assignments) {
                // Checked again because the fragment's state may have changed while the query ran
                // in the background.
                if (!canShowDialog()) {
                    return;
                }
                viewHolder.progressBar.setVisibility(View.GONE);

                // New assignments replace the earlier ones, so calling fetchRoutes twice shows
                // each route date once in the pager.
                if (routeAssignments == null) {
                    routeAssignments = new ArrayList<>();
                }
                routeAssignments.clear();

                // A null or empty result leaves routeAssignments empty, so setupRouteDates shows
                // the empty state instead of the pager.
                if (assignments == null || assignments.isEmpty()) {
                    // nothing to add
                } else {
                    routeAssignments.addAll(assignments);
                }

                setupRouteDates();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.route_search) {
            // Shows the overlay, and simulateSearchTap sends a synthetic tap to its input 200 ms
            // later.
            searchView.show();
            simulateSearchTap();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The search view lives in the window manager, not in the fragment's view tree. It is
        // removed on pause and re-added in onResume.
        removeSearchView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the inflated menu has no such item. In that case nothing is
        // hidden.
        MenuItem searchMenuItem = menu.findItem(R.id.order_history_action_search);

        if (searchMenuItem != null)
            searchMenuItem.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onResume() {
        super.onResume();
        attachSearchView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void searchRetailers(String keyword) {
        // Shows the spinner and hides the list at once. The debounced pipeline hides the spinner
        // again when results arrive, up to 300 ms later or more.
        showLoading();
        retailerSearchSubject.onNext(keyword);
    }

    public final void searchRoutes(String keyword) {
        showLoading();
        routeSearchSubject.onNext(keyword);
    }

    public final void showRouteDatesIfAny() {
        if (routeAssignments != null && !routeAssignments.isEmpty()) {
            viewHolder.routedatesPager.setVisibility(View.VISIBLE);
            viewHolder.rel.setVisibility(View.VISIBLE);
        }
    }

    public final void showLoading() {
        if (viewHolder != null) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.araRVRetailerSearch.setVisibility(View.GONE);
        }
    }

    public final void attachSearchView() {
        // The Handler is created on the calling thread, the main thread here. The add therefore
        // runs after the current lifecycle callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Skips the add when the view is already attached, or when setupSearchView
                        // never set windowManager. Repeated onResume calls thus add the view once.
                        if (!searchViewAttached && windowManager != null) {
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                // When there are no layout params, nothing is added and the flag
                                // stays false.
                                if (MaterialSearchView.getLayoutParams(getActivity()) != null) {
                                    try {
                                        windowManager.addView(searchView, MaterialSearchView.getLayoutParams(getActivity()));
                                        searchViewAttached = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    searchViewAttached = false;
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    // Anything thrown while attaching is logged to the file log and swallowed, so
                    // onResume never fails because of the search view.
                    FileLog.d("RoutePlanFragment => MaterialSearchView ", "Route Search Exception" + ex.getMessage());
                }
            }
        });
    }

    public void removeSearchView() {
        if (searchViewAttached) {
            try {
                windowManager.removeView(searchView);
            } catch (IllegalArgumentException e) {
                // the view was not attached to the window
            }
            // Reset even when removeView threw, so the next attach is tried again.
            searchViewAttached = false;
        }
    }

    public final void restoreDefaultView() {
        // Leaves search entirely: clears the pending flag and mode, closes the view, hides spinner
        // and list, then shows the pager if assignments exist and the empty state otherwise.
        searchPending = false;
        searchMode = 0;
        searchView.close(true);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.araRVRetailerSearch.setVisibility(View.GONE);
        if (routeAssignments != null && !routeAssignments.isEmpty()) {
            viewHolder.routedatesPager.setVisibility(View.VISIBLE);
            viewHolder.rel.setVisibility(View.VISIBLE);
            statefulLayout.showContent();
        } else {
            statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.addretailer_lbl_route)), getString(R.string.empty_route_message));
            viewHolder.routedatesPager.setVisibility(View.GONE);
            viewHolder.rel.setVisibility(View.GONE);
        }
    }

    public final void setupSearchView() {
        if (getActivity() == null) return;

        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // A new search view on each call, never part of the fragment's layout. attachSearchView
        // places it directly in the window.
        searchView = new MaterialSearchView(getActivity());

        searchView.setOnSearchListener(new SearchViewListener() {
            @Override
            public void onSearchOpened() {

            }

            @Override
            public void onSearchClosed() {
                // Closing or clearing the search both return to the route-dates view through
                // restoreDefaultView.
                restoreDefaultView();
            }

            @Override
            public void onQueryChanged(String query) {
                // resetResultViews sets searchMode to 0, so the mode checks below match neither 1
                // nor 2 and onQueryChanged itself starts no search.
                resetResultViews();
                // A query that is empty after sanitizing brings back the route dates; otherwise
                // the mode chosen in onItemSelected decides whether retailers or routes are searched.
                if ((StringUtils.sanitize(query).equalsIgnoreCase(""))) {
                    showRouteDatesIfAny();
                } else {
                    viewHolder.routedatesPager.setVisibility(View.GONE);
                    viewHolder.rel.setVisibility(View.GONE);
                    if (searchMode == 2) {
                        if (StringUtils.sanitize(query).equalsIgnoreCase("")) {
                            showRouteDatesIfAny();
                        } else {
                            viewHolder.routedatesPager.setVisibility(View.GONE);
                            viewHolder.rel.setVisibility(View.GONE);
                            searchRetailers(query);
                        }
                    } else if (searchMode == 1) {
                        if (StringUtils.sanitize(query).equalsIgnoreCase("")) {
                            showRouteDatesIfAny();
                        } else {
                            viewHolder.routedatesPager.setVisibility(View.GONE);
                            viewHolder.rel.setVisibility(View.GONE);
                            searchRoutes(query);
                        }
                    }
                }
            }

            @Override
            public void onVoiceSearch() { }

            @Override
            public void onDateSearchOpened() { }

            @Override
            public void onDateSelected(String query) { }

            @Override
            public void onSearchCleared() {
                restoreDefaultView();
            }
        });

        // onItemSelected recognises the chosen entry by these same two labels, the route label and
        // the retailer label.
        searchView.setSearchAsIn(Arrays.asList(getString(R.string.addretailer_lbl_route),
                getString(R.string.retailer)));
        searchView.setSearchResultsListener(new SearchResultsListener() {
            @Override
            public void onItemSelected(Object result) {
                if (result instanceof String) {
                    String query = (String) result;
                    // Writing R.string.in as <in> and the route label as <Route>, the result "shop
                    // <in> <Route>" matches and loses " <in> <Route>", leaving "shop" and
                    // searchMode 1.
                    if (query.contains(String.format("%s %s", getString(R.string.in), getString(R.string.addretailer_lbl_route)))){
                        searchMode = 1;
                        // The removed text includes a leading space, while the contains check
                        // above does not require one.
                        query = query.replace(String.format(" %s %s", getString(R.string.in), getString(R.string.addretailer_lbl_route)), "");

                        if (StringUtils.sanitize(query).equalsIgnoreCase("")) {
                            showRouteDatesIfAny();
                        } else if (!query.trim().equalsIgnoreCase("")) {
                            viewHolder.routedatesPager.setVisibility(View.GONE);
                            viewHolder.rel.setVisibility(View.GONE);
                            searchRoutes(query);
                            if(getActivity() != null)
                                KeyboardUtils.hideKeyboard(getActivity());
                        } else {
                            showRouteDatesIfAny();
                        }
                        viewHolder.araRVRetailerSearch.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, ""), getString(R.string.empty_search_message, getString(R.string.data)));
                    } else {
                        // Any other string is treated as a retailer search. If it lacks the
                        // retailer suffix, the replace below changes nothing.
                        searchMode = 2;
                        query = query.replace(String.format(" %s %s", getString(R.string.in), getString(R.string.retailer)), "");

                        if (StringUtils.sanitize(query).equalsIgnoreCase("")) {
                            showRouteDatesIfAny();
                        } else {
                            if (!query.trim().equalsIgnoreCase("")) {
                                viewHolder.routedatesPager.setVisibility(View.GONE);
                                viewHolder.rel.setVisibility(View.GONE);
                                if(getActivity() != null)
                                    KeyboardUtils.hideKeyboard(getActivity());
                                searchRetailers(query);
                            } else {
                                showRouteDatesIfAny();
                            }
                            // Unlike the route branch, the empty-state text here is set only when
                            // the sanitized query has content.
                            viewHolder.araRVRetailerSearch.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, ""), getString(R.string.empty_search_message, getString(R.string.data)));
                        }
                    }
                }
            }

            @Override
            public void onItemClick(Object result, int position, View view) {

            }

            @Override
            public void onResultsCleared() {

            }
        });

        searchView.setHintText(getString(R.string.search_by_name_msg, getString(R.string.route_or_retailer)));
        searchView.setSearchList(true);
        searchView.setDateSearchVisibility(View.GONE);
        searchView.setVoiceSearchVisibility(View.GONE);
        // Also called from onResume. The searchViewAttached flag keeps the view from being added
        // twice.
        attachSearchView();

    }

    public final void resetResultViews() {
        // Hides everything, including the pager and header. Callers show again only what the new
        // state needs.
        searchMode = 0;
        if (viewHolder != null) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.araRVRetailerSearch.setVisibility(View.GONE);
            viewHolder.routedatesPager.setVisibility(View.GONE);
            viewHolder.rel.setVisibility(View.GONE);
        }
    }

    public void setupRetailerSearch() {
        if (disposables == null) disposables = new CompositeDisposable();
        if (retailerSearchSubject == null) retailerSearchSubject = PublishSubject.create();

        retailerSearchSubject
                .debounce(300L, TimeUnit.MILLISECONDS)
                .switchMap(new Function<String, ObservableSource<List<Retailer>>>() {
                    @Override
                    public ObservableSource<List<Retailer>> apply(String keyword) {
                        return Observable.just(MonefsmApp.getDataHelper().searchRetailers(keyword, true, false , true));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Retailer>>() {
                    @Override
                    public void onError(Throwable ex) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        String msg = "Route Plan Search Exception" + ex.getMessage();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<Retailer> retailers) {
                        // Both branches pass the list on, so an empty result still rebuilds the
                        // adapter and lets the empty state appear.
                        viewHolder.progressBar.setVisibility(View.GONE);
                        if (retailers == null || retailers.isEmpty()) {
                            updateRetailerList(retailers);
                        } else {
                            updateRetailerList(retailers);
                        }
                    }
                });
    }

    public void setupRouteSearch() {
        if (disposables == null) disposables = new CompositeDisposable();
        if (routeSearchSubject == null) routeSearchSubject = PublishSubject.create();

        routeSearchSubject
                .debounce(300L, TimeUnit.MILLISECONDS)
                .switchMap(new Function<String, ObservableSource<List<Routes>>>() {
                    @Override
                    public ObservableSource<List<Routes>> apply(String query) {
                        // Same pattern as the retailer pipeline: a 300 ms debounce, the query
                        // inside apply, results on the main thread.
                        return Observable.just(MonefsmApp.getDataHelper().searchRoutes(query, false));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Routes>>() {
                    @Override
                    public void onError(Throwable ex) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        String msg = "Route Plan Retailer Search Exception" + ex.getMessage();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<Routes> routes) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        if (routes == null || routes.isEmpty()) {
                            updateRouteList(routes);
                        } else {
                            updateRouteList(routes);
                        }
                    }
                });
    }

    /**
     * Setup the retailers list view
     */
    public final void setupRetailerList() {
        // Each call builds a new adapter; the SpacingItemDecoration is added only once, so
        // repeated searches keep the same spacing.
        retailerAdapter = new RetailerListAdapter(getActivity(), retailers, viewHolder.araRVRetailerSearch, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null retailer at this position makes the tap do nothing.
                Retailer retailer = retailerAdapter.getRetailer(position);
                if (retailer == null) return;
                int retailerId = retailer.getRetailerId();
                // When the sync alert is shown, navigation is skipped.
                if (showSyncRequiredDialog(retailer, retailerId)) return;
                Bundle data = new Bundle();
                data.putInt("retailerId", retailerId);
                // routeId 0 is passed because the retailer was opened from search, not from a
                // chosen route.
                data.putInt("routeId", 0);
                Navigator.openRetailerDetail(getActivity(), data);
            }
        });
        retailerAdapter.setImageMode(1);
        if (viewHolder.araRVRetailerSearch.getItemDecorationCount() == 0)
            viewHolder.araRVRetailerSearch.addItemDecoration(new SpacingItemDecoration(getActivity()));
        viewHolder.araRVRetailerSearch.setStatefulLayout(statefulLayout);
        viewHolder.araRVRetailerSearch.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, ""), getString(R.string.empty_search_message, getString(R.string.data)));
        viewHolder.araRVRetailerSearch.setAdapter(retailerAdapter);
    }

    /**
     * This method will display the Daily route centered list from ArrayList<RouteAssignment> with suitable pagers
     */
    public void setupRouteDates() {

        if (routeAssignments != null && !routeAssignments.isEmpty()) {
            // Header dates come from the first assignment, converted from yyyy-MM-dd to dd MMM
            // yyyy, with UTC as both source and target zone so the day does not shift.
            String startDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone, routeAssignments.get(0).getStartDate());
            String endDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone, routeAssignments.get(0).getEndDate());
            viewHolder.routedatesTxtName.setText(CommonUtils.fromHtml(getString(R.string.daily_route_dates, startDate, endDate)));
            viewHolder.routedatesTxtName.setSelected(true);
            viewHolder.rel.setVisibility(View.VISIBLE);
            viewHolder.routedatesPager.setVisibility(View.VISIBLE);
            // Each call builds a new adapter over the same routeAssignments list and adds
            // pageChangeListener to the pager again.
            routeDatesAdapter = new RoutesPagerAdapter(getChildFragmentManager(), routeAssignments);
            viewHolder.routedatesPager.setPageMargin(4);
            viewHolder.routedatesPager.setPageMarginDrawable(R.color.screen_bg);
            viewHolder.routedatesPager.setAdapter(routeDatesAdapter);
            viewHolder.routedatesPager.addOnPageChangeListener(pageChangeListener);
            // Selecting page 0 when the pager is already there may not call onPageSelected, which
            // is why the arrows are set explicitly below.
            viewHolder.routedatesPager.setCurrentItem(0);
        } else {
            statefulLayout.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.addretailer_lbl_route)), getString(R.string.empty_route_message));
            viewHolder.routedatesPager.setVisibility(View.GONE);
            viewHolder.rel.setVisibility(View.GONE);
        }

        // With one page both arrows are disabled and hidden. With three pages, for example, only
        // next is shown, matching page 0. With no adapter yet, the arrows are left alone.
        if (routeDatesAdapter != null && routeDatesAdapter.getCount() <= 1) {
            viewHolder.routedatesIvPrev.setEnabled(false);
            viewHolder.routedatesIvNext.setEnabled(false);
            viewHolder.routedatesIvPrev.setVisibility(View.GONE);
            viewHolder.routedatesIvNext.setVisibility(View.GONE);
        } else if (routeDatesAdapter != null && routeDatesAdapter.getCount() > 1) {
            viewHolder.routedatesIvPrev.setEnabled(false);
            viewHolder.routedatesIvNext.setEnabled(true);
            viewHolder.routedatesIvPrev.setVisibility(View.GONE);
            viewHolder.routedatesIvNext.setVisibility(View.VISIBLE);
        }

        // The search RecyclerView gets its layout manager only here, so setupRetailerList and
        // setupRouteList rely on fetchRoutes having delivered a result first.
        viewHolder.araRVRetailerSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewHolder.araRVRetailerSearch.setStatefulLayout(statefulLayout);
        viewHolder.araRVRetailerSearch.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, ""), getString(R.string.empty_search_message, getString(R.string.data)));
    }

    /**
     * Setup the route list view
     */
    public final void setupRouteList() {
        routesAdapter = new RoutesListAdapter(routes, viewHolder.araRVRetailerSearch, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped route's id and its user assignment id travel in the bundle along with
                // the parcelable route itself.
                Routes currentRoute = routesAdapter.getRoute(position);
                Bundle data = new Bundle();
                data.putParcelable("route", currentRoute);
                data.putInt("routeId", currentRoute.getRouteId());
                data.putInt("routeassignmentid", currentRoute.getUserAssignmentId());
                Navigator.openRetailerList(getActivity(), data);
            }
        });

        if (viewHolder.araRVRetailerSearch.getItemDecorationCount() == 0)
            viewHolder.araRVRetailerSearch.addItemDecoration(new SpacingItemDecoration(getActivity()));
        viewHolder.araRVRetailerSearch.setStatefulLayout(statefulLayout);
        viewHolder.araRVRetailerSearch.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, ""), getString(R.string.empty_search_message, getString(R.string.data)));
        viewHolder.araRVRetailerSearch.setAdapter(routesAdapter);
    }


    public final void updateRetailerList(List<Retailer> retailers) {
        // Cleared and refilled in place. setupRetailerList then builds a fresh adapter over the
        // same list object.
        this.retailers.clear();
        this.retailers.addAll(retailers);
        setupRetailerList();
    }

    public final void updateRouteList(List<Routes> routes) {
        this.routes.clear();
        this.routes.addAll(routes);
        setupRouteList();
    }

    /**
     * This is to simulate the first tap on search view.
     */
    public final void simulateSearchTap() {
        // Sends a down and then an up event at coordinates (0, 0) of the search input, 200 ms
        // after the call, which runs after searchView.show().
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          searchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                                  SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                                          searchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                                  SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                                      }
                                  },
                200);
    }

    public final boolean showSyncRequiredDialog(Retailer retailer, int retailerId) {
        // A retailer whose server id is 0 but whose app id is non-zero gets the sync alert.
        // Returning true tells onItemClick to stop there.
        if (retailerId == 0 && retailer.getRetailerAppId() != 0) {
            CustomAlert.AlertBuilder builder = new CustomAlert.AlertBuilder();
            builder.setTitle(getString(R.string.error_alert));
            builder.setMessage(getString(R.string.data_sync_internet_require));
            builder.setShowPositive(true);
            builder.setShowNegative(false);
            builder.setPositiveText(getString(R.string.settings_btn_ok));

            // Both callbacks are empty, so confirming or cancelling only dismisses the alert.
            builder.setListener(new CustomAlert.AlertActionListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            builder.build().show(getActivity(), true);
            return true;
        }
        return false;
    }

    /**
     * A simple {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener} which toggles
     * prev and next buttons on page changes, along with setting the date
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            String msg = "onPageScrolled=" + position;

            // Indexes routeAssignments directly. The pager adapter is built from this same list,
            // so each position has an entry.
            String startDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone, routeAssignments.get(position).getStartDate());
            String endDate = DateTimeUtils.convertDateFormat("yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone, routeAssignments.get(position).getEndDate());
            viewHolder.routedatesTxtName.setText(CommonUtils.fromHtml(getString(R.string.daily_route_dates, startDate, endDate)));
            viewHolder.routedatesTxtName.setSelected(true);

            // Position 0 is tested first, so a single-page pager takes this branch and shows next.
            if (position == 0) {
                viewHolder.routedatesIvPrev.setEnabled(false);
                viewHolder.routedatesIvNext.setEnabled(true);
                viewHolder.routedatesIvNext.setVisibility(View.VISIBLE);
                viewHolder.routedatesIvPrev.setVisibility(View.GONE);
            } else if (routeDatesAdapter != null && position == routeDatesAdapter.getCount() - 1) {
                viewHolder.routedatesIvPrev.setEnabled(true);
                viewHolder.routedatesIvNext.setEnabled(false);
                viewHolder.routedatesIvNext.setVisibility(View.GONE);
                viewHolder.routedatesIvPrev.setVisibility(View.VISIBLE);
            } else {
                viewHolder.routedatesIvPrev.setEnabled(true);
                viewHolder.routedatesIvNext.setEnabled(true);
                viewHolder.routedatesIvNext.setVisibility(View.VISIBLE);
                viewHolder.routedatesIvPrev.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * A non-static inner class, so its constructor can store the bind result in the fragment's
     * unbinder field.
     */
    public class RoutePlanViewHolder {
        @BindView(R.id.araRVRetailerSearch) public RecyclerViewEmptySupport araRVRetailerSearch;
        @BindView(R.id.progressBar) public ProgressBar progressBar;
        @BindView(R.id.routedates_rel_header) public RelativeLayout rel;
        @BindView(R.id.routedates_pager) public ViewPager routedatesPager;
        @BindView(R.id.routedates_iv_prev) public ImageView routedatesIvPrev;
        @BindView(R.id.routedates_iv_next) public ImageView routedatesIvNext;
        @BindView(R.id.routedates_txt_name) public CustomTextView routedatesTxtName;

        public RoutePlanViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
        }

        @OnClick({R.id.routedates_iv_prev, R.id.routedates_iv_next})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.routedates_iv_prev:
                    // ViewPager clamps out-of-range items, so stepping before the first page or
                    // past the last one leaves the page unchanged.
                    routedatesPager.setCurrentItem(routedatesPager.getCurrentItem() - 1);
                    break;
                case R.id.routedates_iv_next:
                    routedatesPager.setCurrentItem(routedatesPager.getCurrentItem() + 1);
                    break;
            }
        }
    }

}
