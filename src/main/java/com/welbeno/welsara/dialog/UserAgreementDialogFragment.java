/*
 * Shows a one-time agreement dialog that cannot be cancelled, and reports the user's choice
 * through OnCloseListener. start checks a stored "seen" flag and, if it is unset, adds the
 * fragment to the activity's support fragment manager under TAG; getUserAgreementDialog finds it
 * again by that tag. The two link texts open a confirmation alert that launches WebDialogFragment
 * with the protocol or privacy URL. Agreeing saves the flag, dismisses and calls onClose(false);
 * the other button dismisses and calls onExit; each path clears the listener so the caller hears
 * at most one outcome.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.dialog.BaseDialogFragment;
import com.cytatro.widget.Utils.HtmlImageGetter;

import config.UrlConstants;

/**
 * 用户协议弹窗
 */

public class UserAgreementDialogFragment extends BaseDialogFragment {

    private static final String TAG = "UserAgreementDialogFragment";
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.tv_user_privacy)
    TextView tvUserPrivacy;
    /**
     * Set by start before the fragment is added; close, exitApp and onDestroy all null it, so only
     * the first of onClose or onExit reaches the caller.
     */
    public OnCloseListener onCloseListener;

    /**
     * Nulling the listener after the call makes any later close or exitApp call a no-op.
     */
    private void close(boolean finish) {
        if (onCloseListener != null) {
            onCloseListener.onClose(finish);
            onCloseListener = null;
        }
    }

    private void exitApp() {
        if (onCloseListener != null) {
            onCloseListener.onExit();
            onCloseListener = null;
        }
    }

    /**
     * Returns the instance attached under TAG, or null when the context is not a FragmentActivity
     * or no such fragment is attached.
     */
    public static UserAgreementDialogFragment getUserAgreementDialog(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment instanceof UserAgreementDialogFragment) {
                return (UserAgreementDialogFragment) fragment;
            }
        }
        return null;
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Returns false only when the flag was already saved and true otherwise, even when nothing is
     * shown because the activity is finishing or the context is not a FragmentActivity. Example:
     * on first launch, a plain non-activity Context returns true but adds no dialog.
     */
    public static boolean start(Context context, OnCloseListener onCloseListener) {
        if (PreferenceUtils.getBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", false, App.getInstance())) {
            // 已经显示过
            return false;
        }
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (fragmentActivity.isFinishing()) {
                return true;
            }
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            UserAgreementDialogFragment userAgreementDialog = new UserAgreementDialogFragment();
            userAgreementDialog.onCloseListener = onCloseListener;
            // The synchronous commit lets a lookup by TAG find the fragment right after start
            // returns, and allowing state loss keeps the commit from throwing after the activity
            // has saved its state.
            fm.beginTransaction().add(userAgreementDialog, TAG).commitNowAllowingStateLoss();
        }
        return true;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_fragment_user_agreement;
    }

    @OnClick({R.id.tv_user_protocol, R.id.tv_user_privacy, R.id.bt_view, R.id.bt_agree})
    public void onViewClicked(View v) {
        ComicUtils.disableViewForSecond(v);
        switch (v.getId()) {
            case R.id.tv_user_protocol:
                // The alert gates the web page: only its positive button opens WebDialogFragment,
                // and cancel just closes the alert.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.hint_friendly)
                        .setMessage(R.string.chrom_tips)
                        .setNegativeButton(R.string.opr_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WebDialogFragment.start(UserAgreementDialogFragment.this.getContext(), UrlConstants.USER_PROTOCOL_URL);
                            }
                        }).create().show();
                break;
            case R.id.tv_user_privacy:
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.hint_friendly)
                        .setMessage(R.string.chrom_tips)
                        .setNegativeButton(R.string.opr_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WebDialogFragment.start(UserAgreementDialogFragment.this.getContext(), UrlConstants.USER_PRIVACY_URL);
                            }
                        }).create().show();
                break;
            case R.id.bt_view:
                // The flag is not saved on this path, so the next start shows the dialog again.
                dismissAllowingStateLoss();
                exitApp();
                break;
            case R.id.bt_agree:
                // Saving the flag before dismissing makes every later start return false without
                // showing anything.
                PreferenceUtils.putBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", true, App.getInstance());
                dismissAllowingStateLoss();
                close(false);
                break;
        }
    }

    public void initData() {
        String protocolText = getResources().getString(R.string.user_agreementdialog_agreement);
        String privacyText = getResources().getString(R.string.user_agreementdialog_privacy);
        // The string resources are parsed as HTML, with HtmlImageGetter supplying drawables for
        // any img tags.
        tvUserProtocol.setText(Html.fromHtml(protocolText, null, new HtmlImageGetter(getContext(), null)));
        tvUserPrivacy.setText(Html.fromHtml(privacyText, null, new HtmlImageGetter(getContext(), null)));
    }

    @Override
    public int getDialogContentViewWidth() {
        // The dialog is 71% of the screen width, truncated; for example, a width of 1080 px gives
        // 766 px.
        return (int) ((ScreenNotchHelper.getInstance().getScreenWidth()) * 0.71);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Together with the back-key listener below, this leaves the two buttons as the only way
        // out of the dialog.
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog can be null, for example when the fragment is not shown as a dialog, so the
        // key listener is attached only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                    // Consumes the back key so it cannot dismiss the dialog; other keys return
                    // false and are handled normally.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener so a destroyed fragment keeps no reference to the caller.
        onCloseListener = null;
    }

    @Override
    public boolean isFinish() {
        // A fragment with no context counts as finished; otherwise it is finished only when its
        // context is an Activity that is finishing.
        if (getContext() == null) {
            return true;
        }
        return getContext() instanceof Activity && ((Activity) getContext()).isFinishing();
    }

    public interface OnCloseListener {
        /**
         * Receives the argument passed to close, which this class only ever calls with false.
         */
        void onClose(boolean true2main);

        void onExit();
    }
}
