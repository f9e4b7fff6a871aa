/*
 * Butter Knife binding for UserConstellationPickActivity. The constructor finds each required view
 * under source, which defaults to the window's decor view, and stores it in the activity's fields.
 * A view that is missing or of the wrong type makes Utils.findRequired* throw, with the given
 * description in the message. All six clickable views get a DebouncingOnClickListener that
 * forwards to onViewClicked. unbind clears both the fields and the listeners, and a second call
 * throws.
 */
package com.welbeno.welsara.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.login.view.ConstellationScrollPicker;
import com.welbeno.welsara.login.view.ShengXiaoBitmapScrollPicker;

public class UserConstellationPickActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private UserConstellationPickActivity target;

  /**
   * These click-source views are kept only so unbind can remove their listeners.
   */
  private View tvSelectView;
  private View rlYearPickView;
  private View tvSaveView;
  private View tvSureBtnView;
  private View ivCloseView;
  private View rlYearPickContentView;

  @UiThread
  public UserConstellationPickActivity_ViewBinding(UserConstellationPickActivity target) {
    // Searches the whole window by starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserConstellationPickActivity_ViewBinding(final UserConstellationPickActivity target,
      View source) {
    this.target = target;

    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    // Clickable views are found with findRequiredView and then cast, because the same View is
    // needed both as a field value and as the click source.
    View view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_title_2 = Utils.findRequiredViewAsType(source, R.id.ll_title_2, "field 'll_title_2'", LinearLayout.class);
    target.rlYear = Utils.findRequiredViewAsType(source, R.id.rl_year, "field 'rlYear'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_year_pick, "field 'rlYearPick' and method 'onViewClicked'");
    target.rlYearPick = Utils.castView(view, R.id.rl_year_pick, "field 'rlYearPick'", RelativeLayout.class);
    rlYearPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvConstellationList = Utils.findRequiredViewAsType(source, R.id.rv_constellation_list, "field 'rvConstellationList'", RecyclerView.class);
    target.rlSelectorRoot = Utils.findRequiredViewAsType(source, R.id.rl_selector_root, "field 'rlSelectorRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure_btn, "field 'tv_sure_btn' and method 'onViewClicked'");
    target.tv_sure_btn = Utils.castView(view, R.id.tv_sure_btn, "field 'tv_sure_btn'", TextView.class);
    tvSureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_pick_select, "field 'iv_close_pick_select' and method 'onViewClicked'");
    target.iv_close_pick_select = Utils.castView(view, R.id.iv_close_pick_select, "field 'iv_close_pick_select'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.year_pick = Utils.findRequiredViewAsType(source, R.id.year_pick, "field 'year_pick'", ConstellationScrollPicker.class);
    target.sheng_xiao_pick = Utils.findRequiredViewAsType(source, R.id.sheng_xiao_pick, "field 'sheng_xiao_pick'", ShengXiaoBitmapScrollPicker.class);
    // Assigned without a cast because the field's type is plain View.
    target.v_constellation_selected = Utils.findRequiredView(source, R.id.v_constellation_selected, "field 'v_constellation_selected'");
    // This view has no field in the activity; it is bound only to attach a click listener.
    view = Utils.findRequiredView(source, R.id.rl_year_pick_content, "method 'onViewClicked'");
    rlYearPickContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserConstellationPickActivity target = this.target;
    // Throws if the bindings were already cleared, so unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a failure partway through still
    // counts as unbound.
    this.target = null;

    target.tvTitle1 = null;
    target.tvTitle3 = null;
    target.tvSelect = null;
    target.ll_title_2 = null;
    target.rlYear = null;
    target.rlYearPick = null;
    target.rvConstellationList = null;
    target.rlSelectorRoot = null;
    target.tvSave = null;
    target.tv_sure_btn = null;
    target.iv_close_pick_select = null;
    target.rlRoot = null;
    target.year_pick = null;
    target.sheng_xiao_pick = null;
    target.v_constellation_selected = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer keep it reachable.
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    rlYearPickView.setOnClickListener(null);
    rlYearPickView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvSureBtnView.setOnClickListener(null);
    tvSureBtnView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlYearPickContentView.setOnClickListener(null);
    rlYearPickContentView = null;
  }
}
