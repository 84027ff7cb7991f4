/*
 * Filters a source list by query text and shows the matches through ItemAdapter, reporting
 * loading, empty results, selection and scroll start to a SearchCallback. A query change goes
 * through scheduleSearch, which cancels the running task and drops any pending message, then posts
 * one. When that message is handled it clears the rows and starts a SearchTask, whose background
 * step calls filterItems and whose result is appended to the results list backing the adapter. The
 * path through refresh and updateData skips filtering and shows the source list as it is. The
 * four-argument constructor builds the handler and adapter without a view, and attach later binds
 * a RecyclerView and starts a search.
 */
package app.search.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.search.SearchCallback;

public class SearchController implements ItemAdapter.ItemClickListener {

    public RecyclerView recyclerView;
    public String query;
    public int pageIndex;
    public Context context;

    public ItemAdapter adapter;
    public SearchCallback listener;
    public ArrayList<Object> results;
    /**
     * The items to search; the view-binding constructor leaves this null until updateData sets it.
     */
    public List<?> source;
    /**
     * When true, filterItems turns every source item into a label instead of matching it.
     */
    public boolean labelMode;

    public SearchTask task;
    public Handler handler;

    public SearchController(Context context, String query, RecyclerView recyclerView, SearchCallback listener) {
        // Delegating is what creates the handler that scheduleSearch needs; source starts null and
        // label mode off.
        this(context, query, (List<?>) null, false);
        this.context = context;
        this.query = query;
        this.results = new ArrayList<>();
        // The adapter shares results by reference, so its addItems and clear change this same
        // list.
        this.adapter = new ItemAdapter(results, LayoutIds.layoutTwo);

        this.recyclerView = recyclerView;
        this.listener = listener;

        recyclerView.addOnScrollListener(createScrollListener());
        this.recyclerView.setAdapter(adapter);
        this.adapter.setClickListener(this);

        if(this.listener != null) this.listener.setLoading(true);
    }

