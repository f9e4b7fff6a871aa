/*
 * Connects the settings screen's views to the SettingActivity fields that hold them, and sends
 * clicks on fourteen of those views to the activity's single onViewClicked method. The constructor
 * looks up each view by resource ID under a root view and casts it to the field's type. For each
 * clickable view it also installs a debouncing listener and keeps the view in a private field.
 * unbind reverses this: it clears the activity's fields, detaches every listener it installed and
 * drops the kept views. It may run only once per binding.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.widget.itemView.NextItemView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private SettingActivity target;

    /**
     * Each View field below keeps one clickable view only so unbind can remove the listener
     * installed on it; views bound without a click handler are not kept here.
     */
    private View clearCacheView;

    private View downQualityView;

    private View pushNoticeView;

    private View readSetView;

    private View testNetView;

    private View updateView;

    private View protocolView;

    private View privacyView;

    private View writeOffView;

    private View contactUsView;

    private View systemPermissionView;

    /**
     * Kept view for R.id.tv_action, the one clickable view cast to TextView rather than
     * NextItemView.
     */
    private View actionView;

    private View appRecordView;

    /**
     * The about-us view gets a listener but has no matching field on the activity, so unbind only
     * detaches its listener.
     */
    private View aboutUsView;

    /**
     * Uses the window's decor view as the search root, so it must run after the activity's layout
     * is set; otherwise every required lookup throws IllegalStateException.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Reused for every clickable view: it holds the raw lookup result so the same view can be
        // cast into the activity field, stored for unbind and given a listener.
        View view;
        // The quoted strings only describe the binding; ButterKnife puts them in the exception
        // message when a view is missing or has the wrong type.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.nivAutoBuy = Utils.findRequiredViewAsType(source, R.id.niv_auto_buy, "field 'nivAutoBuy'", NextItemView.class);
        // If niv_clear_cache is missing, the constructor throws here, and the fields after this
        // point stay unassigned.
        view = Utils.findRequiredView(source, R.id.niv_clear_cache, "field 'nivClearCache' and method 'onViewClicked'");
        // castView throws if the found view is not a NextItemView, so the layout type and the
        // field type must agree.
        target.nivClearCache = Utils.castView(view, R.id.niv_clear_cache, "field 'nivClearCache'", NextItemView.class);
        clearCacheView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and re-enables it on the next main-thread post, so a quick double tap normally reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                // Every clickable view calls the same method, so onViewClicked has to tell the
                // rows apart from the passed view.
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_down_quality, "field 'nivDownQuality' and method 'onViewClicked'");
        target.nivDownQuality = Utils.castView(view, R.id.niv_down_quality, "field 'nivDownQuality'", NextItemView.class);
        downQualityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // Mode and font rows are bound as fields only and get no listener here.
        target.nivMode = Utils.findRequiredViewAsType(source, R.id.niv_mode, "field 'nivMode'", NextItemView.class);
        target.nivFont = Utils.findRequiredViewAsType(source, R.id.niv_font, "field 'nivFont'", NextItemView.class);
        view = Utils.findRequiredView(source, R.id.niv_push_notice, "field 'nivPushNotice' and method 'onViewClicked'");
        target.nivPushNotice = Utils.castView(view, R.id.niv_push_notice, "field 'nivPushNotice'", NextItemView.class);
        pushNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_read_set, "field 'nivReadSet' and method 'onViewClicked'");
        target.nivReadSet = Utils.castView(view, R.id.niv_read_set, "field 'nivReadSet'", NextItemView.class);
        readSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_test_net, "field 'nivTestNet' and method 'onViewClicked'");
        target.nivTestNet = Utils.castView(view, R.id.niv_test_net, "field 'nivTestNet'", NextItemView.class);
        testNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_update, "field 'nivUpdate' and method 'onViewClicked'");
        target.nivUpdate = Utils.castView(view, R.id.niv_update, "field 'nivUpdate'", NextItemView.class);
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_protocol, "field 'nivProtocol' and method 'onViewClicked'");
        target.nivProtocol = Utils.castView(view, R.id.niv_protocol, "field 'nivProtocol'", NextItemView.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_privacy, "field 'nivPrivacy' and method 'onViewClicked'");
        target.nivPrivacy = Utils.castView(view, R.id.niv_privacy, "field 'nivPrivacy'", NextItemView.class);
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // Field nivWriteOff is bound to R.id.niv_set_account, so renaming that ID in the layout
        // breaks this binding.
        view = Utils.findRequiredView(source, R.id.niv_set_account, "field 'nivWriteOff' and method 'onViewClicked'");
        target.nivWriteOff = Utils.castView(view, R.id.niv_set_account, "field 'nivWriteOff'", NextItemView.class);
        writeOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_contactus, "field 'nivContactus' and method 'onViewClicked'");
        target.nivContactus = Utils.castView(view, R.id.niv_contactus, "field 'nivContactus'", NextItemView.class);
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // Horn and recommend rows are field-only bindings with no click listener.
        target.nivHorn = Utils.findRequiredViewAsType(source, R.id.niv_horn, "field 'nivHorn'", NextItemView.class);
        target.nivRecommend = Utils.findRequiredViewAsType(source, R.id.niv_recommend, "field 'nivRecommend'", NextItemView.class);
        // niv_system_permission and niv_pad_adapter use the activity's field names as declared;
        // only the first gets a click listener.
        view = Utils.findRequiredView(source, R.id.niv_system_permission, "field 'niv_system_permission' and method 'onViewClicked'");
        target.niv_system_permission = Utils.castView(view, R.id.niv_system_permission, "field 'niv_system_permission'", NextItemView.class);
        systemPermissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.niv_pad_adapter = Utils.findRequiredViewAsType(source, R.id.niv_pad_adapter, "field 'niv_pad_adapter'", NextItemView.class);
        // The only binding cast to TextView; its clicks still go to the same onViewClicked as the
        // rows.
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
        target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // nivAappRecord is the activity's field name as declared; the description string repeats
        // it for the error message.
        view = Utils.findRequiredView(source, R.id.niv_app_record, "field 'nivAappRecord' and method 'onViewClicked'");
        target.nivAappRecord = Utils.castView(view, R.id.niv_app_record, "field 'nivAappRecord'", NextItemView.class);
        appRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // Looked up only for its click listener, so the description names just the method and no
        // activity field is assigned.
        view = Utils.findRequiredView(source, R.id.niv_about_us, "method 'onViewClicked'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind finds target already null and throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the cleanup, so a repeated call is caught by the check above
        // even if a later line throws.
        this.target = null;

        // Only the fields assigned in the constructor are cleared; about-us has no activity field.
        target.mStatusBar = null;
        target.toolBar = null;
        target.nivAutoBuy = null;
        target.nivClearCache = null;
        target.nivDownQuality = null;
        target.nivMode = null;
        target.nivFont = null;
        target.nivPushNotice = null;
        target.nivReadSet = null;
        target.nivTestNet = null;
        target.nivUpdate = null;
        target.nivProtocol = null;
        target.nivPrivacy = null;
        target.nivWriteOff = null;
        target.nivContactus = null;
        target.nivHorn = null;
        target.nivRecommend = null;
        target.niv_system_permission = null;
        target.niv_pad_adapter = null;
        target.tvAction = null;
        target.nivAappRecord = null;

        // Each listener captured the activity, so removing it stops the views from holding the
        // activity and stops later clicks from reaching it.
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        downQualityView.setOnClickListener(null);
        downQualityView = null;
        pushNoticeView.setOnClickListener(null);
        pushNoticeView = null;
        readSetView.setOnClickListener(null);
        readSetView = null;
        testNetView.setOnClickListener(null);
        testNetView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        writeOffView.setOnClickListener(null);
        writeOffView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        systemPermissionView.setOnClickListener(null);
        systemPermissionView = null;
        actionView.setOnClickListener(null);
        actionView = null;
        appRecordView.setOnClickListener(null);
        appRecordView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
    }
}
