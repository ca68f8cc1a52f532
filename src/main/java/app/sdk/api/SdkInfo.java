/*
 * Serializable user profile with an id, nickname and avatar; each setter returns this so calls can
 * be chained, and unset fields stay null.
 */
package app.sdk.api;

import java.io.Serializable;

/**
 * 登录游戏平台的用户
 */
public class SdkInfo implements Serializable {
    /**
     * Public fields mirror the accessors and can also be written directly.
     */
    public String userId;
    public String nickname;
    public String avatar;

    public SdkInfo setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public SdkInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public SdkInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
