/*
 * Connects SettingFragment to its inflated layout. The constructor finds five views and writes
 * them straight into the fragment's fields. It then finds six clickable views and gives each a
 * listener that forwards to onViewClicked. It keeps those clickable views in its own fields so
 * that unbind can detach their listeners and release them. The binding holds the fragment until
 * unbind, and a second unbind throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live, and null marks them as cleared.
   */
  public SettingFragment fragment;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  public View aboutBackView;

  public View settingScoreView;

  public View settingInvitedView;

  public View aboutUpdateView;

  public View testGoogleView;

  public View aboutNoticeView;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given class. The quoted string names the member in that message.
    fragment.tv_about_version = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tv_about_version'", TextView.class);
    fragment.tv_about_title_en = Utils.findRequiredViewAsType(source, R.id.tv_about_title_en, "field 'tv_about_title_en'", TextView.class);
    // viewTag is looked up without a type check because the fragment declares it as a plain View.
    fragment.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    fragment.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    fragment.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    // The local view is reused for each clickable view. It is stored in its field before its
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.iv_about_back, "method 'onViewClicked'");
    aboutBackView = view;
    // Each listener captures the fragment parameter, so removing it in unbind is what drops that
    // reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method. onViewClicked tells them apart by view.getId().
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_score, "method 'onViewClicked'");
    settingScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_invited, "method 'onViewClicked'");
    settingInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_update, "method 'onViewClicked'");
    aboutUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_test_google, "method 'onViewClicked'");
    testGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_notice, "method 'onViewClicked'");
    aboutNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment fragment = this.fragment;
    // A repeated unbind ends here, because the first call already set fragment to null.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before any other work, so any later call fails at the check above.
    this.fragment = null;

    // After this point, fragment code that touches these views gets a NullPointerException.
    fragment.tv_about_version = null;
    fragment.tv_about_title_en = null;
    fragment.viewTag = null;
    fragment.iv_screen = null;
    fragment.iv_new_update = null;

    // Each listener is detached before the view reference is dropped.
    aboutBackView.setOnClickListener(null);
    aboutBackView = null;
    settingScoreView.setOnClickListener(null);
    settingScoreView = null;
    settingInvitedView.setOnClickListener(null);
    settingInvitedView = null;
    aboutUpdateView.setOnClickListener(null);
    aboutUpdateView = null;
    testGoogleView.setOnClickListener(null);
    testGoogleView = null;
    aboutNoticeView.setOnClickListener(null);
    aboutNoticeView = null;
  }
}
