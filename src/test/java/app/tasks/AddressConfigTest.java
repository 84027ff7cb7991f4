/*
 * Fetches the address config from a BackendServer started from the seed file, then decrypts the
 * body and parses it. The reply is a Hashtable keyed by AppConstants keys, holding the status code
 * and the response text.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;

import app.util.AesStringCrypto;
import app.util.AppConstants;
import app.util.AppUtils;

import com.mivavan.field_sales.httpmodel.AddressURLVersion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Hashtable;

import stubs.backend.BackendServer;

/**
 * The address config as AppVersionCheckTask reads it (AppUtils.getRequest, then
 * AesStringCrypto.decryptSafely and AppUtils.parseAddressVersion), served by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressConfigTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A fresh server per test, and its baseUrl is what the parsed config must name.
        server = new BackendServer(new File("stubs/backend/seed.json")).start(0);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void encryptedConfigNamesTheStandInAsServer() {
        // The request goes straight to the config path, not through any stored serverUrl.
        Hashtable<String, Object> reply = AppUtils.getRequest(server.baseUrl() + BackendServer.CONFIG_PATH);
        assertEquals(200, reply.get(AppConstants.statusCodeKey));

        // decryptSafely turns the encrypted body into the text that parseAddressVersion reads.
        AddressURLVersion address = AppUtils.parseAddressVersion(
                AesStringCrypto.decryptSafely((String) reply.get(AppConstants.responseStringKey)));

        assertEquals("11.3", address.getAddressURLVersion());
        // The API address is the server's base URL with a trailing slash.
        assertEquals(server.baseUrl() + "/", address.getApiUrl());
    }
}
