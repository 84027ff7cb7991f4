/*
 * Round-trips a short JSON text through AesStringCrypto with a key and IV given as strings. It
 * checks that the cipher text differs from the input and that the same key and IV restore it. It
 * also checks that a different key returns an empty string rather than throwing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesStringCryptoTest {

    @Test
    public void encryptedTextComesBackOnlyWithItsKey() throws Exception {
        String secret = AesStringCrypto.encrypt("{\"apiUrl\":\"http://127.0.0.1\"}", "field-sales-key", "iv-of-the-app");
        assertNotEquals("{\"apiUrl\":\"http://127.0.0.1\"}", secret);
        assertEquals("{\"apiUrl\":\"http://127.0.0.1\"}", AesStringCrypto.decrypt(secret, "field-sales-key", "iv-of-the-app"));
        assertEquals("", AesStringCrypto.decrypt(secret, "another-key-here", "iv-of-the-app"));
    }
}
