package app.complain;

/**
 * Host of the dashboard fragments: told when the sync service runs, asked to start a data sync.
 */
public interface OnFragmentInteractionListener {
    void onServiceStateChanged(boolean isRunning);
    void startDataSync();
}
