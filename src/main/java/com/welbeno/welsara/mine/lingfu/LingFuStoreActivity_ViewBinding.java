/*
 * Connects a LingFuStoreActivity's view fields to the views in its layout and sends clicks from
 * six views to the activity's single onClick(View). The constructor looks up each id under the
 * source view and stores the result on the target. It also keeps its own reference to every
 * clickable view, so that unbind can remove those listeners. unbind nulls the target's fields,
 * detaches the listeners and drops its own references; a second call throws IllegalStateException.
 */
package com.welbeno.welsara.mine.lingfu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LingFuStoreActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind uses this as its "already cleared" marker.
     */
    private LingFuStoreActivity target;
    /**
     * These six fields are the only route unbind has to the clickable views, because four of them
     * have no matching field on the activity.
     */
    private View viewChangeBtn;
    private View viewBack;
    private View viewOwnedEntrance;
    private View viewNoticeBtn;
    private View viewStarCoin;
    private View viewLuckValue;

    @UiThread
    public LingFuStoreActivity_ViewBinding(LingFuStoreActivity target) {
        // The decor view is the search root, so the activity's content view must already be set;
        // otherwise the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LingFuStoreActivity_ViewBinding(final LingFuStoreActivity target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing under source, and the quoted text names
        // the field in that error.
        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        target.tvUserXingYunZhi = Utils.findRequiredViewAsType(source, R.id.tv_user_xing_yun_zhi, "field 'tvUserXingYunZhi'", TextView.class);
        target.arrow1 = Utils.findRequiredViewAsType(source, R.id.arrow_1, "field 'arrow1'", ImageView.class);
        target.tvStarCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_star_coin_num, "field 'tvStarCoinNum'", TextView.class);
        target.arrow2 = Utils.findRequiredViewAsType(source, R.id.arrow_2, "field 'arrow2'", ImageView.class);
        View view;
        // The same View both fills the target field (after a type-checked cast) and is kept in
        // viewChangeBtn so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.tv_ling_fu_change_btn, "field 'tvLingFuChangeBtn' and method 'onClick'");
        target.tvLingFuChangeBtn = Utils.castView(view, R.id.tv_ling_fu_change_btn, "field 'tvLingFuChangeBtn'", TextView.class);
        viewChangeBtn = view;
        // A DebouncingOnClickListener drops a second click that arrives before the first click's
        // reset has run on the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_ling_fu_group_name = Utils.findRequiredViewAsType(source, R.id.tv_ling_fu_group_name, "field 'tv_ling_fu_group_name'", TextView.class);
        target.rvLingFuList = Utils.findRequiredViewAsType(source, R.id.rv_ling_fu_list, "field 'rvLingFuList'", RecyclerViewEmpty.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.v_bg_repeat_left = Utils.findRequiredView(source, R.id.v_bg_repeat_left, "field 'v_bg_repeat_left'");
        target.v_bg_repeat_right = Utils.findRequiredView(source, R.id.v_bg_repeat_right, "field 'v_bg_repeat_right'");
        // This binding has a method but no field, so the view is kept only in this class.
        view = Utils.findRequiredView(source, R.id.tv_user_owned_ling_fu_entrance, "method 'onClick'");
        viewOwnedEntrance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ling_fu_notice_btn, "method 'onClick'");
        viewNoticeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_root_star_coin, "method 'onClick'");
        viewStarCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_root_luck_value, "method 'onClick'");
        viewLuckValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so any later call hits
        // the exception above.
        LingFuStoreActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewStatusBar = null;
        target.tvUserXingYunZhi = null;
        target.arrow1 = null;
        target.tvStarCoinNum = null;
        target.arrow2 = null;
        target.tvLingFuChangeBtn = null;
        target.tv_ling_fu_group_name = null;
        target.rvLingFuList = null;
        target.iv_back = null;
        target.refreshHeader = null;
        target.refresh = null;
        target.loadingView = null;
        target.v_bg_repeat_left = null;
        target.v_bg_repeat_right = null;

        // Clearing each listener removes the view's reference to an anonymous listener that holds
        // the activity.
        viewChangeBtn.setOnClickListener(null);
        viewChangeBtn = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOwnedEntrance.setOnClickListener(null);
        viewOwnedEntrance = null;
        viewNoticeBtn.setOnClickListener(null);
        viewNoticeBtn = null;
        viewStarCoin.setOnClickListener(null);
        viewStarCoin = null;
        viewLuckValue.setOnClickListener(null);
        viewLuckValue = null;
    }
}
