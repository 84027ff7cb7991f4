package app.net;

/**
 * Marker type passed to setApiTag.
 */
public interface ApiTag {
}
