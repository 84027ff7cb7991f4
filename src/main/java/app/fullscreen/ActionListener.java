/*
 * Callback type with a single no-argument hook, onAction, for listeners to implement.
 */
package app.fullscreen;

public interface ActionListener {
    void onAction();
}
