/*
 * Looks up each view of FreeReadingShareGetActivity by id, assigns it to the matching field, and
 * clears those fields again on unbind. The one-argument constructor searches the activity window's
 * decor view, while the two-argument one searches any given view tree. A missing id, or a view of
 * the wrong type, makes the lookup fail with the field name in the message. Unbinding works once;
 * a second call throws.
 */
package com.welbeno.welsara.icartoon.ui.freereading;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FreeReadingShareGetActivity_ViewBinding implements Unbinder {
    private FreeReadingShareGetActivity target;

    @UiThread
    public FreeReadingShareGetActivity_ViewBinding(FreeReadingShareGetActivity target) {
        // Uses the whole window's decor view, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FreeReadingShareGetActivity_ViewBinding(FreeReadingShareGetActivity target, View source) {
        this.target = target;

        // mViewBg is kept as a plain View, so no type check is made for it, unlike the other
        // fields.
        target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
        target.mSdvBookCover = Utils.findRequiredViewAsType(source, R.id.sdv_book_cover, "field 'mSdvBookCover'", SimpleDraweeView.class);
        target.mIvGetStatus = Utils.findRequiredViewAsType(source, R.id.iv_get_status, "field 'mIvGetStatus'", ImageView.class);
        target.mTvGetSource = Utils.findRequiredViewAsType(source, R.id.tv_get_source, "field 'mTvGetSource'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mLlDottedLine = Utils.findRequiredViewAsType(source, R.id.ll_dotted_line, "field 'mLlDottedLine'", LinearLayout.class);
        target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
        target.mTvBookChapter = Utils.findRequiredViewAsType(source, R.id.tv_book_chapter, "field 'mTvBookChapter'", TextView.class);
        target.mRlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'mRlRootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeReadingShareGetActivity target = this.target;
        // target is set to null just below, so this check turns a repeated unbind into an
        // IllegalStateException instead of a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views once bindings are
        // cleared.
        target.mViewBg = null;
        target.mSdvBookCover = null;
        target.mIvGetStatus = null;
        target.mTvGetSource = null;
        target.mTvDate = null;
        target.mLlDottedLine = null;
        target.mTvBookName = null;
        target.mTvBookChapter = null;
        target.mRlRootView = null;
    }
}
