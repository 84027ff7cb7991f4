package app.complain;

public interface DeviceSession {
    /**
     * Receives the search text once it has been submitted.
     */
    void onTextSubmitted(String searchString);
}
