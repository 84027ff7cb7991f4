/*
 * Shows a paged list of routes for one route assignment and opens the retailer list for a tapped
 * route. onAttach reads the assignment id, then onActivityCreated either rebuilds the list from
 * routes kept on the instance or starts the first fetch. fetchRoutes runs RoutesLoadTask off the
 * main thread, and its callback appends the page, moves offset and lastRouteName forward, and
 * builds the adapter on the first result. The adapter's load-more listener adds a null placeholder
 * row and calls fetchRoutes again, and the next callback removes that placeholder. routes, offset,
 * lastRouteName and routesAdapter are the state these steps share.
 */
package com.mivavan.field_sales.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.RoutesListAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Routes;

import app.ui.dialog.DialogFragmentBase;
import app.complain.OnItemClickListener;
import app.nav.Navigator;
import ui.textinput.SpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoutesFragment extends DialogFragmentBase implements OnItemClickListener {

    @BindView(R.id.rv_routedates_routes)
    public RecyclerViewEmptySupport rvRoutes;
    @BindView(R.id.empty)
    public TextView txtempty;

    public String TAG = RoutesFragment.class.getSimpleName();

    @BindView(R.id.stateful)
    public StatefulLayout stateful;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public int routeAssignmentId;
    public RoutesListAdapter routesAdapter;

    /**
     * Stays null until the first callback; a null element inside it is the load-more placeholder
     * row, not a route.
     */
    public ArrayList<Routes> routes;
    /**
     * Sent with each request and raised by pageSize after every non-empty page, so pages ask for
     * offsets 0, 50, 100 and so on.
     */
    public int offset = 0;
    public int pageSize = 50;
    /**
     * Name of the last route of the last non-empty page, sent together with offset to the data
     * manager.
     */
    public String lastRouteName = "";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, the same value used when there are
            // no arguments at all.
            routeAssignmentId = bundle.getInt("routeassignmentid");
        } else {
            routeAssignmentId = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_routedates, container, false);
        ButterKnife.bind(this, v);
        stateful.showContent();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A routes list that survives on the fragment instance is reused without a new fetch;
        // otherwise the progress bar is shown until the first callback hides it.
        if (routes != null) {
            stateful.showContent();
            setupRecyclerView();
        } else {
            progressBar.setVisibility(View.VISIBLE);

            fetchRoutes(routeAssignmentId);
        }

    }

    public final void fetchRoutes(int routeAssignmentId) {
        // When either check fails no task starts, so the progress bar set visible by the caller
        // stays as it is.
        if (!canShowDialog())
            return;

        if (getActivity() == null) {
            return;
        }

        // The task copies offset and lastRouteName as they are now; the callback changes them only
        // after the result arrives.
        RoutesLoadTask task = new RoutesLoadTask(getActivity(), routeAssignmentId, lastRouteName, offset, new RoutesLoadCallback() {
            @Override
            public void onLoaded(ArrayList<Routes> data) {
                progressBar.setVisibility(View.GONE);

                ensureRoutesListInitialized();
                // The placeholder must go before the page is appended, otherwise the loading row
                // would end up between old and new routes.
                removeLoadingPlaceholder();

                routes.addAll(data);

                int lastIndex = data.size() - 1;
                // lastIndex is -1 only for an empty page, which leaves lastRouteName unchanged.
                if (lastIndex != -1) {
                    lastRouteName = data.get(lastIndex).getName();
                }

                // offset grows by pageSize, not by the page length, so a short page of 30 rows
                // still moves offset from 0 to 50.
                offset += pageSize;

                if (routesAdapter == null) {
                    setupRecyclerView();
                } else {
                    routesAdapter.notifyDataSetChanged();
                }

                // Checked again because setupRecyclerView returns early without an adapter when
                // canShowDialog is false or the activity is gone.
                if (routesAdapter != null) {
                    routesAdapter.setLoaded();
                }
            }

            @Override
            public void onEmpty() {
                progressBar.setVisibility(View.GONE);

                ensureRoutesListInitialized();
                removeLoadingPlaceholder();

                // No adapter yet means nothing was ever loaded, so the empty state is shown. A
                // fragment that has left has no context for its texts.
                if (routesAdapter == null) {
                    if (canShowDialog()) {
                        stateful.showEmpty(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.addretailer_lbl_route)), getString(R.string.empty_route_message));
                    }
                    // The adapter is built over the still empty list so later loads can reuse it.
                    setupRecyclerView();
                } else {
                    routesAdapter.notifyDataSetChanged();
                }

                if (routesAdapter != null) {
                    routesAdapter.setLoaded();
                    // An empty or null result ends paging: setAllLoaded(true) is sent to the
                    // adapter.
                    routesAdapter.setAllLoaded(true);
                }
            }
        });

        task.execute();
    }

    /**
     * Handles click on route row.
     *
     * @param route clicked route object.
     */
    public final void openRoute(Routes route) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("route", route);
        bundle.putInt("routeId", route.getRouteId());
        // Uses the same key that onAttach reads, so the next screen gets this route's assignment
        // id.
        bundle.putInt("routeassignmentid", route.getUserAssignmentId());

        Navigator.openRetailerList(getActivity(), bundle);
    }

    @Override
    public void onItemClick(int index) {
        // index is the adapter position, which matches the routes list because the adapter is
        // built over that same list.
        Routes route = routesAdapter.getRoute(index);
        openRoute(route);
    }

    public final void ensureRoutesListInitialized() {
        if (routes == null) {
            routes = new ArrayList<>();
        }
    }

    public final void removeLoadingPlaceholder() {
        if (routesAdapter != null) {
            // indexOf(null) finds the first placeholder row only; one is added per load-more call
            // and one is removed per callback.
            int loadingIndex = routes.indexOf(null);
            if (loadingIndex != -1) {
                routes.remove(loadingIndex);
                routesAdapter.notifyItemRemoved(loadingIndex);
            }
        }
    }

    public final void setupRecyclerView() {
        if (!canShowDialog())
            return;

        if (getActivity() == null) {
            return;
        }

        rvRoutes.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets the routes list itself, so routes appended later appear after a notify
        // call without handing the list over again.
        routesAdapter = new RoutesListAdapter(routes, rvRoutes, this);

        rvRoutes.addItemDecoration(new SpacingItemDecoration(getActivity()));
        rvRoutes.setStatefulLayout(stateful);
        rvRoutes.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.addretailer_lbl_route)), getString(R.string.empty_route_message));


        rvRoutes.setAdapter(routesAdapter);
        routesAdapter.setLoadMoreListener(new RoutesListAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting runs the insertion after the current adapter callback returns rather
                // than inside it.
                rvRoutes.post(new Runnable() {
                    @Override
                    public void run() {
                        //add progress at the last item to show loadMore progress.
                        routes.add(null);
                        routesAdapter.notifyItemInserted(routes.size() - 1);
                    }
                });

                //start loading for the next page
                fetchRoutes(routeAssignmentId);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only calls super; the task is not cancelled here, and its own activity check handles
        // late results.
        super.onDestroy();
    }

    /**
     * Callback for complete process of loading routes.
     */
    public interface RoutesLoadCallback {

        /**
         * When data is loaded.
         *
         * @param data loaded routes.
         */
        void onLoaded(ArrayList<Routes> data);

        /**
         * When no data is found.
         */
        void onEmpty();
    }

    /**
     * Loads a page of routes in the background.
     */
    public static class RoutesLoadTask extends AsyncTask<Void, Void, ArrayList<Routes>> {

        /**
         * Held weakly so a running task does not keep a finished activity in memory.
         */
        public WeakReference<Activity> activityRef;
        public RoutesLoadCallback callback;

        public int routeAssignmentId;
        public int offset;
        public String lastRouteName;

        public RoutesLoadTask(Activity activity, int routeAssignmentId, String lastRouteName, int offset, RoutesLoadCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.routeAssignmentId = routeAssignmentId;
            this.offset = offset;
            this.lastRouteName = lastRouteName;
            this.callback = callback;
        }

        @Override
        public ArrayList<Routes> doInBackground(Void... voids) {

            // Runs on a background thread and may return null, which onPostExecute treats like an
            // empty page.
            return MonefsmApp.getDataManager().getRoutes(routeAssignmentId, offset, lastRouteName);
        }

        @Override
        public void onPostExecute(ArrayList<Routes> routes) {
            super.onPostExecute(routes);

            // Skip the callback once the activity is gone.
            if (activityRef.get() == null)
                return;

            if (callback != null) {
                // Null and empty results both go to onEmpty, so onLoaded always gets at least one
                // route.
                if (routes != null && !routes.isEmpty()) {
                    callback.onLoaded(routes);
                } else {
                    callback.onEmpty();
                }
            }
        }
    }

}
