/*
 * Holds thirty-five fixed int arrays and a set of int constants that name positions inside them,
 * so a value is read as styleableGroupN[styleableGroupNIndexK]. Nothing here computes anything, so
 * correctness rests on each index constant matching the current layout of its array. Every array
 * is in ascending numeric order, and one value can sit in several arrays at different positions,
 * so an index only means something against the array its name carries. Inserting or removing an
 * array entry shifts every later position, and every index constant at or after that point must
 * change with it. The index constants are compile-time constants, so code using them inlines the
 * numbers and must be recompiled after any edit here; their order in the file has no effect, since
 * Java resolves them by name.
 */
package ui.ids;

/**
 * Styleable attribute arrays and the attribute indices into them.
 * Each index constant {@code styleableGroupNIndexK} is the position K in {@code styleableGroupN}.
 */
public final class StyleableIds {
    /** styleable field ids */
    public static final int[] styleableGroup1 = {
            16842964,
            16843919,
            16844096,
            2130968993,
            2130969057,
            2130969292,
            2130969293,
            2130969716, };
    /** styleable field ids */
    public static final int[] styleableGroup2 = {
            2130969289,
            2130969290, };
    /** styleable field ids */
    public static final int[] styleableGroup3 = {
            2130968645,
            2130968655,
            2130968657,
            2130969381,
            2130969475, };
    /** styleable field ids */
    public static final int[] styleableGroup4 = {
            2130968653,
            2130968993,
            2130969067,
            2130969068,
            2130969069,
            2130969070,
            2130969071,
            2130969157, };
    /** styleable field ids */
    public static final int[] styleableGroup5 = {
            16843840,
            2130968653,
            2130968664,
            2130968665,
            2130968666,
            2130968667,
            2130968669,
            2130968670,
            2130968671,
            2130969633,
            2130969636, };
    /** styleable field ids */
    public static final int[] styleableGroup6 = {
            16843071,
            16843072,
            2130968720,
            2130968721,
            2130968722,
            2130968724,
            2130968725,
            2130968726,
            2130968830,
            2130968831,
            2130968832,
            2130968833,
            2130968834, };
    /** styleable field ids */
    public static final int[] styleableGroup7 = {
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968751,
            2130968752,
            2130968754,
            2130968756,
            2130968757,
            2130968758,
            2130968760,
            2130968761,
            2130968762,
            2130968763,
            2130968764,
            2130968765,
            2130968766,
            2130968771,
            2130968772,
            2130968773,
            2130968775,
            2130968780,
            2130968781,
            2130968782,
            2130968783,
            2130968784,
            2130968785,
            2130968786,
            2130969011,
            2130969155,
            2130969166,
            2130969170,
            2130969574,
            2130969633,
            2130969636,
            2130969640,
            2130969803,
            2130969811, };
    /** styleable field ids */
    public static final int[] styleableGroup8 = {
            2130968750,
            2130968767,
            2130968768,
            2130968769,
            2130969646,
            2130969647, };
    /** styleable field ids */
    public static final int[] styleableGroup9 = {
            2130968790,
            2130968791,
            2130968835,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969062,
            2130969063,
            2130969064,
            2130969622,
            2130969624,
            2130969717,
            2130969825,
            2130969826,
            2130969836, };
    /** styleable field ids */
    public static final int[] styleableGroup10 = {
            2130969227,
            2130969228, };
    /** styleable field ids */
    public static final int[] styleableGroup11 = {
            2130968993,
            2130969065,
            2130969155,
            2130969640,
            2130969644, };
    /** styleable field ids */
    public static final int[] styleableGroup12 = {
            2130968662,
            2130968663, };
    /** styleable field ids */
    public static final int[] styleableGroup13 = {
            2130968653,
            2130968654,
            2130968675,
            2130968993,
            2130969011,
            2130969072,
            2130969073,
            2130969079,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969087,
            2130969088,
            2130969089,
            2130969090,
            2130969091,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969155,
            2130969164,
            2130969383,
            2130969515,
            2130969574,
            2130969633,
            2130969636,
            2130969640,
            2130969897, };
    /** styleable field ids */
    public static final int[] styleableGroup14 = {
            2130968662, };
    /** styleable field ids */
    public static final int[] styleableGroup15 = {
            2130969205,
            2130969300, };
    /** styleable field ids */
    public static final int[] styleableGroup16 = {
            16843017,
            16843264,
            2130969145, };
    /** styleable field ids */
    public static final int[] styleableGroup17 = {
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968653,
            2130968654,
            2130968844,
            2130968993,
            2130969165,
            2130969167,
            2130969168,
            2130969169,
            2130969171,
            2130969172,
            2130969574,
            2130969633,
            2130969636,
            2130969721,
            2130969722, };
    /** styleable field ids */
    public static final int[] styleableGroup18 = {
            16843277,
            2130968888,
            2130968889,
            2130968890,
            2130968891,
            2130969530,
            2130969926,
            2130969927,
            2130969928, };
    /** styleable field ids */
    public static final int[] styleableGroup19 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969189,
            2130969198,
            2130969199,
            2130969206,
            2130969207,
            2130969211, };
    /** styleable field ids */
    public static final int[] styleableGroup20 = {
            16843237,
            2130968723,
            2130968751,
            2130968753,
            2130969574,
            2130969633,
            2130969636,
            2130969712,
            2130969721,
            2130969722, };
    /** styleable field ids */
    public static final int[] styleableGroup21 = {
            2130968711,
            2130969898, };
    /** styleable field ids */
    public static final int[] styleableGroup22 = {
            2130969898, };
    /** styleable field ids */
    public static final int[] styleableGroup23 = {
            2130969633,
            2130969636, };
    /** styleable field ids */
    public static final int[] styleableGroup24 = {
            16844159,
            2130969296, };
    /** styleable field ids */
    public static final int[] styleableGroup25 = {
            16842804,
            16844159,
            2130969296, };
    /** styleable field ids */
    public static final int[] styleableGroup26 = {
            16842964,
            16842973,
            16843039,
            2130968993,
            2130969149,
            2130969188,
            2130969190,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969208,
            2130969211,
            2130969416, };
    /** styleable field ids */
    public static final int[] styleableGroup27 = {
            2130969185, };
    /** styleable field ids */
    public static final int[] styleableGroup28 = {
            2130968668, };
    /** styleable field ids */
    public static final int[] styleableGroup29 = {
            2130968839,
            2130968840,
            2130968841,
            2130968842,
            2130968843,
            2130968845,
            2130968846,
            2130968847,
            2130968848,
            2130968849, };
    /** styleable field ids */
    public static final int[] styleableGroup30 = {
            16843039,
            2130968610,
            2130968630,
            2130968650,
            2130968993,
            2130969379, };
    /** styleable field ids */
    public static final int[] styleableGroup31 = {
            16842754,
            16842994,
            16843087, };
    /** styleable field ids */
    public static final int[] styleableGroup32 = {
            2130969743,
            2130969744,
            2130969745,
            2130969746,
            2130969747,
            2130969748,
            2130969749,
            2130969750,
            2130969751,
            2130969752,
            2130969753,
            2130969754,
            2130969755,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969761,
            2130969762,
            2130969763,
            2130969764,
            2130969766,
            2130969767,
            2130969768, };
    /** styleable field ids */
    public static final int[] styleableGroup33 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842905,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843660,
            16843692,
            16843869,
            16843958,
            16843959,
            16844165,
            2130969135,
            2130969143,
            2130969773,
            2130969806,
            2130969887, };
    /** styleable field ids */
    public static final int[] styleableGroup34 = {
            16842906,
            16843088,
            2130968681,
            2130968682,
            2130968683,
            2130968684,
            2130968685,
            2130968686,
            2130968687,
            2130968688,
            2130968689,
            2130968690,
            2130968850,
            2130968851,
            2130968852,
            2130968853,
            2130968854,
            2130968855,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969017,
            2130969018,
            2130969019,
            2130969020,
            2130969023,
            2130969024,
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969158,
            2130969159,
            2130969160,
            2130969161,
            2130969494,
            2130969495,
            2130969496,
            2130969497,
            2130969498,
            2130969633,
            2130969636,
            2130969704,
            2130969705,
            2130969706,
            2130969707,
            2130969708, };
    /** styleable field ids */
    public static final int[] styleableGroup35 = {
            16842804,
            2130969009,
            2130969010, };

    /** styleable attribute indices */
    public static final int styleableGroup4Index7 = 7;
    /**
     * Group 7 has 40 entries, so its legal positions are 0 to 39, and position 38 reads
     * 2130969803. Because the array is ascending, a new value above 2130969811 would go at
     * position 40 and leave this index alone, while one inserted anywhere lower would push it to
     * 39.
     */
    public static final int styleableGroup7Index38 = 38;
    /**
     * Group 20 has 10 entries, and position 3 reads 2130968753. The value 2130968751 at its
     * position 2 sits at position 8 of group 7, so an index taken from one array and used on the
     * other reads a different entry.
     */
    public static final int styleableGroup20Index3 = 3;
    /**
     * Position 6 of group 29 reads 2130968846. Positions can't be worked out from values: 846
     * minus the first entry 839 gives 7, but 2130968844 is not in the array, so every entry after
     * position 4 sits one place earlier than that subtraction suggests.
     */
    public static final int styleableGroup29Index6 = 6;
    /**
     * Group 33 has 22 entries, and position 12 reads 16843692. Only 13 of its positions have a
     * constant here (0 to 3, 5 to 10, 12, 17 and 19), so reading any other position needs a new
     * constant whose value equals that position.
     */
    public static final int styleableGroup33Index12 = 12;

    /**
     * 39 is the last legal index for group 7. Java does not check a constant index against an
     * array's length, so a value of 40 or more would only fail when the read runs, with an
     * ArrayIndexOutOfBoundsException.
     */
    public static final int styleableGroup7Index39 = 39;
    /**
     * Group 14 has one entry, 2130968662, which is also the first entry of group 12. Both arrays
     * use 0 for it, but each constant still belongs only to its own array.
     */
    public static final int styleableGroup14Index0 = 0;
    /**
     * Position 4 of group 20 reads 2130969574. Positions 5 to 7 of this array have no constant;
     * the next named one is 8.
     */
    public static final int styleableGroup20Index4 = 4;
    /**
     * Position 7 of group 29 reads 2130968847, one place before the value difference from the
     * first entry would suggest.
     */
    public static final int styleableGroup29Index7 = 7;
    /**
     * Position 17 of group 33 reads 2130969135, the smallest of the array's larger values. Every
     * entry at 0 to 16 is below it, up to 16844165 at position 16.
     */
    public static final int styleableGroup33Index17 = 17;
    /**
     * Group 35 has three entries, and position 0 reads 16842804, the same value that opens groups
     * 7 and 25.
     */
    public static final int styleableGroup35Index0 = 0;

    /**
     * Group 5 has 11 entries. Constants here cover positions 0 to 9, so its last entry, 2130969636
     * at position 10, has no name.
     */
    public static final int styleableGroup5Index0 = 0;
    /**
     * Position 8 of group 20 reads 2130969721. Group 17 holds the same value at position 18,
     * because more smaller entries come before it there.
     */
    public static final int styleableGroup20Index8 = 8;
    /**
     * Position 8 of group 29 reads 2130968848.
     */
    public static final int styleableGroup29Index8 = 8;
    /**
     * Position 19 of group 33 reads 2130969773.
     */
    public static final int styleableGroup33Index19 = 19;
    /**
     * Position 1 of group 35 reads 2130969009.
     */
    public static final int styleableGroup35Index1 = 1;

    /**
     * Position 1 of group 5 reads 2130968653. That value sits at position 0 of groups 4 and 13 and
     * at position 5 of group 17, each reached through that array's own constant.
     */
    public static final int styleableGroup5Index1 = 1;
    /**
     * Group 8 has six entries, and positions 0 to 5 each have a constant in this class.
     */
    public static final int styleableGroup8Index0 = 0;
    /**
     * Group 15 has two entries, and both positions are named.
     */
    public static final int styleableGroup15Index0 = 0;
    /**
     * 9 is the last legal index of group 20's 10 entries, and it reads 2130969722.
     */
    public static final int styleableGroup20Index9 = 9;
    /**
     * 9 is the last legal index of group 29's 10 entries.
     */
    public static final int styleableGroup29Index9 = 9;
    /**
     * 2 is the last legal index of group 35's three entries, and it reads 2130969010.
     */
    public static final int styleableGroup35Index2 = 2;

    public static final int styleableGroup5Index2 = 2;
    public static final int styleableGroup8Index1 = 1;
    public static final int styleableGroup15Index1 = 1;
    /**
     * Group 34 has 50 entries, the most of any array. Its constants cover positions 0 to 42 and 45
     * to 49, so 2130969633 and 2130969636 at positions 43 and 44 have no name.
     */
    public static final int styleableGroup34Index0 = 0;

    public static final int styleableGroup5Index3 = 3;
    public static final int styleableGroup8Index2 = 2;
    /**
     * Group 21 has two entries, 2130968711 and 2130969898.
     */
    public static final int styleableGroup21Index0 = 0;
    /**
     * Group 30 has six entries, and positions 0 to 5 are all named.
     */
    public static final int styleableGroup30Index0 = 0;
    public static final int styleableGroup34Index1 = 1;

    public static final int styleableGroup5Index4 = 4;
    public static final int styleableGroup8Index3 = 3;
    /**
     * Group 16 has three entries, and positions 0 to 2 are all named.
     */
    public static final int styleableGroup16Index0 = 0;
    public static final int styleableGroup21Index1 = 1;
    public static final int styleableGroup30Index1 = 1;
    public static final int styleableGroup34Index2 = 2;

    public static final int styleableGroup5Index5 = 5;
    public static final int styleableGroup8Index4 = 4;
    public static final int styleableGroup16Index1 = 1;
    public static final int styleableGroup30Index2 = 2;
    public static final int styleableGroup34Index3 = 3;

    public static final int styleableGroup5Index6 = 6;
    public static final int styleableGroup8Index5 = 5;
    public static final int styleableGroup16Index2 = 2;
    /**
     * The only entry of group 22 is 2130969898, which is position 1 of group 21. So a 0 here and a
     * 1 in styleableGroup21Index1 name the same value.
     */
    public static final int styleableGroup22Index0 = 0;
    public static final int styleableGroup30Index3 = 3;
    public static final int styleableGroup34Index4 = 4;

    /**
     * Position 7 of group 5 reads 2130968670.
     */
    public static final int styleableGroup5Index7 = 7;
    public static final int styleableGroup30Index4 = 4;
    public static final int styleableGroup34Index5 = 5;

    public static final int styleableGroup5Index8 = 8;
    /**
     * Group 9 has 16 entries, and positions 0 to 15 are all named.
     */
    public static final int styleableGroup9Index0 = 0;
    /**
     * Group 17 has 20 entries. Its constants cover positions 0 to 15 and then 18 and 19.
     */
    public static final int styleableGroup17Index0 = 0;
    /**
     * Group 23 is exactly {2130969633, 2130969636}. The same pair sits side by side in groups 5,
     * 7, 13, 17, 20 and 34, at a different position in each.
     */
    public static final int styleableGroup23Index0 = 0;
    public static final int styleableGroup30Index5 = 5;
    public static final int styleableGroup34Index6 = 6;

    public static final int styleableGroup5Index9 = 9;
    public static final int styleableGroup9Index1 = 1;
    public static final int styleableGroup17Index1 = 1;
    public static final int styleableGroup23Index1 = 1;
    public static final int styleableGroup34Index7 = 7;

    public static final int styleableGroup9Index2 = 2;
    public static final int styleableGroup17Index2 = 2;
    /**
     * Group 31 has three entries, and positions 0 to 2 are all named.
     */
    public static final int styleableGroup31Index0 = 0;
    public static final int styleableGroup34Index8 = 8;

    /**
     * Group 6 has 13 entries, but only position 3, which reads 2130968721, has a constant.
     */
    public static final int styleableGroup6Index3 = 3;
    public static final int styleableGroup9Index3 = 3;
    public static final int styleableGroup17Index3 = 3;
    /**
     * Group 25 is group 24 with 16842804 put in front. So 16844159 sits at position 0 here but at
     * position 1 there, and this constant and styleableGroup25Index1 read the same value.
     */
    public static final int styleableGroup24Index0 = 0;
    public static final int styleableGroup31Index1 = 1;
    public static final int styleableGroup34Index9 = 9;

    public static final int styleableGroup9Index4 = 4;
    public static final int styleableGroup17Index4 = 4;
    public static final int styleableGroup24Index1 = 1;
    public static final int styleableGroup31Index2 = 2;
    public static final int styleableGroup34Index10 = 10;

    /**
     * Group 7 has 40 entries, and position 0 reads 16842804. Its constants cover 0 to 35 and 37 to
     * 39, so 2130969636 at position 36 has none.
     */
    public static final int styleableGroup7Index0 = 0;
    public static final int styleableGroup9Index5 = 5;
    public static final int styleableGroup17Index5 = 5;
    public static final int styleableGroup34Index11 = 11;

    public static final int styleableGroup7Index1 = 1;
    public static final int styleableGroup9Index6 = 6;
    public static final int styleableGroup17Index6 = 6;
    public static final int styleableGroup25Index0 = 0;
    /**
     * Group 32 has 25 entries, all named. Its values climb by one from 2130969743, but 2130969765
     * is not among them, so position 22 reads 2130969766.
     */
    public static final int styleableGroup32Index0 = 0;
    public static final int styleableGroup34Index12 = 12;

    public static final int styleableGroup7Index2 = 2;
    public static final int styleableGroup9Index7 = 7;
    public static final int styleableGroup17Index7 = 7;
    public static final int styleableGroup25Index1 = 1;
    public static final int styleableGroup32Index1 = 1;
    public static final int styleableGroup34Index13 = 13;

    public static final int styleableGroup7Index3 = 3;
    public static final int styleableGroup9Index8 = 8;
    public static final int styleableGroup17Index8 = 8;
    public static final int styleableGroup25Index2 = 2;
    public static final int styleableGroup32Index2 = 2;
    public static final int styleableGroup34Index14 = 14;

    public static final int styleableGroup7Index4 = 4;
    public static final int styleableGroup9Index9 = 9;
    public static final int styleableGroup17Index9 = 9;
    public static final int styleableGroup32Index3 = 3;
    public static final int styleableGroup34Index15 = 15;

    public static final int styleableGroup7Index5 = 5;
    public static final int styleableGroup9Index10 = 10;
    public static final int styleableGroup17Index10 = 10;
    /**
     * Group 26 has 21 entries, and positions 0 to 20 are all named.
     */
    public static final int styleableGroup26Index0 = 0;
    public static final int styleableGroup32Index4 = 4;
    public static final int styleableGroup34Index16 = 16;

    public static final int styleableGroup7Index6 = 6;
    public static final int styleableGroup9Index11 = 11;
    public static final int styleableGroup17Index11 = 11;
    public static final int styleableGroup26Index1 = 1;
    public static final int styleableGroup32Index5 = 5;
    public static final int styleableGroup34Index17 = 17;

    public static final int styleableGroup7Index7 = 7;
    public static final int styleableGroup9Index12 = 12;
    public static final int styleableGroup17Index12 = 12;
    public static final int styleableGroup26Index2 = 2;
    public static final int styleableGroup32Index6 = 6;
    public static final int styleableGroup34Index18 = 18;

    public static final int styleableGroup7Index8 = 8;
    public static final int styleableGroup9Index13 = 13;
    public static final int styleableGroup17Index13 = 13;
    public static final int styleableGroup26Index3 = 3;
    public static final int styleableGroup32Index7 = 7;
    public static final int styleableGroup34Index19 = 19;

    public static final int styleableGroup7Index9 = 9;
    public static final int styleableGroup9Index14 = 14;
    public static final int styleableGroup17Index14 = 14;
    public static final int styleableGroup26Index4 = 4;
    public static final int styleableGroup32Index8 = 8;
    public static final int styleableGroup34Index20 = 20;

    public static final int styleableGroup7Index10 = 10;
    public static final int styleableGroup9Index15 = 15;
    public static final int styleableGroup17Index15 = 15;
    public static final int styleableGroup26Index5 = 5;
    public static final int styleableGroup32Index9 = 9;
    public static final int styleableGroup34Index21 = 21;

    public static final int styleableGroup7Index11 = 11;
    /**
     * Position 18 of group 17 reads 2130969721. It comes right after positions 16 and 17, which
     * have no constants.
     */
    public static final int styleableGroup17Index18 = 18;
    public static final int styleableGroup26Index6 = 6;
    public static final int styleableGroup32Index10 = 10;
    public static final int styleableGroup34Index22 = 22;

    /**
     * Group 1 has eight entries, all named. Its position 3, 2130968993, is a value found in seven
     * arrays in all, at positions 0, 1, 3, 4 or 8 depending on the array.
     */
    public static final int styleableGroup1Index0 = 0;
    public static final int styleableGroup7Index12 = 12;
    /**
     * Group 10 has two entries, and both are named.
     */
    public static final int styleableGroup10Index0 = 0;
    public static final int styleableGroup17Index19 = 19;
    public static final int styleableGroup26Index7 = 7;
    public static final int styleableGroup32Index11 = 11;
    public static final int styleableGroup34Index23 = 23;

    public static final int styleableGroup1Index1 = 1;
    public static final int styleableGroup7Index13 = 13;
    public static final int styleableGroup10Index1 = 1;
    public static final int styleableGroup26Index8 = 8;
    public static final int styleableGroup32Index12 = 12;
    public static final int styleableGroup34Index24 = 24;

    public static final int styleableGroup1Index2 = 2;
    public static final int styleableGroup7Index14 = 14;
    /**
     * Group 18 has nine entries. Position 0, 16843277, has no constant, so its named indices run 1
     * to 8.
     */
    public static final int styleableGroup18Index1 = 1;
    public static final int styleableGroup26Index9 = 9;
    public static final int styleableGroup32Index13 = 13;
    public static final int styleableGroup34Index25 = 25;

    public static final int styleableGroup1Index3 = 3;
    public static final int styleableGroup7Index15 = 15;
    /**
     * Group 11 has five entries. Position 0, 2130968993, has no constant, and positions 1 to 4 do.
     */
    public static final int styleableGroup11Index1 = 1;
    public static final int styleableGroup18Index2 = 2;
    public static final int styleableGroup26Index10 = 10;
    public static final int styleableGroup32Index14 = 14;
    public static final int styleableGroup34Index26 = 26;

    public static final int styleableGroup1Index4 = 4;
    public static final int styleableGroup7Index16 = 16;
    public static final int styleableGroup11Index2 = 2;
    public static final int styleableGroup18Index3 = 3;
    public static final int styleableGroup26Index11 = 11;
    public static final int styleableGroup32Index15 = 15;
    public static final int styleableGroup34Index27 = 27;

    public static final int styleableGroup1Index5 = 5;
    public static final int styleableGroup7Index17 = 17;
    public static final int styleableGroup11Index3 = 3;
    public static final int styleableGroup18Index4 = 4;
    public static final int styleableGroup26Index12 = 12;
    public static final int styleableGroup32Index16 = 16;
    public static final int styleableGroup34Index28 = 28;

    public static final int styleableGroup1Index6 = 6;
    public static final int styleableGroup7Index18 = 18;
    public static final int styleableGroup11Index4 = 4;
    public static final int styleableGroup18Index5 = 5;
    public static final int styleableGroup26Index13 = 13;
    public static final int styleableGroup32Index17 = 17;
    public static final int styleableGroup34Index29 = 29;

    public static final int styleableGroup1Index7 = 7;
    public static final int styleableGroup7Index19 = 19;
    public static final int styleableGroup18Index6 = 6;
    public static final int styleableGroup26Index14 = 14;
    public static final int styleableGroup32Index18 = 18;
    public static final int styleableGroup34Index30 = 30;

    public static final int styleableGroup7Index20 = 20;
    /**
     * Group 12 has two entries, and both are named.
     */
    public static final int styleableGroup12Index0 = 0;
    public static final int styleableGroup18Index7 = 7;
    public static final int styleableGroup26Index15 = 15;
    public static final int styleableGroup32Index19 = 19;
    public static final int styleableGroup34Index31 = 31;

    /**
     * Group 2 has two entries, and both are named.
     */
    public static final int styleableGroup2Index0 = 0;
    public static final int styleableGroup7Index21 = 21;
    public static final int styleableGroup12Index1 = 1;
    public static final int styleableGroup18Index8 = 8;
    public static final int styleableGroup26Index16 = 16;
    public static final int styleableGroup32Index20 = 20;
    public static final int styleableGroup34Index32 = 32;

    public static final int styleableGroup2Index1 = 1;
    public static final int styleableGroup7Index22 = 22;
    public static final int styleableGroup26Index17 = 17;
    public static final int styleableGroup32Index21 = 21;
    public static final int styleableGroup34Index33 = 33;

    public static final int styleableGroup7Index23 = 23;
    /**
     * Group 13 has 32 entries, named only at 0 to 6, 23 to 27, 30 and 31.
     */
    public static final int styleableGroup13Index0 = 0;
    /**
     * Group 19 has ten entries, all named.
     */
    public static final int styleableGroup19Index0 = 0;
    public static final int styleableGroup26Index18 = 18;
    public static final int styleableGroup32Index22 = 22;
    public static final int styleableGroup34Index34 = 34;

    /**
     * Group 3 has five entries, and positions 0 to 4 are all named.
     */
    public static final int styleableGroup3Index0 = 0;
    public static final int styleableGroup7Index24 = 24;
    public static final int styleableGroup13Index1 = 1;
    public static final int styleableGroup19Index1 = 1;
    public static final int styleableGroup26Index19 = 19;
    public static final int styleableGroup32Index23 = 23;
    public static final int styleableGroup34Index35 = 35;

    public static final int styleableGroup3Index1 = 1;
    public static final int styleableGroup7Index25 = 25;
    public static final int styleableGroup13Index2 = 2;
    public static final int styleableGroup19Index2 = 2;
    public static final int styleableGroup26Index20 = 20;
    public static final int styleableGroup32Index24 = 24;
    public static final int styleableGroup34Index36 = 36;

    public static final int styleableGroup3Index2 = 2;
    public static final int styleableGroup7Index26 = 26;
    public static final int styleableGroup13Index3 = 3;
    public static final int styleableGroup19Index3 = 3;
    public static final int styleableGroup34Index37 = 37;

    public static final int styleableGroup3Index3 = 3;
    public static final int styleableGroup7Index27 = 27;
    public static final int styleableGroup13Index4 = 4;
    public static final int styleableGroup19Index4 = 4;
    /**
     * Group 27 has a single entry, so 0 is its only legal index.
     */
    public static final int styleableGroup27Index0 = 0;
    public static final int styleableGroup33Index0 = 0;
    public static final int styleableGroup34Index38 = 38;

    public static final int styleableGroup3Index4 = 4;
    public static final int styleableGroup7Index28 = 28;
    public static final int styleableGroup13Index5 = 5;
    public static final int styleableGroup19Index5 = 5;
    public static final int styleableGroup33Index1 = 1;
    public static final int styleableGroup34Index39 = 39;

    public static final int styleableGroup7Index29 = 29;
    public static final int styleableGroup13Index6 = 6;
    public static final int styleableGroup19Index6 = 6;
    /**
     * Group 28 has a single entry, 2130968668, so 0 is its only legal index.
     */
    public static final int styleableGroup28Index0 = 0;
    public static final int styleableGroup33Index2 = 2;
    public static final int styleableGroup34Index40 = 40;

    /**
     * Group 4 has eight entries, and positions 0 to 7 are all named; position 7 is declared first
     * in this class.
     */
    public static final int styleableGroup4Index0 = 0;
    public static final int styleableGroup7Index30 = 30;
    /**
     * Position 23 of group 13 reads 2130969155, the first named index after the jump from 6.
     */
    public static final int styleableGroup13Index23 = 23;
    public static final int styleableGroup19Index7 = 7;
    public static final int styleableGroup33Index3 = 3;
    public static final int styleableGroup34Index41 = 41;

    public static final int styleableGroup4Index1 = 1;
    public static final int styleableGroup7Index31 = 31;
    public static final int styleableGroup13Index24 = 24;
    public static final int styleableGroup19Index8 = 8;
    public static final int styleableGroup29Index0 = 0;
    public static final int styleableGroup33Index5 = 5;
    public static final int styleableGroup34Index42 = 42;

    public static final int styleableGroup4Index2 = 2;
    public static final int styleableGroup7Index32 = 32;
    public static final int styleableGroup13Index25 = 25;
    public static final int styleableGroup19Index9 = 9;
    public static final int styleableGroup29Index1 = 1;
    public static final int styleableGroup33Index6 = 6;
    /**
     * Position 45 of group 34 reads 2130969704, the first named index after 42.
     */
    public static final int styleableGroup34Index45 = 45;

    public static final int styleableGroup4Index3 = 3;
    public static final int styleableGroup7Index33 = 33;
    public static final int styleableGroup13Index26 = 26;
    public static final int styleableGroup29Index2 = 2;
    public static final int styleableGroup33Index7 = 7;
    public static final int styleableGroup34Index46 = 46;

    public static final int styleableGroup4Index4 = 4;
    public static final int styleableGroup7Index34 = 34;
    public static final int styleableGroup13Index27 = 27;
    /**
     * Position 0 of group 20 reads 16843237, which is position 5 of group 7 and position 4 of
     * group 17.
     */
    public static final int styleableGroup20Index0 = 0;
    public static final int styleableGroup29Index3 = 3;
    public static final int styleableGroup33Index8 = 8;
    public static final int styleableGroup34Index47 = 47;

    public static final int styleableGroup4Index5 = 5;
    public static final int styleableGroup7Index35 = 35;
    /**
     * Position 30 of group 13 reads 2130969640. Positions 28 and 29, holding 2130969633 and
     * 2130969636, have no constants.
     */
    public static final int styleableGroup13Index30 = 30;
    public static final int styleableGroup20Index1 = 1;
    public static final int styleableGroup29Index4 = 4;
    public static final int styleableGroup33Index9 = 9;
    public static final int styleableGroup34Index48 = 48;

    public static final int styleableGroup4Index6 = 6;
    /**
     * Position 37 of group 7 reads 2130969640, the same value that styleableGroup13Index30 reads
     * from group 13 at position 30.
     */
    public static final int styleableGroup7Index37 = 37;
    public static final int styleableGroup13Index31 = 31;
    public static final int styleableGroup20Index2 = 2;
    public static final int styleableGroup29Index5 = 5;
    public static final int styleableGroup33Index10 = 10;
    /**
     * 49 is the last legal index of group 34's 50 entries and reads 2130969708. It is the largest
     * index value declared in this class.
     */
    public static final int styleableGroup34Index49 = 49;

}
