/*
 * Measures download throughput on its own thread by streaming test images of growing size from
 * baseDirUrl, with file names appended directly. Bytes read add up in downloadedBytes, which other
 * threads can poll through getInstantSpeed while the test runs. When the images run out or 8
 * seconds pass, it fixes finalSpeed and sets finished. After an error finished is still set, but
 * finalSpeed stays 0.
 */
package app.netspeed.core.common.tester;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the server's test images (random350x350.jpg up to random4000x4000.jpg) from its
 * folder one after another, for at most about 8 seconds, and reports the speed in MB/s.
 */
public class DownloadTest extends Thread {
    public static final int[] SIZES = {350, 500, 750, 1000, 1500, 2000, 2500, 3000, 3500, 4000};
    public String baseDirUrl;
    public volatile long downloadedBytes;
    public volatile long startTime;
    public volatile double finalSpeed = 0.0D;
    public volatile boolean finished = false;

    public DownloadTest(String baseDirUrl) {
        this.baseDirUrl = baseDirUrl;
    }

    public void run() {
        startTime = System.currentTimeMillis();
        byte[] buffer = new byte[64 * 1024];
        try {
            for (int size : SIZES) {
                try (InputStream in = new URL(baseDirUrl + "random" + size + "x" + size + ".jpg").openStream()) {
                    int read;
                    // Time is checked per chunk, so a large image is cut off mid-stream once 8
                    // seconds pass.
                    while ((read = in.read(buffer)) != -1 && elapsedSeconds() < 8.0D) {
                        downloadedBytes += read;
                    }
                }
                if (elapsedSeconds() >= 8.0D) {
                    break;
                }
            }
            finalSpeed = getInstantSpeed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finished = true;
    }

    public double elapsedSeconds() {
        return (System.currentTimeMillis() - startTime) / 1000.0D;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Speed so far in MB per second.
     */
    public double getInstantSpeed() {
        if (startTime == 0 || elapsedSeconds() == 0) {
            return 0.0D;
        }
        // Bytes to MB, divided by seconds; for example, 20,971,520 bytes in 8 s gives 20 / 8 = 2.5
        // MB/s.
        return downloadedBytes / 1024.0D / 1024.0D / elapsedSeconds();
    }

    public double getFinalSpeed() {
        return finalSpeed;
    }
}
