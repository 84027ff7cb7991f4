/*
 * Shows one day's visits as a list inside a dialog fragment, loads them off the main thread, and
 * reloads them when a shared filter selection changes. onCreateView binds the views, sets up the
 * list and empties the shared visits list. onActivityCreated then starts a date load, whose result
 * is appended to that list and passed to updateAdapter. onViewCreated observes the activity-scoped
 * VisitViewModel selection; each change clears the list and starts a filtered load that replaces
 * its contents. Both tasks fill in blank retailer names and report to VisitsLoadListener only
 * while their activity can still be reached.
 */
package com.mivavan.field_sales.visit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.TimeLineVisitDetailAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.AddVisit;
import com.mivavan.field_sales.httpmodel.Retailer;

import app.ui.dialog.DialogFragmentBase;
import app.util.StringUtils;
import app.util.AppUtils;
import app.visit.model.VisitViewModel;

import app.complain.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ui.textinput.SpacingItemDecoration;
import androidx.core.content.ContextCompat;

public class SingleVisitFragment extends DialogFragmentBase implements OnItemClickListener {

    public static final String TAG = SingleVisitFragment.class.getSimpleName();
    public TimeLineVisitDetailAdapter adapter;
    /**
     * Both load callbacks and the adapter share this one list instance, so it is changed in place
     * with clear and addAll and never reassigned.
     */
    public ArrayList<AddVisit> visits = new ArrayList<>();
    public ViewHolder viewHolder;
    public VisitViewModel viewModel;
    /**
     * The last selected filter index. In FilteredVisitLoadTask, 0 means a date query with names
     * filled in and any other value means a filter query. It is saved with the date across
     * recreation.
     */
    public int filterPosition = 0;

    public Context context;
    public String visitDate;

    /**
     * Both dates go into the arguments so they survive recreation. visit_date is the value both
     * loaders query with.
     */
    public static SingleVisitFragment newInstance(String visitDate, String formattedVisitDate) {
        SingleVisitFragment fragmentFirst = new SingleVisitFragment();
        Bundle args = new Bundle();
        args.putString("visit_date", visitDate);
        args.putString("formatted_visit_date", formattedVisitDate);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // With no arguments, visitDate stays null unless a saved state supplies it in
        // onActivityCreated.
        if (args != null) {
            visitDate = args.getString("visit_date");
            String formattedDate = args.getString("formatted_visit_date");
        }
    }

    /**
     * Shows the progress bar, then runs the date query in the background. Results are appended
     * rather than replaced, which relies on onCreateView having emptied the list first. An empty
     * result still calls updateAdapter, so the empty-state texts and the adapter get set up either
     * way.
     */
    public final void loadVisitsByDate() {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        // The task keeps the activity only weakly, and its callback reaches this fragment's
        // viewHolder and visits list.
        DateVisitLoadTask task = new DateVisitLoadTask(getActivity(), visitDate, new VisitsLoadListener() {
            @Override
            public void onVisitsLoaded(List<AddVisit> loadedVisits) {
                //Hide ProgressBar
                viewHolder.progressBar.setVisibility(View.GONE);
                // Hide loading UI, update adapter
                visits.addAll(loadedVisits);
                updateAdapter();
            }

            @Override
            public void onVisitsEmpty() {
                //Hide ProgressBar
                viewHolder.progressBar.setVisibility(View.GONE);
                // Hide loading UI, show empty state
                updateAdapter();
            }
        });
        task.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Values from a saved state override what onCreate read from the arguments, so the reload
        // uses the date shown before recreation.
        if (savedInstanceState != null) {
            visitDate = savedInstanceState.getString("visit_date");
            filterPosition = savedInstanceState.getInt("visit_filter_select_position");
        }

        loadVisits();

    }

