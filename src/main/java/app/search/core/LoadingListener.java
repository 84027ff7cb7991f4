package app.search.core;

/**
 * Told when a search filter starts and stops working.
 */
public interface LoadingListener {
    void onLoadingStarted();

    void onLoadingStopped();
}