    public SearchController(Context context, String query, List<?> source, boolean labelMode) {
        this.context = context;
        this.query = query;
        this.results = new ArrayList<>();
        this.adapter = new ItemAdapter(results, LayoutIds.layoutTwo);

        this.source = source;
        this.labelMode = labelMode;

        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Only messages with what equal to 1, as posted by scheduleSearch, start a search.
                // msg.obj holds the query captured when the message was posted, not the current
                // field.
                if(msg.what == 1) {
                    clearAdapter();
                    String query = (String) msg.obj;
                    // A new task is built each time because an AsyncTask instance can be executed
                    // only once.
                    task = new SearchTask();
                    task.execute(new String[]{query});
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(Object tag, int position, View view) {
        if(listener != null) listener.onItemSelected(tag);
    }

    public final void clearAdapter() {
        adapter.notifyDataSetChanged();
        adapter.clear();
    }

    public final ArrayList<Object> filterItems(String query, int pageIndex, List<?> source, boolean labelMode) {
        ArrayList<Object> resultList = new ArrayList<>();
        // A null or empty source yields an empty list, which SearchTask reports through onEmpty.
        if(source != null && !source.isEmpty()) {
            for(Object object: source) {
                // In label mode every source item yields a label built from the query
                if (labelMode) {
                    // For example, query "tea" and item "cup" give "tea", then the menuOne string,
                    // then "cup", joined by spaces.
                    resultList.add(query + " " + context.getString(MenuIds.menuOne) +" " + object);
                }
                else if (object.toString().toLowerCase().contains(query.toLowerCase())) {
                    resultList.add(object);
                }
            }
        }
        return resultList;
    }

    public final void refresh() {

        pageIndex = 0;
        if(task != null) task.cancel(false);
        listener.setLoading(false);

        // Precondition: query must be non-null. A non-empty query shows the whole source
        // unfiltered, or calls onEmpty when the source is empty.
        if(!query.isEmpty()) {
            if(source != null) {
                if(pageIndex == 0 && source.isEmpty()) {
                    listener.onEmpty();
                }
                else {
                    adapter.notifyDataSetChanged();
                    adapter.addItems((List<Object>) source);
                    adapter.notifyDataSetChanged();
                }
            }
            else {
                clearAdapter();
            }
        }
        else {
            clearAdapter();
        }
    }

    public void updateQuery(String query) {
        this.query = query;
        scheduleSearch();
    }

    public void onQueryChanged(String query) {
        this.query = query;
        clearAdapter();
        // An empty or null query stops the loading state and cancels any running task. A non-empty
        // query only sets loading, because this method starts no search itself.
        if(this.query == null || this.query.isEmpty()) {
            setLoading(false);
            if(task != null) task.cancel(false);
        }
        else {
            setLoading(true);
        }
    }

    public class SearchTask extends AsyncTask<String, Void, ArrayList<Object>> {

        @Override
        public ArrayList<Object> doInBackground(String... strings) {
            // Runs on a background thread. The query comes from the message, while source and
            // labelMode are read from the fields when this runs.
            return filterItems(strings[0], pageIndex, source, labelMode);
        }

        @Override
        public void onPostExecute(ArrayList<Object> items) {
            super.onPostExecute(items);
            // A task cancelled by scheduleSearch or refresh shows nothing, so only the latest
            // search reaches the list.
            if(!isCancelled() && items != null) {
                listener.setLoading(false);

                // pageIndex is reset to zero by scheduleSearch, so an empty result goes to onEmpty
                // and the adapter is left unchanged.
                if(pageIndex == 0 && items.isEmpty())
                    listener.onEmpty();
                else {
                    adapter.notifyDataSetChanged();
                    // The message handler cleared the rows before this task started, so results
                    // from successive searches do not stack.
                    adapter.addItems(items);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            listener.setLoading(true);
        }
    }

    public final void setLoading(boolean loading) {
        if(loading) {
            if(listener != null) listener.setLoading(true);
        } else {
            if(listener != null) listener.setLoading(false);
        }
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // A new scroll listener is added on each call.
        recyclerView.addOnScrollListener(createScrollListener());
        this.recyclerView.setAdapter(adapter);
        this.adapter.setClickListener(this);

        // Starts a search for the stored query right after binding.
        scheduleSearch();
    }

    public void updateData(String query, List<?> source) {
        this.query = query;
        // The rows are cleared before the source is swapped; refresh then shows the new source
        // unfiltered.
        clearAdapter();
        this.source = source;
        refresh();
    }

    // Debounces the search: it runs 400 ms after the last query change
    public final void scheduleSearch() {
        pageIndex = 0;
        if(task != null) task.cancel(false);
        // For example, typing "t", "te" and "tea" quickly leaves only the last message pending, so
        // one search runs, for "tea".
        if(handler != null) handler.removeMessages(1);
        // Precondition: query must be non-null, or isEmpty throws.
        if(!query.isEmpty()) {
            Message message = new Message();
            message.what = 1;
            message.obj = query;
            handler.sendMessageDelayed(message, 400L);
        }
        else {
            clearAdapter();
        }
    }

    public void setListener(SearchCallback listener) {
        this.listener = listener;
    }

    public final RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the start of a user drag is reported; flings and settling are not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    listener.onScrollStarted();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The scroll deltas are only printed and are not passed to the listener.
                if (dx > 0) {
                    System.out.println("Scrolled Right");
                } else if (dx < 0) {
                    System.out.println("Scrolled Left");
                } else {
                    System.out.println("No Horizontal Scrolled");
                }

                if (dy > 0) {
                    System.out.println("Scrolled Downwards");
                } else if (dy < 0) {
                    System.out.println("Scrolled Upwards");
                } else {
                    System.out.println("No Vertical Scrolled");
                }
            }
        };
    }

}
