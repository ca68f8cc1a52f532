/*
 * Stores a list of notification entries parsed from JSON and posts them one at a time as
 * custom-layout notifications. saveNotifyList fills the NotifyContentDataBean singleton.
 * showNextNotify reads that singleton in round-robin order through a persisted notifyPos counter.
 * maybeSendPush wraps showNextNotify with a capped count and a ten-minute gap, both kept in
 * PrefStore. showNotification builds the channel, the RemoteViews and the tap intent, and every
 * post uses id 10284, so a new notification replaces the previous one.
 */
package app.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.util.PrefStore;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.bean.NotifyContentData;
import com.vr9.cv62.tvl.bean.NotifyContentDataBean;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;

import java.util.List;

import org.json.JSONObject;

public class NotifyHelper {

    /**
     * Expects a JSON object whose "item" value holds an array of entries. savedValue must not be
     * null because equals is called on it, and an empty string does nothing. A missing key, bad
     * JSON or a Gson failure is printed and swallowed. An empty or null list leaves the existing
     * singleton as it was, so the earlier entries stay in use.
     */
    public static void saveNotifyList(String savedValue) {
        if (!savedValue.equals("")) {
            try {
                JSONObject object = new JSONObject(savedValue);
                String json = object.getString("item");
                List<NotifyContentData> list = new Gson().fromJson(json, new TypeToken<List<NotifyContentData>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    NotifyContentDataBean.setInstance(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
   /**
    * Shared by showNextNotify and showNotification. It is null until showNotification has run once
    * in this process, and each later call overwrites it with the current system service.
    */
   public static NotificationManager manager;

    public static void maybeSendPush(Context mContext) {

        // The cap comes from the remote config key wakeupPushMaxNum and defaults to 5. A
        // non-numeric value throws NumberFormatException here.
        int maxNum = Integer.parseInt(BFYConfig.getOtherParamsForKey("wakeupPushMaxNum", "5"));
        // The count is stored under the string AppUtils.formatDate returns for now, so it starts
        // again at 0 whenever that string changes.
        int pushNum = PrefStore.getInstance().getInt(AppUtils.formatDate(System.currentTimeMillis()), 0);
        long lastPushTime = PrefStore.getInstance().getLong("lastPushTime", 0L);
        Log.e("afwafs", "push1" + (pushNum < maxNum));
        // 10 * 60 * 1000 = 600000 ms, which is a ten-minute minimum gap between posts.
        long interval = 10 * 60 * 1000;
        // Example: maxNum 5, pushNum 4, last post 11 minutes ago. Both tests pass, one
        // notification is shown and the count becomes 5, so any further call under the same key
        // stops here. The count and timestamp are written even when showNextNotify returns without
        // posting.
        if (pushNum < maxNum && System.currentTimeMillis() - lastPushTime >= interval) {
            Log.e("afwafs", "push2");
            showNextNotify(mContext);
            PrefStore.getInstance().putInt(AppUtils.formatDate(System.currentTimeMillis()), pushNum + 1);
            PrefStore.getInstance().putLong("lastPushTime", System.currentTimeMillis());
        }
    }

    /**
     * The cancel uses the manager kept from an earlier showNotification, so on the first call
     * nothing is cancelled here. showNotification cancels the same id again before posting.
     */
    public static void showNextNotify(Context mContext) {
        if (mContext == null) return;

        if (manager != null) {
            manager.cancel(10284);
        }
        if (NotifyContentDataBean.getInstance() == null)
            return;

        List<NotifyContentData> dataList = NotifyContentDataBean.getInstance().getNotifyContentDataList();

        if (dataList != null && dataList.size() != 0) {
            // notifyPos grows by one per call and is never reset here; only the modulo bounds the
            // index. Example: a stored 7 with a list of 3 shows index 1 and stores 8.
            int pos = PrefStore.getInstance().getInt("notifyPos", 0);
            pos = pos % dataList.size();
            // Stores the raw count plus one, not pos plus one, so the counter keeps climbing past
            // the list size.
            PrefStore.getInstance().putInt("notifyPos", PrefStore.getInstance().getInt("notifyPos", 0) + 1);
            showNotification(mContext, dataList.get(pos));
        }
    }


    /**
     * The type must parse as an int, url must be non-null, and go must be non-null whenever url is
     * non-empty. Otherwise an exception escapes, since nothing here catches it.
     */
    public static void showNotification(Context context, NotifyContentData dataBean) {
        if (dataBean == null) {
            return;
        }
        String url = dataBean.getUrl();
        String title = dataBean.getTitle();
        String go = dataBean.getGo();
        String content = dataBean.getContent();
        int picNum = Integer.parseInt(dataBean.getType());
        Log.e("afwafs", "title=" + title);
        // The shared field is assigned before the null check. If the service is missing, the field
        // becomes null and nothing is posted.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Notification channels exist only from Android O. This one is silent and does not
        // vibrate, and its id "10284" must match the id given to the builder and to setChannelId
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel androidChannel = new NotificationChannel("10284",
                    "notification channel", NotificationManager.IMPORTANCE_DEFAULT);

            androidChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            androidChannel.setDescription("notification description");
            androidChannel.setLightColor(Color.RED);
            androidChannel.enableVibration(false);
            androidChannel.setVibrationPattern(new long[]{0});
            androidChannel.setSound(null, null);
            manager.createNotificationChannel(androidChannel);
        }


        // Removes any earlier notification with the same id before the new one is posted.
        manager.cancel(10284);

        // The layout depends on the type number: 111 to 115 use layout2, 121 to 124 use
        // layout2_small. Every other value, such as 19 or 120, keeps the default layout.
        int layoutId = R.layout.customer_notitfication_layout;
        if (111 <= picNum && picNum < 116) {
            layoutId = R.layout.customer_notitfication_layout2;
        } else if (121 <= picNum && picNum < 125) {
            layoutId = R.layout.customer_notitfication_layout2_small;
        }
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                layoutId);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text, content);
        // getIconRes maps the same number to an icon, so type 113 gets layout2 with
        // icon_notify_113.
        contentView.setImageViewResource(R.id.icon, getIconRes(picNum));
        contentView.setTextColor(R.id.title, ContextCompat.getColor(context, R.color.notify_title_color));
        contentView.setTextColor(R.id.text, ContextCompat.getColor(context, R.color.notify_desc_color));

        Intent intent;
        // An empty url, or go equal to appBrowser, opens SplashActivity. Any other go value,
        // unknown ones included, opens BrowserUrlActivity. Every intent carries url, title and go
        // as extras.
        if (!url.equals("")) {
            if (go.equals("appBrowser")) {// app内打开
                intent = new Intent(context, SplashActivity.class);
            } else if (go.equals("systemBrowser")) {//系统浏览器
                intent = new Intent(context, BrowserUrlActivity.class);
            } else if (go.equals("alipay")) {//支付宝
                intent = new Intent(context, BrowserUrlActivity.class);
            } else if (go.equals("weChat")) {//微信
                intent = new Intent(context, BrowserUrlActivity.class);
            } else {
                intent = new Intent(context, BrowserUrlActivity.class);
            }
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("go", go);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent,
        // replacing its extras with the newest url, title and go.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10284");
        builder.setAutoCancel(true).setContent(contentView).setContentIntent(pIntent)
                .setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content).setVibrate(new long[]{0})
                .setDefaults(16).setSound(null).setGroup("group").setOngoing(false).setSmallIcon(R.mipmap.ic_launcher_round)
                .setChannelId("10284");
        // The same id is used every time, so at most one of these notifications is shown at once.
        manager.notify(10284, builder.build());
    }

    /**
     * Numbers 1 to 18, 111 to 115 and 121 to 124 map to the icon with the same number. Any other
     * value, including 0, 19 and 120, falls through to icon_notify_19.
     */
    public static int getIconRes(int picNum) {
        switch (picNum) {
            case 1:
                return R.mipmap.icon_notify_1;
            case 2:
                return R.mipmap.icon_notify_2;
            case 3:
                return R.mipmap.icon_notify_3;
            case 4:
                return R.mipmap.icon_notify_4;
            case 5:
                return R.mipmap.icon_notify_5;
            case 6:
                return R.mipmap.icon_notify_6;
            case 7:
                return R.mipmap.icon_notify_7;
            case 8:
                return R.mipmap.icon_notify_8;
            case 9:
                return R.mipmap.icon_notify_9;
            case 10:
                return R.mipmap.icon_notify_10;
            case 11:
                return R.mipmap.icon_notify_11;
            case 12:
                return R.mipmap.icon_notify_12;
            case 13:
                return R.mipmap.icon_notify_13;
            case 14:
                return R.mipmap.icon_notify_14;
            case 15:
                return R.mipmap.icon_notify_15;
            case 16:
                return R.mipmap.icon_notify_16;
            case 17:
                return R.mipmap.icon_notify_17;
            case 18:
                return R.mipmap.icon_notify_18;
            case 111:
                return R.mipmap.icon_notify_111;
            case 112:
                return R.mipmap.icon_notify_112;
            case 113:
                return R.mipmap.icon_notify_113;
            case 114:
                return R.mipmap.icon_notify_114;
            case 115:
                return R.mipmap.icon_notify_115;
            case 121:
                return R.mipmap.icon_notify_121;
            case 122:
                return R.mipmap.icon_notify_122;
            case 123:
                return R.mipmap.icon_notify_123;
            case 124:
                return R.mipmap.icon_notify_124;
            default:
                return R.mipmap.icon_notify_19;
        }
    }
}
