/*
 * Once the game config is available, starts game preparation with the activity, mode, game id and
 * open game id held by the runnable.
 */
package app.sylelix;

import androidx.core.util.Consumer;

import app.sdk.api.AdConfig;

public class SdkInitConsumer implements Consumer<AdConfig> {

    public final SdkInitRunnable runnable;

    public SdkInitConsumer(SdkInitRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void accept(AdConfig adConfig) {
        SdkInitRunnable r = runnable;
        H5GameService.prepareGame(r.activity, r.mode, r.gameId, r.openGameId);
    }
}
