/*
 * Binds ReadChapterFooter's views and button clicks by id for ButterKnife.bind, which the footer's
 * constructor calls, and clears them again in unbind.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.newdetail.component.ComicRecommendView;
import com.cytatro.widget.StrokeSolidTextView;

/**
 * Keeps the target and the three clickable views so unbind can remove their listeners.
 */
public class ReadChapterFooter_ViewBinding implements Unbinder {

    private ReadChapterFooter target;

    private View backView;
    private View shareView;
    private View sendGiftView;

    @UiThread
    public ReadChapterFooter_ViewBinding(ReadChapterFooter target) {
        this(target, target);
    }

    @UiThread
    public ReadChapterFooter_ViewBinding(final com.welbeno.welsara.icartoon.ui.read.ReadChapterFooter target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, so a mismatched layout fails at bind time.
        target.redPoint = Utils.findRequiredViewAsType(source, R.id.redPoint, "field 'redPoint'", StrokeSolidTextView.class);
        target.rlLastChapterTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_last_chapter_title, "field 'rlLastChapterTitleLayout'",
                RelativeLayout.class);
        View view;
        // tv_back is both a field and a click target, so it is looked up once and then cast for
        // the field.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBackView' and method 'onViewClicked'");
        target.tvBackView = Utils.castView(view, R.id.tv_back, "field 'tvBackView'", TextView.class);
        this.backView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.comicRecommendView = Utils.findRequiredViewAsType(source, R.id.comicRecommendView, "field 'comicRecommendView'", ComicRecommendView.class);
        target.flAdv = Utils.findRequiredViewAsType(source, R.id.fl_adv, "field 'flAdv'", FrameLayout.class);
        target.readNextComicView = Utils.findRequiredViewAsType(source, R.id.readNextComicView, "field 'readNextComicView'", ReadNextComicView.class);
        View view0;
        // Share and gift views are click targets only, not footer fields, so they are kept here
        // just for unbind.
        view0 = Utils.findRequiredView(source, R.id.tv_read_share, "method 'onViewClicked'");
        this.shareView = view0;
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view0 = Utils.findRequiredView(source, R.id.tv_send_gift, "method 'onViewClicked'");
        this.sendGiftView = view0;
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * A second call throws. Otherwise it nulls every bound field on the footer and removes the
     * three click listeners, so those views no longer call into it.
     */
    @Override
    @CallSuper
    public void unbind() {
        com.welbeno.welsara.icartoon.ui.read.ReadChapterFooter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.redPoint = null;
        target.rlLastChapterTitleLayout = null;
        target.tvBackView = null;
        target.comicRecommendView = null;
        target.flAdv = null;
        target.readNextComicView = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.sendGiftView.setOnClickListener(null);
        this.sendGiftView = null;
    }
}
