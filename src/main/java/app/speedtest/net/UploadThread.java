package app.speedtest.net;

import java.io.DataOutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Keeps posting 150 KB blocks to the URL for about 8 seconds and adds the sent kilobytes
 * to the shared counter of {@link SpeedTestThread}.
 */
public class UploadThread extends Thread {
    public URL url;

    public UploadThread(URL url) {
        this.url = url;
    }
    /**
     * Each pass opens a new connection, posts 150 KB and waits for the response code before
     * counting it, so only completed uploads add to the total.
     */
    public void run() {
        byte[] block = new byte[150 * 1024];
            long startTime = System.currentTimeMillis();
        try {
            while(true) {
                HttpsURLConnection connection = (HttpsURLConnection)this.url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
                connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                connection.connect();
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(block, 0, block.length);
                outputStream.flush();
                connection.getResponseCode();
                outputStream.close();
                connection.disconnect();
                // Adds 150 per block (153600 / 1024). The shared static counter is updated from
                // four threads, under one lock.
                synchronized (SpeedTestThread.class) {
                    SpeedTestThread.uploadedKb += (int)((double)block.length / 1024.0D);
                }
                long endTime = System.currentTimeMillis();
                double elapsedSeconds = (double)(endTime - startTime) / 1000.0D;
                // The time check comes after the upload, so the last block is counted even if it
                // ends past 8 seconds.
                if (elapsedSeconds >= 8.0D) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
