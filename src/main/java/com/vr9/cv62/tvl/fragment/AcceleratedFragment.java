/*
 * Runs a network speed test screen and shows "accelerated" figures derived from its results. On
 * view creation it draws saved results, reads the Wi-Fi connection and network type, asks for
 * location permission if needed, and starts a test. startTesting's worker thread waits for a
 * ServerListLoader, picks the nearest server, then runs ping, download and upload in sequence,
 * posting gauge, text and background updates to the UI thread. Results go into StoragePaths'
 * static fields; the run's final step sets "is_load" and posts event 3, whose handler calls
 * showSavedResults to draw them once. The "accelerating" preference, set by startAccelerating and
 * cleared by stopAccelerating, picks the status text shown when a run ends.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bx.xmsdk.XMSdk;
import com.bx.xmsdk.bean.MaterialBean;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.XiaoManUiBean;
import com.vr9.cv62.tvl.view.CircularZoomLoadingAnim;
import com.vr9.cv62.tvl.view.DashboardView;
import com.vr9.cv62.tvl.view.DashboardView2;
import com.vr9.cv62.tvl.view.DashboardViewBlue;
import com.vr9.cv62.tvl.view.WaveLoadingView;
import com.vr9.cv62.tvl.wifi.WiFiManager;
import com.vr9.cv62.tvl.xiaoman.GameActivity;

import app.speedtest.callback.AcceleratedFragmentCallback;
import app.netspeed.core.common.tester.DownloadTest;
import app.netspeed.core.common.tester.PingTest;
import app.netspeed.core.common.tester.ServerListLoader;
import app.speedtest.net.SpeedTestThread;
import app.common.AdManager;
import app.common.AnalyticsHelper;
import app.common.AppUtils;
import app.common.PermissionDialog;
import app.common.PermissionResultCallback;
import app.common.PolicyDialog;
import app.common.StoragePaths;
import support.common.core.util.wifi.WiFiScanListener;
import support.common.core.util.wifi.WiFiStateListener;
import support.common.core.util.wifi.WiFiSwitchListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Implements the three WiFiManager listener interfaces so onResume can register this fragment; of
 * these callbacks only onConnectSuccess does any work.
 */
public class AcceleratedFragment extends BaseFragment implements WiFiScanListener, WiFiStateListener, WiFiSwitchListener {


    /**
     * Views are bound by ButterKnife from R.layout.fragment_accelerated; csl_testing stays visible
     * while a run is in progress and is hidden when a run ends or fails, and taps on the
     * iv_xiaoman images are ignored while it is visible.
     */
    @BindView(R.id.csl_testing)
    public ConstraintLayout csl_testing;
    @BindView(R.id.csl_man)
    public ConstraintLayout csl_man;
    @BindView(R.id.iv_xiaoman)
    public ImageView iv_xiaoman;
    @BindView(R.id.iv_xiaoman_2)
    public ImageView iv_xiaoman_2;



    @BindView(R.id.tv_wifi_name)
    public TextView tv_wifi_name;
    @BindView(R.id.tv_wifi_name_2)
    public TextView tv_wifi_name_2;
    @BindView(R.id.tv_state_network)
    public TextView tv_state_network;
    @BindView(R.id.tv_state_network_1)
    public TextView tv_state_network_1;
    @BindView(R.id.tv_state)
    public TextView tv_state;
    /**
     * circularzoom, circularzoom_1 and circularzoom_2 are the spinners of the delay, download and
     * upload cards; each is hidden and replaced by its number label when that stage reports a
     * result.
     */
    @BindView(R.id.circularzoom)
    public CircularZoomLoadingAnim circularzoom;
    @BindView(R.id.tv_delay_number)
    public TextView tv_delay_number;
    @BindView(R.id.tv_delay)
    public TextView tv_delay;
    @BindView(R.id.iv_delay_fore)
    public ImageView iv_delay_fore;
    @BindView(R.id.circularzoom_1)
    public CircularZoomLoadingAnim circularzoom_1;
    @BindView(R.id.tv_download_number)
    public TextView tv_download_number;
    /**
     * The download gauge takes a value from 350 to 950, and iv_point_download is rotated from 0 to
     * 240 degrees to match it.
     */
    @BindView(R.id.dashboard_download)
    public DashboardView dashboard_download;
    @BindView(R.id.iv_point_download)
    public ImageView iv_point_download;
    @BindView(R.id.tv_download)
    public TextView tv_download;
    @BindView(R.id.iv_download_fore)
    public ImageView iv_download_fore;
    @BindView(R.id.circularzoom_2)
    public CircularZoomLoadingAnim circularzoom_2;
    @BindView(R.id.tv_network_type)
    public TextView tv_network_type;
    @BindView(R.id.tv_network_type_accelerate)
    public TextView tv_network_type_accelerate;
    @BindView(R.id.tv_upload_number)
    public TextView tv_upload_number;
    @BindView(R.id.dashboard_upload)
    public DashboardViewBlue dashboard_upload;
    @BindView(R.id.iv_point_upload)
    public ImageView iv_point_upload;
    @BindView(R.id.tv_upload)
    public TextView tv_upload;
    @BindView(R.id.iv_upload_fore)
    public ImageView iv_upload_fore;
    /**
     * csl_accelerate and its wave view replace csl_man while accelerating; startAccelerating and
     * stopAccelerating swap the two.
     */
    @BindView(R.id.csl_accelerate)
    public ConstraintLayout csl_accelerate;
    @BindView(R.id.waveLoadingView)
    public WaveLoadingView waveLoadingView;
    @BindView(R.id.tv_accelerate)
    public TextView tv_accelerate;
    @BindView(R.id.mDashboardView)
    public DashboardView2 mDashboardView;


