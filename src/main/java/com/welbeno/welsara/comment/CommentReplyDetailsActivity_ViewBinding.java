/*
 * Connects CommentReplyDetailsActivity to its layout. The constructor looks up each required view
 * in source, assigns it to the matching activity field, and attaches listeners. Text changes in
 * editReply go to the activity's onTextChanged and clicks on tvSend go to onClick. unbind reverses
 * this by nulling the fields and detaching exactly the listeners it added. It may run only once.
 */
package com.welbeno.welsara.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentReplyDetailsActivity_ViewBinding implements Unbinder {
    private CommentReplyDetailsActivity target;

    /**
     * These references are kept so unbind can remove the same watcher and click listener it
     * attached.
     */
    private View editReplyView;
    private TextWatcher editReplyWatcher;
    private View sendClickView;

    @UiThread
    public CommentReplyDetailsActivity_ViewBinding(CommentReplyDetailsActivity target) {
        // With no explicit root, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentReplyDetailsActivity_ViewBinding(final CommentReplyDetailsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, naming the field in its message, when the id is missing or the
        // view has the wrong type.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerViewEmpty.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.llReply = Utils.findRequiredView(source, R.id.llReply, "field 'llReply'");
        view = Utils.findRequiredView(source, R.id.editReply, "field 'editReply' and method 'onTextChanged'");
        target.editReply = Utils.castView(view, R.id.editReply, "field 'editReply'", EditText.class);
        editReplyView = view;
        editReplyWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(editReplyWatcher);
        target.imgDianzan = Utils.findRequiredViewAsType(source, R.id.imgDianzan, "field 'imgDianzan'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
        sendClickView = view;
        // Rapid repeated taps on send are filtered before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onClick(p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentReplyDetailsActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recycler = null;
        target.mRefresh = null;
        target.loadingView = null;
        target.toolBar = null;
        target.mStatusBar = null;
        target.llReply = null;
        target.editReply = null;
        target.imgDianzan = null;
        target.tvSend = null;

        ((TextView) editReplyView).removeTextChangedListener(editReplyWatcher);
        editReplyWatcher = null;
        editReplyView = null;

        sendClickView.setOnClickListener(null);
        sendClickView = null;
    }
}
