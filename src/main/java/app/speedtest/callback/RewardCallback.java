/*
 * Reports both ad reward events as toasts in the fragment's context; the fragment must be
 * attached, because requireContext throws otherwise.
 */
package app.speedtest.callback;

import com.vr9.cv62.tvl.fragment.GeneralFragment;

import app.common.AdRewardCallback;
import app.common.AppUtils;

/**
 * 奖励回调
 */
public class RewardCallback implements AdRewardCallback {

    public final GeneralFragment fragment;

    public RewardCallback(GeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReward() {

        AppUtils.showToast(fragment.requireContext(), "获得奖励");

    }

    @Override
    public void onFinish() {

        AppUtils.showToast(fragment.requireContext(), "激励视频展示");

    }

}
