/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package app.complain;

public interface ListenerMarker {
}
