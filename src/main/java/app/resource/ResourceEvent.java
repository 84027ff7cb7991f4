/*
 * Mutable event giving a status, its source (local or remote), a message and an ErrorType, built
 * through static factories that fix the status. Equality and hash use only status, so two events
 * with the same status are equal whatever their source, message or data.
 */
package app.resource;

import androidx.annotation.Nullable;

import app.base.common.result.ErrorType;

public class ResourceEvent {

    public Status status;
    public DataSource source;
    public String message;
    public ErrorType data;

    public ResourceEvent(Status status, DataSource source, String message, ErrorType data) {
        this.status = status;
        this.source = source;
        this.message = message;
        this.data = data;
    }

    public static ResourceEvent success(@Nullable String msg, DataSource source,
            @Nullable ErrorType data) {
        return new ResourceEvent(Status.SUCCESS, source, msg, data);
    }

    public static ResourceEvent error(DataSource source, @Nullable ErrorType data, String message) {
        // A null message becomes "unknown error", so error events always carry text; the other
        // factories keep null.
        return new ResourceEvent(Status.ERROR, source, message == null ? "unknown error" : message,
                data);
    }

    public static ResourceEvent loading(String message, DataSource source) {
        // Loading events never carry data.
        return new ResourceEvent(Status.LOADING, source, message, null);
    }

    public static ResourceEvent running(@Nullable String msg, DataSource source,
            @Nullable ErrorType data) {
        return new ResourceEvent(Status.RUNNING, source, msg, data);
    }

    //getter


    public ErrorType getData() {
        return data;
    }

    public DataSource getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }

    //equals
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ResourceEvent)) return false;
        ResourceEvent event = (ResourceEvent) obj;
        // Matches hashCode below, which also uses status alone.
        return this.status == event.status;

    }

    @Override
    public int hashCode() {
        return status.hashCode();
    }
}
