/*
 * Binds CreateMyBookDialog's view fields by ID and clears them again. The constructor's
 * ButterKnife.bind(this, contentView) uses the two-argument form, with the inflated layout as the
 * source.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class CreateMyBookDialog_ViewBinding implements Unbinder {
    private CreateMyBookDialog target;

    @UiThread
    public CreateMyBookDialog_ViewBinding(CreateMyBookDialog target) {
        // The one-argument form searches the window's decor view, so it finds the views only after
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateMyBookDialog_ViewBinding(CreateMyBookDialog target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view is of another type, and the message
        // names the quoted field.
        target.mTvCreateBook = Utils.findRequiredViewAsType(source, R.id.tv_create_book, "field 'mTvCreateBook'", TextView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
        target.mTvBookNameLength = Utils.findRequiredViewAsType(source, R.id.tv_book_name_length, "field 'mTvBookNameLength'", TextView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mEdtBookName = Utils.findRequiredViewAsType(source, R.id.edt_book_name, "field 'mEdtBookName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateMyBookDialog target = this.target;
        // Clearing target first makes a second unbind() throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards, any dialog code that uses these fields, including the text watcher, fails
        // with a NullPointerException.
        target.mTvCreateBook = null;
        target.mTvCancel = null;
        target.mTvAction = null;
        target.mTvSave = null;
        target.mTvBookNameLength = null;
        target.mIvClose = null;
        target.mEdtBookName = null;
    }
}
