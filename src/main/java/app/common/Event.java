package app.common;

/**
 * A value posted through LiveData that is to be acted on once (a message, a navigation), though
 * the LiveData hands its last value again to every new observer.
 */
public class Event<T> {

    private final T content;
    private boolean handled = false;

    public Event(T content) {
        this.content = content;
    }

    /** The value the first time; null once it has been taken. */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
