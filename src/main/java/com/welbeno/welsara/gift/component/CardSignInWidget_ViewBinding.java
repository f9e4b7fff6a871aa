/*
 * ButterKnife binding that finds the sign-in card's seven views inside a source view, failing at
 * once if an id is missing or has the wrong type, and assigns them to the widget's fields. unbind
 * clears all of them and may run only once.
 */
package com.welbeno.welsara.gift.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class CardSignInWidget_ViewBinding implements Unbinder {
    private CardSignInWidget target;

    public CardSignInWidget_ViewBinding(CardSignInWidget target) {
        // The widget is its own source because the card layout is inflated into it.
        this(target, target);
    }

    public CardSignInWidget_ViewBinding(CardSignInWidget target, View source) {
        this.target = target;

        // Looked up as a plain View, since the widget only changes its visibility.
        target.mSuccessLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mSuccessLayout'");
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", ProgressLoadingView.class);
        target.mSignInNumView = Utils.findRequiredViewAsType(source, R.id.sign_in_num, "field 'mSignInNumView'", TextView.class);
        target.mSignInRankView = Utils.findRequiredViewAsType(source, R.id.sign_in_rank, "field 'mSignInRankView'", TextView.class);
        target.mSignInNightView = Utils.findRequiredViewAsType(source, R.id.sign_in_night, "field 'mSignInNightView'", TextView.class);
        target.mSignInRecordView = Utils.findRequiredViewAsType(source, R.id.sign_in_record, "field 'mSignInRecordView'", TextView.class);
        target.mAutoSignInView = Utils.findRequiredViewAsType(source, R.id.subscribe_auto_sign_in, "field 'mAutoSignInView'", TextView.class);
    }

    @Override
    public void unbind() {
        CardSignInWidget target = this.target;
        // A cleared target means unbind already ran; calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSuccessLayout = null;
        target.mLoadingView = null;
        target.mSignInNumView = null;
        target.mSignInRankView = null;
        target.mSignInNightView = null;
        target.mSignInRecordView = null;
        target.mAutoSignInView = null;
    }
}
