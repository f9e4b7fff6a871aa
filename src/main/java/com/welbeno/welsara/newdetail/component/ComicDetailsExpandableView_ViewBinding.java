/*
 * Connects a ComicDetailsExpandableView to its layout. The constructor looks up each required
 * child by id into the view's fields and routes clicks on the text, the tag and the three role
 * slots to target.onClick. unbind clears those fields and listeners, and may run only once.
 */
package com.welbeno.welsara.newdetail.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ComicDetailsExpandableView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second call throw.
   */
  private ComicDetailsExpandableView target;

  /**
   * Clickable views are kept here as well, so their listeners can still be removed after the
   * target's fields are cleared.
   */
  private View viewExpandText;

  private View viewTvPersonal1;

  private View viewTvPersonal2;

  private View viewTvPersonal3;

  private View viewExpandTag;

  /**
   * Uses the expandable view itself as the root for lookups.
   */
  @UiThread
  public ComicDetailsExpandableView_ViewBinding(ComicDetailsExpandableView target) {
    this(target, target);
  }

  /**
   * Lookups are required. A missing id, or a view not of the stated class, fails with an exception
   * naming the field, so the inflated layout must hold every id below.
   */
  @UiThread
  public ComicDetailsExpandableView_ViewBinding(final ComicDetailsExpandableView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.expand_text, "field 'mExpandTextView' and method 'onClick'");
    target.mExpandTextView = Utils.castView(view, R.id.expand_text, "field 'mExpandTextView'", TextView.class);
    viewExpandText = view;
    // The debouncing listener drops repeat clicks until it re-enables itself, then calls onClick,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvArrow = Utils.findRequiredViewAsType(source, R.id.tvArrow, "field 'tvArrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPersonal1, "field 'tvPersonal1' and method 'onClick'");
    target.tvPersonal1 = Utils.castView(view, R.id.tvPersonal1, "field 'tvPersonal1'", TextView.class);
    viewTvPersonal1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPersonal2, "field 'tvPersonal2' and method 'onClick'");
    target.tvPersonal2 = Utils.castView(view, R.id.tvPersonal2, "field 'tvPersonal2'", TextView.class);
    viewTvPersonal2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPersonal3, "field 'tvPersonal3' and method 'onClick'");
    target.tvPersonal3 = Utils.castView(view, R.id.tvPersonal3, "field 'tvPersonal3'", TextView.class);
    viewTvPersonal3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRelatedPerson = Utils.findRequiredView(source, R.id.llRelatedPerson, "field 'llRelatedPerson'");
    // expandTag is a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.expand_tag, "field 'expandTag' and method 'onClick'");
    target.expandTag = view;
    viewExpandTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
    target.tv_label2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tv_label2'", TextView.class);
    target.layoutLabel = Utils.findRequiredViewAsType(source, R.id.layoutLabel, "field 'layoutLabel'", LinearLayout.class);
  }

  /**
   * Releases the target first so a repeated call fails fast, then nulls its fields and detaches
   * the five listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    ComicDetailsExpandableView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandTextView = null;
    target.tvArrow = null;
    target.tvPersonal1 = null;
    target.tvPersonal2 = null;
    target.tvPersonal3 = null;
    target.llRelatedPerson = null;
    target.expandTag = null;
    target.tv_label = null;
    target.tv_label2 = null;
    target.layoutLabel = null;

    // Removing the listeners drops the anonymous objects that hold the target.
    viewExpandText.setOnClickListener(null);
    viewExpandText = null;
    viewTvPersonal1.setOnClickListener(null);
    viewTvPersonal1 = null;
    viewTvPersonal2.setOnClickListener(null);
    viewTvPersonal2 = null;
    viewTvPersonal3.setOnClickListener(null);
    viewTvPersonal3 = null;
    viewExpandTag.setOnClickListener(null);
    viewExpandTag = null;
  }
}
