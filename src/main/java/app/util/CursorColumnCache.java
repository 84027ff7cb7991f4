package app.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers column indexes by name, so a loop over a cursor's rows looks each column up once.
 * One cache serves one query: the indexes belong to that cursor's column layout.
 */
public class CursorColumnCache {

    private final Map<String, Integer> indexes = new HashMap<>();

    /**
     * Backed by a plain HashMap, not synchronized; one thread per cache.
     */
    public int getCachedColumnIndex(Cursor cursor, String columnName) {
        Integer index = indexes.get(columnName);
        if (index == null) {
            // A missing column caches -1 as well; callers must check for it before reading.
            index = cursor.getColumnIndex(columnName);
            indexes.put(columnName, index);
        }
        return index;
    }

    /** Forgets every index, for reuse with a cursor of another layout. */
    public void clear() {
        indexes.clear();
    }
}
