package app.common;

/**
 * Called once the splash ad is over (closed, skipped or failed).
 */
public interface SplashSkipCallback {
    /**
     * Move on from the splash here. Every splash outcome calls it.
     */
    void skipNextPager();
}
