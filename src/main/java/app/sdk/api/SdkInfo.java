package app.sdk.api;

import java.io.Serializable;

/**
 * 应用配置信息
 */
public class SdkInfo implements Serializable {
    public String title;
    public String message;
    public String subtitle;

    public SdkInfo setSubtitle(String s) {
        this.subtitle = s;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }

    public SdkInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public SdkInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
