/*
 * Immutable snapshot of one download's byte counts, with a derived whole percent.
 */
package app.download;

public class DownloadProgress {
    public final long total;
    public final int percent;
    public final String name;
    public final long current;

    public DownloadProgress(String name, long total, long current) {
        this.total = total;
        // Truncates, so total 2000 and current 500 give 500 / 20.0 = 25. A zero or negative total
        // makes the float division infinite or negative.
        this.percent = (int) (current / ((float) total / 100));
        this.name = name;
        this.current = current;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

}
