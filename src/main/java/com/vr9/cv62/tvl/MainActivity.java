/*
 * Hosts the bottom-tab shell. initView decides from the material list whether the home tab exists,
 * builds the fragment list, shows the first tab and handles how the app was launched. Without
 * material the list loses home and every index moves down by one, so tab clicks pick an index from
 * hasMaterial, and switchFragment hides the current fragment and shows or adds the chosen one.
 * currentTab is shared by the tab handlers, switchFragment and the back-key logic and must always
 * index into fragments. Beside this, resume, update and notification checks drive the privacy dot,
 * the update icon and a limited notification prompt.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bx.xmsdk.XMSdk;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.XiaoManUiBean;
import com.vr9.cv62.tvl.fragment.AcceleratedFragment;
import com.vr9.cv62.tvl.fragment.GeneralFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.WIFITestSpeedFragment;

import app.service.ServiceStarter;
import app.common.AnalyticsHelper;
import app.common.AppUtils;
import app.common.PermissionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {



    @BindView(R.id.rbt_main_home)
    public RadioButton rbt_main_home;
    @BindView(R.id.rbt_main_accelerate)
    public RadioButton rbt_main_accelerate;
    @BindView(R.id.rbt_main_general)
    public RadioButton rbt_main_general;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    @BindView(R.id.rl_main_home)
    public RelativeLayout rl_main_home;
    @BindView(R.id.csl_home_bg)
    public ConstraintLayout csl_home_bg;
    @BindView(R.id.viewTag)
    public View viewTag;

    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;


    /**
     * The fragments live as long as the activity and are only hidden and shown, so each tab keeps
     * its state across switches.
     */
    public final HomeFragment homeFragment = new HomeFragment();
    public final AcceleratedFragment acceleratedFragment = new AcceleratedFragment();
    public final WIFITestSpeedFragment speedTestFragment = new WIFITestSpeedFragment();

    {
        // 创建后未被使用
        new GeneralFragment();
    }

    public final SettingFragment settingFragment = new SettingFragment();


    /**
     * Starts at zero, so the first back press always shows the exit toast.
     */
    public long lastBackPressTime;


    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    /**
     * An index into fragments, not a fixed tab id; the same tab has a different index depending on
     * hasMaterial.
     */
    public int currentTab = 2;

    /**
     * True only when the material list exists and is non-empty; controls whether homeFragment is
     * listed and the home tab shown.
     */
    public boolean hasMaterial = false; // 默认值


    /**
     * Builds the list in display order: with material it is home, accelerate, speed test, setting
     * at 0 to 3; without it home is left out and the rest sit at 0 to 2. Each call with material
     * also reports an exposure of the first material item.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (hasMaterial) {
            fragments.add(homeFragment);
            XMSdk.exposure(App.getInstance().userId,
                    XiaoManUiBean.getInstance().getMaterialBeans().get(0).getPlaceId(),
                    XiaoManUiBean.getInstance().getMaterialBeans().get(0).placeMaterialId,
                    XiaoManUiBean.getInstance().getMaterialBeans().get(0).materialId);
        }
        fragments.add(acceleratedFragment);
        fragments.add(speedTestFragment);
        fragments.add(settingFragment);
        return fragments;
    }
    /**
     * Runs the notification check 300 ms later instead of now. The update icon shows when the
     * configured update version is higher than the installed code, e.g. 12 against 11; both must
     * be decimal integer strings or parseInt throws.
     */
    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();

        new Handler().postDelayed(this::checkNotificationPermission, 300);

        int update = Integer.parseInt(BFYConfig.getUpdateVersion());
        int code = Integer.parseInt(BFYConfig.getAppVersionCode());
        if (update > code) {
            showUpdateBadge();
        }


    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        hasMaterial = XiaoManUiBean.getInstance() != null && XiaoManUiBean.getInstance().getMaterialBeans() != null && XiaoManUiBean.getInstance().getMaterialBeans().size() != 0;

        if (hasMaterial) {
            currentTab = 2;
        } else {
            rl_main_home.setVisibility(View.GONE);
            currentTab = 1;
        }

        // setupFragments needs hasMaterial set first, and the launch source is handled only after
        // the first tab is committed.
        setupFragments();
        handleLaunchSource();

        createEventBus(event -> {
            if (!isFinishing() && event.getType() == 1) {
                finish();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back is always consumed. On index 0 with material, the home fragment handles it unless its
     * earn title is shown; otherwise two presses within 2000 ms exit. Example: a press at 10000 ms
     * shows the toast, one at 11500 ms gives 1500, not over 2000, so the keep services start and
     * the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab == 0 && hasMaterial) {
                // 使用 homeFragment 的 handleBackPress() 方法处理
                if (homeFragment != null && !homeFragment.isEarnTitleShown()) {
                    homeFragment.handleBackPress();
                } else {
                    // 处理双击退出逻辑
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(this, getResources().getString(R.string.press_exit_again), Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        ServiceStarter.startKeepServices(MainActivity.this, "finish");
                        finish();
                    }
                }
            } else {
                // 处理双击退出逻辑
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, getResources().getString(R.string.press_exit_again), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    ServiceStarter.startKeepServices(MainActivity.this, "finish");
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // showUpdateBadge sets updateAvailable and hides viewTag, so this check must stay skipped
        // afterwards or the badge state would be overwritten. Otherwise viewTag shows whenever the
        // stored PrivacyPolicy differs from the configured one.
        if (!App.updateAvailable) {
            String url = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
            viewTag.setVisibility(url.equals(PreferenceUtil.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
        }

        // The speed test fragment gets this call on every activity resume, whether or not its tab
        // is showing.
        if (speedTestFragment != null) {
            speedTestFragment.onResume();
        }
    }

    /**
     * Always opens index 0, which is home with material or accelerate without it, and sets the
     * radio buttons to match. With material, selecting home here also reports a material click at
     * startup. replace adds the first fragment, so later switches find it already added.
     */
    public final void setupFragments() {
        currentTab = 0;
        if (hasMaterial) {
            updateTabs(true, false, false, false); // 首页处于选中状态
        } else {
            updateTabs(false, true, false, false); // 第二个 Tab 处于选中状态
        }
        fragments = getFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.tb, fragments.get(currentTab));
        fragmentTransaction.commit();
    }



    public final void handleLaunchSource() {
        // A source of 0 is a normal launch and shows the ad; 1 means the app was opened from a
        // notification. Any other value does nothing, and the source is always reset so later calls
        // treat it as a normal launch.
        if (App.launchSource == 0) {
            Log.e("hhc", "用户正常启动进入");
            showFullScreenAd();
        } else if (App.launchSource == 1) {
            Log.e("hhc", "用户点击通知进入");
            String url = PreferenceUtil.getString("notifyUrl", "");
            openUrl(url);
        }
        App.launchSource = 0;
    }

    public boolean notifyChecked = false;
    /**
     * Runs at most once per activity instance and only with notifications off. When getTenseCity
     * is true the dialog shows only while allowNotify is still true, so once overall; otherwise
     * once per day through a key of today's date plus notify. Both keys are written in either
     * case, so flipping the flag gives no second dialog that day.
     */
    public final void checkNotificationPermission() {
        if (notifyChecked) return;
        notifyChecked = true;

        boolean hasNotificationPermission = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!hasNotificationPermission) {
            String notifyKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "notify";
            if (BFYConfig.getTenseCity() ? PreferenceUtil.getBoolean("allowNotify", true) : PreferenceUtil.getInt(notifyKey, 0) == 0) {
                PreferenceUtil.put("allowNotify", false);
                PreferenceUtil.put(notifyKey, 1);
                PermissionDialog.showNotificationDialog(this);
            }
        }
    }


    /**
     * Shows the ad only when the user is not ad-free and getTenseCity is false. New users log one
     * event before the ad and one when it shows; errors and close are ignored, so nothing here
     * waits on the ad.
     */
    public final void showFullScreenAd() {
        if (!AppUtils.isAdFree() && !BFYConfig.getTenseCity()) {
            if (PreferenceUtil.getBoolean("newUser", false))
                AnalyticsHelper.onCountEvent(MainActivity.this, "006-1.30600.0-new2");
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson",""), new FullScreenVideoAdCallback() {
                @Override
                public void error(boolean isFailed, String message, int code) {

                }

                @Override
                public void onRewardSuccessShow() {
                    if (PreferenceUtil.getBoolean("newUser", false))
                        AnalyticsHelper.onCountEvent(MainActivity.this, "007-1.30600.0-new3");
                }

                @Override
                public void OnClose() {

                }
            });
        }
    }

    /**
     * INVISIBLE keeps viewTag's space in the layout while the update icon takes its place.
     */
    public final void showUpdateBadge() {
        // updateAvailable stops onResume from making viewTag visible again over the update icon.
        App.updateAvailable = true;
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }



    /**
     * Maps each tab to a fragment index that is one lower without material; e.g. the general tab
     * is 2 with material and 1 without, both pointing to speedTestFragment. Only home returns
     * early when already current; home can be tapped only with material, since initView hides its
     * layout otherwise.
     */
    @OnClick({R.id.rl_main_home, R.id.rl_main_general, R.id.rl_main_accelerate, R.id.rl_main_setting})
    public void onViewClicked(View view) {
        int index = 0;
        switch (view.getId()) {
            case R.id.rl_main_home:
                if (currentTab == 0) return; // 已在第一个 Tab 时直接返回
                index = 0;
                switchFragment(index);
                updateTabs(true, false, false, false); // 首页选中
                currentTab = index;
                break;
            case R.id.rl_main_accelerate:
                index = hasMaterial ? 1 : 0; // 如果有材料，使用正常索引
                switchFragment(index);
                updateTabs(false, true, false, false); // 加速器 Tab 选中
                currentTab = index;
                break;
            case R.id.rl_main_general:
                index = hasMaterial ? 2 : 1; // 如果有材料，使用正常索引
                switchFragment(index);
                updateTabs(false, false, true, false); // 第三个 Tab 选中
                currentTab = index;
                break;
            case R.id.rl_main_setting:
                index = hasMaterial ? 3 : 2; // 如果有材料，使用正常索引
                switchFragment(index);
                updateTabs(false, false, false, true); // 第四个 Tab 选中
                currentTab = index;
                break;
        }
    }
    /**
     * Checks exactly the buttons passed true. For new users, the general and accelerate tabs log
     * an analytics event; choosing home with material reports a click on the first material item.
     */
    public final void updateTabs(boolean home, boolean accel, boolean gen, boolean settings) {
        if (PreferenceUtil.getBoolean("newUser", false)) {
            if (gen)
            AnalyticsHelper.onCountEventWithExtra(this, "008-1.30600.0-new4","type", "点击测试tab");
            if (accel)
                AnalyticsHelper .onCountEventWithExtra(this, "008-1.30600.0-new4","type", "点击加速器tab");
        }
        if (home && hasMaterial) {
            XMSdk.click(App.getInstance().userId,
                    XiaoManUiBean.getInstance().getMaterialBeans().get(0).getPlaceId(),
                    XiaoManUiBean.getInstance().getMaterialBeans().get(0).placeMaterialId,
                    XiaoManUiBean.getInstance().getMaterialBeans().get(0).materialId);
        }
        rbt_main_home.setChecked(home);
        rbt_main_accelerate.setChecked(accel);
        rbt_main_general.setChecked(gen);
        rbt_main_setting.setChecked(settings);
    }

    /**
     * Hides the fragment at currentTab, so currentTab must still hold the old index when this
     * runs. commitAllowingStateLoss lets a switch after state is saved go through without
     * throwing, though that change is not saved.
     */
    public final void switchFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment to = fragments.get(index);

        if (to.isAdded()) {
            transaction.hide(fragments.get(currentTab)).show(to);
        } else {
            transaction.hide(fragments.get(currentTab)).add(R.id.tb, to);
        }

        transaction.commitAllowingStateLoss();
        currentTab = index;
    }


    /**
     * Does nothing for an empty URL or while finishing; the URL reaches UrlActivity through the
     * myUrl preference key, not an intent extra.
     */
    public final void openUrl(String url) {
        if (isFinishing()) return;
        if (!url.equals("")) {
            PreferenceUtil.put("myUrl", url);
            startActivity(new Intent(this, UrlActivity.class));
        }
    }




}
