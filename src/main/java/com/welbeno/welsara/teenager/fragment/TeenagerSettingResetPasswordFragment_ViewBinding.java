/*
 * Assigns TeenagerSettingResetPasswordFragment's seven view fields from views found by id under a
 * given root view, and clears them again on unbind.
 */
package com.welbeno.welsara.teenager.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.teenager.view.TeenagerPassWordView;

public class TeenagerSettingResetPasswordFragment_ViewBinding implements Unbinder {

    private TeenagerSettingResetPasswordFragment target;

    @UiThread
    public TeenagerSettingResetPasswordFragment_ViewBinding(TeenagerSettingResetPasswordFragment target, View source) {
        this.target = target;

        target.vPassWord = Utils.findRequiredViewAsType(source, R.id.v_pass_word, "field 'vPassWord'", TeenagerPassWordView.class);
        target.tvNextBtn = Utils.findRequiredViewAsType(source, R.id.tv_next_btn, "field 'tvNextBtn'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tv_title_2'", TextView.class);
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
        target.iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.tv_find_pass_word = Utils.findRequiredViewAsType(source, R.id.tv_find_pass_word, "field 'tv_find_pass_word'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeenagerSettingResetPasswordFragment target = this.target;
        // A second unbind throws instead of doing nothing, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, then every view field is nulled, so the fragment holds
        // no views from a layout that has been released.
        this.target = null;

        target.vPassWord = null;
        target.tvNextBtn = null;
        target.tv_title = null;
        target.tv_title_2 = null;
        target.tv_hint = null;
        target.iv_back = null;
        target.tv_find_pass_word = null;
    }
}
