// Stand-in for the campaign SDK's HTTP answer bean (com.bx.xmsdk.bean.ResponsBean): the raw body.
package com.bx.xmsdk.bean;

public class ResponsBean {
    public String data;
}
