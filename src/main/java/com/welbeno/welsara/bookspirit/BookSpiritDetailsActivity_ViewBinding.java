/*
 * Binds the activity's views to its fields, looking them up under the window's decor view, and
 * sends taps on five of them to BookSpiritDetailsActivity.onClick. Each clickable view is also
 * kept here so that unbind can remove its listener. unbind clears the target's view fields and
 * listeners and may run only once per binding.
 */
package com.welbeno.welsara.bookspirit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.component.BookSpiritCardView;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class BookSpiritDetailsActivity_ViewBinding implements Unbinder {

    private BookSpiritDetailsActivity target;
    private View tvDelContractView;
    private View vMaskView;
    private View tvSendView;
    private View imgDressView;
    private View imgShareView;

    @UiThread
    public BookSpiritDetailsActivity_ViewBinding(BookSpiritDetailsActivity target) {
        // Uses the decor view as the search root, so every id must be in the activity's inflated
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookSpiritDetailsActivity_ViewBinding(final BookSpiritDetailsActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout, and castView throws when
        // the view has the wrong type, so a layout change fails fast here.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvDelContract, "field 'tvDelContract' and method 'onClick'");
        target.tvDelContract = Utils.castView(view, R.id.tvDelContract, "field 'tvDelContract'", TextView.class);
        tvDelContractView = view;
        // DebouncingOnClickListener drops clicks until its re-enable runs on the main thread. A fast
        // double tap on any of the five views therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rl_toolbar = Utils.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");

        target.llBottom = Utils.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
        target.bookSpiritCardView = Utils.findRequiredViewAsType(source, R.id.bookSpiritCardView, "field 'bookSpiritCardView'", BookSpiritCardView.class);
        target.llEditName = Utils.findRequiredView(source, R.id.llEditName, "field 'llEditName'");

        view = Utils.findRequiredView(source, R.id.vMask, "field 'vMask' and method 'onClick'");
        target.vMask = view;
        vMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);

        // imgDress and imgShare have no field on the activity and are kept only so that unbind can
        // detach their listeners.
        view = Utils.findRequiredView(source, R.id.imgDress, "method 'onClick'");
        imgDressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.imgShare, "method 'onClick'");
        imgShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookSpiritDetailsActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolBar = null;

        target.tvDelContract = null;
        target.rl_toolbar = null;
        target.llBottom = null;
        target.bookSpiritCardView = null;
        target.llEditName = null;
        target.vMask = null;
        target.edName = null;
        target.tvSend = null;
        target.shareView = null;

        // Setting each listener to null stops the views from calling onClick on an activity whose
        // view fields are now null.
        tvDelContractView.setOnClickListener(null);
        tvDelContractView = null;
        vMaskView.setOnClickListener(null);
        vMaskView = null;
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        imgDressView.setOnClickListener(null);
        imgDressView = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
    }
}
