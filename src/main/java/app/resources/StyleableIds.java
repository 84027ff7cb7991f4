/*
 * Holds two kinds of shared values: about two hundred small int constants named styleIndex,
 * written in hex, and fourteen int arrays named attrs. The styleIndex values run only from 0 to
 * 0x2c, so if one is used as a position into an array here it must be below that array's length.
 * Every array lists its values in ascending order, so inserting or removing an entry shifts the
 * position of each later one. Several arrays are related: some fill exactly the gaps in another's
 * run of values, and others share leading values. There is no method or state beyond these fields,
 * and nothing here constrains call order.
 */
package app.resources;

/**
 * Identifiers for application styleables.
 */
public final class StyleableIds {

    /**
     * Each styleIndex initializer is a constant expression, so the compiler copies the number into
     * every class that reads it; changing one value means rebuilding those readers as well, or
     * they keep the old number.
     */
    public static final int styleIndex1 = 0x00000008;

    /**
     * Hex literals here map directly to decimal: 0x11 is 17, and 0x0a through 0x0f are 10 through
     * 15.
     */
    public static final int styleIndex2 = 0x00000011;

    /**
     * Zero is the first position of any array, so this value is valid for every non-empty array
     * below, including the one-entry attrsNinth and attrsTenth.
     */
    public static final int styleIndex3 = 0x00000000;

    public static final int styleIndex4 = 0x00000009;

    public static final int styleIndex5 = 0x00000012;

    public static final int styleIndex6 = 0x00000001;

    /**
     * Repeats the value 1 of styleIndex6; distinct names may share a value, but two such names
     * could not both be case labels in one switch, because Java rejects duplicate case constants.
     */
    public static final int styleIndex7 = 0x00000001;

    public static final int styleIndex8 = 0x0000000a;

    public static final int styleIndex9 = 0x00000013;

    public static final int styleIndex10 = 0x00000002;

    public static final int styleIndex11 = 0x00000002;

    public static final int styleIndex12 = 0x0000000b;

    public static final int styleIndex13 = 0x00000014;

    public static final int styleIndex14 = 0x00000003;

    public static final int styleIndex15 = 0x00000003;

    public static final int styleIndex16 = 0x0000000c;

    public static final int styleIndex17 = 0x00000015;

    public static final int styleIndex18 = 0x00000004;

    public static final int styleIndex19 = 0x00000004;

    public static final int styleIndex20 = 0x0000000d;

    public static final int styleIndex21 = 0x00000016;

    public static final int styleIndex22 = 0x00000005;

    public static final int styleIndex23 = 0x00000005;

    public static final int styleIndex24 = 0x0000000e;

    /**
     * Jumps from 0x16 to 0x18, skipping 0x17 (23) in this stretch, so neighbouring names do not
     * always differ by one.
     */
    public static final int styleIndex25 = 0x00000018;

    public static final int styleIndex26 = 0x00000006;

    public static final int styleIndex27 = 0x00000006;

    public static final int styleIndex28 = 0x0000000f;

    /**
     * 0x1a is 26, again one step past the next expected value, 0x19.
     */
    public static final int styleIndex29 = 0x0000001a;

    public static final int styleIndex30 = 0x00000007;

    public static final int styleIndex31 = 0x00000010;

    public static final int styleIndex32 = 0x0000001b;

    /**
     * The values restart here from 8 and climb again in interleaved runs, so a value's name gives
     * no safe guide to its size.
     */
    public static final int styleIndex33 = 0x00000008;

    public static final int styleIndex34 = 0x00000000;

    public static final int styleIndex35 = 0x00000011;

    public static final int styleIndex36 = 0x0000001c;

    public static final int styleIndex37 = 0x0000000a;

    public static final int styleIndex38 = 0x00000001;

    public static final int styleIndex39 = 0x00000012;

    public static final int styleIndex40 = 0x0000001d;

    public static final int styleIndex41 = 0x0000000b;

    public static final int styleIndex42 = 0x00000002;

    public static final int styleIndex43 = 0x00000013;

    public static final int styleIndex44 = 0x0000001e;

    public static final int styleIndex45 = 0x0000000c;

    public static final int styleIndex46 = 0x00000003;

    public static final int styleIndex47 = 0x00000014;

    public static final int styleIndex48 = 0x0000001f;

    public static final int styleIndex49 = 0x0000000d;

    public static final int styleIndex50 = 0x00000004;

    /**
     * 0x20 is 32; the positions up to 33 fit inside attrsFourth, whose 34 entries are indexed 0 to
     * 33.
     */
    public static final int styleIndex51 = 0x00000020;

