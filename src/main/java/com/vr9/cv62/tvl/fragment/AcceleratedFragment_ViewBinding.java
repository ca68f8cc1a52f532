/*
 * Puts the views of an AcceleratedFragment layout into the fragment's public fields and later
 * releases them. The constructor looks up each id in the source view and assigns the result to the
 * matching field on the target; unbind clears the same fields again. The binding holds the target
 * only between these two calls, so unbind works once per binding. The fragment's fields are usable
 * only after construction and until unbind.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.view.CircularZoomLoadingAnim;
import com.vr9.cv62.tvl.view.DashboardView;
import com.vr9.cv62.tvl.view.DashboardView2;
import com.vr9.cv62.tvl.view.DashboardViewBlue;
import com.vr9.cv62.tvl.view.WaveLoadingView;

public class AcceleratedFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; a null value marks the bindings as already
   * cleared.
   */
  public AcceleratedFragment target;

  @UiThread
  public AcceleratedFragment_ViewBinding(AcceleratedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view and casts it, so each field's declared type must
    // agree with the class argument given here.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.csl_man = Utils.findRequiredViewAsType(source, R.id.csl_man, "field 'csl_man'", ConstraintLayout.class);
    target.csl_data = Utils.findRequiredViewAsType(source, R.id.csl_data, "field 'csl_data'", ConstraintLayout.class);
    target.llt_data = Utils.findRequiredViewAsType(source, R.id.llt_data, "field 'llt_data'", LinearLayout.class);
    target.tv_wifi_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name_2, "field 'tv_wifi_name_2'", TextView.class);
    target.tv_state_network = Utils.findRequiredViewAsType(source, R.id.tv_state_network, "field 'tv_state_network'", TextView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    target.tv_delay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tv_delay'", TextView.class);
    // The accelerate text views are bound as value and percent pairs for delay, download and
    // upload, each pair under its own ids, so renaming either id in the layout makes that one
    // lookup throw.
    target.tv_delay_accelerate = Utils.findRequiredViewAsType(source, R.id.tv_delay_accelerate, "field 'tv_delay_accelerate'", TextView.class);
    target.tv_delay_accelerate_percent = Utils.findRequiredViewAsType(source, R.id.tv_delay_accelerate_percent, "field 'tv_delay_accelerate_percent'", TextView.class);
    target.tv_download_accelerate = Utils.findRequiredViewAsType(source, R.id.tv_download_accelerate, "field 'tv_download_accelerate'", TextView.class);
    target.tv_download_accelerate_percent = Utils.findRequiredViewAsType(source, R.id.tv_download_accelerate_percent, "field 'tv_download_accelerate_percent'", TextView.class);
    target.tv_upload_accelerate = Utils.findRequiredViewAsType(source, R.id.tv_upload_accelerate, "field 'tv_upload_accelerate'", TextView.class);
    target.tv_upload_accelerate_percent = Utils.findRequiredViewAsType(source, R.id.tv_upload_accelerate_percent, "field 'tv_upload_accelerate_percent'", TextView.class);
    target.csl_accelerate = Utils.findRequiredViewAsType(source, R.id.csl_accelerate, "field 'csl_accelerate'", ConstraintLayout.class);
    // WaveLoadingView is a custom class from the app's view package; the layout must declare that
    // class, or a subclass, under this id for the cast to pass.
    target.waveLoadingView = Utils.findRequiredViewAsType(source, R.id.waveLoadingView, "field 'waveLoadingView'", WaveLoadingView.class);
    target.tv_state_network_1 = Utils.findRequiredViewAsType(source, R.id.tv_state_network_1, "field 'tv_state_network_1'", TextView.class);
    target.tv_network_type = Utils.findRequiredViewAsType(source, R.id.tv_network_type, "field 'tv_network_type'", TextView.class);
    target.tv_network_type_accelerate = Utils.findRequiredViewAsType(source, R.id.tv_network_type_accelerate, "field 'tv_network_type_accelerate'", TextView.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.iv_xiaoman_2 = Utils.findRequiredViewAsType(source, R.id.iv_xiaoman_2, "field 'iv_xiaoman_2'", ImageView.class);
    target.iv_xiaoman = Utils.findRequiredViewAsType(source, R.id.iv_xiaoman, "field 'iv_xiaoman'", ImageView.class);
    target.csl_testing = Utils.findRequiredViewAsType(source, R.id.csl_testing, "field 'csl_testing'", ConstraintLayout.class);
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    // The three dashboards use three different classes: DashboardView2 here, then DashboardView
    // and DashboardViewBlue. Swapping them in the layout without changing these class arguments
    // makes the cast fail.
    target.mDashboardView = Utils.findRequiredViewAsType(source, R.id.mDashboardView, "field 'mDashboardView'", DashboardView2.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    // Three CircularZoomLoadingAnim views are bound: circularzoom, circularzoom_1 and
    // circularzoom_2, one in each of the delay, download and upload runs of bindings.
    target.circularzoom = Utils.findRequiredViewAsType(source, R.id.circularzoom, "field 'circularzoom'", CircularZoomLoadingAnim.class);
    target.tv_delay_number = Utils.findRequiredViewAsType(source, R.id.tv_delay_number, "field 'tv_delay_number'", TextView.class);
    target.csl_delay = Utils.findRequiredViewAsType(source, R.id.csl_delay, "field 'csl_delay'", ConstraintLayout.class);
    target.dashboard_download = Utils.findRequiredViewAsType(source, R.id.dashboard_download, "field 'dashboard_download'", DashboardView.class);
    target.iv_point_download = Utils.findRequiredViewAsType(source, R.id.iv_point_download, "field 'iv_point_download'", ImageView.class);
    target.tv_download_number = Utils.findRequiredViewAsType(source, R.id.tv_download_number, "field 'tv_download_number'", TextView.class);
    target.circularzoom_1 = Utils.findRequiredViewAsType(source, R.id.circularzoom_1, "field 'circularzoom_1'", CircularZoomLoadingAnim.class);
    target.csl_download_speed = Utils.findRequiredViewAsType(source, R.id.csl_download_speed, "field 'csl_download_speed'", ConstraintLayout.class);
    target.dashboard_upload = Utils.findRequiredViewAsType(source, R.id.dashboard_upload, "field 'dashboard_upload'", DashboardViewBlue.class);
    target.iv_point_upload = Utils.findRequiredViewAsType(source, R.id.iv_point_upload, "field 'iv_point_upload'", ImageView.class);
    target.tv_upload_number = Utils.findRequiredViewAsType(source, R.id.tv_upload_number, "field 'tv_upload_number'", TextView.class);
    target.circularzoom_2 = Utils.findRequiredViewAsType(source, R.id.circularzoom_2, "field 'circularzoom_2'", CircularZoomLoadingAnim.class);
    target.csl_upload_speed = Utils.findRequiredViewAsType(source, R.id.csl_upload_speed, "field 'csl_upload_speed'", ConstraintLayout.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    // Each lookup here is independent of the others, so the order of these assignments does not
    // change the result.
    target.iv_delay_fore = Utils.findRequiredViewAsType(source, R.id.iv_delay_fore, "field 'iv_delay_fore'", ImageView.class);
    target.iv_download_fore = Utils.findRequiredViewAsType(source, R.id.iv_download_fore, "field 'iv_download_fore'", ImageView.class);
    target.iv_upload_fore = Utils.findRequiredViewAsType(source, R.id.iv_upload_fore, "field 'iv_upload_fore'", ImageView.class);
    target.tv_accelerate = Utils.findRequiredViewAsType(source, R.id.tv_accelerate, "field 'tv_accelerate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceleratedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set back to null here. A field added to one list
    // needs a matching line in the other, or the fragment keeps a reference to a detached view.
    target.iv_screen = null;
    target.csl_man = null;
    target.csl_data = null;
    target.llt_data = null;
    target.tv_wifi_name_2 = null;
    target.tv_state_network = null;
    target.tv_download = null;
    target.tv_upload = null;
    target.tv_delay = null;
    target.tv_delay_accelerate = null;
    target.tv_delay_accelerate_percent = null;
    target.tv_download_accelerate = null;
    target.tv_download_accelerate_percent = null;
    target.tv_upload_accelerate = null;
    target.tv_upload_accelerate_percent = null;
    target.csl_accelerate = null;
    target.waveLoadingView = null;
    target.tv_state_network_1 = null;
    target.tv_network_type = null;
    target.tv_network_type_accelerate = null;
    target.iv_tips = null;
    target.iv_xiaoman_2 = null;
    target.iv_xiaoman = null;
    target.csl_testing = null;
    target.tv_wifi_name = null;
    target.mDashboardView = null;
    target.iv_point = null;
    target.circularzoom = null;
    target.tv_delay_number = null;
    target.csl_delay = null;
    target.dashboard_download = null;
    target.iv_point_download = null;
    target.tv_download_number = null;
    target.circularzoom_1 = null;
    target.csl_download_speed = null;
    target.dashboard_upload = null;
    target.iv_point_upload = null;
    target.tv_upload_number = null;
    target.circularzoom_2 = null;
    target.csl_upload_speed = null;
    target.tv_state = null;
    target.iv_delay_fore = null;
    target.iv_download_fore = null;
    target.iv_upload_fore = null;
    target.tv_accelerate = null;
  }
}
