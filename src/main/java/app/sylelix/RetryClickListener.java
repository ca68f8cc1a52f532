/*
 * Handles the retry button. The error flag is cleared before the game is refreshed, so
 * onPageFinished can show the reloaded page.
 */
package app.sylelix;

import android.content.DialogInterface;

public class RetryClickListener implements DialogInterface.OnClickListener {

    public final GameWebViewClient client;

    public RetryClickListener(GameWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GameWebViewClient.setHasError(client, false);
        H5GameService.refreshGame(client.service);
    }
}
