/*
 * Five public constant arrays of attribute ids, with no behaviour of their own. Each array is a
 * fixed, ordered list of ids and is not built or changed anywhere in this file.
 */
package app.database;

/**
 * Attribute id arrays for reading styled attributes.
 */
public final class AttrIds {

    /**
     * A styled-attribute read returns values by position, so index i of the result belongs to the
     * id at index i here. Reordering or inserting an entry shifts every index a reader relies on.
     */
    public static final int[] attrsMain = {16842948, 16842964, 2130968746, 2130968777, 2130969112, 2130969490,
            2130969674, 2130969721, 2130969722};

    public static final int[] attrsForm = {2130968881, 2130968977, 2130968978, 2130968979, 2130968980, 2130968982,
            2130968985};

    public static final int[] attrsWidget = {2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618,
            2130968882, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969456,
            2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464,
            2130969465, 2130969466};

    public static final int[] attrsView = {16843037, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580,
            2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587};

    public static final int[] attrsExtra = {2130969718, 2130969719, 2130969720};

}
