package app.sylelix;

import androidx.core.util.Consumer;

import app.sdk.api.AdConfig;

/**
 * Once the config is available, asks its listener for the user's score rank and routes it back to
 * the page call.
 */
public class AdRequestConsumer implements Consumer<AdConfig> {

    public final H5GameService service;
    public final String callId;

    public AdRequestConsumer(H5GameService service, String callId) {
        this.service = service;
        this.callId = callId;
    }

    @Override
    public void accept(AdConfig config) {
        // The request uses the service's current game id, while the answer goes to the page call
        // callId captured here.
        config.getListener().getUserScoreRank(H5GameService.getGameId(service), new AdRequestCallback(this));
    }
}
