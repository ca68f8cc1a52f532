// Stand-in for the push SDK (cn.jpush.android.api.JPushInterface): no push service is joined.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
