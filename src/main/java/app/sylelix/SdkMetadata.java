/*
 * Serializable holder of an app id and app key, read through getters over public fields.
 */
package app.sylelix;

import java.io.Serializable;

/**
 * 游戏配置
 */
public class SdkMetadata implements Serializable {
    public String appId;

    public String appKey;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

}
