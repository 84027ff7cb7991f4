/*
 * Shows the home screen: a pager with a dashboard page and, when the IsVisitEnable preference is
 * set, a timeline page, plus a search overlay and voice search. onAttach stores the host context
 * and listener, onCreateView builds the pager, speech recognizer and search view, and
 * onActivityCreated configures the overlay and the search pipeline, in that order. Typed or spoken
 * queries go through searchSubject, are debounced, matched against the data manager by the chosen
 * category, and shown in the overlay, whose picks open detail screens. A local broadcast receiver
 * and a service check keep the refresh item disabled while DownloadSyncIntentService runs.
 */
package com.mivavan.field_sales.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.ProductInfoActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.activities.RetailerListActivity;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.intentservice.DownloadSyncIntentService;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.mivavan.field_sales.melvero.ui.MelveroDetailActivity;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.MaterialSearchView;

import app.dialog.CustomAlert.AlertActionListener;
import app.dialog.CustomAlert.AlertBuilder;
import app.complain.OnFragmentInteractionListener;
import app.location.service.BackgroundLocationHelper;
import e.c.a.permission.PermissionCallback;
import app.ui.dialog.DialogFragmentBase;
import app.ui.dialog.TimeLineFragment;
import app.util.AppConstants;
import app.util.DebouncedMenuItemListener;
import app.util.FileLog;
import app.util.AppPreferences;
import app.util.StringUtils;

