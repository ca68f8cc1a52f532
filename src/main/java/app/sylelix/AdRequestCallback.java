package app.sylelix;

import app.sdk.api.AdListener;

/**
 * Forwards the rank and score to the service under the page call id held by the owning consumer.
 */
public class AdRequestCallback implements AdListener.AdRewardCallback {

    public final AdRequestConsumer consumer;

    public AdRequestCallback(AdRequestConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onReward(AdListener.AdRewardInfo info) {
        AdRequestConsumer c = consumer;
        // Rank and score are passed through unchanged.
        c.service.sendSizeInfo(c.callId, info.getRank(), info.getScore());
    }
}
