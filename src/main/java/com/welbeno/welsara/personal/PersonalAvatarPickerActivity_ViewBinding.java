/*
 * Connects PersonalAvatarPickerActivity's @BindView fields and its onClick handler to the views of
 * its layout for ButterKnife. The constructor looks up each view by id under the given root, and
 * fails with an exception naming the field when a view is missing or has the wrong type. It wires
 * the close-hint and use-now views to target.onClick through debouncing listeners. Those two views
 * are kept so that unbind can detach their listeners after nulling every field, and unbind may run
 * only once.
 */
package com.welbeno.welsara.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class PersonalAvatarPickerActivity_ViewBinding implements Unbinder {

    private PersonalAvatarPickerActivity target;

    /**
     * Held only so that unbind can remove the click listeners installed in the constructor.
     */
    private View closeTopHintView;
    private View useNowView;

    @UiThread
    public PersonalAvatarPickerActivity_ViewBinding(PersonalAvatarPickerActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalAvatarPickerActivity_ViewBinding(final PersonalAvatarPickerActivity target, View source) {
        this.target = target;

        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        // The view is looked up once as required and then cast to the field type, so a single
        // lookup serves both the field and the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_close_top_hint, "field 'ivCloseTopHint' and method 'onClick'");
        target.ivCloseTopHint = Utils.castView(view, R.id.iv_close_top_hint, "field 'ivCloseTopHint'", ImageView.class);
        closeTopHintView = view;
        // The debouncing listener ignores a click that comes right after one already handled, so a
        // quick double tap runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_now, "field 'tvUseNow' and method 'onClick'");
        target.tvUseNow = Utils.castView(view, R.id.tv_use_now, "field 'tvUseNow'", TextView.class);
        useNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.rl_top_hint = Utils.findRequiredViewAsType(source, R.id.rl_top_hint, "field 'rl_top_hint'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalAvatarPickerActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatusBar = null;
        target.toolBar = null;
        target.refreshHeader = null;
        target.recyclerView = null;
        target.classicsFooter = null;
        target.refresh = null;
        target.loadingView = null;
        target.ivCloseTopHint = null;
        target.tvUseNow = null;
        target.rlBottom = null;
        target.rl_top_hint = null;

        // The anonymous listeners capture target, so detaching them releases the activity from
        // these views.
        closeTopHintView.setOnClickListener(null);
        closeTopHintView = null;
        useNowView.setOnClickListener(null);
        useNowView = null;
    }
}
