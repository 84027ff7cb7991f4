/*
 * Keeps one list, notifications, which showNotifications refills from the app config's stored
 * details and which the adapter reads by position. onCreateView shows the stored entries straight
 * away, onActivityCreated queues the fetch with a result receiver, and onResult refills the same
 * list when the answer arrives. Because the view and the service answer share that list, it is
 * only ever replaced as a whole and then announced to the adapter.
 */
package com.mivavan.field_sales.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.NotificationDetail;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;

import app.sync.ResultListener;
import app.ui.dialog.DialogFragmentBase;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Home's notification list (opened from the bell): shows the notifications stored by
 * NotificationDetailStore at once, asks MainIntentService for the latest ones
 * ("actionNotification", answered with 2071 on the "NOTIFICATION-LISTING-RECEIVER") and shows
 * the store again when that answer comes.
 */
public class NotificationFragment extends DialogFragmentBase implements ResultListener {

    public static final String TAG = NotificationFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public StatefulLayout statefulLayout;
    public MyResultReceiver resultReceiver;
    /**
     * Owned by the fragment and read by the inner adapter; change it only together with a
     * notifyDataSetChanged, or the adapter's count and positions fall out of step.
     */
    public final List<NotificationDetail> notifications = new ArrayList<>();

    public NotificationFragment() {
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        statefulLayout = (StatefulLayout) view.findViewById(R.id.stateful);
        recyclerView = (RecyclerView) view.findViewById(R.id.rclNotification);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity()));
        recyclerView.setAdapter(new NotificationAdapter());
        // Runs before any fetch is queued, so stored entries appear at once; the recycler view and
        // stateful layout it uses are assigned just above.
        showNotifications();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A Handler made here is tied to the main thread's looper, the thread this callback runs
        // on, so onResult can touch the views.
        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);

        Intent intent = new Intent(getActivity(), MainIntentService.class);
        intent.putExtra("actionNotification", "actionNotification");
        intent.putExtra("NOTIFICATION-LISTING-RECEIVER", resultReceiver);
        // 3001 is the job id passed to enqueueMainWork, the same one DownloadSyncIntentService
        // uses for its upload request.
        MainIntentService.enqueueMainWork(getActivity(), intent, 3001);
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // The service has saved what it downloaded into the store; the list is read from there.
        if (resultCode == 2071 && canShowDialog()) {
            // Other result codes are ignored, and so is 2071 whenever canShowDialog returns false.
            showNotifications();
        }
    }

    public final void showNotifications() {
        notifications.clear();
        // The list is cleared before refilling, so repeated answers never duplicate rows; the
        // store's order becomes the display order.
        notifications.addAll(MonefsmApp.getDataManager().getAppConfig().getNotificationDetails());
        // Notified before the empty check, so the adapter's count matches the new list whichever
        // state is shown next.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (notifications.isEmpty()) {
            // The empty title is empty_noDataTitle filled with the notifications string; the
            // message line is left empty.
            statefulLayout.showEmpty(R.drawable.ic_empty_data,
                    getString(R.string.empty_noDataTitle, getString(R.string.notifications)), "");
        } else {
            statefulLayout.showContent();
        }
    }

    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Reads the fragment's shared list, so a position is valid only for the list as last
            // announced to the adapter.
            NotificationDetail notification = notifications.get(position);
            holder.message.setText(notification.getMessage());
            // The back office's UTC "yyyy-MM-dd HH:mm:ss" (or its ISO form with 'T'), shown as the
            // order and complaint lists show theirs.
            holder.dateTime.setText(DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone,
                    "dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(),
                    StringUtils.sanitize(notification.getCreatedDateTime()).replace('T', ' ')));
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView message;
            public final TextView dateTime;

            public Holder(View view) {
                super(view);
                // Both views come from item_notification, inflated in onCreateViewHolder.
                message = (TextView) view.findViewById(R.id.txtNotificationMessage);
                dateTime = (TextView) view.findViewById(R.id.txtNotificationDate);
            }
        }
    }
}
