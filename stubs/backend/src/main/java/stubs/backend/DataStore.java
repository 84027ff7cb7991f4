/*
 * Stand-in for the field-sales backend (not the real server): the in-memory data of the stand-in.
 * Rows are JSON objects kept per entity kind, each with the time it last changed, so downloads
 * can return what changed since the app's lastSyncDateTime. Seeded from stubs/backend/seed.json.
 */
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataStore {

    /** One stored row: its fields as the app reads them, and when it last changed. */
    static final class Row {
        final ObjectNode data;
        long changed;

        Row(ObjectNode data, long changed) {
            this.data = data;
            this.changed = changed;
        }
    }

    /**
     * kind=fields: the lists the app reads from a row of that kind (without asking whether they
     * are there); the back office always sends them, empty when there are none.
     */
    static final String[] LISTS = {"orders=orderDetails,orderSchemes", "melveroInvoices=paymentHistory",
            "visits=details", "jointVisits=visits", "fulfillments=fulfillmentDetails"};

    private final Map<String, List<Row>> kinds = new LinkedHashMap<>();
    private final Map<String, Long> nextIds = new LinkedHashMap<>();

    /** Puts the seed rows of every kind in, changed now. */
    public synchronized void seed(JsonNode rowsByKind, long now) {
        Iterator<Map.Entry<String, JsonNode>> it = rowsByKind.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            List<Row> rows = rows(e.getKey());
            for (JsonNode n : e.getValue()) {
                rows.add(new Row(withLists(e.getKey(), ((ObjectNode) n).deepCopy()), now));
            }
        }
    }

    private List<Row> rows(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /**
     * The rows of a kind changed at or after since (all rows when since is negative) that match
     * every filter (field → value, compared as text), in the order they were stored.
     */
    public synchronized List<ObjectNode> changedSince(String kind, long since, Map<String, String> filters) {
        List<ObjectNode> out = new ArrayList<>();
        for (Row r : rows(kind)) {
            if (r.changed >= since && matches(r.data, filters)) {
                out.add(r.data.deepCopy());
            }
        }
        return out;
    }

    private static boolean matches(ObjectNode row, Map<String, String> filters) {
        for (Map.Entry<String, String> f : filters.entrySet()) {
            JsonNode v = row.get(f.getKey());
            if (v == null || !v.asText().equals(f.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores a row sent by the app. When it names (in idField) the id of a stored row, that row
     * takes its fields; otherwise it is added under a new server id, written into idField.
     * Returns the stored row.
     */
    public synchronized ObjectNode upsert(String kind, String idField, ObjectNode sent, long now) {
        long id = sent.path(idField).asLong(0);
        if (id != 0) {
            for (Row r : rows(kind)) {
                if (r.data.path(idField).asLong(0) == id) {
                    withLists(kind, r.data.setAll(sent));
                    r.changed = now;
                    return r.data.deepCopy();
                }
            }
        } else {
            id = newId(kind, idField);
        }
        ObjectNode row = withLists(kind, sent.deepCopy());
        row.put(idField, id);
        rows(kind).add(new Row(row, now));
        return row.deepCopy();
    }

    /**
     * Copies fields onto the stored rows whose keyField equals the given key. Returns how many
     * rows changed.
     */
    public synchronized int patch(String kind, String keyField, String key, Map<String, JsonNode> fields, long now) {
        int n = 0;
        for (Row r : rows(kind)) {
            if (r.data.path(keyField).asText().equals(key)) {
                for (Map.Entry<String, JsonNode> f : fields.entrySet()) {
                    r.data.set(f.getKey(), f.getValue());
                }
                r.changed = now;
                n++;
            }
        }
        return n;
    }

    /** The row with each list of its kind (LISTS) that it lacks, empty. */
    private static ObjectNode withLists(String kind, ObjectNode row) {
        for (String line : LISTS) {
            String[] kv = line.split("=");
            for (String field : kv[0].equals(kind) ? kv[1].split(",") : new String[0]) {
                if (!row.path(field).isArray()) {
                    row.putArray(field);
                }
            }
        }
        return row;
    }

    private long newId(String kind, String idField) {
        Long next = nextIds.get(kind);
        if (next == null) {
            long max = 1000;
            for (Row r : rows(kind)) {
                max = Math.max(max, r.data.path(idField).asLong(0));
            }
            next = max + 1;
        }
        nextIds.put(kind, next + 1);
        return next;
    }
}
