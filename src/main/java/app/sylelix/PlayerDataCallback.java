package app.sylelix;

import app.sdk.api.AdListener;

/**
 * Second step of the launch: opens the game with both the fetched result and the earlier player
 * data.
 */
public class PlayerDataCallback implements AdListener.SuccessCallback {

    public final PlayerDataHandler handler;
    public final String playerData;

    public PlayerDataCallback(PlayerDataHandler handler, String playerData) {
        this.handler = handler;
        this.playerData = playerData;
    }

    @Override
    public void onSuccess(String gameUrl) {
        PlayerDataHandler h = this.handler;
        // The open game id, the data from the first fetch and the game url from this fetch go to
        // launchGame in that order.
        H5GameService.launchGame(h.activity, h.mode, h.gameId, h.openGameId, playerData, gameUrl);
    }
}
