/*
 * Finds the views of GameActivity's layout, assigns them to its fields, and sends clicks on the
 * back and close views to onViewClicked through debouncing listeners that drop rapid repeat
 * clicks. findRequiredView throws if a view is missing from the layout. unbind nulls the fields,
 * detaches both listeners, and throws if called a second time.
 */
package com.vr9.cv62.tvl.xiaoman;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class GameActivity_ViewBinding implements Unbinder {
  public GameActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  public View backView;

  public View closeView;

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // iv_back is both a field and a click target, so it is found as a plain View, given a
    // listener, and cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // iv_close is only a click target and has no field in GameActivity.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.iv_screen = null;
    target.iv_back = null;
    target.tv_title = null;

    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
