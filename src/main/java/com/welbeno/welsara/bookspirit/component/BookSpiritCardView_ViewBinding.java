/*
 * Connects BookSpiritCardView's annotated fields to the views in its inflated layout and routes
 * taps on the head and the edit icon to its onClick. The constructor looks up each id under the
 * source view and throws if one is missing or has the wrong type. unbind reverses this exactly
 * once, clearing the fields and both click listeners.
 */
package com.welbeno.welsara.bookspirit.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BookSpiritCardView_ViewBinding implements Unbinder {
    private BookSpiritCardView target;

    /**
     * Held so that unbind can remove the click listeners set on these two views.
     */
    private View headView;
    private View editView;

    @UiThread
    public BookSpiritCardView_ViewBinding(BookSpiritCardView target) {
        // The card serves as both the target and the view whose subtree is searched.
        this(target, target);
    }

    @UiThread
    public BookSpiritCardView_ViewBinding(BookSpiritCardView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
        target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", SimpleDraweeView.class);
        headView = view;
        // Wraps onClick in ButterKnife's debouncing listener, which ignores taps that follow too
        // closely on the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
        target.tvBookSpiritName = Utils.findRequiredViewAsType(source, R.id.tvBookSpiritName, "field 'tvBookSpiritName'", TextView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgEdit, "field 'imgEdit' and method 'onClick'");
        target.imgEdit = Utils.castView(view, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvGoPersonal = Utils.findRequiredViewAsType(source, R.id.tvGoPersonal, "field 'tvGoPersonal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookSpiritCardView target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the card's view fields are null; of its setters, only setGoPersonalVisible
        // checks for that.
        target.iv_head = null;
        target.tvLevel = null;
        target.tvBookSpiritName = null;
        target.tvBookName = null;
        target.imgEdit = null;
        target.tvGoPersonal = null;

        headView.setOnClickListener(null);
        headView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
