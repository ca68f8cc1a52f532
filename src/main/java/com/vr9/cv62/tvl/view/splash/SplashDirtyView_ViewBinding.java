/*
 * Generated ButterKnife binder that fills SplashDirtyView's four public view fields from a root
 * view and clears them again on unbind. After unbind, refreshDirtyImage returns early because
 * iv_splash_dirty is null.
 */
package com.vr9.cv62.tvl.view.splash;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class SplashDirtyView_ViewBinding implements Unbinder {
  public SplashDirtyView target;

  @UiThread
  public SplashDirtyView_ViewBinding(SplashDirtyView target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type, and
    // the quoted field name appears in that error.
    target.iv_splash_dirty = Utils.findRequiredViewAsType(view, R.id.iv_splash_dirty, "field 'iv_splash_dirty'", ImageView.class);
    target.iv_splash_dirty_bg = Utils.findRequiredViewAsType(view, R.id.iv_splash_dirty_bg, "field 'iv_splash_dirty_bg'", ImageView.class);
    target.iv_splash_dirty_bt = Utils.findRequiredViewAsType(view, R.id.iv_splash_dirty_bt, "field 'iv_splash_dirty_bt'", ImageView.class);
    target.cl_splash_button = Utils.findRequiredViewAsType(view, R.id.cl_splash_button, "field 'cl_splash_button'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashDirtyView target = this.target;
    // A second unbind throws, since target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_splash_dirty = null;
    target.iv_splash_dirty_bg = null;
    target.iv_splash_dirty_bt = null;
    target.cl_splash_button = null;
  }
}
