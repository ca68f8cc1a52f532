package adsdk.core;

import com.bx.xmsdk.CampaignFragment;
import com.bx.xmsdk.XMSdk;

/**
 * The campaign SDK's app key (the one given to XMSdk.init) and consumer id (the user id the open
 * campaign page was created with).
 */
public class AppConfig {

    public static String getAppKey() {
        return XMSdk.appKey;
    }

    public static String getConsumerId() {
        // The H5 game's fragment wins over AdManager's. The result is null when neither is set.
        CampaignFragment fragment = H5GameListener.campaignFragment != null ? H5GameListener.campaignFragment : AdManager.fragment;
        return fragment != null ? fragment.userId : null;
    }
}
