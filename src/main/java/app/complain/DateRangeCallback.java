package app.complain;

public interface DateRangeCallback {
    /**
     * Receives the start and end times as one string pair.
     */
    void onPairEntered(String startTime, String endTime);
}
