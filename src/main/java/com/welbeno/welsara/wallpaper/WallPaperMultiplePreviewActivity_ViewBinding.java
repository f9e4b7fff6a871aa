/*
 * Connects the activity's view fields to views in its layout and sends clicks on four of them to
 * the activity's onClick, then undoes both in unbind. The constructor looks up each required ID
 * under the given root, which defaults to the window's decor view, and casts where the field type
 * is narrower than View. The four clicked views are also kept in fields of their own, so that
 * unbind can detach their listeners after it has nulled the activity's fields. unbind works once;
 * a second call throws.
 */
package com.welbeno.welsara.wallpaper;

import android.view.View;
import android.widget.ImageView;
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
import com.welbeno.welsara.purchase.intercept.RechargeDiamondView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class WallPaperMultiplePreviewActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null marks bindings that are already cleared.
     */
    private WallPaperMultiplePreviewActivity target;

    /**
     * Kept separately because iv_back has no field on the activity, and because the activity's
     * fields are nulled in unbind before the listeners are removed.
     */
    private View ivDownloadClick;
    private View ivPayActionClick;
    private View layoutRechargeClick;
    private View ivBackClick;

    @UiThread
    public WallPaperMultiplePreviewActivity_ViewBinding(WallPaperMultiplePreviewActivity target) {
        // Defaults the search root to the decor view, so IDs are found anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WallPaperMultiplePreviewActivity_ViewBinding(final WallPaperMultiplePreviewActivity target, View source) {
        this.target = target;

        // The description string names the field, for the error raised when the ID is missing from
        // the layout.
        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        // Looked up once as a View; the same instance is cast for the field and used as the click
        // source.
        View iv_download = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onClick'");
        target.ivDownload = Utils.castView(iv_download, R.id.iv_download, "field 'ivDownload'", ImageView.class);
        ivDownloadClick = iv_download;
        // Wraps the click in ButterKnife's debouncing listener before forwarding to onClick, which
        // switches on the view ID.
        iv_download.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Same pattern as the download button: the field and the click listener share one lookup.
        View iv_pay_action = Utils.findRequiredView(source, R.id.iv_pay_action, "field 'tvPayAction' and method 'onClick'");
        target.tvPayAction = Utils.castView(iv_pay_action, R.id.iv_pay_action, "field 'tvPayAction'", ImageView.class);
        ivPayActionClick = iv_pay_action;
        iv_pay_action.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        // Kept as a plain View, since the activity only toggles its visibility and handles its
        // clicks.
        View layoutRecharge = Utils.findRequiredView(source, R.id.layoutRecharge, "field 'layoutRecharge' and method 'onClick'");
        target.layoutRecharge = layoutRecharge;
        layoutRechargeClick = layoutRecharge;
        layoutRecharge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rechargeDiamondView = Utils.findRequiredViewAsType(source, R.id.rechargeDiamondView, "field 'rechargeDiamondView'", RechargeDiamondView.class);
        // Bound only for clicks; the activity has no field for the back button, so ivBackClick is
        // the only reference to it.
        View iv_back = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackClick = iv_back;
        iv_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WallPaperMultiplePreviewActivity target = this.target;
        // Fails fast on a second call instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the target is already marked unbound while the rest of the
        // cleanup runs.
        this.target = null;

        // Nulling the fields drops the binding's view references from the activity; code such as
        // scrollRunnable checks for this null.
        target.viewStatusBar = null;
        target.tvIndex = null;
        target.tvCount = null;
        target.ivDownload = null;
        target.tvPayAction = null;
        target.refreshHeader = null;
        target.recyclerView = null;
        target.classicsFooter = null;
        target.refresh = null;
        target.loadingView = null;
        target.layoutRecharge = null;
        target.rechargeDiamondView = null;

        // Removing each listener drops the view's reference to the activity through the forwarding
        // callback.
        ivDownloadClick.setOnClickListener(null);
        ivDownloadClick = null;
        ivPayActionClick.setOnClickListener(null);
        ivPayActionClick = null;
        layoutRechargeClick.setOnClickListener(null);
        layoutRechargeClick = null;
        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
    }
}
