/*
 * Two fixed int ids; as compile-time constants, callers inline their values.
 */
package ui.ids;

/** Resource id constants. */
public final class ResourceIds {
    public static final int firstResourceId = 0x7f0b0002;
    public static final int secondResourceId = 0x7f0b0012;
}
