package app.search.core;

import android.widget.Filter;

/**
 * Filter that reports when it starts and stops working (its subclasses call beginFiltering and
 * finishFiltering).
 */
public abstract class SearchFilterBase extends Filter {

    private LoadingListener loadingListener;

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void beginFiltering() {
        if (loadingListener != null) loadingListener.onLoadingStarted();
    }

    public void finishFiltering() {
        if (loadingListener != null) loadingListener.onLoadingStopped();
    }
}
