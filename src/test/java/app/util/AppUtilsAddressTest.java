/*
 * Feeds AppUtils.parseAddressVersion an inline XML with two AppId groups and checks which
 * addresses and versions it returns. It then checks that a file whose only version cannot be read
 * gives null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivavan.field_sales.httpmodel.AddressURLVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsAddressTest {

    /**
     * The "other" group holds the highest version, 99.0, so results without it show that only the
     * cfs group is read. Within cfs, the versions 11.3, 11.10 and 9.9 order differently as text
     * and as numbers.
     */
    private static final String XML = "<Apps>"
            + "<AppId value=\"other\"><Address serviceVersion=\"99.0\" apiUrl=\"http://127.0.0.1:9/x\"/></AppId>"
            + "<AppId value=\"cfs\">"
            + "<Address serviceVersion=\"11.3\" apiUrl=\"http://127.0.0.1:8080/api\" imageUrl=\"http://127.0.0.1:8080/img\" addressXmlReloadTime=\"60\"/>"
            + "<Address serviceVersion=\"11.10\" apiUrl=\"http://127.0.0.1:8081/api\"/>"
            + "<Address serviceVersion=\"9.9\" apiUrl=\"http://127.0.0.1:8082/api\"/>"
            + "</AppId></Apps>";

    // Server discovery: only AppId "cfs" counts, the URLs come from serviceVersion 11.3, the
    // highest version is compared as numbers (11.10 > 11.3 > 9.9), the latest is the last listed.
    @Test
    public void readsTheCfsAddressesOfTheServerFile() {
        AddressURLVersion address = AppUtils.parseAddressVersion(XML);
        assertEquals("http://127.0.0.1:8080/api", address.getApiUrl());
        assertEquals("http://127.0.0.1:8080/img", address.getImageUrl());
        // 11.10 beats 11.3 only when parts are compared as numbers, since 10 > 3.
        assertEquals("11.10", address.getLatestActualRealURLVersion());
        // The latest URL version is the last Address listed, 9.9, not the highest.
        assertEquals("9.9", address.getLatestURLVersion());
    }

    @Test
    public void unreadableFileGivesNoAddress() {
        // serviceVersion "x.y" cannot be parsed, so no address comes back at all.
        assertNull(AppUtils.parseAddressVersion("<Apps><AppId value=\"cfs\"><Address serviceVersion=\"x.y\"/></AppId></Apps>"));
    }
}
