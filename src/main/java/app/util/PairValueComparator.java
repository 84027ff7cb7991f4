package app.util;

import android.util.Pair;

import java.util.Comparator;

/*
 * Comparator that orders Pairs by descending numeric second value.
 * The second element of each Pair is a numeric string.
 */
public class PairValueComparator implements Comparator {
	public int compare(Object firstObject, Object secondObject) {
		// Cast to the expected types and parse the second values as doubles
		Pair<String, String> firstPair = (Pair<String, String>) firstObject;
		Pair<String, String> secondPair = (Pair<String, String>) secondObject;

		// Throws NumberFormatException on non-numeric values.
		double firstValue = Double.parseDouble(firstPair.second);
		double secondValue = Double.parseDouble(secondPair.second);

		// Equal values return 0; e.g. "3" and "3.0" tie.
		if (firstValue == secondValue) {
			return 0;
		}

		if (firstValue > secondValue) {
			// Higher value first
			return -1;
		}

		return 1;
	}
}
