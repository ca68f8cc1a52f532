package app.common;

/**
 * Results of the last speed test, shared by the speed-test and accelerator tabs: delay in ms,
 * download and upload in MB/s.
 */
public class StoragePaths {
    /**
     * All three stay 0 until a speed test stores its results.
     */
    public static double delay;
    public static double downloadSpeed;
    public static double uploadSpeed;
}
