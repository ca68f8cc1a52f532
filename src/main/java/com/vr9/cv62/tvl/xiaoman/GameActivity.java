/*
 * Shows an ad-campaign page from the xmsdk CampaignFragment for a placement id passed in the
 * launching intent. initView builds the callback first and then adds the fragment, so the fragment
 * receives a non-null callback. The callback copies the page title into the header. When the page
 * asks for an ad, it parses the JSON body, plays a video through VideoAdLoader and reports each
 * playback event back to the fragment, tagged with the request id. Back and close both ask the
 * fragment first, and the activity goes back only when the fragment reports success.
 */
package com.vr9.cv62.tvl.xiaoman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bx.xmsdk.CampaignCallback;
import com.bx.xmsdk.CampaignFragment;
import com.google.gson.Gson;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.XiaoManBean;

import support.common.core.util.ad.video.VideoAdLoader;

public class GameActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_back)
    public TextView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    public CampaignFragment campaignFragment;
    public CampaignCallback campaignCallback;
    /**
     * Stays "" when no campaign is loaded. In that case campaignFragment stays null, and back and
     * close simply finish the activity.
     */
    public String placeId = "";

    /**
     * The extra key "mPlaceId" must match the key read in initView.
     */
    public static void startActivity(Context context, String placeId) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("mPlaceId", placeId);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        placeId = getIntent().getStringExtra("mPlaceId");
        // With an empty id no fragment is added, so the content area stays empty.
        if (placeId.equals("")) {
            return;
        }
        // Must run before loadCampaign, which passes campaignCallback to setCallback; reversing
        // the order would give the fragment null.
        createCampaignCallback();
        loadCampaign();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_game;
    }

    @OnClick({R.id.iv_back, R.id.iv_close})
    public void onViewClicked(View view) {
        // Every back or close click stores the banAd preference as true before any navigation.
        PreferenceUtil.put("banAd", true);
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_close:
                if (campaignFragment != null) {
                    // The fragment decides whether to leave. If it calls onFailure nothing happens
                    // and the activity stays open.
                    campaignFragment.backButtonClick(new CampaignFragment.CallBack() {
                        @Override
                        public void onSuccess(String s) {
                            // Calls the superclass directly because calling this class's
                            // onBackPressed would ask the fragment again and loop.
                            GameActivity.super.onBackPressed();
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (campaignFragment != null) {
            campaignFragment.backButtonClick(new CampaignFragment.CallBack() {
                @Override
                public void onSuccess(String s) {
                    GameActivity.super.onBackPressed();
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 加载CampaignFragment
     */
    private void loadCampaign() {
        // Built with the app-wide userId held by App.
        campaignFragment = CampaignFragment.newInstance(App.getInstance().userId); // 初始化
        campaignFragment.setPlaceId(placeId); // 设置广告位ID
        campaignFragment.setAdSources("1,2");
        campaignFragment.setCallback(campaignCallback);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fl_content, campaignFragment);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // added fragment can then be lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 创建CampaignFragment回调
     */
    private void createCampaignCallback() {
        campaignCallback = new CampaignCallback() {
            /**
             * 加载进度回调
             * @param progress 进度
             */
            @Override
            public void onProgressChanged(int progress) {
                super.onProgressChanged(progress);
            }

            /**
             * 获取标题回调
             * @param title 标题
             */
            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);
                if (tv_title != null) {
                    // A literal "null" title string is shown as an empty header.
                    if (title.equals("null")) {
                        tv_title.setText("");
                    } else {
                        tv_title.setText(title);
                    }

                }
            }

            /**
             * 开始加载或播放广告
             * @param body 广告信息
             */
            @Override
            public void showAd(String body) {
                super.showAd(body);
                // The requestId is captured once and used by every video event below, so the
                // fragment can match each report to the ad request it sent.
                XiaoManBean xiaoManBean = new Gson().fromJson(body, XiaoManBean.class);
                String requestId = xiaoManBean.getRequestId();
                // Each VideoAdLoader event is forwarded to the matching campaignFragment setter.
                VideoAdLoader.showVideoAd(GameActivity.this, false, xiaoManBean.getAdType(), xiaoManBean.getPid(), new VideoAdLoader.Callback() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("afwzfd", "error: " + message);
                        campaignFragment.setVideoError(requestId, code, message);
                    }

                    @Override
                    public void onClick() {
                        campaignFragment.setVideoClickComplete(requestId);
                    }

                    @Override
                    public void onLoad() {
                        campaignFragment.setVideoLoad(requestId);
                    }

                    @Override
                    public void onClose() {
                        Log.e("afwzfd", "adGetReward");
                        campaignFragment.setVideoClose(requestId);
                    }

                    @Override
                    public void onShow() {
                        Log.e("afwzfd", "adShow");
                        campaignFragment.setVideoExposeComplete(requestId);
                    }

                    @Override
                    public void onSkip() {
                        Log.e("afwzfd", "adGetReward f");
                        campaignFragment.setVideoSkip(requestId);
                    }
                });
            }
        };
    }
}
