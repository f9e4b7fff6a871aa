/*
 * Binds the five views that PersonalHomePageActivity declares with @BindView: it looks each one up
 * by id under a root view and assigns it to the matching field. unbind later clears those fields.
 * A binder can be unbound only once.
 */
package com.welbeno.welsara.personal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalHomePageActivity_ViewBinding implements Unbinder {
    private PersonalHomePageActivity target;

    @UiThread
    public PersonalHomePageActivity_ViewBinding(PersonalHomePageActivity target) {
        // Without an explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalHomePageActivity_ViewBinding(PersonalHomePageActivity target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing or the view has another type. The quoted
        // text names the field for that error.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.mineHeaderImage = Utils.findRequiredViewAsType(source, R.id.mine_header_image, "field 'mineHeaderImage'", SimpleDraweeView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The status bar placeholder is bound as a plain View with no cast.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalHomePageActivity target = this.target;
        // A second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder drops its target before clearing the fields, so a later unbind call hits the
        // check above.
        this.target = null;

        target.toolBar = null;
        target.mineHeaderImage = null;
        target.recycler = null;
        target.refreshLayout = null;
        target.mStatusBar = null;
    }
}
