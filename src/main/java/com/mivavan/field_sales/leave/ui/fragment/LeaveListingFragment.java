/*
 * Shows the user's leaves and narrows them by status, by leave type or by a from/to date range,
 * keeping the chosen filter in a fragment-scoped LeaveListViewModel so it survives recreation.
 * onViewCreated sets up the views, the status list and the recycler. initViewModels then restores
 * the saved filter and starts one load, and observeViewModels pushes every result into a lazily
 * created adapter. Applying one filter marks the others as All (0) or replaced (-1), both here and
 * in the view model. Leaves saved in the apply or detail screens come back through
 * onActivityResult and are merged into the shown list and the cached leaves.
 */
package com.mivavan.field_sales.leave.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.leave.model.Leave;
import com.mivavan.field_sales.leave.model.LeaveStatus;
import com.mivavan.field_sales.leave.model.LeaveType;
import com.mivavan.field_sales.leave.ui.activities.ApplyLeaveActivity;
import com.mivavan.field_sales.leave.ui.activities.LeaveDetailActivity;
import com.mivavan.field_sales.leave.ui.adapter.LeaveListingAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.dialog.DialogFragmentBase;
import e.c.a.leave.loader.LeaveListLoader;
import e.c.a.leave.loader.LeaveTypeListLoader;
import e.c.a.leave.listener.OnLeaveSelectedListener;
import e.c.a.leave.dialog.LeaveStatusFilterDialog;
import e.c.a.leave.dialog.LeaveTypeFilterDialog;
import app.leave.viewmodel.LeaveListViewModel;
import app.leave.viewmodel.LeaveListViewModelFactory;
import app.leave.viewmodel.LeaveTypeViewModel;
import app.leave.viewmodel.LeaveTypeViewModelFactory;
import app.leave.db.LeaveDatabase;
import app.leavetype.store.LeaveTypeStore;
import app.util.AppConstants;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.StringUtils;
import ui.textinput.SpacingItemDecoration;
import ui.textinput.TextInputHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Leave module fragment.
 * <p>Lists the leaves and lets them be filtered by status, by leave type or by a date range.</p>
 */
public class LeaveListingFragment extends DialogFragmentBase {
    public static final String TAG = LeaveListingFragment.class.getSimpleName();

    /**
     * Created only by ensureAdapter on the first list emission and null before that.
     */
    public LeaveListingAdapter leaveAdapter;
    /**
     * Last full list from getLeaves, plus leaves merged by upsertLeave. The All choices show it
     * again without reloading when it is non-empty.
     */
    public List<Leave> leaves;
    /**
     * Hidden while the full list is empty.
     */
    public MenuItem statusMenuItem;
    public MenuItem dateMenuItem;

    public Context context;
    public Unbinder unbinder;
    /**
     * A leave status id, not a list position. 0 means All, and -1 means another filter (type or
     * dates) has replaced it.
     */
    public int statusId = 0;
    /**
     * A leave type id with the same meaning: 0 for no type filter, -1 when status or dates
     * replaced it.
     */
    public int leaveTypeId = 0;
    public LeaveListViewModel leaveViewModel;
    public LeaveTypeViewModel leaveTypeViewModel;

    public LeaveStatusFilterDialog leaveStatusFilterFragment;
    public LeaveTypeFilterDialog leaveTypeFilterFragment;
    public ArrayList<LeaveStatus> leaveStatuses;
    public ArrayList<LeaveType> leaveTypes;

    /**
     * Positions in leaveTypes and leaveStatuses, passed to the dialogs as the preselected row.
     * They are -1 while another filter is active.
     */
    public int typeFilterIndex;
    public int statusFilterIndex;

    public ViewHolder viewHolder;

    /**
     * Both request codes lead to the same refetch in onActivityResult.
     */
    private static final int REQUEST_ADD_LEAVE = 1548;
    private static final int REQUEST_UPDATE_LEAVE = 1549;


    /**
     * Creates a new instance of this fragment.
     *
     * @return {@link LeaveListingFragment} fragment object
     */
    public static LeaveListingFragment newInstance() {
        LeaveListingFragment fragment = new LeaveListingFragment();
        return fragment;
    }


    /**
     * Creating the holder binds the views and stores the Unbinder on the fragment, which
     * onDestroyView releases.
     */
    public class ViewHolder {
        @BindView(R.id.stateful) public StatefulLayout stateful;
        @BindView(R.id.rvLeave) public RecyclerViewEmptySupport rvLeave;
        @BindView(R.id.fabAddNewLeave) public FloatingActionButton floatingActionButton;
        @BindView(R.id.progressBar) public ProgressBar progressBar;
        @BindView(R.id.ll_leave_filter) public LinearLayout llLeaveFilter;
        @BindView(R.id.llFromDate) public TextInputLayout tilFromDate;
        @BindView(R.id.edt_from_day) public TextInputEditText edtFromDate;
        @BindView(R.id.llToDate) public TextInputLayout tilToDate;
        @BindView(R.id.edt_to_date) public TextInputEditText edtToDate;

