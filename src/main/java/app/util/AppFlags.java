/*
 * Holds one global mutable boolean, false until some code sets it.
 */
package app.util;

public class AppFlags {
    public static boolean enabled = false;
}
