/*
 * Once the config is available, asks its listener to show a banner in the service's banner
 * container, and the reply goes to the captured page call id.
 */
package app.sylelix;

import androidx.core.util.Consumer;

import app.sdk.api.AdConfig;

public class BannerAdConsumer implements Consumer<AdConfig> {

    public final H5GameService service;
    public final String callId;

    public BannerAdConsumer(H5GameService service, String callId) {
        this.service = service;
        this.callId = callId;
    }

    @Override
    public void accept(AdConfig config) {
        config.getListener().showBanner(H5GameService.getBannerContainer(service), new BannerAdCallback(this));
    }
}
