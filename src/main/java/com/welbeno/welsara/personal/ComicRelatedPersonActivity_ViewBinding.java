/*
 * Connects the activity's annotated view fields and the avatar click handler to views found under
 * a root view, and undoes that connection. The one-argument constructor uses the window's decor
 * view as the root. The two-argument constructor looks up each required view by id and fails with
 * the quoted field description if a view is missing or has the wrong type. unbind clears every
 * field and the click listener, and it may run only once per binding.
 */
package com.welbeno.welsara.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.newdetail.component.ExpandableTextLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ComicRelatedPersonActivity_ViewBinding implements Unbinder {
    private ComicRelatedPersonActivity target;
    /**
     * Kept only so unbind can remove the click listener; it is the same view stored in
     * target.imgHead.
     */
    private View headClickView;

    @UiThread
    public ComicRelatedPersonActivity_ViewBinding(ComicRelatedPersonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComicRelatedPersonActivity_ViewBinding(final ComicRelatedPersonActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.mHeaderImageLayout = Utils.findRequiredView(source, R.id.mine_header_image_layout, "field 'mHeaderImageLayout'");
        target.mineHeaderImage = Utils.findRequiredViewAsType(source, R.id.mine_header_image, "field 'mineHeaderImage'", SimpleDraweeView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
        View view;
        // The description names both the field and onClick, so a failed lookup reports both uses
        // of this id.
        view = Utils.findRequiredView(source, R.id.imgHead, "field 'imgHead' and method 'onClick'");
        target.imgHead = Utils.castView(view, R.id.imgHead, "field 'imgHead'", SimpleDraweeView.class);
        headClickView = view;
        // The debouncing wrapper filters rapid repeated taps before they reach target.onClick,
        // which then opens the avatar preview.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.roleDes = Utils.findRequiredViewAsType(source, R.id.roleDes, "field 'roleDes'", ExpandableTextLayout.class);
        target.tvRoleLabel = Utils.findRequiredViewAsType(source, R.id.tvRoleLabel, "field 'tvRoleLabel'", TextView.class);
        target.tvRelatedComicLabel = Utils.findRequiredViewAsType(source, R.id.tvRelatedComicLabel, "field 'tvRelatedComicLabel'", TextView.class);
        target.tvRoleInfo = Utils.findRequiredViewAsType(source, R.id.tvRoleInfo, "field 'tvRoleInfo'", TextView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressLoadingView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.vHeadLayout = Utils.findRequiredView(source, R.id.vHeadLayout, "field 'vHeadLayout'");
        target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
        target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ComicRelatedPersonActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run, so a second call
        // throws instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolBar = null;
        target.mHeaderImageLayout = null;
        target.mineHeaderImage = null;
        target.recycler = null;
        target.imgHead = null;
        target.tvName = null;
        target.roleDes = null;
        target.tvRoleLabel = null;
        target.tvRelatedComicLabel = null;
        target.tvRoleInfo = null;
        target.progressView = null;
        target.refreshLayout = null;
        target.vHeadLayout = null;
        target.content = null;
        target.nested_scroll_view = null;
        target.mStatusBar = null;

        // The listener is removed before the reference is dropped, so the avatar view no longer
        // calls into the activity.
        headClickView.setOnClickListener(null);
        headClickView = null;
    }
}
