// Stand-in for the campaign SDK's page (com.bx.xmsdk.CampaignFragment): a plain page for its place
// id. It shows the place id and a button that asks the CampaignCallback for a video ad, records what
// the app reports back per request id, and passes the page's title (from xmsdk_materials.properties)
// to the callback.
package com.bx.xmsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class CampaignFragment extends Fragment {

    public interface CallBack {
        void onSuccess(String data);

        void onFailure(String code, String msg);
    }

    /** The page's script bridge: here a callback for the page only lands in the page's log. */
    public class Bridge {
        public void invokeCallback(String callbackName, String json) {
            log(callbackName + " " + json);
        }
    }

    public final Bridge bridge = new Bridge();
    /** The ad the page waits to be rewarded for, until its outcome is sent back. */
    public String pendingReward;
    /** The last event the app reported for each video ad request id ("requested", "load", ...). */
    public final Map<String, String> videoResults = new LinkedHashMap<>();
    public String userId;
    public String placeId = "";
    public String adSources = "";
    public CampaignCallback callback = new CampaignCallback();
    public TextView logView;
    public int requestCount;

    public static CampaignFragment newInstance(String userId) {
        CampaignFragment fragment = new CampaignFragment();
        fragment.userId = userId;
        return fragment;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setAdSources(String adSources) {
        this.adSources = adSources;
    }

    public void setCallback(CampaignCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView placeView = new TextView(inflater.getContext());
        placeView.setId(android.R.id.text1);
        placeView.setText("Place " + placeId);
        Button videoButton = new Button(inflater.getContext());
        videoButton.setId(android.R.id.button1);
        videoButton.setText("Watch a video");
        videoButton.setOnClickListener(v -> requestVideo());
        logView = new TextView(inflater.getContext());
        logView.setId(android.R.id.text2);
        root.addView(placeView);
        root.addView(videoButton);
        root.addView(logView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callback.onProgressChanged(100);
        callback.onReceivedTitle(String.valueOf(XMSdk.settings().getProperty(placeId + ".title")));
    }

    /** Asks the app for a video ad of the first ad source, for this place. */
    public void requestVideo() {
        requestCount++;
        String requestId = placeId + "-" + requestCount;
        JSONObject json = new JSONObject();
        try {
            json.put("requestId", requestId);
            json.put("adType", adSources.split(",")[0]);
            json.put("pid", placeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        record(requestId, "requested");
        callback.showAd(json.toString());
    }

    /** Plays the ad the page's script chose; the outcome is awaited as a pending reward. */
    public void playAd(String adJson, String extra) {
        pendingReward = adJson;
        callback.showAd(adJson);
    }

    /** A plain page has no history to go back through, so leaving is always allowed. */
    public void backButtonClick(CallBack callBack) {
        callBack.onSuccess("");
    }

    public void setVideoLoad(String requestId) {
        record(requestId, "load");
    }

    public void setVideoExposeComplete(String requestId) {
        record(requestId, "expose");
    }

    public void setVideoClickComplete(String requestId) {
        record(requestId, "click");
    }

    public void setVideoSkip(String requestId) {
        record(requestId, "skip");
    }

    public void setVideoClose(String requestId) {
        record(requestId, "close");
    }

    public void setVideoError(String requestId, int code, String msg) {
        record(requestId, "error " + code + " " + msg);
    }

    public void record(String requestId, String event) {
        videoResults.put(requestId, event);
        log(requestId + ": " + event);
    }

    public void log(String line) {
        if (logView != null) {
            logView.append(line + "\n");
        }
    }
}
