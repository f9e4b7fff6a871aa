/*
 * ButterKnife binder for LoadMoreView: its constructor looks up the four child views by id and
 * writes them into the target's fields, and unbind clears them again so the view can be released.
 */
package com.welbeno.welsara.icartoon.view.progress;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class LoadMoreView_ViewBinding implements Unbinder {
    private LoadMoreView target;

    @UiThread
    public LoadMoreView_ViewBinding(LoadMoreView target) {
        // Uses the view itself as the root to search.
        this(target, target);
    }

    @UiThread
    public LoadMoreView_ViewBinding(LoadMoreView target, View source) {
        this.target = target;
        // Required lookups throw if a view is missing or of the wrong type.
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.tvLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_loadmore, "field 'tvLoadmore'", TextView.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
        target.footerLine = Utils.findRequiredView(source, R.id.footer_line, "field 'footerLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws instead of clearing twice.
        LoadMoreView target = this.target;
        if (target != null) {
            this.target = null;
            target.pb = null;
            target.tvLoadmore = null;
            target.fl = null;
            target.footerLine = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
