/*
 * Builds the stockist list screen across the fragment callbacks. onCreateView inflates the layout
 * and sets up the recycler view, its empty state and the adapter. onViewCreated gets the view
 * model, feeds its paged results to the adapter and its load events to the refresh spinner and
 * retry view, hooks up swipe-to-refresh and sets an empty search. onResume asks the view model to
 * refresh, and row taps return through onMelveroClick, which opens the detail screen. The holder,
 * adapter and view model fields are set in the earlier callbacks and read by the later ones and by
 * the listeners.
 */
package com.mivavan.field_sales.melvero.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.AddUpdateMelveroActivity;
import com.mivavan.field_sales.adapter.StokiestListAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.melvero.viewmodel.MelveroViewModel;
import app.resource.ResourceEvent;
import app.resource.Status;
import app.ui.dialog.DialogFragmentBase;
import app.util.DebouncedClickListener;
import app.util.NetworkUtils;

/**
 * The Stockists drawer screen: the paged stockist list from the local database, refreshed from the
 * server by a swipe; a tap opens the stockist, the button adds one.
 */
public class MelveroFragment extends DialogFragmentBase implements StokiestListAdapter.OnMelveroClickListener {

    public static final String TAG = MelveroFragment.class.getSimpleName();

    /**
     * Set in onCreateView; the observers and the refresh listener reach the views through it.
     */
    public ViewHolder holder;
    public StokiestListAdapter adapter;
    /**
     * Set in onViewCreated; onResume, the retry handler and the refresh handler all call into it.
     */
    public MelveroViewModel viewModel;

    public static MelveroFragment newInstance() {
        return new MelveroFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_melvero_list, container, false);
        holder = new ViewHolder(view);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The empty state goes to the recycler view together with the stateful layout; its title
        // is empty_noDataTitle filled with the stockist screen title.
        holder.recyclerView.setStatefulLayout(holder.stateful);
        holder.recyclerView.setEmptyState(R.drawable.ic_empty_data,
                getString(R.string.empty_noDataTitle, getString(R.string.nav_add_melvero_title)),
                getString(R.string.empty_melvero_message));
        // The fragment is the adapter's click listener, so row taps arrive in onMelveroClick
        // below.
        adapter = new StokiestListAdapter(this);
        holder.recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to Home: its repositories are shared instances, which a cleared model would
        // destroy under a later list that Home makes while this one is being replaced.
        viewModel = new ViewModelProvider(requireActivity()).get(MelveroViewModel.class);
        // Observing with the view's lifecycle owner stops delivery when the view is destroyed, so
        // a recreated view does not pile up a second set of observers.
        viewModel.getMelveroResults().observe(getViewLifecycleOwner(), new Observer<PagedList<Melvero>>() {
            @Override
            public void onChanged(PagedList<Melvero> stockists) {
                // Each new PagedList replaces the one the adapter is showing.
                adapter.submitList(stockists);
            }
        });
        viewModel.getItems().observe(getViewLifecycleOwner(), new Observer<ResourceEvent>() {
            @Override
            public void onChanged(ResourceEvent state) {
                // Only LOADING and RUNNING keep the swipe spinner on; any other status turns it
                // off.
                boolean loading = state.getStatus() == Status.LOADING || state.getStatus() == Status.RUNNING;
                holder.swipeRefreshLayout.setRefreshing(loading);
                // An ERROR with no message only stops the spinner; with a message, the stateful
                // layout offers a retry that calls start again.
                if (state.getStatus() == Status.ERROR && state.getMessage() != null) {
                    holder.stateful.showRetry(state.getMessage(), new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            viewModel.start();
                        }
                    });
                }
            }
        });
        holder.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // Re-emits the last sync, which the view model turns into a download.
                    viewModel.start();
                } else {
                    // SwipeRefreshLayout turns its spinner on by itself when pulled, so without a
                    // network it is turned off here and a toast explains why.
                    holder.swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), R.string.required_network, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Set after both observers are attached, so any results or status that the query produces
        // reach them.
        viewModel.setSearchQuery("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stockist added or changed on another screen shows when the list comes back.
        viewModel.refresh();
    }

    @Override
    public void onMelveroClick(Melvero melvero) {
        Bundle b = new Bundle();
        // A stockist with server id 0 exists only on the device, so it is opened by its app id.
        if (melvero.getMelveroServerId() == 0) {
            b.putInt("melveroAppId", melvero.getMelveroAppId());
        } else {
            b.putInt("melveroId", melvero.getMelveroServerId());
        }
        // The name goes with either id, so the detail screen has a title even when its lookup
        // finds no row.
        b.putString("melveroName", melvero.getName());
        Intent intent = new Intent(getActivity(), MelveroDetailActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * The list screen's views.
     */
    public class ViewHolder {
        public RecyclerViewEmptySupport recyclerView;
        public StatefulLayout stateful;
        public SwipeRefreshLayout swipeRefreshLayout;
        public FloatingActionButton fabAddMelvero;

        /**
         * Finds the four views by id and wires the add button; as an inner class, it calls the
         * enclosing fragment's startActivity.
         */
        public ViewHolder(View view) {
            recyclerView = view.findViewById(R.id.list);
            stateful = view.findViewById(R.id.stateful);
            swipeRefreshLayout = view.findViewById(R.id.melveroSwipeRefreshLayout);
            fabAddMelvero = view.findViewById(R.id.fabAddMelvero);
            fabAddMelvero.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    startActivity(new Intent(v.getContext(), AddUpdateMelveroActivity.class));
                }
            });
        }
    }
}
