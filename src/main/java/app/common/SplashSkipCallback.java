package app.common;

/**
 * Called once the splash ad is over (closed, skipped, failed or timed out).
 */
public interface SplashSkipCallback {
    void skipNextPager();
}
