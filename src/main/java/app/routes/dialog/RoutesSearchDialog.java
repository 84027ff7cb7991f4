/*
 * Shows a full-screen dialog for picking a sales route, filling its list from the app's data
 * manager in two ways. Typed text goes into a debounced RxJava pipeline that runs either a route
 * search or a plain first-page fetch on an IO thread and hands the list to showRoutes on the main
 * thread. Paging with no search text uses RoutesLoadTask, which fetches one block of rows at the
 * offset in page. Results arrive through RoutesLoadListener and are replaced into or appended to
 * the adapter. The field routeTaskGeneration makes stale page loads drop their results after the
 * text changes. The chosen route is reported to the selection listener only when the close button
 * is pressed.
 */
package app.routes.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.Routes;
import com.mivavan.field_sales.routes.RoutesSpinnerAdapter;

import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.search.BaseSearchDialog;
import app.search.core.SearchFilter;
import app.search.core.SearchTextListener;
import app.search.core.RetailerSelectionListener;
import app.search.core.SelectableItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Route picker dialog built on BaseSearchDialog; T is the item type shown, while loaded Routes
 * lists are cast into the adapter's SelectableItem lists.
 */
public class RoutesSearchDialog<T extends SelectableItem> extends BaseSearchDialog<T>
{
	public AppCompatEditText         searchEditText;
	public RecyclerViewEmptySupport  recyclerView;
	public final static String       TAG        = RoutesSearchDialog.class.getSimpleName();
	public SearchFilter                        itemClickListener;
	public ProgressBar                         progressBar;
	public CompositeDisposable disposables;
	public String                      hint;
	public String                      title;
	public RetailerSelectionListener<T> selectionListener;
	public boolean                     loadOnStart = true;
	public LinearLayout                noResultsLayout;
	public AppCompatImageView          noResultImage;
	public T selectedItem;
	/**
	 * -1 means nothing has been tapped; the close button then reports a null item with index -1.
	 */
	public int selectedIndex     = -1;
	public PublishSubject<String> searchSubject;
	/**
	 * A row offset rather than a page number: it starts at 0 and grows by pageSize after each
	 * non-empty load, so successive loads ask for offsets 0, 50, 100 and so on.
	 */
	public int               page;
	public int               pageSize  = 50;
	public String            lastQuery = "";
	public Activity          activity;
	public StatefulLayout    statefulLayout;
	/**
	 * Bumped on every text change; each RoutesLoadTask captures the value at start and ignores its
	 * loaded result if the value has moved on since.
	 */
	private int              routeTaskGeneration;

	public RoutesSearchDialog(Activity activity, String title, String hint, Filter filter, boolean loadOnStart,
	                          ArrayList<T> items, RetailerSelectionListener<T> selectionListener)
	{
		super(activity, items, filter, null, null, R.style.FullScreenDialogStyle);
		this.loadOnStart = loadOnStart;
		this.activity = activity;
		// The subject and its subscription are built here so they exist before onTextChanged
		// pushes queries into searchSubject.
		setupSearchSubject();
		lastQuery = "";
		setupFields(title, hint, selectionListener);
	}

	public final void startRouteTask()
	{

		// Captured so the callback can tell whether the text changed while this task ran; e.g. a
		// task started at generation 3 whose result arrives after two keystrokes sees 5 and
		// returns early.
		final int generation = routeTaskGeneration;
		RoutesLoadTask task = new RoutesLoadTask(activity, page, lastQuery, new RoutesLoadListener()
		{
			@Override
			public void onRoutesLoaded(ArrayList<Routes> routes)
			{
				if(generation != routeTaskGeneration)
				{
					return;
				}
				((RoutesSpinnerAdapter<SelectableItem>) RoutesSearchDialog.this.getAdapter()).finishLoadingMore();
				RoutesSearchDialog.this.removeLoadingItem();
				noResultsLayout.setVisibility(View.GONE);
				RoutesSearchDialog.this.showLoading(false);
				// Offset 0 means a fresh list, so existing rows are replaced; any later offset
				// appends the next block below the rows already shown.
				if(page == 0)
				{
					RoutesSpinnerAdapter<SelectableItem> adapter = (RoutesSpinnerAdapter<SelectableItem>) (RoutesSearchDialog.this.getAdapter());
					adapter.setSearchText(searchEditText.getText().toString());
					adapter.replaceItems((ArrayList<SelectableItem>) (List<?>)routes);
				}
				else
				{
					RoutesSpinnerAdapter<SelectableItem> adapter = (RoutesSpinnerAdapter<SelectableItem>) (RoutesSearchDialog.this.getAdapter());
					adapter.setSearchText(searchEditText.getText().toString());
					adapter.appendItems((ArrayList<SelectableItem>) (List<?>)routes);
				}

				// Advances the offset only after rows were received, so the next load-more asks
				// for the following block.
				page += pageSize;
				((RoutesSpinnerAdapter<SelectableItem>) RoutesSearchDialog.this.getAdapter()).finishLoadingMore();
			}

			@Override
			public void onRoutesEmpty()
			{

				RoutesSearchDialog.this.showLoading(false);
				RoutesSearchDialog.this.removeLoadingItem();
				// An empty first page means no routes at all and shows the empty state; an empty
				// later page only ends paging by marking the adapter fully loaded.
				if(page == 0) {
					showEmptyState();
				}
				// no more data to load , need to hide progressbar
				((RoutesSpinnerAdapter<SelectableItem>) RoutesSearchDialog.this.getAdapter()).finishLoadingMore();
				((RoutesSpinnerAdapter<SelectableItem>) RoutesSearchDialog.this.getAdapter()).setAllLoaded(true);
			}
		});

		// Runs doInBackground off the main thread; the listener callbacks then run on the main
		// thread in onPostExecute.
		task.execute();
	}


