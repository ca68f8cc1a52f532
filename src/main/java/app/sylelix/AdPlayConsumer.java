package app.sylelix;

import androidx.core.util.Consumer;

import app.sdk.api.AdConfig;

/**
 * Once the config is available, asks its listener whether an ad of the given type can be shown and
 * reports the result.
 */
public class AdPlayConsumer implements Consumer<AdConfig> {

    public final H5GameService service;
    public final int adType;
    public final String callId;

    public AdPlayConsumer(H5GameService service, int adType, String callId) {
        this.service = service;
        this.adType = adType;
        this.callId = callId;
    }

    @Override
    public void accept(AdConfig config) {
        // adType is passed through unchecked; the bridge validates only that it is an int.
        config.getListener().checkAd(adType, new AdResultCallback(this));
    }
}
