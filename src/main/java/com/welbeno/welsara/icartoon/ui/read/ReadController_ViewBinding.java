/*
 * Wires the views of a ReadController to its fields and sends clicks on many of them to a single
 * handler, using the Butterknife library. The two-argument constructor looks up each view by
 * resource id inside the given source view and assigns it to the matching field of the target. For
 * clickable views it also attaches a DebouncingOnClickListener that calls target.click(v). The
 * View fields of this class keep every view that got a listener, so that unbind can detach those
 * listeners later. unbind may be called only once; afterwards the target's bound fields are null
 * and no listener refers back to the target.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welbeno.welsara.R;

/**
 * Implements Unbinder, so the owner can keep the returned instance and release every binding with
 * one unbind call.
 */
public class ReadController_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; a null value means the bindings were already
   * released, which unbind uses to reject a second call.
   */
  private ReadController target;

  /**
   * Each of these fields holds a view that received a click listener, including views with no
   * matching target field, because unbind must clear those listeners too and cannot reach them
   * through the target.
   */
  private View llTopView;

  private View ibBackView;

  private View tvTitleView;

  private View iVVideoReadModeView;

  private View tvReadLightModelView;

  private View tvReadNightModelView;

  private View btnTryAgainView;

  private View btnFeedbackView;

  private View tvReadStartStopView;

  private View ivReadSpeedReduceView;

  private View ivReadSpeedAddView;

  private View frCollectView;

  private View layoutPreviewTipsView;

  private View ivShareView;

  private View tvDirectoryView;

  private View tvSetView;

  private View tvSendGiftView;

  private View ivDetailView;

  private View ivDownloadView;

  /**
   * Binds with the ReadController itself as the root to search, so every id below must be found
   * within its own view tree.
   */
  @UiThread
  public ReadController_ViewBinding(ReadController target) {
    this(target, target);
  }

  /**
   * source is the view whose hierarchy is searched by id; it may be a different view from target.
   */
  @UiThread
  public ReadController_ViewBinding(final ReadController target, View source) {
    this.target = target;

    // view is reused by each lookup that needs both a field and a listener, so each block stores
    // it in its own field before the next lookup overwrites it.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text only feeds
    // that error message; a layout missing any id below therefore makes construction fail instead
    // of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'llTop' and method 'click'");
    // castView checks the found view against the expected class, so a layout that declares ll_top
    // as another widget type fails here.
    target.llTop = Utils.castView(view, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    llTopView = view;
    // Every listener in this constructor forwards to the same target.click, so click must tell the
    // views apart, for example by id. The debouncing base class filters out rapid repeat taps
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views bound through findRequiredViewAsType get a field but no listener, so they are not
    // tracked for the listener cleanup in unbind.
    target.flTopBar = Utils.findRequiredViewAsType(source, R.id.fl_top_bar, "field 'flTopBar'", RelativeLayout.class);
    // The field llBottom is filled from the id view_read_controller_bottom; the field and id names
    // differ, so a search by one name will not find the other.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.view_read_controller_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'click'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageView.class);
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'click'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ivVipFreeFlag = Utils.findRequiredViewAsType(source, R.id.iv_vip_free_flag, "field 'ivVipFreeFlag'", ImageView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_read_mode, "field 'iVVideoReadMode' and method 'click'");
    target.iVVideoReadMode = Utils.castView(view, R.id.iv_video_read_mode, "field 'iVVideoReadMode'", ImageView.class);
    iVVideoReadModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_light_model, "field 'tv_read_light_model' and method 'click'");
    target.tv_read_light_model = Utils.castView(view, R.id.tv_read_light_model, "field 'tv_read_light_model'", TextView.class);
    tvReadLightModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_night_model, "field 'tv_read_night_model' and method 'click'");
    target.tv_read_night_model = Utils.castView(view, R.id.tv_read_night_model, "field 'tv_read_night_model'", TextView.class);
    tvReadNightModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressBar.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // btnTryAgain is bound to the view with id ib_progress_back and stored as a plain View, so no
    // type check runs; its clicks reach target.click with that id.
    view = Utils.findRequiredView(source, R.id.ib_progress_back, "field 'btnTryAgain' and method 'click'");
    target.btnTryAgain = view;
    btnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Plain View lookups like this one skip the cast check, so the field accepts whatever widget
    // the layout puts under that id.
    target.btnGoSource = Utils.findRequiredView(source, R.id.btn_go_source, "field 'btnGoSource'");
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'click'");
    target.btnFeedback = view;
    btnFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.llFailBtn = Utils.findRequiredViewAsType(source, R.id.ll_fail_btn, "field 'llFailBtn'", LinearLayout.class);
    target.layoutOperateSwitch = Utils.findRequiredView(source, R.id.layout_operate_switch, "field 'layoutOperateSwitch'");
    view = Utils.findRequiredView(source, R.id.tv_read_start_stop, "field 'tvReadStartStop' and method 'click'");
    target.tvReadStartStop = Utils.castView(view, R.id.tv_read_start_stop, "field 'tvReadStartStop'", TextView.class);
    tvReadStartStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_read_speed_reduce, "field 'ivReadSpeedReduce' and method 'click'");
    target.ivReadSpeedReduce = Utils.castView(view, R.id.iv_read_speed_reduce, "field 'ivReadSpeedReduce'", ImageView.class);
    ivReadSpeedReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.sbReadSpeed = Utils.findRequiredViewAsType(source, R.id.sb_read_speed, "field 'sbReadSpeed'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_read_speed_add, "field 'ivReadSpeedAdd' and method 'click'");
    target.ivReadSpeedAdd = Utils.castView(view, R.id.iv_read_speed_add, "field 'ivReadSpeedAdd'", ImageView.class);
    ivReadSpeedAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.llReadSpeed = Utils.findRequiredViewAsType(source, R.id.ll_read_speed, "field 'llReadSpeed'", LinearLayout.class);
    target.viewPanelBottomMenu = Utils.findRequiredView(source, R.id.ll_bottom_menu, "field 'viewPanelBottomMenu'");
    // mFrCollect receives the view with id fr_collect as an untyped View, and its clicks also go
    // to target.click.
    view = Utils.findRequiredView(source, R.id.fr_collect, "field 'mFrCollect' and method 'click'");
    target.mFrCollect = view;
    frCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    target.tvCollectTip = Utils.findRequiredView(source, R.id.tvCollectTip, "field 'tvCollectTip'");
    target.imgCollectTip = Utils.findRequiredView(source, R.id.imgCollectTip, "field 'imgCollectTip'");
    target.mAnimationCollect = Utils.findRequiredViewAsType(source, R.id.animation_collect, "field 'mAnimationCollect'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.layoutPreviewTips, "field 'layoutPreviewTips' and method 'click'");
    target.layoutPreviewTips = Utils.castView(view, R.id.layoutPreviewTips, "field 'layoutPreviewTips'", LinearLayout.class);
    layoutPreviewTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvPreviewReadTips = Utils.findRequiredViewAsType(source, R.id.tvPreviewReadTips, "field 'tvPreviewReadTips'", TextView.class);
    // From here on the views only get a listener and are not stored on the target, so target.click
    // is the only code that reacts to taps on iv_share, tv_directory, tv_set, tv_send_gift,
    // iv_detail and iv_download.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'click'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_directory, "method 'click'");
    tvDirectoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "method 'click'");
    tvSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_gift, "method 'click'");
    tvSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_detail, "method 'click'");
    ivDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'click'");
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadController target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor assigned, in the order they were bound, so the target no
    // longer holds the views.
    target.llTop = null;
    target.flTopBar = null;
    target.llBottom = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.ivVipFreeFlag = null;
    target.tvPage = null;
    target.iVVideoReadMode = null;
    target.tv_read_light_model = null;
    target.tv_read_night_model = null;
    target.ivLoading = null;
    target.progressWheel = null;
    target.flProgress = null;
    target.tvMsg = null;
    target.btnTryAgain = null;
    target.btnGoSource = null;
    target.btnFeedback = null;
    target.llFailBtn = null;
    target.layoutOperateSwitch = null;
    target.tvReadStartStop = null;
    target.ivReadSpeedReduce = null;
    target.sbReadSpeed = null;
    target.ivReadSpeedAdd = null;
    target.llReadSpeed = null;
    target.viewPanelBottomMenu = null;
    target.mFrCollect = null;
    target.mTvCollect = null;
    target.tvCollectTip = null;
    target.imgCollectTip = null;
    target.mAnimationCollect = null;
    target.layoutPreviewTips = null;
    target.tvPreviewReadTips = null;

    // Each tracked view loses its listener before the reference is dropped. Each listener captured
    // the final target in the constructor, so a listener left on a view would keep the target
    // reachable.
    llTopView.setOnClickListener(null);
    llTopView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    iVVideoReadModeView.setOnClickListener(null);
    iVVideoReadModeView = null;
    tvReadLightModelView.setOnClickListener(null);
    tvReadLightModelView = null;
    tvReadNightModelView.setOnClickListener(null);
    tvReadNightModelView = null;
    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
    btnFeedbackView.setOnClickListener(null);
    btnFeedbackView = null;
    tvReadStartStopView.setOnClickListener(null);
    tvReadStartStopView = null;
    ivReadSpeedReduceView.setOnClickListener(null);
    ivReadSpeedReduceView = null;
    ivReadSpeedAddView.setOnClickListener(null);
    ivReadSpeedAddView = null;
    frCollectView.setOnClickListener(null);
    frCollectView = null;
    layoutPreviewTipsView.setOnClickListener(null);
    layoutPreviewTipsView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    tvDirectoryView.setOnClickListener(null);
    tvDirectoryView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
    tvSendGiftView.setOnClickListener(null);
    tvSendGiftView = null;
    ivDetailView.setOnClickListener(null);
    ivDetailView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
  }
}
