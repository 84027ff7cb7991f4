/*
 * Tests of the backend stand-in's rules (stubs/backend), over HTTP on loopback: sign-in and
 * token, downloads since lastSyncDateTime in pages, uploads coming back in later downloads.
 */
package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class BackendServerTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = new BackendServer(new File("stubs/backend/seed.json")).start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void wrongMpinIsRefusedWithAMessageAndNoToken() throws IOException {
        JsonNode reply = call("POST", "/Account/MPinSignIn", null,
                "{\"requestJSON\":{\"MobileNo\":\"9800000001\",\"MPin\":\"0000\"}}");

        assertEquals(1, reply.get("statusCode").asInt());
        assertEquals("Invalid mobile number or MPIN", reply.get("errorList").get(0).asText());
        assertTrue(reply.get("responseJSON").isNull());
    }

    @Test
    public void callsWithoutTheIssuedTokenGet401() throws IOException {
        assertEquals(401, status("GET", "/Retailers/GetRetailers?lastSyncDateTime=", "not-a-token"));
        assertEquals(200, status("GET", "/Retailers/GetRetailers?lastSyncDateTime=", signIn()));
    }

    @Test
    public void downloadIsPagedAndLimitedToRowsChangedSinceLastSync() throws Exception {
        Thread.sleep(1100); // the seed rows' second is then over before the sync below
        String token = signIn();
        JsonNode page1 = call("GET", "/Retailers/GetRetailers?backEndUserId=7&lastSyncDateTime=&pageNo=1&pageSize=2", token, null);
        JsonNode page2 = call("GET", "/Retailers/GetRetailers?backEndUserId=7&lastSyncDateTime=&pageNo=2&pageSize=2", token, null);
        assertEquals(2, page1.get("responseJSON").size());
        assertEquals(1, page2.get("responseJSON").size());
        assertEquals(103, page2.get("responseJSON").get(0).get("retailerId").asInt());

        // Nothing changed since the server time the last page carried, until a retailer is sent.
        String lastSync = page2.get("serverDateTime").asText();
        assertEquals(0, retailersSince(token, lastSync).size());
        call("PUT", "/retailers/addupdateretailer", token,
                "{\"requestJSON\":{\"retailerId\":102,\"name\":\"Gupta Provisions & Sons\"}}");
        JsonNode changed = retailersSince(token, lastSync);
        assertEquals(1, changed.size());
        assertEquals("Gupta Provisions & Sons", changed.get(0).get("name").asText());
        assertEquals("9822222222", changed.get(0).get("contact").asText());
    }

    @Test
    public void uploadedOrderGetsAServerIdAndComesBackInOrderHistory() throws IOException {
        String token = signIn();
        JsonNode reply = call("POST", "/order/placeorder", token,
                "{\"requestJSON\":[{\"orderNo\":9,\"retailerId\":101,\"totalAmount\":330.0}]}");
        JsonNode saved = reply.get("responseJSON").get(0);
        assertTrue(saved.get("status").asBoolean());
        long id = saved.get("id").asLong();
        assertTrue(id > 0);

        JsonNode history = call("GET", "/Order/OrderHistory?backEndUserId=7&lastSyncDateTime=&pageNo=1&pageSize=50", token, null);
        JsonNode order = history.get("responseJSON").get(0);
        assertEquals(id, order.get("id").asLong());
        assertEquals(9, order.get("orderNo").asInt());

        call("PUT", "/Order/UpdateStatus", token, "{\"requestJSON\":{\"orderId\":" + id + ",\"statusId\":3}}");
        JsonNode detail = call("GET", "/Stockists/GetOrderStatusDetail?id=" + id + "&isMelveroOrder=false", token, null);
        assertEquals(3, detail.get("responseJSON").get("orderStatus").asInt());
    }

    @Test
    public void changedMpinReplacesTheOldOne() throws IOException {
        String token = signIn();
        JsonNode wrongOld = call("PUT", "/Account/ChangeMPin", token, "{\"requestJSON\":{\"OldMPin\":\"1111\",\"NewMPin\":\"5678\"}}");
        assertEquals(1, wrongOld.get("statusCode").asInt());
        call("PUT", "/Account/ChangeMPin", token, "{\"requestJSON\":{\"OldMPin\":\"1234\",\"NewMPin\":\"5678\"}}");

        JsonNode old = call("POST", "/Account/MPinSignIn", null, "{\"requestJSON\":{\"MobileNo\":\"9800000001\",\"MPin\":\"1234\"}}");
        JsonNode fresh = call("POST", "/Account/MPinSignIn", null, "{\"requestJSON\":{\"MobileNo\":\"9800000001\",\"MPin\":\"5678\"}}");
        assertEquals(1, old.get("statusCode").asInt());
        assertEquals(0, fresh.get("statusCode").asInt());
    }

    // ---------------------------------------------------------------- helpers

    private JsonNode retailersSince(String token, String lastSync) throws IOException {
        return call("GET", "/Retailers/GetRetailers?backEndUserId=7&pageNo=1&pageSize=10&lastSyncDateTime="
                + URLEncoder.encode(lastSync, StandardCharsets.UTF_8), token, null).get("responseJSON");
    }

    private String signIn() throws IOException {
        JsonNode reply = call("POST", "/Account/MPinSignIn", null,
                "{\"requestJSON\":{\"MobileNo\":\"9800000001\",\"MPin\":\"1234\"}}");
        assertEquals(0, reply.get("statusCode").asInt());
        assertFalse(reply.get("responseJSON").get("token").asText().isEmpty());
        return reply.get("responseJSON").get("token").asText();
    }

    private int status(String method, String path, String token) throws IOException {
        return open(method, path, token, null).getResponseCode();
    }

    private JsonNode call(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = open(method, path, token, body);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JSON.readTree(in);
        }
    }

    private HttpURLConnection open(String method, String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Basic " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }
}
