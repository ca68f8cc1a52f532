package app.netspeed.core.common.tester;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the round trip to "host:port" (port 80 when none is given) as the time a TCP
 * connection takes to open, count times, 200 ms apart. Results are in ms; 0 means no answer.
 */
public class PingTest extends Thread {
    public String host;
    public int port = 80;
    public int count;
    public volatile double instantPing = 0;
    public volatile double averagePing = 0;
    public volatile boolean finished = false;

    public PingTest(String host, int count) {
        // E.g. "host:8080" gives port 8080. A port that is not a number throws
        // NumberFormatException here.
        String[] parts = host.split(":");
        this.host = parts[0];
        if (parts.length > 1) {
            port = Integer.parseInt(parts[1]);
        }
        this.count = count;
    }

    public void run() {
        double total = 0;
        int answered = 0;
        for (int i = 0; i < count; i++) {
            try (Socket socket = new Socket()) {
                long start = System.nanoTime();
                socket.connect(new InetSocketAddress(host, port), 5000);
                // Connect time in ms, e.g. 12,500,000 ns gives 12.5 ms.
                instantPing = (System.nanoTime() - start) / 1e6;
                total += instantPing;
                answered++;
                // The average covers answered tries only. A failed try leaves both values
                // unchanged.
                averagePing = total / answered;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Also sleeps after the last try, so a run takes at least count × 200 ms.
                sleep(200);
            } catch (InterruptedException ignored) {
            }
        }
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public double getInstantPing() {
        return instantPing;
    }

    public double getAveragePing() {
        return averagePing;
    }
}
