package app.sylelix;

import androidx.core.util.Consumer;

import app.sdk.api.AdConfig;

/**
 * Once the config is available, fetches the user's saved game data through its listener.
 */
public class UserDataConsumer implements Consumer<AdConfig> {

    public final H5GameService service;
    public final String callId;

    public UserDataConsumer(H5GameService service, String callId) {
        this.service = service;
        this.callId = callId;
    }

    @Override
    public void accept(AdConfig config) {
        // The fetch uses the service's current game id, while the result goes to the page call
        // callId captured here.
        config.getListener().getUserGameData(H5GameService.getGameId(service), new UserDataCallback(this));
    }
}
