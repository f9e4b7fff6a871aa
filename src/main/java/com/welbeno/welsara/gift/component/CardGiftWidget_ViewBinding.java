/*
 * Fills five view fields of a CardGiftWidget from a source view and nulls them again on unbind.
 * Each lookup uses Butter Knife's required-view helper, which throws if an id is missing or its
 * view has another type. The widget's layout must therefore hold all five ids before binding.
 */
package com.welbeno.welsara.gift.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class CardGiftWidget_ViewBinding implements Unbinder {
    private CardGiftWidget target;

    @UiThread
    public CardGiftWidget_ViewBinding(CardGiftWidget target) {
        // The widget is its own source because its layout is inflated directly into it.
        this(target, target);
    }

    @UiThread
    public CardGiftWidget_ViewBinding(CardGiftWidget target, View source) {
        this.target = target;

        target.mRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty, "field 'mRecyclerViewEmpty'", RecyclerViewEmpty.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", ProgressLoadingView.class);
        target.mAccountTextView = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mAccountTextView'", TextView.class);
        target.mNumberEditLayout = Utils.findRequiredViewAsType(source, R.id.widget_num_edit_layout, "field 'mNumberEditLayout'", NumberEditLayout.class);
        target.mConfirmTextView = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardGiftWidget target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewEmpty = null;
        target.mLoadingView = null;
        target.mAccountTextView = null;
        target.mNumberEditLayout = null;
        target.mConfirmTextView = null;
    }
}
