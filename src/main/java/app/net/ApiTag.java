package app.net;

/**
 * Marker type passed to registerListener.
 */
public interface ApiTag {
}
