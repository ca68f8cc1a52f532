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
    public final String gameName;

    public SdkInitRunnable(Activity activity, int mode, String gameId, String gameName) {
        this.activity = activity;
        this.mode = mode;
        this.gameId = gameId;
        this.gameName = gameName;
    }

    @Override
    public void run() {
        // The consumer keeps a reference to this runnable so the launch reads the same activity,
        // mode, id and name.
        H5GameService.withGameConfig(activity, new SdkInitConsumer(this));
    }
}
