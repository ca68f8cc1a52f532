/*
 * Binds WIFITestSpeedFragment's layout views into its fields. The constructor resolves each id in
 * the inflated source and writes the result directly into the fragment. unbind sets the same
 * fields to null in the same order. No click listeners are attached here, so there are no views to
 * keep or listeners to detach. The binding holds the fragment until unbind, and a second unbind
 * throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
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

/**
 * Implementing Unbinder lets the caller release these bindings through that interface without
 * knowing this class.
 */
public class WIFITestSpeedFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind. Null means the bindings are already cleared.
   */
  public WIFITestSpeedFragment fragment;

  /**
   * Every lookup happens in this one constructor. The fragment's view fields are valid only after
   * it returns and until unbind runs.
   */
  @UiThread
  public WIFITestSpeedFragment_ViewBinding(WIFITestSpeedFragment fragment, View source) {
    this.fragment = fragment;
    // All lookups run here, and a missing id or wrong view type throws IllegalStateException and
    // aborts the whole binding.
    fragment.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // The csl_ containers are typed as ConstraintLayout. If the layout changes the element type
    // behind one of these ids, the cast fails when binding runs, not later.
    fragment.csl_testing = Utils.findRequiredViewAsType(source, R.id.csl_testing, "field 'csl_testing'", ConstraintLayout.class);
    fragment.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    // The three dashboard ids each need their own class: DashboardView2 here, DashboardView for
    // download and DashboardViewBlue for upload. Swapping them in the layout fails the type check.
    fragment.mDashboardView = Utils.findRequiredViewAsType(source, R.id.mDashboardView, "field 'mDashboardView'", DashboardView2.class);
    fragment.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    // circularzoom, circularzoom_1 and circularzoom_2 share the class CircularZoomLoadingAnim, so
    // only the id tells them apart.
    fragment.circularzoom = Utils.findRequiredViewAsType(source, R.id.circularzoom, "field 'circularzoom'", CircularZoomLoadingAnim.class);
    // These views carry delay in their ids.
    fragment.tv_delay_number = Utils.findRequiredViewAsType(source, R.id.tv_delay_number, "field 'tv_delay_number'", TextView.class);
    fragment.csl_delay = Utils.findRequiredViewAsType(source, R.id.csl_delay, "field 'csl_delay'", ConstraintLayout.class);
    // These views carry download in their ids and are looked up in the same order as the upload
    // ones below.
    fragment.dashboard_download = Utils.findRequiredViewAsType(source, R.id.dashboard_download, "field 'dashboard_download'", DashboardView.class);
    fragment.iv_point_download = Utils.findRequiredViewAsType(source, R.id.iv_point_download, "field 'iv_point_download'", ImageView.class);
    fragment.tv_download_number = Utils.findRequiredViewAsType(source, R.id.tv_download_number, "field 'tv_download_number'", TextView.class);
    fragment.circularzoom_1 = Utils.findRequiredViewAsType(source, R.id.circularzoom_1, "field 'circularzoom_1'", CircularZoomLoadingAnim.class);
    fragment.csl_download_speed = Utils.findRequiredViewAsType(source, R.id.csl_download_speed, "field 'csl_download_speed'", ConstraintLayout.class);
    // These views carry upload in their ids and use DashboardViewBlue rather than DashboardView.
    fragment.dashboard_upload = Utils.findRequiredViewAsType(source, R.id.dashboard_upload, "field 'dashboard_upload'", DashboardViewBlue.class);
    fragment.iv_point_upload = Utils.findRequiredViewAsType(source, R.id.iv_point_upload, "field 'iv_point_upload'", ImageView.class);
    fragment.tv_upload_number = Utils.findRequiredViewAsType(source, R.id.tv_upload_number, "field 'tv_upload_number'", TextView.class);
    fragment.circularzoom_2 = Utils.findRequiredViewAsType(source, R.id.circularzoom_2, "field 'circularzoom_2'", CircularZoomLoadingAnim.class);
    fragment.csl_upload_speed = Utils.findRequiredViewAsType(source, R.id.csl_upload_speed, "field 'csl_upload_speed'", ConstraintLayout.class);
    // The result container and the text views inside it are bound here.
    fragment.csl_result = Utils.findRequiredViewAsType(source, R.id.csl_result, "field 'csl_result'", ConstraintLayout.class);
    fragment.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    fragment.tv_wifi_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name_2, "field 'tv_wifi_name_2'", TextView.class);
    fragment.tv_state_network = Utils.findRequiredViewAsType(source, R.id.tv_state_network, "field 'tv_state_network'", TextView.class);
    fragment.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    fragment.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    fragment.tv_delay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tv_delay'", TextView.class);
    // The fields from here on are plain ImageView and TextView lookups. A missing id still aborts
    // the whole binding, as with every lookup in this constructor.
    fragment.csl_no_permission = Utils.findRequiredViewAsType(source, R.id.csl_no_permission, "field 'csl_no_permission'", ConstraintLayout.class);
    fragment.iv_xiaoman_speed = Utils.findRequiredViewAsType(source, R.id.iv_xiaoman_speed, "field 'iv_xiaoman_speed'", ImageView.class);
    fragment.iv_xiaoman_2_speed = Utils.findRequiredViewAsType(source, R.id.iv_xiaoman_2_speed, "field 'iv_xiaoman_2_speed'", ImageView.class);
    fragment.tv_network_type = Utils.findRequiredViewAsType(source, R.id.tv_network_type, "field 'tv_network_type'", TextView.class);
    fragment.tv_network_type_2 = Utils.findRequiredViewAsType(source, R.id.tv_network_type_2, "field 'tv_network_type_2'", TextView.class);
    fragment.iv_delay_fore = Utils.findRequiredViewAsType(source, R.id.iv_delay_fore, "field 'iv_delay_fore'", ImageView.class);
    fragment.iv_download_fore = Utils.findRequiredViewAsType(source, R.id.iv_download_fore, "field 'iv_download_fore'", ImageView.class);
    fragment.iv_upload_fore = Utils.findRequiredViewAsType(source, R.id.iv_upload_fore, "field 'iv_upload_fore'", ImageView.class);
    // iv_start is the last lookup. A new field added to this constructor also needs a matching
    // null assignment in unbind.
    fragment.tv_start_test_speed = Utils.findRequiredViewAsType(source, R.id.tv_start_test_speed, "field 'tv_start_test_speed'", TextView.class);
    fragment.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
  }

  /**
   * Releases the fragment's view references. It must be called at most once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    WIFITestSpeedFragment fragment = this.fragment;
    // A second call reaches this throw, because the first call set fragment to null.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the views, so a repeated call fails at the check above even if
    // it comes after a partial run.
    this.fragment = null;

    // Every field set in the constructor is nulled here in the same order. Fragment code that
    // touches these after unbind gets a NullPointerException.
    fragment.iv_screen = null;
    fragment.csl_testing = null;
    fragment.tv_wifi_name = null;
    fragment.mDashboardView = null;
    fragment.iv_point = null;
    fragment.circularzoom = null;
    fragment.tv_delay_number = null;
    fragment.csl_delay = null;
    fragment.dashboard_download = null;
    fragment.iv_point_download = null;
    fragment.tv_download_number = null;
    fragment.circularzoom_1 = null;
    fragment.csl_download_speed = null;
    fragment.dashboard_upload = null;
    fragment.iv_point_upload = null;
    fragment.tv_upload_number = null;
    fragment.circularzoom_2 = null;
    fragment.csl_upload_speed = null;
    fragment.csl_result = null;
    fragment.tv_state = null;
    fragment.tv_wifi_name_2 = null;
    fragment.tv_state_network = null;
    fragment.tv_download = null;
    fragment.tv_upload = null;
    fragment.tv_delay = null;
    fragment.csl_no_permission = null;
    fragment.iv_xiaoman_speed = null;
    fragment.iv_xiaoman_2_speed = null;
    fragment.tv_network_type = null;
    fragment.tv_network_type_2 = null;
    fragment.iv_delay_fore = null;
    fragment.iv_download_fore = null;
    fragment.iv_upload_fore = null;
    fragment.tv_start_test_speed = null;
    // This matches the last lookup in the constructor, so no field assigned there is left set.
    fragment.iv_start = null;
  }
}
