/*
 * Minimal view contract for location screens: show a message or clear the display.
 */
package app.ui2;

public interface LocationListener {
    void showMessage(String message);
    void clear();
}
