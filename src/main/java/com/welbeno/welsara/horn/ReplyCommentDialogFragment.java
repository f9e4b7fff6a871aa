package com.welbeno.welsara.horn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welbeno.welsara.R;

import callback.DataCallback;

/**
 * Input dialog for replying to a horn comment. The text is sent through
 * {@link HornPresenter#publishComment}; the dialog closes once the reply was published and stays
 * open (keeping the text) when it failed, so the user can try again.
 */
public class ReplyCommentDialogFragment extends DialogFragment {

    private static final String TAG = "ReplyCommentDialogFragment";
    private static final String KEY_COMMENT_ID = "comment_id";
    private static final String KEY_UID = "uid";

    /**
     * Not saved with the instance state: a dialog restored without its presenter closes itself.
     */
    private HornPresenter presenter;
    private EditText inputView;

    /**
     * Shows the dialog over the given activity. Does nothing unless the activity is a live
     * FragmentActivity.
     */
    public static void start(Activity activity, long commentId, String uid, HornPresenter presenter) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || presenter == null) {
            return;
        }
        ReplyCommentDialogFragment fragment = new ReplyCommentDialogFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_COMMENT_ID, commentId);
        args.putString(KEY_UID, uid);
        fragment.setArguments(args);
        fragment.presenter = presenter;
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        inputView = new EditText(requireContext());
        inputView.setHint(R.string.comment_reply_hint);
        inputView.setMaxLines(4);
        return new AlertDialog.Builder(requireContext())
                .setView(inputView)
                .setNegativeButton(R.string.cancel, null)
                // The listener is replaced in onStart so that a tap does not close the dialog
                // before the reply has been published.
                .setPositiveButton(R.string.reply, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter == null) {
            dismissAllowingStateLoss();
            return;
        }
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendReply();
                        }
                    });
        }
    }

    private void sendReply() {
        String content = inputView == null ? "" : inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Bundle args = getArguments();
        long commentId = args == null ? 0L : args.getLong(KEY_COMMENT_ID);
        String uid = args == null ? null : args.getString(KEY_UID);
        presenter.publishComment(commentId, content, uid, new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, int code, String msg) {
                if (data != null && data && isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
