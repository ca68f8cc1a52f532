/*
 * Receives the player's game data from the first fetch. On success it asks the listener to open
 * the game and passes the data along in a PlayerDataCallback, which then launches the game. On
 * failure it clears the launching flag and shows a toast with the message.
 */
package app.sylelix;

import android.app.Activity;
import android.widget.Toast;

import app.sdk.api.AdListener;

public final class PlayerDataHandler implements AdListener.StringCallback {

    public final Activity activity;
    public final int mode;
    public final String gameId;
    public final String openGameId;
    public final AdListener adListener;

    public PlayerDataHandler(Activity activity, int mode, String gameId, String openGameId, AdListener adListener) {
        this.activity = activity;
        this.mode = mode;
        this.gameId = gameId;
        this.openGameId = openGameId;
        this.adListener = adListener;
    }

    @Override
    public void onFailure(String message) {
        H5GameService.gameLaunching = false;
        Toast.makeText(this.activity,
                "获取玩家游戏数据失败：" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String data) {
        this.adListener.openGame(this.gameId, new PlayerDataCallback(this, data));
    }
}
