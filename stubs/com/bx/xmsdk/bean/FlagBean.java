// Stand-in for the campaign SDK's flag holder (com.bx.xmsdk.bean.FlagBean): the device's OAID, if known.
package com.bx.xmsdk.bean;

public class FlagBean {
    public static String oaId;
}