	public final void setupFields(String title, String hint, RetailerSelectionListener<T> selectionListener)
	{
		this.title = title;
		this.hint = hint;
		this.selectionListener = selectionListener;

		setCancelable(true);
		// Back press closes the dialog, but a touch outside it does not.
		setCanceledOnTouchOutside(false);
	}

	public final void setupSearchSubject()
	{
		// Both null checks make repeated calls reuse the existing disposables and subject instead
		// of subscribing a second pipeline.
		if(disposables == null)
		{
			disposables = new CompositeDisposable();
		}

		if(searchSubject == null)
		{
			searchSubject = PublishSubject.create();
			CompositeDisposable compositeDisposable = this.disposables;

			// debounce waits for 300 ms of quiet, so typing "ab" quickly emits only "ab";
			// switchMap then drops the still running fetch of an older query when a newer one
			// arrives.
			Observable<List<Routes>> routeResults = searchSubject.debounce(300, TimeUnit.MILLISECONDS)
					.switchMap(new Function<String, ObservableSource<List<Routes>>>()
					{
						@Override
						public ObservableSource<List<Routes>> apply(final String query)
						{

							// Blank queries fetch the unfiltered list at the current offset,
							// others run a search; any exception becomes an empty list, so the
							// stream keeps running after a failed fetch.
							return Observable.fromCallable(new Callable<List<Routes>>()
							{
								@Override
								public List<Routes> call()
								{
									return StringUtils.sanitize(query).equalsIgnoreCase("")? MonefsmApp.getDataManager().getRoutes(page , "") : MonefsmApp
											.getDataManager().searchRoutes(query, false);
								}
							}).onErrorReturnItem(new ArrayList<Routes>());
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());

			DisposableObserver<List<Routes>> observer = new DisposableObserver<List<Routes>>()
			{
				@Override
				public void onComplete() { }

				@Override
				public void onError(Throwable exception)
				{
					String errorMessage = "Route Search Exception" + exception.getMessage();
				}

				@Override
				public void onNext(List<Routes> routes)
				{
					// Null and empty results both go through showRoutes and then the empty state.
					if(routes != null && ! routes.isEmpty())
					{
						RoutesSearchDialog.this.noResultsLayout.setVisibility(View.GONE);
						statefulLayout.showContent();
						RoutesSearchDialog.this.showLoading(false);
						showRoutes(routes);
					}
					else
					{
						showRoutes(routes);
						showEmptyState();
					}
				}
			};

			// Keeping the observer in disposables lets the close button end the subscription.
			routeResults.subscribeWith(observer);

			compositeDisposable.add(observer);
		}
	}

	public final void showEmptyState()
	{
		// The empty state replaces every other view, so the list, spinner and no-results views are
		// all hidden.
		statefulLayout.showEmpty(R.drawable.ic_empty_data,activity.getString(R.string.empty_noDataTitle,activity.getString(R.string.addretailer_lbl_route)),
				activity.getString(R.string.empty_route_message));
		progressBar.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		noResultsLayout.setVisibility(View.GONE);
		noResultImage.setVisibility(View.GONE);
	}

	public final void removeLoadingItem()
	{
		if(!getItems().isEmpty())
		{
			// A null entry is the load-more placeholder added in onLoadMore; it is removed once
			// the next block arrives.
			int itemPosition = getItems().indexOf(null);
			if (itemPosition != -1) {
				((RoutesSpinnerAdapter<T>) getAdapter()).removeItem(itemPosition);
			}
		}
	}

	public final RoutesSpinnerAdapter<T> createAdapter()
	{
		// The adapter gets the dialog's items list and the recycler view.
		return new RoutesSpinnerAdapter<>(getContext(), R.layout.image_adapter_item, getItems(), recyclerView);
	}

	public final void showRoutes(List<Routes> routes)
	{
		// Get the adapter
		RoutesSpinnerAdapter<SelectableItem> adapter = (RoutesSpinnerAdapter<SelectableItem>) (getAdapter());
		adapter.setSearchText(searchEditText.getText().toString());

		adapter.replaceItems((ArrayList<SelectableItem>) (List<?>) routes);
		// Paging state is touched only for a blank query; search results are shown without
		// changing page or the loaded flag.
		if(StringUtils.sanitize(searchEditText.getText().toString()).equalsIgnoreCase(""))
		{
			showLoading(false);

			// check if data is null or empty
			if(routes != null && !routes.isEmpty())
			{
				// added data from non filtered new data
				((RoutesSpinnerAdapter<SelectableItem>) getAdapter()).setAllLoaded(false);


				((RoutesSpinnerAdapter<SelectableItem>) RoutesSearchDialog.this.getAdapter()).finishLoadingMore();
				// The subject already delivered the first block, so the offset moves past it for
				// the next load-more.
				page += pageSize;
			}
			else
			{
				((RoutesSpinnerAdapter<SelectableItem>) getAdapter()).setAllLoaded(true);

				((RoutesSpinnerAdapter<SelectableItem>) RoutesSearchDialog.this.getAdapter()).startLoadingMore();
				// With no rows from the subject, a RoutesLoadTask is started at the current
				// offset.
				startRouteTask();
			}
		}

	}

	//  ### INIT AND EVENTS

	@Override
	public void setupViews(View rootView)
	{
		// A transparent window background lets the layout's own background and shape show.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(rootView);
		setCancelable(true);

		recyclerView = (RecyclerViewEmptySupport) rootView.findViewById(getRecyclerViewId());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
		dividerItemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.divider));
		recyclerView.addItemDecoration(dividerItemDecoration);
		TextView title = (CustomTextView) rootView.findViewById(R.id.txt_title);

		// The stateful layout starts in its content state so the list is visible before the first
		// result.
		statefulLayout=(StatefulLayout)rootView.findViewById(R.id.stateful);
		statefulLayout.showContent();
		title.setText(this.title);
		this.searchEditText = (AppCompatEditText) rootView.findViewById(getSearchEditTextId());
		this.searchEditText.setHint(this.hint);
		this.searchEditText.requestFocus();

		Button closeButton = (CustomButton) rootView.findViewById(R.id.dialog_melvero_done);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		noResultsLayout = (LinearLayout) rootView.findViewById(R.id.noResultsLayout);
		noResultImage = (AppCompatImageView) rootView.findViewById(R.id.iv_no_result_found);
		AppCompatTextView noResultTitle = (AppCompatTextView) rootView.findViewById(R.id.tv_no_result_found);

		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);

		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ending the search subscription first keeps a late search result from touching
				// the views once the dialog is done.
				if(disposables != null && !disposables.isDisposed())
				{
					disposables.dispose();
				}

