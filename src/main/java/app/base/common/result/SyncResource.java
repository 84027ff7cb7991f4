package app.base.common.result;

/**
 * A paging boundary event: the value it carries (e.g. the last sync time) and the end of the list
 * that was reached.
 */
public class SyncResource<T> {

    /**
     * Both fields are final and public; the getters return these same values.
     */
    public final T data;
    public final LoadDirection direction;

    /**
     * The factories below always set a direction; only this constructor can leave it null.
     */
    public SyncResource(T data, LoadDirection direction) {
        this.data = data;
        this.direction = direction;
    }

    /**
     * The last item of the list was reached.
     */
    public static <T> SyncResource<T> endLoaded(T data) {
        return new SyncResource<>(data, LoadDirection.BOTTOM);
    }

    /**
     * The first item of the list was reached.
     */
    public static <T> SyncResource<T> frontLoaded(T data) {
        return new SyncResource<>(data, LoadDirection.TOP);
    }

    /**
     * The stored list was loaded with nothing at its ends.
     */
    public static <T> SyncResource<T> refreshed(T data) {
        // NONE means no end of the list was reached; data still carries the sync value.
        return new SyncResource<>(data, LoadDirection.NONE);
    }

    public T getData() {
        return data;
    }

    public LoadDirection getDirection() {
        return direction;
    }
}
