package app.sylelix;

import app.sdk.api.AdListener;
import app.sdk.api.FlagOptions;

/**
 * Converts the ad check outcome into FlagOptions and sends it to the service for the page call.
 */
public class AdResultCallback implements AdListener.ResultCallback {

    public final AdPlayConsumer consumer;

    public AdResultCallback(AdPlayConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onResult(boolean hasAd) {
        AdPlayConsumer c = consumer;
        FlagOptions options = new FlagOptions();
        // The enabled flag carries the hasAd value exactly, so a missing ad sends false rather
        // than nothing.
        options.setEnabled(hasAd);
        c.service.sendFlags(c.callId, options);
    }
}
