/*
 * Binds the expandable description view's children by id and wires its two clickable views to the
 * view's onClick. The constructor resolves each required child from source, casts it where a type
 * is needed and stores it on target's fields. The text and the tag each get a debouncing listener
 * that forwards to target.onClick. unbind reverses all of this and may run only once.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class QuickReadComicDescExpandableView_ViewBinding implements Unbinder {
    private QuickReadComicDescExpandableView target;
    private View expandTextClickView;

    private View expandTagClickView;

    @UiThread
    public QuickReadComicDescExpandableView_ViewBinding(QuickReadComicDescExpandableView target) {
        // The view acts as its own source, so ids are looked up among its own inflated children.
        this(target, target);
    }

    @UiThread
    public QuickReadComicDescExpandableView_ViewBinding(QuickReadComicDescExpandableView target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent, and the message names the field and method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.expand_text, "field 'mExpandTextView' and method 'onClick'");
        target.mExpandTextView = Utils.castView(view, R.id.expand_text, "field 'mExpandTextView'", TextView.class);
        expandTextClickView = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled, and forwards the rest to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvArrow = Utils.findRequiredViewAsType(source, R.id.tvArrow, "field 'tvArrow'", TextView.class);

        // The tag is stored as a plain View, so no cast is needed; it shares the same click
        // handler as the text.
        view = Utils.findRequiredView(source, R.id.expand_tag, "field 'expandTag' and method 'onClick'");
        target.expandTag = view;
        expandTagClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
        target.tv_label2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tv_label2'", TextView.class);
        target.layoutLabel = Utils.findRequiredViewAsType(source, R.id.layoutLabel, "field 'layoutLabel'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QuickReadComicDescExpandableView target = this.target;
        if (target == null) {
            // A second unbind throws instead of clearing an already-released view.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later unbind call fails at the check above.
        this.target = null;

        target.mExpandTextView = null;
        target.tvArrow = null;
        target.expandTag = null;
        target.tv_label = null;
        target.tv_label2 = null;
        target.layoutLabel = null;

        // Listeners are removed so the clickable views no longer call back into the released
        // target.
        expandTextClickView.setOnClickListener(null);
        expandTextClickView = null;

        expandTagClickView.setOnClickListener(null);
        expandTagClickView = null;
    }
}
