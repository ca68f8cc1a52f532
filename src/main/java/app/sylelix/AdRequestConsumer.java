package app.sylelix;

import androidx.core.util.Consumer;

import app.sdk.api.AdConfig;

/**
 * Once the config is available, asks its listener for a reward ad and routes the reward back to
 * the service.
 */
public class AdRequestConsumer implements Consumer<AdConfig> {

    public final H5GameService service;
    public final String gameId;

    public AdRequestConsumer(H5GameService service, String gameId) {
        this.service = service;
        this.gameId = gameId;
    }

    @Override
    public void accept(AdConfig config) {
        // The request uses the service's current game id, while the reward is reported with the
        // gameId captured here.
        config.getListener().getUserScoreRank(H5GameService.getGameId(service), new AdRequestCallback(this));
    }
}
