// Stand-in for the maker's SDK enums (com.bafenyi.zh.bafenyilib.util.Enum).
package com.bafenyi.zh.bafenyilib.util;

public class Enum {

    public enum ShowUpdateType {
        /** The app is up to date. */
        ShowUpdateTypeNone,
        /** A newer version is offered. */
        ShowUpdateTypeUpdate
    }

    public enum UrlType {
        UrlTypeUserAgreement,
        UrlTypePrivacy
    }
}
