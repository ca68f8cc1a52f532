// Stand-in for the campaign SDK's ad answer bean (com.bx.xmsdk.bean.NFAdBean), filled by Gson.
package com.bx.xmsdk.bean;

public class NFAdBean {
    public String eventReportJson;
    public String callBack;
    /** 1 when an ad is available. */
    public int hasAdvert;
    public String requestId;
}
