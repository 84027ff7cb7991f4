/*
 * Marks where a ResourceEvent's data came from: local or remote.
 */
package app.resource;

public enum DataSource {
    LOCAL, REMOTE
}
