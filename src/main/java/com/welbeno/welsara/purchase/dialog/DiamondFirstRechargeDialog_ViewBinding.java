/*
 * Binds the views declared in the layout to a DiamondFirstRechargeDialog's fields and sends clicks
 * on viewFloat to its onCLick through a debouncing listener. Each lookup is required, so a missing
 * id fails at binding time instead of leaving a field null. unbind clears every field and the
 * click listener.
 */
package com.welbeno.welsara.purchase.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class DiamondFirstRechargeDialog_ViewBinding implements Unbinder {
  private DiamondFirstRechargeDialog target;

  /**
   * Kept separately so unbind can remove the click listener after the target's fields are set to
   * null.
   */
  private View viewFloatClickView;

  @UiThread
  public DiamondFirstRechargeDialog_ViewBinding(DiamondFirstRechargeDialog target) {
    this(target, target);
  }

  @UiThread
  public DiamondFirstRechargeDialog_ViewBinding(final DiamondFirstRechargeDialog target,
      View source) {
    this.target = target;

    View view;
    // Required lookup: if R.id.viewFloat is missing from the source, this fails with the given
    // description instead of returning null.
    view = Utils.findRequiredView(source, R.id.viewFloat, "field 'viewFloat' and method 'onCLick'");
    target.viewFloat = view;
    viewFloatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    target.viewDialog = Utils.findRequiredView(source, R.id.viewDialog, "field 'viewDialog'");
    target.tvTimeFloat = Utils.findRequiredViewAsType(source, R.id.tvTimeFloat, "field 'tvTimeFloat'", TextView.class);
    target.llFloatDetails = Utils.findRequiredView(source, R.id.llFloatDetails, "field 'llFloatDetails'");
    target.viewFloatDetails = Utils.findRequiredView(source, R.id.viewFloatDetails, "field 'viewFloatDetails'");
    target.tvTimeDetails = Utils.findRequiredViewAsType(source, R.id.tvTimeDetails, "field 'tvTimeDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondFirstRechargeDialog target = this.target;
    // A second call to unbind throws, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFloat = null;
    target.viewDialog = null;
    target.tvTimeFloat = null;
    target.llFloatDetails = null;
    target.viewFloatDetails = null;
    target.tvTimeDetails = null;

    viewFloatClickView.setOnClickListener(null);
    viewFloatClickView = null;
  }
}
