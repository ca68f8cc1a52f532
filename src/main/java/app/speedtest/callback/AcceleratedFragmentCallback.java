/*
 * Bridges an ad reward event to the held fragment: a granted reward starts acceleration there, and
 * the finish event needs no action.
 */
package app.speedtest.callback;

import com.vr9.cv62.tvl.fragment.AcceleratedFragment;

import app.common.AdRewardCallback;

/**
 * 加速界面奖励回调
 */
public class AcceleratedFragmentCallback implements AdRewardCallback {

    public final AcceleratedFragment fragment;

    public AcceleratedFragmentCallback(AcceleratedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReward() {
        /*开始加速*/
        fragment.startAccelerating();
    }

    @Override
    public void onFinish() {
        /*不需要操作*/
    }

}
