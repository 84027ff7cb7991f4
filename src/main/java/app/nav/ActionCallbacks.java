package app.nav;

/**
 * Callbacks for a first and a second action.
 */
public interface ActionCallbacks {
    /**
     * Runs when the first of two choices is taken.
     */
    void onFirstAction();
    /**
     * Runs when the second of two choices is taken.
     */
    void onSecondAction();
}
