package pool.factory;

import androidx.annotation.NonNull;

/**
 * Per-instance flag for whether a pooled object is currently released.
 */
public abstract class ReleaseState {

    @NonNull
    public static ReleaseState create() {
        return new DefaultReleaseState();
    }

    /**
     * Throws an {@link IllegalStateException} if this object has been released
     */
    public abstract void throwIfReleased();

    /**
     * A manager that throws when a released instance is used.
     */
    public static class DefaultReleaseState extends ReleaseState {
        /**
         * Volatile so a release on one thread is seen by throwIfReleased on another.
         */
        public volatile boolean released;

        public DefaultReleaseState() {
        }

        @Override
        public void throwIfReleased() {
            // A newly created state starts as not released.
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            released = isReleased;
        }
    }

    /**
     * Sets whether this object is currently released.
     */
    public abstract void setReleased(boolean isReleased);
}
