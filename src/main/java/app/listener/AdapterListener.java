package app.listener;

/**
 * Listener a screen hands to a list adapter (OutstandingCollectionHistoryAdapter). It declares no
 * callbacks: the one caller passes an empty anonymous instance.
 */
public interface AdapterListener {
}
