/*
 * Shows stored survey feedback entries as a list, and opens a detail screen when an entry is
 * tapped. onActivityCreated calls loadSurveyFeedbacks, which runs FetchSurveysTask. The task reads
 * the entries off the main thread, then calls LoadCallback.onLoaded for a non-empty list or
 * onEmpty otherwise. Both callbacks return early when canShowDialog is false. Otherwise they hide
 * the progress bar and either bind the adapter or show the stateful layout's empty state. The
 * options menu is cleared while this fragment is shown.
 */
package app.survey.history;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.NewSurveyFeedback;
import com.mivavan.field_sales.survey.NewSurveyFeedbackAdapter;
import com.mivavan.field_sales.survey.NewSurveyFeedbackDetailActivity;

import app.ui.dialog.DialogFragmentBase;
import ui.textinput.SpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class SurveyFeedbackFragment extends DialogFragmentBase {

    /**
     * The view fields are assigned in onCreateView and used later by the load callbacks.
     */
    public ProgressBar progressBar;

    public RecyclerViewEmptySupport recyclerView;

    public NewSurveyFeedbackAdapter adapter;

    public StatefulLayout statefulLayout;

    /**
     * The class is static, so the task holds no implicit fragment reference; the anonymous
     * callback it carries still references the fragment.
     */
    public static class FetchSurveysTask extends AsyncTask<Void, Void, List<NewSurveyFeedback>> {

        /**
         * If the activity has been collected by the time onPostExecute runs, neither callback is
         * called.
         */
        public WeakReference<Activity> activityRef;

        public LoadCallback callback;

        public FetchSurveysTask(Activity activity, LoadCallback loadCallback) {
            this.activityRef = new WeakReference<>(activity);
            this.callback = loadCallback;
        }

        @Override
        public List<NewSurveyFeedback> doInBackground(Void... voids) {

            // Runs on the AsyncTask background thread, so the data manager read stays off the main
            // thread.
            List<NewSurveyFeedback> newSurveyFeedbacks = MonefsmApp.getDataManager().getNewSurveyFeedbacks();
            // A null result and an empty list are both returned as null, and onPostExecute then
            // sends either one to onEmpty.
            if (newSurveyFeedbacks == null || newSurveyFeedbacks.isEmpty()) {
                return null;
            }
            return newSurveyFeedbacks;


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(List<NewSurveyFeedback> newSurveyFeedbacks) {
            super.onPostExecute(newSurveyFeedbacks);
            if (activityRef.get() == null || callback == null) {
                return;
            }
            // onLoaded only ever receives a non-null, non-empty list.
            if (newSurveyFeedbacks != null && !newSurveyFeedbacks.isEmpty()) {
                callback.onLoaded(newSurveyFeedbacks);
            } else {
                callback.onEmpty();
            }
        }

    }


    public static Fragment newInstance() {
        Fragment fragment = new SurveyFeedbackFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With onCreateOptionsMenu clearing the menu, items already added to the shared menu are
        // removed while this fragment is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_complain_history, container, false);

        recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.rvDorraRo);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        statefulLayout = (StatefulLayout) view.findViewById(R.id.stateful);
        // Content state is shown first; onEmpty later switches the layout to its empty state.
        statefulLayout.showContent();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView because the adapter and intents need
        // getActivity() to be available.
        loadSurveyFeedbacks();
    }


    public final void loadSurveyFeedbacks() {

        // The bar stays visible if canShowDialog is false when the result arrives, because neither
        // callback hides it then.
        progressBar.setVisibility(View.VISIBLE);
        FetchSurveysTask fetchSurveysTask = new FetchSurveysTask(
                getActivity(),
                new LoadCallback() {
                    @Override
                    public void onLoaded(List<NewSurveyFeedback> newSurveyFeedbacks) {

                        if (!canShowDialog()) {
                            return;
                        }

                        progressBar.setVisibility(View.GONE);

                        if (newSurveyFeedbacks.size() > 0) {
                            adapter = new NewSurveyFeedbackAdapter(getActivity(),
                                    newSurveyFeedbacks);


                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
                            recyclerView.setStatefulLayout(statefulLayout);

                            // Gives the recycler view the same empty-state texts that onEmpty
                            // uses, tied to the stateful layout set just above.
                            recyclerView.setEmptyState(
                                    R.drawable.ic_empty_data,
                                    getString(R.string.empty_noDataTitle, getString(R.string.lbl_survey)),
                                    getString(R.string.empty_surveyForm_message)
                            );

                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new NewSurveyFeedbackAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(NewSurveyFeedback newSurveyFeedback, int position, View v) {
                                    Intent intent = new Intent(getActivity(), NewSurveyFeedbackDetailActivity.class);
                                    // Any reader of these extras must use the same key strings,
                                    // surveyId and retailerId.
                                    intent.putExtra("surveyId", newSurveyFeedback.getNSurveyFeedbackId());
                                    intent.putExtra("retailerId", newSurveyFeedback.getRetailerId());
                                    startActivity(intent);
                                }
                            });

                            recyclerView.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onEmpty() {

                        if (!canShowDialog()) {
                            return;
                        }

                        progressBar.setVisibility(View.GONE);

                        statefulLayout.showEmpty(
                                R.drawable.ic_empty_data,
                                getString(R.string.empty_noDataTitle, getString(R.string.lbl_survey)),
                                getString(R.string.empty_surveyForm_message));

                        // The list is hidden so that only the empty-state view shows.
                        recyclerView.setVisibility(View.GONE);
                    }
                });


        // execute uses AsyncTask's default serial executor, so this runs after any other task
        // queued on it.
        fetchSurveysTask.execute();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
    }

    /**
     * Both methods are called on the main thread from onPostExecute, and never after the activity
     * has been collected.
     */
    public interface LoadCallback {
        void onLoaded(List<NewSurveyFeedback> newSurveyFeedbacks);

        void onEmpty();
    }
}
