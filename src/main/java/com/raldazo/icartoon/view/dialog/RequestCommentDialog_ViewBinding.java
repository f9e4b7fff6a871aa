/*
 * Connects a RequestCommentDialog to its layout: it assigns the three button fields and the
 * content layout, and routes clicks on all three buttons to the dialog's single onClick, which
 * tells them apart by view id. The button views are kept so unbind can remove their listeners as
 * well as clear the fields.
 */
package com.raldazo.icartoon.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class RequestCommentDialog_ViewBinding implements Unbinder {
    private RequestCommentDialog target;

    /**
     * Held only so unbind can detach the click listeners; unbind reads them without null checks.
     */
    private View btnGoodView;
    private View btnSuggestView;
    private View btnCloseView;

    public RequestCommentDialog_ViewBinding(RequestCommentDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public RequestCommentDialog_ViewBinding(final RequestCommentDialog target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and then cast, because it serves both as a field and as the
        // source of the click listener.
        view = Utils.findRequiredView(source,R.id.btn_good, "field 'mBtnGood' and method 'onClick'");
        target.mBtnGood = Utils.castView(view,R.id.btn_good, "field 'mBtnGood'", Button.class);
        btnGoodView = view;
        // DebouncingOnClickListener drops a repeat click that arrives straight after the first, so
        // a fast double tap does not run onClick and write the count twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.btn_suggest, "field 'mBtnSuggest' and method 'onClick'");
        target.mBtnSuggest = Utils.castView(view,R.id.btn_suggest, "field 'mBtnSuggest'", Button.class);
        btnSuggestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source,R.id.btn_close, "field 'mBtnClose' and method 'onClick'");
        target.mBtnClose = Utils.castView(view,R.id.btn_close, "field 'mBtnClose'", Button.class);
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The content layout only gets a background, so it has no listener.
        target.mLlContent = Utils.findRequiredViewAsType(source,R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    }

    /**
     * Fields and listeners are cleared so the views no longer point back to the dialog; a second
     * call throws.
     */
    @Override
    public void unbind() {
        RequestCommentDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnGood = null;
        target.mBtnSuggest = null;
        target.mBtnClose = null;
        target.mLlContent = null;

        btnGoodView.setOnClickListener(null);
        btnGoodView = null;
        btnSuggestView.setOnClickListener(null);
        btnSuggestView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
