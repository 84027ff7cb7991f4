/*
 * Holds four named int constants that other code refers to by name instead of repeating the raw
 * numbers.
 */
package app.resources;

/**
 * Resource identifiers.
 */
public final class DimensionIds {

    public static final int dimenOne = 2131165247;

    public static final int dimenTwo = 2131165249;

    public static final int dimenThree = 2131165252;

    public static final int dimenFour = 2131165260;

}
