// Stand-in for the campaign SDK's web view (com.bx.xmsdk.SdkWebView): a plain WebView.
package com.bx.xmsdk;

import android.content.Context;
import android.webkit.WebView;

public class SdkWebView extends WebView {

    public SdkWebView(Context context) {
        super(context);
    }
}
