/*
 * Finds the chapter panel's six child views by id and assigns them to its fields, then clears
 * those fields again on unbind; unbind can run only once.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;

public class ReadChapterSlideView_ViewBinding implements Unbinder {
    private ReadChapterSlideView target;

    @UiThread
    public ReadChapterSlideView_ViewBinding(ReadChapterSlideView target) {
        // The panel itself is searched for the views, because its layout is inflated into it.
        this(target, target);
    }

    @UiThread
    public ReadChapterSlideView_ViewBinding(ReadChapterSlideView target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the field when the id is missing or the view
        // has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
        target.tvItemNameEx = Utils.findRequiredViewAsType(source, R.id.tv_item_name_ex, "field 'tvItemNameEx'", TextView.class);
        target.tvItemRight = Utils.findRequiredViewAsType(source, R.id.tv_item_right, "field 'tvItemRight'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'recycler'", RecyclerViewEmpty.class);
        target.cpsvChapter = Utils.findRequiredViewAsType(source, R.id.cpsv_chapter, "field 'cpsvChapter'", ChapterPositionSetView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadChapterSlideView target = this.target;
        // A second unbind is refused, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is nulled, so the panel no longer holds its child views through them.
        target.tvTitle = null;
        target.tvItemName = null;
        target.tvItemNameEx = null;
        target.tvItemRight = null;
        target.recycler = null;
        target.cpsvChapter = null;
    }
}
