/*
 * Shows an explanation dialog with allow and deny buttons before the app asks for a permission or
 * setting. The two public methods only choose the text, and for notifications also the allow
 * action, then pass them to show. show builds the layer from dialog_permission_tip, writes the
 * text into tvContent and sends each button to the callback. Touching outside and the back key are
 * both disabled, so the user leaves the dialog through one of the two buttons.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Explanation dialogs shown before a permission or setting is asked for.
 */
public class PermissionDialog {

    /**
     * "Turn on notifications" prompt; allowing opens the app's notification settings.
     */
    public static void showNotificationDialog(Activity activity) {
        show(activity, "通知权限：开启通知，及时获取网络提醒！", new PermissionResultCallback() {
            @Override
            public void onAgree() {
                // This settings action with the package extra opens this app's own notification
                // page; the action exists from API 26.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    /**
     * type 0 and 2: location permission (speed test, acceleration); 1: switching Wi-Fi on.
     */
    public static void showPermissionDialog(BaseActivity activity, int type, PermissionResultCallback callback) {
        // Type 1 gets the Wi-Fi text; every other value, 0 and 2 included, gets the location text.
        show(activity, type == 1 ? "开启WIFI：测速和加速需要打开WIFI！" : "位置权限：用于获取WIFI信息！", callback);
    }

    public static void show(Activity activity, String content, PermissionResultCallback callback) {
        AnyLayer.with(activity).contentView(R.layout.dialog_permission_tip).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000)).onClick(R.id.tvAllow, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                // The dialog is dismissed before the callback runs, so it is already gone if the
                // callback opens another screen or dialog.
                anyLayer.dismiss();
                callback.onAgree();
            }
        }).onClick(R.id.tvDeny, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                anyLayer.dismiss();
                callback.onRefuse();
            }
        }).bindData(layer -> {
            ((TextView) layer.getView(R.id.tvContent)).setText(content);
        }).show();
    }
}
