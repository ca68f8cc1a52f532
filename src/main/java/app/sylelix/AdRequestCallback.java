package app.sylelix;

import app.sdk.api.AdListener;

/**
 * Forwards a granted reward to the service under the game id held by the owning consumer.
 */
public class AdRequestCallback implements AdListener.AdRewardCallback {

    public final AdRequestConsumer consumer;

    public AdRequestCallback(AdRequestConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onReward(AdListener.AdRewardInfo info) {
        AdRequestConsumer c = consumer;
        // Rank and score are passed through unchanged; no check is made that a reward was actually
        // granted.
        c.service.sendSizeInfo(c.gameId, info.getRank(), info.getScore());
    }
}
