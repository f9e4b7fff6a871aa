/*
 * Binds BookSpiritDetailsDialog's card and bottom-bar fields to views found by id, and routes its
 * dress, compose and delete buttons to its onClick. All binding happens in the constructor, and
 * unbind reverses it once by nulling the fields and removing the three listeners.
 */
package com.welbeno.welsara.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.component.BookSpiritCardView;

public class BookSpiritDetailsDialog_ViewBinding implements Unbinder {
    private BookSpiritDetailsDialog target;
    private View dressView;
    private View composeView;
    private View deleteView;

    @UiThread
    public BookSpiritDetailsDialog_ViewBinding(BookSpiritDetailsDialog target) {
        // Without an explicit root, views are looked up from the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookSpiritDetailsDialog_ViewBinding(BookSpiritDetailsDialog target, View source) {
        this.target = target;

        // A required lookup fails with the given description if the layout lacks the id.
        target.bookSpiritCardView = Utils.findRequiredViewAsType(source, R.id.bookSpiritCardView, "field 'bookSpiritCardView'", BookSpiritCardView.class);
        target.llBottom = Utils.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
        View view;
        view = Utils.findRequiredView(source, R.id.btDress, "method 'onClick'");
        // The button view is kept so unbind can remove its listener.
        dressView = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btCompose, "method 'onClick'");
        composeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgDelete, "method 'onClick'");
        deleteView = view;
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
        BookSpiritDetailsDialog target = this.target;
        // A second unbind throws, because the first one clears target.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookSpiritCardView = null;
        target.llBottom = null;

        dressView.setOnClickListener(null);
        this.dressView = null;
        composeView.setOnClickListener(null);
        this.composeView = null;
        deleteView.setOnClickListener(null);
        this.deleteView = null;
    }
}
