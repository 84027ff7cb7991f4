package util.pool;

import androidx.annotation.NonNull;

/**
 * Track whether or not an object has been released yet to catch clients using an object after they
 * have released it.
 */
public abstract class ReleaseTracker {

    /**
     * Set to true when the object returns to a pool and to false when it is acquired again.
     */
    public abstract void setReleased(boolean released);

    /** Throw an exception if the tracked object has been released. */
    public abstract void throwIfReleased();

    /** Create a new {@link ReleaseTracker}. */
    @NonNull
    public static ReleaseTracker create() {
        return new DefaultReleaseTracker();
    }

    /** Default implementation of a {@link ReleaseTracker}. */
    public static class DefaultReleaseTracker extends ReleaseTracker {

        /**
         * Volatile so a release on one thread is seen by throwIfReleased on another.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void throwIfReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
