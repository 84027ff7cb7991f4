/*
 * Measures the time since a start instant. While running, it calls a listener about once a second
 * with the elapsed time as HH:MM:SS plus the start and current millisecond timestamps. Ticks are
 * scheduled on a Handler bound to the thread that called start() or startFrom(). stop() ends the
 * chain at the next tick.
 */
package app.util;

import android.os.Handler;

/*
 * Stopwatch that reports the elapsed time to a TickListener every second
 * via a Handler.
 *
 * Only stop() is synchronized; the tick runnable locks on the instance.
 */
public class ElapsedTimer {

    public interface TickListener {
        void onTick(String finalTime, long start, long end);
    }

    /**
     * Epoch milliseconds, taken from System.currentTimeMillis() or from the value passed to
     * startFrom().
     */
    private long startTimeMillis = 0;
    private boolean running = false;
    private TickListener listener = null;

    public ElapsedTimer() {
        super();
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public long getHours() {
        // All three getters use the absolute gap, so a start in the future still counts up in
        // magnitude, and they return 0 when stopped. Example: 3725000 ms gives 1 hour, 62 % 60 = 2
        // minutes and 3725 % 60 = 5 seconds, shown as 01:02:05.
        if (running) {
            long timeNow = System.currentTimeMillis();
            if (timeNow > startTimeMillis) {
                return (timeNow - startTimeMillis) / 1000 / 60 / 60;
            } else {
                return (startTimeMillis - timeNow) / 1000 / 60 / 60;
            }
        }
        return 0;
    }

    public long getMinutes() {
        if (running) {
            long timeNow = System.currentTimeMillis();
            if (timeNow > startTimeMillis) {
                return (timeNow - startTimeMillis) / 1000 / 60 % 60;
            } else {
                return (startTimeMillis - timeNow) / 1000 / 60 % 60;
            }
        }
        return 0;
    }

    public long getSeconds() {
        if (running) {
            long timeNow = System.currentTimeMillis();
            if (timeNow > startTimeMillis) {
                return (timeNow - startTimeMillis) / 1000 % 60;
            } else {
                return (startTimeMillis - timeNow) / 1000 % 60;
            }
        }
        return 0;
    }

    private String padTwoDigits(long val) {
        // Values of 100 or more keep all their digits, so hours can print with three digits.
        if (val < 10) {
            return "0" + val;
        } else {
            return String.valueOf(val);
        }
    }

    @Override
    public String toString() {
        return padTwoDigits(getHours()) + ":" + padTwoDigits(getMinutes()) + ":" + padTwoDigits(getSeconds());
    }

    public void start() {
        startTimeMillis = System.currentTimeMillis();
        running = true;

        // A no-argument Handler binds to the calling thread's Looper, so start() must run on a
        // thread that has a Looper, such as the main thread.
        final Handler handler = new Handler();

        // The first tick fires at once, then the runnable reposts itself every 1000 ms while
        // running is true. Each delay is added after that tick's own work, so ticks drift
        // slightly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ElapsedTimer.this) {
                    if (running) {
                        if (listener != null) {
                            listener.onTick(ElapsedTimer.this.toString(), startTimeMillis, System.currentTimeMillis());
                        }
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        });
    }

    public void startFrom(final long startTime) {
        // Stops the previous run before taking the supplied start time, so elapsed time can resume
        // from an earlier instant.
        stop();
        startTimeMillis = startTime;
        running = true;

        final Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ElapsedTimer.this) {
                    if (running) {
                        if (listener != null) {
                            listener.onTick(ElapsedTimer.this.toString(), startTimeMillis, System.currentTimeMillis());
                        }
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        });
    }

    /**
     * Only clears the flag; the next pending tick sees it false and does not repost.
     */
    public synchronized void stop() {
        running = false;
    }
}
