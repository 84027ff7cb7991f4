package app.complain;

/**
 * Callbacks to toggle a loading state and to request a reset.
 */
public interface OnFragmentInteractionListener {
    void setLoading(boolean isLoading);
    void onReset();
}
