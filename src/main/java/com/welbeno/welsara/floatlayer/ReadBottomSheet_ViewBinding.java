/*
 * Binds ReadBottomSheet's view fields in the ButterKnife style. The constructor looks up each
 * required view by id in the source view and assigns it to the target's field. unbind clears those
 * fields and the target, and it may run only once.
 */
package com.welbeno.welsara.floatlayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class ReadBottomSheet_ViewBinding implements Unbinder {
    private ReadBottomSheet target;

    @UiThread
    public ReadBottomSheet_ViewBinding(ReadBottomSheet target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'iv_detail'", ImageView.class);
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mTopLayout'", RelativeLayout.class);
        target.mProgressLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mProgressLoadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadBottomSheet target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so any later unbind call fails at
        // the check above.
        this.target = null;

        target.recyclerView = null;
        target.iv_back = null;
        target.tv_title = null;
        target.iv_detail = null;
        target.mTopLayout = null;
        target.mProgressLoadingView = null;
    }
}
