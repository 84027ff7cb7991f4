/*
 * Holds twelve constant arrays of integer attribute ids, each followed by int constants that name
 * positions inside it, so callers can pick a slot by constant instead of searching for an id.
 * Nothing here computes anything; every field is static final and set once when the class
 * initializes. Every array lists its ids in strictly ascending order, and every index constant
 * holds the number that ends its name. The same id often sits at different slots in different
 * arrays, so an index constant only means something with the array whose prefix it carries.
 */
package app.ui.attrs;

/**
 * Attribute id arrays, each followed by the positions of single attributes within it.
 */
public final class AttrIds {

    /**
     * The largest array here: 123 ids at slots 0 to 122. Inserting or removing an id moves every
     * later slot, so each allIndex constant at or after that point must change with it. For
     * example, adding one id before 16843551 would push it from slot 13 to 14 and leave allIndex13
     * reading the new id.
     */
    public static final int[] allAttrIds = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968629,
        2130968659, 2130968660, 2130968661, 2130968747, 2130968819, 2130968820, 2130968976, 2130969115,
        2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123,
        2130969124, 2130969125, 2130969126, 2130969127, 2130969129, 2130969130, 2130969131, 2130969132,
        2130969133, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
        2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
        2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
        2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
        2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
        2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969276,
        2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
        2130969287, 2130969291, 2130969431, 2130969432, 2130969499, 2130969506, 2130969508, 2130969524,
        2130969525, 2130969526, 2130969878, 2130969880, 2130969882, 2130969906,
    };

    /**
     * Named slots are 0 to 8, 13 to 26, 28 to 33, 35, 54 to 101, 103 to 108, 110 to 113 and 115 to
     * 122, and slots such as 9 to 12 and 36 to 53 have none. These are compile-time constants, so
     * Java copies their values into the classes that use them, and a changed value only takes
     * effect in classes that are recompiled.
     */
    public static final int allIndex0 = 0;
    public static final int allIndex1 = 1;
    public static final int allIndex2 = 2;
    public static final int allIndex3 = 3;
    public static final int allIndex4 = 4;
    public static final int allIndex5 = 5;
    public static final int allIndex6 = 6;
    public static final int allIndex7 = 7;
    public static final int allIndex8 = 8;
    /**
     * allIndex13 reads 16843551, the first id after the jump from 16843072 at slot 12; in
     * extendedAttrIds the same id sits at slot 15.
     */
    public static final int allIndex13 = 13;
    public static final int allIndex14 = 14;
    public static final int allIndex15 = 15;
    public static final int allIndex16 = 16;
    public static final int allIndex17 = 17;
    public static final int allIndex18 = 18;
    public static final int allIndex19 = 19;
    public static final int allIndex20 = 20;
    public static final int allIndex21 = 21;
    public static final int allIndex22 = 22;
    public static final int allIndex23 = 23;
    public static final int allIndex24 = 24;
    public static final int allIndex25 = 25;
    public static final int allIndex26 = 26;
    /**
     * Slot 28 holds 2130968629, and the unnamed slot 27 before it holds 2130968628, the first id
     * above 16843840.
     */
    public static final int allIndex28 = 28;
    public static final int allIndex29 = 29;
    public static final int allIndex30 = 30;
    public static final int allIndex31 = 31;
    public static final int allIndex32 = 32;
    public static final int allIndex33 = 33;
    /**
     * Slot 35 holds 2130968976; filteredAttrIds leaves out 2130968820 from slot 34, so there the
     * same id is filteredIndex34.
     */
    public static final int allIndex35 = 35;
    /**
     * From 54 the constants run unbroken to 101, over ids 2130969229 to 2130969277. 2130969275 is
     * not in the array, so slot 99 holds 2130969274 and slot 100 holds 2130969276.
     */
    public static final int allIndex54 = 54;
    public static final int allIndex55 = 55;
    public static final int allIndex56 = 56;
    public static final int allIndex57 = 57;
    public static final int allIndex58 = 58;
    public static final int allIndex59 = 59;
    public static final int allIndex60 = 60;
    public static final int allIndex61 = 61;
    public static final int allIndex62 = 62;
    public static final int allIndex63 = 63;
    public static final int allIndex64 = 64;
    public static final int allIndex65 = 65;
    public static final int allIndex66 = 66;
    public static final int allIndex67 = 67;
    public static final int allIndex68 = 68;
    public static final int allIndex69 = 69;
    public static final int allIndex70 = 70;
    public static final int allIndex71 = 71;
    public static final int allIndex72 = 72;
    public static final int allIndex73 = 73;
    public static final int allIndex74 = 74;
    public static final int allIndex75 = 75;
    public static final int allIndex76 = 76;
    public static final int allIndex77 = 77;
    public static final int allIndex78 = 78;
    public static final int allIndex79 = 79;
    public static final int allIndex80 = 80;
    public static final int allIndex81 = 81;
    public static final int allIndex82 = 82;
    public static final int allIndex83 = 83;
    public static final int allIndex84 = 84;
    public static final int allIndex85 = 85;
    public static final int allIndex86 = 86;
    public static final int allIndex87 = 87;
    public static final int allIndex88 = 88;
    public static final int allIndex89 = 89;
    public static final int allIndex90 = 90;
    public static final int allIndex91 = 91;
    public static final int allIndex92 = 92;
    public static final int allIndex93 = 93;
    public static final int allIndex94 = 94;
    public static final int allIndex95 = 95;
    public static final int allIndex96 = 96;
    public static final int allIndex97 = 97;
    public static final int allIndex98 = 98;
    public static final int allIndex99 = 99;
    public static final int allIndex100 = 100;
    /**
     * allIndex101 reads 2130969277; slot 102 (2130969278) has no constant, and allIndex103 resumes
     * at 2130969279.
     */
    public static final int allIndex101 = 101;
    public static final int allIndex103 = 103;
    public static final int allIndex104 = 104;
    public static final int allIndex105 = 105;
    public static final int allIndex106 = 106;
    public static final int allIndex107 = 107;
    public static final int allIndex108 = 108;
    /**
     * Slot 110 holds 2130969291; the unnamed slot 109 before it holds 2130969287.
     */
    public static final int allIndex110 = 110;
    public static final int allIndex111 = 111;
    public static final int allIndex112 = 112;
    public static final int allIndex113 = 113;
    /**
     * Slot 115 holds 2130969508; the unnamed slot 114 holds 2130969506.
     */
    public static final int allIndex115 = 115;
    public static final int allIndex116 = 116;
    public static final int allIndex117 = 117;
    public static final int allIndex118 = 118;
    public static final int allIndex119 = 119;
    public static final int allIndex120 = 120;
    public static final int allIndex121 = 121;
    /**
     * The last slot, holding 2130969906; appending a larger id would add slot 123 and move no
     * existing constant.
     */
    public static final int allIndex122 = 122;

    /**
     * 109 ids at slots 0 to 108. Many are also in allAttrIds, but at other slots: 16842972 is slot
     * 6 here and slot 2 there, because 16842965 to 16842969 come before it here, while allAttrIds
     * has only 16842960 there. Use secondaryIndex constants only with this array.
     */
    public static final int[] secondaryAttrIds = {
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
        16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
        16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968659, 2130968660, 2130968661,
        2130968747, 2130968816, 2130968819, 2130968820, 2130969115, 2130969116, 2130969117, 2130969118,
        2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
        2130969127, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969221, 2130969229,
        2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
        2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
        2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
        2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
        2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
        2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969276, 2130969277, 2130969278,
        2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969287, 2130969288,
        2130969291,
    };

    /**
     * Named slots are 0, 6 to 17, 20 to 27, 29 to 31 and 50 to 108; slots 1 to 5, 18, 19, 28 and
     * 32 to 49 have no constant.
     */
    public static final int secondaryIndex0 = 0;
    public static final int secondaryIndex6 = 6;
    public static final int secondaryIndex7 = 7;
    public static final int secondaryIndex8 = 8;
    public static final int secondaryIndex9 = 9;
    public static final int secondaryIndex10 = 10;
    public static final int secondaryIndex11 = 11;
    public static final int secondaryIndex12 = 12;
    public static final int secondaryIndex13 = 13;
    public static final int secondaryIndex14 = 14;
    public static final int secondaryIndex15 = 15;
    public static final int secondaryIndex16 = 16;
    public static final int secondaryIndex17 = 17;
    /**
     * Slot 20 holds 16843701, which is slot 23 in allAttrIds.
     */
    public static final int secondaryIndex20 = 20;
    public static final int secondaryIndex21 = 21;
    public static final int secondaryIndex22 = 22;
    public static final int secondaryIndex23 = 23;
    public static final int secondaryIndex24 = 24;
    public static final int secondaryIndex25 = 25;
    public static final int secondaryIndex26 = 26;
    public static final int secondaryIndex27 = 27;
    public static final int secondaryIndex29 = 29;
    public static final int secondaryIndex30 = 30;
    public static final int secondaryIndex31 = 31;
    /**
     * Slot 50 holds 2130969221, an id found in no other array in this class, and slot 51 then
     * holds 2130969229.
     */
    public static final int secondaryIndex50 = 50;
    public static final int secondaryIndex51 = 51;
    public static final int secondaryIndex52 = 52;
    public static final int secondaryIndex53 = 53;
    public static final int secondaryIndex54 = 54;
    public static final int secondaryIndex55 = 55;
    public static final int secondaryIndex56 = 56;
    public static final int secondaryIndex57 = 57;
    public static final int secondaryIndex58 = 58;
    public static final int secondaryIndex59 = 59;
    public static final int secondaryIndex60 = 60;
    public static final int secondaryIndex61 = 61;
    public static final int secondaryIndex62 = 62;
    public static final int secondaryIndex63 = 63;
    public static final int secondaryIndex64 = 64;
    public static final int secondaryIndex65 = 65;
    public static final int secondaryIndex66 = 66;
    public static final int secondaryIndex67 = 67;
    public static final int secondaryIndex68 = 68;
    public static final int secondaryIndex69 = 69;
    public static final int secondaryIndex70 = 70;
    public static final int secondaryIndex71 = 71;
    public static final int secondaryIndex72 = 72;
    public static final int secondaryIndex73 = 73;
    public static final int secondaryIndex74 = 74;
    public static final int secondaryIndex75 = 75;
    public static final int secondaryIndex76 = 76;
    public static final int secondaryIndex77 = 77;
    public static final int secondaryIndex78 = 78;
    public static final int secondaryIndex79 = 79;
    public static final int secondaryIndex80 = 80;
    public static final int secondaryIndex81 = 81;
    public static final int secondaryIndex82 = 82;
    public static final int secondaryIndex83 = 83;
    public static final int secondaryIndex84 = 84;
    public static final int secondaryIndex85 = 85;
    public static final int secondaryIndex86 = 86;
    public static final int secondaryIndex87 = 87;
    public static final int secondaryIndex88 = 88;
    public static final int secondaryIndex89 = 89;
    public static final int secondaryIndex90 = 90;
    public static final int secondaryIndex91 = 91;
    public static final int secondaryIndex92 = 92;
    public static final int secondaryIndex93 = 93;
    public static final int secondaryIndex94 = 94;
    public static final int secondaryIndex95 = 95;
    public static final int secondaryIndex96 = 96;
    public static final int secondaryIndex97 = 97;
    public static final int secondaryIndex98 = 98;
    public static final int secondaryIndex99 = 99;
    public static final int secondaryIndex100 = 100;
    public static final int secondaryIndex101 = 101;
    public static final int secondaryIndex102 = 102;
    public static final int secondaryIndex103 = 103;
    public static final int secondaryIndex104 = 104;
    public static final int secondaryIndex105 = 105;
    public static final int secondaryIndex106 = 106;
    public static final int secondaryIndex107 = 107;
    /**
     * The last slot, holding 2130969291. Slot 107 holds 2130969288, which allAttrIds lacks, so
     * slots near the end differ between the two arrays as well.
     */
    public static final int secondaryIndex108 = 108;

    /**
     * Two ascending ids: pairIndex0 reads 2130968822 and pairIndex1 reads 2130969507. Neither id
     * appears in any other array in this class.
     */
    public static final int[] pairAttrIds = {
        2130968822, 2130969507,
    };

    public static final int pairIndex0 = 0;
    public static final int pairIndex1 = 1;

    /**
     * 103 ids at slots 0 to 102. Every one of them is also in allAttrIds, which has 20 more. Slots
     * match allAttrIds only up to 33. From slot 34 on, every id sits at a lower slot than there:
     * 2130968976 is filteredIndex34 here but allIndex35 there.
     */
    public static final int[] filteredAttrIds = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968629,
        2130968659, 2130968660, 2130968661, 2130968747, 2130968819, 2130968976, 2130969115, 2130969116,
        2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
        2130969125, 2130969126, 2130969127, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
        2130969229, 2130969230, 2130969231, 2130969235, 2130969239, 2130969240, 2130969241, 2130969247,
        2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
        2130969258, 2130969263, 2130969264, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
        2130969272, 2130969273, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
        2130969281, 2130969282, 2130969283, 2130969284, 2130969287, 2130969291, 2130969431, 2130969432,
        2130969499, 2130969506, 2130969508, 2130969524, 2130969525, 2130969526, 2130969878, 2130969880,
        2130969882, 2130969906,
    };

    /**
     * Named slots are 0 to 8, 13 to 26, 28 to 34, 53 to 79, 81, 83 to 88, 90 to 93 and 95 to 102;
     * slots 9 to 12, 27, 35 to 52, 80, 82, 89 and 94 have no constant.
     */
    public static final int filteredIndex0 = 0;
    public static final int filteredIndex1 = 1;
    public static final int filteredIndex2 = 2;
    public static final int filteredIndex3 = 3;
    public static final int filteredIndex4 = 4;
    public static final int filteredIndex5 = 5;
    public static final int filteredIndex6 = 6;
    public static final int filteredIndex7 = 7;
    public static final int filteredIndex8 = 8;
    public static final int filteredIndex13 = 13;
    public static final int filteredIndex14 = 14;
    public static final int filteredIndex15 = 15;
    public static final int filteredIndex16 = 16;
    public static final int filteredIndex17 = 17;
    public static final int filteredIndex18 = 18;
    public static final int filteredIndex19 = 19;
    public static final int filteredIndex20 = 20;
    public static final int filteredIndex21 = 21;
    public static final int filteredIndex22 = 22;
    public static final int filteredIndex23 = 23;
    public static final int filteredIndex24 = 24;
    public static final int filteredIndex25 = 25;
    public static final int filteredIndex26 = 26;
    public static final int filteredIndex28 = 28;
    public static final int filteredIndex29 = 29;
    public static final int filteredIndex30 = 30;
    public static final int filteredIndex31 = 31;
    public static final int filteredIndex32 = 32;
    public static final int filteredIndex33 = 33;
    public static final int filteredIndex34 = 34;
    /**
     * Slot 53 holds 2130969229, which is slot 54 in allAttrIds. The gap grows as more ids are left
     * out: 2130969247 is slot 60 here and slot 72 there.
     */
    public static final int filteredIndex53 = 53;
    public static final int filteredIndex54 = 54;
    public static final int filteredIndex55 = 55;
    public static final int filteredIndex56 = 56;
    public static final int filteredIndex57 = 57;
    public static final int filteredIndex58 = 58;
    public static final int filteredIndex59 = 59;
    public static final int filteredIndex60 = 60;
    public static final int filteredIndex61 = 61;
    public static final int filteredIndex62 = 62;
    public static final int filteredIndex63 = 63;
    public static final int filteredIndex64 = 64;
    public static final int filteredIndex65 = 65;
    public static final int filteredIndex66 = 66;
    public static final int filteredIndex67 = 67;
    public static final int filteredIndex68 = 68;
    public static final int filteredIndex69 = 69;
    public static final int filteredIndex70 = 70;
    public static final int filteredIndex71 = 71;
    public static final int filteredIndex72 = 72;
    public static final int filteredIndex73 = 73;
    public static final int filteredIndex74 = 74;
    public static final int filteredIndex75 = 75;
    public static final int filteredIndex76 = 76;
    public static final int filteredIndex77 = 77;
    public static final int filteredIndex78 = 78;
    public static final int filteredIndex79 = 79;
    public static final int filteredIndex81 = 81;
    public static final int filteredIndex83 = 83;
    public static final int filteredIndex84 = 84;
    public static final int filteredIndex85 = 85;
    public static final int filteredIndex86 = 86;
    public static final int filteredIndex87 = 87;
    public static final int filteredIndex88 = 88;
    public static final int filteredIndex90 = 90;
    public static final int filteredIndex91 = 91;
    public static final int filteredIndex92 = 92;
    public static final int filteredIndex93 = 93;
    public static final int filteredIndex95 = 95;
    public static final int filteredIndex96 = 96;
    public static final int filteredIndex97 = 97;
    public static final int filteredIndex98 = 98;
    public static final int filteredIndex99 = 99;
    public static final int filteredIndex100 = 100;
    public static final int filteredIndex101 = 101;
    /**
     * The last slot, holding 2130969906, the same id as allIndex122.
     */
    public static final int filteredIndex102 = 102;

    /**
     * 120 ascending ids. 16843189 and 16843190 at slots 13 and 14 appear in no other array here.
     * Every id after them therefore sits two slots later than in allAttrIds while the two lists
     * otherwise agree, as with 16843551 at extendedIndex15 here and allIndex13 there.
     */
    public static final int[] extendedAttrIds = {
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968628, 2130968629, 2130968659, 2130968660, 2130968661, 2130968747, 2130968819, 2130968820,
        2130968897, 2130968976, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
        2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969129,
        2130969130, 2130969131, 2130969132, 2130969133, 2130969229, 2130969230, 2130969231, 2130969232,
        2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
        2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969248, 2130969249,
        2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
        2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
        2130969266, 2130969267, 2130969268, 2130969269, 2130969271, 2130969272, 2130969273, 2130969274,
        2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
        2130969284, 2130969287, 2130969291, 2130969431, 2130969432, 2130969499, 2130969506, 2130969508,
        2130969526, 2130969880, 2130969882,
    };

    /**
     * Only slots 15 to 24, 27 and 28 are named, all in the run from 16843551 to 16843840. Slots 25
     * and 26, holding 16843701 and 16843702, have no constant.
     */
    public static final int extendedIndex15 = 15;
    public static final int extendedIndex16 = 16;
    public static final int extendedIndex17 = 17;
    public static final int extendedIndex18 = 18;
    public static final int extendedIndex19 = 19;
    public static final int extendedIndex20 = 20;
    public static final int extendedIndex21 = 21;
    public static final int extendedIndex22 = 22;
    public static final int extendedIndex23 = 23;
    public static final int extendedIndex24 = 24;
    /**
     * Slot 27 holds 16843770, which is allIndex25 in allAttrIds.
     */
    public static final int extendedIndex27 = 27;
    /**
     * Slot 28 holds 16843840, the same id as allIndex26, two slots earlier there.
     */
    public static final int extendedIndex28 = 28;

    /** Holds only application attribute ids. */
    public static final int[] appOnlyAttrIds = {
        2130968636, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968883, 2130968885,
        2130968886, 2130968887, 2130969417,
    };

    /**
     * All eleven slots, 0 to 10, have a constant, so these cover the whole array; appOnlyIndex10
     * reads 2130969417, the largest id.
     */
    public static final int appOnlyIndex0 = 0;
    public static final int appOnlyIndex1 = 1;
    public static final int appOnlyIndex2 = 2;
    public static final int appOnlyIndex3 = 3;
    public static final int appOnlyIndex4 = 4;
    public static final int appOnlyIndex5 = 5;
    public static final int appOnlyIndex6 = 6;
    public static final int appOnlyIndex7 = 7;
    public static final int appOnlyIndex8 = 8;
    public static final int appOnlyIndex9 = 9;
    public static final int appOnlyIndex10 = 10;

    /**
     * 75 ids at slots 0 to 74. Its first nine ids leave out several that allAttrIds has, so
     * 16842996 is slot 1 here but slot 3 there.
     */
    public static final int[] sortedAttrIds = {
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968659, 2130968660, 2130968661, 2130968747, 2130968819, 2130968820, 2130969229, 2130969230,
        2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
        2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
        2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
        2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
        2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
        2130969272, 2130969273, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
        2130969281, 2130969282, 2130969283, 2130969284, 2130969287, 2130969291, 2130969382, 2130969385,
        2130969418, 2130969421,
    };

    /**
     * Named slots are 0 to 13, 17, 18, 21 to 33, 37 to 55, 59 to 61, 63 to 68 and 70. Slots 71 to
     * 74, holding 2130969382, 2130969385, 2130969418 and 2130969421, have no constant.
     */
    public static final int sortedIndex0 = 0;
    public static final int sortedIndex1 = 1;
    public static final int sortedIndex2 = 2;
    public static final int sortedIndex3 = 3;
    public static final int sortedIndex4 = 4;
    public static final int sortedIndex5 = 5;
    public static final int sortedIndex6 = 6;
    public static final int sortedIndex7 = 7;
    public static final int sortedIndex8 = 8;
    public static final int sortedIndex9 = 9;
    public static final int sortedIndex10 = 10;
    public static final int sortedIndex11 = 11;
    public static final int sortedIndex12 = 12;
    public static final int sortedIndex13 = 13;
    public static final int sortedIndex17 = 17;
    public static final int sortedIndex18 = 18;
    public static final int sortedIndex21 = 21;
    public static final int sortedIndex22 = 22;
    public static final int sortedIndex23 = 23;
    public static final int sortedIndex24 = 24;
    public static final int sortedIndex25 = 25;
    public static final int sortedIndex26 = 26;
    public static final int sortedIndex27 = 27;
    public static final int sortedIndex28 = 28;
    public static final int sortedIndex29 = 29;
    public static final int sortedIndex30 = 30;
    public static final int sortedIndex31 = 31;
    public static final int sortedIndex32 = 32;
    public static final int sortedIndex33 = 33;
    public static final int sortedIndex37 = 37;
    public static final int sortedIndex38 = 38;
    public static final int sortedIndex39 = 39;
    public static final int sortedIndex40 = 40;
    public static final int sortedIndex41 = 41;
    public static final int sortedIndex42 = 42;
    public static final int sortedIndex43 = 43;
    public static final int sortedIndex44 = 44;
    public static final int sortedIndex45 = 45;
    public static final int sortedIndex46 = 46;
    public static final int sortedIndex47 = 47;
    public static final int sortedIndex48 = 48;
    /**
     * Slot 48 holds 2130969262 and slot 49 holds 2130969264: 2130969263, which allAttrIds has, is
     * missing here, so later ids sit one more slot below where they would be without that gap.
     */
    public static final int sortedIndex49 = 49;
    public static final int sortedIndex50 = 50;
    public static final int sortedIndex51 = 51;
    public static final int sortedIndex52 = 52;
    public static final int sortedIndex53 = 53;
    public static final int sortedIndex54 = 54;
    public static final int sortedIndex55 = 55;
    /**
     * Slot 59 holds 2130969274 and slot 60 holds 2130969276, with nothing between them.
     */
    public static final int sortedIndex59 = 59;
    public static final int sortedIndex60 = 60;
    public static final int sortedIndex61 = 61;
    public static final int sortedIndex63 = 63;
    public static final int sortedIndex64 = 64;
    public static final int sortedIndex65 = 65;
    public static final int sortedIndex66 = 66;
    public static final int sortedIndex67 = 67;
    public static final int sortedIndex68 = 68;
    /**
     * The highest named slot, holding 2130969291; the unnamed slot 69 holds 2130969287.
     */
    public static final int sortedIndex70 = 70;

    /**
     * Ten ascending ids, every slot named. Some also appear in larger arrays at other slots:
     * 2130968976 is groupIndex2 here and allIndex35 there. 2130969430 at slot 3 appears in no
     * other array in this class.
     */
    public static final int[] groupAttrIds = {
        2130968628, 2130968629, 2130968976, 2130969430, 2130969432, 2130969499, 2130969524, 2130969525,
        2130969526, 2130969880,
    };

    public static final int groupIndex0 = 0;
    public static final int groupIndex1 = 1;
    public static final int groupIndex2 = 2;
    public static final int groupIndex3 = 3;
    public static final int groupIndex4 = 4;
    public static final int groupIndex5 = 5;
    public static final int groupIndex6 = 6;
    public static final int groupIndex7 = 7;
    public static final int groupIndex8 = 8;
    public static final int groupIndex9 = 9;

    /**
     * Five ascending ids, all also in allAttrIds, at slots 2, 13, 88, 111 and 122 there.
     */
    public static final int[] shortAttrIds = {
        16842972, 16843551, 2130969263, 2130969431, 2130969906,
    };

    /**
     * Slot 2, holding 2130969263, has no constant, so shortIndex3 follows shortIndex1 with a gap
     * of two.
     */
    public static final int shortIndex0 = 0;
    public static final int shortIndex1 = 1;
    public static final int shortIndex3 = 3;
    public static final int shortIndex4 = 4;

    /**
     * Two ids. 2130968821 at slot 1 is also slot 0 of trailingAttrIds, so it is read as
     * minimalIndex1 from this array and as trailingIndex0 from that one.
     */
    public static final int[] minimalAttrIds = {
        16842960, 2130968821,
    };

    public static final int minimalIndex0 = 0;
    public static final int minimalIndex1 = 1;

    /**
     * Twelve ascending ids, every slot named. In order they match allAttrIds slots 14 to 22, then
     * 25, 26 and 119, so colorIndex0 and allIndex14 both read 16843552.
     */
    public static final int[] colorAttrIds = {
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130969878,
    };

    public static final int colorIndex0 = 0;
    public static final int colorIndex1 = 1;
    public static final int colorIndex2 = 2;
    public static final int colorIndex3 = 3;
    public static final int colorIndex4 = 4;
    public static final int colorIndex5 = 5;
    public static final int colorIndex6 = 6;
    public static final int colorIndex7 = 7;
    public static final int colorIndex8 = 8;
    public static final int colorIndex9 = 9;
    public static final int colorIndex10 = 10;
    /**
     * The last slot, holding 2130969878; reading this array at 12 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int colorIndex11 = 11;

    /**
     * Five ascending ids, every slot named. Slots 1 to 4 hold the consecutive run 2130969569 to
     * 2130969572, and none of these appears in another array here.
     */
    public static final int[] trailingAttrIds = {
        2130968821, 2130969569, 2130969570, 2130969571, 2130969572,
    };

    public static final int trailingIndex0 = 0;
    public static final int trailingIndex1 = 1;
    public static final int trailingIndex2 = 2;
    public static final int trailingIndex3 = 3;
    public static final int trailingIndex4 = 4;

}