    public static final int styleIndex52 = 0x0000000e;

    public static final int styleIndex53 = 0x00000005;

    public static final int styleIndex54 = 0x00000000;

    public static final int styleIndex55 = 0x00000021;

    public static final int styleIndex56 = 0x0000000f;

    public static final int styleIndex57 = 0x00000006;

    public static final int styleIndex58 = 0x00000001;

    public static final int styleIndex59 = 0x00000022;

    public static final int styleIndex60 = 0x00000010;

    public static final int styleIndex61 = 0x00000007;

    /**
     * 0x25 is 37; no constant in this class holds 0x23 or 0x24, so 35 and 36 never appear as
     * values.
     */
    public static final int styleIndex62 = 0x00000025;

    public static final int styleIndex63 = 0x00000011;

    public static final int styleIndex64 = 0x00000008;

    public static final int styleIndex65 = 0x00000000;

    public static final int styleIndex66 = 0x00000026;

    public static final int styleIndex67 = 0x00000012;

    public static final int styleIndex68 = 0x00000009;

    public static final int styleIndex69 = 0x00000001;

    public static final int styleIndex70 = 0x00000027;

    public static final int styleIndex71 = 0x00000013;

    public static final int styleIndex72 = 0x0000000a;

    public static final int styleIndex73 = 0x00000002;

    public static final int styleIndex74 = 0x00000028;

    public static final int styleIndex75 = 0x00000014;

    public static final int styleIndex76 = 0x0000000b;

    public static final int styleIndex77 = 0x00000003;

    public static final int styleIndex78 = 0x00000029;

    public static final int styleIndex79 = 0x00000015;

    public static final int styleIndex80 = 0x0000000c;

    public static final int styleIndex81 = 0x00000004;

    public static final int styleIndex82 = 0x0000002a;

    public static final int styleIndex83 = 0x00000016;

    public static final int styleIndex84 = 0x0000000d;

    public static final int styleIndex85 = 0x00000005;

    public static final int styleIndex86 = 0x0000002b;

    public static final int styleIndex87 = 0x00000017;

    public static final int styleIndex88 = 0x0000000e;

    public static final int styleIndex89 = 0x00000006;

    /**
     * 0x2c is 44, the largest value in the class; attrsEighth, with 45 entries indexed 0 to 44, is
     * the only array long enough to have that position.
     */
    public static final int styleIndex90 = 0x0000002c;

    public static final int styleIndex91 = 0x00000018;

    public static final int styleIndex92 = 0x0000000f;

    public static final int styleIndex93 = 0x00000007;

    /**
     * Drops back to 0x19 (25) right after the maximum, so a later name does not mean a larger
     * value.
     */
    public static final int styleIndex94 = 0x00000019;

    public static final int styleIndex95 = 0x00000010;

    public static final int styleIndex96 = 0x00000008;

    public static final int styleIndex97 = 0x00000000;

    public static final int styleIndex98 = 0x0000001a;

    public static final int styleIndex99 = 0x00000011;

    public static final int styleIndex100 = 0x00000009;

    public static final int styleIndex101 = 0x0000001b;

    /**
     * Zero recurs here and at styleIndex105, 109 and 113, four times within a dozen names, each a
     * separate constant with the same number.
     */
    public static final int styleIndex102 = 0x00000000;

    public static final int styleIndex103 = 0x00000012;

    public static final int styleIndex104 = 0x0000000a;

    public static final int styleIndex105 = 0x00000000;

    public static final int styleIndex106 = 0x00000001;

    public static final int styleIndex107 = 0x00000013;

    public static final int styleIndex108 = 0x0000000b;

    public static final int styleIndex109 = 0x00000000;

    public static final int styleIndex110 = 0x00000002;

    public static final int styleIndex111 = 0x00000014;

    public static final int styleIndex112 = 0x0000000c;

    public static final int styleIndex113 = 0x00000000;

    public static final int styleIndex114 = 0x00000001;

    public static final int styleIndex115 = 0x00000003;

    public static final int styleIndex116 = 0x00000015;

    public static final int styleIndex117 = 0x0000000d;

    public static final int styleIndex118 = 0x00000001;

    public static final int styleIndex119 = 0x00000002;

    public static final int styleIndex120 = 0x00000004;

    public static final int styleIndex121 = 0x00000016;

    public static final int styleIndex122 = 0x0000000e;

    public static final int styleIndex123 = 0x00000002;

    public static final int styleIndex124 = 0x00000003;

    public static final int styleIndex125 = 0x00000005;

    public static final int styleIndex126 = 0x00000017;

    public static final int styleIndex127 = 0x0000000f;

