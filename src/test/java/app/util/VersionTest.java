/*
 * Checks Version's ordering, equality and parsing in plain JUnit, with no Robolectric runner.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    // Server discovery keeps the highest serviceVersion: parts compare as numbers, not as text.
    @Test
    public void partsCompareAsNumbers() {
        // As text, "9.10" would sort above "11.3"; as numbers, 11 > 9 decides.
        assertTrue(new Version("11.3").compareTo(new Version("9.10")) > 0);
        assertTrue(new Version("11.10").compareTo(new Version("11.9")) > 0);
        // The first two parts are equal, so the extra part 1 against a missing part decides.
        assertTrue(new Version("2.0.1").compareTo(new Version("2.0")) > 0);
    }

    @Test
    public void missingPartsCountAsZero() {
        // Missing parts count as zero, so equals and hashCode must agree for "1" and "1.0.0".
        assertEquals(new Version("1"), new Version("1.0.0"));
        assertEquals(new Version("1").hashCode(), new Version("1.0.0").hashCode());
        assertEquals(0, new Version("11.3").compareTo(new Version("11.3.0")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedVersionIsRejected() {
        // A part that is not a number throws.
        new Version("11.3-beta");
    }
}
