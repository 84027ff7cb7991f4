/*
 * Lets a manager choose participants and send them joint visit requests, driven by
 * UserListViewModel's two LiveData streams. onCreate restores the four ids from saved state or the
 * launching intent, builds the search box and list, and subscribes onUsers to the user list and
 * onSendResult to the send results; the first load is requested only on a fresh start. Typing in
 * the search box filters the adapter. The send button turns the adapter's selection into one
 * UserSendRequestMapper per user in sendRequests. onSendResult then either finishes the screen or
 * lists each refused user by name through userName.
 */
package com.mivavan.field_sales.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.UserDetailAdapter;
import com.mivavan.field_sales.httpmodel.UserDetail;
import com.mivavan.field_sales.httpmodel.UserSendRequestMapper;
import com.mivavan.field_sales.httpmodel.UserSendResponseMapper;

import app.base.BaseLocationActivity;
import app.resource.Resource;
import app.user.store.UserDetailStore;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.viewmodel.UserListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Joint visit participants: after StartVisitDialog has added a joint visit, the manager picks up to
 * five of the users under them (/JointVisit/DescendantUserList, cached in UserDetailStore) and sends
 * each a joint visit request (/JointVisit/SendRequest) for this retailer, route and joint visit.
 * Extras: retailerId, routeId, scrrenRedirection, joint_visit_id.
 */
