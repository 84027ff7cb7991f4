/*
 * Shows a paged, searchable list of schemes with swipe-to-refresh and a layout that switches
 * between content, empty, loading-message and retry states. onCreate reads the column count,
 * onCreateView inflates and binds the ViewHolder, sets up the RecyclerView and builds a search
 * view that is added straight to the window, and onViewCreated creates the SchemeViewModel,
 * applies the initial query, starts a refresh and subscribes to its LiveData. Search text flows
 * through refreshList and applySearchFilter into the view model, paged lists come back through
 * getSchemes into SchemeAdapter, and ResourceEvent results drive the refresh spinner and empty
 * state. holder, adapter, searchQuery and searchViewAdded are shared by most methods, so holder
 * must exist before any view-touching call and viewModel before any search or refresh call.
 */
package com.mivavan.field_sales.scheme.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.SchemeDetailActivity;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
import com.rey.material.widget.MaterialSearchView;

import app.scheme.viewmodel.SchemeViewModel;
import app.ui.dialog.DialogFragmentBase;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.DebouncedClickListener;
import app.resource.DataSource;
import app.resource.ResourceEvent;
import app.resource.Status;
import app.fullscreen.ActionListener;
import app.search.view.listener.SearchViewListener;
import app.search.view.listener.SearchResultsListener;
import app.base.common.result.ErrorType;
import ui.textinput.SpacingItemDecoration;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A fragment representing a list of schemes.
 */
public class SchemeFragment extends DialogFragmentBase implements SearchViewListener, SearchResultsListener, ActionListener {

