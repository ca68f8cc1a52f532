/*
 * Reports a successful banner display to the page call held by the owning consumer, with code 1
 * and a fixed message.
 */
package app.sylelix;

import app.sdk.api.AdListener;

public class BannerAdCallback implements AdListener.VoidCallback {

    public final BannerAdConsumer consumer;

    public BannerAdCallback(BannerAdConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onSuccess() {
        BannerAdConsumer c = consumer;
        c.service.sendCodeMessage(c.callId, 1, "显示banner成功");
    }
}
