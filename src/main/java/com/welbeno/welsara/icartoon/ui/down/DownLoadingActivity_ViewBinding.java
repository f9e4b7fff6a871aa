/*
 * Binds the views of a DownLoadingActivity layout into the activity's fields by resource id, and
 * clears them again on unbind. The one-argument constructor searches from the activity window's
 * decor view, and the two-argument one searches from any given root. unbind may run once per
 * binding, because a second call finds the target already cleared and throws.
 */
package com.welbeno.welsara.icartoon.ui.down;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class DownLoadingActivity_ViewBinding implements Unbinder {
    private DownLoadingActivity target;

    @UiThread
    public DownLoadingActivity_ViewBinding(DownLoadingActivity target) {
        // Searching from the decor view means the activity's content view must already be set,
        // otherwise the required lookups below find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownLoadingActivity_ViewBinding(DownLoadingActivity target, View source) {
        this.target = target;

        // Every lookup is required, so a missing id makes ButterKnife throw with the quoted field
        // name in its message, and the typed variants also cast to the given class.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.mDownloadMoreLayout = Utils.findRequiredView(source, R.id.rl_download_more, "field 'mDownloadMoreLayout'");
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mBottomView'", TextView.class);
        target.mMultiSelectLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mMultiSelectLayout'");
        target.mSelectAllView = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'mSelectAllView'", TextView.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownLoadingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a repeated unbind hits the
        // check above instead of clearing again.
        this.target = null;

        target.mStatusBar = null;
        target.toolBar = null;
        target.recycler = null;
        target.loadingView = null;
        target.mDownloadMoreLayout = null;
        target.mBottomView = null;
        target.mMultiSelectLayout = null;
        target.mSelectAllView = null;
        target.mDeleteView = null;
    }
}