    public static final String TAG = SchemeFragment.class.getSimpleName();
    /**
     * Values of 1 or less give a vertical list and larger values a grid; onCreate overwrites it
     * from the "column-count" argument.
     */
    public int columnCount = 1;
    /**
     * Read by onCreateOptionsMenu to reopen the search view and cleared by onSearchClosed.
     */
    public boolean searchActive;
    /**
     * Created in onCreateView; most UI methods dereference it, so they must run only while the
     * view exists.
     */
    public ViewHolder holder;
    /**
     * Created on the first paged list in observeViewModel and null until then, which several
     * methods check.
     */
    public SchemeAdapter adapter;
    public WindowManager windowManager;
    public MaterialSearchView searchView;
    /**
     * Tracks whether searchView sits in windowManager, so attachSearchView skips a second add and
     * onDestroy removes it once.
     */
    public boolean searchViewAdded = false;
    /**
     * Null or blank after StringUtils.sanitize means no filter, which selects the no-data texts
     * instead of the no-results ones.
     */
    public String searchQuery;
    public SchemeViewModel viewModel;
    /**
     * Set by the ViewHolder constructor and released in onDestroyView.
     */
    public Unbinder unbinder;
    /**
     * Disposed in onDestroy through disposeSubscriptions.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public SchemeFragment() {
    }

    /**
     * The count stored under "column-count" is read back in onCreate; a fragment built without
     * arguments keeps the default of 1.
     */
    public static SchemeFragment newInstance(int columnCount) {
        SchemeFragment fragment = new SchemeFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = requireContext();
        // Raises the app bar by the dim5 dimension; the cast requires the host to be HomeActivity.
        float elevation = context.getResources().getDimension(R.dimen.dim5);
        if (getActivity() != null) {
            ViewCompat.setElevation(((HomeActivity) getActivity()).getAppBarLayout(), elevation);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1544 is the request code passed when the connectivity panel is opened from the
        // swipe-refresh dialog.
        if (requestCode == 1544) {
            // returning from the network settings panel: reload if the network is now available
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Skips the reload when onViewCreated has not yet created the view model.
                if (viewModel != null) {
                    viewModel.retry();
                    updateRefreshState(true, true);

                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // get bundle keys
        if (getArguments() != null) {
            // Without arguments the field keeps 1, giving a linear list.
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public void onSearchCleared() {
        searchQuery = "";
        refreshList();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Removes items already in the menu so only this fragment's order_history menu is shown.
        menu.clear();
        inflater.inflate(R.menu.order_history, menu);

        MenuItem item = menu.findItem(R.id.order_history_action_search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Each tap on the search item starts again from an empty query.
                searchQuery = "";
                // The view may have been removed in onDestroy or never added; attachSearchView
                // only posts the add, so it happens after this handler returns.
                if (searchView.getParent() == null) {
                    attachSearchView();
                }
                searchView.reset();
                if (searchView != null) {
                    searchView.close(false);
                }
                if (searchView != null) {
                    searchView.show();
                }
                // Taps the text field after a short delay, as if the user had touched it.
                simulateSearchTap();
                return true;
            }
        });

        // When the menu is rebuilt while search is active, the search view is shown again.
        if (searchActive) {
            searchView.show();
        }
    }

    @Override
    public void onQueryChanged(String value) {
        this.searchQuery = value;
        refreshList();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_scheme_list, container, false);
        // The ViewHolder constructor binds the views and sets unbinder, so holder fields are
        // usable right after this line.
        holder = new ViewHolder(view);
        // Later network events switch this to the empty, please-wait or retry state.
        holder.stateful.showContent();
        // setup RecyclerView
        Context context = requireContext();
        setupRecyclerView(context);
        // Needs getActivity(); when it is null no search view is created and searchView stays
        // null.
        initSearchView();
        return view;
    }

    @Override
    public void onDestroy() {
        // The search view is added to the window rather than to this layout, so it has to be
        // removed explicitly.
        if (searchViewAdded) {
            try {
                // removeView throws IllegalArgumentException when the view is not attached; that
                // case is ignored and the flag is still reset.
                windowManager.removeView(searchView);
            } catch (IllegalArgumentException e) {
                // nothing to see here
            }
            searchViewAdded = false;
        }
        disposeSubscriptions();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the bound views; nulling unbinder keeps a second call from reaching the
        // binding's "already cleared" exception.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The search view calls this and the following empty callbacks; this screen takes no action on
     * them.
     */
    @Override
    public void onItemClick(Object item, int position, View view) {

    }

    @Override
    public void onItemSelected(Object item) {

    }

    @Override
    public void onDateSelected(String s) {

    }

    @Override
    public void onSearchOpened() {

    }

    @Override
    public void onResultsCleared() {

    }

    @Override
    public void onSearchClosed() {
        // Clears both the flag and the query, then reloads, so closing search returns to the full
        // list.
        this.searchActive = false;
        this.searchQuery = "";
        if (searchView != null) {
            searchView.close(false);
        }
        refreshList();
    }

    @Override
    public void onVoiceSearch() {

    }

    @Override
    public void onDateSearchOpened() {

    }

    /**
     * Adds searchView to the window only when it is not added yet, a window manager exists, layout
     * params come back for the activity, the activity is not finishing and canShowDialog() allows
     * it.
     */
    public final void attachSearchView() {
        // new Handler() uses the main thread's Looper here, so the add runs after the current
        // callback has finished.
        new Handler().post(new Runnable() { // call this when exiting the search dialog to attach the view again
            @Override
            public void run() {
                if (!searchViewAdded && windowManager != null) {
                    try {
                        // A null activity or any other throwable ends in the outer catch, which
                        // only prints the stack trace.
                        if (MaterialSearchView.getLayoutParams(getActivity()) != null && !getActivity().isFinishing()) {
                            try {
                                if (windowManager != null) {
                                    // Returns without setting searchViewAdded, so a later call can
                                    // try the add again.
                                    if (!canShowDialog()) {
                                        return;
                                    }
                                    windowManager.addView(searchView, MaterialSearchView.getLayoutParams(getActivity()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            searchViewAdded = true;
                        } else {
                            searchViewAdded = false;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a new search view on each onCreateView, makes this fragment its search and results
     * listener, hides voice and date search, then queues the window attachment.
     */
    public final void initSearchView() {
        if (getActivity() != null) {
            windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            searchView = new MaterialSearchView(getActivity());
            searchView.setOnSearchListener(this);
            searchView.setSearchResultsListener(this);
            // The hint is the "search by name" text filled with the scheme label.
            searchView.setHintText(getString(R.string.search_by_name_msg, getString(R.string.MC_scheme)));
            searchView.setSearchList(false);
            searchView.setVoiceSearchVisibility(View.GONE);
            searchView.setDateSearchVisibility(View.GONE);
            attachSearchView();
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // findItem returns null when the menu lacks the item, hence the check before forcing it
        // visible.
        MenuItem item = menu.findItem(R.id.order_history_action_search);
        if (item != null) {
            item.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    public final void setupRecyclerView(Context context) {
        // For example newInstance(1) gives a LinearLayoutManager and newInstance(3) a three-column
        // GridLayoutManager; 0 or a negative count also gives the linear layout.
        if (columnCount <= 1) {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        holder.recyclerView.addItemDecoration(new SpacingItemDecoration(requireContext()));
        holder.recyclerView.setStatefulLayout(holder.stateful);
        holder.recyclerView.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.MC_scheme)), getString(R.string.empty_noScheme_title));
    }

    public final void setupViewModel() {
        // The view model is scoped to this fragment, so it survives configuration changes along
        // with the fragment.
        viewModel = new ViewModelProvider(this).get(SchemeViewModel.class);
    }

    /**
     * Chooses content when the adapter holds a non-empty list, otherwise the no-results texts for
     * a non-blank query and the no-data texts for a blank one; for example, an empty list with
     * searchQuery "abc" shows no-results, while null or "" shows no-data.
     */
    public final void updateEmptyState() {
        if (adapter != null && adapter.getCurrentList() != null && !adapter.getCurrentList().isEmpty()) {
            holder.stateful.showContent();
        } else {
            if (!StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
                holder.stateful.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_search_title, getString(R.string.MC_scheme)), getString(R.string.empty_search_message, getString(R.string.MC_scheme)));
            } else {
                holder.stateful.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.MC_scheme)), getString(R.string.empty_noScheme_title));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts one reload straight away when the network is up, then installs the swipe handler; it
     * needs viewModel and holder, so onViewCreated calls it after setupViewModel.
     */
    public final void setupRefresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            updateRefreshState(true, true);
            viewModel.retry();
        }
        holder.schemesSwipeRefreshLayout.setColorSchemeResources(R.color.teal_300, R.color.teal_a700, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        holder.schemesSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * Called when a swipe gesture triggers a refresh.
             */
            @Override
            public void onRefresh() {

                // let's quickly check if network is on
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // show the refresh indicator and reload
                    updateRefreshState(true, true);
                    viewModel.retry();
                } else {
                    // turn the refresh spinner off ourselves
                    updateRefreshState(false, true);
                    // network is off: ask the user to open the network settings
                    showDialog(getString(R.string.error_alert),
                            getString(R.string.required_network),
                            getString(R.string.productCat_btn_yes),
                            getString(R.string.productCat_btn_no), true,
                            new DialogFragmentBase.DialogListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {

                                    /*
                                     * Pop up network check settings; the result arrives in
                                     * onActivityResult with requestCode 1544
                                     */
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // Settings.Panel exists only from API 29 (Q), hence the
                                        // version check around this call.
                                        launchActivityForResult(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, 1544);
                                    }
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Stops the spinner and keeps swipe enabled so the user can
                                    // swipe again.
                                    updateRefreshState(false, true);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onAction() {
        viewModel.refresh();
    }

    public final void observeViewModel() {
        // All four observers are bound to the view lifecycle, so they stop when the view is
        // destroyed and are registered again on the next onViewCreated.
        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean load) {
                // load is a boxed Boolean; the null check avoids unboxing null.
                if (load != null && load) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // A null or blank message is ignored, so clearing the message does not open a
                // dialog.
                if (!StringUtils.sanitize(message).equalsIgnoreCase("")) {
                    showErrorDialog(message);
                }
            }
        });
        viewModel.getSchemes().observe(getViewLifecycleOwner(), new Observer<PagedList<Scheme>>() {
            @Override
            public void onChanged(PagedList<Scheme> flights) {
                // When canShowDialog() is false this emission is dropped and the list waits for
                // the next one.
                if (!canShowDialog()) {
                    return;
                }
                searchView.clearResults();

                // The adapter is created once, on the first list, and attached to the
                // RecyclerView; later lists are only submitted to it.
                if (adapter == null) {
                    adapter = new SchemeAdapter(new SchemeAdapter.OnSchemeClickListener() {
                        @Override
                        public void onSchemeClick(int schemeId) {
                            Intent i = new Intent(getActivity(), SchemeDetailActivity.class);
                            // Only the scheme's id is passed, not the Scheme itself.
                            i.putExtra("SelectedScheme", schemeId);
                            startActivity(i);
                        }
                    }, SchemeFragment.this);
                    adapter.submitList(flights);
                    holder.recyclerView.setAdapter(adapter);
                } else {
                    adapter.submitList(flights);
                }
            }
        });

        // listen for network state results
        // adapter has its own live data listener for network state
        // data state is received here on this fragment so that we can perform fragment specific actions
        viewModel.getResults().observe(getViewLifecycleOwner(), new Observer<ResourceEvent>() {
            @Override
            public void onChanged(ResourceEvent networkState) {
                String message = "Scheme Get Network State Name" + networkState.getStatus() + "\n" +
                        "Network Status Message" + networkState.getMessage() + "\n" +
                        "Network Loading Type" + networkState.getSource();

                // The adapter receives every event, whichever branch runs below.
                if (adapter != null) {
                    adapter.setNetworkState(networkState);
                }
                // With items on screen, events only move the spinner. For example, with 10 items a
                // remote LOADING turns it on, SUCCESS or ERROR turns it off, and a local LOADING
                // leaves it unchanged. With no adapter or an empty list, dispatchNetworkState
                // updates the empty or retry state as well.
                if (adapter != null && adapter.getCurrentList() != null) {
                    if (adapter.getCurrentList().size() > 0) {
                        boolean isLoading = networkState.getStatus() == Status.LOADING ||
                                networkState.getStatus() == Status.RUNNING;
                        if (!isLoading) {
                            // on finish check current refresh status
                            updateRefreshState(false, true);
                        } else if (networkState.getSource() == DataSource.REMOTE) {
                            // on start, and for remote network calls always start refresh indicator
                            updateRefreshState(true, true);
                        }
                    } else {
                        dispatchNetworkState(networkState);
                    }
                } else {
                    dispatchNetworkState(networkState);
                }
            }

        });
    }

    /**
     * Sends an ACTION_DOWN then an ACTION_UP at (0, 0) to the search text field 200 ms later, once
     * the view has had time to draw.
     */
    public final void simulateSearchTap() {
        // short delay to allow UI draw
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                searchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200);
    }

    public final void refreshList() {
        // The query reaches the view model before the list and texts are adjusted below.
        applySearchFilter(this.searchQuery);
        // With a non-empty query, clearing the adapter forces the filtered result to load fresh
        // from the top instead of diffing against the unfiltered list. A null adapter is skipped.
        if (!StringUtils.sanitize(searchQuery).equalsIgnoreCase("")) {
            holder.recyclerView.scrollToPosition(0);
            if (adapter != null) {
                adapter.submitList(null);
            }
            // update the UI
            holder.recyclerView.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, getString(R.string.MC_scheme)),
                    getString(R.string.empty_search_message, getString(R.string.MC_scheme)));
        } else {
            // A blank query restores the no-data texts used before any search.
            holder.recyclerView.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.MC_scheme)), getString(R.string.empty_noScheme_title));
        }
    }

    /**
     * Handles events when no items are shown. RUNNING updates the empty state and turns the
     * spinner on only if it is already refreshing or the load is remote. SUCCESS updates the empty
     * state and stops the spinner, and LOADING goes to handleLoading. Status values not listed
     * pass through the switch with no action.
     */
    public final void dispatchNetworkState(ResourceEvent networkState) {
        switch (networkState.getStatus()) {
            case RUNNING:
                updateEmptyState();
                if (holder.schemesSwipeRefreshLayout.isRefreshing() || networkState.getSource() == DataSource.REMOTE) {
                    updateRefreshState(true, true);
                }
                break;
            case SUCCESS:
                updateEmptyState();
                updateRefreshState(false, true);
                break;

            case LOADING:
                handleLoading(networkState);
                break;
            case ERROR:
                updateEmptyState();
                updateRefreshState(false, true);
                // For example, an ERROR with message "timeout" and data other than NO_DATA
                // disables swipe and shows a retry view that calls onAction, while a NO_DATA error
                // keeps the empty state set above with swipe enabled.
                if (!StringUtils.sanitize(networkState.getMessage()).equalsIgnoreCase("")) {
                    // if error is not no data issue let's show it
                    if (networkState.getData() != ErrorType.NO_DATA) {
                        updateRefreshState(false, false); // disable swipe layout
                        // let's show error message
                        holder.stateful.showRetry(networkState.getMessage(), new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                onAction();
                            }
                        });
                    }
                } else {
                    updateRefreshState(false, true);
                }
                break;
        }
    }

    /**
     * Null comes through when no saved query exists.
     */
    public final void applySearchFilter(String searchText) {
        // The view model keeps this text, and onSaveInstanceState reads it back through
        // getSearchText.
        viewModel.setSearchText(searchText);
    }

    public final void showErrorDialog(String message) {
        // Dismisses any dialog already shown so error dialogs do not stack; neither button
        // callback does anything further.
        dismissDialog();
        showDialog(getString(R.string.error_alert),
                message,
                getString(R.string.settings_btn_ok),
                getString(R.string.label_cancel), false, new DialogFragmentBase.DialogListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {

                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }

    public final void handleLoading(ResourceEvent networkState) {
        // A running swipe or a remote load keeps the spinner on, while a local load shows a
        // please-wait message in the stateful layout.
        if (holder.schemesSwipeRefreshLayout.isRefreshing() || networkState.getSource() == DataSource.REMOTE) {
            updateRefreshState(true, true);
        } else {
            holder.stateful.showMessageResource(R.string.please_wait_fetching_melvero_data);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // onViewCreated passes this value to applySearchFilter when the fragment is recreated.
        outState.putString("last_search_query", viewModel.getSearchText());
    }

    /**
     * isRefreshing shows or hides the spinner and isEnabled allows or blocks the swipe gesture;
     * only the ERROR-with-message path passes false for isEnabled.
     */
    public final void updateRefreshState(boolean isRefreshing, boolean isEnabled) {
        holder.schemesSwipeRefreshLayout.setRefreshing(isRefreshing);
        if (holder != null) {
            holder.schemesSwipeRefreshLayout.setEnabled(isEnabled);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Disposes at most once, because an already disposed container is skipped; any exception is
     * printed instead of thrown, so onDestroy still reaches super.onDestroy().
     */
    public void disposeSubscriptions() {
        try {
            if (disposables != null && !disposables.isDisposed()) {
                disposables.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model has to exist before applySearchFilter and setupRefresh use it, and the
        // observers are attached last, after the initial query and refresh.
        setupViewModel();
        if (savedInstanceState != null) {
            // Restores the query saved by onSaveInstanceState.
            applySearchFilter(savedInstanceState.getString("last_search_query"));
        } else {
            applySearchFilter("");
        }
        setupRefresh();
        observeViewModel();
    }

    /**
     * An inner, non-static class, so its constructor can store the unbinder on the enclosing
     * fragment.
     */
    public class ViewHolder {

        @BindView(R.id.list)
        public RecyclerViewEmptySupport recyclerView;
        @BindView(R.id.stateful)
        public StatefulLayout stateful;
        @BindView(R.id.schemesSwipeRefreshLayout)
        public SwipeRefreshLayout schemesSwipeRefreshLayout;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            // ButterKnife.bind fills the four @BindView fields and returns the Unbinder that
            // onDestroyView releases.
            unbinder = ButterKnife.bind(this, view);
        }

    }
}