        public ViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
            // The add button opens the apply screen for a result, so a newly saved leave is merged
            // back in onActivityResult.
            floatingActionButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intentNewLeave = new Intent(v.getContext(),
                        ApplyLeaveActivity.class);
                    startActivityForResult(intentNewLeave, REQUEST_ADD_LEAVE);
                }
            });
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * @param requestCode request code for activity result
     * @param resultCode  result of given operation
     * @param data        intent data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the add or detail screen with a non-zero leave_no calls
        // fetchLeave. The fetched leave arrives through getSelectedLeave and is merged there. A
        // missing extra reads as 0 and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_LEAVE || requestCode == REQUEST_UPDATE_LEAVE) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int leaveNo = bundle.getInt("leave_no");
                        if (leaveNo != 0) {
                            leaveViewModel.fetchLeave(leaveNo);
                        }
                    }
                }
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
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * @param menu     App menu
     * @param inflater menu inflater instance
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only this fragment's filter items
        // remain. The search item of the shared menu resource is then hidden.
        menu.clear();
        inflater.inflate(R.menu.menu_modern_trade, menu);
        statusMenuItem = menu.findItem(R.id.status_filter);
        dateMenuItem = menu.findItem(R.id.dateWise_filter);
        MenuItem searchItem = menu.findItem(R.id.order_history_action_search);
        searchItem.setVisible(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_leave, container, false);
        // The holder must exist before onViewCreated, whose setup steps all go through viewHolder.
        // The context kept here is used by showPopupMenu.
        viewHolder = new ViewHolder(view);
        context = getActivity();
        return view;
    }


    /**
     * Initialises the date fields, the status list and the leave list, then loads the initial data.
     *
     * @param view               created view
     * @param savedInstanceState saved state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. The loading state shows first, and the recycler is configured before data
        // arrives. The view models must exist before observeViewModels dereferences
        // leaveViewModel.
        initStatefulLayout();
        setupDateHints();
        initStatusList();
        setupRecyclerView();
        setupDateClickListeners();
        initViewModels();
        observeViewModels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unbinds the holder's views and nulls the unbinder, so a later call cannot unbind twice,
        // which the binding would reject.
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar menu items
        switch (item.getItemId()) {

            case R.id.status_filter:
                if (getActivity() != null) {
                    // The toolbar view of the status item anchors the popup. Without an attached
                    // activity nothing is shown.
                    View anchorView = getActivity().findViewById(R.id.status_filter);
                    showPopupMenu(anchorView);
                }

                break;

            case R.id.dateWise_filter:
                // The date item toggles the date row. Closing the row empties both fields and sets
                // the filter type to NONE.
                if (viewHolder.llLeaveFilter.getVisibility() == View.VISIBLE) {
                    if (leaveViewModel != null) {
                        leaveViewModel.setSelectedLeaveFilterType(DATE_FILTER_TYPE.NONE);
                    }
                    viewHolder.llLeaveFilter.setVisibility(View.GONE);
                    viewHolder.edtFromDate.setText("");
                    viewHolder.edtToDate.setText("");

                    // The full list is reloaded and every filter reset only when both ids are
                    // non-zero. After a date range was applied both are -1, so closing the row
                    // brings back all leaves. If either id is 0, the current list stays.
                    if (statusId != 0 && leaveTypeId != 0) {
                        leaveViewModel.loadLeaves();
                        statusId = 0;
                        statusFilterIndex = 0;
                        leaveTypeId = 0;
                        typeFilterIndex = 0;
                        if (leaveViewModel != null) {
                            leaveViewModel.setLeaveFromDate("");
                            leaveViewModel.setLeaveToDate("");
                            leaveViewModel.setLeaveStatusId(statusId);
                            leaveViewModel.setLeaveStatusPosition(statusFilterIndex);
                            leaveViewModel.setLeaveTypeId(leaveTypeId);
                            leaveViewModel.setLeaveTypePosition(typeFilterIndex);
                        }
                    }

                } else {
                    // Opening the row only shows the fields; nothing loads until both dates are
                    // picked. APPLY lets updateFilterFragments show the row again after
                    // recreation.
                    leaveViewModel.setSelectedLeaveFilterType(DATE_FILTER_TYPE.APPLY);
                    viewHolder.llLeaveFilter.setVisibility(View.VISIBLE);
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /*
      Adds the leave to the cached list or replaces the cached copy
     */
    public final void upsertLeave(Leave leaveObj) {

        // A null or empty list starts fresh. Otherwise indexOf, which compares with Leave.equals,
        // finds an existing entry that is replaced in place. An unknown leave goes to position 0,
        // so new leaves come first.
        if (leaves == null || leaves.isEmpty()) {
            if (leaves == null) {
                leaves = new ArrayList<>();
            }
            leaves.add(0, leaveObj);
        } else {
            int index = leaves.indexOf(leaveObj);
            if (index != -1) {
                leaves.set(index, leaveObj);
            } else {
                leaves.add(0, leaveObj);
            }
        }
    }

    /**
     * Remembers which filter dialog is open.
     */
    @Override
    public void onPause() {
        // Records which filter dialog is visible, so that updateFilterFragments can recover it by
        // tag after the fragment is rebuilt. If both dialogs are visible, LEAVE_TYPE wins because
        // it is set last.
        if (leaveViewModel != null) {
            if (leaveStatusFilterFragment != null && leaveStatusFilterFragment.isVisible()) {
                leaveViewModel.setSelectedLeaveFilterType(DATE_FILTER_TYPE.STATUS);
            }

            if (leaveTypeFilterFragment != null && leaveTypeFilterFragment.isVisible()) {
                leaveViewModel.setSelectedLeaveFilterType(DATE_FILTER_TYPE.LEAVE_TYPE);
            }
        }
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Relies on onCreateOptionsMenu having set dateMenuItem. The date icon is tinted white
        // with SRC_IN.
        Drawable sort = getResources().getDrawable(R.drawable.ic_action_date);
        sort.setColorFilter(getResources()
            .getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        dateMenuItem.setIcon(sort);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param outState current instance saved
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the displayed texts of both date fields in the view model, where they outlive the
        // view. initViewModels reads them back as dd MMM yyyy text.
        leaveViewModel.setLeaveFromDate(viewHolder.edtFromDate.getText().toString());
        leaveViewModel.setLeaveToDate(viewHolder.edtToDate.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void initStatefulLayout() {
        // The list area starts in the loading state of the stateful layout.
        viewHolder.stateful.showLoading();
    }

    public final void initViewModels(){
        // Both view models come from a provider scoped to this fragment, so the filter state they
        // hold survives recreation. The loaders wrap the leave database and the leave type store.
        LeaveListLoader leaveListLoader = new LeaveListLoader(LeaveDatabase.getInstance());
        LeaveListViewModelFactory leaveListViewModelFactory = new LeaveListViewModelFactory(this, null, leaveListLoader);
        leaveViewModel = new ViewModelProvider(this, leaveListViewModelFactory).get(LeaveListViewModel.class);

        LeaveTypeListLoader leaveTypeListLoader = new LeaveTypeListLoader(LeaveTypeStore.getInstance());
        LeaveTypeViewModelFactory leaveTypeViewModelFactory = new LeaveTypeViewModelFactory(this, null, leaveTypeListLoader);
        leaveTypeViewModel = new ViewModelProvider(this, leaveTypeViewModelFactory).get(LeaveTypeViewModel.class);
        // Leave types are requested at once. Their observer adds the All entry and then restores
        // the filter dialogs.
        leaveTypeViewModel.loadLeaveTypes();
        // Saved values restore the filter. A null value means nothing was saved and maps to 0
        // (All).
        statusFilterIndex = leaveViewModel.getLeaveStatusPosition() != null ? leaveViewModel.getLeaveStatusPosition() : 0;
        typeFilterIndex = leaveViewModel.getLeaveTypePosition() != null ? leaveViewModel.getLeaveTypePosition() : 0;
        leaveTypeId = leaveViewModel.getLeaveTypeId() != null ? leaveViewModel.getLeaveTypeId() : 0;
        statusId = leaveViewModel.getLeaveStatusId() != null ? leaveViewModel.getLeaveStatusId() : 0;
        String fromDateString = leaveViewModel.getLeaveFromDate();
        String fromDateStringToDate = leaveViewModel.getLeaveToDate();

        // Picks exactly one load. With no saved filter, all leaves load. A type id other than 0 or
        // -1 loads by type and wins over status; otherwise such a status id loads by status.
        // Otherwise, with both saved dates non-empty, the date row is shown and the range loads
        // after converting dd MMM yyyy to yyyy-MM-dd in UTC. With ids of -1 and a missing date,
        // nothing loads.
        if (leaveTypeId == 0 && statusId == 0 && StringUtils.sanitize(fromDateString).equalsIgnoreCase("") && StringUtils.sanitize(fromDateStringToDate).equalsIgnoreCase("")) {
            leaveViewModel.loadLeaves();
        } else if (leaveTypeId != 0 && leaveTypeId != -1) {
            leaveViewModel.loadLeavesByFilter(leaveTypeId);
        } else if (statusId != 0 && statusId != -1) {
            leaveViewModel.loadLeavesByStatus(statusId);
        } else {
            if (!StringUtils.sanitize(fromDateString).equalsIgnoreCase("") && (!StringUtils.sanitize(fromDateStringToDate).equalsIgnoreCase("") || !StringUtils.sanitize(fromDateStringToDate).equalsIgnoreCase(""))) {
                viewHolder.llLeaveFilter.setVisibility(View.VISIBLE);
                String queryFromDate = DateTimeUtils.convertDateFormat(
                    "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone,
                    "yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, fromDateString);
                String queryToDate = DateTimeUtils.convertDateFormat(
                    "dd MMM yyyy", AppConstants.TimeZones.utcTimeZone,
                    "yyyy-MM-dd", AppConstants.TimeZones.utcTimeZone, fromDateStringToDate);
                leaveViewModel.loadLeavesByDateRange(queryFromDate, queryToDate);
            }
        }
    }

    /**
     * Every observer uses the view lifecycle owner, so callbacks stop once the view is destroyed
     * and never touch released views.
     */
    public final void observeViewModels(){

        // Listen for loading state
        leaveViewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // A null loading value hides the bar, like false.
                if (loading != null && loading) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        });

        leaveViewModel.getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String error) {
                // Errors that sanitize to an empty string are ignored. Others replace any open
                // dialog with an error dialog.
                if (!(StringUtils.sanitize(error).equalsIgnoreCase(""))) {
                    showErrorDialog(error);
                }
            }
        });

        leaveTypeViewModel.getLeaveTypes().observe(getViewLifecycleOwner(), new Observer<List<LeaveType>>() {
            @Override
            public void onChanged(List<LeaveType> leaveTypes) {
                // A null or empty type list leaves the current list as it is. Otherwise the list
                // is rebuilt with an All entry at position 0, so dialog positions are one ahead of
                // the loaded list. The filter dialogs are restored afterwards.
                if (leaveTypes != null && !leaveTypes.isEmpty()) {
                    if (LeaveListingFragment.this.leaveTypes != null && !LeaveListingFragment.this.leaveTypes.isEmpty()) {
                        LeaveListingFragment.this.leaveTypes.clear();
                    } else {
                        LeaveListingFragment.this.leaveTypes = new ArrayList<>();
                    }
                    LeaveType leaveType = new LeaveType();
                    leaveType.setLeaveTypeName(getString(R.string.all));
                    LeaveListingFragment.this.leaveTypes.add(0, leaveType);
                    LeaveListingFragment.this.leaveTypes.addAll(leaveTypes);
                    updateFilterFragments();
                }

            }
        });

        // The full list replaces both the cache and the adapter contents. The status menu item
        // shows only when there are leaves.
        leaveViewModel.getLeaves().observe(getViewLifecycleOwner(), new Observer<List<Leave>>() {
            @Override
            public void onChanged(List<Leave> leaves) {
                ensureAdapter();
                LeaveListingFragment.this.leaves = leaves;
                leaveAdapter.setLeaves(leaves);
                if (leaves == null || leaves.isEmpty()) {
                    if (statusMenuItem != null) {
                        statusMenuItem.setVisible(false);
                    }
                } else {
                    if (statusMenuItem != null) {
                        statusMenuItem.setVisible(true);
                    }
                }
            }
        });

        leaveViewModel.getSelectedLeave().observe(getViewLifecycleOwner(), new Observer<Leave>() {
            @Override
            public void onChanged(Leave leave) {
                ensureAdapter();

                // A refetched leave is shown when no status filter is set or its status matches.
                // Failing that, it is shown when no type filter is set or its type matches.
                // Failing both, it is shown only when the date row is visible and both dates are
                // saved. Under a date range both ids are -1, so the date check decides. The cache
                // is updated in every case.
                if (statusId != 0 && statusId != leave.getStatusId()) {
                    if (leaveTypeId != 0 && leaveTypeId != leave.getLeaveTypeId()) {
                        if (viewHolder.llLeaveFilter.getVisibility() == View.VISIBLE && !StringUtils.sanitize(leaveViewModel.getLeaveFromDate()).equalsIgnoreCase("") && !StringUtils.sanitize(leaveViewModel.getLeaveToDate()).equalsIgnoreCase("")) {
                            leaveAdapter.addOrUpdateLeave(leave, viewHolder.rvLeave);
                        }
                    } else {
                        leaveAdapter.addOrUpdateLeave(leave, viewHolder.rvLeave);
                    }
                } else {
                    leaveAdapter.addOrUpdateLeave(leave, viewHolder.rvLeave);
                }

                LeaveListingFragment.this.upsertLeave(leave);
            }
        });

        // Each pending leave goes through the same placement rule as a single refetched leave, in
        // list order, and each is merged into the cache.
        leaveViewModel.getPendingLeaves().observe(getViewLifecycleOwner(), new Observer<List<Leave>>() {
            @Override
            public void onChanged(List<Leave> pendingLeaves) {
                ensureAdapter();
                if (pendingLeaves != null && !pendingLeaves.isEmpty()) {
                    for (Leave leave : pendingLeaves) {
                        if (statusId != 0 && statusId != leave.getStatusId()) {
                            if (leaveTypeId != 0 && leaveTypeId != leave.getLeaveTypeId()) {
                                if (viewHolder.llLeaveFilter.getVisibility() == View.VISIBLE && !StringUtils.sanitize(leaveViewModel.getLeaveFromDate()).equalsIgnoreCase("") && !StringUtils.sanitize(leaveViewModel.getLeaveToDate()).equalsIgnoreCase("")) {
                                    leaveAdapter.addOrUpdateLeave(leave, viewHolder.rvLeave);
                                }
                            } else {
                                leaveAdapter.addOrUpdateLeave(leave, viewHolder.rvLeave);
                            }
                        } else {
                            leaveAdapter.addOrUpdateLeave(leave, viewHolder.rvLeave);
                        }

                        LeaveListingFragment.this.upsertLeave(leave);
                    }
                }
            }
        });

        // Filtered results only replace the adapter contents. The cached full list stays, so the
        // All choices can show it without reloading.
        leaveViewModel.getFilteredLeaves().observe(getViewLifecycleOwner(), new Observer<List<Leave>>() {
            @Override
            public void onChanged(List<Leave> leaves) {
                ensureAdapter();
                leaveAdapter.setLeaves(leaves);
            }
        });

        leaveViewModel.getStatusFilter().observe(getViewLifecycleOwner(), new Observer<Pair<Integer, LeaveStatus>>() {
            @Override
            public void onChanged(Pair<Integer, LeaveStatus> selection) {
                // Selections arrive as position and item pairs; a null pair is skipped.
                if (selection != null) {
                    applyStatusSelection(selection.first, selection.second);
                }
            }
        });

        leaveViewModel.getTypeFilter().observe(getViewLifecycleOwner(), new Observer<Pair<Integer, LeaveType>>() {
            @Override
            public void onChanged(Pair<Integer, LeaveType> selection) {
                if (selection != null) {
                    applyTypeSelection(selection.first, selection.second);
                }
            }
        });
    }

    /**
     * Applying a status clears the date filter, then derives the type filter from the new
     * position. Example: Approved at position 2 has id 1, so the type index and id become -1 and
     * leaves load by status 1. All at position 0 has id 0, so the type goes to 0 and the cached
     * list shows, or all leaves load when the cache is empty.
     */
    public void applyStatusSelection(int position, LeaveStatus leaveStatus) {
        clearFilterFields();
        leaveViewModel.setSelectedLeaveFilterType(DATE_FILTER_TYPE.NONE);
        String.valueOf(position);

        // Must be set before applyTypeFilterToViewModel, which reads statusFilterIndex.
        statusFilterIndex = position;
        statusId = leaveStatus.getLeaveStatusId();
        leaveViewModel.setLeaveStatusPosition(statusFilterIndex);
        applyTypeFilterToViewModel();
        leaveViewModel.setLeaveStatusId(statusId);

        dismissStatusFilter();

        // The empty message switches to the filtered wording while a filter is applied.
        viewHolder.rvLeave.setEmptyState(
            R.drawable.ic_empty_data,
            getString(R.string.empty_noDataTitle, getString(R.string.leave)),
            getString(R.string.empty_filter_msg, getString(R.string.leave)));

        if (statusId != 0) {
            leaveViewModel.loadLeavesByStatus(statusId);
        } else {
            if (leaves != null && !leaves.isEmpty()) {
                leaveAdapter.setLeaves(leaves);
            } else {
                leaveViewModel.loadLeaves();
            }
        }
    }

    /**
     * Mirrors applyStatusSelection. The type position is set first because
     * applyStatusFilterToViewModel reads it: any non-zero position sets status to -1, and position
     * 0 sets it to 0. A type id of 0 shows the cached list, or loads all leaves when the cache is
     * empty.
     */
    public void applyTypeSelection(int position, LeaveType leaveType) {
        clearFilterFields();
        leaveViewModel.setSelectedLeaveFilterType(DATE_FILTER_TYPE.NONE);
        String positionText = "" + position;

        typeFilterIndex = position;
        leaveViewModel.setLeaveTypePosition(typeFilterIndex);
        applyStatusFilterToViewModel();
        leaveTypeId = leaveType.getLeaveTypeId();
        leaveViewModel.setLeaveTypeId(leaveTypeId);

        dismissTypeFilter();

        viewHolder.rvLeave.setEmptyState(
            R.drawable.ic_empty_data,
            getString(R.string.empty_noDataTitle, getString(R.string.leave)),
            getString(R.string.empty_filter_msg, getString(R.string.leave)));

        if (leaveTypeId != 0) {
            leaveViewModel.loadLeavesByFilter(leaveTypeId);
        } else {
            if (leaves != null && !leaves.isEmpty()) {
                leaveAdapter.setLeaves(leaves);
            } else {
                leaveViewModel.loadLeaves();
            }
        }
    }

    /**
     * Hides the date row and empties both fields and both saved dates. It runs before a status or
     * type filter is applied, so dates never combine with those filters.
     */
    public final void clearFilterFields() {
        viewHolder.llLeaveFilter.setVisibility(View.GONE);
        viewHolder.edtFromDate.setText("");
        viewHolder.edtToDate.setText("");
        if (leaveViewModel != null) {
            leaveViewModel.setLeaveFromDate("");
            leaveViewModel.setLeaveToDate("");
        }
    }

    /*
      Sets up the leave list and its empty state
     */
    public final void setupRecyclerView() {
        // Links the recycler to the stateful layout and gives it the unfiltered empty message.
        // Applying a filter later swaps in the filter wording.
        viewHolder.rvLeave.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewHolder.rvLeave.addItemDecoration(new SpacingItemDecoration(getActivity()));
        viewHolder.rvLeave.setStatefulLayout(viewHolder.stateful);
        viewHolder.rvLeave.setEmptyState(
            R.drawable.ic_empty_data,
            getString(R.string.empty_noDataTitle, getString(R.string.leave)),
            getString(R.string.empty_leaveHistory_message));
    }

    /**
     * Tapping a leave opens the detail screen with REQUEST_UPDATE_LEAVE, so a change comes back
     * through onActivityResult.
     */
    public final void createAdapter(){
        leaveAdapter = new LeaveListingAdapter(getActivity());
        leaveAdapter.setClickListener(new OnLeaveSelectedListener() {
            @Override
            public void onLeaveSelected(Leave leave) {
                Intent intent = new Intent(getActivity(), LeaveDetailActivity.class);
                intent.putExtra("leave_no", leave.getLeaveNo());
                startActivityForResult(intent, REQUEST_UPDATE_LEAVE);
            }
        });
        viewHolder.rvLeave.setAdapter(leaveAdapter);
    }


    /**
     * Positions and status ids differ. All at 0 is id 0, Pending at 1 is id 4, Approved at 2 is id
     * 1, Rejected at 3 is id 2 and Cancelled at 4 is id 3. statusFilterIndex holds the position
     * and statusId the id.
     */
    public final void initStatusList() {
        leaveStatuses = new ArrayList<>();
        leaveStatuses.add(0, new LeaveStatus(0, getString(R.string.all)));
        leaveStatuses.add(1, new LeaveStatus(4, getString(R.string.status_pending)));
        leaveStatuses.add(2, new LeaveStatus(1, getString(R.string.approved)));
        leaveStatuses.add(3, new LeaveStatus(2, getString(R.string.status_rejected)));
        leaveStatuses.add(4, new LeaveStatus(3, getString(R.string.cancelled)));
    }

    /**
     * Opens the leave date picking dialog for from or to date fields.
     *
     * @param targetField Target input field to populate
     */
    public final void showDatePicker(final TextInputEditText targetField) {
        // The positive action stores the picked dates and may apply the range. The builder's range
        // and start date are set below, after this callback is defined.
        com.rey.material.app.DatePickerDialog.Builder dialogBuilder =
            new com.rey.material.app.DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                @Override
                public void onNegativeActionClicked(com.rey.material.app.DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }

                @Override
                public void onPositiveActionClicked(com.rey.material.app.DialogFragment fragment) {
                    // The picked month is raised by 1 because updateDateField takes a 1-based
                    // month.
                    com.rey.material.app.DatePickerDialog datePickerDialog = (com.rey.material.app.DatePickerDialog) fragment.getDialog();
                    if (datePickerDialog != null) {
                        updateDateField(targetField, datePickerDialog.getYear(),
                            datePickerDialog.getMonth() + 1, datePickerDialog.getDay());
                    }

                    // Once the field text is set, the from date is stored as yyyy-MM-dd in UTC.
                    // Nothing loads until a to date is picked.
                    if (targetField.getId() == R.id.edt_from_day) {
                        String fromDateInputDate = viewHolder.edtFromDate.getText().toString();
                        TimeZone timeZone = AppConstants.TimeZones.utcTimeZone;
                        String formatterStr = DateTimeUtils
                            .convertDateFormat("dd MMM yyyy", timeZone,
                                "yyyy-MM-dd", timeZone, fromDateInputDate);
                        leaveViewModel.setLeaveFromDate(formatterStr);
                    }

                    // Picking the to date stores it and converts the from field again to refresh
                    // the stored from date. When both are non-empty, the range loads and every
                    // status and type id and position becomes -1, both here and in the view model.
                    if (targetField.getId() == R.id.edt_to_date) {
                        String toDateInputDate = viewHolder.edtToDate.getText().toString();
                        TimeZone timeZone = AppConstants.TimeZones.utcTimeZone;
                        String toDateformatterStr = DateTimeUtils
                            .convertDateFormat("dd MMM yyyy", timeZone,
                                "yyyy-MM-dd", timeZone, toDateInputDate);
                        leaveViewModel.setLeaveToDate(toDateformatterStr);

                        String fromDateFilter = "";
                        String toDateFilter = "";
                        if (StringUtils.sanitize(leaveViewModel.getLeaveFromDate()).equalsIgnoreCase("")) {
                            String fromDateInputDate1 = viewHolder.edtFromDate.getText().toString();
                            TimeZone timeZone1 = AppConstants.TimeZones.utcTimeZone;
                            String fromDateformatterStr = DateTimeUtils
                                .convertDateFormat("dd MMM yyyy", timeZone1,
                                    "yyyy-MM-dd", timeZone1,
                                    fromDateInputDate1);
                            leaveViewModel.setLeaveFromDate(fromDateformatterStr);
                            fromDateFilter = fromDateformatterStr;
                        } else {
                            fromDateFilter = DateTimeUtils
                                .convertDateFormat("dd MMM yyyy", timeZone,
                                    "yyyy-MM-dd", timeZone,
                                    viewHolder.edtFromDate.getText().toString());
                            leaveViewModel.setLeaveFromDate(fromDateFilter);
                        }
                        toDateFilter = toDateformatterStr;

                        if (!StringUtils.sanitize(fromDateFilter).equalsIgnoreCase("") && (!StringUtils.sanitize(toDateFilter).equalsIgnoreCase(""))) {
                            leaveViewModel.loadLeavesByDateRange(fromDateFilter, toDateFilter);
                            statusFilterIndex = -1;
                            statusId = -1;
                            leaveViewModel.setLeaveStatusId(statusId);
                            leaveViewModel.setLeaveStatusPosition(statusFilterIndex);
                            leaveTypeId = -1;
                            typeFilterIndex = -1;
                            leaveViewModel.setLeaveTypeId(leaveTypeId);
                            leaveViewModel.setLeaveTypePosition(typeFilterIndex);
                        }
                    }
                    // The superclass call comes last, after the fields and filters have been
                    // updated.
                    super.onPositiveActionClicked(fragment);
                }
            };


        Calendar currentCalendar = Calendar.getInstance();
        int selectedDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int selectedMonth = currentCalendar.get(Calendar.MONTH);
        int selectedYear = currentCalendar.get(Calendar.YEAR);

        String fromDate = viewHolder.edtFromDate.getText().toString();
        // For the to field with a from date set, choices run from the from date to one calendar
        // month later and start on the from date. For example, from the 10th of a month the last
        // choice is the 10th of the next month. A parse failure leaves the builder's own range.
        if (!StringUtils.sanitize(fromDate).equalsIgnoreCase("") &&
            targetField.getId() == R.id.edt_to_date) {
            String fromDateInputDate = viewHolder.edtFromDate.getText().toString();
            String formatterStr = DateTimeUtils
                .convertDateFormat("dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(),
                    "yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(),
                    fromDateInputDate);
            // The to date may be picked up to one month after the from date
            try {
                long fromDateMillis = DateTimeUtils
                    .parseInZone("yyyy-MM-dd", DateTimeUtils.getDefaultTimeZone(),
                        formatterStr);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(fromDateMillis);
                cal.add(Calendar.MONTH, 1);
                long toDate = cal.getTimeInMillis();
                dialogBuilder.dateRange(fromDateMillis, toDate);
                dialogBuilder.date(fromDateMillis);
            } catch (Exception e) {
                e.printStackTrace();
                String parseExceptionMsg = "Date Time Parse Exception" + e.getMessage();
            }


        } else {
            // Otherwise choices run from one month before now to one month after, starting today.
            Calendar preFollowupDateCalendar = Calendar.getInstance();
            preFollowupDateCalendar.add(Calendar.MONTH, -1);
            long preDate = preFollowupDateCalendar.getTimeInMillis();

            Calendar futureFollowupDateCalendar = Calendar.getInstance();
            futureFollowupDateCalendar.add(Calendar.MONTH, 1);
            long futureDate = futureFollowupDateCalendar.getTimeInMillis();

            dialogBuilder.dateRange(preDate, futureDate);
            dialogBuilder.date(System.currentTimeMillis());
        }

        dialogBuilder.positiveAction(getString(R.string.settings_btn_ok));
        dialogBuilder.negativeAction(getString(R.string.label_cancel));

        com.rey.material.app.DialogFragment fragment = com.rey.material.app.DialogFragment
            .newInstance(dialogBuilder);
        // The picker is shown through the parent fragment manager without a tag.
        fragment.show(getParentFragmentManager(), null);
    }

    /**
     * Opens the date picker when one of the date fields is clicked.
     */
    public final void setupDateClickListeners() {
        viewHolder.edtFromDate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                showDatePicker(viewHolder.edtFromDate);
            }
        });
        viewHolder.edtToDate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The to date cannot be picked first. With an empty from field, the to layout
                // shows an error and no picker opens.
                if (StringUtils.sanitize(viewHolder.edtFromDate.getText().toString())
                        .equalsIgnoreCase("")) {
                    viewHolder.tilToDate.setErrorEnabled(true);
                    viewHolder.tilToDate.setError(getString(R.string.please_select_first_from_date));
                    return;
                }
                showDatePicker(viewHolder.edtToDate);
                // The local ids and positions become -1 as soon as the picker opens, before any
                // date is confirmed. The view model values change only when a range is applied.
                resetFilterIndexesInternal();
            }
        });
    }

    /**
     * Sets up the "from date" field.
     */
    public final void setupFromDateHint() {
        TextInputHelper.setupFloatingHintWithFocus(getString(R.string.from_days),
            viewHolder.tilFromDate, viewHolder.edtFromDate, new TextInputHelper.FocusListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
    }

    /**
     * Sets up the "to date" field.
     */
    public final void setupToDateHint() {
        TextInputHelper.setupFloatingHintWithFocus(getString(R.string.till_date),
            viewHolder.tilToDate, viewHolder.edtToDate, new TextInputHelper.FocusListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
    }

    /**
     * Sets up both date fields.
     */
    public final void setupDateHints() {
        setupFromDateHint();
        setupToDateHint();
    }

    /**
     * Shows the picked date in the field and clears the dependent field errors.
     *
     * @param targetField Input field to update
     * @param year        Selected year
     * @param month       Selected month (1-based)
     * @param day         Selected day of month
     */
    public final void updateDateField(TextInputEditText targetField, int year, int month, int day) {
        // The picked parts are joined in month/day/year order, passed through normalizeUsDate,
        // parsed as MM/dd/yyyy and shown as dd MMM yyyy. Example: month 3 and day 5 give 3/5/
        // followed by the year.
        String usDate = month + "/" + day + "/" + year;
        TimeZone timeZone = DateTimeUtils.getDefaultTimeZone();
        String formatterStr = DateTimeUtils
            .convertDateFormat("MM/dd/yyyy", timeZone,
                "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), DateTimeUtils.normalizeUsDate(usDate));
        targetField.setText(formatterStr);
        // A new from date empties the to date and its saved value, since the to picker's range
        // starts at the from date. Errors on both layouts are cleared.
        if (targetField.getId() == R.id.edt_from_day) {
            viewHolder.edtToDate.setText("");
            if (leaveViewModel != null) {
                leaveViewModel.setLeaveToDate("");
            }
            viewHolder.tilFromDate.setError(null);
            viewHolder.tilFromDate.setErrorEnabled(false);
            viewHolder.tilToDate.setError(null);
            viewHolder.tilToDate.setErrorEnabled(false);
        } else {
            viewHolder.tilToDate.setError(null);
            viewHolder.tilToDate.setErrorEnabled(false);
        }
    }

    /**
     * Shows the menu to choose between the status and the leave type filter.
     *
     * @param view anchor of the menu
     */
    public final void showPopupMenu(View view) {
        // Uses the context kept in onCreateView. The ids rbYesterday and rbToday only tell the two
        // items apart: the first opens the status filter and the second the type filter.
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenu().add(1, R.id.rbYesterday, 1,
                context.getString(R.string.lbl_leave_status));
        popupMenu.getMenu().add(1, R.id.rbToday, 2,
                context.getString(R.string.leave_type));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.rbToday) {
                    openTypeFilter();
                } else if (itemId == R.id.rbYesterday) {
                    openStatusFilter();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Any visible earlier dialog is dismissed first. The new one gets the current position and
     * list, and its tag is the one updateFilterFragments looks up.
     */
    public final void openStatusFilter() {
        dismissStatusFilter();
        leaveStatusFilterFragment = LeaveStatusFilterDialog.newInstance(statusFilterIndex, leaveStatuses);
        leaveStatusFilterFragment.show(getParentFragmentManager(), "LeaveStatusFilter");
    }

    public final void openTypeFilter() {
        dismissTypeFilter();
        // leaveTypes stays null until the type observer receives a non-empty list.
        leaveTypeFilterFragment = LeaveTypeFilterDialog.newInstance(typeFilterIndex, leaveTypes);
        leaveTypeFilterFragment.show(getParentFragmentManager(), "LeaveTypeFilter");
    }

    /**
     * Sets the status filter from the type position. Position 0 (All) resets status to 0, and any
     * other position marks it -1 so the type filter alone applies. Both values are saved in the
     * view model.
     */
    public final void applyStatusFilterToViewModel() {
        if (typeFilterIndex == 0) {
            statusFilterIndex = 0;
            statusId = 0;
        } else {
            statusFilterIndex = -1;
            statusId = -1;
        }
        leaveViewModel.setLeaveStatusId(statusId);
        leaveViewModel.setLeaveStatusPosition(statusFilterIndex);
    }

    /**
     * The same rule the other way round, driven by statusFilterIndex.
     */
    public final void applyTypeFilterToViewModel() {
        if (statusFilterIndex == 0) {
            typeFilterIndex = 0;
            leaveTypeId = 0;
        } else {
            typeFilterIndex = -1;
            leaveTypeId = -1;
        }
        leaveViewModel.setLeaveTypeId(leaveTypeId);
        leaveViewModel.setLeaveTypePosition(typeFilterIndex);
    }

    /**
     * Restores filter UI from the saved filter type. APPLY shows the date row again, while STATUS
     * and LEAVE_TYPE recover the open dialog by tag so it can be dismissed later. Null or NONE
     * hides the date row.
     */
    public final void updateFilterFragments() {
        Integer filterType = leaveViewModel.getSelectedLeaveFilterType();
        if (filterType != null && filterType != DATE_FILTER_TYPE.NONE) {
            switch (filterType) {
                case DATE_FILTER_TYPE.APPLY:
                    viewHolder.llLeaveFilter.setVisibility(View.VISIBLE);
                    break;
                case DATE_FILTER_TYPE.STATUS:
                    Fragment leaveStatusFilterTag = getParentFragmentManager().findFragmentByTag("LeaveStatusFilter");
                    if (leaveStatusFilterTag instanceof LeaveStatusFilterDialog) {
                        leaveStatusFilterFragment = (LeaveStatusFilterDialog) leaveStatusFilterTag;
                    }
                    break;
                case DATE_FILTER_TYPE.LEAVE_TYPE:
                    Fragment leaveTypeFilterTag = getParentFragmentManager().findFragmentByTag("LeaveTypeFilter");
                    if (leaveTypeFilterTag instanceof LeaveTypeFilterDialog) {
                        leaveTypeFilterFragment = (LeaveTypeFilterDialog) leaveTypeFilterTag;
                    }
                    break;
                default:
                    break;
            }
        } else {
            viewHolder.llLeaveFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Every list observer calls this first, since any of them may emit before the others.
     */
    public final void ensureAdapter() {
        if (leaveAdapter == null) {
            createAdapter();
        }
    }

    public final void dismissStatusFilter() {
        // The reference is dropped only after a visible dialog is dismissed; a hidden one stays
        // referenced.
        if (leaveStatusFilterFragment != null && leaveStatusFilterFragment.isVisible()) {
            leaveStatusFilterFragment.dismiss();
            leaveStatusFilterFragment = null;
        }
    }

    public final void dismissTypeFilter() {
        if (leaveTypeFilterFragment != null && leaveTypeFilterFragment.isVisible()) {
            leaveTypeFilterFragment.dismiss();
            leaveTypeFilterFragment = null;
        }
    }

    /**
     * Changes only the local fields; the view model keeps its values.
     */
    public final void resetFilterIndexesInternal() {
        typeFilterIndex = -1;
        statusFilterIndex = -1;
        statusId = -1;
        leaveTypeId = -1;
    }

    /**
     * Closes any dialog the base class is showing, then shows the error with OK and cancel buttons
     * whose callbacks do nothing.
     */
    public final void showErrorDialog(String error){
        dismissDialog();
        showDialog(getString(R.string.error_alert), error, getString(R.string.settings_btn_ok), getString(R.string.label_cancel), false, new DialogFragmentBase.DialogListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Values for the view model's selected filter type. NONE means no filter UI, STATUS or
     * LEAVE_TYPE means that dialog is open, and APPLY means the date row is visible.
     */
    private static class DATE_FILTER_TYPE{
        private static final int NONE = 0;
        private static final int STATUS = 1;
        private static final int LEAVE_TYPE = 2;
        private static final int APPLY = 3;
    }
}
