/*
 * Hosts a CampaignFragment inside flt_main and passes its ad requests on to a video ad loader.
 * finishCreateView sets the top spacer height, builds the callback, then creates and attaches the
 * campaign fragment with that callback. When the campaign asks for an ad, its JSON is parsed into
 * a XiaoManBean, and each video event is reported back to the campaign fragment under the same
 * request id. Back presses are forwarded to the campaign.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.bx.xmsdk.CampaignCallback;
import com.bx.xmsdk.CampaignFragment;
import com.google.gson.Gson;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.XiaoManBean;

import lib.notch.ScreenTopHelper;
import support.common.core.util.ad.video.VideoAdLoader;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;


    /**
     * Built by initCallback. It must exist before initCampaign runs, because initCampaign passes
     * this field to setCallback, and running them in the other order would pass null.
     */
    public CampaignCallback campaignCallback;

    @BindView(R.id.flt_main)
    public FrameLayout flt_main;

    public CampaignFragment campaignFragment;

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        initCallback();
        initCampaign();
    }

    /**
     * True only while the most recently received title is exactly 边玩边赚; any other title resets it
     * to false.
     */
    public boolean earnTitleShown;

    public boolean isEarnTitleShown() {
        return earnTitleShown;
    }

    public final void initCallback() {
        campaignCallback = new CampaignCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
                super.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);
                Log.e("231312", "onReceivedTitle: " + title);

                // 标记是否显示了"边玩边赚"标题
                if (title.equals("边玩边赚")) {
                    earnTitleShown = true;
                } else {
                    earnTitleShown = false;
                }
            }

            @Override
            public void showAd(String adData) {
                super.showAd(adData);
                // Gson fills the bean by field name. requestId is read once and captured, so every
                // event from this one ad call reports against the same request.
                XiaoManBean xiaoManBean = new Gson().fromJson(adData, XiaoManBean.class);
                String requestId = xiaoManBean.getRequestId();
                // Each callback below maps one video event to the matching campaign fragment
                // method, and the fragment is read through the static accessor when the event
                // fires.
                VideoAdLoader.showVideoAd(requireActivity(), false, xiaoManBean.getAdType(), xiaoManBean.getPid(), new VideoAdLoader.Callback() {
                    @Override
                    public void onSkip() {
                        //跳过
                        Log.e("afwzfd", "adGetReward f");
                        HomeFragment.getCampaignFragment(HomeFragment.this).setVideoSkip(requestId);
                    }

                    @Override
                    public void onClick() {
                        //点击
                        HomeFragment.getCampaignFragment(HomeFragment.this).setVideoClickComplete(requestId);
                    }

                    @Override
                    public void onLoad() {
                        //加载
                        HomeFragment.getCampaignFragment(HomeFragment.this).setVideoLoad(requestId);
                    }

                    @Override
                    public void onClose() {
                        Log.e("afwzfd", "adGetReward");
                        HomeFragment.getCampaignFragment(HomeFragment.this).setVideoClose(requestId);
                    }

                    @Override
                    public void onShow() {
                        Log.e("afwzfd", "adShow");
                        HomeFragment.getCampaignFragment(HomeFragment.this).setVideoExposeComplete(requestId);
                    }

                    @Override
                    public void onError(int adErrCode, String adErrMsg) {
                        Log.e("afwzfd", "error: " + adErrMsg);
                        HomeFragment.getCampaignFragment(HomeFragment.this).setVideoError(requestId, adErrCode, adErrMsg);
                    }
                });
            }
        };
    }

    public static CampaignFragment getCampaignFragment(HomeFragment fragment) {
        return fragment.campaignFragment;
    }


    /**
     * 初始化页面
     */
    public final void initCampaign() {
        // Creates a new campaign fragment on each call, keyed by the app's userId; the place id
        // and ad sources are fixed strings.
        campaignFragment = CampaignFragment.newInstance(App.getInstance().userId);
        campaignFragment.setPlaceId("8303");
        campaignFragment.setAdSources("1,2");
        campaignFragment.setCallback(campaignCallback);

        // The child fragment manager ties the campaign fragment to this fragment. replace removes
        // whatever fragment was in flt_main, so each call swaps in a fresh one.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.flt_main, campaignFragment);
        // Allowing state loss lets the replace go through even if state was already saved, at
        // the cost of it being dropped on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 返回键拦截
     */
    public void handleBackPress() {
        // Does nothing until initCampaign has set the field; both results of the back action are
        // ignored.
        if (campaignFragment != null) {
            campaignFragment.backButtonClick(new CampaignFragment.CallBack() {
                @Override
                public void onSuccess(String jsonObject) {
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                }
            });
        }
    }

    @Override
    public void setStatusHeight(View targetView) {
        // 设置预留距离顶部高度
        if (PreferenceUtil.getInt("screenTopH", 0)>0) {
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            int h = PreferenceUtil.getInt("screenTopH", 0);
            // A cached dp2px(10) marks "no top rect" and maps to height 0; any other value is used
            // as it is. At density 3, a stored 30 px gives 0 and a stored 90 px gives 90.
            layoutParams.height = h == SizeUtils.dp2px(10.0F) ? 0 : h;
            targetView.setLayoutParams(layoutParams);
        } else {
            ScreenTopHelper.getInstance().attach(requireActivity());
            ScreenTopHelper.getInstance().requestTopInfo(requireActivity(), info -> {
                ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                // Only the first rect is used; its bottom becomes both the height and the cached
                // value.
                if (info.hasResult && info.rects.size() > 0) {
                    layoutParams.height = info.rects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", layoutParams.height);
                } else {
                    // Storing the marker instead of 0 sends later calls down the cached branch
                    // rather than querying again, while the view itself gets height 0.
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10.0F));
                    layoutParams.height = SizeUtils.dp2px(0.0F);
                }
                targetView.setLayoutParams(layoutParams);
            });
        }
    }
}
