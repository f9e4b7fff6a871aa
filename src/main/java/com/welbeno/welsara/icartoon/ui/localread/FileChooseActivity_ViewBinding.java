/*
 * Binds FileChooseActivity's five views by id, fills its two card-label strings from resources,
 * and clears the views on unbind. The one-argument constructor searches the window decor view,
 * while the two-argument one searches a given view. A missing id, or a view of the wrong type,
 * fails with the field name in the message. Only the view fields are nulled on unbind; the label
 * strings stay set.
 */
package com.welbeno.welsara.icartoon.ui.localread;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;

public class FileChooseActivity_ViewBinding implements Unbinder {
    private FileChooseActivity target;

    @UiThread
    public FileChooseActivity_ViewBinding(FileChooseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileChooseActivity_ViewBinding(FileChooseActivity target, View source) {
        this.target = target;

        target.mRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewEmpty'", RecyclerViewEmpty.class);
        target.mTvFilePath = Utils.findRequiredViewAsType(source, R.id.tv_file_path, "field 'mTvFilePath'", TextView.class);
        target.mTvDirectory = Utils.findRequiredViewAsType(source, R.id.tv_directory, "field 'mTvDirectory'", TextView.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);

        // The label strings come from the resources of the source view's context, so they follow
        // that context's configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.INSIDE_SDCARD_NAME = res.getString(R.string.file_inside_sdcard);
        target.OUTSIDE_SDCARD_NAME = res.getString(R.string.file_outside_sdcard);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileChooseActivity target = this.target;
        // target is nulled just below, so a second unbind throws here instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewEmpty = null;
        target.mTvFilePath = null;
        target.mTvDirectory = null;
        target.mTvConfirm = null;
        target.mRlTitleBar = null;
    }
}
