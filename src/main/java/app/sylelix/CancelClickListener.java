/*
 * Handles the negative button of the load-failure dialog by finishing the activity held by the web
 * view client's service.
 */
package app.sylelix;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final GameWebViewClient client;

    public CancelClickListener(GameWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        H5GameService.getActivity(client.service).finish();
    }
}
