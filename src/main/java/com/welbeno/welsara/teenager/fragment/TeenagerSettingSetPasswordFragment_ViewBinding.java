/*
 * Looks up TeenagerSettingSetPasswordFragment's five views by id under the given root, assigns
 * them to its fields, and nulls them again on unbind.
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

public class TeenagerSettingSetPasswordFragment_ViewBinding implements Unbinder {

    private TeenagerSettingSetPasswordFragment target;

    @UiThread
    public TeenagerSettingSetPasswordFragment_ViewBinding(TeenagerSettingSetPasswordFragment target, View source) {
        this.target = target;

        target.vPassWord = Utils.findRequiredViewAsType(source, R.id.v_pass_word, "field 'vPassWord'", TeenagerPassWordView.class);
        target.tvNextBtn = Utils.findRequiredViewAsType(source, R.id.tv_next_btn, "field 'tvNextBtn'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
        target.iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TeenagerSettingSetPasswordFragment target = this.target;
        // Unbinding twice throws, since the first call already dropped target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the fragment keeps no views after unbinding.
        target.vPassWord = null;
        target.tvNextBtn = null;
        target.tv_title = null;
        target.tv_hint = null;
        target.iv_back = null;
    }
}