    public static final int styleIndex128 = 0x00000003;

    public static final int styleIndex129 = 0x00000004;

    public static final int styleIndex130 = 0x00000006;

    public static final int styleIndex131 = 0x00000018;

    /**
     * 0x15 is 21 and breaks the one-step climb of its neighbours, which sit at 3, 4 and 5 around
     * it.
     */
    public static final int styleIndex132 = 0x00000015;

    public static final int styleIndex133 = 0x00000004;

    public static final int styleIndex134 = 0x00000005;

    public static final int styleIndex135 = 0x00000007;

    public static final int styleIndex136 = 0x00000019;

    public static final int styleIndex137 = 0x00000005;

    public static final int styleIndex138 = 0x00000006;

    public static final int styleIndex139 = 0x0000001a;

    public static final int styleIndex140 = 0x00000000;

    public static final int styleIndex141 = 0x00000006;

    public static final int styleIndex142 = 0x00000007;

    public static final int styleIndex143 = 0x00000000;

    public static final int styleIndex144 = 0x0000001b;

    public static final int styleIndex145 = 0x00000001;

    public static final int styleIndex146 = 0x00000007;

    public static final int styleIndex147 = 0x00000008;

    public static final int styleIndex148 = 0x00000001;

    public static final int styleIndex149 = 0x0000001c;

    public static final int styleIndex150 = 0x00000002;

    public static final int styleIndex151 = 0x00000008;

    public static final int styleIndex152 = 0x00000009;

    public static final int styleIndex153 = 0x00000002;

    public static final int styleIndex154 = 0x0000001d;

    public static final int styleIndex155 = 0x00000003;

    public static final int styleIndex156 = 0x00000009;

    public static final int styleIndex157 = 0x0000000a;

    public static final int styleIndex158 = 0x00000003;

    public static final int styleIndex159 = 0x0000001e;

    public static final int styleIndex160 = 0x00000004;

    public static final int styleIndex161 = 0x0000000a;

    public static final int styleIndex162 = 0x0000000b;

    public static final int styleIndex163 = 0x00000004;

    public static final int styleIndex164 = 0x0000001f;

    public static final int styleIndex165 = 0x00000005;

    public static final int styleIndex166 = 0x0000000b;

    public static final int styleIndex167 = 0x0000000c;

    public static final int styleIndex168 = 0x00000005;

    public static final int styleIndex169 = 0x00000020;

    public static final int styleIndex170 = 0x00000006;

    public static final int styleIndex171 = 0x0000000c;

    /**
     * 9 sits between 5 and 0x21 here, so values alternate between several independent counting
     * sequences.
     */
    public static final int styleIndex172 = 0x00000009;

    public static final int styleIndex173 = 0x00000021;

    public static final int styleIndex174 = 0x00000007;

    public static final int styleIndex175 = 0x0000000d;

    public static final int styleIndex176 = 0x0000000a;

    public static final int styleIndex177 = 0x00000008;

    public static final int styleIndex178 = 0x0000000e;

    public static final int styleIndex179 = 0x0000000b;

    public static final int styleIndex180 = 0x00000000;

    public static final int styleIndex181 = 0x00000009;

    public static final int styleIndex182 = 0x0000000f;

    /**
     * The sum 0 + 0xf is folded at compile time to 15, the same as writing 0x0000000f, and it
     * remains a constant expression, so the inlining described above still applies.
     */
    public static final int styleIndex183 = 0x00000000 + 0xf;

    public static final int styleIndex184 = 0x00000001;

    public static final int styleIndex185 = 0x0000000a;

    public static final int styleIndex186 = 0x00000010;

    public static final int styleIndex187 = 0x00000002;

    public static final int styleIndex188 = 0x0000000b;

    public static final int styleIndex189 = 0x00000000;

    public static final int styleIndex190 = 0x00000011;

    public static final int styleIndex191 = 0x00000003;

    public static final int styleIndex192 = 0x0000000c;

    public static final int styleIndex193 = 0x00000001;

    public static final int styleIndex194 = 0x00000012;

    public static final int styleIndex195 = 0x00000004;

    public static final int styleIndex196 = 0x0000000d;

    public static final int styleIndex197 = 0x00000002;

    public static final int styleIndex198 = 0x00000013;

    public static final int styleIndex199 = 0x00000005;

    public static final int styleIndex200 = 0x0000000e;

    public static final int styleIndex201 = 0x00000003;

    public static final int styleIndex202 = 0x00000014;

    public static final int styleIndex203 = 0x00000006;

    public static final int styleIndex204 = 0x0000000f;

