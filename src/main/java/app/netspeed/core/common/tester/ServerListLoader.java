package app.netspeed.core.common.tester;

import android.util.Xml;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the client position and the test servers from the address in the speed_test_servers
 * setting. The answer is XML with one &lt;client lat lon&gt; and &lt;server url lat lon name
 * country cc sponsor id host&gt; elements; each server's details are kept in that order:
 * [0] lat, [1] lon, [2] name, [3] country, [4] cc, [5] sponsor, [6] host ("host:port").
 */
public class ServerListLoader extends Thread {
    public static final String[] DETAIL_NAMES = {"lat", "lon", "name", "country", "cc", "sponsor", "host"};
    /**
     * Filled on this thread. Read only after isFinished returns true, since the maps themselves
     * are not synchronized.
     */
    public final HashMap<Integer, String> serverUrls = new HashMap<>();
    public final HashMap<Integer, List<String>> serverDetails = new HashMap<>();
    public double latitude;
    public double longitude;
    public volatile boolean finished = false;

    public void run() {
        // The list address is a string resource. Any exception ends the parse but keeps what was
        // read so far.
        try (InputStream in = new URL(App.getInstance().getString(R.string.speed_test_servers)).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("client".equals(parser.getName())) {
                    // A missing lat or lon throws and ends the whole parse.
                    latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                    longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                } else if ("server".equals(parser.getName())) {
                    // A duplicate id replaces the earlier server.
                    int id = Integer.parseInt(parser.getAttributeValue(null, "id"));
                    List<String> details = new ArrayList<>();
                    for (String name : DETAIL_NAMES) {
                        // A missing attribute is stored as null, so the index positions stay
                        // fixed.
                        details.add(parser.getAttributeValue(null, name));
                    }
                    serverUrls.put(id, parser.getAttributeValue(null, "url"));
                    serverDetails.put(id, details);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even on failure (with what was read, maybe nothing), so waiting callers move on.
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public HashMap<Integer, String> getServerUrls() {
        return serverUrls;
    }

    public HashMap<Integer, List<String>> getServerDetails() {
        return serverDetails;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
