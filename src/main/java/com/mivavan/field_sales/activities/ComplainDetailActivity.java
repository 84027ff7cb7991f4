/*
 * Shows one complaint read-only. The activity binds its views through an inner holder, then fills
 * them from a Complain parcel in the intent or saved state, or by loading the complaint by id on a
 * background task when started with a push-notification id. bindComplain writes the text fields,
 * toggles the description and reason sections, and rebuilds the horizontal image list, whose click
 * handler opens the images in a pager. Views must be bound before any extras are applied, since
 * every binding path writes straight into the holder. Route and retailer ids and the current
 * complaint are saved across recreation under the same keys the intent uses.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.view.ViewCompat;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activity.ImageViewPagerActivity;
import com.mivavan.field_sales.adapter.ImageListAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.Complain;
import com.google.android.material.appbar.AppBarLayout;

import app.base.BaseLocationActivity;
import app.model.LabelledValue;
import app.util.AppConstants;
import app.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the details of a {@link com.mivavan.field_sales.httpmodel.Complain}.
 */
public class ComplainDetailActivity extends BaseLocationActivity {

    public String TAG = ComplainDetailActivity.class.getSimpleName();
    /**
     * Route id from extras or saved state, written back by onSaveInstanceState; it stays 0 when
     * neither supplied one.
     */
    public int currentRouteId;
    public int currentRetailerId;
    public ComplainDetailActivity.ViewHolder viewHolder;
    /**
     * Complaint on screen; null until a parcel or a background load provides one, and saved only
     * when non-null.
     */
    public Complain complain;
    /**
     * Set to this activity in onCreate; the image click handler uses it to start the pager.
     */
    public Context context;
    /**
     * Rebuilt on every setupImageList call; the click handler reads this field at click time, so
     * it uses the adapter for the latest list.
     */
    public ImageListAdapter imageListAdapter;

    /**
     * Interface to handle complain loading callbacks on the main (UI) thread.
     */
    public interface OnComplainLoadedListener {
        void onComplainLoaded(Complain complain);
        void onComplainNotFound();
    }

    /**
     * AsyncTask to load a complain from the data manager in the background.
     */
    public static class LoadComplainTask extends AsyncTask<Void, Void, Complain> {
        public int complainId;
        /**
         * Used only in onPostExecute as a liveness check: once the activity has been collected,
         * the result is dropped and the listener is not called.
         */
        public WeakReference<Activity> activityRef;
        public OnComplainLoadedListener listener;

        public LoadComplainTask(int complainId, Activity activity, OnComplainLoadedListener listener) {
            this.complainId = complainId;
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Complain doInBackground(Void... voids) {
            // Runs on the worker thread; a null from the data manager is passed through and later
            // routed to onComplainNotFound.
            Complain complain = MonefsmApp.getDataManager().getComplainById(complainId);
            if (complain != null) {
                return complain;
            }
            return null;
        }

        @Override
        public void onPostExecute(Complain complain) {
            super.onPostExecute(complain);

            // Check if activity is still valid
            if (activityRef.get() == null) {
                return;
            }

            // Update UI on main thread
            if (listener != null) {
                if (complain != null) {
                    listener.onComplainLoaded(complain);
                } else {
                    listener.onComplainNotFound();
                }
            }
        }
    }

    /**
     * Load complain in a background thread and display it.
     */
    public final void loadComplainById(int complainId) {
        // Create and execute AsyncTask to load complain in background
        LoadComplainTask task = new LoadComplainTask(
            complainId,
            this,
            new OnComplainLoadedListener() {
                @Override
                public void onComplainLoaded(Complain complain) {
                    // Stores the loaded complaint before binding so a later onSaveInstanceState
                    // saves it as well.
                    if (complain != null) {
                        ComplainDetailActivity.this.complain = complain;
                        bindComplain(ComplainDetailActivity.this.complain);
                    }
                }

                @Override
                public void onComplainNotFound() {
                }
            }
        );
        // The result arrives on the main thread after the caller returns, so when applyExtras also
        // finds a complain_id parcel, that parcel is bound first and the loaded complaint replaces
        // it afterwards.
        task.execute();
    }

