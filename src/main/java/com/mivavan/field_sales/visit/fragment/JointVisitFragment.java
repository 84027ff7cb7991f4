/*
 * Shows, in a dialog fragment, the joint visits of one date for the current user, optionally
 * narrowed by a filter index shared through an activity-scoped VisitViewModel. onCreate takes the
 * date from the arguments, and onCreateView inflates the layout and prepares the list.
 * onActivityCreated restores saved state and starts an unfiltered load, while each selected-index
 * change from the view model starts a filtered load. Both loads run as AsyncTasks that read
 * JointVisitDao off the main thread and fill blank retailer names. They report back through
 * JointVisitCallback on the main thread. The callbacks write into the single visits list that the
 * adapter holds, then create the adapter or notify it.
 */
package com.mivavan.field_sales.visit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.visit.adapter.TimeLineJointVisitDetailAdapter;
import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;

import app.visit.db.JointVisitDao;
import app.complain.OnItemClickListener;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppUtils;
import app.util.StringUtils;
import app.visit.model.VisitViewModel;
import ui.textinput.SpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 */
public class JointVisitFragment extends DialogFragmentBase implements OnItemClickListener {

    public static final String TAG = JointVisitFragment.class.getSimpleName();
    public ViewHolder viewHolder;
    public TimeLineJointVisitDetailAdapter adapter;
    public Context context;
    public VisitViewModel viewModel;
    /**
     * Set from the arguments in onCreate, then overwritten from saved state in onActivityCreated,
     * which runs later.
     */
    public String visitDate;
    /**
     * 0 means every visit of the date in LoadVisitsByFilterTask; the value is saved and restored
     * across recreation.
     */
    public int filterPosition = 0;
    /**
     * The same list instance is shared with the adapter and is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is enough for the adapter to see changes.
     */
    public ArrayList<JointVisit> visits = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public JointVisitFragment() {
    }

    /**
     * Puts both strings in the arguments bundle so they survive recreation by the fragment
     * manager; onCreate takes visitDate from the visit_date key.
     */
    public static JointVisitFragment newInstance(String visitDate, String formatVisitDate) {
        Bundle args = new Bundle();
        JointVisitFragment fragment = new JointVisitFragment();
        args.putString("visit_date", visitDate);
        args.putString("formatted_visit_date", formatVisitDate);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Shows the progress bar and hides the list, then loads every visit of visitDate in the
     * background. Results are appended rather than replacing the list, which is why onCreateView
     * clears visits first. An empty result still goes through updateAdapter so the empty-state
     * texts get set.
     */
    public final void loadJointVisits() {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.arlRVRetailers.setVisibility(View.GONE);

        // The task keeps getActivity only weakly; its callback runs on the main thread and only
        // while that activity is still reachable.
        new LoadAllVisitsTask(getActivity(), visitDate, new JointVisitCallback() {
            @Override
            public void onLoaded(List<JointVisit> loadedVisits) {
                viewHolder.progressBar.setVisibility(View.GONE);
                visits.addAll(loadedVisits);
                updateAdapter();
            }

            @Override
            public void onEmpty() {
                viewHolder.progressBar.setVisibility(View.GONE);
                updateAdapter(); // Still show empty message
            }
        }).execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restore the visit date and filter position after recreation.
        if (savedInstanceState != null) {
            visitDate = savedInstanceState.getString("visit_date");
            filterPosition = savedInstanceState.getInt("visit_filter_select_position");
        }

        loadData();
    }

    /**
     * Unlike loadJointVisits, this leaves the list visible and only notifies an adapter that
     * already exists. If updateAdapter has not created one yet, the list is filled silently, and
     * the rows appear once the adapter is built.
     */
    public final void loadVisitsByFilter(int position) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);

