/*
 * Butter Knife binding for HornMessageDialog, located by ButterKnife.bind from the dialog's
 * bindViews. It finds each view by id, casts it into the dialog's fields, and routes the five
 * clickable views to onViewClicked. Every lookup is required: a view missing from the layout, or
 * one of the wrong type, fails the bind with an exception naming the field or method. unbind
 * reverses the work once by nulling the fields and detaching the listeners.
 */
package com.welbeno.welsara.horn;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.cytatro.widget.StrokeSolidTextView;

public class HornMessageDialog_ViewBinding implements Unbinder {
  private HornMessageDialog target;

  /**
   * Click targets are kept separately from the dialog's fields so unbind can clear their listeners
   * even after the fields are nulled.
   */
  private View ivMoreView;

  private View sstvReadView;

  private View sendHornView;

  private View commentView;

  private View cancelView;

  @UiThread
  public HornMessageDialog_ViewBinding(HornMessageDialog target) {
    // With no source view given, lookups run from the window's decor view, so the content must
    // already be installed in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HornMessageDialog_ViewBinding(final HornMessageDialog target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapter, "field 'tvChapter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sstvRead, "field 'sstvRead' and method 'onViewClicked'");
    target.sstvRead = Utils.castView(view, R.id.sstvRead, "field 'sstvRead'", StrokeSolidTextView.class);
    sstvReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutComicInfo = Utils.findRequiredViewAsType(source, R.id.layoutComicInfo, "field 'layoutComicInfo'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", QuoteTextView.class);
    view = Utils.findRequiredView(source, R.id.tvSendHorn, "field 'tvSendHorn' and method 'onViewClicked'");
    target.tvSendHorn = Utils.castView(view, R.id.tvSendHorn, "field 'tvSendHorn'", TextView.class);
    sendHornView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tvComment, "field 'tvComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", SaManUserAvatarView.class);
    // Cancel is bound only for its click, so the dialog has no field for it and only the listener
    // is kept.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HornMessageDialog target = this.target;
    // A second unbind throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivMore = null;
    target.tvChapter = null;
    target.sstvRead = null;
    target.layoutComicInfo = null;
    target.tvContent = null;
    target.tvSendHorn = null;
    target.tvComment = null;
    target.header = null;

    // Clearing the listeners drops the anonymous listeners' references to the dialog that the
    // views would otherwise keep.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    sstvReadView.setOnClickListener(null);
    sstvReadView = null;
    sendHornView.setOnClickListener(null);
    sendHornView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