import app.search.view.listener.SearchResultsListener;
import app.search.view.listener.SearchViewListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class HomeScreenFragment extends DialogFragmentBase {

    public static final String TAG = HomeScreenFragment.class.getSimpleName();

    /**
     * Set in onAttach from the host context, which must implement this interface or attachment
     * throws; it supplies startDataSync for the refresh item.
     */
    public OnFragmentInteractionListener interactionListener;
    public Context context;
    /**
     * Last service_status value received by mServiceStatusReceiver; onCreateOptionsMenu passes it
     * to updateRefreshIcon when the menu is built.
     */
    public boolean serviceRunning = false;
    /**
     * Time in milliseconds of the previous refresh press, compared against the next press to drop
     * repeats within 1000 ms.
     */
    public long lastRefreshClick;
    public MenuItem refreshMenuItem;
    public HomePagerAdapter pagerAdapter;
    /**
     * Same 1000 ms repeat filter as lastRefreshClick, applied to the search view's voice button.
     */
    public long lastSearchClick;
    /**
     * Created in onCreateView and added to the window through windowManager rather than placed in
     * the layout; searchViewAdded records whether that addView succeeded, so attach and remove
     * stay paired.
     */
    public MaterialSearchView searchView;
    public boolean searchViewAdded = false;
    public WindowManager windowManager;
    /**
     * Carries each non-blank query from onQueryChanged into the debounced pipeline built in
     * setupSearchSubscription; it is never completed, so the pipeline lives until its observer is
     * disposed.
     */
    public PublishSubject<String> searchSubject = PublishSubject.create();
    public Retailer selectedRetailer;
    public SpeechRecognizer speechRecognizer;
    public AlertDialog voiceDialog;
    public RecognitionProgressView recognitionView;
    /**
     * Holds the search observer; cleared in onDestroy and again each time setupSearchSubscription
     * rebuilds the pipeline, so at most one observer listens at a time.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * searchType selects which data manager search runs and is compared case-insensitively against
     * Retailers, Routes, Products and Stockists; it starts null, which yields empty results.
     * searchQuery is the current typed or recognised text.
     */
    public String searchType, searchQuery = "";
    public HomeScreenViewHolder viewHolder;

    /**
     * Stores the service_status extra, false when absent, then redraws the refresh item on the
     * main thread through a main-looper Handler, because menu items must be changed on that
     * thread.
     */
    public BroadcastReceiver mServiceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Intents without extras are dropped here, before getExtras() would be dereferenced.
            if (intent == null || intent.getExtras() == null) {
                return;
            }

            final boolean running = intent.getExtras().getBoolean("service_status");
            serviceRunning = running;
            if (AppConstants.ServiceActions.serviceStatusAction.equals(intent.getAction())) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateRefreshIcon(running);
                    }
                });
            }
        }
    };

    public HomeScreenFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all setup comes from stored preferences and lifecycle callbacks.
     */
    public static HomeScreenFragment newInstance() {
        HomeScreenFragment fragment = new HomeScreenFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When canShowDialog() is false this returns before setupSearchView and
        // setupSearchSubscription, so the overlay is never configured and typed queries reach no
        // observer.
        if (!canShowDialog()) {
            return;
        }

        if (getActivity() != null) {
            final float mFloat = getActivity().getResources().getDimension(R.dimen.dim5);
            // Raises the tab strip by the dim5 dimension, which getDimension returns already
            // converted to pixels.
            ViewCompat.setElevation(viewHolder.tabLayout, mFloat);

            if (getActivity() != null && ((HomeActivity) getActivity()).getSupportActionBar() != null) {
                ((HomeActivity) getActivity()).getSupportActionBar().setTitle(R.string.leftnav_menu_mydashboard);
            }
        }

        // Must follow onCreateView, which creates searchView; the subscription is built after the
        // listeners so queries have somewhere to go.
        setupSearchView();
        setupSearchSubscription();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // A RESULT_OK reply under this request code is read as recognizer output: the first
            // hypothesis becomes the query and the overlay opens showing it.
            case 1234:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    if (results != null && results.size() > 0) {
                        searchQuery = results.get(0);
                        searchView.setSearchQuery(searchQuery);
                        searchView.show();
                    }
                    break;
                }
            // A 1234 reply that is not RESULT_OK falls through to here, as does every other
            // request code.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.dashboard_home, menu);
        // Kept in a field so broadcast and resume callbacks can later disable it and swap in a
        // progress view while a sync runs.
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        MenuItem voiceSearch = menu.findItem(R.id.action_voiceSearch);
        // Applies the sync state as soon as the item exists; earlier calls found refreshMenuItem
        // null and changed nothing.
        updateRefreshIcon(serviceRunning);
        if (isAppReady()) {
            voiceSearch.setVisible(false);
        } else {
            voiceSearch.setVisible(true);
        }

        // The debounced listener sets Retailers as the category and then asks for the microphone
        // permission; returning false leaves the click unconsumed, so other handlers may still see
        // it.
        voiceSearch.setOnMenuItemClickListener(new DebouncedMenuItemListener() {
            @Override
            public boolean onDebouncedMenuItemClick(MenuItem item) {
                searchType = "Retailers";
                if (searchView != null) {
                    List<String> suggestions = new ArrayList<>();
                    suggestions.add("Retailers");
                    suggestions.add("Routes");
                    suggestions.add("Products");
                    suggestions.add("Stockists");
                }
                requestRecordAudioPermission();
                return false;
            }
        });
    }

    /**
     * For either value of isSyncingData the result is decided in updateRefreshIndicator, which
     * checks whether DownloadSyncIntentService is running.
     */
    public final void updateRefreshIcon(boolean isSyncingData) {
        if (isSyncingData) {
            updateRefreshIndicator();
        } else updateRefreshIndicator();
    }

    public final void updateRefreshIndicator() {
        // While the sync service runs the refresh item is disabled and replaced by a progress
        // layout; otherwise it is enabled and the action view removed. Before the menu exists both
        // branches do nothing.
        if (BackgroundLocationHelper.hasRunningService(getActivity(), DownloadSyncIntentService.class)) {
            if (refreshMenuItem != null) {
                refreshMenuItem.setEnabled(false);
                refreshMenuItem.setActionView(R.layout.actionbar_refresh_progress);
            }
        } else {
            if (refreshMenuItem != null) {
                refreshMenuItem.setEnabled(true);
                refreshMenuItem.setActionView(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {

        final View rootView =
                inflater.inflate(R.layout.fragment_homescreen, container, false);

        if (getActivity() != null) {
            final float mFloat = 4f;
            // Toolbar elevation of 4, interpreted as pixels; the cast requires the host activity
            // to be HomeActivity, which exposes toolbar.
            ViewCompat.setElevation(((HomeActivity) getActivity()).toolbar, mFloat);
        }
        // The recognizer is created with the context stored in onAttach, which runs before this method.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        // Binds the pager and tab views and sets the pager's offscreen page limit to 1.
        viewHolder = new HomeScreenViewHolder(rootView);

        AppPreferences shrdPrefs = AppPreferences.getInstance();
        // IsVisitEnable decides the page set: when true there are two pages and a visible tab
        // strip, when false only the dashboard page and the strip is hidden.
        boolean isVisitEnabled = shrdPrefs.getBooleanFrom("mivavan_shared_pref", "IsVisitEnable");

        if (isVisitEnabled) {
            viewHolder.tabLayout.setVisibility(View.VISIBLE);
            viewHolder.tabTitles = new String[]{"Dashboard", "TimeLine"};
        } else {
            viewHolder.tabLayout.setVisibility(View.GONE);
            viewHolder.tabTitles = new String[]{"Dashboard"};
        }

        // Passing isInit true forces a new adapter even if one survives from an earlier view of
        // this fragment.
        setupViewPager(isVisitEnabled, true);

        // The window manager and search view are created here so that onActivityCreated can
        // configure the overlay and onResume can attach it.
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        searchView = new MaterialSearchView(getActivity());

        return rootView;
    }


    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // The receiver registered in onResume is removed here so broadcasts never reach a destroyed
            // fragment.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mServiceStatusReceiver);
        }
        if (disposables != null) {
            // clear() disposes the search observer but leaves the container reusable, unlike
            // dispose(), so setupSearchSubscription can still add to it.
            disposables.clear();
        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        if (speechRecognizer != null) {
            // The recognizer lives as long as the view; onCreateView creates a new one when the
            // view is recreated, and after this startSpeechRecognizer has none to use.
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared on detach; onOptionsItemSelected uses it without a null check, so refresh must not be pressed
        // afterwards.
        interactionListener = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:

                // Drops a press within 1000 ms of the previous one: presses at 5000 and 5600 ms
                // differ by 600, so the second does not sync, yet 5600 still becomes the new
                // reference.
                long elapsed = lastRefreshClick;
                lastRefreshClick = System.currentTimeMillis();

                if (lastRefreshClick - elapsed >= 1000) {
                    interactionListener.startDataSync();
                }

                return true;
            case R.id.action_notification:

                // Notifications are opened by the host, which must be HomeActivity for the cast to
                // succeed.
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).showNotificationFragment();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requests RECORD_AUDIO only when isSyncEnabled() is true, otherwise with an empty list;
     * granting leads straight into listening and the voice dialog.
     */
    public final void requestRecordAudioPermission() {
        List<String> permList = new ArrayList<>();
        if (isSyncEnabled())
            permList.add(Manifest.permission.RECORD_AUDIO);

        startPermissionRequest(permList, new PermissionCallback() {

            @Override
            public void onPermissionsMissing(List<String> missingPermissions) {
                // The rationale is shown only while canShowDialog() allows it; a denial takes no
                // action at all.
                if (!canShowDialog())
                    return;
                showPermissionRationale();
            }

            @Override
            public void onPermissionsDenied(List<String> missingPermissions) {
            }

            @Override
            public void onPermissionsGranted() {
                // Listening starts before the dialog is built, and the dialog then attaches its
                // progress view to that same recognizer.
                startSpeechRecognizer();
                showVoiceDialog();
            }
        });
    }

    @Override
    public void onPause() {
        // The overlay is taken out of the window on every pause and put back by onResume through
        // postSearchViewAttach.
        removeSearchView();

        super.onPause();
    }

    public final void syncRefreshIcon() {
        if (getActivity() != null) {
            updateRefreshIcon(BackgroundLocationHelper.hasRunningService(getActivity(), DownloadSyncIntentService.class));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The order history search item is hidden whenever this menu contains it; a menu without
        // it is left unchanged.
        MenuItem search = menu.findItem(R.id.order_history_action_search);
        if (search != null) {
            search.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    public void setupSearchSubscription() {
        // The null checks let this run again safely; clearing first disposes any earlier observer,
        // so only one pipeline listens to searchSubject.
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.clear();

        if (searchSubject == null) {
            searchSubject = PublishSubject.create();
        }

        // debounce emits a query only after 300 ms with no newer one: typing ab then abc 100 ms
        // apart searches only abc. The search runs off the main thread and observeOn returns
        // results to it.
        Observable<List<Object>> searchResults = searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap(new Function<String, ObservableSource<List<Object>>>() {
                    @Override
                    public ObservableSource<List<Object>> apply(final String searchString) {

                        ArrayList<Object> dataModelArraylist = new ArrayList<>();
                        // With no category chosen, an empty list is emitted instead of running any
                        // search.
                        if (searchType == null || searchType.isEmpty()) {
                            return Observable.just(dataModelArraylist);
                        }

                        // A category matching none of the four names passes every branch and also
                        // emits the empty list.
                        if (searchType.equalsIgnoreCase("Retailers")) {

                            ArrayList<Retailer> retailers = MonefsmApp.getDataManager().searchRetailers(searchString, true, true, false);
                            dataModelArraylist = new ArrayList<>(retailers);
                        } else if (searchType.equalsIgnoreCase("Routes")) {
                            ArrayList<Routes> routes = MonefsmApp.getDataManager().searchRoutes(searchString, true);
                            dataModelArraylist = new ArrayList<>(routes);
                        } else if (searchType.equalsIgnoreCase("Products")) {
                            ArrayList<Product> product = MonefsmApp.getDataManager().searchProducts(-1, 0, searchString, true);
                            dataModelArraylist = new ArrayList<>(product);
                        } else if (searchType.equalsIgnoreCase("Stockists")) {
                            ArrayList<Melvero> stockists_ = MonefsmApp.getDataManager().searchStockists(searchString, true, true);
                            dataModelArraylist = new ArrayList<>(stockists_);
                        }
                        return Observable.just(dataModelArraylist);
                    }
                })

                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        DisposableObserver<List<Object>> searchObserver = new DisposableObserver<List<Object>>() {
            @Override
            public void onComplete() {
            }

            // An error terminates this observer, so later queries produce no results until
            // setupSearchSubscription runs again.
            @Override
            public void onError(Throwable e) {
                String message = "Route Plan Search Exception" + e.getMessage();
            }

            @Override
            public void onNext(List<Object> result) {
                // Runs on the main thread because of observeOn, so it can update the search view
                // directly.
                showSearchResults(result);
            }
        };
        searchResults.subscribe(searchObserver);
        // Added so that onDestroy and the next setupSearchSubscription dispose it.
        disposables.add(searchObserver);
    }

    public void removeSearchView() {
        // Removal is attempted only after a successful add; the flag is reset even when removal
        // throws, so postSearchViewAttach will try again.
        if (searchViewAdded) {
            try {
                windowManager.removeView(searchView);
            } catch (IllegalArgumentException e) {
                // Silently ignore
                // Sometimes the search view is not attached, so this exception is thrown
            }

            searchViewAdded = false;
        }
    }

    /**
     * Resets the search view and clears the current query.
     */
    public final void resetSearchView() {
        searchQuery = "";
        searchView.setSearchQuery(searchQuery);
        searchView.close(true);
        // The view is hidden and its query emptied, but it stays in the window until
        // removeSearchView runs.
        searchView.setVisibility(View.GONE);
    }

    public final void setupViewPager(boolean isVisitEnabled, boolean isInit) {

        // Returns without touching the pager unless the fragment is added, not detached and not
        // being removed, since getChildFragmentManager and getString both need an attached
        // fragment.
        if (!isPagerReady()) {
            return;
        }

        // First-time path: builds a fresh adapter holding the dashboard and, if visits are
        // enabled, the timeline page, then returns without running the update path below.
        if (isInit || pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
            pagerAdapter.addFragment(DashboardFragment.newInstance(isVisitEnabled), getString(R.string.leftnav_menu_mydashboard));
            if (isVisitEnabled)
                pagerAdapter.addFragment(TimeLineFragment.newInstance(), getString(R.string.label_timeline));

            viewHolder.mVpOrderHistoryPager.setAdapter(pagerAdapter);

            AppPreferences shrdPrefs = AppPreferences.getInstance();
            // Tab linking here reads the stored preference rather than the isVisitEnabled
            // argument.
            boolean isVisitEnabled1 = shrdPrefs.getBooleanFrom("mivavan_shared_pref", "IsVisitEnable");

            if (isVisitEnabled1)
                viewHolder.tabLayout.setupWithViewPager(viewHolder.mVpOrderHistoryPager);

            return;
        }

        // Update path: pages are looked up in the adapter's cache, which holds only instantiated
        // pages, so a page not yet created reads as null.
        Fragment currentFragment = pagerAdapter.getCachedFragment(0);
        Fragment fragmentTimeLine = pagerAdapter.getCachedFragment(1);


        // Update the pager with dashboard and time line
        if (pagerAdapter != null) {
            if (currentFragment instanceof DashboardFragment) {
                ((DashboardFragment) currentFragment).setVisitCardVisible(isVisitEnabled);
            }

            // Turning visits off removes the timeline page; because getItemPosition returns
            // POSITION_NONE, notifyDataSetChanged rebuilds the remaining pages.
            if (fragmentTimeLine != null && fragmentTimeLine instanceof TimeLineFragment) {
                TimeLineFragment fragment = (TimeLineFragment) fragmentTimeLine;
                if (fragment != null && !isVisitEnabled) {
                    pagerAdapter.removeFragment(fragment, getString(R.string.label_timeline));
                    pagerAdapter.notifyDataSetChanged();
                }
            } else if (fragmentTimeLine == null && isVisitEnabled) {
                // Turning visits on with no cached timeline appends one and relinks the tab strip
                // so the new title appears.
                pagerAdapter.addFragment(TimeLineFragment.newInstance(), getString(R.string.label_timeline));
                pagerAdapter.notifyDataSetChanged();
                viewHolder.tabLayout.setupWithViewPager(viewHolder.mVpOrderHistoryPager);
            }
        }
    }

    // True while the fragment is attached and not being detached or removed
    public boolean isPagerReady() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }

        // Re-adds the overlay removed in onPause; the post lets resume complete before the window
        // is changed.
        postSearchViewAttach();

        updateRefreshIcon(BackgroundLocationHelper.hasRunningService(getActivity(), DownloadSyncIntentService.class));


        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        try {
            // Unregistering first keeps a single registration across repeated resumes; any
            // exception from that step is only printed.
            lbm.unregisterReceiver(mServiceStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lbm.registerReceiver(mServiceStatusReceiver,
                new IntentFilter(AppConstants.ServiceActions.serviceStatusAction));

        // Sent after registration so that any status broadcast sent in reply reaches the receiver.
        Intent pingMainServiceIntent = new Intent(AppConstants.ServiceActions.pingMainServiceAction);
        lbm.sendBroadcast(pingMainServiceIntent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void postSearchViewAttach() {
        // new Handler() binds to the calling thread's looper, the main thread for lifecycle
        // callbacks, so the attach runs after the current message finishes.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Attaches only when the activity exists and is not finishing, the overlay is
                    // not already added and windowManager is set; a null layout-params result
                    // leaves the overlay detached.
                    if ((getActivity() != null && !getActivity().isFinishing())
                            && !searchViewAdded && windowManager != null && !getActivity().isFinishing()) {

                        if (MaterialSearchView.getLayoutParams(getActivity(), true) != null) {
                            try {
                                windowManager.addView(searchView, MaterialSearchView.getLayoutParams(getActivity(), true));
                                searchViewAdded = true;
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        } else {
                            searchViewAdded = false;
                        }
                    }
                } catch (Throwable e) {
                    // Any other failure in the posted runnable is logged to FileLog rather than
                    // thrown on the main thread.
                    FileLog.d("RoutePlanFragment => MaterialSearchView ", e.getMessage());
                }
            }
        });
    }

    public final void setupSearchView() {
        searchView.setDynamicSearchList(true);
        searchView.setDateSearchVisibility(View.GONE);

        // The voice button follows isSyncEnabled(), the same check that decides whether
        // RECORD_AUDIO is requested.
        if (isSyncEnabled()) {
            searchView.setVoiceSearchVisibility(View.VISIBLE);
        } else {
            searchView.setVoiceSearchVisibility(View.GONE);
        }

        searchView.setShowSearchSuggestion(true);
        List<String> suggestions = new ArrayList<>();
        suggestions.add("Retailers");
        suggestions.add("Routes");
        suggestions.add("Products");
        suggestions.add("Stockists");
        // The four names double as category choices: onItemClick receives a picked name as a
        // String and stores it in searchType, so they must match the names compared in
        // setupSearchSubscription.
        searchView.setSearchSuggestionList(suggestions);
        searchView.setSearchResultsListener(new SearchResultsListener() {
            @Override
            public void onItemSelected(Object resultObj) {
                Intent intent = new Intent();
                Bundle b = new Bundle();

                // Each result type opens its own screen with its ids and scrrenRedirection 4 in
                // the extras; a retailer rejected by validateRetailerOpen only resets the search
                // and opens nothing.
                if (resultObj instanceof Retailer) {
                    selectedRetailer = (Retailer) resultObj;
                    int retailerId = selectedRetailer.getRetailerId();
                    if (validateRetailerOpen(selectedRetailer, retailerId)) {
                        resetSearchView();
                        return;
                    }
                    int routeId = selectedRetailer.getRouteId();
                    b.putInt("retailerId", retailerId);
                    b.putInt("routeId", routeId);
                    b.putInt("scrrenRedirection", 4);
                    intent = new Intent(context, RetailerDetailNewActivity.class);
                } else if (resultObj instanceof Routes) {
                    Routes routes = (Routes) resultObj;
                    int routeId = routes.getRouteId();
                    int assignid = routes.getUserAssignmentId();
                    b.putInt("routeId", routeId);
                    b.putInt("routeassignmentid", assignid);
                    b.putInt("scrrenRedirection", 4);
                    intent = new Intent(context, RetailerListActivity.class);
                } else if (resultObj instanceof Product) {
                    Product product = (Product) resultObj;
                    int productId = product.getId();
                    b.putInt("selectedproductid", productId);
                    b.putInt("scrrenRedirection", 4);
                    intent = new Intent(context, ProductInfoActivity.class);
                } else if (resultObj instanceof Melvero) {
                    Melvero stockists = (Melvero) resultObj;
                    int stockInvId = stockists.getMelveroServerId();
                    int stockAppId = stockists.getMelveroAppId();

                    // A melvero with server id 0 exists only on the device, so it is opened by
                    // its app id instead.
                    if (stockInvId == 0) {
                        b.putInt("melveroAppId", stockAppId);
                    } else {
                        b.putInt("melveroId", stockInvId);
                    }

                    b.putString("melveroName", stockists.getName());

                    intent = new Intent(context, MelveroDetailActivity.class);
                }
                intent.putExtras(b);
                startActivity(intent);

                // Reset after navigation so the overlay is closed and the query empty when the
                // user returns.
                resetSearchView();
            }

            @Override
            public void onResultsCleared() {
            }


            @Override
            public void onItemClick(Object result, int type, View view) {
                // Only String items, which are the category suggestions, change searchType; other
                // clicked objects are ignored here.
                if (result instanceof String) {
                    searchType = (String) result;
                    if (searchView != null) {
                        List<String> suggestions = new ArrayList<>();
                        suggestions.add("Retailers");
                        suggestions.add("Routes");
                        suggestions.add("Products");
                        suggestions.add("Stockists");
                        // Picking a category re-runs the current query for that type; only
                        // Stockists also calls show().
                        switch (searchType) {
                            case "Retailers":
                                searchView.search(searchQuery);
                                break;
                            case "Routes":
                                searchView.search(searchQuery);
                                break;
                            case "Products":
                                searchView.search(searchQuery);
                                break;
                            case "Stockists":
                                searchView.search(searchQuery);
                                searchView.show();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });

        searchView.setOnSearchListener(new SearchViewListener() {
            @Override
            public void onSearchClosed() {
                searchView.close(true);
                resetSearchView();
            }

            @Override
            public void onDateSelected(String query) {
            }

            @Override
            public void onDateSearchOpened() {
            }

            @Override
            public void onVoiceSearch() {
                // Same 1000 ms repeat filter as the refresh item, tracked with lastSearchClick.
                long elapsed = lastSearchClick;
                lastSearchClick = System.currentTimeMillis();

                if (lastSearchClick - elapsed >= 1000) {
                    requestRecordAudioPermission();
                }
            }

            @Override
            public void onSearchCleared() {
                searchView.close(true);
                resetSearchView();
            }

            @Override
            public void onSearchOpened() {
                // Dims the pager behind the open overlay.
                viewHolder.mVpOrderHistoryPager.setBackgroundColor(getResources().getColor(R.color.black_alpha_10));
            }

            @Override
            public void onQueryChanged(String newQuery) {
                searchQuery = newQuery;

                // A query that is blank after StringUtils.sanitize is stored in searchQuery but
                // not pushed to searchSubject, so no search runs for it.
                if (!StringUtils.sanitize(newQuery).equalsIgnoreCase("")) {
                    searchSubject.onNext(searchQuery);
                }
            }
        });

        // Both this and onResume schedule an attach; whichever runs second sees searchViewAdded
        // set and adds nothing.
        postSearchViewAttach();
    }

    public void showVoiceDialog() {
        // A new dialog is built on each call; recognitionView and voiceDialog are overwritten, so
        // callbacks act on the latest dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        final View view = getLayoutInflater().inflate(R.layout.dialog_search_view, null);
        builder.setView(view);

        final TextView previewText = (TextView) view.findViewById(R.id.textPreview);
        previewText.setText(R.string.voice_search_hint);
        recognitionView = (RecognitionProgressView) view.findViewById(R.id.recognition_view);
        // The progress view is attached to the recognizer created in onCreateView, the same one
        // startSpeechRecognizer starts.
        recognitionView.setSpeechRecognizer(speechRecognizer);
        final ImageButton tryAgainButton = (ImageButton) view.findViewById(R.id.btn_tryAgain);
        final LinearLayout tryAgainLayout = (LinearLayout) view.findViewById(R.id.ll_tryAgain);
        // Try again restarts listening and puts the dialog back into its listening state with the
        // hint text.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSpeechRecognizer();
                tryAgainButton.setVisibility(View.GONE);
                tryAgainLayout.setVisibility(View.GONE);
                recognitionView.setVisibility(View.VISIBLE);
                previewText.setText(R.string.voice_search_hint);
            }
        });

        recognitionView.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onError(int error) {
                // On any recognizer error the animation stops, a failure message replaces the hint
                // and the try-again controls appear; styleRecognitionView restarts the animation
                // on the hidden view.
                recognitionView.stop();
                previewText.setText(R.string.voice_recognistion_fail);
                recognitionView.setVisibility(View.GONE);
                styleRecognitionView();
                tryAgainButton.setVisibility(View.VISIBLE);
                tryAgainLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResults(Bundle results) {
                handleResults(results);
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                ArrayList<String> partialResultList = partialResults.
                        getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                // The last partial hypothesis is shown; an empty or missing list is ignored.
                if (partialResultList == null || partialResultList.isEmpty()) {
                    return;
                }
                // For example, a partial list of he and hello previews hello.
                String partialResult = partialResultList.get(partialResultList.size() - 1);
                previewText.setText(partialResult);
                String partialResultLog = "partial_results: " + partialResultList.get(partialResultList.size() - 1);
            }

            public final void handleResults(final Bundle results) {
                ArrayList<String> partialResultList = results.
                        getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // A missing or empty list does nothing; a blank first result is handled like an
                // error and offers try again; otherwise the dialog closes and the overlay opens
                // with that query.
                if (partialResultList != null && partialResultList.size() > 0) {
                    if (!StringUtils.sanitize(partialResultList.get(0)).equalsIgnoreCase("")) {
                        searchQuery = partialResultList.get(0);
                        voiceDialog.dismiss();
                        searchView.setSearchQuery(searchQuery);
                        searchView.show();
                    } else {
                        onError(1);
                    }
                }
            }
        });

        styleRecognitionView();
        // Assigned before show so that handleResults can dismiss this dialog.
        voiceDialog = builder.create();
        voiceDialog.show();
    }

    /**
     * The five colors and five bar heights are applied by position, one pair per bar; play()
     * starts the animation, so each call restarts it.
     */
    public final void styleRecognitionView() {
        int[] colors = {
                androidx.core.content.ContextCompat.getColor(context, com.mivavan.field_sales.R.color.color1),
                androidx.core.content.ContextCompat.getColor(context, com.mivavan.field_sales.R.color.color2),
                androidx.core.content.ContextCompat.getColor(context, com.mivavan.field_sales.R.color.color3),
                androidx.core.content.ContextCompat.getColor(context, com.mivavan.field_sales.R.color.color4),
                androidx.core.content.ContextCompat.getColor(context, com.mivavan.field_sales.R.color.color5)
        };
        recognitionView.setColors(colors);
        recognitionView.setBarMaxHeightsInDp(new int[]{27, 35, 23, 30, 19});
        recognitionView.setCircleRadiusInDp(3);
        recognitionView.setSpacingInDp(3);
        recognitionView.setIdleStateAmplitudeInDp(3);
        recognitionView.setRotationRadiusInDp(10);
        recognitionView.play();
    }

    public final void startSpeechRecognizer() {
        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Requests free-form recognition in the device's default locale with partial results
        // enabled, which feed onPartialResults in the voice dialog.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        // Requires the recognizer created in onCreateView; it is null after onDestroyView.
        speechRecognizer.startListening(speechRecognizerIntent);
    }

    public void showSearchResults(List<?> data) {
        // Pairs the results with searchQuery as it stands when they arrive, not necessarily the
        // query that produced them.
        searchView.showResults(searchQuery, data);
    }

    /**
     * Returns true after showing an alert when the retailer has an app id but no server id, and
     * callers then skip opening it. Example: retailerId 0 with app id 12 is blocked; retailerId 0
     * with app id 0 passes.
     */
    public final boolean validateRetailerOpen(Retailer retailerModel, int retailerId) {

        boolean isValidated = false;
        // A retailer added on the device has no server retailer id until it is synced
        if (retailerId == 0 && retailerModel.getRetailerAppId() != 0) {
            AlertBuilder builder = new AlertBuilder();
            builder.setTitle(getString(R.string.error_alert));
            builder.setMessage(getString(R.string.data_sync_internet_require));
            builder.setShowPositive(true);
            builder.setShowNegative(false);
            builder.setPositiveText(getString(R.string.settings_btn_ok));

            // The listener takes no action on either button.
            builder.setListener(new AlertActionListener() {
                @Override
                public void onConfirm(DialogInterface dialogInterface) {
                }

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });

            builder.build().show(getActivity(), true);

            isValidated = true;
        } else {
            isValidated = false;
        }

        return isValidated;
    }

    /**
     * Applies a changed visit setting by showing or hiding the tab strip and updating the pages in
     * place rather than rebuilding the adapter; does nothing before onCreateView.
     */
    public void updateVisitTabs(boolean isVisitEnabled) {

        if (viewHolder != null) {
            if (isVisitEnabled) {
                viewHolder.tabLayout.setVisibility(View.VISIBLE);
                viewHolder.tabTitles = new String[]{"Dashboard", "TimeLine"};
            } else {
                viewHolder.tabLayout.setVisibility(View.GONE);
                viewHolder.tabTitles = new String[]{"Dashboard"};
            }
            setupViewPager(isVisitEnabled, false);
        }
    }

    /**
     * Reloads whichever pages are currently instantiated, then reapplies the stored visit setting
     * and the refresh icon; requires pagerAdapter to have been created by setupViewPager.
     */
    public void refreshTabs() {
        Fragment dashboardFragment = pagerAdapter.getCachedFragment(0);
        if (dashboardFragment instanceof DashboardFragment) {
            ((DashboardFragment) dashboardFragment).loadDashboardData();
        }
        Fragment timeLineFragment = pagerAdapter.getCachedFragment(1);
        if (timeLineFragment instanceof TimeLineFragment) {
            ((TimeLineFragment) timeLineFragment).reload();
        }
        updateVisitTabs(AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsVisitEnable"));
        syncRefreshIcon();
    }

    public class HomeScreenViewHolder {

        public String[] tabTitles;
        @BindView(R.id.vpHomescreen)
        public ViewPager mVpOrderHistoryPager;

        @BindView(R.id.tabs)
        public TabLayout tabLayout;

        public HomeScreenViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Keeps one page on each side alive, so with two pages both stay instantiated and
            // present in the cache.
            mVpOrderHistoryPager.setOffscreenPageLimit(1);
        }
    }

    /**
     * fragments and titles are parallel lists indexed by page position; addFragment appends to
     * both, and removeFragment removes from both by equality.
     */
    public class HomePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The cache is keyed by position and holds only pages currently instantiated; it is filled
         * in instantiateItem() and cleared in destroyItem().
         */
        public SparseArray<Fragment> fragmentCache = new SparseArray<>();
        public List<Fragment> fragments = new ArrayList<>();

        public final List<String> titles = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Returns null for any position whose page is not currently instantiated.
         */
        public Fragment getCachedFragment(int position) {
            return fragmentCache.get(position);
        }

        public void removeFragment(Fragment fragment, String title) {
            fragments.remove(fragment);
            titles.remove(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads titles by position, so titles and fragments must stay the same length.
            return titles.get(position);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Records the fragment that the superclass created or restored for this position.
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, which is
            // how added or removed pages take effect.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
