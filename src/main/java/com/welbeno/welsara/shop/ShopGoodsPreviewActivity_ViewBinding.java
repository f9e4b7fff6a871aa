/*
 * Binds the status bar placeholder, the back icon, the two counter texts and the picture pager of
 * ShopGoodsPreviewActivity into its fields, and sends back-icon clicks to its no-argument onClick.
 * The constructors look up every view once and throw if an ID is missing from the layout. unbind
 * clears the fields, removes the back listener, and throws if it is called twice.
 */
package com.welbeno.welsara.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.luck.picture.lib.widget.PreviewViewPager;

public class ShopGoodsPreviewActivity_ViewBinding implements Unbinder {

    private ShopGoodsPreviewActivity target;

    /**
     * Kept only so unbind can remove the click listener from the back icon.
     */
    private View viewBack;

    /**
     * With no root given, lookups start at the window's decor view, so the content view must
     * already be set.
     */
    @UiThread
    public ShopGoodsPreviewActivity_ViewBinding(ShopGoodsPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopGoodsPreviewActivity_ViewBinding(final ShopGoodsPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'",
                ImageView.class);
        viewBack = view;
        // The debounced listener drops a second quick tap, so the back icon calls finish once per
        // tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.vp_preview = Utils.findRequiredViewAsType(source, R.id.vp_preview, "field 'vp_preview'", PreviewViewPager.class);
    }

    /**
     * A null target means the bindings were already cleared, and a second call throws instead of
     * clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopGoodsPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatusBar = null;
        target.ivBack = null;
        target.tvIndex = null;
        target.tvCount = null;
        target.vp_preview = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
