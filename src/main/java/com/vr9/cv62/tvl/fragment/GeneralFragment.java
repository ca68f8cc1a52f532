/*
 * Shows a page with a reward-ad button, a storage-permission button and an optional material ad
 * image. After the view is created, finishCreateView pads the top, adds touch scaling, registers
 * both button clicks and then fills the ad image from the XiaoManUiBean singleton. The ad path
 * reports one exposure when the image is shown and one click per tap before opening GameActivity.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bx.xmsdk.XMSdk;
import com.bx.xmsdk.bean.MaterialBean;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.XiaoManUiBean;
import com.vr9.cv62.tvl.xiaoman.GameActivity;

import com.bumptech.glide.Glide;
import app.speedtest.callback.StoragePermissionCallback;
import app.speedtest.callback.RewardCallback;
import app.common.AdManager;
import app.common.AppUtils;
import app.common.PolicyDialog;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class GeneralFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_general;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        addScaleTouch(btn_reward_ad);
        setupClickListeners();
        loadMaterialAd();
    }

    public final void setupClickListeners() {
        addClick(new int[]{R.id.btn_reward_ad, R.id.btn_request_permission}, v -> {
            // Taps that isFastClick flags are dropped before either branch runs.
            if (isFastClick()) return;
            
            switch (v.getId()) {
                case R.id.btn_reward_ad:
                    // The context is cast to Activity, so the fragment must be attached to an
                    // Activity host; RewardCallback receives this fragment.
                    AdManager.loadRewardAd((Activity) requireContext(), "广告加载中...", true, new RewardCallback(this));
                    break;
                case R.id.btn_request_permission:
                    // The permissions array is stored in the field before the request, replacing
                    // any earlier array, and 1033 is passed as the request code.
                    permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                    PolicyDialog.requestPermission(requireContext(), "storage2", 1033, "存储权限:申请存储权限", permissions, new StoragePermissionCallback(this));
                    break;
            }
        });
    }

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.btn_reward_ad)
    public Button btn_reward_ad;
    @BindView(R.id.iv_xm_ttzq)
    public ImageView iv_xm_ttzq;
    //请求权限
    public String[] permissions;

    /**
     * Static entry point that calls showStoragePermissionMessage on the given fragment; the
     * fragment must be attached, because requireContext throws otherwise.
     */
    public static void showStoragePermissionMessageFor(GeneralFragment fragment) {
        fragment.showStoragePermissionMessage();
    }

    public final void showStoragePermissionMessage() {
        AppUtils.showToast(requireContext(), "当前拥有存储权限 执行你要做的事");
    }

    /**
     * 加载小蛮广告
     */
    public final void loadMaterialAd() {
        if (iv_xm_ttzq == null) return;
        // The image is hidden first, so it stays gone whenever any check below fails.
        iv_xm_ttzq.setVisibility(View.GONE);
        
        if (XiaoManUiBean.getInstance() == null) return;
        
        List<MaterialBean> materialBeans = XiaoManUiBean.getInstance().getMaterialBeans();
        // Only the first material is used; a null or empty list, or an unbound iv_screen, leaves
        // the image hidden.
        if (materialBeans != null && materialBeans.size() != 0 && iv_screen != null) {
            MaterialBean material = materialBeans.get(0);
            iv_xm_ttzq.setVisibility(View.VISIBLE);
            Glide.with(requireContext())
                .load(material.getMaterialPath())
                .into(iv_xm_ttzq);
            // 上报广告曝光
            XMSdk.exposure(App.getInstance().userId, material.getPlaceId(), material.getPlaceMaterialId(), material.getMaterialId());
            // 添加点击事件
            iv_xm_ttzq.setOnClickListener(new View.OnClickListener() {
                // Runs on every tap, so the click report and the launch repeat on each tap, while
                // the exposure was reported once per loadMaterialAd call.
                @Override
                public void onClick(View v) {
                    // The place id is kept in the preferences too; GameActivity gets it as an extra.
                    PreferenceUtil.put("mPlaceId", material.getPlaceId());
                    // 上报广告点击
                    XMSdk.click(App.getInstance().userId, material.getPlaceId(), material.getPlaceMaterialId(), material.getMaterialId());
                    GameActivity.startActivity(requireContext(), material.getPlaceId());
                }
            });
        }
    }
}
