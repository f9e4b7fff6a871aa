/*
 * Connects ReadingSettingActivity to its layout. The constructor finds the status bar view, the
 * toolbar and six switch rows under the given root and stores them in the activity's fields,
 * checking each row's class. No listeners are set here, because the activity attaches its switch
 * listeners itself. unbind clears the fields and refuses a second call.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.widget.itemView.NextItemView;

public class ReadingSettingActivity_ViewBinding implements Unbinder {
  private ReadingSettingActivity target;

  @UiThread
  public ReadingSettingActivity_ViewBinding(ReadingSettingActivity target) {
    // The decor view holds the inflated content, so this form needs setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadingSettingActivity_ViewBinding(ReadingSettingActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    // Each row must be a NextItemView. A missing id or a view of another class makes the lookup
    // throw, with the quoted field name in the message.
    target.nivFilterOut = Utils.findRequiredViewAsType(source, R.id.niv_filter_out, "field 'nivFilterOut'", NextItemView.class);
    target.nivCutEdge = Utils.findRequiredViewAsType(source, R.id.niv_cut_edge, "field 'nivCutEdge'", NextItemView.class);
    target.nivDoubleScale = Utils.findRequiredViewAsType(source, R.id.niv_double_scale, "field 'nivDoubleScale'", NextItemView.class);
    target.nivWifiCache = Utils.findRequiredViewAsType(source, R.id.niv_wifi_cache, "field 'nivWifiCache'", NextItemView.class);
    target.nivPageVoluem = Utils.findRequiredViewAsType(source, R.id.niv_page_voluem, "field 'nivPageVoluem'", NextItemView.class);
    target.nivHideNav = Utils.findRequiredViewAsType(source, R.id.niv_hide_nav, "field 'nivHideNav'", NextItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingSettingActivity target = this.target;
    // Clearing target first means a repeated unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.nivFilterOut = null;
    target.nivCutEdge = null;
    target.nivDoubleScale = null;
    target.nivWifiCache = null;
    target.nivPageVoluem = null;
    target.nivHideNav = null;
  }
}
