/*
 * Orders String arrays by their first element parsed as a long, largest first; a non-numeric first
 * element throws NumberFormatException, and a non-array argument throws ClassCastException.
 */
package app.util;

import java.util.Comparator;

public class ReverseLongArrayComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) { // sorts by the first element's long value, descending
            String[] leftId = (String[]) lhs;
            String[] rightId = (String[]) rhs;

            double left = Long.parseLong(leftId[0]);
            double right = Long.parseLong(rightId[0]);
            if (left == right) {
                return 0;
            } else if (left > right) {
                return -1;
            } else {
                return 1;
            }
        }
    }
