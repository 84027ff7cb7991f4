/*
 * Shows the stored complaints in a list, lets the user narrow it by text and by date through a
 * search view added directly to the window manager, and lets them change a complaint's status.
 * onCreateView fills the list, builds the search view and creates the result receiver; the menu's
 * search item attaches and opens the search view, and onResume and onPause attach and detach it. A
 * status change goes through a confirm dialog and a reason dialog when the status is 5, then is
 * sent as an intent to MainIntentService. onResult reloads the list or shows an error. Filtering
 * state lives in searchQuery, selectedDate and dateFiltered, and every filter path reads all
 * three.
 */
package app.dorraro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.DorraRoAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Complain;
import com.mivavan.field_sales.httpmodel.UpdateComplainStatusRequest;
import com.mivavan.field_sales.intentservice.MainIntentService;
import com.mivavan.field_sales.intentservice.MyResultReceiver;
import com.google.android.material.textfield.TextInputEditText;
import com.rey.material.widget.MaterialSearchView;

import app.ui.dialog.DialogFragmentBase;
import app.complain.ComplainActionListener;
import app.sync.ResultListener;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.StringUtils;
import app.search.view.listener.SearchViewListener;
import app.search.view.listener.SearchResultsListener;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;

public class DorraRoFragment extends DialogFragmentBase
		implements ComplainActionListener, ResultListener,
		SearchViewListener, SearchResultsListener {
	public static final String TAG = DorraRoFragment.class.getSimpleName();

	/**
	 * Set to the host activity in onCreateView and used to build the service intent, so
	 * startStatusUpdate needs the view to have been created first.
	 */
	public Context context;
	public RecyclerViewEmptySupport recyclerView;
	public TextView resultForDateView;
	public DorraRoAdapter adapter;
	/**
	 * Created with the fragment and never replaced, so it is never null. loadComplains appends to
	 * it and onResult clears and refills it.
	 */
	public ArrayList<Complain> complains = new ArrayList<>();
	public MaterialSearchView searchView;
	public WindowManager windowManager;
	/**
	 * True once searchView has been handed to windowManager. It stops a second addView in
	 * attachSearchViewDeferred and lets detachSearchView skip removeView when nothing was added.
	 */
	public boolean searchViewAttached = false;
	/**
	 * These flags are written only in setUserVisibleHint. isViewCreated decides whether hiding the
	 * fragment clears the search and detaches the view.
	 */
	public boolean isResumed = false, isVisibleToUser = false, isViewCreated = false;
	public boolean searchOpened;
	/**
	 * When true, each filter path first filters by selectedDate and then by searchQuery; when
	 * false, only the text query is used.
	 */
	public boolean dateFiltered;
	public String selectedDate;
	public String searchQuery;
	public MyResultReceiver resultReceiver;
	public StatefulLayout statefulLayout;

	public DorraRoFragment() {
	}

	public static DorraRoFragment newInstance() {
		return new DorraRoFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_complain_history, container, false);

		recyclerView = rootView.findViewById(R.id.rvDorraRo);
		resultForDateView = rootView.findViewById(R.id.aohCTVResultForDate);
		statefulLayout = rootView.findViewById(R.id.stateful);
		statefulLayout.showLoading();
		context = getActivity();
		// A recreated view on a surviving instance still has items in complains. Rebuilding the
		// recycler from them avoids loadComplains, which appends with addAll and would list every
		// complaint twice.
		if (complains != null && !complains.isEmpty()) {
			statefulLayout.showLoading();
			setupRecycler();
		} else {
			loadComplains();
		}
		// The Handler is built on the thread running onCreateView, so onResult callbacks arrive
		// there. The receiver must exist before any status action, because startStatusUpdate puts
		// it into the intent.
		resultReceiver = new MyResultReceiver(new Handler());
		resultReceiver.setListener(this);

		// setupSearchView calls getActivity() without a null check, so it relies on the fragment
		// being attached here.
		setupSearchView();

		return rootView;
	}

	/**
	 * Packs the receiver, the action flag (stored under its own name as key and value) and the
	 * request into one intent. It is enqueued with job id 3001 only while an activity is attached;
	 * otherwise nothing is sent.
	 */
	public final void startStatusUpdate(UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON updateComplainStatusRequestJSON) {
		Intent mainIntentService = new Intent(context, MainIntentService.class);
		mainIntentService.putExtra("UPDATE_COMPLAIN_STATUS-RECEIVER", resultReceiver);
		mainIntentService.putExtra(AppConstants.actionUpdateComplainStatus, AppConstants.actionUpdateComplainStatus);
		mainIntentService.putExtra("UpdateOrderComplainRequestJSON", updateComplainStatusRequestJSON);

		if (getActivity() != null) {
			MainIntentService.enqueueMainWork(context, mainIntentService, 3001);
		}
	}

	@Override
	public void onResult(int requestCode, Bundle output) {
		// Only request code 2065 is handled. The presence of the "UpdateComplainStatusResponse"
		// parcelable counts as success, and a null bundle or a missing response both show the same
		// upload error.
		if (requestCode == 2065) {
			if (output != null) {
				if (output.getParcelable("UpdateComplainStatusResponse") != null) {
					// Each branch checks canShowDialog before touching the UI. When it is false
					// the method returns without dismissing the loading dialog that
					// updateComplainStatus opened.
					if (!canShowDialog()) {
						return;
					}
					CommonUtils.dismissLoadingDialog();
					// Replaces the list contents in place with the data manager's current
					// complaints, then asks the adapter to refresh so the changed status is shown.
					complains.clear();
					complains.addAll(MonefsmApp.getDataManager().getComplains());
					CommonUtils.showToast(getActivity(), getString(R.string.cmplain_status_change));
					adapter.refresh();

				} else {
					if (!canShowDialog()) {
						return;
					}
					CommonUtils.dismissLoadingDialog();
					DialogFragmentBase.showAlert(getActivity(), getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
				}

			} else {
				if (!canShowDialog()) {
					return;
				}
				CommonUtils.dismissLoadingDialog();
				DialogFragmentBase.showAlert(getActivity(), getString(R.string.error_alert), getString(R.string.unable_to_upload, getString(R.string.update), getString(R.string.order_status)));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu would not be called and the search action would never
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSearchOpened() {

	}

	@Override
	public void onSearchCleared() {
		// Reapplies the current query, combined with the date when one is active, and makes the
		// list visible again.
		if (adapter != null) {
			if (!dateFiltered) {
				adapter.getFilter().filter(StringUtils.sanitize(searchQuery));
			} else {
				adapter.filterByText(StringUtils.sanitize(selectedDate)).filter(StringUtils.sanitize(searchQuery));
			}
		}
		recyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSearchClosed() {

	}

	@Override
	public void onVoiceSearch() {
	}

	@Override
	public void onDateSearchOpened() {

	}

	@Override
	public void onQueryChanged(String query) {
		// The query is always stored but only applied when it is non-empty. Typing "ab" filters by
		// "a" and then "ab", and deleting back to "" applies no new filter, so the list stays
		// filtered by "a" until onSearchCleared or clearSearch runs.
		searchQuery = query;
		if (query != null && query.length() > 0) {
			if (adapter != null) {
				if (!dateFiltered) {
					if (adapter != null) {
						adapter.getFilter().filter(StringUtils.sanitize(searchQuery));
					}
				} else {
					if (adapter != null) {
						// filterByText(date) returns a filter that is then run with the text
						// query, so both conditions apply.
						adapter.filterByText(StringUtils.sanitize(selectedDate)).filter(StringUtils.sanitize(searchQuery));
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(Object action, int position, View t) {

	}

	@Override
	public void onItemSelected(Object item) {

	}

	@Override
	public void onResultsCleared() {

	}

	public void clearSearch() {
		// The state is reset before the canShowDialog check, so the fields are cleared even when
		// the UI work below is skipped.
		dateFiltered = false;
		searchOpened = false;
		selectedDate = "";
		searchQuery = "";
		if (!canShowDialog()) {
			return;
		}
		if (searchView != null) {
			searchView.close(false);
		}

		// With dateFiltered now false, this reruns the plain text filter with the empty query.
		applySearchFilter(searchQuery);

		resultForDateView.setVisibility(View.GONE);

	}

	public void applySearchFilter(String text) {
		searchQuery = text;
		if (adapter != null) {
			if (!dateFiltered) {
				if (adapter != null) {
					adapter.getFilter().filter(StringUtils.sanitize(searchQuery));
				}
			} else {
				if (adapter != null) {
					adapter.filterByText(StringUtils.sanitize(selectedDate)).filter(StringUtils.sanitize(searchQuery));
				}
			}
		}
	}

	public final void setupSearchView() {
		// The view is only built here. Adding it to the window is left to
		// attachSearchViewDeferred, and voice search is hidden with the value 8, which is
		// View.GONE.
		windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		searchView = new MaterialSearchView(getActivity());
		searchView.setOnSearchListener(this);
		searchView.setSearchResultsListener(this);
		searchView.setHintText(getString(R.string.search_by_name_msg, getString(R.string.lbl_product)));
		searchView.setSearchList(false);
		searchView.setDateSearchVisibility(View.VISIBLE);
		searchView.setVoiceSearchVisibility(8);
	}

	@Override
	public void onDateSelected(String date) {
		// A non-empty date turns date filtering on, filters by date plus the current query, and
		// shows the date label. An empty date reruns the text filter alone.
		if (!TextUtils.isEmpty(date)) {
			dateFiltered = true;
			selectedDate = date;
			if (adapter != null) {
				adapter.filterByText(date).filter(searchQuery);
			}
			resultForDateView.setVisibility(View.VISIBLE);
			resultForDateView.setText(getString(R.string.order_history_result_for_date, date));

		} else {
			if (adapter != null) {
				adapter.getFilter().filter(searchQuery);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first means only this fragment's order_history items are in the menu.
		menu.clear();
		inflater.inflate(R.menu.order_history, menu);

		MenuItem searchItem = menu.findItem(R.id.order_history_action_search);
		searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The query is reset before reopening. The attach is posted to the handler, so
				// show() and the simulated tap are issued before the view has actually been added
				// to the window.
				searchQuery = "";
				if (searchView.getParent() == null) {
					attachSearchViewDeferred();
				}
				searchView.reset();
				if (searchView != null) {
					searchView.close(false);
				}


				searchView.show();
				simulateSearchViewTap();

				return true;
			}
		});
		// searchOpened is only set back to false in clearSearch, so this reshows the search view
		// when something has set it to true.
		if (searchOpened) {
			searchView.show();

		}

	}

	public final void simulateSearchViewTap() {
		// After 200 ms, sends an ACTION_DOWN and then an ACTION_UP at (0,0) to the inner search
		// view, so the field reacts as if the user had touched it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				searchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
				searchView.getSearchView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
						SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
			}
		}, 200);
	}

	public final void attachSearchViewDeferred() {
		// Posting defers the addView until after the current callback, such as the menu click, has
		// finished.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (!searchViewAttached) {
					if (windowManager != null) {
						try {
							// The flag becomes true once layout params exist and the activity is
							// not finishing, even if addView threw inside the inner try. If
							// canShowDialog is false, the runnable returns before setting the
							// flag.
							if (MaterialSearchView.getLayoutParams(getActivity()) != null && !getActivity().isFinishing()) {
								try {
									if (windowManager != null) {
										if (!canShowDialog()) {
											return;
										}
										windowManager.addView(searchView, com.rey.material.widget.MaterialSearchView.getLayoutParams(getActivity()));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								searchViewAttached = true;
							} else {
								searchViewAttached = false;
							}
						} catch (Throwable throwable) {
							throwable.printStackTrace();
						}
					}
				}
			}
		});
	}

	public final void loadComplains() {

		// This appends rather than replaces, so it must only run while complains is empty, as
		// onCreateView ensures.
		complains.addAll(MonefsmApp.getDataManager().getComplains());
		setupRecycler();

	}

	public final void setupRecycler() {
		// Each call builds a new adapter over complains and adds another SpacingItemDecoration to
		// the same recyclerView.
		adapter = new DorraRoAdapter(complains, getActivity());
		adapter.setActionListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
		recyclerView.setStatefulLayout(statefulLayout);
		recyclerView.setEmptyState(R.drawable.ic_empty_data,
				getString(R.string.empty_noDataTitle, getString(R.string.lbl_complain)),
				getString(R.string.empty_dorraRo_message));
		recyclerView.setAdapter(adapter);

	}

	@Override
	public void onComplainAction(Complain complain, int status) {
		// Status 5 must be confirmed and given a reason before it is sent. Any other status is
		// sent at once with an empty reason.
		if (status == 5) {
			showConfirmDialog(getActivity(), complain, status);
		} else {
			updateComplainStatus(complain, status, "");
		}
	}

	public void updateComplainStatus(Complain complain, int status, String reason) {
		UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON updateComplainStatusRequestJSON = new UpdateComplainStatusRequest.UpdateComplainStatusRequestJSON();
		updateComplainStatusRequestJSON.setId(complain.getComplainServerId());
		updateComplainStatusRequestJSON.setStatus(status);
		// The status time is the current moment in UTC, formatted as "yyyy-MM-dd HH:mm:ss".
		updateComplainStatusRequestJSON.setStatusDateTime(DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss", AppConstants.TimeZones.utcTimeZone));

		// A reason that sanitizes to "" is left out of the request entirely rather than sent
		// empty.
		if (!StringUtils.sanitize(reason).equalsIgnoreCase("")) {
			updateComplainStatusRequestJSON.setReason(reason);
		}

		// The loading dialog opened here is closed in onResult for request code 2065.
		CommonUtils.showLoadingDialog(getActivity(), getString(R.string.progress_loading), getString(R.string.progress_update_complain_status));
		startStatusUpdate(updateComplainStatusRequestJSON);
	}


	/**
	 * The first step for status 5: "yes" dismisses this dialog and opens showReasonDialog with the
	 * same complaint and status.
	 */
	public final void showConfirmDialog(final Context context, final Complain complain,
								   final int status) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
		dialogBuilder.setTitle(context.getString(R.string.error_alert));
		dialogBuilder.setMessage(R.string.are_you_sure_for_close_complain);
		dialogBuilder.setNegativeButton(context.getString(R.string.productCat_btn_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		dialogBuilder.setPositiveButton(context.getString(R.string.productCat_btn_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				showReasonDialog(context, complain, status);

			}
		});
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();

	}


	public final void showReasonDialog(final Context context, final Complain complain,
								  final int status) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
		View editTextDialogView = getLayoutInflater().inflate(R.layout.dialog_edittext, null);
		dialogBuilder.setView(editTextDialogView);

		final TextInputEditText reasonInput = editTextDialogView.findViewById(R.id.dialogEditText);
		dialogBuilder.setTitle(R.string.reason);
		dialogBuilder.setMessage(R.string.please_provide_reason_for_closing_complain);
		dialogBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// A reason that sanitizes to "" shows an alert and sends nothing. Otherwise the
				// raw typed text, not the sanitized one, is passed on as the reason.
				if (StringUtils.sanitize(reasonInput.getText().toString())
						.equalsIgnoreCase("")) {
					showAlertDialog(getString(R.string.error_alert),
							getString(R.string.please_enter_close_complain_reason), context);
				} else {
					DorraRoFragment.this.updateComplainStatus(complain, status, reasonInput.getText().toString());
					dialogInterface.dismiss();
				}

			}
		});
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	public final void showAlertDialog(String title, String message, Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setPositiveButton(getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isAdded()) {
			isResumed = true;
			this.isVisibleToUser = false;
			isViewCreated = true;
			String message = "Fragment Resume Order History " + isResumed + "Fragment Visible"
					+ this.isVisibleToUser + "Fragment On Created" + isViewCreated;
		} else if (isVisibleToUser) {
			isResumed = false;
			this.isVisibleToUser = true;
			isViewCreated = true;
			String message = "Fragment Resume Order History" + isResumed + "Fragment Visible"
					+ this.isVisibleToUser + "Fragment On Created" + isViewCreated;
		} else if (!isVisibleToUser && isViewCreated) {
			this.isVisibleToUser = false;
			isResumed = false;
			if (searchView != null) {
				searchQuery = "";
				// Clearing before detaching resets the list filter and hides the date label while
				// the fragment is hidden.
				clearSearch();
			}
			detachSearchView();
			String message = "Fragment Resume Order History" + isResumed + "Fragment Visible"
					+ this.isVisibleToUser + "Fragment On Created" + isViewCreated;
		}


	}

	public void detachSearchView() {
		if (searchViewAttached) {
			try {
				// removeView throws IllegalArgumentException if the view is no longer in the
				// window, and that case is ignored. The flag is reset either way so a later attach
				// can run.
				windowManager.removeView(searchView);
			} catch (IllegalArgumentException ignore) {
				//view is already detached
			}
			searchViewAttached = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attaching on resume and detaching on pause keep the window-level search view from
		// outliving the visible screen.
		attachSearchViewDeferred();
	}

	@Override
	public void onPause() {
		super.onPause();
		detachSearchView();
	}

}
