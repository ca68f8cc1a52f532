/*
 * Connects MainActivity's fields and tab clicks to its inflated layout. The constructor looks up
 * each required view in source, fills eight fields, and attaches debouncing click listeners to the
 * four tab layouts, all forwarding to onViewClicked. It keeps those four views so unbind can
 * remove their listeners; unbind clears the target's fields and may be called only once.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public MainActivity target;

  public View homeClickView;
  public View generalClickView;
  public View accelerateClickView;
  public View settingClickView;

  /**
   * Each lookup throws if the id is missing from source or has the wrong type, naming the field or
   * method in the message.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rbt_main_home = Utils.findRequiredViewAsType(source, R.id.rbt_main_home, "field 'rbt_main_home'", RadioButton.class);
    target.rbt_main_accelerate = Utils.findRequiredViewAsType(source, R.id.rbt_main_accelerate, "field 'rbt_main_accelerate'", RadioButton.class);
    target.rbt_main_general = Utils.findRequiredViewAsType(source, R.id.rbt_main_general, "field 'rbt_main_general'", RadioButton.class);
    target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
    // rl_main_home is both a field and a click target, so it is looked up once and then cast; the
    // other three tab layouts only get a listener.
    view = Utils.findRequiredView(source, R.id.rl_main_home, "field 'rl_main_home' and method 'onViewClicked'");
    target.rl_main_home = Utils.castView(view, R.id.rl_main_home, "field 'rl_main_home'", RelativeLayout.class);
    homeClickView = view;
    // Debouncing drops a repeat click that arrives before the first one is handled, so a double
    // tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.csl_home_bg = Utils.findRequiredViewAsType(source, R.id.csl_home_bg, "field 'csl_home_bg'", ConstraintLayout.class);
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_main_general, "method 'onViewClicked'");
    generalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_accelerate, "method 'onViewClicked'");
    accelerateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws on a second call. Clearing the fields and removing the listeners stops the views and
   * the activity from keeping references to each other after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbt_main_home = null;
    target.rbt_main_accelerate = null;
    target.rbt_main_general = null;
    target.rbt_main_setting = null;
    target.rl_main_home = null;
    target.csl_home_bg = null;
    target.viewTag = null;
    target.iv_new_update = null;

    homeClickView.setOnClickListener(null);
    homeClickView = null;
    generalClickView.setOnClickListener(null);
    generalClickView = null;
    accelerateClickView.setOnClickListener(null);
    accelerateClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
  }
}