    /**
     * Apply any extras from bundle or intent
     */
    public final void applyExtras(Bundle savedInstanceState) {
        // If savedInstanceState available, use it
        if (savedInstanceState != null) {
            // Saved state takes priority over the intent: after recreation the extras are not
            // read, the complaint comes from the saved parcel, and no push-notification reload is
            // repeated.
            if (savedInstanceState.containsKey("routeId")) {
                currentRouteId = savedInstanceState.getInt("routeId");
                // The ids are passed to the base class and also kept in fields so
                // onSaveInstanceState can write them back.
                setRouteId(currentRouteId);
            }
            if (savedInstanceState.containsKey("retailerId")) {
                currentRetailerId = savedInstanceState.getInt("retailerId");
                setRetailerId(currentRetailerId);
            }
            if (savedInstanceState.containsKey("complain_id")) {
                complain = savedInstanceState.getParcelable("complain_id");
                if (complain != null) {
                    bindComplain(complain);
                }
            }
        } else {
            // With no saved state, the intent supplies the same keys plus a push-notification
            // complaint id that triggers a background load.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("routeId")) {
                    currentRouteId = extras.getInt("routeId");
                    setRouteId(currentRouteId);
                }
                if (extras.containsKey("retailerId")) {
                    currentRetailerId = extras.getInt("retailerId");
                    setRetailerId(currentRetailerId);
                }
                if (extras.containsKey("intent_complain_id_push_notification")) {
                    final int complainId = extras.getInt("intent_complain_id_push_notification");
                    loadComplainById(complainId);
                }
                if (extras.containsKey("complain_id")) {
                    complain = extras.getParcelable("complain_id");
                    if (complain != null) {
                        bindComplain(complain);
                    }
                }
            }
        }
    }

    /**
     * Writes the complaint into the views and must run after the holder is bound; each call also
     * rebuilds the image adapter, so rebinding discards the previous list state.
     */
    public final void bindComplain(Complain c) {
        viewHolder.addcomplainCtvRetailers.setText(c.getRetailerName());
        viewHolder.addcomplainCtvProducts.setText(c.getProductName());
        viewHolder.addcomplainCtvType.setText(c.getComplaintType());
        viewHolder.addcomplain_complaintId.setText(String.valueOf(c.getComplainServerId()));
        // The reason view is shown only for status code 5 with a non-empty sanitized reason;
        // status 5 with an empty reason, or any other status that has a reason, hides it.
        if ( c.getStatusCode() == 5 && !StringUtils.sanitize(c.getReason()).equalsIgnoreCase("")){
            viewHolder.acdCancelledComplainReasonDesc.setVisibility(View.VISIBLE);
            viewHolder.acdCancelledComplainReasonDesc.setText(c.getReason());
        }else{
            viewHolder.acdCancelledComplainReasonDesc.setVisibility(View.GONE);
        }

        // Each image name becomes a LabelledValue with the constant 2; a null or empty name list
        // yields an empty list, which hides the image section, while two names give two entries
        // and a visible section.
        List<LabelledValue> imageList = new ArrayList<>();
        if ( c.getImageList() != null && !c.getImageList().isEmpty()){
            for (String imageName : c.getImageList()) {
                LabelledValue labelledValue = new LabelledValue(2, imageName);
                imageList.add(labelledValue);
            }
        }
        setupImageList(imageList);
        viewHolder.addcomplain_ctv_status.setText(AppConstants.getComplainStatusLabel(c.getStatusCode()));
        // TextUtils.isEmpty treats null and "" alike, and either one hides the whole description
        // container, not only its text.
        if (!TextUtils.isEmpty(c.getDescription())) {
            viewHolder.acdDesc.setVisibility(View.VISIBLE);
            viewHolder.addcomplain_ctv_desc.setText(c.getDescription());
        } else {
            viewHolder.acdDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Setup the photo recycler view.
     */
    public final void setupImageList(List<LabelledValue> imageList) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.rvImageList.setLayoutManager(mLayoutManager);
        // A null or empty list still gets an adapter, built without a list, so the RecyclerView
        // never keeps the previous complaint's adapter.
        if ( imageList != null && !imageList.isEmpty()){
            viewHolder.llCompainImage.setVisibility(View.VISIBLE);
            imageListAdapter = new ImageListAdapter(this, imageList);
            // Deletion is turned off in both branches, matching the read-only screen.
            imageListAdapter.setDeletable(false);
        }else {
            viewHolder.llCompainImage.setVisibility(View.GONE);
            imageListAdapter = new ImageListAdapter(this);
            imageListAdapter.setDeletable(false);
        }
        viewHolder.rvImageList.setAdapter(imageListAdapter);
        // Must follow the adapter assignment, since the listener is attached to whatever
        // imageListAdapter currently holds.
        setupImageListener();
    }

    /**
     * Listener for handling clicks and deletion on a photo.
     */
    public final void setupImageListener() {
        imageListAdapter.setOnImageActionListener(new ImageListAdapter.OnImageListActionListener() {
            @Override
            public void onImageClick(View view, int position, LabelledValue photo) {
                Intent i = new Intent(context, ImageViewPagerActivity.class);
                i.putExtra("position", position);
                // Sends the clicked position and a copy of the adapter's current images, so the
                // pager opens on the same image.
                i.putParcelableArrayListExtra("image", new ArrayList<>(imageListAdapter.getImages()));
                context.startActivity(i);
            }

            @Override
            public void onDeleteClick(int position, LabelledValue photo) {
                imageListAdapter.removeImage(position);
            }
        });
    }

    @Override
    public void navigateToHome() {
        // When another activity lies below in the task, going back returns there; when this screen
        // is the task root, HomeActivity is started before finishing so the app is not left.
        if (!isTaskRoot()) {
            onBackPressed();
        } else {
            startActivity(new Intent(ComplainDetailActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passes null so the new intent's extras are read; setIntent above makes getIntent()
        // return the new intent.
        applyExtras(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Init holders and listeners
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout and view holder are set up before applyExtras, because binding a complaint
        // writes into the holder's views; super.onCreate runs only after that.
        setContentView(R.layout.activity_complain_detail);
        context = this;
        viewHolder = new ViewHolder(this);
        viewHolder.toolbar.setTitle(R.string.complaint_detail);
        setupToolbar(viewHolder.toolbar);

        float elevation = context.getResources().getDimension(R.dimen.dim5);
        ViewCompat.setElevation(viewHolder.appBarLayout, elevation);

        applyExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys match those read in applyExtras, so recreation restores the same ids and complaint
        // without reading the intent.
        savedInstanceState.putInt("retailerId", currentRetailerId);
        savedInstanceState.putInt("routeId", currentRouteId);
        if (complain != null) {
            savedInstanceState.putParcelable("complain_id", complain);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * ViewHolder class.
     */
    public class ViewHolder {

        @BindView(R.id.toolbar)
        public Toolbar toolbar;

        @BindView(R.id.appBarLayout)
        public AppBarLayout appBarLayout;

        @BindView(R.id.addcomplain_ctv_retailers)
        public CustomTextView addcomplainCtvRetailers;

        @BindView(R.id.addcomplain_ctv_products)
        public CustomTextView addcomplainCtvProducts;

        @BindView(R.id.addcomplain_ctv_type)
        public CustomTextView addcomplainCtvType;

        @BindView(R.id.addcomplain_ctv_status)
        public TextView addcomplain_ctv_status;

        @BindView(R.id.acdDesc)
        public LinearLayout acdDesc;

        @BindView(R.id.addcomplain_ctv_desc)
        public TextView addcomplain_ctv_desc;

        @BindView(R.id.ll_complainImage)
        public LinearLayout llCompainImage;

        @BindView(R.id.nsvDetails)
        public NestedScrollView nsvDetails;

        @BindView(R.id.addcomplain_complaintId)
        public TextView addcomplain_complaintId;

        @BindView(R.id.rvImageList)
        public RecyclerView rvImageList;
        @BindView(R.id.acdCancelledComplainReason_desc)
        public CustomTextView acdCancelledComplainReasonDesc;

        /**
         * ButterKnife.bind finds ComplainDetailActivity$ViewHolder_ViewBinding and fills every
         * annotated field from the activity's window, throwing when a required view is missing.
         */
        public ViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);
        }
    }
}