    public static final int styleIndex205 = 0x00000004;

    public static final int styleIndex206 = 0x00000015;

    public static final int styleIndex207 = 0x00000007;

    public static final int styleIndex208 = 0x00000010;

    public static final int styleIndex209 = 0x00000005;

    /**
     * Unlike the ints, a static final array is not a constant expression: only the reference is
     * fixed, and every reader reaches this same array object at run time; this one has 8 entries,
     * positions 0 to 7.
     */
    public static final int[] attrsFirst = { 16843122, 16843124, 16843126, 16843362, 16843363, 16843395, 16843436, 16843437 };

    /**
     * 25 entries, positions 0 to 24; after the first five, the values rise in one run with gaps at
     * 950–955, 964 and 969.
     */
    public static final int[] attrsSecond = { 16842965, 16842966, 16842967, 16842968, 16842969, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968965, 2130968966, 2130968967, 2130968968, 2130968970, 2130968971 };

    /**
     * Its 7 values are exactly the run gaps at 950 to 955 and 964 in attrsSecond, so no value
     * appears in both arrays.
     */
    public static final int[] attrsThird = { 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968964 };

    /**
     * 34 entries, positions 0 to 33; 0x21, held by styleIndex55 and styleIndex173, is its last
     * valid position.
     */
    public static final int[] attrsFourth = { 16842996, 16842997, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968914, 2130968915, 2130968916, 2130968917, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968934, 2130968935 };

    /**
     * 21 entries, positions 0 to 20, in one run from 2130969541 to 2130969563 that skips 549 and
     * 560.
     */
    public static final int[] attrsFifth = { 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969561, 2130969562, 2130969563 };

    /**
     * Its two values, 2130969549 and 2130969560, are exactly the two gaps in attrsFifth's run, so
     * the two arrays never overlap.
     */
    public static final int[] attrsSixth = { 2130969549, 2130969560 };

    /**
     * 22 entries, positions 0 to 21; its first seven values, 16842901 to 16842907, are also the
     * first seven of attrsEighth.
     */
    public static final int[] attrsSeventh = { 16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 16844165, 2130969135, 2130969143, 2130969773, 2130969806, 2130969887 };

    /**
     * 45 entries, positions 0 to 44; it shares those first seven values with attrsSeventh, as well
     * as its last value, 2130969887.
     */
    public static final int[] attrsEighth = { 16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16842927, 16843039, 16843040, 16843071, 16843072, 16843089, 16843090, 16843091, 16843092, 16843093, 16843094, 16843095, 16843096, 16843097, 16843098, 16843099, 16843101, 16843103, 16843104, 16843105, 16843106, 16843107, 16843108, 16843117, 16843118, 16843119, 16843120, 16843121, 16843287, 16843288, 16843660, 16843666, 16843667, 16843692, 16843869, 16843958, 16843959, 2130969887 };

    /**
     * A single entry, so position 0 is the only valid index; any nonzero styleIndex used on it
     * would be out of bounds.
     */
    public static final int[] attrsNinth = { 16842804 };

    /**
     * Also a single entry, with only position 0 valid.
     */
    public static final int[] attrsTenth = { 2130969900 };

    /**
     * 16 entries, positions 0 to 15, spread over 2130969845 to 2130969866 with six gaps.
     */
    public static final int[] attrsEleventh = { 2130969845, 2130969847, 2130969848, 2130969849, 2130969851, 2130969852, 2130969854, 2130969855, 2130969856, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969866 };

    /**
     * Its six values are exactly the six gaps left in attrsEleventh's range, so the two arrays
     * never share a value.
     */
    public static final int[] attrsTwelfth = { 2130969846, 2130969850, 2130969853, 2130969857, 2130969864, 2130969865 };

    /**
     * 31 entries, positions 0 to 30 (0x1e); it ends with three values above the large jump,
     * 2130969487, 2130969488 and 2130969814.
     */
    public static final int[] attrsThirteenth = { 16842752, 16842851, 16842879, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842970, 16842972, 16842976, 16843033, 16843071, 16843072, 16843285, 16843432, 16843433, 16843434, 16843685, 16843696, 16843697, 16843698, 16843699, 16843700, 16843840, 16843883, 16843884, 2130969487, 2130969488, 2130969814 };

    /**
     * 13 entries, positions 0 to 12; 11 of its values also appear in attrsSecond, while 2130968969
     * and 2130968972 appear in neither attrsSecond nor attrsThird.
     */
    public static final int[] attrsFourteenth = { 2130968944, 2130968949, 2130968956, 2130968960, 2130968961, 2130968962, 2130968965, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972 };

}
