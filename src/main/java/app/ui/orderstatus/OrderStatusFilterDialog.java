/*
 * Shows a dialog listing order statuses and reports the row the user taps back to the fragment
 * that opened it. newInstance packs the list and the preselected row into the arguments, and
 * onCreate reads them back and takes the target fragment as the listener. onCreateView then builds
 * the list, marks the preselected row and forwards row clicks to that listener. onStart sizes,
 * dims and centres the window each time the dialog starts. The target fragment is read once, in
 * onCreate, so it has to be set before the dialog is created; without one the listener stays null
 * and taps are dropped.
 */
package app.ui.orderstatus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.modernTrade.dialog.ModernTradeOrderStatusFilterAdapter;

import java.util.ArrayList;

public class OrderStatusFilterDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Taken from the target fragment in onCreate; null when no target was set, and then row clicks
     * reach no one.
     */
    public StatusFilterClickListener listener;
    public RecyclerViewEmptySupport recyclerView;
    public StatefulLayout statefulLayout;
    public ModernTradeOrderStatusFilterAdapter adapter;
    public ArrayList<OrderStatus> orderStatusList;
    /**
     * Row to mark as selected when the list is built; -1 leaves the adapter's own selection, and 0
     * is kept when the dialog has no arguments.
     */
    public int position = 0;

    /**
     * The two keys written here must match the ones onCreate reads back; pass -1 as position to
     * mark no row.
     */
    public static OrderStatusFilterDialog newInstance(int position, ArrayList<OrderStatus> list) {
        OrderStatusFilterDialog fragment = new OrderStatusFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("order_status_list", list);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting null succeeds in Java, so a missing target fragment gives a null listener rather
        // than an exception; only a target of another type throws, and that is rethrown with a
        // clearer message.
        try {
            listener = (StatusFilterClickListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement StatusFilterClickListener interface");
        }
        Bundle bundle = getArguments();
        // With no arguments the list stays null and position keeps its default of 0.
        if (bundle != null) {
            orderStatusList = bundle.getParcelableArrayList("order_status_list");
            position = bundle.getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done here, before the view is returned.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_order_status_filter, container, false);
        statefulLayout = (StatefulLayout) view.findViewById(R.id.statefulLayout);
        recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.lv_orderStatus);

        // Starts in the content state; the same layout is handed to the recycler view below
        // together with the empty-state image and texts.
        statefulLayout.showContent();

        // The adapter needs the hosting activity as its context, so it is only built while the
        // fragment is attached to one.
        if (getActivity() != null) {
            adapter = new ModernTradeOrderStatusFilterAdapter(getActivity(), orderStatusList);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setStatefulLayout(statefulLayout);
        // Both empty-state texts are generic search strings formatted with the word for orders.
        recyclerView.setEmptyState(R.drawable.ic_empty_data, getString(R.string.empty_search_title, getString(R.string.orders)), getString(R.string.empty_search_message, getString(R.string.orders)));
        recyclerView.setAdapter(adapter);

        // -1 skips this call, so the adapter keeps whatever selection it starts with.
        if (position != -1) {
            adapter.setSelectedPosition(position);
        }
        // The adapter's row position and status are passed straight through; the dialog does not
        // dismiss itself here, so closing is left to the listener or to a tap outside.
        adapter.setOnItemClickListener(new ModernTradeOrderStatusFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, OrderStatus orderStatus) {
                if (listener != null) {
                    listener.onStatusClicked(position, orderStatus);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window settings are applied on every start: full width and content height, half dim
        // behind, closable by back or an outside tap, and panned rather than resized when the
        // keyboard opens.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.anim.popup_enter;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setDimAmount(.5f);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

    }

    /**
     * Keeps the default dialog; its title bar is removed in onCreateView.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Implemented by the target fragment; gets the tapped row index and the status on that row.
     */
    public interface StatusFilterClickListener {
        void onStatusClicked(int position, OrderStatus orderStatus);
    }
}