    /**
     * Each card's background switches from a default image to a result image as its stage
     * finishes, so the highlighted card shows which stage is running.
     */
    @BindView(R.id.csl_delay)
    public ConstraintLayout csl_delay;
    @BindView(R.id.tv_delay_accelerate)
    public TextView tv_delay_accelerate;
    @BindView(R.id.tv_delay_accelerate_percent)
    public TextView tv_delay_accelerate_percent;
    @BindView(R.id.csl_download_speed)
    public ConstraintLayout csl_download_speed;
    @BindView(R.id.tv_download_accelerate)
    public TextView tv_download_accelerate;
    @BindView(R.id.tv_download_accelerate_percent)
    public TextView tv_download_accelerate_percent;
    @BindView(R.id.csl_upload_speed)
    public ConstraintLayout csl_upload_speed;
    @BindView(R.id.tv_upload_accelerate)
    public TextView tv_upload_accelerate;
    @BindView(R.id.tv_upload_accelerate_percent)
    public TextView tv_upload_accelerate_percent;

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;


    /**
     * Network type text from AppUtils, written into both type labels.
     */
    public String networkType;
    /**
     * First entry of XiaoManUiBean's materials, set by showXiaoMan and used for the XMSdk click
     * and exposure reports.
     */
    public MaterialBean material;


    /**
     * Static, so shared by every instance and by both gauges: lastAngle is the start of the next
     * pointer rotation and currentAngle its target, capped at 240.
     */
    public static int lastAngle;
    public static int currentAngle;
    /**
     * Fine and coarse location; they are checked before Wi-Fi details are used and requested with
     * request code 130.
     */
    public static final String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    public WiFiManager wifiManager;


