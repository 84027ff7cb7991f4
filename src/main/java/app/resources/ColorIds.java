/*
 * Holds two named int constants that other code refers to by name instead of raw numbers.
 */
package app.resources;

/**
 * Resource identifiers.
 */
public final class ColorIds {

    public static final int colorOne = 2131231168;

    public static final int colorTwo = 2131231179;

}