    /**
     * Unlike the date load, this only notifies an adapter that already exists. If none exists yet,
     * the rows appear once updateAdapter builds the adapter over the same list.
     */
    public final void loadVisitsByFilter(int position) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        FilteredVisitLoadTask task = new FilteredVisitLoadTask(getActivity(), position, visitDate, new VisitsLoadListener() {
            @Override
            public void onVisitsLoaded(List<AddVisit> loadedVisits) {
                //Hide Viewholder Progress
                viewHolder.progressBar.setVisibility(View.GONE);
                // Hide loading UI, update adapter. The date load started with the view may have
                // filled the list after onFilterChanged emptied it, so the result replaces it.
                visits.clear();
                visits.addAll(loadedVisits);
                // A failed notify is printed and swallowed so that the callback finishes without
                // crashing.
                try {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = "Visit Detail RecyclerView Exception" + e.getMessage();
                }
            }

            @Override
            public void onVisitsEmpty() {
                //Hide Viewholder Progress
                viewHolder.progressBar.setVisibility(View.GONE);
                // An empty filter result also removes any rows that a date load appended after the
                // filter changed.
                visits.clear();
                //Update the Adapter
                try {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = "Visit Detail RecyclerView Exception" + e.getMessage();
                }
            }
        });
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static class FilteredVisitLoadTask extends AsyncTask<Void, Void, List<AddVisit>> {
        public WeakReference<Activity> activityRef;
        public VisitsLoadListener listener;
        public String visitDate;
        public int filterPosition = -1;

        public FilteredVisitLoadTask(Activity activity, int filterPosition, String visitDate, VisitsLoadListener listener) {
            this.visitDate = visitDate;
            this.filterPosition = filterPosition;
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<AddVisit> doInBackground(Void... voids) {
            ArrayList<AddVisit> addVisitList;
            if (filterPosition == 0) {
                // The user id string is parsed as an int here, so a non-numeric id throws
                // NumberFormatException inside the background work.
                addVisitList = MonefsmApp.getDataManager().getVisitsByDate(visitDate, Integer.parseInt(AppUtils.getUserIdString()));
                // A null or empty list is returned as it is, and onPostExecute routes both to
                // onVisitsEmpty.
                if (addVisitList == null || addVisitList.isEmpty()) return addVisitList;
                for (int i = 0; i < addVisitList.size(); i++) {
                    AddVisit visit = addVisitList.get(i);
                    if (visit == null) continue;
                    // Visits whose name is still non-blank after sanitizing keep their name and
                    // need no lookup.
                    if (!(StringUtils.sanitize(StringUtils.sanitize(visit.getRetailerName()))).equalsIgnoreCase("")) {
                        continue;
                    }
                    int retailerId = visit.getRetailerId();
                    if (retailerId == 0) {
                        resolveRetailerName(visit);
                    } else {
                        Retailer retailer = MonefsmApp.getDataManager().getRetailerById(retailerId);
                        if (retailer != null) {
                            visit.setRetailerName(StringUtils.sanitize(retailer.getName()));
                        } else {
                            resolveRetailerName(visit);
                        }
                    }
                }
            } else
                addVisitList = MonefsmApp.getDataManager().getVisitsByFilter(visitDate, filterPosition, Integer.parseInt(AppUtils.getUserIdString()));
            return addVisitList;
        }

        /**
         * A name that is non-blank after one sanitize pass is written back unchanged. Otherwise
         * the not-assigned string is set. If the activity has already been collected, the name is
         * left as it was.
         */
        public void resolveRetailerName(AddVisit visit) {
            String retailerName = visit.getRetailerName();
            if (!(StringUtils.sanitize(retailerName)).equalsIgnoreCase("")) {
                visit.setRetailerName(retailerName);
            } else {
                if (activityRef.get() != null)
                    visit.setRetailerName(activityRef.get().getString(R.string.retailer_not_assign));
            }
        }

        @Override
        public void onPostExecute(List<AddVisit> addVisitList) {
            super.onPostExecute(addVisitList);
            // Handle UI changes on main thread
            if (listener != null && activityRef.get() != null) {
                if (addVisitList != null && !addVisitList.isEmpty())
                    listener.onVisitsLoaded(addVisitList);
                else
                    listener.onVisitsEmpty();
            }
        }


    }

    /**
     * Runs the same date query as filter position 0, but fills names differently. Every
     * blank-named visit is looked up by its id, including id 0. The retailer name is set without
     * sanitizing. A visit with no matching retailer gets the not-assigned string.
     */
    public static class DateVisitLoadTask extends AsyncTask<Void, Void, List<AddVisit>> {
        public WeakReference<Activity> activityRef;
        public VisitsLoadListener listener;
        public String visitDate;
        public String tag = FilteredVisitLoadTask.class.getSimpleName();

        public DateVisitLoadTask(Activity activity, String visitDate, VisitsLoadListener listener) {
            this.visitDate = visitDate;
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<AddVisit> doInBackground(Void... voids) {
            ArrayList<AddVisit> addVisitList = MonefsmApp.getDataManager().getVisitsByDate(visitDate, Integer.parseInt(AppUtils.getUserIdString()));
            if (addVisitList == null || addVisitList.isEmpty()) return addVisitList;
            for (int i = 0; i < addVisitList.size(); i++) {
                String retailerName = addVisitList.get(i).getRetailerName();
                if (!(StringUtils.sanitize(StringUtils.sanitize(retailerName))).equalsIgnoreCase(""))
                    continue;

                int retailerId = addVisitList.get(i).getRetailerId();
                Retailer retailer = MonefsmApp.getDataManager().getRetailerById(retailerId);
                // A failure while naming one visit is printed, and that visit gets the
                // not-assigned string, so the loop continues with the rest.
                try {
                    if (retailer != null) {
                        addVisitList.get(i).setRetailerName(retailer.getName());
                    } else {
                        if (activityRef.get() != null)
                            addVisitList.get(i).setRetailerName(activityRef.get().getString(R.string.retailer_not_assign));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = "Add Visit Retailer Name" + e.getMessage();
                    if (activityRef.get() != null)
                        addVisitList.get(i).setRetailerName(activityRef.get().getString(R.string.retailer_not_assign));
                }
            }
            return addVisitList;
        }

        @Override
        public void onPostExecute(List<AddVisit> addVisitList) {
            super.onPostExecute(addVisitList);
            // Handle UI changes on main thread
            if (listener != null && activityRef.get() != null) {
                if (addVisitList != null && !addVisitList.isEmpty()) {
                    listener.onVisitsLoaded(addVisitList);
                } else {
                    listener.onVisitsEmpty();
                }
            }
        }
    }

    /**
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_visit_detail_list, container, false);
        // Binding must happen first, because setupRecyclerView and the calls below use the
        // holder's fields.
        viewHolder = new ViewHolder(view);
        // The context is set before setupRecyclerView, because the spacing decoration is built
        // from this field.
        this.context = getActivity();
        setupRecyclerView();
        // The stateful layout shows loading until updateAdapter hands it to the list after the
        // first load finishes.
        viewHolder.stateful.showLoading();
        // The fragment and its list can outlive a destroyed view. Clearing here keeps the next
        // date load, which appends, from duplicating rows.
        visits.clear();
        return view;
    }

    /**
     * Needs viewHolder and context to be set. It runs only from onCreateView, so each new list
     * view gets one layout manager and one spacing decoration.
     */
    public final void setupRecyclerView() {

        //Setup Layout Manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        viewHolder.arlRVRetailers.setLayoutManager(linearLayoutManager);

        //setupRecyclerView Animation
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        viewHolder.arlRVRetailers.setItemAnimator(itemAnimator);

        // Divider decoration is prepared but never attached to the list
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider);
        dividerItemDecoration.setDrawable(dividerDrawable);
        viewHolder.arlRVRetailers.addItemDecoration((new SpacingItemDecoration(context)));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Both keys are written before super is called, and onActivityCreated reads them back.
        savedInstanceState.putString("visit_date", visitDate);
        savedInstanceState.putInt("visit_filter_select_position", filterPosition);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The initial load always uses the date, whatever filterPosition holds; filtered loads come
     * only from selection changes.
     */
    public final void loadVisits() {
        loadVisitsByDate();

    }

    /**
     * Empty-state text and layout are set on every call. The adapter is created once over the
     * shared visits list, so later calls only need a notify. A load that ends after the fragment
     * has left has no context for the texts, so nothing is done then.
     */
    public final void updateAdapter() {
        if (getContext() == null) {
            return;
        }
        viewHolder.arlRVRetailers.setEmptyState(
                R.drawable.ic_empty_data,
                getString(R.string.empty_noDataTitle, getString(R.string.visit)),
                getString(R.string.noVisitFilterMessage)
        );
        viewHolder.arlRVRetailers.setStatefulLayout(viewHolder.stateful);

        if (adapter == null) {
            adapter = new TimeLineVisitDetailAdapter(visits, getActivity());
            viewHolder.arlRVRetailers.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ViewModel is scoped to the activity, so the selection is shared within that
        // activity. Observing with the view lifecycle owner stops updates once the view is
        // destroyed. If a selection is already held, LiveData delivers it when the view starts, so
        // a filtered load can run alongside the initial date load.
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get(VisitViewModel.class);
            viewModel.getSelectedIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer position) {
                    // The Integer is unboxed into an int parameter here, so a posted null would
                    // throw.
                    onFilterChanged(position);
                }
            });
        }
    }

    /**
     * Records the position so it survives recreation, and empties the list so the filtered result
     * replaces rather than adds to it. The adapter is told at once, since the shown rows are gone.
     */
    public void onFilterChanged(int p) {
        // The position is recorded so that onSaveInstanceState can keep it across recreation.
        filterPosition = p;
        String val = String.valueOf(p);
        visits.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadVisitsByFilter(p);
    }

    @Override
    public void onItemClick(int position) {

    }

    // Interface
    public interface VisitsLoadListener {
        /**
         * Both tasks call this from onPostExecute on the main thread. onVisitsLoaded gets a
         * non-empty list, and onVisitsEmpty covers a null or empty result.
         */
        void onVisitsLoaded(List<AddVisit> visits);

        void onVisitsEmpty();
    }

    /**
     * Holds the list, its stateful wrapper and the progress bar. All three are bound by id when
     * the holder is constructed from the inflated view.
     */
    public class ViewHolder {
        @BindView(R.id.arlRVRetailers)
        public RecyclerViewEmptySupport arlRVRetailers;

        @BindView(R.id.stateful)
        public StatefulLayout stateful;

        @BindView(R.id.progressBar)
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

}
