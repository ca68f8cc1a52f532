/*
 * Shows consent and permission dialogs through AnyLayer and reports the user's answer through
 * callbacks. showPrivacyDialog shows a notice with user agreement and privacy links, and refusing
 * it opens showConsentDialog, whose answer goes back to the same ActionCallback. requestPermission
 * either asks the system at once or first shows an explanation dialog at most once per preference
 * key. It shows that dialog when BFYConfig.getTenseCity() is true or AppUtils.canShowAds() is
 * false. The dialogs and permission requests cast the context to BaseActivity or Activity, so they
 * need an activity of that type. Links come from buildLinkText, whose LinkSpan opens a page only
 * from SplashActivity.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppInfo;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.base.BaseActivity;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PolicyDialog {

    /**
     * allGranted is true only when every requested permission is held at the moment of reporting.
     */
    public interface ResultCallback {
        void onResult(boolean allGranted);
    }

    /**
     * When BFYConfig.getTenseCity() is false and AppUtils.canShowAds() is true, no dialog
     * appears and acceptance is reported at once.
     */
    public static void showPrivacyDialog(Context context, ActionCallback callback) {
        // requestPermission uses the inverse of this condition to pick its explanation-dialog
        // path, so both switch mode together.
        if (!BFYConfig.getTenseCity() && AppUtils.canShowAds()) {
            callback.onAccept();
            return;
        }
        // The back key and outside taps are disabled, so the dialog closes only through one of its
        // two buttons.
        AnyLayer.with(context).contentView(R.layout.dialog_notice).backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000)).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).bindData(anyLayer -> {

        }).onClick(R.id.tvKnow, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                anyLayer.dismiss();
                callback.onAccept();
            }
        }).onClick(R.id.tvRefuse, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                // The notice closes before the consent dialog opens, and that dialog's answer is
                // passed unchanged to the caller's callback.
                anyLayer.dismiss();
                showConsentDialog(context, new ActionCallback() {
                    @Override
                    public void onAccept() {
                        callback.onAccept();
                    }

                    @Override
                    public void onDeny() {
                        callback.onDeny();
                    }
                });
            }
        }).bindData(anyLayer -> {
            TextView btnAccept = anyLayer.getView(R.id.tvKnow);
            TextView btnDeny = anyLayer.getView(R.id.tvRefuse);
            // This cast throws ClassCastException unless the context is a BaseActivity.
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.addScaleTouch(btnAccept);
            baseActivity.addScaleTouch(btnDeny);
            String appName = AppInfo.getAppName();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("感谢您使用");
            builder.append(appName);
            builder.append("!\n");
            builder.append("为了更好的保护您的个人信息安全，希望您仔细阅读");
            // Type 1 marks the user agreement link and type 2 the privacy link; LinkSpan.onClick
            // branches on this value.
            builder.append(buildLinkText(context, "《用户协议》", 1));
            builder.append("和");
            builder.append(buildLinkText(context, "《隐私政策》", 2));
            builder.append("。如您同意隐私政策和用户服务协议，请点击\"同意并继续\"并开始使用我们的产品及服务。若点击\"不同意\"，则相关服务不可用。");
            TextView textView = anyLayer.getView(R.id.tvContent);
            // LinkMovementMethod is required for the ClickableSpan links to receive taps. The
            // transparent highlight hides the tap background.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(builder);
        }).show();
    }

    /**
     * Accept closes the dialog and calls onAccept. Refuse calls onDeny without dismissing, so the
     * dialog stays on screen afterwards.
     */
    public static void showConsentDialog(Context context, ActionCallback callback) {
        AnyLayer.with(context).contentView(R.layout.dialog_notice_two).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000)).onClick(R.id.tvKnow, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                anyLayer.dismiss();
                callback.onAccept();
            }
        }).onClick(R.id.tvRefuse, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                callback.onDeny();
            }
        }).bindData(anyLayer -> {
            TextView btnAccept = anyLayer.getView(R.id.tvKnow);
            TextView btnDeny = anyLayer.getView(R.id.tvRefuse);
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.addScaleTouch(btnAccept);
            baseActivity.addScaleTouch(btnDeny);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("需同意");
            builder.append(buildLinkText(context, "《用户协议》", 1));
            builder.append("和");
            builder.append(buildLinkText(context, "《隐私政策》", 2));
            builder.append("后我们才能继续为您提供服务");
            TextView textView = anyLayer.getView(R.id.tvContent);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(builder);
        }).show();
    }

    /**
     * Stops at the first permission not granted. An empty array returns true, so requestPermission
     * reads permissions[0] only when at least one permission is present.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    public static void requestPermission(Context context, String prefKey, int requestCode, String dialogContent, String[] permissions, ResultCallback callback) {
        if (hasPermissions(context, permissions)) {
            callback.onResult(true);
            return;
        }

        // In this mode the explanation dialog appears at most once per prefKey, because both of
        // its buttons store true under that key. Later calls with permissions still missing report
        // false without asking.
        if (BFYConfig.getTenseCity() || !AppUtils.canShowAds()) {
            if (PreferenceUtil.getBoolean(prefKey, false)) {
                callback.onResult(false);
            } else {
                AnyLayer.with(context).contentView(R.layout.dialog_permission_tip).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000)).onClick(R.id.tvAllow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // The request is asynchronous, so the listener set just after it is in
                        // place when the activity delivers the result. It reacts only to the
                        // matching requestCode, and a later request replaces it because the
                        // activity keeps a single listener field.
                        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                        ((BaseActivity) context).permissionsLinsten = (code, pers, gras) -> {
                            if (code == requestCode) {
                                callback.onResult(hasPermissions(context, permissions));
                            }
                        };
                        PreferenceUtil.put(prefKey, true);
                        anyLayer.dismiss();
                    }
                }).onClick(R.id.tvDeny, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        callback.onResult(false);
                        PreferenceUtil.put(prefKey, true);
                        anyLayer.dismiss();
                    }
                }).bindData(layer -> {
                    ((TextView) layer.getView(R.id.tvContent)).setText(dialogContent);
                }).show();
            }
        } else {
            // Asks the system directly, with no explanation dialog.
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            ((BaseActivity) context).permissionsLinsten = (code, pers, gras) -> {
                if (code == requestCode) {
                    if (hasPermissions(context, permissions)) {
                        callback.onResult(true);
                    } else {
                        // needTip stays false below Android M, since the rationale check is only
                        // called from M on.
                        boolean needTip = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            needTip = ((Activity) context).shouldShowRequestPermissionRationale(permissions[0]);
                        }
                        // False is reported only when the needPermissionTips flag for the first
                        // permission was already set by an earlier result. The flag is set
                        // whenever the system would not show a rationale. Example: a denial with
                        // rationale false sets the flag, and the next denial reports false. A
                        // denial with rationale true neither reports nor sets it.
                        if (PreferenceUtil.getBoolean("needPermissionTips" + permissions[0], false)) {
                            callback.onResult(false);
                        }
                        if (!needTip) {
                            PreferenceUtil.put("needPermissionTips" + permissions[0], true);
                        }
                    }
                }
            };
        }
    }

    /**
     * The span covers the whole text with SPAN_EXCLUSIVE_EXCLUSIVE, so text appended right after
     * it in the builder does not join the link.
     */
    @NonNull
    public static SpannableString buildLinkText(Context context, String linkText, int type) {
        SpannableString spannableString = new SpannableString(linkText);
        spannableString.setSpan(new LinkSpan(context, ContextCompat.getColor(context, R.color.cl_070517), type), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * There is one instance per link, and lastClickTime belongs to the instance, so the 500 ms
     * guard applies to each link separately.
     */
    public static class LinkSpan extends ClickableSpan {

        public Context context;
        public int color;
        public int type;
        public long lastClickTime;

        public LinkSpan(Context context, int color, int type) {
            this.context = context;
            this.color = color;
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Taps within 500 ms of the previous tap on this link are ignored.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // Outside SplashActivity a tap does nothing. Type 1 opens the user agreement, and any
            // other type opens the privacy page.
            if (context instanceof SplashActivity) {
                if (type == 1) {
                    BFYMethod.openUrl((SplashActivity) context, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
                } else {
                    BFYMethod.openUrl((SplashActivity) context, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The color and style are set after super so that they override the default link
            // drawing: bold, underlined, in the given color, with no shadow.
            super.updateDrawState(ds);
            ds.setTypeface(Typeface.DEFAULT_BOLD);
            ds.setColor(color);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }

    }
}
