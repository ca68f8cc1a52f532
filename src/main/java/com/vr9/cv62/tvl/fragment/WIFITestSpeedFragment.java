/*
 * Runs a network speed test inside a fragment and shows the ping, download and upload results on
 * gauges and panels, while also tracking the Wi-Fi connection to show or hide a no-permission or
 * no-network panel. A click calls startTesting, which starts a worker thread that waits for a
 * ServerListLoader, picks the server closest to the loaded coordinates, then runs a PingTest, a
 * DownloadTest and a SpeedTestThread one after another, polling them and posting view updates
 * through runOnUiThread. The testThread and testing fields are shared by that worker, the main
 * thread and onDestroyView, and they gate both cancellation and repeated starts. WiFiManager
 * callbacks are attached in onResume and cleared in onPause, while the broadcast receiver lives
 * from finishCreateView to onDestroyView. A material item taken from XiaoManUiBean is shown as an
 * image and reported through XMSdk on exposure and on click.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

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
import com.vr9.cv62.tvl.wifi.WiFiManager;
import com.vr9.cv62.tvl.xiaoman.GameActivity;

import app.netspeed.core.common.tester.DownloadTest;
import app.netspeed.core.common.tester.PingTest;
import app.netspeed.core.common.tester.ServerListLoader;
import app.speedtest.callback.WifiPermissionCallback;
import app.speedtest.net.SpeedTestThread;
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

/**
 * Implements the three WiFiManager listener interfaces so the manager can call back into this
 * fragment while it is registered, between onResume and onPause.
 */
