/*
 * Carries the request id, ad type and pid of a campaign ad request; Gson fills it by field name
 * from the JSON in HomeFragment's showAd callback, so these names must match the keys.
 */
package com.vr9.cv62.tvl.bean;

/**
 * @Description 小蛮回传点击展示
 */
public class XiaoManBean {
    public String requestId;


    public String adType;


    public String pid;

    public String getAdType() {
        return adType;
    }

    public String getPid() {
        return pid;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
