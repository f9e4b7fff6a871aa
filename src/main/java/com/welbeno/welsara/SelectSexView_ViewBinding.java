/*
 * Butter Knife binding for SelectSexView. The constructor looks up each required view in source by
 * id, stores it in the target's field, and attaches a debouncing listener that forwards to
 * target.click for five of them. Views that take clicks are also kept in fields here, so unbind
 * can detach their listeners later. unbind clears every target field and listener, and it may run
 * only once per binding.
 */
package com.welbeno.welsara;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectSexView_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private SelectSexView target;
    /**
     * Kept only so unbind can remove the click listener that was attached to this view.
     */
    private View boyView;
    private View girlView;
    private View backView;
    private View goView;
    private View confirmView;

    @UiThread
    public SelectSexView_ViewBinding(SelectSexView target) {
        // Used when the target view is itself the root that contains the bound children.
        this(target, target);
    }

    @UiThread
    public SelectSexView_ViewBinding(final SelectSexView target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from source; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.iv_boy, "field 'layout_boy' and method 'click'");
        // castView checks that the found view is an ImageView before the field is assigned.
        target.layout_boy = Utils.castView(view, R.id.iv_boy, "field 'layout_boy'", ImageView.class);
        boyView = view;
        // The debouncing listener filters out repeated taps before target.click runs; all five
        // clickable views share the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_girl, "field 'layout_girl' and method 'click'");
        target.layout_girl = Utils.castView(view, R.id.iv_girl, "field 'layout_girl'", ImageView.class);
        girlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackView' and method 'click'");
        target.mBackView = Utils.castView(view, R.id.iv_back, "field 'mBackView'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go, "field 'tv_go' and method 'click'");
        target.tv_go = Utils.castView(view, R.id.tv_go, "field 'tv_go'", TextView.class);
        goView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // These views have no click handler, so they are found and type-checked in one call, and
        // no reference is kept here.
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescView'", TextView.class);
        target.mSubDescView = Utils.findRequiredViewAsType(source, R.id.tv_sub_desc, "field 'mSubDescView'", TextView.class);
        target.mTagTitleView = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'mTagTitleView'", TextView.class);
        target.mTagSubTitleView = Utils.findRequiredViewAsType(source, R.id.tag_sub_title, "field 'mTagSubTitleView'", TextView.class);
        target.mTabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_recyclerview, "field 'mTabRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.confirm_view, "field 'mConfirmView' and method 'click'");
        target.mConfirmView = Utils.castView(view, R.id.confirm_view, "field 'mConfirmView'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSexView target = this.target;
        // A second call to unbind fails here instead of dereferencing views that were already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_boy = null;
        target.layout_girl = null;
        target.mBackView = null;
        target.tv_go = null;
        target.mDescView = null;
        target.mSubDescView = null;
        target.mTagTitleView = null;
        target.mTagSubTitleView = null;
        target.mTabRecyclerView = null;
        target.mConfirmView = null;

        // Each anonymous listener captures target, so detaching it keeps the views from holding
        // the unbound SelectSexView.
        boyView.setOnClickListener(null);
        boyView = null;
        girlView.setOnClickListener(null);
        girlView = null;
        backView.setOnClickListener(null);
        backView = null;
        goView.setOnClickListener(null);
        goView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