    /**
     * twoDecimalFormat drops trailing zeros, e.g. 3.456 gives "3.46" and 5.0 gives "5";
     * oneDecimalFormat formats the percentages.
     */
    public final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
    public final DecimalFormat oneDecimalFormat = new DecimalFormat("##.#");
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.llt_data)
    public LinearLayout llt_data;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.csl_data)
    public ConstraintLayout csl_data;
    /**
     * Both are set together by showXiaoMan's runnable and each is cleared once it has triggered an
     * XMSdk.exposure call: materialLoaded at the end of a test run, exposurePending in
     * startAccelerating.
     */
    public boolean materialLoaded;
    public boolean exposurePending;



    /**
     * Replaced by a new 100 ms rotation for every speed sample, on either gauge.
     */
    public RotateAnimation pointerAnimation;

    /**
     * Runs once the view is bound: wires the event handler and clicks, gets the WiFiManager
     * singleton, sets ad-dependent views, shows the material images and starts a test, then
     * handles location permission. wifiManager must be assigned before refreshWifi and
     * startTesting, which both use it.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        networkType = AppUtils.getNetworkType(requireActivity());
        tv_network_type.setText(networkType);
        tv_network_type_accelerate.setText(networkType);
        // The handler ignores events once the fragment is no longer added; the worker's final step
        // sets "is_load" before posting type 3, so showSavedResults then has results to draw.
        createEventBus(event -> {
            if (!isAdded()) return;
            // 3: speed test finished
            if (event.getType() == 3) {
                showSavedResults();
            }
        });

        // Draws results left by an earlier run whose "is_load" flag is still set; otherwise
        // showSavedResults does nothing.
        showSavedResults();
        setupClicks();
        wifiManager = WiFiManager.getInstance(requireActivity().getApplicationContext());
        refreshWifi();


        // In review state or with ads off, the tips image replaces llt_data and the accelerate
        // button loses its drawables; otherwise llt_data is shown and the drawables are removed
        // only when BFYConfig.getTenseCity() is false.
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
            iv_tips.setVisibility(View.VISIBLE);
            llt_data.setVisibility(View.GONE);
            tv_accelerate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            if (!BFYConfig.getTenseCity()) {
                tv_accelerate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            iv_tips.setVisibility(View.GONE);
            llt_data.setVisibility(View.VISIBLE);
        }
        // showXiaoMan runs on the UI thread here, so its runnable sets materialLoaded before any
        // run can reach the final step that reads it.
        showXiaoMan();
        startTesting();
        // Read again because startTesting may have just set the labels to "WIFI:"; this overwrites
        // them with the network type.
        networkType = AppUtils.getNetworkType(requireActivity());
        Log.e("342142341111", "finishCreateView: " + networkType);
        tv_network_type.setText(networkType);
        tv_network_type_accelerate.setText(networkType);
        // Without location permission: if the "is_splash_phone1" preference is true, Wi-Fi is only
        // refreshed; otherwise a permission dialog is shown and the grant is handled by the
        // activity listener installed below.
        if (!PolicyDialog.hasPermissions(requireActivity(), locationPermissions)) {
            if (PreferenceUtil.getBoolean("is_splash_phone1", false)) {
                refreshWifi();
            } else {
                ((BaseActivity) requireActivity()).permissionsLinsten = (requestCode, permissions, grantResults) -> {
                    if (requestCode == 130) {
                        if (PolicyDialog.hasPermissions(requireActivity(), locationPermissions)) {
                            if (wifiManager.isWifiEnabled()) {
                                tv_network_type.setText("WIFI:");
                                tv_network_type_accelerate.setText("WIFI:");
                            }
                            refreshWifi();
                        }
                    }
                };
                // onAgree requests the same permissions with code 130 so the listener above
                // receives the result; refusing does nothing.
                PermissionDialog.showPermissionDialog((BaseActivity) requireActivity(), 2, new PermissionResultCallback() {
                    @Override
                    public void onAgree() {
                        ActivityCompat.requestPermissions(AcceleratedFragment.this.requireActivity(), AcceleratedFragment.locationPermissions, 130);
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
            }

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling testThread is the cancel signal: the worker runs while testThread is its own
        // thread, and every UI runnable it posts checks it before touching views. The recreated
        // view may then start a new run.
        if (testThread != null) {
            testThread.interrupt();
            testThread = null;
            testing = false;
        }
    }

    /**
     * Callbacks are detached while paused and attached again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        wifiManager.clearSwitchCallback();
        wifiManager.clearScanCallback();
        wifiManager.clearStateCallback();
    }

    /**
     * Shows the connected SSID without its quotes when the supplicant state is COMPLETED, then
     * registers this fragment for switch, scan and state callbacks; the state callback overwrites
     * the one refreshWifi installs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED && wifiInfo != null) {
                tv_wifi_name_2.setText(wifiInfo.getSSID().replace("\"", ""));
                tv_wifi_name.setText(wifiInfo.getSSID().replace("\"", ""));
                if (wifiInfo.getSSID().replace("\"", "").contains("<unknown ssid>")) {

                }
            }
        }

        wifiManager.setSwitchCallback(this);
        wifiManager.setScanCallback(this);
        wifiManager.setStateCallback(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_accelerated;
    }


    /**
     * Registers one click handler for the two material images, the accelerate button and the stop
     * button.
     */
    @SuppressLint("NonConstantResourceId")
    public final void setupClicks() {
        // isFastClick drops rapid repeated taps before the view id is examined.
        addClick(new int[]{R.id.iv_xiaoman, R.id.iv_xiaoman_2, R.id.rtl_accelerate, R.id.tv_stop}, view -> {
            if (BaseFragment.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.rtl_accelerate:
                    // A connected network is required; acceleration then goes through a reward ad,
                    // with AcceleratedFragmentCallback given this fragment.
                    if (!AppUtils.isNetworkConnected()) {
                        ToastUtils.showShort("网络未连接！");
                        return;
                    }
                    AdManager.loadRewardAd((Activity) requireContext(), "广告后，立即加速", true, new AcceleratedFragmentCallback(AcceleratedFragment.this));
                    break;
                case R.id.iv_xiaoman_2:
                case R.id.iv_xiaoman:
                    // Image taps are ignored while a test runs or when XiaoManUiBean holds no
                    // materials.
                    if (csl_testing.getVisibility() == View.VISIBLE) return;
                    if (XiaoManUiBean.getInstance() == null || XiaoManUiBean.getInstance().getMaterialBeans() == null || XiaoManUiBean.getInstance().getMaterialBeans().size() == 0) {
                        return;
                    }
                    // New users get an analytics event first; then the click is reported for the
                    // current material and GameActivity opens with its place id.
                    if (PreferenceUtil.getBoolean("newUser", false)) {
                        AnalyticsHelper.onCountEventWithExtra(requireActivity(), "008-1.30600.0-new4", "type", "小满点击");
                    }
                    XMSdk.click(App.getInstance().userId, material.getPlaceId(), material.placeMaterialId, material.materialId);
                    GameActivity.startActivity(requireActivity(), material.getPlaceId());
                    break;

                case R.id.tv_stop:
                    stopAccelerating();
                    break;
                default:
                    break;
            }
        });
    }


    /**
     * Installs WiFiManager's own state callback, updates the type labels only when fine location
     * is granted and Wi-Fi is on (toasting when Wi-Fi is off), schedules a scan, and saves the
     * connected SSID.
     */
    public final void refreshWifi() {

        if (!isAdded()) return;

        wifiManager.setStateCallback(wifiManager.createStateCallback());

        //获取当前链接wifi信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (ContextCompat.checkSelfPermission(requireActivity(), locationPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            Log.e("4312412412", "finishCreateView:1 ");
        } else {
            if (wifiManager.isWifiEnabled()) {
                if (!isAdded()) return;

                networkType = AppUtils.getNetworkType(requireActivity());
                tv_network_type.setText(networkType);
                tv_network_type_accelerate.setText(networkType);
            } else {
                ToastUtils.showShort("未开启WIFI，请手动打开WIFI！");
            }

        }

        // The scan runs 500 ms later through a Handler on the calling thread's looper, and is
        // skipped if the fragment has been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                wifiManager.startScan();

            }
        }, 500);
        // The SSID is saved to the "wifi" preference only for a completed connection, with quotes
        // stripped, so "\"MyWifi\"" becomes "MyWifi".
        if (wifiInfo.getSupplicantState() != SupplicantState.COMPLETED || wifiInfo == null)
            return;
        if (wifiInfo.getSSID().replace("\"", "").contains("<unknown ssid>")) {

        }
        PreferenceUtil.put("wifi", wifiInfo.getSSID().replace("\"", ""));


    }

    /**
     * Switches to the acceleration panel: logs analytics for new users, sends a pending exposure
     * report, and sets the "accelerating" preference that the end of a test run reads.
     */
    public final void startAccelerating() {
        if (PreferenceUtil.getBoolean("newUser", false)) {
            AnalyticsHelper.onCountEventWithExtra(requireActivity(), "008-1.30600.0-new4", "type", "点击免费加速");
            AnalyticsHelper.onCountEventWithExtra(requireActivity(), "008-1.30600.0-new4", "type", "进入加速页面");
        }
        // exposurePending is cleared before the report, so this call sends at most one exposure
        // per showXiaoMan display.
        if (exposurePending) {
            exposurePending = false;
            XMSdk.exposure(App.getInstance().userId, material.getPlaceId(), material.placeMaterialId, material.materialId);
        }
        PreferenceUtil.put("accelerating", true);
        csl_man.setVisibility(View.GONE);
        csl_accelerate.setVisibility(View.VISIBLE);
        // The wave is shown at a fixed progress of 40 and animated.
        waveLoadingView.setProgressValue(40);
        waveLoadingView.startAnimation();
    }

    /**
     * testFinished is set at the end of each completed run; testThread holds the current worker,
     * and comparing it with Thread.currentThread() lets only that worker keep going.
     */
    public boolean testing;
    public boolean testFinished;
    public HashSet<String> excludedSponsors;
    public Thread testThread;

    /**
     * Starts one test run unless there is no network, the fragment is detached, or a run is
     * already in progress. The UI thread resets the three cards to spinners and default
     * backgrounds; everything after that runs on a worker thread.
     */
    public void startTesting() {


        // With no network the testing panel is hidden and testing stays false, so a later call can
        // still start a run.
        if (!AppUtils.isNetworkConnected()) {
            csl_testing.setVisibility(View.GONE);
            ToastUtils.showShort("网络未连接！");
            return;
        }
        Log.e("342142341", "startTesting:1 ");
        if (!isAdded()) return;
        // testing blocks a second concurrent run; it is set to false on the UI thread when a run
        // completes or finds no server list or server.
        if (testing) return;

        tv_state.setText(getString(R.string.scannering));
        circularzoom.startAnim();
        circularzoom.setVisibility(View.VISIBLE);
        tv_delay_number.setVisibility(View.INVISIBLE);
        circularzoom_1.startAnim();
        circularzoom_1.setVisibility(View.VISIBLE);
        tv_download_number.setVisibility(View.INVISIBLE);
        circularzoom_2.startAnim();
        circularzoom_2.setVisibility(View.VISIBLE);
        tv_upload_number.setVisibility(View.INVISIBLE);


        // A fresh empty set for each run; a server is skipped during selection when its details
        // entry 5 is in this set.
        excludedSponsors = new HashSet<>();

        testing = true;
        Log.e("342142341", "startTesting:2");

        // Create the server list loader if not yet present
        Log.e("342142341", "startTesting: 3");
        // The server list loader is created once and reused; it is reset to null when a run finds
        // no server list or server, so the next run creates a new one.
        if (serverListLoader == null) {

            serverListLoader = new ServerListLoader();
            serverListLoader.start();
        }
        Log.e("342142341", "startTesting: 4");

        // Labels read "WIFI:" while Wi-Fi is enabled; finishCreateView overwrites them with the
        // network type right after this call.
        if (wifiManager.isWifiEnabled()) {
            Log.e("342142341111", "startTesting: 5");
            tv_network_type.setText("WIFI:");
            tv_network_type_accelerate.setText("WIFI:");
        }
        // The highlight starts on the delay card: its fore image shows and the other two stay
        // hidden until their stages begin.
        csl_delay.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_default_download));
        csl_download_speed.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_default_download));
        csl_upload_speed.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_default_upload));
        iv_delay_fore.setVisibility(View.VISIBLE);
        iv_download_fore.setVisibility(View.GONE);
        iv_upload_fore.setVisibility(View.GONE);


        circularzoom.setVisibility(View.VISIBLE);
        circularzoom_1.setVisibility(View.VISIBLE);
        circularzoom_2.setVisibility(View.VISIBLE);


        tv_delay_number.setVisibility(View.INVISIBLE);
        tv_download_number.setVisibility(View.INVISIBLE);
        tv_upload_number.setVisibility(View.INVISIBLE);


        // The worker waits for the server list, selects a server, then polls the ping, download
        // and upload testers until all are finished, posting each visible change to the UI thread.
        testThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("34214234", "startTesting: 2");
                // index counts down from 150 with a 100 ms sleep each time, so the wait for the
                // server list gives up after about 15 seconds.
                int index = 150;
                while (serverListLoader.isFinished() == false) {
                    index--;
                    try {
                        // An interrupt only ends the current sleep; a run cancelled by
                        // onDestroyView stops waiting here.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    if (testThread != Thread.currentThread()) return;
                    // On timeout the UI thread clears testing, hides the testing panel and shows
                    // the network_is_unstable toast.
                    if (index <= 0) {
                        if (!isAdded()) return;

                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                testing = false;
                                csl_testing.setVisibility(View.GONE);
                                Toast.makeText(requireActivity().getApplicationContext(), getResources().getString(R.string.network_is_unstable), Toast.LENGTH_LONG).show();
                            }
                        });

                        serverListLoader = null;

                        return;
                    }
                }

                Log.e("34214234", "startTesting: 3");
                // generate hashmap that holds server locations
                HashMap<Integer, String> serverList = serverListLoader.getServerUrls();
                HashMap<Integer, List<String>> serverDetails = serverListLoader.getServerDetails();
                double latitude = serverListLoader.getLatitude();
                double longitude = serverListLoader.getLongitude();

                // Nearest-server search: each server not excluded is measured from the loader's
                // latitude and longitude, and a strictly smaller distance wins; serverID stays 0
                // when no server beats the starting distance.
                int serverID = 0;
                double serverDist = 19349458;
                for (int key : serverList.keySet()) {
                    // Index 5 of a server's details is matched against excludedSponsors. Indexes 0 and
                    // 1 are its latitude and longitude.
                    if (excludedSponsors.contains(serverDetails.get(key).get(5))) continue;

                    // calculate distances
                    Location loc1 = new Location("Source");
                    loc1.setLatitude(latitude);
                    loc1.setLongitude(longitude);
                    List<String> destList = serverDetails.get(key);
                    Location loc2 = new Location("Dest");
                    loc2.setLatitude(Double.parseDouble(destList.get(0)));
                    loc2.setLongitude(Double.parseDouble(destList.get(1)));

                    // Location.distanceTo gives the distance in meters.
                    double distance = loc1.distanceTo(loc2);

                    if (serverDist > distance) {
                        serverDist = distance;
                        serverID = key;
                    }
                }
                Log.e("34214234", "startTesting:4 ");
                // Checked again after the search, so a worker that was cancelled or replaced in
                // the meantime stops here.
                if (!isAdded() || testThread != Thread.currentThread()) return;
                Log.e("34214234", "startTesting:5 ");
                List<String> serverInfo = serverDetails.get(serverID);
                // Missing details for the chosen id (no server found) end the run with a toast,
                // and the next run loads the list again.
                if (serverInfo == null) {
                    if (!isAdded()) return;

                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            testing = false;
                            csl_testing.setVisibility(View.GONE);
                            Toast.makeText(requireActivity().getApplicationContext(), getResources().getString(R.string.network_is_unstable), Toast.LENGTH_LONG).show();

                        }
                    });
                    serverListLoader = null;
                    return;
                }
                // serverList and serverDetails share keys, so the URL is looked up with the same
                // id as the details.
                String serverUrl = serverList.get(serverID);
                // The server URL is switched from http to https before it is used for upload and
                // download.
                serverUrl = serverUrl.replace("http://", "https://");
                if (!isAdded()) return;

                // Resets the three number labels to zero before the stages begin; like every
                // runnable here, it does nothing once the view has been destroyed and testThread
                // nulled.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || testThread == null) return;
                        tv_delay_number.setText("0ms");
                        tv_download_number.setText("0MB/s");
                        tv_upload_number.setText("0MB/s");
                    }
                });
                List<Double> pingRateList = new ArrayList<>();
                List<Double> downloadRateList = new ArrayList<>();
                List<Double> uploadRateList = new ArrayList<>();
                // The flags drive a staged loop: each stage starts on the iteration after the
                // previous stage's finished flag is set, and the finished flags are refreshed from
                // isFinished only at the bottom of each iteration.
                Boolean pingStarted = false, pingFinished = false, downloadStarted = false, downloadFinished = false, uploadStarted = false, uploadFinished = false;
                // Index 6 of the details is the ping host with ":8080" removed, and 3 is passed to
                // PingTest.
                PingTest pt = new PingTest(serverInfo.get(6).replace(":8080", ""), 3);
                DownloadTest dt = new DownloadTest(serverUrl.replace(serverUrl.split("/")[serverUrl.split("/").length - 1], ""));
                SpeedTestThread ut = new SpeedTestThread(serverUrl);


                // Runs until the break below, or until testThread stops referring to this thread.
                while (testThread == Thread.currentThread()) {
                    if (!pingStarted) {
                        pt.start();
                        pingStarted = true;
                    }
                    if (pingFinished && !downloadStarted) {
                        dt.start();
                        downloadStarted = true;
                    }
                    if (downloadFinished && !uploadStarted) {
                        ut.start();
                        uploadStarted = true;
                    }
                    // Once ping is done, every later iteration posts the final average again; an
                    // average of 0 is only logged, leaving the delay spinner in place.
                    if (pingFinished) {
                        Log.e("34214234", "startTesting:6 ");
                        if (pt.getAveragePing() == 0) {
                            Log.e("34214234", "startTesting:00 ");
                            System.out.println("Ping error...");
                        } else {
                            if (!isAdded()) return;

                            // Shows the average ping, e.g. 23.456 as "23.46", stores it in
                            // StoragePaths.delay for showSavedResults, and moves the highlight
                            // from the delay card to the download card.
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded() || testThread == null) return;
                                    Log.e("34214234", "startTesting:7 ");
                                    delayInProgress = false;
                                    circularzoom.setVisibility(View.GONE);
                                    tv_delay_number.setVisibility(View.VISIBLE);
                                    tv_delay_number.setText(twoDecimalFormat.format(pt.getAveragePing()));
                                    tv_delay.setText(twoDecimalFormat.format(pt.getAveragePing()) + "ms");
                                    StoragePaths.delay = pt.getAveragePing();
                                    iv_delay_fore.setVisibility(View.GONE);
                                    csl_delay.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_result_delay));
                                    csl_download_speed.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_default_upload));
                                    iv_download_fore.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        // Instant ping samples are collected, but only the delayInProgress flag is
                        // updated on screen.
                        pingRateList.add(pt.getInstantPing());
                        if (!isAdded()) return;

                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && testThread != null && !delayInProgress) {
                                    Log.e("34214234", "startTesting:8 ");
                                    delayInProgress = true;
                                }
                            }
                        });
                    }
                    // Download is handled only after ping finishes: while it runs, each iteration
                    // samples the instant speed and moves the gauge; once finished, the final
                    // speed is shown and stored and the highlight moves to the upload card.
                    if (pingFinished) {
                        if (downloadFinished) {
                            if (dt.getFinalSpeed() == 0) {
                                System.out.println("Download error...");
                            } else {
                                if (!isAdded()) return;

                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded() || testThread == null) return;
                                        downloadInProgress = false;
                                        circularzoom_1.setVisibility(View.GONE);
                                        tv_download_number.setVisibility(View.VISIBLE);
                                        tv_download.setText(twoDecimalFormat.format(dt.getFinalSpeed()) + " MB/s");
                                        tv_download_number.setText(twoDecimalFormat.format(dt.getFinalSpeed()));
                                        StoragePaths.downloadSpeed = dt.getFinalSpeed();
                                        //设置每个item的背景
                                        csl_download_speed.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_result_delay));
                                        tv_download.setText(twoDecimalFormat.format(dt.getFinalSpeed()) + " MB/s");
                                        csl_upload_speed.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_default_upload));
                                        iv_delay_fore.setVisibility(View.GONE);
                                        csl_delay.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_result_delay));
                                        iv_download_fore.setVisibility(View.GONE);
                                        iv_upload_fore.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else {
                            Log.e("234141221", "run:4 ");
                            downloadRateList.add(dt.getInstantSpeed());

                            if (!isAdded()) return;

                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded() || testThread == null) return;

                                    if (!downloadInProgress) {
                                        downloadInProgress = true;
                                    }
                                    // Speed in MB/s maps to a gauge value: 0 gives 350, 5 gives
                                    // 650 (144 degrees), 10 gives 950 (240 degrees); above 10 the
                                    // dashboard value is capped at 950 and the angle at 240.
                                    double progress = (dt.getInstantSpeed() / 10) * 600 + 350;
                                    currentAngle = (int) valueToAngle((int) progress);
                                    if (currentAngle > 240)
                                        currentAngle = 240;
                                    double finalProgress = progress;
                                    if (progress > 950) {
                                        finalProgress = 950;
                                    }
                                    dashboard_download.setCreditValue((int) finalProgress);

                                    // 旋转动画
                                    pointerAnimation = new RotateAnimation(lastAngle, currentAngle,
                                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    pointerAnimation.setInterpolator(new LinearInterpolator());
                                    // fillAfter keeps the pointer at currentAngle after the 100 ms
                                    // rotation, so the next rotation begins where this one ended.
                                    pointerAnimation.setFillAfter(true);
                                    pointerAnimation.setDuration(100);
                                    iv_point_download.startAnimation(pointerAnimation);
                                    Log.e("234141221", "run:5 ");
                                }
                            });
                            // Because the angles are static and shared, the upload pointer's first
                            // rotation starts from the last download angle.
                            lastAngle = currentAngle;
                        }
                    }
                    // Upload is tracked after download finishes; each sample is shown as the
                    // result and stored, so StoragePaths.uploadSpeed holds the last sample taken
                    // before the upload finished.
                    if (downloadFinished) {
                        if (uploadFinished) {
                            if (ut.getAverageSpeed() == 0) {
                                System.out.println("Upload error...");
                            }
                        } else {
                            uploadRateList.add(ut.getCurrentSpeed());

                            if (!isAdded()) return;

                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded() || testThread == null) return;

                                    if (!uploadInProgress) {
                                        uploadInProgress = true;
                                    }
                                    StoragePaths.uploadSpeed = ut.getCurrentSpeed();
                                    tv_upload.setText(twoDecimalFormat.format(ut.getCurrentSpeed()) + " MB/s");
                                    tv_upload_number.setText(twoDecimalFormat.format(ut.getCurrentSpeed()));
                                    // Same speed-to-gauge mapping as download; here the angle cap
                                    // is applied after the dashboard value is set.
                                    double progress = (ut.getCurrentSpeed() / 10) * 600 + 350;
                                    currentAngle = (int) valueToAngle((int) progress);
                                    double finalProgress = progress;
                                    if (progress > 950) {
                                        finalProgress = 950;
                                    }
                                    dashboard_upload.setCreditValue((int) finalProgress);
                                    if (currentAngle > 240)
                                        currentAngle = 240;
                                    // 旋转动画
                                    pointerAnimation = new RotateAnimation(lastAngle, currentAngle,
                                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    pointerAnimation.setInterpolator(new LinearInterpolator());
                                    pointerAnimation.setFillAfter(true);
                                    pointerAnimation.setDuration(100);
                                    iv_point_upload.startAnimation(pointerAnimation);
                                    Log.e("234141221", "run:2 ");
                                }
                            });
                            lastAngle = currentAngle;
                        }
                    }


                    // The loop ends as soon as the uploader reports finished, checked directly
                    // rather than through uploadFinished; otherwise the flag updates below decide
                    // which stage starts on the next pass.
                    if (pingFinished && downloadFinished && ut.isFinished()) break;
                    if (pt.isFinished()) pingFinished = true;
                    if (dt.isFinished()) downloadFinished = true;
                    if (ut.isFinished()) uploadFinished = true;
                    // Polls every 300 ms during ping and every 100 ms during the other stages.
                    if (pingStarted && !pingFinished) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // Final UI step: stops all three spinners, clears testing so a new run can start,
                // sets "is_load" and posts event 3, then shows the status text and hides the
                // testing panel.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || testThread == null) return;
                        // materialLoaded is cleared here, so the end of a run sends at most one
                        // exposure for each showXiaoMan display.
                        if (materialLoaded) {
                            materialLoaded = false;
                            XMSdk.exposure(App.getInstance().userId, material.getPlaceId(), material.placeMaterialId, material.materialId);
                        }
                        circularzoom.stopAnim();
                        circularzoom_1.stopAnim();
                        circularzoom_2.stopAnim();
                        testing = false;
                        testFinished = true;
                        uploadInProgress = false;
                        PreferenceUtil.put("is_load", true);

                        Log.e("ef2323", "testFinish:1 " + StoragePaths.delay);
                        postEventBus(3);//发送测速结束广播
                        // The status text and its color come from the "accelerating" preference,
                        // not from the measured speeds.
                        if (PreferenceUtil.getBoolean("accelerating", false)) {
                            tv_state_network.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_1ee409_100));
                            tv_state_network.setText("较快");
                        } else {
                            tv_state_network.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_e40909_100));
                            tv_state_network.setText("较慢");
                        }
                        csl_testing.setVisibility(View.GONE);
                    }
                });
            }

        });
        testThread.start();

    }


    /**
     * Reverses startAccelerating: clears the preference and swaps csl_accelerate back for csl_man.
     */
    public final void stopAccelerating() {
        PreferenceUtil.put("accelerating", false);
        csl_man.setVisibility(View.VISIBLE);
        csl_accelerate.setVisibility(View.GONE);
    }


    /**
     * Draws stored results once: "is_load" is cleared first, so later calls do nothing until
     * another run finishes.
     */
    public final void showSavedResults() {
        if (PreferenceUtil.getBoolean("is_load", false)) {
            Log.e("ef2323", "testFinish: " + StoragePaths.delay);
            PreferenceUtil.put("is_load", false);
            tv_delay.setText(twoDecimalFormat.format(StoragePaths.delay) + "ms");
            tv_download.setText(twoDecimalFormat.format(StoragePaths.downloadSpeed) + " MB/s");

            tv_upload.setText(twoDecimalFormat.format(StoragePaths.uploadSpeed) + " MB/s");

            Random mRandom = new Random();
            // Each gain is the absolute value divided by 20 times a random factor from 12 to 16,
            // i.e. 60% to 80% of it; e.g. delay 40 ms with factor 14 gives a gain of 28, so the
            // accelerated delay shows "12ms".
            double delay_accelerate = ((Math.abs(StoragePaths.delay) / 20) * (mRandom.nextInt(5) + 12));
            double download_accelerate = ((Math.abs(StoragePaths.downloadSpeed) / 20) * (mRandom.nextInt(5) + 12));
            double upload_accelerate = ((Math.abs(StoragePaths.uploadSpeed) / 20) * (mRandom.nextInt(5) + 12));
            // Delay is shown reduced by its gain, while download and upload are shown increased by
            // theirs.
            tv_delay_accelerate.setText(twoDecimalFormat.format(Math.abs(StoragePaths.delay) - (delay_accelerate)) + "ms");
            tv_download_accelerate.setText(twoDecimalFormat.format((StoragePaths.downloadSpeed + download_accelerate)) + " MB/s");

            tv_upload_accelerate.setText(twoDecimalFormat.format(StoragePaths.uploadSpeed + upload_accelerate) + " MB/s");


            // A zero value skips the division and shows "0%"; otherwise gain*100/|value| reduces
            // to 5 times the factor (60 to 80), e.g. factor 14 gives "70%".
            if (StoragePaths.delay == 0) {
                tv_delay_accelerate_percent.setText("0%");
            } else {
                tv_delay_accelerate_percent.setText(oneDecimalFormat.format((delay_accelerate * 100) / Math.abs(StoragePaths.delay)) + "%");
            }

            if (StoragePaths.downloadSpeed == 0) {
                tv_download_accelerate_percent.setText("0%");
            } else {
                tv_download_accelerate_percent.setText(oneDecimalFormat.format((download_accelerate * 100) / Math.abs(StoragePaths.downloadSpeed)) + "%");
            }


            if (StoragePaths.uploadSpeed == 0) {
                tv_upload_accelerate_percent.setText("0%");
            } else {
                tv_upload_accelerate_percent.setText(oneDecimalFormat.format((upload_accelerate * 100) / Math.abs(StoragePaths.uploadSpeed)) + "%");
            }
        }
    }

    /**
     * Hides both material images when XiaoManUiBean has no materials; otherwise uses the first
     * material and, if it has a path, shows it.
     */
    public final void showXiaoMan() {
        if (XiaoManUiBean.getInstance() == null || XiaoManUiBean.getInstance().getMaterialBeans() == null || XiaoManUiBean.getInstance().getMaterialBeans().size() == 0) {
            iv_xiaoman.setVisibility(View.GONE);
            iv_xiaoman_2.setVisibility(View.GONE);
            return;
        }
        // material is stored even when its path turns out to be null, so click and exposure calls
        // still have it.
        material = XiaoManUiBean.getInstance().getMaterialBeans().get(0);
        Log.e("123123131", "XiaoManInit: " + material.toString());
        // A material without a path leaves the images' visibility unchanged and sets neither
        // exposure flag.
        if (material.materialPath == null) {
            return;
        }

        if (!isAdded()) return;

        // Sets both exposure flags, shows both images and sends an exposure report at once, then
        // loads the image into each view with a 6000 ms Glide timeout.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                materialLoaded = true;
                exposurePending = true;
                iv_xiaoman.setVisibility(View.VISIBLE);
                iv_xiaoman_2.setVisibility(View.VISIBLE);
                XMSdk.exposure(App.getInstance().userId, material.getPlaceId(), material.placeMaterialId, material.materialId);
                Glide.with(requireActivity()).load(material.materialPath).timeout(6000).into(iv_xiaoman);
                Glide.with(requireActivity()).load(material.materialPath).timeout(6000).into(iv_xiaoman_2);
            }
        });

    }

    /**
     * The scan, state, enabled and failure callbacks have empty bodies.
     */
    @Override
    public void onStateChanged(String state) {

    }

    @Override
    public void onScanResults(List<ScanResult> list) {

    }

    @Override
    public void onWifiEnabledChanged(boolean enabled) {

    }

    @Override
    public void onConnectFailure(String state) {

    }

    /**
     * For a completed connection only: shows the new SSID without quotes in both labels and saves
     * the connection's SSID to the "wifi" preference.
     */
    @Override
    public void onConnectSuccess(String ssid) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo.getSupplicantState() != SupplicantState.COMPLETED || wifiInfo == null)
            return;
        tv_wifi_name_2.setText(ssid.replace("\"", ""));
        tv_wifi_name.setText(ssid.replace("\"", ""));

        PreferenceUtil.put("wifi", wifiInfo.getSSID().replace("\"", ""));

        if (ssid.contains("<unknown ssid>")) {

        }
    }

    /**
     * Written by the worker thread on timeout or when no server is found, and read and created by
     * startTesting on the UI thread.
     */
    public ServerListLoader serverListLoader = null;

    // Maps a gauge value (350..950) to a pointer angle in degrees
    public final float valueToAngle(int value) {
        // Piecewise linear and continuous: 350 gives 0, 550 gives 48, 600 gives 96, 650 gives 144,
        // 700 gives 192 and 950 gives 240; the three middle bands each cover 48 degrees per 50
        // units, and the outer bands turn more slowly.
        if (value > 700) {
            return 192.0f + 0.192f * (value - 700);
        } else if (value > 650) {
            return 144.0f + 0.96f * (value - 650);
        } else if (value > 600) {
            return 96.0f + 0.96f * (value - 600);
        } else if (value > 550) {
            return 48.0f + 0.96f * (value - 550);
        } else {
            return 0.24f * (value - 350);
        }
    }
    /**
     * Set on the UI thread: delayInProgress while ping samples arrive, downloadInProgress while
     * download samples arrive, and uploadInProgress from the first upload sample until the run's
     * final step.
     */
    public boolean delayInProgress = false;
    public boolean downloadInProgress = false, uploadInProgress = false;
}
