// Stand-in for the campaign SDK's H5 game bean (com.bx.xmsdk.bean.NFGameBean).
package com.bx.xmsdk.bean;

public class NFGameBean {
    public String placeId;
    public String gameId;
    public String userId;
    public String callBack;
}
