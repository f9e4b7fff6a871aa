/*
 * Looks up the slot's image, checked background and tip views by id under the source view and
 * stores them in the slot's fields, throwing if one is missing or has the wrong type. unbind
 * clears them again and can run only once.
 */
package com.welbeno.welsara.bookspirit.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BookSpiritComposeView_ViewBinding implements Unbinder {
    private BookSpiritComposeView target;

    @UiThread
    public BookSpiritComposeView_ViewBinding(BookSpiritComposeView target) {
        this(target, target);
    }

    @UiThread
    public BookSpiritComposeView_ViewBinding(BookSpiritComposeView target, View source) {
        this.target = target;

        target.imgBookSpirit = Utils.findRequiredViewAsType(source, R.id.imgBookSpirit, "field 'imgBookSpirit'", SimpleDraweeView.class);
        target.imgCheckedBg = Utils.findRequiredViewAsType(source, R.id.imgCheckedBg, "field 'imgCheckedBg'", SimpleDraweeView.class);
        // tvTip is bound as a plain View, so a view of any type with this id is accepted.
        target.tvTip = Utils.findRequiredView(source, R.id.tvTip, "field 'tvTip'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookSpiritComposeView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgBookSpirit = null;
        target.imgCheckedBg = null;
        target.tvTip = null;
    }
}
