/*
 * Wraps a checked dotted version string and orders versions as numbers, part by part, with the
 * shorter one padded with zero parts. Equality is defined as compareTo returning 0, and hashCode
 * follows that same rule.
 */
package app.util;

/*
 * A dotted version number such as "11.3" or "2.0.1", compared part by part as numbers
 * ("11.3" > "9.10", "1.0" equals "1").
 */
public class Version implements Comparable<Version> {

    private final String version;

    public Version(String version) {
        if (version == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        // Only digits joined by single dots pass: there is no sign, no empty part and no leading
        // or trailing dot, so split yields only digit strings.
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format: " + version);
        }
        this.version = version;
    }

    public final String get() {
        return this.version;
    }

    @Override
    public int compareTo(Version that) {
        // A null argument sorts below any version.
        if (that == null) {
            return 1;
        }
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            // A missing part counts as 0, so "1" against "1.0.2" first differs at index 2 (0 < 2)
            // and gives -1. Leading zeros vanish when parsed, so "1.01" equals "1.1".
            long thisPart = i < thisParts.length ? Long.parseLong(thisParts[i]) : 0;
            long thatPart = i < thatParts.length ? Long.parseLong(thatParts[i]) : 0;
            if (thisPart < thatPart) {
                return -1;
            }
            if (thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || this.getClass() != that.getClass()) {
            return false;
        }
        return this.compareTo((Version) that) == 0;
    }

    @Override
    public int hashCode() {
        // equal versions ("1.0" and "1") must hash alike: trailing zero parts are dropped
        String[] parts = this.version.split("\\.");
        int last = parts.length - 1;
        // The loop stops at index 0, so "0.0" still hashes its first part (31 * 1 + 0 = 31). Both
        // "1.0" and "1" give 31 * 1 + 1 = 32.
        while (last > 0 && Long.parseLong(parts[last]) == 0) {
            last--;
        }
        int hash = 1;
        for (int i = 0; i <= last; i++) {
            hash = 31 * hash + Long.hashCode(Long.parseLong(parts[i]));
        }
        return hash;
    }

    @Override
    public String toString() {
        return this.version;
    }
}
