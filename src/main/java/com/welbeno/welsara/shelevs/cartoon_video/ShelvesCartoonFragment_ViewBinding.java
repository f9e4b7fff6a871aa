/*
 * Wires ShelvesCartoonFragment's bound views. The constructor looks up each required view by id,
 * casts it, stores it in the fragment's field, and gives the four clickable ones debouncing
 * listeners that all route to the fragment's click(View). The binding keeps its own references to
 * those four views so that unbind can remove their listeners after clearing the fragment's fields.
 * unbind must be called at most once.
 */
package com.welbeno.welsara.shelevs.cartoon_video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ShelvesCartoonFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private ShelvesCartoonFragment target;

  private View collectionTabView;

  private View historyTabView;

  private View buyRecordTabView;

  private View screenView;

  @UiThread
  public ShelvesCartoonFragment_ViewBinding(final ShelvesCartoonFragment target, View view) {
    this.target = target;

    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    View collectionTabView = Utils.findRequiredView(view, R.id.tab_collection, "field 'mCollectionTab' and method 'click'");
    target.mCollectionTab = Utils.castView(collectionTabView, R.id.tab_collection, "field 'mCollectionTab'", TextView.class);
    this.collectionTabView = collectionTabView;
    // The debouncing listener filters rapid repeat clicks before forwarding to click, which
    // switches on the view id.
    collectionTabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    View historyTabView = Utils.findRequiredView(view, R.id.tab_history, "field 'mHistoryTab' and method 'click'");
    target.mHistoryTab = Utils.castView(historyTabView, R.id.tab_history, "field 'mHistoryTab'", TextView.class);
    this.historyTabView = historyTabView;
    historyTabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    View buyRecordTabView = Utils.findRequiredView(view, R.id.tab_buy_record, "field 'mBuyRecordTab' and method 'click'");
    target.mBuyRecordTab = Utils.castView(buyRecordTabView, R.id.tab_buy_record, "field 'mBuyRecordTab'", TextView.class);
    this.buyRecordTabView = buyRecordTabView;
    buyRecordTabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    View screenView = Utils.findRequiredView(view, R.id.ll_screen, "field 'mPopScreenView' and method 'click'");
    target.mPopScreenView = Utils.castView(screenView, R.id.ll_screen, "field 'mPopScreenView'", LinearLayout.class);
    this.screenView = screenView;
    screenView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The pager gets no listener, so no separate reference to it is kept.
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelvesCartoonFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectionTab = null;
    target.mHistoryTab = null;
    target.mBuyRecordTab = null;
    target.mPopScreenView = null;
    target.mViewPager = null;

    // Each listener is removed so the views no longer hold a reference back to the fragment.
    collectionTabView.setOnClickListener(null);
    collectionTabView = null;
    historyTabView.setOnClickListener(null);
    historyTabView = null;
    buyRecordTabView.setOnClickListener(null);
    buyRecordTabView = null;
    screenView.setOnClickListener(null);
    screenView = null;
  }
}
