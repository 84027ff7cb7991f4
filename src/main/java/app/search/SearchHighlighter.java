/*
 * Provides the longest-common-subsequence helper used for fuzzy filtering, and a highlighter that
 * colours the characters of a text that take part in that subsequence.
 */
package app.search;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SearchHighlighter {
    public static SpannableStringBuilder highlightMatches(String text, String pattern, int color) {
        String lcs = longestCommonSubsequence(text.toLowerCase(), pattern.toLowerCase());
        String textLowerCase = text.toLowerCase();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(text);

        // Walks the text once and colours each character that equals the next unmatched
        // subsequence character, taking the earliest match: for text "abcab" and subsequence "ab",
        // positions 0 and 1 are coloured.
        for (int i = 0; i < textLowerCase.length() && lcs.length() > 0; i++) {
            if (textLowerCase.charAt(i) == lcs.charAt(0)) {
                spanBuilder.setSpan(
                        new ForegroundColorSpan(color),
                        i,
                        i + 1,
                        0);
                lcs = lcs.substring(1);
            }
        }
        return spanBuilder;
    }

    public static String longestCommonSubsequence(String s1, String s2) {
        // distance[i][j] holds the subsequence length for the first i characters of s1 and the
        // first j of s2; row 0 and column 0 stay zero.
        int[][] distance = new int[s1.length() + 1][s2.length() + 1];
        for (int i = 0; i < s1.length(); i++) {
            for (int j = 0; j < s2.length(); j++) {
                if (s1.charAt(i) == s2.charAt(j)) {
                    distance[i + 1][j + 1] = distance[i][j] + 1;
                } else {
                    distance[i + 1][j + 1] = Math.max(distance[i + 1][j], distance[i][j + 1]);
                }
            }
        }

        StringBuffer lcs = new StringBuffer();
        // Backtracks from the last cell, dropping a character of s1 first and then one of s2 while
        // the length stays the same. A shared character is appended only when both neighbours hold
        // a smaller value, so the string is built backwards and reversed, and an empty input gives
        // "".
        for (int i = s1.length(), j = s2.length(); i != 0 && j != 0; ) {
            if (distance[i][j] == distance[i - 1][j]) {
                i--;
            } else if (distance[i][j] == distance[i][j - 1]) {
                j--;
            } else {
                lcs.append(s1.charAt(i - 1));
                i--;
                j--;
            }
        }

        return lcs.reverse().toString();
    }
}
