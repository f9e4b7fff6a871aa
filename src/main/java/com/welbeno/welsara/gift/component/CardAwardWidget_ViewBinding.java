/*
 * Connects CardAwardWidget's five @BindView fields to the views in its inflated layout and clears
 * them again on unbind; ButterKnife.bind in the widget creates this binding.
 */
package com.welbeno.welsara.gift.component;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class CardAwardWidget_ViewBinding implements Unbinder {
    private CardAwardWidget target;

    @UiThread
    public CardAwardWidget_ViewBinding(CardAwardWidget target) {
        // The widget is itself the root that its layout was inflated into, so it serves as both
        // target and source.
        this(target, target);
    }

    @UiThread
    public CardAwardWidget_ViewBinding(CardAwardWidget target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when an id is absent or the view
        // has another type.
        target.mRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty, "field 'mRecyclerViewEmpty'", RecyclerViewEmpty.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", ProgressLoadingView.class);
        target.mAccountTextView = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mAccountTextView'", TextView.class);
        target.mDiamondsEditText = Utils.findRequiredViewAsType(source, R.id.et_appreciate_count, "field 'mDiamondsEditText'", EditText.class);
        target.mConfirmTextView = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardAwardWidget target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewEmpty = null;
        target.mLoadingView = null;
        target.mAccountTextView = null;
        target.mDiamondsEditText = null;
        target.mConfirmTextView = null;
    }
}
