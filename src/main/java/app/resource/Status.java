/*
 * RUNNING is a partial result that NetworkBoundResource shows without ending its bus subscription.
 */
package app.resource;

public enum Status {
    LOADING, SUCCESS, RUNNING, ERROR
}
