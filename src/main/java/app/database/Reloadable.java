/*
 * A single callback for anything that can refresh on request.
 */
package app.database;

public interface Reloadable {
    void refresh();
}
