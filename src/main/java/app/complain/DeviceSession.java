package app.complain;

public interface DeviceSession {
    /**
     * Receives the device's new push token.
     */
    void updateDeviceToken(String token);
}
