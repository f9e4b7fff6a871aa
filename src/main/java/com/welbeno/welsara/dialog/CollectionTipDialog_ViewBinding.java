/*
 * ButterKnife binding that finds the tip dialog's two text views in a source view, assigns them to
 * its fields and clears them again on unbind. Each binding can be unbound once; a second unbind
 * throws.
 */
package com.welbeno.welsara.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class CollectionTipDialog_ViewBinding implements Unbinder {
    private CollectionTipDialog target;

    public CollectionTipDialog_ViewBinding(CollectionTipDialog target) {
        // Without an explicit source, the views are looked up in the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CollectionTipDialog_ViewBinding(CollectionTipDialog target, View source) {
        this.target = target;

        target.tvHasAdd = Utils.findRequiredViewAsType(source, R.id.tv_has_add, "field 'tvHasAdd'", TextView.class);
        target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CollectionTipDialog target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHasAdd = null;
        target.tvBookTitle = null;
    }
}
