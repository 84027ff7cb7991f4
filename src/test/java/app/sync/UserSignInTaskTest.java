/*
 * Starts a BackendServer from the seed file before each test and stores its address as serverUrl,
 * so UserSignInTask's requests reach it. One test signs in with the seeded number and MPIN and
 * reads the parsed response. The other sends a wrong MPIN and reads the outcome the task leaves in
 * its params.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;

/**
 * The app's MPIN sign-in request (UserSignInTask through AppUtils and the OkHttp clients) against
 * the backend stand-in started here on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSignInTaskTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // start(0) is given no fixed port, and baseUrl then reports the address actually in use.
        server = new BackendServer(new File("stubs/backend/seed.json")).start(0);
        // Saved before any task is built, since the task's requests go to this stored address.
        AppPreferences.getInstance().saveString("serverUrl", server.baseUrl());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void seededNumberAndMpinSignInAndGetAToken() {
        AtomicInteger code = new AtomicInteger();
        UserSignInTask task = new UserSignInTask("9800000001", "1234", (status, body, error) -> code.set(status));

        // submit has finished by the time it returns, since the assertions read its results right
        // after.
        task.submit();

        assertEquals(200, code.get());
        assertTrue(task.success);
        // The backend user id 7 and a non-empty token come back for the seeded number and MPIN.
        assertEquals(Integer.valueOf(7), task.signInResponse.getResponseJSON().getBackEndUserId());
        assertFalse(task.signInResponse.getResponseJSON().getToken().isEmpty());
    }

    @Test
    public void wrongMpinIsRefusedWithTheServersMessage() {
        // A null callback is accepted, and the outcome is read from the task's params instead.
        UserSignInTask task = new UserSignInTask("9800000001", "4321", null);

        task.submit();

        assertFalse(task.success);
        assertEquals(false, task.params.get("keyStatus"));
        assertEquals("Invalid mobile number or MPIN", task.params.get("techMsgKey"));
    }
}
