package ui.ids;

/** Additional resource id constant. */
public final class ResourceIdsExtra {
    /**
     * Its high byte matches the ids in ResourceIds, but its value sits in a separate range.
     */
    public static final int resourceId = 0x7f0f0000;
}
