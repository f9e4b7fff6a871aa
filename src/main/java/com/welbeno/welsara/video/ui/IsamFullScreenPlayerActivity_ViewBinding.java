/*
 * ButterKnife binding for the player activity's annotated view fields: the constructor finds each
 * id in a source view, checks its type and assigns it to the activity, and unbind sets them back
 * to null. findRequiredViewAsType throws when a view is missing or has another type, so every
 * listed id must exist in the layout.
 */
package com.welbeno.welsara.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class IsamFullScreenPlayerActivity_ViewBinding implements Unbinder {
  private IsamFullScreenPlayerActivity target;

  @UiThread
  public IsamFullScreenPlayerActivity_ViewBinding(IsamFullScreenPlayerActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, so the content
    // view must already be set, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IsamFullScreenPlayerActivity_ViewBinding(IsamFullScreenPlayerActivity target,
      View source) {
    this.target = target;

    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", IsamSwitchVideo.class);
    target.ivVideoControlBtn = Utils.findRequiredViewAsType(source, R.id.iv_video_control_btn, "field 'ivVideoControlBtn'", ImageView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.barPlayProgress = Utils.findRequiredViewAsType(source, R.id.bar_play_progress, "field 'barPlayProgress'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.ll_video_bottom_control = Utils.findRequiredViewAsType(source, R.id.ll_video_bottom_control, "field 'll_video_bottom_control'", LinearLayout.class);
    target.ll_go_to_read = Utils.findRequiredViewAsType(source, R.id.ll_go_to_read, "field 'll_go_to_read'", LinearLayout.class);
    target.tv_comic_name = Utils.findRequiredViewAsType(source, R.id.tv_comic_name, "field 'tv_comic_name'", TextView.class);
    target.tv_video_comic_introduce = Utils.findRequiredViewAsType(source, R.id.tv_video_comic_introduce, "field 'tv_video_comic_introduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IsamFullScreenPlayerActivity target = this.target;
    // A second unbind throws because target has already been cleared; the reference is dropped
    // before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its callbacks must not touch them.
    target.detailPlayer = null;
    target.ivVideoControlBtn = null;
    target.tvCurrentTime = null;
    target.barPlayProgress = null;
    target.tvTotalTime = null;
    target.iv_back = null;
    target.ll_video_bottom_control = null;
    target.ll_go_to_read = null;
    target.tv_comic_name = null;
    target.tv_video_comic_introduce = null;
  }
}
