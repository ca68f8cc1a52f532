/*
 * Measures throughput by running four UploadThread tasks on a fixed pool against one URL and
 * timing them. run resets the static uploadedKb counter and records startTime. It then polls every
 * 100 ms until the pool terminates, stores the total time and average speed, and sets finished.
 * Other threads can call getCurrentSpeed meanwhile, which divides the counter by the elapsed time.
 */
package app.speedtest.net;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeedTestThread extends Thread {
    public String url = "";
    /**
     * Static, so every instance and its upload tasks share one count; two tests running at once
     * would add into the same total.
     */
    public static int uploadedKb;
    public double currentElapsedSeconds = 0.0D;
    public long startTime;
    public boolean finished = false;
    public double totalElapsedSeconds = 0.0D;
    public double averageSpeed = 0.0D;

    /**
     * Rounds half-up to the given number of decimal places; NaN and infinite values give 0.
     */
    public final double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        } else {
            BigDecimal bd ;
            try {
                // new BigDecimal(double) throws NumberFormatException for NaN or infinity, which
                // is caught here to return 0.
                bd = new BigDecimal(value);
            }catch ( Exception e){
                return 0.00;
            }
            bd = bd.setScale(places, RoundingMode.HALF_UP);
            return bd.doubleValue();
        }
    }

    public double getAverageSpeed() {
        return this.round(this.averageSpeed, 2);
    }

    /**
     * Speed so far in MB per second.
     */
    public double getCurrentSpeed() {
        double speed = 0.0D;
        try {
            new BigDecimal(uploadedKb);
        } catch (Exception e) {
            return speed;
        }
        if(uploadedKb>=0){
            this.currentElapsedSeconds = (double)(System.currentTimeMillis() - this.startTime) / 1000.0D;
            // Example: 3000 KB after 2 s gives 3000 / 1024 / 2 = 1.4648, rounded to 1.46 MB/s. At
            // zero elapsed time the division gives infinity or NaN, so round returns 0.
            speed = this.round((double)uploadedKb / 1024.0D / this.currentElapsedSeconds, 2);
        }
        return speed;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void run() {
        try {
            URL location = new URL(this.url);
            uploadedKb = 0;
            this.startTime = System.currentTimeMillis();
            ExecutorService executorService = Executors.newFixedThreadPool(4);

            for(int i = 0; i < 4; ++i) {
                executorService.execute(new UploadThread(location));
            }

            // shutdown accepts no new tasks but lets the four queued ones finish; isTerminated
            // becomes true only after all of them have returned.
            executorService.shutdown();

            while(!executorService.isTerminated()) {
                try {
                    sleep(100L);
                } catch (InterruptedException ignored) {
                }
            }

            double elapsed = (double)(System.currentTimeMillis() - this.startTime) / 1000.0D;
            this.totalElapsedSeconds = elapsed;
            this.averageSpeed = (double)uploadedKb / 1024.0D / elapsed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so callers polling isFinished stop even when a malformed URL skips
        // the timing lines and averageSpeed stays 0.
        this.finished = true;
    }

    public SpeedTestThread(String url) {
        this.url = url;
    }
}
