/*
 * Holds one named int constant that other code can refer to by name.
 */
package app.resources;

/**
 * Resource identifiers.
 */
public final class MenuIds {

    public static final int menuOne = 2131820949;

}
