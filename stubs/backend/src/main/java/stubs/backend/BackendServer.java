/*
 * Stand-in for the field-sales backend (not the real server), for runs and tests on this machine.
 * Listens on loopback, holds its data in memory (DataStore, seeded from stubs/backend/seed.json)
 * and answers only the paths the app calls, in the app's envelope:
 *   in:  {"requestJSON": ...}      out: {statusCode, errorList, serverDateTime, responseJSON}
 * - /Account/MPinSignIn checks the mobile number and MPIN and hands out a token; every other API
 *   call must carry it ("Authorization: Basic <token>") or gets 401.
 * - download paths return the rows of their kind changed since lastSyncDateTime, paged by
 *   pageNo/pageSize; upload paths store what they are sent (with server ids) and echo it back.
 * - GET /android-address.txt is the address config, encrypted with the app's own AesStringCrypto.
 * Start alone: stubs/backend/run.sh [port] (default 8085; the object store gets port + 1).
 */
package stubs.backend;

import app.util.AesStringCrypto;
import app.util.AppFlags;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 8085;
    public static final String CONFIG_PATH = "/android-address.txt";

    /*
     * path | mode | kind | (list/one: query filters param=field; upload: id field;
     *                       patch: request key=row key) | (patch: request field>row field;
 *                       upload: the flag its reply marks accepted, default status, or
 *                       field=number, the value a new row starts with)
     * Modes: list = GET rows changed since lastSyncDateTime (paged when pageNo is sent);
     * postlist = the same, asked by POST {requestJSON:{LastSyncDateTime}}; one = a single row
     * (the last one matching); combine = an object of lists (field=kind), each paged as in list;
     * upload = store the sent row(s); patch = copy sent fields onto stored rows (=value>field
     * sets a fixed JSON value); echo = answer with what was sent. An expense report's upload also
     * files the expenses it names (expenseIds) under it, as expenseIdStatus tells the app.
     * command = upload, its reply also carrying "Status" 0. statusdetail = one, with the name
     * of the row's orderStatus (from orderStatuses) as "status".
     */
    static final String[] PATHS = {
            "/Account/MPinSignIn|signin",
            "/account/IMEIVerificationLink|echo",
            "/Account/ChangeMPin|changempin",
            "/device/getapkurl|one|apkUrls",
            "/device/submitcommanddata|command|commandData|id",
            "/BackEndUser/UpdateLastSync|echo",
            "/setting/getsettings|one|settings",
            "/Route/GetUserRoute|combine|assignments=routeAssignments,routes=routes,deletedRoutes=deletedRoutes",
            "/Territory/GetTerritories|list|territories",
            "/Stockists/GetStockists|list|stockists",
            "/Retailers/GetRetailers|list|retailers",
            "/Retailers/GetRetailerCustomFields|list|retailerCustomFields",
            "/Retailers/GetRetailerCustomFieldValues|list|retailerFieldValues",
            "/Retailers/RetailerCombineAPI|combine|retailerRating=retailerRatings,retailerType=retailerTypes,retailerCategory=retailerCategories",
            "/RetailerRating/GetRetailerRatings|postlist|retailerRatings",
            "/retailertype/GetRetailerTypes|postlist|retailerTypes",
            "/RetailerCategory/GetRetailerCategories|postlist|retailerCategories",
            "/ProductCategory/GetProductCategories|list|productCategories",
            "/Product/GetProducts|list|products",
            "/ProductDetails/GetFocusProductDetails|list|productDetails",
            "/OrderStatus/GetOrderStatus|list|orderStatuses",
            "/NoOrderType/GetNoOrderTypes|list|noOrderTypes",
            "/Attendance/AttendanceHistory|list|attendance",
            "/Scheme/GetSchemes|list|schemes",
            "/Order/OrderHistory|list|orders",
            "/NoOrder/NoOrderHistory|list|noOrders",
            "/MTRetailer/GetMTRetailers|list|mtRetailers",
            "/Leave/LeaveList|list|leaves",
            "/Leave/LeaveTypeList|list|leaveTypes",
            "/Visit/VisitHistory|list|visits",
            "/JointVisit/JointVisitHistory|list|jointVisits|jointVisitId=jointVisitId",
            "/JointVisit/DescendantUserList|list|users",
            "/Manufacturer/GetManufacturer|one|manufacturer",
            "/AuthorizeDistributor/GetDistributors|list|distributors",
            "/stocks/getstocks|list|stocks",
            "/Complain/DorraRo|list|complaints",
            "/ComplaintType/GetComplaintTypes|list|complaintTypes",
            "/retaileroutstanding/getretaileroutstandings|list|retailerOutstandings",
            "/outstandingcollection/GetRetailerOutstandingCollections|list|outstandingCollections",
            "/Forms/GetForms|list|forms",
            "/Forms/FormsResponseHistory|list|formFeedbacks",
            "/ExpenseCategory/GetExpenseCategories|list|expenseCategories",
            "/ExpensePolicy/GetExpensePolicies|one|expensePolicy",
            "/Expense/GetExpenses|list|expenses",
            "/expense/getExpenseById|one|expenses|expenseId=expenseId",
            "/expenseReport/getExpenseReport|list|expenseReports",
            "/expenseReport/getExpenseReportById|one|expenseReports|expenseReportId=expenseReportId",
            "/Target/GetTargets|list|targets",
            "/OrderFulfillment/OrderFulFillmentHistory|list|fulfillments",
            "/InvoiceDatas/MelveroInvoiceListing|list|melveroInvoices",
            "/Notification/GetNotifications|list|notifications",
            "/Stockists/ShowStock|one|melveroProductStocks|melveroId=melveroId,productId=productId",
            "/Stockists/GetOrderStatusDetail|statusdetail|orders|id=id",
            "/MobileAppData/GetAppData|one|mobileData",
            "/order/placeorder|upload|orders|id",
            "/NoOrder/PlaceNoOrder|upload|noOrders|id",
            "/Order/UpdateStatus|patch|orders|orderId=id|statusId>orderStatus,remarks>remarks",
            "/Order/UpdateOrder|patch|orders|orderId=id|billDate>billDate,invoiceValue>invoiceValue",
            "/OrderFulfillment/OrderFulfillment|upload|fulfillments|id",
            "/OrderFulfillment/UpdateOrderFulFillment|patch|orders|orderId=id|orderStatusId>orderStatus",
            "/retailers/addupdateretailer|upload|retailers|retailerId",
            "/Retailers/AddUpdateRetailerFields|upload|retailerFieldValues|id",
            "/Retailers/UpdateRetailerLatLong|patch|retailers|retailerId=retailerId|latitude>latitude,longitude>longitude",
            "/Stockists/AddUpdateMelvero|upload|stockists|melveroId",
            "/stockists/updateproductstock|upload|melveroProductStocks|id",
            "/stocks/AddRetailerStock|upload|retailerStocks|id",
            "/stocks/AddMelveroStock|upload|melveroStocks|id",
            "/invoiceDatas/AddInvoice|upload|invoices|id",
            "/invoiceDatas/AddMelveroInvoice|upload|melveroInvoices|id",
            "/PaymentCollection/Addpaymentcollection|upload|payments|id",
            "/PaymentCollection/AddStockistpaymentcollection|upload|melveroPayments|id",
            "/outstandingcollection/addoutstandingcollection|upload|outstandingCollections|id",
            "/Location/AddLocationActivity|upload|locations|id",
            "/Visit/AddVisit|upload|visits|id",
            "/JointVisit/AddJointVisit|upload|jointVisits|jointVisitId",
            "/JointVisit/UpdateJointVisit|upload|jointVisits|jointVisitId",
            "/JointVisit/SendRequest|upload|jointVisitRequests|id|isSuccess",
            "/JointVisit/AcceptRejectRequest|upload|jointVisitRequests|id|isSuccess",
            "/Leave/AddLeave|upload|leaves|id",
            "/Leave/CancelLeave|patch|leaves|id=id|=3>status,=\"Cancelled\">statusName",
            "/complain/submitcomplain|upload|complaints|id|status=1",
            "/Complain/UpdateComplainStatus|patch|complaints|id=id|status>status,remarks>remarks,statusDateTime>statusDateTime",
            "/marketcapture/AddMarketCapture|upload|marketCaptures|id",
            "/SelfProductCapture/AddSelfProductCapture|upload|selfProductCaptures|id",
            "/Forms/AddUpdateFormsFeedback|upload|formFeedbacks|id",
            "/Forms/submitsurveyfeedBack|upload|surveyFeedbacks|id",
            "/Attendance/AddAttendance|upload|attendance|id",
            "/expense/addUpdateExpense|upload|expenses|expenseId",
            "/expense/updateExpenseStatus|patch|expenses|expenseId=expenseId|status>status",
            "/expenseReport/addUpdateExpenseReport|upload|expenseReports|expenseReportId",
            "/expenseReport/updateExpenseReportStatus|patch|expenseReports|expenseReportId=expenseReportId|status>status",
            "/MobileAppData/AddAppData|upload|mobileData|id",
            "/MobileAppData/UpdateAppData|upload|mobileData|id",
    };

    /** Paths the app sends before it holds a token. */
    static final Set<String> OPEN = Set.of("/account/mpinsignin", "/account/imeiverificationlink");

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, String[]> routes = new HashMap<>();
    private final DataStore store = new DataStore();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final ObjectNode user;
    private final JsonNode config;
    private final File objectFiles;
    private HttpServer http;
    private ObjectStore objects;

    public BackendServer(File seedFile) throws IOException {
        JsonNode seed = JSON.readTree(seedFile);
        user = (ObjectNode) seed.get("user");
        config = seed.get("config");
        objectFiles = new File(seedFile.getAbsoluteFile().getParentFile(), "objects");
        store.seed(seed.get("rows"), System.currentTimeMillis());
        for (String line : PATHS) {
            String[] cells = line.split("\\|", -1);
            routes.put(cells[0].toLowerCase(Locale.ROOT), cells);
        }
    }

    /**
     * Starts the API on 127.0.0.1:port (0 = any free port) and the object store on the next, with
     * the files in objects/ beside the seed.
     */
    public BackendServer start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        objects = new ObjectStore().start(port == 0 ? 0 : port + 1).load(objectFiles);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (objects != null) {
            objects.stop();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public ObjectStore objectStore() {
        return objects;
    }

    /** The rows of a kind as stored now (seeded and uploaded). */
    public List<ObjectNode> records(String kind) {
        return store.changedSince(kind, -1, Collections.emptyMap());
    }

    /** A row of a kind added (under a new id in idField) or changed now, as the back office does. */
    public ObjectNode record(String kind, String idField, ObjectNode row) {
        return store.upsert(kind, idField, row, System.currentTimeMillis());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = new File(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        BackendServer server = new BackendServer(seed).start(port);
        System.out.println("Backend stand-in on " + server.baseUrl() + " (config " + server.baseUrl()
                + CONFIG_PATH + "), object store on " + server.objects.endpoint());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = readAll(ex.getRequestBody());
            if (CONFIG_PATH.equals(path)) {
                send(ex, 200, "text/plain", addressConfig());
                return;
            }
            String[] route = routes.get(path.toLowerCase(Locale.ROOT));
            if (route == null) {
                send(ex, 404, "text/plain", "Not found");
                return;
            }
            if (!OPEN.contains(path.toLowerCase(Locale.ROOT)) && !tokens.contains(token(ex))) {
                send(ex, 401, "text/plain", "Unauthorized");
                return;
            }
            JsonNode request = body.isEmpty() ? JSON.createObjectNode() : JSON.readTree(body);
            ObjectNode reply = answer(route, query, request.path("requestJSON"), token(ex));
            send(ex, 200, "application/json", JSON.writeValueAsString(reply));
        } catch (Exception e) {
            // A client that hung up before the whole answer was written needs no other answer.
            if (ex.getResponseCode() == -1) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e));
            }
        } finally {
            ex.close();
        }
    }

    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Basic ") ? h.substring(6).trim() : "";
    }

    private ObjectNode answer(String[] route, Map<String, String> query, JsonNode req, String token) {
        long now = System.currentTimeMillis();
        String mode = route[1];
        switch (mode) {
            case "signin":
                return signIn(req, now);
            case "changempin":
                return changeMpin(req, now);
            case "echo":
                return ok(req.isMissingNode() ? JSON.createObjectNode() : req, now);
            case "list":
                return ok(page(store.changedSince(route[2], since(query.get("lastSyncDateTime")),
                        filters(route, 3, query)), query), now);
            case "postlist":
                return ok(toArray(store.changedSince(route[2], since(req.path("LastSyncDateTime").asText("")),
                        Collections.emptyMap())), now);
            case "one": {
                List<ObjectNode> rows = store.changedSince(route[2], -1, filters(route, 3, query));
                return ok(rows.isEmpty() ? JSON.createObjectNode() : rows.get(rows.size() - 1), now);
            }
            case "statusdetail": {
                List<ObjectNode> rows = store.changedSince(route[2], -1, filters(route, 3, query));
                ObjectNode row = rows.isEmpty() ? JSON.createObjectNode() : rows.get(rows.size() - 1);
                for (ObjectNode s : store.changedSince("orderStatuses", -1,
                        Collections.singletonMap("orderStatusId", row.path("orderStatus").asText()))) {
                    row.put("status", s.path("status").asText());
                }
                return ok(row, now);
            }
            case "combine": {
                ObjectNode out = JSON.createObjectNode();
                long since = since(query.get("lastSyncDateTime"));
                for (String pair : route[2].split(",")) {
                    String[] kv = pair.split("=");
                    out.set(kv[0], page(store.changedSince(kv[1], since, Collections.emptyMap()), query));
                }
                return ok(out, now);
            }
            case "upload": {
                String flag = route.length > 4 ? route[4] : "status";
                if (req.isArray()) {
                    ArrayNode out = JSON.createArrayNode();
                    for (JsonNode item : req) {
                        out.add(accepted(store.upsert(route[2], route[3], initial(filedUnderRoute(route[2], (ObjectNode) item), flag), now), flag));
                    }
                    return ok(out, now);
                }
                ObjectNode row = store.upsert(route[2], route[3], initial(filedUnderRoute(route[2], (ObjectNode) req), flag), now);
                if ("expenseReports".equals(route[2])) {
                    row = fileReportExpenses(row, now);
                } else if ("expenses".equals(route[2])) {
                    row = fileExpense(row, now);
                } else if ("jointVisits".equals(route[2]) && !row.has("id")) {
                    // the joint-visit reply names the server id "id", beside the app's jointVisitNo
                    row.put("id", row.path("jointVisitId").asLong());
                }
                return ok(accepted(row, flag), now);
            }
            case "command": {
                // the reply to a remote command's data also says "Status" (0 = taken), which the app reads
                ObjectNode out = ok(store.upsert(route[2], route[3], (ObjectNode) req, now), now);
                out.put("Status", 0);
                return out;
            }
            case "patch": {
                String[] key = route[3].split("=");
                if (req.isArray()) {
                    ArrayNode out = JSON.createArrayNode();
                    for (JsonNode item : req) {
                        out.add(patch(route, key, (ObjectNode) item, now));
                    }
                    return ok(out, now);
                }
                return ok(patch(route, key, (ObjectNode) req, now), now);
            }
            default:
                throw new IllegalStateException("mode " + mode);
        }
    }

    private ObjectNode patch(String[] route, String[] key, ObjectNode item, long now) {
        Map<String, JsonNode> fields = new LinkedHashMap<>();
        for (String pair : route[4].split(",")) {
            String[] f = pair.split(">");
            if (f[0].startsWith("=")) {
                fields.put(f[1], readJson(f[0].substring(1)));
            } else if (item.has(f[0])) {
                fields.put(f[1], item.get(f[0]));
            }
        }
        int n = store.patch(route[2], key[1], item.path(key[0]).asText(), fields, now);
        ObjectNode out = item.deepCopy();
        if (!out.has("status")) {
            out.put("status", n > 0);
        }
        out.put("message", n > 0 ? "Updated" : "Not found");
        return out;
    }

    private static JsonNode readJson(String text) {
        try {
            return JSON.readTree(text);
        } catch (IOException e) {
            throw new IllegalStateException(text, e);
        }
    }

    /**
     * Files the expenses a report names under it: each takes the report's id and the status
     * "reported" (6), or "submitted" (3) when the report is submitted (2); the report's echo lists
     * them in expenseIdStatus, which the app applies to its own copies.
     */
    private ObjectNode fileReportExpenses(ObjectNode report, long now) {
        int expenseStatus = report.path("status").asInt() == 2 ? 3 : 6;
        ArrayNode idStatus = JSON.createArrayNode();
        for (JsonNode id : report.path("expenseIds")) {
            Map<String, JsonNode> fields = new LinkedHashMap<>();
            fields.put("expenseReportId", report.get("expenseReportId"));
            fields.put("status", JsonNodeFactory.instance.numberNode(expenseStatus));
            store.patch("expenses", "expenseId", id.asText(), fields, now);
            idStatus.addObject().put("expenseId", id.asInt()).put("status", expenseStatus);
        }
        report.set("expenseIdStatus", idStatus);
        store.patch("expenseReports", "expenseReportId", report.path("expenseReportId").asText(),
                Collections.singletonMap("expenseIdStatus", idStatus), now);
        return report;
    }

    /**
     * An expense's items and bill images take its server id (and ids of their own, as the server
     * gives them); an expense sent with a report's id is added to that report's expenses.
     */
    private ObjectNode fileExpense(ObjectNode expense, long now) {
        int expenseId = expense.path("expenseId").asInt();
        Map<String, JsonNode> children = new LinkedHashMap<>();
        for (String[] list : new String[][]{{"details", "expenseDetailId"}, {"receipts", "expenseReceiptId"}}) {
            if (expense.path(list[0]).isArray()) {
                int n = 0;
                for (JsonNode child : expense.path(list[0])) {
                    n++;
                    ((ObjectNode) child).put("expenseId", expenseId);
                    if (child.path(list[1]).asInt(0) == 0) {
                        ((ObjectNode) child).put(list[1], expenseId * 100 + n);
                    }
                }
                children.put(list[0], expense.get(list[0]));
            }
        }
        store.patch("expenses", "expenseId", String.valueOf(expenseId), children, now);
        fileExpenseInReport(expense, now);
        return expense;
    }

    private void fileExpenseInReport(ObjectNode expense, long now) {
        String reportId = expense.path("expenseReportId").asText("");
        if (reportId.isEmpty() || "0".equals(reportId) || "null".equals(reportId)) {
            return;
        }
        for (ObjectNode report : store.changedSince("expenseReports", -1, Collections.singletonMap("expenseReportId", reportId))) {
            ArrayNode ids = report.withArray("expenseIds");
            ArrayNode idStatus = report.withArray("expenseIdStatus");
            ids.add(expense.path("expenseId").asInt());
            idStatus.addObject().put("expenseId", expense.path("expenseId").asInt()).put("status", expense.path("status").asInt());
            Map<String, JsonNode> fields = new LinkedHashMap<>();
            fields.put("expenseIds", ids);
            fields.put("expenseIdStatus", idStatus);
            store.patch("expenseReports", "expenseReportId", reportId, fields, now);
        }
    }

    /**
     * A retailer is sent with the route it was added on (routeId); the server lists it under that
     * route, as routeIds, the way the retailer download reads it.
     */
    private static ObjectNode filedUnderRoute(String kind, ObjectNode item) {
        if ("retailers".equals(kind) && !item.hasNonNull("routeIds") && item.path("routeId").asInt(0) > 0) {
            item.putArray("routeIds").add(item.get("routeId").asInt());
        }
        return item;
    }

    /**
     * The echo of a stored row, marked as accepted the way the app's upload replies read it: the
     * flag is true, whatever the app sent in it (its own "not yet synced"). A flag given as
     * field=number is instead the value a new row starts with (see initial).
     */
    private static ObjectNode accepted(ObjectNode row, String flag) {
        if (!flag.contains("=") && (!row.has(flag) || row.get(flag).isBoolean())) {
            row.put(flag, true);
        }
        return row;
    }

    /** A row as it is stored: with field=number as its flag, a new row starts with that value. */
    private static ObjectNode initial(ObjectNode row, String flag) {
        if (flag.contains("=")) {
            String[] kv = flag.split("=");
            if (!row.has(kv[0])) {
                row.put(kv[0], Integer.parseInt(kv[1]));
            }
        }
        return row;
    }

    private ObjectNode signIn(JsonNode req, long now) {
        String mobile = req.path("MobileNo").asText("");
        String mpin = req.path("MPin").asText("");
        synchronized (user) {
            if (!mobile.equals(user.path("mobileNo").asText()) || !mpin.equals(user.path("mpin").asText())) {
                return error("Invalid mobile number or MPIN", now);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        ObjectNode out = JSON.createObjectNode();
        for (String f : new String[]{"userRoleType", "role", "name", "profilePic", "orgName",
                "backEndUserId", "isModernTradeUser"}) {
            out.set(f, user.get(f));
        }
        out.put("forcePasswordChange", false);
        out.put("imeiVerificationError", false);
        out.put("token", token);
        return ok(out, now);
    }

    private ObjectNode changeMpin(JsonNode req, long now) {
        synchronized (user) {
            if (!req.path("OldMPin").asText("").equals(user.path("mpin").asText())) {
                return error("Old MPIN is not correct", now);
            }
            String next = req.path("NewMPin").asText("");
            if (next.isEmpty()) {
                return error("New MPIN is required", now);
            }
            user.put("mpin", next);
        }
        return ok(JSON.createObjectNode(), now);
    }

    private static ArrayNode page(List<ObjectNode> rows, Map<String, String> query) {
        if (query.containsKey("pageNo") && query.containsKey("pageSize")) {
            int pageNo = Math.max(1, Integer.parseInt(query.get("pageNo")));
            int size = Math.max(1, Integer.parseInt(query.get("pageSize")));
            int from = Math.min(rows.size(), (pageNo - 1) * size);
            rows = rows.subList(from, Math.min(rows.size(), from + size));
        }
        return toArray(rows);
    }

    private static Map<String, String> filters(String[] route, int cell, Map<String, String> query) {
        Map<String, String> out = new HashMap<>();
        if (route.length > cell && !route[cell].isEmpty()) {
            for (String pair : route[cell].split(",")) {
                String[] kv = pair.split("=");
                String v = query.get(kv[0]);
                if (v != null && !v.isEmpty()) {
                    out.put(kv[1], v);
                }
            }
        }
        return out;
    }

    private static ArrayNode toArray(List<ObjectNode> rows) {
        ArrayNode a = JSON.createArrayNode();
        a.addAll(rows);
        return a;
    }

    // ---------------------------------------------------------------- envelope and time

    static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /**
     * Start of the second the app's lastSyncDateTime names (yyyy-MM-dd HH:mm:ss, as this server
     * sends it in serverDateTime); -1 (everything) when it is empty or not a time.
     */
    static long since(String lastSync) {
        if (lastSync == null || lastSync.trim().isEmpty()) {
            return -1;
        }
        String s = lastSync.trim().replace('T', ' ');
        try {
            return dateFormat().parse(s.length() > 19 ? s.substring(0, 19) : s).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static ObjectNode envelope(int statusCode, JsonNode payload, long now) {
        ObjectNode out = JSON.createObjectNode();
        out.put("statusCode", statusCode);
        ArrayNode errors = out.putArray("errorList");
        out.put("serverDateTime", dateFormat().format(now));
        if (statusCode == 0) {
            out.set("responseJSON", payload);
        } else {
            errors.add(payload.asText());
            out.putNull("responseJSON");
        }
        return out;
    }

    private static ObjectNode ok(JsonNode payload, long now) {
        return envelope(0, payload, now);
    }

    private static ObjectNode error(String message, long now) {
        return envelope(1, JsonNodeFactory.instance.textNode(message), now);
    }

    /**
     * The address config the app fetches at start, pointing the app at this server, encrypted
     * with the app's own AesStringCrypto (its encryptEscaped encrypts while AppFlags.enabled is
     * on; the flag is set back at once).
     */
    String addressConfig() {
        String base = baseUrl();
        String xml = "<Config><AppId value=\"cfs\"><Address serviceVersion=\""
                + config.path("serviceVersion").asText() + "\" apiUrl=\"" + base + "/\" imageUrl=\""
                + objects.endpoint() + "/" + config.path("bucket").asText() + "\" addressXmlReloadTime=\""
                + config.path("addressXmlReloadTime").asText() + "\"/></AppId></Config>";
        synchronized (AppFlags.class) {
            boolean was = AppFlags.enabled;
            AppFlags.enabled = true;
            try {
                return AesStringCrypto.encryptEscaped(xml);
            } finally {
                AppFlags.enabled = was;
            }
        }
    }

    // ---------------------------------------------------------------- plumbing

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
