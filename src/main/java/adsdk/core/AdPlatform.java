package adsdk.core;

/**
 * The platform whose campaign page receives ad outcomes.
 */
public enum AdPlatform {
    /**
     * The only value, so ad outcomes always go to this one platform.
     */
    SONGJIA
}
