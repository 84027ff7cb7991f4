/*
 * Shows a dialog listing timeline entries that the application's data manager reads on a
 * background task. onCreateView finds the views and sets up the recycler view and its empty state,
 * and onActivityCreated starts the load. The task's onPostExecute hands the result back through
 * TimeLineListener on the main thread. A non-empty result refills timeLines and binds it, while an
 * empty or null result clears the list so the empty state can show. reload repeats the same path
 * and reuses the existing adapter.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.TimeLineAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.TimeLineDate;

import ui.textinput.SpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TimeLineFragment extends DialogFragmentBase {

    public RecyclerViewEmptySupport recyclerView;
    public StatefulLayout statefulLayout;
    public ProgressBar progressBar;
    /**
     * Refilled in place on every load rather than reassigned, so it stays the same ArrayList
     * object that bindAdapter passed to the adapter on the first bind.
     */
    public ArrayList<TimeLineDate> timeLines = new ArrayList<TimeLineDate>();

    /**
     * Null until the first bind; bindAdapter uses that to choose between creating the adapter and
     * notifying it.
     */
    public TimeLineAdapter adapter;

    public TimeLineFragment() {
    }

    /**
     * Sets no arguments, so getArguments() is null in onCreate and its branch is skipped.
     */
    public static TimeLineFragment newInstance() {
        TimeLineFragment fragment = new TimeLineFragment();
        return fragment;
    }


    /**
     * Creates a new task on each call. The task holds the activity only weakly, so if
     * getActivity() is null here, or the activity is gone before the load ends, neither callback
     * runs and the progress bar stays visible.
     */
    public final void loadTimeLines() {
        LoadTimeLinesTask task = new LoadTimeLinesTask(getActivity(), new TimeLineListener() {
            @Override
            public void onTimeLinesLoaded(ArrayList<TimeLineDate> list) {
                // canShowDialog comes from DialogFragmentBase; when it returns false the result is
                // dropped and no view is touched.
                if (!canShowDialog()) return;

                // Hide progress bar once data arrives
                progressBar.setVisibility(View.GONE);

                timeLines.clear();
                timeLines.addAll(list);
                // onPostExecute only calls this with a non-empty list, so on that path the size
                // check passes and bindAdapter runs.
                if (timeLines != null && timeLines.size() > 0) {
                    bindAdapter();
                }
            }

            @Override
            public void onEmpty() {
                if (!canShowDialog()) return;

                if (getActivity() != null) {
                    progressBar.setVisibility(View.GONE); // hide progress bar
                }
                // Clearing before binding matters on reload: without it the entries from the
                // previous load would stay in the shared list.
                timeLines.clear();

                bindAdapter(); // will show empty state as list will be empty
            }
        });

        task.execute();
    }

    /**
     * The progress bar is made visible before the task starts, and only a listener callback that
     * passes canShowDialog() hides it again.
     */
    public final void showProgressAndLoad() {
        progressBar.setVisibility(View.VISIBLE);
        loadTimeLines();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after onCreateView has found the views that the callbacks use.
        startLoading();

    }

    public final void startLoading() {
        showProgressAndLoad();
    }

    /**
     * For example, the first load creates the adapter over timeLines, and a later reload finds
     * adapter non-null and only calls notifyDataSetChanged on the refilled list.
     */
    public final void bindAdapter() {
        if (adapter == null) {
            adapter = new TimeLineAdapter(timeLines, getContext());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Must run after statefulLayout has been found, because the recycler view is given it for its
     * empty state. The empty title formats empty_noDataTitle with the visit string.
     */
    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setStatefulLayout(statefulLayout);
        recyclerView.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_noDataTitle, getString(R.string.visit)),
                getString(R.string.noVisitMessage));
    }

    public void reload() {
        startLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_timeline, container, false);

        recyclerView = (RecyclerViewEmptySupport) mView.findViewById(R.id.lvTimeLine);
        progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        statefulLayout = mView.findViewById(R.id.stateful);
        // The stateful layout starts in its loading state before any data is requested.
        statefulLayout.showLoading();
        setupRecyclerView();

        return mView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A static nested class, so it has no implicit reference to an outer fragment of its own. The
     * activity is held through a WeakReference, so a running task does not keep it reachable.
     */
    public static class LoadTimeLinesTask extends AsyncTask<Void, Void, ArrayList<TimeLineDate>> {
        public WeakReference<Activity> activityRef;
        public TimeLineListener listener;

        public LoadTimeLinesTask(Activity activity, TimeLineListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<TimeLineDate> doInBackground(Void... voids) {
            // Runs on a background thread, so this read must not touch any views.
            return MonefsmApp.getDataManager().getTimeLineDates();
        }

        @Override
        public void onPostExecute(ArrayList<TimeLineDate> list) {
            super.onPostExecute(list);
            // Runs on the main thread. A null list is treated the same as an empty one and goes to
            // onEmpty.
            if (listener != null && activityRef.get() != null) {
                if (list == null || list.isEmpty()) {
                    listener.onEmpty();
                } else {
                    listener.onTimeLinesLoaded(list);
                }
            }
        }
    }

    /**
     * For each task that completes with the listener set and the activity still referenced,
     * exactly one method is called: onEmpty for a null or empty result, and otherwise
     * onTimeLinesLoaded with a non-empty list.
     */
    public interface TimeLineListener {
        void onTimeLinesLoaded(ArrayList<TimeLineDate> list);

        void onEmpty();
    }
}
