/*
 * Looks up the four views of ReadTicketDetailActivity by id and stores them in its fields, then
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * unbind nulls the target first, so a second call finds it null and throws IllegalStateException
 * instead of clearing twice.
 */
package com.welbeno.welsara.mine.readticket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class ReadTicketDetailActivity_ViewBinding implements Unbinder {

    private ReadTicketDetailActivity target;

    @UiThread
    public ReadTicketDetailActivity_ViewBinding(ReadTicketDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadTicketDetailActivity_ViewBinding(ReadTicketDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing, naming the field in the message.
        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        target.tabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'tabPager'", PagerSlidingTabStrip2.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadTicketDetailActivity target = this.target;
        // A second unbind ends here because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewStatusBar = null;
        target.tabPager = null;
        target.viewpager = null;
        target.toolBar = null;
    }
}
