/*
 * Immutable holder pairing a Status with optional data and message, built through static factories
 * that fix the status; SUCCESS and LOADING also have variants that carry a message. equals and
 * hashCode cover all three fields, so results with the same status, message and data are equal.
 */
package app.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Resource<T> {

    @NonNull
    public final Status status;

    @Nullable
    public final T data;

    @Nullable
    public final String message;

    public Resource(@NonNull Status status, @Nullable T data,
            @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> successWithMessage(@Nullable T data,@Nullable String msg) {
        return new Resource<>(Status.SUCCESS, data, msg);
    }

    /**
     * Message comes first here, unlike the other factories that take one.
     */
    public static <T> Resource<T> error(@NonNull String msg,@Nullable T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    public static <T> Resource<T> loadingWithMessage(@Nullable T data,@Nullable String msg) {
        return new Resource<>(Status.LOADING, data, msg);
    }

    /**
     * NetworkBoundResource saves and shows a RUNNING result but keeps its bus subscription open
     * for more.
     */
    public static <T> Resource<T> running(@Nullable T data) {
        return new Resource<>(Status.RUNNING, data, null);
    }

    public @NonNull
    Status getStatus() {
        return status;
    }

    public @Nullable
    T getData() {
        return data;
    }

    public @Nullable
    String getMessage() {
        return message;
    }

    //equals
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        if (status != resource.status) return false;
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with null counting as 0: a success with null message and
        // data hashes to 961 times the status hash.
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
