package pool.factory;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build androidx Pools which create objects on demand and reset them on
 * release.
 */
public final class FactoryPools {

    /**
     * A no-op {@link Resetter} that leaves objects unchanged.
     */
    public static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };

    /**
     * Backed by a SynchronizedPool, so acquire and release may be called from several threads.
     * Released objects are not reset.
     */
    @NonNull
    public static <T extends Poolable> Pool<T> createPool(int size,
                                                          @NonNull ObjectFactory<T> factory) {
        return createPoolNoResetter(new SynchronizedPool<>(size), factory);
    }

    @NonNull
    public static <T> Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    @NonNull
    public static <T> Pool<List<T>> createListPool(int size) {
        // Lists are cleared on release, so the next acquire always gets an empty list.
        Pool<List<T>> pool = new SynchronizedPool<>(size);
        ObjectFactory<List<T>> factory =
                new ObjectFactory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                };
        Resetter<List<T>> resetter =
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                };
        return wrapPool(pool, factory, resetter);
    }

    /**
     * Returns a pool that creates new instances with the given factory and does not reset
     * instances before they are re-used.
     *
     * @param pool     The pool to use to store instances.
     * @param factory  The factory to use to create new instances.
     * @param <T>      The type of object the poolable will wrap.
     */
    @NonNull
    public static <T extends Poolable> Pool<T> createPoolNoResetter(@NonNull Pool<T> pool,
                                                                    @NonNull ObjectFactory<T> factory) {
        // T must implement Poolable, so acquire and release still flip its ReleaseState even
        // without a resetter.
        return wrapPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    public static <T> Pool<T> wrapPool(@NonNull Pool<T> pool,
                                       @NonNull ObjectFactory<T> factory,
                                       @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    /**
     * This cast is sound because the shared resetter never touches its argument. One instance
     * serves every T.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Interface for the object factory.
     */
    public interface ObjectFactory<T> {
        T create();
    }

    /**
     * A factory pool that adds Poolable confirmation behavior to another {@link Pool}.
     *
     * @param <T> The type of object the poolable wraps.
     */
    public static final class FactoryPool<T> implements Pool<T> {
        public final ObjectFactory<T> factory;
        public final Resetter<T> resetter;
        public final Pool<T> pool;

        public FactoryPool(@NonNull Pool<T> pool,
                           @NonNull ObjectFactory<T> factory,
                           @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool yields null. Creating here means acquire never returns null, as long
            // as the factory returns non-null.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Cleared on every acquire, both reused and new, so throwIfReleased passes while the
            // caller holds the object.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setReleased(false /*released*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // Marked before the reset and the store, so any use after release throws even if the
            // pool drops the instance.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setReleased(true /*released*/);
            }
            resetter.reset(instance);
            // Returns false when the pool is full. The instance is still marked released and
            // reset, and is then discarded.
            return pool.release(instance);
        }
    }

    /**
     * Interface for resetting the reusable data.
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    /**
     * <p>Interface for classes wishing to pool using {@link FactoryPools}.
     * </p>
     */
    public interface Poolable {
        /**
         * Returns a non-null {@link ReleaseState} that can be used
         * to set the state of this instance.
         */
        @NonNull
        ReleaseState getPoolState();
    }
}
