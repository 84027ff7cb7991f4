package app.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    /**
     * The default is captured when the test object is created, so restore() undoes the zone change
     * for the other tests in the same JVM.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    // Day queries (orders, attendance, dashboard) take the local day and compare in UTC: the day
    // runs from local 00:00:00 to 23:59:59, written in UTC.
    @Test
    public void localDayBoundsAreWrittenInUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Kolkata is UTC+5:30, so local 2024-03-07 00:00:00 is 2024-03-06 18:30:00 UTC.
        assertEquals("2024-03-06 18:30:00", DateTimeUtils.formatStartOfDay("2024-03-07"));
        assertEquals("2024-03-07 18:29:59", DateTimeUtils.endOfDayDate("2024-03-07"));
    }

    @Test
    public void dayWithAnotherFormatGivesNoBound() {
        assertEquals(null, DateTimeUtils.formatStartOfDay("07/03/2024"));
    }
}
