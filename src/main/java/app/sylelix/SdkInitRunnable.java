package app.sylelix;

import android.app.Activity;

/**
 * Runs on the caller's chosen thread and defers the launch until the game config is available from
 * H5GameService.withGameConfig.
 */
public final class SdkInitRunnable implements Runnable {

    public final Activity activity;
    public final int mode;
    public final String gameId;
    public final String openGameId;

    public SdkInitRunnable(Activity activity, int mode, String gameId, String openGameId) {
        this.activity = activity;
        this.mode = mode;
        this.gameId = gameId;
        this.openGameId = openGameId;
    }

    @Override
    public void run() {
        // The consumer keeps a reference to this runnable so the launch reads the same activity,
        // mode, game id and open game id.
        H5GameService.withGameConfig(activity, new SdkInitConsumer(this));
    }
}