				// A recorded tap is passed on with the filter that came with it; without one the
				// listener still gets a call with null and -1.
				if(selectionListener != null && selectedItem != null && selectedIndex != -1)
				{
					selectionListener.onItemSelected(itemClickListener, selectedItem, selectedIndex);
				}
				else if(selectionListener != null)
				{
					selectionListener.onItemSelected(itemClickListener, null, -1);
				}

			}
		});

		RoutesSpinnerAdapter<T> adapter = createAdapter();
		adapter.setLoadMoreListener(new RoutesSpinnerAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				// load the next page if no search text is present and this is not the first page
				if (page != 0 && StringUtils.sanitize(searchEditText.getText().toString()).equalsIgnoreCase("")) {

					// Posting delays the list change until after the current scroll callback,
					// since RecyclerView does not allow adapter changes during one.
					recyclerView.post(new Runnable() {
						@Override
						public void run() {
							// add null because we need to add show more view
							// adding show more entry
							getItems().add(null);
							// The placeholder was added last, so its position is size minus one.
							getAdapter().notifyItemInserted(getItems().size() - 1);
						}
					});

					startRouteTask();
				}

			}
		});

		adapter.setItemClickListener(new RetailerSelectionListener<T>()
		{
			@Override
			public void onItemSelected(SearchFilter listener, T item, int position)
			{
				// Only records the tap and hides the keyboard; the listener hears of it when the
				// dialog is closed.
				selectedItem = item;
				selectedIndex = position;
				itemClickListener = listener;

				KeyboardUtils.hideEditTextKeyboard(getContext(), searchEditText);
			}

			@Override
			public void onItemsSelected(SearchFilter listener, ArrayList<T> selectedItems)
			{

			}

			@Override
			public void onItemChecked(SearchFilter listener, T item)
			{

			}
		});

		adapter.setSelectionListener(this);

		// Perform some view initialization
		this.setLoadOnStart(this.loadOnStart);
		this.setFilterEnabled(false);
		this.setSearchTextListener(new SearchTextListener<T>()
		{
			@Override
			public void onResultsChanged(ArrayList<T> searchResults)
			{
				RoutesSpinnerAdapter<SelectableItem> adapter = (RoutesSpinnerAdapter<SelectableItem>) (getAdapter());
				adapter.setSearchText(searchEditText.getText().toString());

				adapter.replaceItems((ArrayList<SelectableItem>) (List<T>) searchResults);
			}

			@Override
			public void onTextChanged(CharSequence charSequence)
			{
				// Both branches reset the offset, bump the generation, clear the list and stop
				// load-more; they differ only in which query goes to the subject.
				if(charSequence != null && !StringUtils.sanitize(charSequence.toString()).equalsIgnoreCase(""))
				{
					noResultsLayout.setVisibility(View.GONE);
					noResultImage.setVisibility(View.GONE);
					showLoading(true);
					page = 0;
					routeTaskGeneration++;
					((RoutesSpinnerAdapter<SelectableItem>) getAdapter()).clearItems();
					((RoutesSpinnerAdapter<SelectableItem>) getAdapter()).setAllLoaded(true);

					// A non-blank query goes to the debounced pipeline, which runs a search.
					searchSubject.onNext(charSequence.toString());
				}
				else
				{

					page = 0;
					routeTaskGeneration++;
					showLoading(true);
					((RoutesSpinnerAdapter<SelectableItem>) getAdapter()).clearItems();
					((RoutesSpinnerAdapter<SelectableItem>) getAdapter()).setAllLoaded(true);
					// Sending an empty string makes the pipeline fetch the unfiltered list from
					// the current offset, which was just reset to 0.
					searchSubject.onNext("");
				}
			}
		});

		// Set the adapter the list will use
		this.setAdapter(adapter);
		// The spinner shows until the first RoutesLoadTask, started next at offset 0 with an empty
		// query, reports back.
		this.showLoading(true);

		startRouteTask();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
		// The window can be null here, so the full-screen size is set only when one exists.
		if(this.getWindow() != null)
		{
			params.copyFrom(this.getWindow().getAttributes());
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			this.getWindow().setAttributes(params);
		}
	}

	@Override
	public void showLoading(boolean isLoading)
	{
		if(progressBar != null)
		{
			// Loading hides the list and shows the spinner; loaded does the opposite.
			recyclerView.setVisibility(isLoading? View.GONE : View.VISIBLE);
		}

		if(recyclerView != null)
		{
			progressBar.setVisibility(isLoading? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public int getLayoutId() { return R.layout.search_dialog_compat; }

	@Override
	public int getRecyclerViewId() { return R.id.rv_items; }

	@Override
	public int getSearchEditTextId() { return R.id.search_edit_text; }

	/**
	 * Loads one block of routes at a given offset and query off the main thread, then reports it
	 * through RoutesLoadListener.
	 */
	public static class RoutesLoadTask extends AsyncTask<Void, Void, ArrayList<Routes>>
	{
		/**
		 * Held weakly so a pending task does not keep a finished activity alive; a cleared
		 * reference means no callback runs.
		 */
		public WeakReference<Activity> activityRef;
		public int page;
		public String query;
		public RoutesLoadListener listener;

		public RoutesLoadTask(Activity activity, int page, String query, RoutesLoadListener listener)
		{
			this.activityRef = new WeakReference<>(activity);
			this.page = page;
			this.query = query;
			this.listener = listener;
		}

		@Override
		public ArrayList<Routes> doInBackground(Void... voids)
		{
			// Runs on the background thread; the query given is the dialog's lastQuery at task
			// creation.
			ArrayList<Routes> routes = MonefsmApp.getDataManager().getRoutes(page, query);
			return routes;
		}

		@Override
		public void onPostExecute(ArrayList<Routes> result)
		{
			super.onPostExecute(result);
			Activity activity = activityRef.get();
			if(activity != null && listener != null)
			{
				// A null result and an empty list both count as no more routes.
				if(result != null && !result.isEmpty())
				{
					listener.onRoutesLoaded(result);
				}
				else
				{
					listener.onRoutesEmpty();
				}
			}
		}
	}
	/**
	 * Callbacks from RoutesLoadTask, called on the main thread: rows loaded, or nothing left to
	 * load.
	 */
	public interface RoutesLoadListener
	{
		void onRoutesLoaded(ArrayList<Routes> routes);

		void onRoutesEmpty();
	}

}
