/*
 * Shows, inside a dialog fragment, the retailers and melvero records that are still pending sync,
 * as one list with a header per section. LoadTask builds that list off the main thread once the
 * activity is created. Selecting a row opens an edit screen for a result, and long-pressing it
 * asks for confirmation and then runs DeleteTask. An RxBus subscription, collected in disposables
 * and cleared in onDestroyView, removes any row whose object comes back over the bus marked as
 * synced.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.AddUpdateMelveroActivity;
import com.mivavan.field_sales.activity.AddRetailerActivity;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.ui.dialog.DialogFragmentBase;
import app.dialog.CustomAlert;
import app.util2.RxBus;
import app.model.ViewTyped;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UnsyncFragment extends DialogFragmentBase {
    public static final String TAG = UnsyncFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProgressBar progressBar;
    public ItemAdapter adapter;
    /**
     * Copied from the last load's headers each time a row is selected.
     */
    public HeaderItem retailerHeader, melveroHeader;
    /**
     * Holds the bus subscription. It is cleared rather than disposed, so the same container can
     * take a new subscription the next time the view is created.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static UnsyncFragment newInstance() {
        return new UnsyncFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has bound progressBar, recyclerView and
        // emptyView, because every load callback touches those views.
        loadItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled edit leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 2 is the one editRetailer uses.
                case 2:
                    if (data != null) {
                        Bundle b = data.getExtras();
                        // The position extra is the key editRetailer put in the request. When
                        // isSync is absent, getBoolean yields false, so the row is refreshed
                        // instead of removed.
                        if (b != null && b.containsKey("position")) {
                            int pos = b.getInt("position");
                            boolean isSync = b.getBoolean("isSync");
                            // A synced record leaves the list. Otherwise the row is reloaded by
                            // its app id and replaced in place. For example, position 3 with
                            // isSync false swaps the Retailer at index 3 for the stored copy.
                            if (pos != -1 && isSync) {
                                removeItemAt(pos);
                            } else if (pos != -1 && adapter != null && adapter.getItems().size() > pos) {
                                ViewTyped item = adapter.getItems().get(pos);
                                if (item instanceof Retailer) {
                                    Retailer retailer = (Retailer) item;
                                    // The row is replaced only when the data manager finds the
                                    // record; otherwise the old object stays.
                                    if ((retailer = MonefsmApp.getDataManager().getRetailerByAppId(retailer.getRetailerAppId())) != null) {
                                        adapter.getItems().set(pos, retailer);
                                        adapter.notifyItemChanged(pos);
                                    }
                                }
                            }
                        }
                    }
                    break;

                // Request code 101 is the one editMelvero uses. The logic matches the retailer
                // branch, but the row is refreshed with getMelveroByAppId.
                case 101:
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null && b.containsKey("position")) {
                            int pos = b.getInt("position");
                            boolean isSync = b.getBoolean("isSync");
                            if (pos != -1 && isSync) {
                                removeItemAt(pos);
                            } else if (pos != -1 && adapter != null && adapter.getItems().size() > pos) {
                                ViewTyped item = adapter.getItems().get(pos);
                                if (item instanceof Melvero) {
                                    Melvero melvero = (Melvero) item;
                                    if ((melvero = MonefsmApp.getDataManager().getMelveroByAppId(melvero.getMelveroAppId())) != null) {
                                        adapter.getItems().set(pos, melvero);
                                        adapter.notifyItemChanged(pos);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Combined with onCreateOptionsMenu clearing the menu, this removes every options item
        // while the fragment takes part in the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_unsync, container, false);

        recyclerView = view.findViewById(R.id.rvDorraRo);

        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.tvEmptyComplain);

        // Subscribes to the bus each time a view is created. The subscription is cleared in
        // onDestroyView, so each view lifetime has one subscription.
        loadUnsyncData();

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events from reaching removeItemAt after the views are gone.
        disposeSubscriptions();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void disposeSubscriptions() {
        try {
            // The clear call sits inside a try block; any exception it throws is printed and not
            // passed on.
            if (disposables != null && !disposables.isDisposed())
                disposables.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Load all pending for sync items.
     */
    public final void loadItems() {
        // The same canShowDialog check is repeated in each callback below because they run later,
        // when the fragment may no longer be able to show.
        if (!canShowDialog())
            return;

        progressBar.setVisibility(View.VISIBLE);
        new LoadTask(getActivity(), new LoadListener() {
            @Override
            public void onLoaded(List<ViewTyped> items, HeaderItem retailerHeaders, HeaderItem melveroHeaders) {
                if (!canShowDialog())
                    return;

                progressBar.setVisibility(View.GONE);

                if (items.size() > 0) {
                    // Every load builds a new adapter, replacing any earlier one along with its
                    // items.
                    adapter = new ItemAdapter(getActivity(), items, new ItemListener<ViewTyped>() {
                        @Override
                        public void onItemClick(ViewTyped item, int position) {

                        }

                        @Override
                        public void onItemSelect(ViewTyped item, int position) {
                            // Header rows are neither type, so selecting one opens nothing, but it
                            // still copies the headers below.
                            if(item instanceof Retailer){
                                Retailer retailer = (Retailer) item;
                                if(retailer != null){
                                    editRetailer(retailer, position);
                                }
                            }else if(item instanceof Melvero){
                                Melvero melvero = (Melvero) item;
                                if(melvero != null){
                                    editMelvero(melvero, position);
                                }
                            }
                            retailerHeader = retailerHeaders;
                            melveroHeader = melveroHeaders;
                        }

                        @Override
                        public void onItemLongClick(ViewTyped item, int position) {
                            if (!canShowDialog())
                                return;

                            // Nothing is deleted until the positive button of the confirmation is
                            // pressed.
                            confirmDelete(item, position);
                        }
                    });
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapter);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFailed() {
                if (!canShowDialog())
                    return;

                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }).execute();
    }

    public void loadUnsyncData() {
           // eventObserver.onSubscribe adds the resulting Disposable to disposables, which is what
           // lets disposeSubscriptions stop this stream.
           RxBus.getInstance()
                    .getPublishSubject()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(eventObserver);
    }

    /**
     * One observer instance is shared by every subscription the fragment makes. Values arrive on
     * the main thread because of observeOn.
     */
    public io.reactivex.Observer<Object> eventObserver = new io.reactivex.Observer<Object>() {

        @Override
        public void onNext(Object object) {
            if (object instanceof Retailer) {
                Retailer retailer  = (Retailer) object;
                if (adapter != null && !adapter.getItems().isEmpty()) {
                    // indexOf uses the equals method of the list items, so a bus object matches a
                    // row only when equals treats the two as equal.
                    int index = adapter.getItems().indexOf(retailer);
                    // Events for records that are still unsynced are ignored. A synced retailer
                    // found at index 4 removes row 4.
                    if (index != -1 && retailer.getIsSync()) {
                        removeItemAt(index);
                    }
                }
            }

            if(object instanceof Melvero){
                Melvero melvero = (Melvero) object;
                if (adapter != null && !adapter.getItems().isEmpty()) {
                    int index = adapter.getItems().indexOf(melvero);
                    if (index != -1 && melvero.isSync()) {
                        removeItemAt(index);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            String message = "RxJava Event Bus Error" + e.getMessage();
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // Registering the Disposable here is the only link between this observer and
            // disposeSubscriptions.
            disposables.add(d);
        }

    };

    /**
     * Remove item at specified position.
     *
     * @param position, position.
     */
    public final void removeItemAt(int position) {
        if (adapter != null) {
            List<ViewTyped> items = adapter.getItems();
            // Positions at or past the end of the list are ignored, so a stale index from a result
            // or event does nothing.
            if (items != null && !items.isEmpty() && items.size() > position) {
                adapter.getItems().remove(position);
                // When one item is left, the whole list is redrawn; otherwise only the removal is
                // animated. For example, removing index 1 from [retailer header, retailer] leaves
                // just the header, which triggers notifyDataSetChanged. Header rows are never
                // removed here.
                if (adapter.getItems().size() == 1) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRemoved(position);
                }
                // The empty state follows adapter.getItemCount after each removal.
                updateEmptyState();
            }
        }
    }

    public final void confirmDelete(ViewTyped item, int position) {
        CustomAlert.AlertBuilder builder = new CustomAlert.AlertBuilder();
        builder.setTitle(getString(R.string.error_alert));
        builder.setMessage(getString(R.string.confirm_msg, getString(R.string.delete_small)));
        builder.setShowPositive(true);
        builder.setPositiveText(getString(R.string.productCat_btn_yes));
        builder.setNegativeText(getString(R.string.productCat_btn_no));
        builder.setShowNegative(true);
        builder.setListener(new CustomAlert.AlertActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (!canShowDialog())
                    return;

                progressBar.setVisibility(View.VISIBLE);
                // The progress bar shown here is hidden by both DeleteTask callbacks.
                deleteItemAsync(item, position);
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.build().show(getActivity(), true);
    }

    /**
     * Removing item from local storage and refresh list.
     *
     * @param item, object.
     */
    public final void deleteItemAsync(ViewTyped item, int position) {
        // DeleteTask keeps only a weak reference to the activity, but this listener still
        // references the fragment until the task finishes.
        new DeleteTask(new DeleteListener() {
            @Override
            public void onDeleted(ViewTyped item, int position) {
                progressBar.setVisibility(View.GONE);
                // A position of -1 marks a row that was not found, so nothing is removed.
                if (position != -1) {
                    try {
                        removeItemAt(position);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String message = "All UnSync Fragment Remove Item Error" + ex.getMessage();
                    }
                }
            }

            @Override
            public void onDeleteFailed() {
                progressBar.setVisibility(View.GONE);
            }
        }, item, position, getActivity()).execute();
    }

    /**
     * Updating the view, when both item list and header empty.
     */
    public final void updateEmptyState() {
        // adapter must be non-null here. The only caller shown is removeItemAt, which checks it
        // first.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void editRetailer(Retailer r, int position) {
        Bundle b = new Bundle();
        // The bundle carries the row position so that onActivityResult can read it back under the
        // same key and update the matching row.
        b.putInt("newretailerId", r.getRetailerId());
        b.putInt("newretailer_App_Id", r.getRetailerAppId());
        b.putInt("routeId", r.getRouteId());
        b.putBoolean("add_update_error", true);
        b.putInt("position", position);
        String LOG_TAG = "route id=" + r.getRouteId();

        Intent mIntent = new Intent(getActivity(), AddRetailerActivity.class);
        mIntent.putExtras(b);
        // Request code 2 sends the result to the retailer branch of onActivityResult.
        startActivityForResult(mIntent, 2);

    }

    public final void editMelvero(Melvero melvero, int position) {
        Bundle b = new Bundle();
        b.putInt("melveroId", melvero.getMelveroServerId());
        b.putInt("melveroAppId", melvero.getMelveroAppId());
        b.putString("melveroName", melvero.getName());
        b.putBoolean("add_update_error", true);
        b.putInt("position", position);
        Intent mIntent = new Intent(getActivity(), AddUpdateMelveroActivity.class);
        mIntent.putExtras(b);
        // Request code 101 routes the result to the melvero branch.
        startActivityForResult(mIntent, 101);
    }

    /**
     * Deletes one retailer or melvero off the main thread and reports through the listener only
     * while the activity is still alive.
     */
    public static class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Held weakly so a running task doesn't keep a finished activity in memory. When the
         * reference has been cleared, onPostExecute calls neither listener method.
         */
        public WeakReference<Activity> activityRef;
        public ViewTyped item;
        public int position;
        public DeleteListener listener;

        public DeleteTask(DeleteListener listener, ViewTyped item, int position, Activity activity) {
            this.listener = listener;
            this.item = item;
            this.position = position;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Stays false for header rows and for any retailer step that throws, so those cases
            // reach onDeleteFailed.
            boolean deleted = false;
            if (item instanceof Retailer) {
                Retailer retailer = (Retailer) item;
                if (retailer != null) {
                    try {
                        // The retailer is deleted first, then its orders and records are updated,
                        // then its products and details are removed. An SQLException skips the
                        // remaining steps and leaves deleted false; this method does not undo the
                        // steps already done.
                        MonefsmApp.getDataManager().deleteRetailer(retailer);
                        MonefsmApp.getDataManager().updateRetailerOrders(retailer.getRetailerAppId(), "retailerAppId",
                                retailer.getRetailerAppId(), retailer.getRetailerId(), false);

                        MonefsmApp.getDataManager().updateRetailerRecords("RetailerAppId", false, retailer.getRetailerAppId(), retailer.getRetailerId(),
                                retailer.getRetailerAppId());
                        MonefsmApp.getDataManager().deleteRetailerProducts("retailerAppId", false, retailer.getRetailerAppId(), retailer.getRetailerId(),
                                retailer.getRetailerAppId());

                        MonefsmApp.getDataManager().removeRetailerDetails(retailer);
                        deleted = true;
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                        String message = "UnSync Retailer Delete Exception" + ex.getMessage();
                    }
                }
            } else if (item instanceof Melvero) {
                Melvero melvero = (Melvero) item;
                if (melvero != null) {
                    // For a melvero the result is whatever the data manager returns.
                    deleted = MonefsmApp.getDataManager().deleteMelvero(melvero.getMelveroAppId(), "MelveroAppId");
                }
            }
            return deleted;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (activityRef.get() != null && listener != null) {
                // result is never null, since doInBackground always returns a boxed primitive.
                if (result) {
                    listener.onDeleted(item, position);
                } else {
                    listener.onDeleteFailed();
                }
            }
        }
    }

    public interface DeleteListener {
        void onDeleted(ViewTyped item, int position);

        void onDeleteFailed();
    }

    /**
     * Builds the mixed list: retailer header and retailers, then melvero header and stockists; a
     * section with no items is left out.
     */
    public static class LoadTask extends AsyncTask<Void, Void, List<ViewTyped>> {
        public LoadListener listener;
        public WeakReference<Activity> activityRef;
        /**
         * Created on the background thread and passed to the listener. A header stays null when
         * its section has no rows.
         */
        public HeaderItem retailerHeader, melveroHeader ;

        public LoadTask(Activity activity, LoadListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<ViewTyped> doInBackground(Void... voids) {
            // Example: two retailers and one stockist give [retailer header, r1, r2, melvero
            // header, s1], with r2 and s1 flagged to show a shadow.
            List<ViewTyped> items = new ArrayList<>();
            // Load retailer list.
            ArrayList<Retailer> retailers = MonefsmApp.getDataManager().getRetailers(true);
            ArrayList<Melvero> stockists = MonefsmApp.getDataManager().getStockists(true);
            if (retailers != null && !retailers.isEmpty()) {
                // Add header.
                retailerHeader = new HeaderItem(activityRef.get().getString(R.string.retailer));
                items.add(retailerHeader);

                // Marks the last row of each section. The list is already known to be non-empty,
                // so the index is at least 0; three retailers give index 2.
                int index = retailers.size() - 1;
                if(index != -1){
                    Retailer lastRetailer = retailers.get(index);
                    if(lastRetailer != null){
                        lastRetailer.setShowShadow(true);
                    }
                }

                // Add items.
                items.addAll(retailers);
            }
            if (stockists != null && !stockists.isEmpty()) {

                // Add header.
                melveroHeader = new HeaderItem(activityRef.get().getString(R.string.retailerdetails_lable_melvero));
                items.add(melveroHeader);

                int index = stockists.size() - 1;
                if(index != -1){
                    Melvero melvero = stockists.get(index);
                    if(melvero != null){
                        melvero.setShowShadow(true);
                    }
                }

                // Add items.
                items.addAll(stockists);
            }

            // An empty list becomes null, which makes onPostExecute call onLoadFailed.
            if (!items.isEmpty()) {
                return items;
            }
            return null;
        }

        @Override
        public void onPostExecute(List<ViewTyped> items) {
            super.onPostExecute(items);
            if (activityRef.get() != null && listener != null) {
                if (items != null && !items.isEmpty()) {
                    listener.onLoaded(items, retailerHeader, melveroHeader);
                } else {
                    listener.onLoadFailed();
                }
            }
        }
    }

    public interface LoadListener {
        void onLoaded(List<ViewTyped> items, HeaderItem retailerHeaders, HeaderItem melveroHeaders);

        void onLoadFailed();
    }
}
