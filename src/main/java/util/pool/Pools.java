package util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

/**
 * Static factory methods for pools that create new instances through a
 * {@link Factory} when empty and reset instances through a {@link Resetter}
 * when they are released.
 */
public final class Pools {

    /**
     * Interface for cleaning up an object which is being released to a pool.
     */
    public interface Resetter<T> {

        /**
         * @param instance The instance being released.
         */
        public void reset(T instance);
    }

    /**
     * Interface for poolable objects.
     */
    public interface Poolable {

        /**
         * @return The {@link ReleaseTracker} associated with the instance.
         */
        ReleaseTracker getReleaseTracker();
    }

    /**
     * Factory for creating new object instances.
     *
     * @param <T> The instance type.
     */
    public interface Factory<T> {

        /**
         * @return A new instance.
         */
        public T create();
    }

    /**
     * Wraps the pool with a resetter which is a no-op, see
     * {@link #wrap(Pool, Factory, Resetter)}.
     */
    public static <T extends Poolable> Pool<T> create(Pool<T> pool, Factory<T> factory) {
        // The shared no-op resetter is used, so released instances reach the pool unchanged and
        // only their release flag is set.
        return wrap(pool, factory, Pools.<T> defaultResetter());
    }

    /**
     * Wrap the <code>pool</code> parameter with a new pool that adds
     * "factory" and "resetter" behavior.
     *
     * @param pool The pool to wrap.
     * @param factory Factory for creating a new instance if the pool is empty.
     * @param resetter For resetting released objects.
     */
    public static <T> Pool<T> wrap(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        // Every acquire and release of the returned pool passes through ResettingPool, which
        // creates on empty and resets before returning to the inner pool.
        return new ResettingPool<T>(pool, factory, resetter);
    }

    /**
     * @return Returns a no-op resetter.
     */
    public static <T> Resetter<T> defaultResetter() {
        // This unchecked cast is sound because emptyResetter ignores its argument, so one instance
        // serves every type.
        return (Resetter<T>) emptyResetter;
    }

    public static final Resetter<Object> emptyResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Create a {@link SimplePool} of a specified size, wrapped with a
     * resetter which is a no-op.
     */
    public static <T extends Poolable> Pool<T> createSized(int size, Factory<T> factory) {
        // The size caps how many idle instances SimplePool keeps; releases beyond it are dropped
        // and left to the garbage collector.
        return create(new SimplePool<T>(size), factory);
    }

    /**
     * Create a default managed pool of lists.
     **/
    public static <T> Pool<List<T>> createDefaultListPool() {
        // Holds at most 20 idle lists; more can be acquired, because the factory makes a new list
        // whenever the pool is empty.
        return createListPool(20);
    }

    /**
     * Create a managed pool of lists of a specified size.
     **/
    public static <T> Pool<List<T>> createListPool(int size) {
        return wrap(new SimplePool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> list) {
                        // Clearing on release means an acquired list is always empty, whether it
                        // was newly created or reused.
                        list.clear();
                    }
                });
    }

    /**
     * Pool that never returns null from acquire, and that marks Poolable instances in use or
     * released on each hand-out and return.
     */
    public static final class ResettingPool<T> implements Pool<T> {

        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResettingPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null result here means the inner pool is empty, not that something failed.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    // The message is built only when verbose logging for this tag is on, and is
                    // never written anywhere.
                    String message = "Created new " + result.getClass();
                }
            }
            // The release flag is cleared on every acquire, so a reused instance no longer throws
            // from throwIfReleased.
            if (result instanceof Poolable) {
                ((Poolable) result).getReleaseTracker().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T object) {
            // The flag is set before the reset and the return to the pool, so any use after
            // release is caught from that point.
            if (object instanceof Poolable) {
                ((Poolable) object).getReleaseTracker().setReleased(true);
            }
            resetter.reset(object);
            // Returns false when the inner pool is full; the instance has still been reset and
            // flagged released.
            return pool.release(object);
        }
    }
}