public class ManagerWiseUserListActivity extends BaseLocationActivity
        implements UserDetailAdapter.SelectionListener {

    /**
     * These four ids default to 0 when neither saved state nor the intent provides them, and every
     * request built in sendRequests copies the retailer, route and joint visit ids.
     */
    public int currentRetailerId;
    public int currentRouteId;
    public int screenRedirection;
    public int currentJointVisitId;

    public Toolbar toolbar;
    public EditText edtSearch;
    public RecyclerView rvUsers;
    public TextView tvEmpty;
    public ProgressBar progressBar;
    public Button btnSendRequest;

    public UserDetailAdapter adapter;
    public UserListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_wise_user_list);

        // After a rotation the saved bundle wins, because onSaveInstanceState writes the same keys
        // the intent uses.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            currentRetailerId = extras.getInt("retailerId", 0);
            currentRouteId = extras.getInt("routeId", 0);
            screenRedirection = extras.getInt("scrrenRedirection", 0);
            currentJointVisitId = extras.getInt("joint_visit_id", 0);
        }
        // The base activity is given the retailer and route as well, so it works with the same
        // visit as this screen.
        setRetailerId(currentRetailerId);
        setRouteId(currentRouteId);

        toolbar = findViewById(R.id.toolbar);
        edtSearch = findViewById(R.id.mwulEdtSearch);
        rvUsers = findViewById(R.id.mwulRvUsers);
        tvEmpty = findViewById(R.id.mwulTvEmpty);
        progressBar = findViewById(R.id.mwulProgress);
        btnSendRequest = findViewById(R.id.mwulBtnSendRequest);

        toolbar.setTitle(getString(R.string.joint_visit));
        setupToolbarBack(toolbar);

        // Starts empty; onUsers fills it once the view model publishes data.
        adapter = new UserDetailAdapter(this, new ArrayList<UserDetail>());
        adapter.setSelectionListener(this);
        rvUsers.setLayoutManager(new LinearLayoutManager(this));
        rvUsers.setAdapter(adapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering works on the adapter's own copy, so the list passed to showUsers is
                // left unchanged.
                adapter.getFilter().filter(s.toString());
            }
        });

        btnSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequests();
            }
        });

        // ViewModelProvider returns the same instance after a configuration change, which is why
        // both observers can simply be attached again here.
        viewModel = new ViewModelProvider(this).get(UserListViewModel.class);
        viewModel.getUserList().observe(this, new Observer<Resource<List<UserDetail>>>() {
            @Override
            public void onChanged(Resource<List<UserDetail>> resource) {
                onUsers(resource);
            }
        });
        viewModel.getSendResults().observe(this, new Observer<Resource<ArrayList<UserSendResponseMapper>>>() {
            @Override
            public void onChanged(Resource<ArrayList<UserSendResponseMapper>> resource) {
                onSendResult(resource);
            }
        });
        // The view model outlives a rotation and keeps its sources, so the list is asked for once.
        if (savedInstanceState == null) {
            viewModel.loadUsers(AppUtils.getUserId());
        }
    }

    /**
     * The key names, including the spelling scrrenRedirection, must match the ones read in
     * onCreate or the values are lost on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("retailerId", currentRetailerId);
        outState.putInt("routeId", currentRouteId);
        outState.putInt("scrrenRedirection", screenRedirection);
        outState.putInt("joint_visit_id", currentJointVisitId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The sync publishes its pages on the bus (a later page arrives as a Pair, not a list), while
     * every page is stored in UserDetailStore; so once it reports success the full list is read
     * from the store.
     */
    public final void onUsers(Resource<List<UserDetail>> resource) {
        // A null emission is ignored and leaves the list as it was.
        if (resource == null) {
            return;
        }
        Object data = resource.getData();
        switch (resource.getStatus()) {
            case LOADING:
                progressBar.setVisibility(View.VISIBLE);
                // Partial data is shown only when it is a List; later pages that arrive in another
                // shape are left for the store read on success.
                if (data instanceof List) {
                    showUsers(castUsers(data));
                }
                break;
            // SUCCESS and RUNNING are handled alike: the store, which holds every page, is
            // preferred and the emitted data is only a fallback when the store returns null.
            case SUCCESS:
            case RUNNING:
                progressBar.setVisibility(View.GONE);
                List<UserDetail> stored = UserDetailStore.getInstance().getAll();
                if (stored != null) {
                    showUsers(stored);
                } else if (data instanceof List) {
                    showUsers(castUsers(data));
                }
                break;
            case ERROR:
                progressBar.setVisibility(View.GONE);
                if (data instanceof List) {
                    showUsers(castUsers(data));
                }
                // A blank or null message shows no toast, since sanitize turns null into an empty
                // string before the comparison.
                if (!StringUtils.sanitize(resource.getMessage()).equalsIgnoreCase("")) {
                    CommonUtils.showToast(this, resource.getMessage());
                }
                break;
        }
    }

    /**
     * Every caller checks instanceof List first; the element type itself is not checked, so a list
     * of anything else would fail later when an item is used.
     */
    @SuppressWarnings("unchecked")
    private static List<UserDetail> castUsers(Object data) {
        return (List<UserDetail>) data;
    }

    public final void showUsers(List<UserDetail> users) {
        // The adapter gets its own copy, so later changes to the passed list do not touch what is
        // shown.
        adapter.setUsers(new ArrayList<>(users));
        // The empty label follows the list given here, not the search-filtered view.
        tvEmpty.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** One request per chosen user, all for this retailer, route and joint visit. */
    public final void sendRequests() {
        // The selection comes from the adapter, so it is whatever users are checked there,
        // including users hidden by the current search.
        List<UserDetail> selected = adapter.getSelectedUsers();
        if (selected.isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.select_joint_visit_participant));
            return;
        }
        // Checked before any request is built, so without network the view model is never called
        // and the selection stays as it was.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this, getString(R.string.required_network));
            return;
        }
        ArrayList<UserSendRequestMapper> requests = new ArrayList<>();
        // For example, two selected users produce two requests that differ only in userId.
        for (UserDetail user : selected) {
            UserSendRequestMapper request = new UserSendRequestMapper();
            request.setUserId(user.getId());
            request.setRouteId(currentRouteId);
            request.setRetaielrId(currentRetailerId);
            request.setJointVisitId(currentJointVisitId);
            requests.add(request);
        }
        // The view model publishes progress and results on getSendResults, which onSendResult
        // handles.
        viewModel.sendUsers(requests);
    }

    /**
     * Closes the screen when every request went out; a user the server refused is named in an
     * alert and the screen stays open for another try.
     */
    public final void onSendResult(Resource<ArrayList<UserSendResponseMapper>> resource) {
        if (resource == null) {
            return;
        }
        switch (resource.getStatus()) {
            case LOADING:
                // The button stays disabled until a SUCCESS, RUNNING or ERROR emission, so a
                // second batch cannot be sent while one is in flight.
                btnSendRequest.setEnabled(false);
                showProgressDialog(getString(R.string.joint_visit),
                        getString(R.string.please_wait_joint_visit_request_sending_to_fo));
                break;
            case SUCCESS:
            case RUNNING:
                btnSendRequest.setEnabled(true);
                dismissProgressDialog();
                StringBuilder failed = new StringBuilder();
                Object data = resource.getData();
                if (data instanceof List) {
                    // Entries that are not UserSendResponseMapper are skipped; an empty or
                    // non-list result therefore counts as all sent and closes the screen.
                    for (Object o : (List<?>) data) {
                        if (o instanceof UserSendResponseMapper && !((UserSendResponseMapper) o).isSuccess()) {
                            UserSendResponseMapper response = (UserSendResponseMapper) o;
                            // Failures are joined one per line, for example "Name A: message" and
                            // "Name B: message" for two refused users.
                            if (failed.length() > 0) {
                                failed.append("\n");
                            }
                            failed.append(userName(response.getUserId())).append(": ")
                                    .append(StringUtils.sanitize(response.getMessage()));
                        }
                    }
                }
                // Any single failure keeps the screen open with the selection intact, so the
                // manager can send again.
                if (failed.length() > 0) {
                    showErrorDialog(getString(R.string.joint_visit_request_send_fail), failed.toString());
                } else {
                    CommonUtils.showToast(this, getString(R.string.joint_visit_request_send_succesully));
                    finish();
                }
                break;
            case ERROR:
                btnSendRequest.setEnabled(true);
                dismissProgressDialog();
                String message = StringUtils.sanitize(resource.getMessage());
                // An empty or null message from the view model is replaced with a generic retry
                // text so the dialog is never blank.
                if (message.equalsIgnoreCase("")) {
                    message = getString(R.string.joint_visit_request_sent_fail_please_try_again);
                }
                showErrorDialog(getString(R.string.error_alert), message);
                break;
        }
    }

    /**
     * Searches adapter.allUsers rather than the filtered rows, so a user hidden by the search box
     * is still named.
     */
    private String userName(int userId) {
        for (UserDetail user : adapter.allUsers) {
            if (user.getId() == userId) {
                return StringUtils.sanitize(user.getName());
            }
        }
        // A user not found is shown by number, for example "42: message" for id 42.
        return String.valueOf(userId);
    }
}
