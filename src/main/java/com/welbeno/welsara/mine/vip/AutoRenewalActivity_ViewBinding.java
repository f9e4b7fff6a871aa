/*
 * Connects an AutoRenewalActivity to the views of its layout. The constructor looks up each view
 * by id, stores it in a field of the activity, and wires five clickable views to the activity's
 * onClick; unbind later reverses all of it. The five clickable views are also kept in this
 * object's own fields, because two of them (tvHelp and tvRenewalClose) have no field on the
 * activity and unbind still needs them to drop their listeners. Binding must happen after the
 * activity's layout is set, and unbind may run only once.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.vip.component.AutoRenewalHeadView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AutoRenewalActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * cleared.
     */
    private AutoRenewalActivity target;

    /**
     * These are the clickable views, held only so unbind can remove their listeners; all five are
     * set by the constructor and nulled by unbind.
     */
    private View tvGetRecordView;
    private View tvOpenGetView;
    private View tvCancelAutoRenewalView;
    private View tvHelpView;
    private View tvRenewalCloseView;

    /**
     * Uses the window's decor view as the root to search, so every bound id must be present
     * somewhere in the activity's view hierarchy.
     */
    @UiThread
    public AutoRenewalActivity_ViewBinding(AutoRenewalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutoRenewalActivity_ViewBinding(final AutoRenewalActivity target, View source) {
        this.target = target;

        // Each findRequired call fails with an exception naming the field when the id is absent
        // from source, or, for the AsType form, when the view has another class, so a layout
        // change shows up at bind time rather than as a later null.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.collapseToolbar = Utils.findRequiredViewAsType(source, R.id.collapseToolbar, "field 'collapseToolbar'", CollapsingToolbarLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        // This view is both a field and a click source, so it is looked up once and cast
        // afterwards; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.tvGetRecord, "field 'tvGetRecord' and method 'onClick'");
        target.tvGetRecord = Utils.castView(view, R.id.tvGetRecord, "field 'tvGetRecord'", TextView.class);
        tvGetRecordView = view;
        // All five clickable views go to the same target.onClick, which gets the clicked view to
        // tell them apart. DebouncingOnClickListener ignores a click that follows another too
        // quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOpenGet, "field 'tvOpenGet' and method 'onClick'");
        target.tvOpenGet = Utils.castView(view, R.id.tvOpenGet, "field 'tvOpenGet'", TextView.class);
        tvOpenGetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvRenewalNextTime = Utils.findRequiredViewAsType(source, R.id.tvRenewalNextTime, "field 'tvRenewalNextTime'", TextView.class);
        target.tvRenewalPrice = Utils.findRequiredViewAsType(source, R.id.tvRenewalPrice, "field 'tvRenewalPrice'", TextView.class);
        target.tvRenewalPayType = Utils.findRequiredViewAsType(source, R.id.tvRenewalPayType, "field 'tvRenewalPayType'", TextView.class);
        target.tvCancelAutoRenewalDesc = Utils.findRequiredViewAsType(source, R.id.tvCancelAutoRenewalDesc, "field 'tvCancelAutoRenewalDesc'", TextView.class);
        target.contentHeader = Utils.findRequiredViewAsType(source, R.id.content_header, "field 'contentHeader'", AutoRenewalHeadView.class);
        // rlRenewalInfo and llAutoRenewalTitle are bound as plain View, with no cast.
        target.rlRenewalInfo = Utils.findRequiredView(source, R.id.rlRenewalInfo, "field 'rlRenewalInfo'");
        view = Utils.findRequiredView(source, R.id.tvCancelAutoRenewal, "field 'tvCancelAutoRenewal' and method 'onClick'");
        target.tvCancelAutoRenewal = view;
        tvCancelAutoRenewalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.llAutoRenewalTitle = Utils.findRequiredView(source, R.id.llAutoRenewalTitle, "field 'llAutoRenewalTitle'");
        // tvHelp and tvRenewalClose are bound only for clicks; the activity gets no field for
        // them.
        view = Utils.findRequiredView(source, R.id.tvHelp, "method 'onClick'");
        tvHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRenewalClose, "method 'onClick'");
        tvRenewalCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoRenewalActivity target = this.target;
        // this.target is cleared before the fields, so a second unbind call fails here instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.refresh = null;
        target.recycler = null;
        target.collapseToolbar = null;
        target.appbar = null;
        target.tvGetRecord = null;
        target.tvOpenGet = null;
        target.tvRenewalNextTime = null;
        target.tvRenewalPrice = null;
        target.tvRenewalPayType = null;
        target.tvCancelAutoRenewalDesc = null;
        target.contentHeader = null;
        target.rlRenewalInfo = null;
        target.tvCancelAutoRenewal = null;
        target.loadingView = null;
        target.llAutoRenewalTitle = null;

        // Removing each listener drops the anonymous listener object, which holds the activity
        // through the captured target.
        tvGetRecordView.setOnClickListener(null);
        tvGetRecordView = null;
        tvOpenGetView.setOnClickListener(null);
        tvOpenGetView = null;
        tvCancelAutoRenewalView.setOnClickListener(null);
        tvCancelAutoRenewalView = null;
        tvHelpView.setOnClickListener(null);
        tvHelpView = null;
        tvRenewalCloseView.setOnClickListener(null);
        tvRenewalCloseView = null;
    }
}
