/*
 * ButterKnife binding for UserAccountActivity: the constructor finds the account screen's views by
 * id in a source view, stores them in the activity's fields, and attaches click listeners to seven
 * rows. All seven listeners forward to the single handler onClickButterKnife, which tells rows
 * apart by the clicked view. Each clickable view is also kept in a private field, so unbind can
 * detach its listener after the activity fields are set to null. A second unbind throws an
 * IllegalStateException.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserAccountActivity_ViewBinding implements Unbinder {
    private UserAccountActivity target;

    /**
     * Kept only so unbind can remove the listener; the activity field of the same view is set to
     * null separately.
     */
    private View resetPwdView;

    private View avatarView;

    private View nicknameView;

    private View genderView;

    private View ageView;

    private View signedView;

    /**
     * The bind-account row has a listener but no activity field, so this reference is the only
     * handle on it.
     */
    private View bindAccountView;

    @UiThread
    public UserAccountActivity_ViewBinding(UserAccountActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAccountActivity_ViewBinding(final UserAccountActivity target, View source) {
        this.target = target;

        View view;
        // A plain view lookup with no type check, unlike the typed lookups below.
        target.lineLlResetPwd = Utils.findRequiredView(source, R.id.line_ll_reset_pwd, "field 'lineLlResetPwd'");
        // Each clickable row is looked up once as a plain view, then cast for the field; the
        // quoted description names both the field and the handler for error messages.
        view = Utils.findRequiredView(source, R.id.ll_reset_pwd, "field 'llResetPwd' and method 'onClickButterKnife'");
        target.llResetPwd = Utils.castView(view, R.id.ll_reset_pwd, "field 'llResetPwd'", LinearLayout.class);
        resetPwdView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view through, so the handler must branch on the view to know
                // which row was tapped.
                target.onClickButterKnife(v);
            }
        });
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SimpleDraweeView.class);
        // The avatar row follows the same pattern: lookup, typed cast into the field, saved
        // reference, then the shared handler.
        view = Utils.findRequiredView(source, R.id.ll_avatar, "field 'llAvatar' and method 'onClickButterKnife'");
        target.llAvatar = Utils.castView(view, R.id.ll_avatar, "field 'llAvatar'", LinearLayout.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButterKnife(v);
            }
        });
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname' and method 'onClickButterKnife'");
        target.llNickname = Utils.castView(view, R.id.ll_nickname, "field 'llNickname'", LinearLayout.class);
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButterKnife(v);
            }
        });
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_gender, "field 'llGender' and method 'onClickButterKnife'");
        target.llGender = Utils.castView(view, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButterKnife(v);
            }
        });
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_age, "field 'llAge' and method 'onClickButterKnife'");
        target.llAge = Utils.castView(view, R.id.ll_age, "field 'llAge'", LinearLayout.class);
        ageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButterKnife(v);
            }
        });
        target.tvSigned = Utils.findRequiredViewAsType(source, R.id.tv_signed, "field 'tvSigned'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_signed, "field 'llSigned' and method 'onClickButterKnife'");
        target.llSigned = Utils.castView(view, R.id.ll_signed, "field 'llSigned'", LinearLayout.class);
        signedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButterKnife(v);
            }
        });
        // These text and row views get fields only; none of them is clickable through this
        // binding.
        target.tvResetPwd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd, "field 'tvResetPwd'", TextView.class);
        target.tvResetPwdHint = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd_hint, "field 'tvResetPwdHint'", TextView.class);
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
        target.llUserId = Utils.findRequiredViewAsType(source, R.id.ll_user_id, "field 'llUserId'", LinearLayout.class);
        // The description mentions only the method, matching the absence of an activity field for
        // this row.
        view = Utils.findRequiredView(source, R.id.ll_bind_account, "method 'onClickButterKnife'");
        bindAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButterKnife(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAccountActivity target = this.target;
        // Guards against unbinding twice; target is null only after an earlier unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every activity field set by the constructor, ahead of detaching listeners.
        target.lineLlResetPwd = null;
        target.llResetPwd = null;
        target.mStatusBar = null;
        target.toolBar = null;
        target.ivHead = null;
        target.llAvatar = null;
        target.tvNickname = null;
        target.llNickname = null;
        target.tvGender = null;
        target.llGender = null;
        target.tvAge = null;
        target.llAge = null;
        target.tvSigned = null;
        target.llSigned = null;
        target.tvResetPwd = null;
        target.tvResetPwdHint = null;
        target.tvUserId = null;
        target.llUserId = null;

        // Listeners are removed through the saved references, which is why each clickable view was
        // stored; the bind-account row can only be reached this way.
        resetPwdView.setOnClickListener(null);
        resetPwdView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        ageView.setOnClickListener(null);
        ageView = null;
        signedView.setOnClickListener(null);
        signedView = null;
        bindAccountView.setOnClickListener(null);
        bindAccountView = null;
    }
}
