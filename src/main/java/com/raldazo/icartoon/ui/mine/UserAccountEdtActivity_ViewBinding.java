/*
 * Looks up each view the activity declares, assigns it to the activity's fields, and attaches a
 * TextWatcher to each of the two edit boxes that forwards afterTextChanged to the matching
 * handler. The views and watchers are kept in fields so unbind can detach exactly those watchers
 * and clear every bound field.
 */
package com.raldazo.icartoon.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

public class UserAccountEdtActivity_ViewBinding implements Unbinder {
    private UserAccountEdtActivity target;

    private View viewEtNickname;
    private TextWatcher viewEtNicknameTextWatcher;
    private View viewEtSigned;
    private TextWatcher viewEtSignedTextWatcher;

    /**
     * Uses the window's decor view as the root, so the activity must call setContentView before
     * binding, as initView does.
     */
    public UserAccountEdtActivity_ViewBinding(UserAccountEdtActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserAccountEdtActivity_ViewBinding(final UserAccountEdtActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent, and the description string names the
        // field in the message.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
        view = Utils.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname' and method 'onNickNameTextChanged'");
        target.mEtNickname = Utils.castView(view, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
        // Kept alongside its watcher so unbind can remove this exact listener.
        viewEtNickname = view;
        // Only afterTextChanged forwards. It fires for programmatic setText as well as typing,
        // which is what lets the activity's handlers re-enter themselves.
        viewEtNicknameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onNickNameTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtNicknameTextWatcher);
        target.rlEtNickname = Utils.findRequiredViewAsType(source, R.id.rl_et_nickname, "field 'rlEtNickname'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.et_signed, "field 'etSigned' and method 'onSignedTextChanged'");
        target.etSigned = Utils.castView(view, R.id.et_signed, "field 'etSigned'", EditText.class);
        viewEtSigned = view;
        viewEtSignedTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onSignedTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(viewEtSignedTextWatcher);
        target.tvSignedNum = Utils.findRequiredViewAsType(source, R.id.tv_signed_num, "field 'tvSignedNum'", TextView.class);
        target.rlEtSigned = Utils.findRequiredViewAsType(source, R.id.rl_et_signed, "field 'rlEtSigned'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        UserAccountEdtActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's network callbacks check toolBar for null to detect that the screen has
        // been torn down.
        target.mStatusBar = null;
        target.toolBar = null;
        target.mEtNickname = null;
        target.rlEtNickname = null;
        target.etSigned = null;
        target.tvSignedNum = null;
        target.rlEtSigned = null;

        ((TextView) viewEtNickname).removeTextChangedListener(viewEtNicknameTextWatcher);
        viewEtNicknameTextWatcher = null;
        viewEtNickname = null;
        ((TextView) viewEtSigned).removeTextChangedListener(viewEtSignedTextWatcher);
        viewEtSignedTextWatcher = null;
        viewEtSigned = null;
    }
}
