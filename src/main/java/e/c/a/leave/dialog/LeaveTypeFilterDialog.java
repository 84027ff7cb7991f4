/*
 * Shows a dialog that lists leave types so the user can pick one as a filter for the leave list,
 * writing the choice to the ViewModel's type filter rather than the status filter. The type list
 * and the preselected index travel through the fragment arguments. They are read back in onCreate
 * after the ViewModel lookup and feed the adapter in onCreateView. onStart then sets the window
 * size, dimming and placement.
 */
package e.c.a.leave.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.mivavan.field_sales.leave.ui.dialog.LeaveTypeFilterAdapter;

import app.leave.db.LeaveDatabase;
import app.leave.viewmodel.LeaveListViewModel;
import app.leave.viewmodel.LeaveListViewModelFactory;
import e.c.a.leave.loader.LeaveListLoader;

import java.util.ArrayList;

public class LeaveTypeFilterDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Preselected row index: 0 when arguments are absent, and -1 leaves every row unselected.
     */
    public int position = 0;
    public ArrayList<LeaveType> types;
    public LeaveTypeFilterAdapter adapter;
    public StatefulLayout stateLayout;
    public RecyclerViewEmptySupport recyclerView;
    public LeaveListViewModel viewModel;

    /**
     * Keeping the list and index in the arguments lets the framework restore them when it
     * recreates the dialog.
     */
    public static LeaveTypeFilterDialog newInstance(int position, ArrayList<LeaveType> types) {
        LeaveTypeFilterDialog dialog = new LeaveTypeFilterDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("leave_type_list", types);
        args.putInt("position", position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The ViewModel lookup needs only the parent fragment manager, so it can run before the
        // arguments are read.
        setupViewModel();
        Bundle args = getArguments();
        if (args != null) {
            types = args.getParcelableArrayList("leave_type_list");
            position = args.getInt("position");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The no-title feature must be requested before the window gets its content, which
            // DialogFragment sets afterwards from this method's returned view.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Reuses the order status filter layout and its view ids; only the adapter and the
        // empty-state label differ.
        final View view = inflater.inflate(R.layout.dialog_order_status_filter, container, false);
        stateLayout = view.findViewById(R.id.statefulLayout);
        recyclerView = view.findViewById(R.id.lv_orderStatus);

        stateLayout.showContent();

        if (getActivity() != null) {
            adapter = new LeaveTypeFilterAdapter(getActivity(), types);
        }

        // layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // stateful layout
        recyclerView.setStatefulLayout(stateLayout);
        recyclerView.setEmptyState(R.drawable.ic_empty_data,
                getString(R.string.empty_search_title, getString(R.string.leave_type)),
                getString(R.string.empty_search_message, getString(R.string.leave_type)));

        // set adapter to recyclerview
        recyclerView.setAdapter(adapter);

        // select the item
        if (position != -1) {
            // Highlights the preselected type once the adapter is attached; for example, position
            // 1 marks the second type.
            adapter.setSelectedPosition(position);
        }

        // item click listener
        adapter.setListener((view1, position, item) -> {
            // The lambda's position is the tapped row and shadows the field. The index-and-type
            // pair is set on the ViewModel shared with the leave fragment, and viewModel stays
            // unset when that fragment was not found.
            viewModel.setTypeFilter(new Pair<>(position, item));
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Configured in onStart, once the window exists: full width, wrap-content height,
            // half-strength dim, and cancel on back or an outside touch.
            dialog.getWindow().getAttributes().windowAnimations = R.anim.popup_enter;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setDimAmount(0.5f);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setupViewModel() {
        LeaveListLoader orderListLoader = new LeaveListLoader(LeaveDatabase.getInstance());
        // The leave fragment is looked up by its tag and used as the ViewModelStore owner, so both
        // share one LeaveListViewModel. The factory is used only if no instance was created there
        // before.
        androidx.fragment.app.Fragment fragment = getParentFragmentManager().findFragmentByTag(HomeActivity.FragmentTags.leaveTag);

        if (fragment != null) {
            LeaveListViewModelFactory viewModelFactory = new LeaveListViewModelFactory(fragment, null, orderListLoader);
            viewModel = new ViewModelProvider(fragment, viewModelFactory).get(LeaveListViewModel.class);
        }
    }
}
