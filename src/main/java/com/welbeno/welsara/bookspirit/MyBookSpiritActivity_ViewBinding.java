/*
 * Binds the activity's layout views to its fields and sends clicks on seven views to its single
 * onClick method, then undoes all of it in unbind. The two-argument constructor looks up every
 * view under a root view, fills the fields and attaches a debouncing click listener to each click
 * view. The one-argument form uses the window's decor view as that root. This object keeps the
 * click views in its own fields so unbind can detach their listeners. unbind may run once; a
 * second call throws.
 */
package com.welbeno.welsara.bookspirit;

import android.view.View;
import android.widget.ImageView;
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
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBookSpiritActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null is also the marker that the bindings were already
     * cleared.
     */
    private MyBookSpiritActivity target;

    /**
     * These hold the seven click views only so unbind can remove their listeners. tvCall,
     * tvCompose, llFollow and llFans have no matching field on the activity, so these are the only
     * handles to them.
     */
    private View viewTvLevel;
    private View viewImgFollow;
    private View viewLlFollow;
    private View viewTvCall;
    private View viewTvCompose;
    private View viewImgHead;
    private View viewLlFans;

    @UiThread
    public MyBookSpiritActivity_ViewBinding(MyBookSpiritActivity target) {
        // The decor view is the window's root, so the lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBookSpiritActivity_ViewBinding(final MyBookSpiritActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is missing under source, and the quoted
        // description is the text used in that error. The AsType variants also fail when the view
        // found is not of the given class.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.mHeaderImageLayout = Utils.findRequiredView(source, R.id.mine_header_image_layout, "field 'mHeaderImageLayout'");
        target.mineHeaderImage = Utils.findRequiredViewAsType(source, R.id.mine_header_image, "field 'mineHeaderImage'", SimpleDraweeView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
        // A view that is both a field and a click target is looked up once. It is then cast into
        // the field, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.imgHead, "field 'mSaManUserAvatarView' and method 'onClick'");
        target.mSaManUserAvatarView = Utils.castView(view, R.id.imgHead, "field 'mSaManUserAvatarView'", SaManUserAvatarView.class);
        viewImgHead = view;
        // DebouncingOnClickListener drops rapid repeated clicks. All handlers share target.onClick,
        // so that method has to tell the views apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgGender = Utils.findRequiredViewAsType(source, R.id.imgGender, "field 'imgGender'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imgFollow, "field 'imgFollow' and method 'onClick'");
        target.imgFollow = Utils.castView(view, R.id.imgFollow, "field 'imgFollow'", ImageView.class);
        viewImgFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvLevel, "field 'tvLevel' and method 'onClick'");
        target.tvLevel = Utils.castView(view, R.id.tvLevel, "field 'tvLevel'", TextView.class);
        viewTvLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
        target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
        target.tvWhoBookSpirit = Utils.findRequiredViewAsType(source, R.id.tvWhoBookSpirit, "field 'tvWhoBookSpirit'", TextView.class);
        target.llAge = Utils.findRequiredView(source, R.id.llAge, "field 'llAge'");
        target.llBottom = Utils.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressLoadingView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rlContent = Utils.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
        target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
        target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        // From here on the views are bound only for clicks. The activity has no field for them,
        // which is why the description names just the method.
        view = Utils.findRequiredView(source, R.id.tvCall, "method 'onClick'");
        viewTvCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCompose, "method 'onClick'");
        viewTvCompose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llFollow, "method 'onClick'");
        viewLlFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llFans, "method 'onClick'");
        viewLlFans = view;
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
        MyBookSpiritActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else so the guard above trips on every later call.
        this.target = null;

        // Nulling each bound field removes the activity's references to the views; reading these
        // fields afterwards gives null.
        target.toolBar = null;
        target.mHeaderImageLayout = null;
        target.mineHeaderImage = null;
        target.recycler = null;
        target.mSaManUserAvatarView = null;
        target.imgGender = null;
        target.imgFollow = null;
        target.tvName = null;
        target.tvLevel = null;
        target.tvAge = null;
        target.tvConstellation = null;
        target.tvDesc = null;
        target.tvFollow = null;
        target.tvFans = null;
        target.tvWhoBookSpirit = null;
        target.llAge = null;
        target.llBottom = null;
        target.progressView = null;
        target.refreshLayout = null;
        target.rlContent = null;
        target.llEmpty = null;
        target.nested_scroll_view = null;
        target.mStatusBar = null;

        // Each anonymous listener captured the final target, so removing it breaks the link from
        // the view back to the activity before the held view is dropped.
        viewImgHead.setOnClickListener(null);
        viewImgHead = null;
        viewImgFollow.setOnClickListener(null);
        viewImgFollow = null;
        viewTvLevel.setOnClickListener(null);
        viewTvLevel = null;
        viewTvCall.setOnClickListener(null);
        viewTvCall = null;
        viewTvCompose.setOnClickListener(null);
        viewTvCompose = null;
        viewLlFollow.setOnClickListener(null);
        viewLlFollow = null;
        viewLlFans.setOnClickListener(null);
        viewLlFans = null;
    }
}
