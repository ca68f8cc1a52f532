/*
 * Shows a splash layout whose artwork rotates through six looks, one step for each call to
 * refreshDirtyImage that passes its early-return checks. The position is kept in preferences under
 * "splashDirty", so it carries across restarts. The four view fields are assigned by
 * SplashDirtyView_ViewBinding, and refreshDirtyImage depends on that binding having run because
 * its branches touch all four views.
 */
package com.vr9.cv62.tvl.view.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseConstraintLayout;

import app.common.AppUtils;

public class SplashDirtyView extends BaseConstraintLayout {

    @BindView(R.id.cl_splash_button)
    public ConstraintLayout cl_splash_button;
    @BindView(R.id.iv_splash_dirty)
    public ImageView iv_splash_dirty;
    @BindView(R.id.iv_splash_dirty_bg)
    public ImageView iv_splash_dirty_bg;
    @BindView(R.id.iv_splash_dirty_bt)
    public ImageView iv_splash_dirty_bt;

    public SplashDirtyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.view_splash_other;
    }

    public void refreshDirtyImage() {
        // Returns without touching the stored counter when getTenseCity is true, the image view is
        // unbound, or canShowAds is false, so those calls do not advance the rotation.
        if (BFYConfig.getTenseCity() || iv_splash_dirty == null || !AppUtils.canShowAds()) {
            return;
        }
        // The stored value is reduced modulo 6 for display, and the next value is written back
        // before any view changes. For example, a stored 5 shows case 5 and stores 6, which the
        // next call reduces to 0.
        int splashDirty = PreferenceUtil.getInt("splashDirty", 0);
        splashDirty = splashDirty % 6;
        PreferenceUtil.put("splashDirty", splashDirty + 1);
        // Cases 0, 1, 3 and 4 change only iv_splash_dirty. Cases 2 and 5 instead restyle the
        // button background, the iv_splash_dirty_bt colour and the background image. No case
        // resets views that an earlier case changed.
        switch (splashDirty) {
            case 0:
                iv_splash_dirty.setImageResource(R.mipmap.icon_dirty_0);
                break;
            case 1:
                iv_splash_dirty.setImageResource(R.mipmap.icon_dirty_1);
                break;
            case 2:
                cl_splash_button.setBackgroundResource(R.mipmap.icon_dirty_btn_2);
                iv_splash_dirty_bt.setBackgroundColor(0xFFFFBF5B);
                iv_splash_dirty_bg.setImageResource(R.mipmap.icon_dirty_2);
                break;
            case 3:
                iv_splash_dirty.setImageResource(R.mipmap.icon_dirty_3);
                break;
            case 4:
                iv_splash_dirty.setImageResource(R.mipmap.icon_dirty_4);
                break;
            // Reached for 5, and also for a negative stored value, because Java's % keeps the sign
            // of the dividend.
            default:
                cl_splash_button.setBackgroundResource(R.mipmap.icon_dirty_btn_5);
                iv_splash_dirty_bt.setBackgroundColor(0xFFFFFFFF);
                iv_splash_dirty_bg.setImageResource(R.mipmap.icon_dirty_5);
                break;
        }

    }
}
