/*
 * Connects a CreatePersonalBookActivity to its layout. It stores four views in the activity's
 * fields, routes clicks on cancel, finish, the outer root and the inner panel to onViewClicked,
 * and forwards the name field's text changes to onTextChanged. Each view given a listener is also
 * kept in a private field, so unbind can detach exactly those listeners and drop the references.
 * After unbind the activity's view fields are null, which is why the activity checks
 * etEditBookName before using it.
 */
package com.welbeno.welsara.shelevs.books;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.draweetextview.EmojiEditText;

public class CreatePersonalBookActivity_ViewBinding implements Unbinder {
    private CreatePersonalBookActivity target;

    /**
     * Held only so unbind can detach listeners; two of these views, the root and the panel, have
     * no field in the activity.
     */
    private View cancelClickView;
    private View finishClickView;
    private View bookNameView;
    private TextWatcher bookNameWatcher;
    private View rootClickView;
    private View contentClickView;

    @UiThread
    public CreatePersonalBookActivity_ViewBinding(CreatePersonalBookActivity target) {
        // The decor view is searched, so the activity's layout must be set before this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreatePersonalBookActivity_ViewBinding(final CreatePersonalBookActivity target, View source) {
        this.target = target;

        // One local is reused for each lookup. findRequiredView fetches the view, castView checks
        // its type for the field, and the same view then gets the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelClickView = view;
        // DebouncingOnClickListener ignores a click that arrives too soon after the previous one,
        // so a quick double tap on finish does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        finishClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_edit_book_name, "field 'etEditBookName' and method 'onTextChanged'");
        target.etEditBookName = Utils.castView(view, R.id.et_edit_book_name, "field 'etEditBookName'", EmojiEditText.class);
        bookNameView = view;
        // Only onTextChanged is forwarded; the other two callbacks stay empty because the activity
        // handles just that event.
        bookNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(bookNameWatcher);
        // These last two views have no activity field, so their description names only the method.
        view = Utils.findRequiredView(source, R.id.rl_root_content, "method 'onViewClicked'");
        rootClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClicked'");
        contentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatePersonalBookActivity target = this.target;
        // Nulling target after the check makes a second unbind throw instead of removing listeners
        // from views it has already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvFinish = null;
        target.tv_title = null;
        target.etEditBookName = null;

        // Listeners are removed before the references are dropped, so these views stop calling
        // into an activity that has been unbound.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        finishClickView.setOnClickListener(null);
        finishClickView = null;
        ((TextView) bookNameView).removeTextChangedListener(bookNameWatcher);
        bookNameWatcher = null;
        bookNameView = null;
        rootClickView.setOnClickListener(null);
        rootClickView = null;
        contentClickView.setOnClickListener(null);
        contentClickView = null;
    }
}
