package app.sylelix;

import app.sdk.api.AdListener;
import app.sdk.api.FlagOptions;

/**
 * Converts an ad play outcome into FlagOptions and sends it to the service for the stored game.
 */
public class AdResultCallback implements AdListener.ResultCallback {

    public final AdPlayConsumer consumer;

    public AdResultCallback(AdPlayConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onResult(boolean success) {
        AdPlayConsumer c = consumer;
        H5GameService service = c.service;
        String gameId = c.gameId;
        FlagOptions options = new FlagOptions();
        // The enabled flag carries the success value exactly, so a failed play sends false rather
        // than nothing.
        options.setEnabled(success);
        service.sendFlags(gameId, options);
    }
}
