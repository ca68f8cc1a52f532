// Stand-in for the campaign SDK's page callback (com.bx.xmsdk.CampaignCallback): a class whose
// hooks the app overrides (and calls through super).
package com.bx.xmsdk;

public class CampaignCallback {

    public void onProgressChanged(int progress) {
    }

    public void onReceivedTitle(String title) {
    }

    /** The page asks for a video ad: {"requestId":..,"adType":..,"pid":..}. */
    public void showAd(String json) {
    }
}