        new LoadVisitsByFilterTask(getActivity(), position, visitDate, new JointVisitCallback() {
            @Override
            public void onLoaded(List<JointVisit> loadedVisits) {
                viewHolder.progressBar.setVisibility(View.GONE);
                // The load of all visits started with the view may have filled the list after
                // onFilterSelected emptied it, so the result replaces it.
                visits.clear();
                visits.addAll(loadedVisits);
                // Exceptions thrown while notifying are printed and swallowed, so a list failure
                // does not escape the callback.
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
            public void onEmpty() {
                viewHolder.progressBar.setVisibility(View.GONE);
                visits.clear();
                try {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = "Visit Detail RecyclerView Exception" + e.getMessage();
                }

            }
        }).execute();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Called from onActivityCreated; it always starts the unfiltered load, whatever filterPosition
     * holds.
     */
    public final void loadData() {
        loadJointVisits();
    }


    @Override
    public void onItemClick(int position) {
        //No-OP
    }


    /**
     * Called on every selected-index change from the shared view model. It clears the list first,
     * and the filtered result clears it again, because the load of all visits appends.
     */
    public void onFilterSelected(int position) {
        this.filterPosition = position;
        String.valueOf(position);
        visits.clear();
        // The shown rows are gone, so the adapter is told at once.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadVisitsByFilter(position);
    }

    /**
     * The adapter holds a reference to the visits list, so later loads only need
     * notifyDataSetChanged and not a new adapter. A load that ends after the fragment has left
     * has no context for the texts, so nothing is done then.
     */
    public final void updateAdapter() {
        if (getContext() == null) {
            return;
        }
        // The empty state is set on every call, before the adapter, so its texts are in place when
        // the list is empty. The title is empty_noDataTitle formatted with the joint_visit text.
        viewHolder.arlRVRetailers.setEmptyState(R.drawable.ic_empty_data,
                getString(R.string.empty_noDataTitle, getString(R.string.joint_visit)), getString(R.string.noJointVisitFilterMessage));
        viewHolder.arlRVRetailers.setStatefulLayout(viewHolder.stateful);
        if (adapter == null) {
            adapter = new TimeLineJointVisitDetailAdapter(visits, getActivity());
            this.viewHolder.arlRVRetailers.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads the context field, so it must run after onCreateView assigns it; the list gets a
     * vertical linear layout, the default animator and the spacing decoration.
     */
    public final void setupRecyclerView() {
        // Setup RecyclerView
        viewHolder.arlRVRetailers.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewHolder.arlRVRetailers.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        SpacingItemDecoration itemSpacer = new SpacingItemDecoration(context);
        viewHolder.arlRVRetailers.addItemDecoration(itemSpacer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read the visit date from the fragment arguments.
        setHasOptionsMenu(true);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            visitDate = arguments.getString("visit_date");
            arguments.getString("formatted_visit_date");
        }
    }

    /**
     * The holder is built before setupRecyclerView, which reads its views. The loading state shows
     * until the callbacks end the load. Clearing visits matters because the fragment, and so its
     * list, can outlive its view, while loadJointVisits only appends.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_visit_detail_list, container, false);
        viewHolder = new ViewHolder(v);
        context = getActivity();
        setupRecyclerView();

        viewHolder.stateful.showLoading();
        visits.clear();
        return v;
    }

    /**
     * These keys match the ones read in onActivityCreated; the values are written before the
     * superclass saves its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Add values to save with outState
        outState.putString("visit_date", visitDate);
        outState.putInt("visit_filter_select_position", filterPosition);

        super.onSaveInstanceState(outState);
    }

    /**
     * The view model is taken from the activity, so the selected index is shared across that
     * activity. The observer is tied to the view's lifecycle and stops when the view is destroyed.
     * LiveData also delivers the value it already holds once the observer becomes active, so a set
     * index triggers onFilterSelected without a new selection.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Register to activity selector
        if (getActivity() != null) {
            final ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());

            viewModel = viewModelProvider.get(VisitViewModel.class);
            viewModel.getSelectedIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer index) {
                    JointVisitFragment.this.onFilterSelected(index);
                }
            });
        }
    }


    /**
     * Holds the three views bound by ButterKnife from the inflated layout; all are required, so
     * binding fails if the layout lacks one.
     */
    public class ViewHolder {
        @BindView(R.id.arlRVRetailers)
        public RecyclerViewEmptySupport arlRVRetailers;
        @BindView(R.id.stateful)
        public StatefulLayout stateful;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback interface for receiving visit data asynchronously.
     */
    public interface JointVisitCallback {
        /**
         * Receives only a non-null, non-empty list, on the main thread.
         */
        void onLoaded(List<JointVisit> visits);
        /**
         * Used for both a null and an empty result.
         */
        void onEmpty();
    }


    /**
     * Reads every visit of the date for the user from AppUtils. For each visit whose name
     * sanitizes to empty, it looks the retailer up by id in the DataManager. If no retailer is
     * found, or the lookup throws, it writes the retailer_not_assign text instead.
     */
    public static class LoadAllVisitsTask extends AsyncTask<Void, Void, List<JointVisit>> {

        public String tag = LoadVisitsByFilterTask.class.getSimpleName();
        /**
         * Held weakly so a task outliving its activity does not keep it; a cleared reference skips
         * both the placeholder text and the callback.
         */
        public WeakReference<Activity> activityRef;
        public String visitDate;
        public JointVisitCallback callback;

        public LoadAllVisitsTask(Activity activity, String visitDate, JointVisitCallback callback) {
            this.visitDate = visitDate;
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<JointVisit> doInBackground(Void... voids) {
            // Runs off the main thread. The user id string must parse as an int, or
            // Integer.parseInt throws NumberFormatException.
            ArrayList<JointVisit> jointVisits = JointVisitDao.getInstance().getVisitsForDate(visitDate, Integer.parseInt(AppUtils.getUserIdString()));
            if (jointVisits != null && !jointVisits.isEmpty()) {
                for (int i = 0; i < jointVisits.size(); i++) {
                    String retailerName = jointVisits.get(i).getRetailerName();
                    String sanitizedName = StringUtils.sanitize(StringUtils.sanitize(retailerName));

                    if (sanitizedName.equalsIgnoreCase("")) {
                        Retailer temp = MonefsmApp.getDataManager().getRetailerById(jointVisits.get(i).getRetailerId());
                        try {
                            // When the retailer is missing and the activity is already gone, the
                            // name stays blank.
                            if (temp != null) {
                                jointVisits.get(i).setRetailerName(temp.getName());
                            } else if (activityRef.get() != null) {
                                jointVisits.get(i).setRetailerName(activityRef.get().getString(R.string.retailer_not_assign));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String message = "Add Visit Retailer Name" + e.getMessage();
                            if(activityRef.get() != null){
                                jointVisits.get(i).setRetailerName(activityRef.get().getString(R.string.retailer_not_assign));
                            }
                        }
                    }
                }
            }
            return jointVisits;
        }

        /**
         * Runs on the main thread. Nothing is delivered once the activity is unreachable; a null
         * or an empty list both lead to onEmpty.
         */
        @Override
        public void onPostExecute(List<JointVisit> visits) {
            super.onPostExecute(visits);
            if (callback != null && activityRef.get() != null) {
                if (visits != null && !visits.isEmpty()) {
                    callback.onLoaded(visits);
                } else {
                    callback.onEmpty();
                }
            }
        }
    }

    /**
     * Index 0 reads the same unfiltered list as LoadAllVisitsTask; any other index goes to
     * getFilteredVisits unchanged. For example, index 2 queries getFilteredVisits(visitDate, 2,
     * userId). Both paths then fill names through resolveRetailerNames.
     */
    public static class LoadVisitsByFilterTask extends AsyncTask<Void, Void, List<JointVisit>> {

        public WeakReference<Activity> activityRef;
        public int filterPosition = -1;
        public String visitDate;
        public JointVisitCallback callback;

        public LoadVisitsByFilterTask(Activity activity, int position, String visitDate, JointVisitCallback callback) {
            this.visitDate = visitDate;
            this.filterPosition = position;
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<JointVisit> doInBackground(Void... voids) {
            ArrayList<JointVisit> jointVisits = null;

            if (filterPosition == 0) {
                jointVisits = JointVisitDao.getInstance().getVisitsForDate(visitDate, Integer.parseInt(AppUtils.getUserIdString()));
                resolveRetailerNames(jointVisits);
            } else {
                jointVisits = JointVisitDao.getInstance().getFilteredVisits(visitDate, filterPosition, Integer.parseInt(AppUtils.getUserIdString()));
                resolveRetailerNames(jointVisits);
            }
            return jointVisits;
        }

        @Override
        public void onPostExecute(List<JointVisit> visits) {
            super.onPostExecute(visits);
            if (callback != null && activityRef.get() != null) {
                if (visits != null && !visits.isEmpty()) {
                    callback.onLoaded(visits);
                } else {
                    callback.onEmpty();
                }
            }
        }

        /**
         * Runs for a visit whose retailer could not be used. A name that is not blank after
         * sanitizing is kept; otherwise the retailer_not_assign text is written, if the activity
         * is still reachable.
         */
        public void fillRetailerName(JointVisit item) {
            String retailerName = item.getRetailerName();
            String sanitizedName = StringUtils.sanitize(retailerName);
            if (!sanitizedName.equalsIgnoreCase("")) {
                item.setRetailerName(retailerName);
            } else if (activityRef.get() != null) {
                item.setRetailerName(activityRef.get().getString(R.string.retailer_not_assign));
            }
        }

        /**
         * Differs from the loop in LoadAllVisitsTask: null items are skipped, retailer id 0 is
         * never looked up, and a found name is stored sanitized. Example: a visit with a blank
         * name and retailerId 0 goes straight to fillRetailerName and, while the activity is
         * reachable, gets the placeholder text.
         */
        public final void resolveRetailerNames(ArrayList<JointVisit> jointVisits) {
            if (jointVisits != null && !jointVisits.isEmpty()) {
                for (int i = 0; i < jointVisits.size(); i++) {
                    JointVisit item = jointVisits.get(i);

                    if (item == null) continue;

                    String retailerName = StringUtils.sanitize(item.getRetailerName());

                    if (StringUtils.sanitize(retailerName).equalsIgnoreCase("")) {
                        int retailerId = item.getRetailerId();

                        if (retailerId != 0) {
                            // A blank name with a nonzero id takes the name from the DataManager;
                            // a null result falls back to fillRetailerName.
                            Retailer retailer = MonefsmApp.getDataManager().getRetailerById(retailerId);
                            if (retailer != null) {
                                item.setRetailerName(StringUtils.sanitize(retailer.getName()));
                            } else {
                                fillRetailerName(item);
                            }
                        } else {
                            fillRetailerName(item);
                        }
                    }
                }
            }
        }
    }
}
