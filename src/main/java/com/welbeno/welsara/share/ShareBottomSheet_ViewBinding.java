/*
 * Connects ShareBottomSheet to its layout. It fills the radio group and recycler view fields from
 * a view tree and sends clicks on the two chapter radios and the cancel text to onViewClicked. The
 * one-argument constructor searches the dialog window's decor view. The clicked views are kept so
 * that unbind can remove their listeners and clear the target's fields. unbind may run only once.
 */
package com.welbeno.welsara.share;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ShareBottomSheet_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private ShareBottomSheet target;

    private View rbCurrentChapterView;
    private View rbFirstChapterView;
    private View cancelView;

    @UiThread
    public ShareBottomSheet_ViewBinding(ShareBottomSheet target) {
        // The whole window's decor view is the search root, so the ids only need to be somewhere
        // in the dialog's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareBottomSheet_ViewBinding(final ShareBottomSheet target, View source) {
        this.target = target;

        // The required lookups fail when the id is missing or the view has the wrong type, instead
        // of leaving the field null.
        target.rgSelectedChapter = Utils.findRequiredViewAsType(source, R.id.rgSelectedChapter, "field 'rgSelectedChapter'", RadioGroup.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rbCurrentChapter, "method 'onViewClicked'");
        rbCurrentChapterView = view;
        // A DebouncingOnClickListener drops rapid repeat clicks, so a double tap fires onViewClicked
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbFirstChapter, "method 'onViewClicked'");
        rbFirstChapterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareBottomSheet target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the other fields, so a second unbind call throws instead of running
        // again.
        this.target = null;

        target.rgSelectedChapter = null;
        target.recyclerView = null;

        // Removing the listeners stops these views from holding the sheet through their anonymous
        // listeners.
        rbCurrentChapterView.setOnClickListener(null);
        rbCurrentChapterView = null;
        rbFirstChapterView.setOnClickListener(null);
        rbFirstChapterView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }

}