public class WIFITestSpeedFragment extends BaseFragment implements WiFiScanListener, WiFiSwitchListener, WiFiStateListener {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.circularzoom)
    public CircularZoomLoadingAnim circularzoom;
    @BindView(R.id.circularzoom_1)
    public CircularZoomLoadingAnim circularzoom_1;
    @BindView(R.id.circularzoom_2)
    public CircularZoomLoadingAnim circularzoom_2;
    @BindView(R.id.tv_download_number)
    public TextView tv_download_number;
    @BindView(R.id.tv_delay_number)
    public TextView tv_delay_number;
    @BindView(R.id.tv_network_type)
    public TextView tv_network_type;
    @BindView(R.id.tv_network_type_2)
    public TextView tv_network_type_2;
    @BindView(R.id.tv_download)
    public TextView tv_download;
    @BindView(R.id.tv_upload)
    public TextView tv_upload;
    @BindView(R.id.tv_delay)
    public TextView tv_delay;
    @BindView(R.id.tv_upload_number)
    public TextView tv_upload_number;
    @BindView(R.id.csl_delay)
    public ConstraintLayout csl_delay;
    @BindView(R.id.csl_download_speed)
    public ConstraintLayout csl_download_speed;
    @BindView(R.id.csl_upload_speed)
    public ConstraintLayout csl_upload_speed;
    @BindView(R.id.csl_testing)
    public ConstraintLayout csl_testing;
    @BindView(R.id.tv_start_test_speed)
    public TextView tv_start_test_speed;
    @BindView(R.id.iv_start)
    public ImageView iv_start;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_upload_fore)
    public ImageView iv_upload_fore;
    @BindView(R.id.iv_download_fore)
    public ImageView iv_download_fore;
    @BindView(R.id.iv_delay_fore)
    public ImageView iv_delay_fore;
    @BindView(R.id.iv_point_download)
    public ImageView iv_point_download;
    @BindView(R.id.iv_point_upload)
    public ImageView iv_point_upload;
    @BindView(R.id.iv_xiaoman_2_speed)
    public ImageView iv_xiaoman_2_speed;
    @BindView(R.id.iv_xiaoman_speed)
    public ImageView iv_xiaoman_speed;
    @BindView(R.id.tv_state_network)
    public TextView tv_state_network;
    @BindView(R.id.tv_state)
    public TextView tv_state;
    @BindView(R.id.tv_wifi_name_2)
    public TextView tv_wifi_name_2;
    @BindView(R.id.tv_wifi_name)
    public TextView tv_wifi_name;
    @BindView(R.id.csl_result)
    public ConstraintLayout csl_result;
    /**
     * Shared between runs: startTesting creates and starts it only when it is null, the worker
     * polls isFinished on it, and a loader timeout or onTestFailed sets it back to null so the
     * next run loads again.
     */
    public ServerListLoader serverListLoader = null;
    /**
     * Start angle in degrees of the next needle rotation; being static, it is shared by the
     * download and upload needles and keeps its value across instances of this fragment.
     */
    public static int previousAngle;
    /**
     * Target angle computed by valueToAngle and capped at 240; static like previousAngle and
     * written from runnables on the main thread.
     */
    public static int currentAngle;
    @BindView(R.id.mDashboardView)
    public DashboardView2 mDashboardView;
    @BindView(R.id.dashboard_download)
    public DashboardView dashboard_download;
    @BindView(R.id.dashboard_upload)
    public DashboardViewBlue dashboard_upload;
    /**
     * Prints at most two decimals and drops trailing zeros, so 3.14159 becomes 3.14 and 2.0
     * becomes 2.
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * True from startTesting until the run ends; while it is true startTesting returns at once, so
     * repeated clicks cannot start a second worker.
     */
    public boolean testing;
    public RotateAnimation rotateAnimation;
    /**
     * Each of these three phase flags is read only inside the posted runnable that sets it true.
     */
    public boolean delayInProgress = false;
    public boolean downloadInProgress = false;
    public boolean uploadInProgress = false;
    /**
     * Worker of the current run and its cancel token: the worker compares it with
     * Thread.currentThread(), and posted runnables stop when it is null.
     */
    public Thread testThread;
    /**
     * Fine and coarse location, checked in finishCreateView and requested with request codes 130
     * and 1011.
     */
    public static final String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Values of field 5 of a server's details that the server choice skips; startTesting replaces
     * it with an empty set on every run.
     */
    public HashSet<String> excludedSponsors;
    List<String> results = new ArrayList<String>();
    List<String> speeds = new ArrayList<String>();
    /**
     * Label from AppUtils, shown until a Wi-Fi connection is seen, when both type labels change to
     * "WIFI:".
     */
    public String networkType = "";
    @BindView(R.id.csl_no_permission)
    public ConstraintLayout csl_no_permission;
    /**
     * Singleton obtained with the application context; onResume creates it as well if it is still
     * null.
     */
    public WiFiManager wifiManager;
    public WiFiManager.WiFiNetworkBroadcastReceiver wifiReceiver;
    /**
     * Last state log that mentioned SCANNING or ASSOCIATING; it starts empty, so the checks in
     * onWifiEnabledChanged are false until such a log arrives.
     */
    public String wifiStateLog = "";
    public boolean testFinished;
    /**
     * First material from XiaoManUiBean, or null when there is none; the click and exposure
     * reports read its place and material ids.
     */
    public MaterialBean material;
    /**
     * Set by initMaterial when the material has an image path and consumed once in
     * finishCreateView, so that exposure report is sent at most once per setting.
     */
    public boolean needsExposure;
    /**
     * Set together with needsExposure but consumed by the runnable that ends a finished test,
     * giving a second exposure report after the run.
     */
    public boolean exposurePending;

    @Override
    @SuppressLint("NonConstantResourceId")
    public void finishCreateView(Bundle state) {
        // Runs before the receiver and permission logic, which all depend on the bound views
        // below.
        setStatusHeight(iv_screen);
        // The label is filled before any permission check so it shows even if location access is
        // refused.
        networkType = AppUtils.getNetworkType(requireActivity());
        tv_network_type.setText(networkType);
        tv_network_type_2.setText(networkType);
        setupClicks();
        wifiManager = WiFiManager.getInstance(requireActivity().getApplicationContext());
        wifiReceiver = new WiFiManager.WiFiNetworkBroadcastReceiver();
        // The five action strings are the scan-results, Wi-Fi-state, network-state and two
        // supplicant broadcasts sent by the platform Wi-Fi service.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        // The receiver is registered on the activity and unregistered in onDestroyView.
        requireActivity().registerReceiver(wifiReceiver, filter);
        // When this runs on the main thread, runOnUiThread inside initMaterial runs its runnable
        // at once, so needsExposure is already set when the check below reads it.
        initMaterial();
        if (needsExposure) {
            needsExposure = false;
            XMSdk.exposure(App.getInstance().userId, material.getPlaceId(), material.placeMaterialId, material.materialId);
        }
        // Three cases: permission granted refreshes at once, the is_splash_phone flag refreshes
        // without asking, and otherwise a dialog asks first.
        if (PolicyDialog.hasPermissions(requireActivity(), locationPermissions)) {
            refreshWifiState();
        } else {
            if (PreferenceUtil.getBoolean("is_splash_phone", false)) {
                refreshWifiState();
            } else {
                ((BaseActivity) requireActivity()).permissionsLinsten = (requestCode, permissions, grantResults) -> {
                    // 130 must match the request code passed to requestPermissions in onAgree
                    // below.
                    if (requestCode == 130) {
                        if (PolicyDialog.hasPermissions(requireActivity(), locationPermissions)) {
                            // The labels switch to "WIFI:" only when Wi-Fi is actually connected;
                            // on other networks the AppUtils label stays.
                            if (wifiManager.isWifiConnected()) {
                                tv_network_type.setText("WIFI:");
                                tv_network_type_2.setText("WIFI:");
                            }
                            refreshWifiState();
                        } else {
                            // A refused system request shows the no-permission panel, the same
                            // result as refusing the app dialog below.
                            csl_no_permission.setVisibility(View.VISIBLE);
                        }
                    }
                };
                PermissionDialog.showPermissionDialog(((BaseActivity) requireActivity()), 0, new PermissionResultCallback() {
                    @Override
                    public void onRefuse() {
                        csl_no_permission.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAgree() {
                        ActivityCompat.requestPermissions(requireActivity(), locationPermissions, 130);
                    }
                });
            }
        }
    }

    /**
     * Passes the current scan results to WiFiManager, sets the panel visibility, queues a fresh
     * scan and saves the connected SSID; it is reached from finishCreateView either directly or
     * after the location request is granted.
     */
    public final void refreshWifiState() {
        wifiManager.handleScanResults(wifiManager.getScanResults());
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Without fine location the panel is shown, but a working network connection hides it
        // again, so the panel stays only when both are missing.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            csl_no_permission.setVisibility(View.VISIBLE);
            if (AppUtils.isNetworkConnected()) {
                csl_no_permission.setVisibility(View.GONE);
            }
        } else {
            csl_no_permission.setVisibility(View.GONE);
        }
        // new Handler() binds to the calling thread's looper, so this must run on a thread with a
        // looper, here the main thread; the scan starts 500 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                wifiManager.startScan();
            }
        }, 500);
        // Only a completed association has an SSID worth keeping; the surrounding quotes Android
        // adds to SSIDs are stripped before it is stored under the "wifi" key.
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED && wifiInfo != null) {
            boolean contains = wifiInfo.getSSID().replace("\"", "").contains("<unknown ssid>");
            PreferenceUtil.put("wifi", wifiInfo.getSSID().replace("\"", ""));
        }
    }

    @SuppressLint("NonConstantResourceId")
    public final void setupClicks() {
        // One listener serves all five views; isFastClick drops rapid repeats before the switch
        // picks the action by view id.
        addClick(new int[]{
            R.id.tv_start_test_speed,
            R.id.iv_xiaoman_2_speed,
            R.id.iv_xiaoman_speed,
            R.id.tv_test_again,
            R.id.tv_collect,
        }, v -> {
            if (BaseFragment.isFastClick())
                return;
            switch (v.getId()) {
                case R.id.iv_xiaoman_2_speed:
                case R.id.iv_xiaoman_speed:
                    //判断素材库是否有素材
                    if (XiaoManUiBean.getInstance() == null || XiaoManUiBean.getInstance().getMaterialBeans() == null || XiaoManUiBean.getInstance().getMaterialBeans().size() == 0) {
                        return;
                    }
                    if (material != null) {
                        if (material.getPlaceId() != null) {
                            if (PreferenceUtil.getBoolean("newUser", false)) {
                                AnalyticsHelper.onCountEventWithExtra(requireActivity(), "008-1.30600.0-new4", "type", "小满点击");
                            }
                            XMSdk.click(App.getInstance().userId, material.getPlaceId(), material.placeMaterialId, material.materialId);
                            //跳转
                            GameActivity.startActivity(requireActivity(), material.getPlaceId());
                        }
                    }
                    break;
                case R.id.tv_test_again:
                    // Every test-related button first checks the connection and shows a toast
                    // instead of starting when offline.
                    if (!AppUtils.isNetworkConnected()) {
                        ToastUtils.showShort("网络未连接！");
                        return;
                    }
                    // 350 is the base value the speed formulas produce at zero speed, so the gauge
                    // restarts from rest before the result panel is swapped for the testing panel.
                    mDashboardView.setCreditValue(350);
                    csl_testing.setVisibility(View.VISIBLE);
                    csl_result.setVisibility(View.GONE);
                    startTesting();
                    break;
                case R.id.tv_collect:
                    if (!AppUtils.isNetworkConnected()) {
                        ToastUtils.showShort("网络未连接！");
                        return;
                    }
                    // Location is requested through PolicyDialog with request code 1011, and
                    // WifiPermissionCallback receives the outcome with this fragment.
                    PolicyDialog.requestPermission(requireContext(), "wifi1", 1011, "位置权限：用于获取WIFI信息！", locationPermissions, new WifiPermissionCallback(this));
                    break;
                case R.id.tv_start_test_speed:
                    if (!AppUtils.isNetworkConnected()) {
                        ToastUtils.showShort("网络未连接！");
                        return;
                    }
                    // The start controls are hidden for the run; onTestFailed shows them again
                    // when no server can be used.
                    tv_start_test_speed.setVisibility(View.INVISIBLE);
                    iv_start.setVisibility(View.INVISIBLE);
                    startTesting();
                    break;
            }
        });
    }

    /**
     * Resets the three result panels to their loading state and starts a worker that chooses a
     * server and runs ping, download and upload in order, posting every view update to the main
     * thread.
     */
    public void startTesting() {
        Log.e("342142341", "startTesting:1 ");
        // isAdded guards requireActivity and getString below, which need the fragment attached to
        // an activity.
        if (!isAdded()) {
            return;
        }
        // A run already in progress makes this call return without touching any view.
        if (testing) return;
        csl_no_permission.setVisibility(View.GONE);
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
        excludedSponsors = new HashSet<String>();
        testing = true;
        csl_no_permission.setVisibility(View.GONE);
        Log.e("342142341", "startTesting:2");
        Log.e("342142341", "startTesting: 3");
        // The loader is created once and reused by later runs, unless a failed run cleared it.
        if (serverListLoader == null) {
            serverListLoader = new ServerListLoader();
            serverListLoader.start();
        }
        Log.e("342142341", "startTesting: 4");
        // On Wi-Fi the type labels switch to "WIFI:" before the run begins.
        if (wifiManager.isWifiConnected()) {
            tv_network_type.setText("WIFI:");
            tv_network_type_2.setText("WIFI:");
        }
        // Panels go back to their idle backgrounds, and only the delay marker shows, because ping
        // is the first phase.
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
        // Everything in run executes off the main thread; view changes are posted with
        // runOnUiThread, and each posted runnable rechecks isAdded and testThread first.
        testThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // wait until the server list has been loaded
                Log.e("34214234", "startTesting: 2");
                // 150 polls of 100 ms give the loader about 15 seconds before the run fails.
                int counter = 150;
                while (!serverListLoader.isFinished()) {
                    counter--;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                    }
                    // A run cancelled by onDestroyView stops waiting.
                    if (testThread != Thread.currentThread()) {
                        return;
                    }

                    // On timeout the failure message and onTestFailed run on the main thread,
                    // which lets a later click start again.
                    if (counter <= 0) {
                        if (!isAdded()) {
                            return;
                        }
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(requireActivity().getApplicationContext(), getResources().getString(R.string.network_is_unstable), Toast.LENGTH_LONG).show();
                                onTestFailed();
                            }
                        });
                        // Clearing serverListLoader makes the next startTesting create and start a
                        // fresh loader.
                        serverListLoader = null;
                        return;
                    }
                }
                Log.e("34214234", "startTesting: 3");
                // get serverID list
                HashMap<Integer, String> serverList = serverListLoader.getServerUrls();
                HashMap<Integer, List<String>> serverDetails = serverListLoader.getServerDetails();
                double latitude = serverListLoader.getLatitude();
                double longitude = serverListLoader.getLongitude();
                // curServerID starts at 0 and minDistance at a fixed limit in metres, the unit
                // Location.distanceTo returns; if no server is closer, the lookup below uses ID 0.
                int curServerID = 0;
                double minDistance = 19349458;
                for (int serverID : serverList.keySet()) {
                    // Field 5 of a server's details is compared against excludedSponsors. The set is
                    // recreated empty in each startTesting, so nothing is skipped unless it is
                    // filled elsewhere.
                    if (excludedSponsors.contains(serverDetails.get(serverID).get(5))) continue;
                    Location source = new Location("Source");
                    source.setLatitude(latitude);
                    source.setLongitude(longitude);
                    double distance = 0;
                    // Fields 0 and 1 of a server's details are read as its latitude and longitude.
                    List<String> destList = serverDetails.get(serverID);
                    Location dest = new Location("Dest");
                    dest.setLatitude(Double.parseDouble(destList.get(0)));
                    dest.setLongitude(Double.parseDouble(destList.get(1)));
                    distance = source.distanceTo(dest);
                    // Only a strictly smaller distance replaces the choice, so of two equally near
                    // servers the one the HashMap iterates first is kept.
                    if (minDistance > distance) {
                        minDistance = distance;
                        curServerID = serverID;
                    }
                }
                Log.e("34214234", "startTesting:4 ");
                if (!isAdded()) {
                    return;
                }
                // testThread is the cancel signal. onDestroyView nulls it, and each step and every
                // posted UI runnable checks it before touching views; a run started after that has
                // its own thread there.
                if (testThread != Thread.currentThread()) {
                    return;
                }
                Log.e("34214234", "startTesting:5 ");
                List<String> server = serverDetails.get(curServerID);
                // No server found (empty list, or none near enough): the run ends here.
                if (server == null) {
                    if (!isAdded()) {
                        return;
                    }
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(requireActivity().getApplicationContext(), getResources().getString(R.string.network_is_unstable), Toast.LENGTH_LONG).show();
                            onTestFailed();
                        }
                    });
                    return;
                }
                // The chosen server's URL is switched from http to https before the download and
                // upload tests use it.
                String targetURL = serverList.get(curServerID).replace("http://", "https://");
                if (!isAdded()) {
                    return;
                }
                // Before measuring, the three number labels are reset to zero values on the main
                // thread.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (testThread == null) {
                            return;
                        }
                        tv_delay_number.setText("0ms");
                        tv_download_number.setText("0MB/s");
                        tv_upload_number.setText("0MB/s");
                    }
                });
                List<Double> pingList = new ArrayList<>();
                List<Double> downloadList = new ArrayList<>();
                List<Double> uploadList = new ArrayList<>();

                // get ping
                Boolean pingTaskStarted = false;
                Boolean pingTaskFinished = false;
                // The ping host is field 6 of the server details with ":8080" removed.
                PingTest pingTask = new PingTest(server.get(6).replace(":8080", ""), 3);
                // get download
                Boolean downloadTaskStarted = false;
                Boolean downloadTaskFinished = false;
                // The download base is the target URL with its last path segment removed, so a URL
                // ending in /dir/file becomes one ending in /dir/.
                DownloadTest downloadTask = new DownloadTest(targetURL.replace(targetURL.split("/")[targetURL.split("/").length - 1], ""));
                // get upload
                Boolean uploadTaskStarted = false;
                Boolean uploadTaskFinished = false;
                // Upload uses the full target URL, unlike download.
                SpeedTestThread uploadTask = new SpeedTestThread(targetURL);
                // Each pass starts at most one new phase: download starts on the pass after ping
                // is seen finished and upload on the pass after download is, because the finished
                // flags are only updated near the bottom of the pass.
                while (testThread == Thread.currentThread()) {
                    if (!pingTaskStarted) {
                        // start ping task
                        pingTask.start();
                        pingTaskStarted = true;
                    }
                    if (pingTaskFinished) {
                        if (!downloadTaskStarted) {
                            // start download task
                            downloadTask.start();
                            downloadTaskStarted = true;
                        }
                    }
                    if (downloadTaskFinished) {
                        if (!uploadTaskStarted) {
                            // start upload task
                            uploadTask.start();
                            uploadTaskStarted = true;
                        }
                    }

                    // save any new values
                    // ping
                    if (pingTaskFinished) {
                        Log.e("34214234", "startTesting:6 ");
                        if (pingTask.getAveragePing() == 0) {
                            Log.e("34214234", "startTesting:00 ");
                            System.out.println("Ping error...");
                        } else {
                            if (!isAdded()) {
                                return;
                            }
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    if (testThread == null) {
                                        return;
                                    }
                                    Log.e("34214234", "startTesting:7 ");
                                    delayInProgress = false;
                                    circularzoom.setVisibility(View.GONE);
                                    tv_delay_number.setVisibility(View.VISIBLE);
                                    // The average ping is shown both as a bare number and, in
                                    // tv_delay, with an "ms" suffix, and is also kept in
                                    // StoragePaths.delay.
                                    tv_delay_number.setText(decimalFormat.format(pingTask.getAveragePing()));
                                    tv_delay.setText(decimalFormat.format(pingTask.getAveragePing()) + "ms");
                                    StoragePaths.delay = pingTask.getAveragePing();
                                    // Ping done: the delay panel gets its result background and
                                    // the download marker takes over from the delay marker.
                                    csl_delay.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_result_delay));
                                    csl_download_speed.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_default_upload));
                                    iv_delay_fore.setVisibility(View.GONE);
                                    iv_download_fore.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        // While ping runs, each instant reading is collected and a runnable marks
                        // the delay phase as in progress.
                        pingList.add(pingTask.getInstantPing());
                        if (!isAdded()) {
                            return;
                        }
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                if (testThread == null) {
                                    return;
                                }
                                if (!delayInProgress) {
                                    Log.e("34214234", "startTesting:8 ");
                                    delayInProgress = true;
                                }

                            }
                        });
                    }
                    // download
                    if (pingTaskFinished)
                        if (downloadTaskFinished) {
                            // A final speed of zero counts as a failed download and leaves the
                            // download views unchanged.
                            if (downloadTask.getFinalSpeed() == 0) {
                                System.out.println("Download error...");
                            } else {
                                if (!isAdded()) {
                                    return;
                                }
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        if (testThread == null) {
                                            return;
                                        }
                                        downloadInProgress = false;
                                        circularzoom_1.setVisibility(View.GONE);
                                        tv_download_number.setVisibility(View.VISIBLE);
                                        tv_download.setText(decimalFormat.format(downloadTask.getFinalSpeed()) + " MB/s");

                                        tv_download_number.setText(decimalFormat.format(downloadTask.getFinalSpeed()));
                                        // The final download speed is shown in both labels and
                                        // kept in StoragePaths.downloadSpeed, and the marker moves
                                        // on to upload.
                                        StoragePaths.downloadSpeed = downloadTask.getFinalSpeed();
                                        csl_download_speed.setBackground(ContextCompat.getDrawable(requireActivity(), R.mipmap.bg_result_delay));
                                        tv_download.setText(decimalFormat.format(downloadTask.getFinalSpeed()) + " MB/s");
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
                            // During download, each instant speed is collected and a runnable
                            // moves the download needle and gauge.
                            downloadList.add(downloadTask.getInstantSpeed());
                            if (!isAdded()) {
                                return;
                            }
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    if (testThread == null) {
                                        return;
                                    }
                                    if (!downloadInProgress) {
                                        downloadInProgress = true;
                                    }
                                    // Speed maps to a gauge value of speed/10*600+350, so 5 MB/s
                                    // gives 650, which valueToAngle turns into 144 degrees; 0 MB/s
                                    // gives 350 and 0 degrees.
                                    int downloadValue = (int) ((downloadTask.getInstantSpeed() / 10) * 600 + 350);
                                    currentAngle = (int) valueToAngle(downloadValue);
                                    // The angle is computed from the unclamped value and then
                                    // capped, so 12 MB/s gives value 1070, angle 263 capped to
                                    // 240, and gauge value 950.
                                    if (currentAngle > 240) {
                                        currentAngle = 240;
                                    }
                                    if (downloadValue > 950) {
                                        downloadValue = 950;
                                    }
                                    dashboard_download.setCreditValue(downloadValue);
                                    //初始化动画
                                    rotateAnimation = new RotateAnimation(previousAngle, currentAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotateAnimation.setInterpolator(new LinearInterpolator());
                                    rotateAnimation.setFillAfter(true);//设置动画结束后保持状态
                                    //设置动画持续时间
                                    rotateAnimation.setDuration(100);
                                    //开始动画
                                    iv_point_download.startAnimation(rotateAnimation);
                                    Log.e("234141221", "run:5 ");
                                }
                            });
                            previousAngle = currentAngle;
                        }
                    // upload
                    if (downloadTaskFinished)
                        if (uploadTaskFinished) {
                            // When upload finishes, an average of zero only prints an error; the
                            // upload labels keep the last current speed posted below.
                            if (uploadTask.getAverageSpeed() == 0) {
                                System.out.println("Upload error...");
                            }
                        } else {
                            uploadList.add(uploadTask.getCurrentSpeed());
                            if (!isAdded()) {
                                return;
                            }
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    if (testThread == null) {
                                        return;
                                    }
                                    if (!uploadInProgress) {
                                        uploadInProgress = true;
                                    }
                                    // During upload, the current speed updates
                                    // StoragePaths.uploadSpeed and both upload labels on every
                                    // pass.
                                    StoragePaths.uploadSpeed = uploadTask.getCurrentSpeed();
                                    tv_upload.setText(decimalFormat.format(uploadTask.getCurrentSpeed()) + " MB/s");
                                    tv_upload_number.setText(decimalFormat.format(uploadTask.getCurrentSpeed()));

                                    // Same mapping as download, but here the gauge value is
                                    // clamped to 950 before setCreditValue; the angle still comes
                                    // from the unclamped value and is capped at 240.
                                    int uploadValue = (int) ((uploadTask.getCurrentSpeed() / 10) * 600 + 350);

                                    currentAngle = (int) valueToAngle(uploadValue);
                                    if (uploadValue > 950) {
                                        uploadValue = 950;
                                    }
                                    dashboard_upload.setCreditValue(uploadValue);
                                    if (currentAngle > 240) {
                                        currentAngle = 240;
                                    }
                                    //初始化动画
                                    rotateAnimation = new RotateAnimation(previousAngle, currentAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotateAnimation.setInterpolator(new LinearInterpolator());
                                    rotateAnimation.setFillAfter(true);//设置动画结束后保持状态
                                    //设置动画持续时间
                                    rotateAnimation.setDuration(100);
                                    //开始动画
                                    iv_point_upload.startAnimation(rotateAnimation);
                                    Log.e("234141221", "run:2 ");
                                }
                            });
                            previousAngle = currentAngle;
                        }

                    // Reads uploadTask.isFinished() directly, so the loop can end on the pass
                    // upload is seen finished; ping and download must already be marked finished
                    // from an earlier pass.
                    if (pingTaskFinished && downloadTaskFinished && uploadTask.isFinished()) {
                        break;
                    }
                    if (pingTask.isFinished()) {
                        pingTaskFinished = true;
                    }
                    if (downloadTask.isFinished()) {
                        downloadTaskFinished = true;
                    }
                    if (uploadTask.isFinished()) {
                        uploadTaskFinished = true;
                    }
                    // Passes sleep 300 ms while ping is running and 100 ms otherwise.
                    if (pingTaskStarted && !pingTaskFinished) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException ignored) {
                        }
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                // Reached when the run finishes or when testThread no longer names this worker; in
                // the second case the runnable below returns because testThread is null.
                if (!isAdded()) {
                    return;
                }
                // testing is reset here, by onTestFailed when no server list or server was found,
                // or by onDestroyView.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (testThread == null) {
                            return;
                        }
                        // A pending exposure is reported once, at the first finished run after
                        // initMaterial set it.
                        if (exposurePending) {
                            exposurePending = false;
                            XMSdk.exposure(App.getInstance().userId, material.getPlaceId(),
                                material.placeMaterialId, material.materialId);
                        }
                        // Ending the run stops the three loading animations and clears testing, so
                        // a later click can start again.
                        circularzoom.stopAnim();
                        circularzoom_1.stopAnim();
                        circularzoom_2.stopAnim();
                        testing = false;
                        testFinished = true;
                        uploadInProgress = false;
                        // The is_load flag is stored, and event 3 is sent through the base class
                        // method postEventBus.
                        PreferenceUtil.put("is_load", true);
                        Log.e("ef2323", "testFinish:1 " + StoragePaths.delay);
                        postEventBus(3);
                        // The state label and its colour follow the accelerating preference, not
                        // the measured speeds.
                        if (PreferenceUtil.getBoolean("accelerating", false)) {
                            tv_state_network.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_1ee409_100));
                            tv_state_network.setText("较快");
                        } else {
                            tv_state_network.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_e40909_100));
                            tv_state_network.setText("较慢");
                        }
                        // The testing panel is swapped for the result panel, whose test-again
                        // button starts a new run.
                        csl_testing.setVisibility(View.GONE);
                        csl_result.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        testThread.start();
    }

    /**
     * A run that found no server list or server lets the next run start, with a fresh loader,
     * and shows the start button again.
     */
    public final void onTestFailed() {
        testing = false;
        serverListLoader = null;
        tv_start_test_speed.setVisibility(View.VISIBLE);
        iv_start.setVisibility(View.VISIBLE);
    }

    /**
     * Layout inflated by the base fragment; the BindView fields above refer to views in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_test_speed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If wifiManager is still null, the SSID labels are skipped on this resume and the manager
        // is created further down.
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED && wifiInfo != null) {
                tv_wifi_name_2.setText(wifiInfo.getSSID().replace("\"", ""));
                tv_wifi_name.setText(wifiInfo.getSSID().replace("\"", ""));
                boolean contains = wifiInfo.getSSID().replace("\"", "").contains("<unknown ssid>");
            }
        }
        if (!isAdded()) {
            return;
        }
        if (wifiManager == null) {
            wifiManager = WiFiManager.getInstance(requireActivity().getApplicationContext());
        }
        // Registers this fragment for switch, scan and state callbacks; onPause clears all three.
        wifiManager.setSwitchCallback(this);
        wifiManager.setScanCallback(this);
        wifiManager.setStateCallback(this);
        //如果网络判断未连接成功
        if (!AppUtils.isNetworkConnected()) {
            csl_no_permission.setVisibility(View.VISIBLE);
            ToastUtils.showShort("网络未连接！");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the three setters from onResume, relying on wifiManager having been set there or
        // in finishCreateView.
        wifiManager.clearSwitchCallback();
        wifiManager.clearScanCallback();
        wifiManager.clearStateCallback();
    }

    /**
     * Interrupting wakes the worker from sleep, and nulling testThread makes its loop and posted
     * runnables stop; the recreated view may then start a new run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in finishCreateView on the same activity.
        requireActivity().unregisterReceiver(wifiReceiver);
        // The testing flag is reset only when a worker existed; a later startTesting then creates
        // a new worker.
        if (testThread != null) {
            testThread.interrupt();
            testThread = null;
            testing = false;
        }
    }

    /**
     * Piecewise linear map from gauge value to degrees: 350 gives 0, 550 gives 48, 600 gives 96,
     * 650 gives 144, 700 gives 192 and 950 gives 240, so each segment joins the next without a
     * jump.
     */
    public final float valueToAngle(int value) {
        float angle;
        if (value > 700) {
            // Above 700 each unit adds 0.192 degrees, e.g. 800 gives 192 + 100 * 0.192 = 211.2.
            angle = (240 - 48) + (value - 700) * 0.192f;
        } else if (value > 650) {
            angle = (192 - 48) + (value - 650) * 0.960f;
        } else if (value > 600) {
            angle = (144 - 48) + (value - 600) * 0.960f;
        } else if (value > 550) {
            angle = (96 - 48) + (value - 550) * 0.960f;
        } else {
            // At or below 550 each unit adds 0.24 degrees from 350; a value under 350 would give a
            // negative angle.
            angle = 0 + (value - 350) * 0.240f;
        }
        return angle;
    }


    @Override
    public void onConnectFailure(String ssID) {
        Log.e("2007", "onWiFiConnectFailure: " + ssID);
        // Shows the panel after a failed connect unless another network connection is working.
        csl_no_permission.setVisibility(View.VISIBLE);
        if (AppUtils.isNetworkConnected()) {
            csl_no_permission.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectSuccess(String ssID) {//wifi 连接成功
        Log.e("2007", "onWiFiConnectSuccess: " + ssID);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // On a completed association, both name labels and the "wifi" preference get the SSID
        // without quotes, the panel hides and the type labels switch to "WIFI:" when Wi-Fi is
        // connected.
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED && wifiInfo != null) {
            tv_wifi_name_2.setText(ssID.replace("\"", ""));
            tv_wifi_name.setText(ssID.replace("\"", ""));
            PreferenceUtil.put("wifi", wifiInfo.getSSID().replace("\"", ""));
            csl_no_permission.setVisibility(View.GONE);
            if (wifiManager.isWifiConnected()) {
                tv_network_type.setText("WIFI:");
                tv_network_type_2.setText("WIFI:");
            }
            boolean contains = ssID.contains("<unknown ssid>");
        }
    }

    @Override
    public void onStateChanged(String log) {
        Log.e("2007", "onWiFiConnectLog: " + log);
        // Only scanning or associating states are kept, and onWifiEnabledChanged uses them to decide
        // whether to show the panel.
        if (log.contains("SCANNING") || log.contains("ASSOCIATING")) {
            wifiStateLog = log;
        }
    }

    @Override
    public void onScanResults(List<ScanResult> scanResults) {

    }

    @Override
    public void onWifiEnabledChanged(boolean enabled) {//wifi 使能
        Log.e("2007", "onWifiEnabled: " + enabled);
        // This block and the enabled check below apply the same rule when Wi-Fi is off; when Wi-Fi
        // is on, the else branch below hides the panel in either case.
        if (wifiStateLog.contains("SCANNING") || wifiStateLog.contains("ASSOCIATING")) {
            csl_no_permission.setVisibility(View.VISIBLE);
            if (AppUtils.isNetworkConnected()) {
                csl_no_permission.setVisibility(View.GONE);
            }
        }
        // Wi-Fi turned off shows the panel unless another network connection is working.
        if (!enabled) {
            csl_no_permission.setVisibility(View.VISIBLE);
            if (AppUtils.isNetworkConnected()) {
                csl_no_permission.setVisibility(View.GONE);
            }
        } else {
            csl_no_permission.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first material from XiaoManUiBean, hides both material images when there is none,
     * and otherwise shows the image in both places and arms the two exposure flags.
     */
    public final void initMaterial() {
        if (XiaoManUiBean.getInstance() == null || XiaoManUiBean.getInstance().getMaterialBeans() == null
            || XiaoManUiBean.getInstance().getMaterialBeans().size() == 0) {
            iv_xiaoman_speed.setVisibility(View.GONE);
            iv_xiaoman_2_speed.setVisibility(View.GONE);
            return;
        }
        // Checked after the empty case so that the images are hidden even if the fragment is not
        // attached.
        if (!isAdded()) return;
        material = XiaoManUiBean.getInstance().getMaterialBeans().get(0);
        Log.e("123123131", "XiaoManInit: " + material.toString());
        if (material.materialPath != null) {
            // The flags and the views change only when the material has an image path; without
            // one, material is still set and clicks still report.
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exposurePending = true;
                    needsExposure = true;
                    iv_xiaoman_speed.setVisibility(View.VISIBLE);
                    iv_xiaoman_2_speed.setVisibility(View.VISIBLE);
                    // Each image is loaded by Glide with a 6000 ms timeout.
                    Glide.with(requireActivity()).load(material.materialPath).timeout(6000).into(iv_xiaoman_speed);
                    Glide.with(requireActivity()).load(material.materialPath).timeout(6000).into(iv_xiaoman_2_speed);
                }
            });
        }
    }

}
