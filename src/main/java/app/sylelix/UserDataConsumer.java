package app.sylelix;

import androidx.core.util.Consumer;

import app.sdk.api.AdConfig;

/**
 * Once the config is available, fetches the user's saved game data through its listener.
 */
public class UserDataConsumer implements Consumer<AdConfig> {

    public final H5GameService service;
    public final String gameId;

    public UserDataConsumer(H5GameService service, String gameId) {
        this.service = service;
        this.gameId = gameId;
    }

    @Override
    public void accept(AdConfig config) {
        // The fetch uses the service's current game id, but the result is applied under the stored
        // gameId.
        config.getListener().getUserGameData(H5GameService.getGameId(service), new UserDataCallback(this));
    }
}
