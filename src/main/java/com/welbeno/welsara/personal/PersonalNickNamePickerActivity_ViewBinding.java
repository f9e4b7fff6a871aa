/*
 * Binds the nickname picker's wheel, confirm text and loading view to its fields, and routes
 * clicks on the left, right and random buttons to its onClick. The one-argument constructor
 * searches the window's decor view. unbind clears the fields and listeners and may run only once;
 * a second call throws IllegalStateException.
 */
package com.welbeno.welsara.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.cytatro.widget.wheelview.WheelView;

public class PersonalNickNamePickerActivity_ViewBinding implements Unbinder {
    private PersonalNickNamePickerActivity target;

    /**
     * Clicked views are kept so unbind can remove their listeners.
     */
    private View rightView;
    private View leftView;
    private View randomView;

    @UiThread
    public PersonalNickNamePickerActivity_ViewBinding(PersonalNickNamePickerActivity target) {
        // Delegates to the two-argument constructor with the activity's decor view as the search
        // root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalNickNamePickerActivity_ViewBinding(final PersonalNickNamePickerActivity target, View source) {
        this.target = target;

        // A required lookup fails when the layout lacks the id, and the quoted text names the
        // field or method in that error.
        target.viewNickNameWheel = Utils.findRequiredViewAsType(source, R.id.view_nick_name_wheel, "field 'viewNickNameWheel'", WheelView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
        target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
        rightView = view;
        // DebouncingOnClickListener lets only the first of rapid taps reach onClick; the same
        // applies to all three buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);

        view = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_random_nick_name, "method 'onClick'");
        randomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target after the check makes any later unbind call throw.
        PersonalNickNamePickerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewNickNameWheel = null;
        target.right = null;
        target.loadingView = null;

        rightView.setOnClickListener(null);
        rightView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        randomView.setOnClickListener(null);
        randomView = null;
    }
}
