/*
 * Binds the comic panel's child views by id and routes taps on the directory entry to the panel's
 * onClick. The constructor resolves each required child from source and assigns it to target's
 * fields, casting where a type is needed. Only tvDirectory gets a click listener, a debouncing
 * one. unbind nulls every field, removes that listener and throws if it is called a second time.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class QuickReadComicDescView_ViewBinding implements Unbinder {
    private QuickReadComicDescView target;

    private View tvDirectoryClickView;

    @UiThread
    public QuickReadComicDescView_ViewBinding(QuickReadComicDescView target) {
        // The panel is its own source, so ids are looked up among its own inflated children.
        this(target, target);
    }

    @UiThread
    public QuickReadComicDescView_ViewBinding(QuickReadComicDescView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not a
        // SimpleDraweeView.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        View view;
        // The directory view serves both as a bound field and as the click source, so it is kept
        // for later unbinding.
        view = Utils.findRequiredView(source, R.id.tvDirectory, "field 'tvDirectory' and method 'onClick'");
        target.tvDirectory = Utils.castView(view, R.id.tvDirectory, "field 'tvDirectory'", TextView.class);
        tvDirectoryClickView = view;
        // The debouncing listener drops a second tap that arrives before the first is handled,
        // which avoids double navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
        target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tvChapterName, "field 'tvChapterName'", TextView.class);
        target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
        target.tv_label2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tv_label2'", TextView.class);
        // bgImage and rlContent are bound as plain Views, so no cast is done.
        target.bgImage = Utils.findRequiredView(source, R.id.bgImage, "field 'bgImage'");
        target.rlContent = Utils.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
        target.comicDescExpandableView = Utils.findRequiredViewAsType(source, R.id.comicDescExpandableView, "field 'comicDescExpandableView'", QuickReadComicDescExpandableView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QuickReadComicDescView target = this.target;
        // A second unbind throws instead of silently clearing an already-released panel.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.image = null;
        target.tvDirectory = null;
        target.tvComicName = null;
        target.tvChapterName = null;
        target.tv_label = null;
        target.tv_label2 = null;
        target.bgImage = null;
        target.rlContent = null;
        target.comicDescExpandableView = null;

        // The listener is removed so the directory view no longer holds the released panel.
        tvDirectoryClickView.setOnClickListener(null);
        tvDirectoryClickView = null;

    }
}
