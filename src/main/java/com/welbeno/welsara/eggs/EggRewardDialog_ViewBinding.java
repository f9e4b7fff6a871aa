/*
 * Binds EggRewardDialog's five SimpleDraweeView and TextView fields and the receive label by id.
 * It routes clicks on the receive label and on the root view to onViewClicked through debouncing
 * listeners. The binding is created once the dialog's content exists and is released by a single
 * unbind, which clears the fields and detaches both listeners.
 */
package com.welbeno.welsara.eggs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EggRewardDialog_ViewBinding implements Unbinder {
  private EggRewardDialog target;

  /**
   * Click sources kept only so unbind can remove their listeners. The root view has no field on
   * the dialog.
   */
  private View receiveView;

  private View rootView;

  @UiThread
  public EggRewardDialog_ViewBinding(EggRewardDialog target) {
    // Searches the window's decor view, so the dialog's content must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EggRewardDialog_ViewBinding(final EggRewardDialog target, View source) {
    this.target = target;

    View view;
    target.sdvEgg = Utils.findRequiredViewAsType(source, R.id.sdv_egg, "field 'sdvEgg'", SimpleDraweeView.class);
    target.sdvStraw = Utils.findRequiredViewAsType(source, R.id.sdv_straw, "field 'sdvStraw'", SimpleDraweeView.class);
    target.tvEggTips = Utils.findRequiredViewAsType(source, R.id.tv_egg_tips, "field 'tvEggTips'", TextView.class);
    target.sdvEggReward = Utils.findRequiredViewAsType(source, R.id.sdv_egg_reward, "field 'sdvEggReward'", SimpleDraweeView.class);
    target.tvEggRewardTips = Utils.findRequiredViewAsType(source, R.id.tv_egg_reward_tips, "field 'tvEggRewardTips'", TextView.class);
    // The receive label is both a field and a click source, so it is found untyped, kept, and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
    target.tvReceive = Utils.castView(view,R.id.tv_receive, "field 'tvReceive'", TextView.class);
    receiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Only the click is bound for the root view. onViewClicked uses it to reveal the reward or to
    // dismiss.
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EggRewardDialog target = this.target;
    // A second unbind throws, because the listener views are nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvEgg = null;
    target.sdvStraw = null;
    target.tvEggTips = null;
    target.sdvEggReward = null;
    target.tvEggRewardTips = null;
    target.tvReceive = null;

    // Removing the listeners drops their captured reference to the dialog.
    receiveView.setOnClickListener(null);
    receiveView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
