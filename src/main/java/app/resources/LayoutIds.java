/*
 * Holds three named int constants that code can refer to by name rather than repeating raw
 * numbers.
 */
package app.resources;

/**
 * Resource identifiers.
 */
public final class LayoutIds {

    public static final int layoutOne = 2131558647;

    public static final int layoutTwo = 2131558684;

    public static final int layoutThree = 2131558773;

}
