/*
 * Fetches the latest feedback message and shows it as a custom toast over whichever activity is
 * current. checkLatestFeedback creates a presenter, attaches an anonymous view whose success
 * callback forwards the message to showLatestFeedback, and then starts the load. Errors are
 * ignored. The toast view is inflated with the message's title and content, and has two click
 * targets: its root opens the message center with that message, and the close area cancels the
 * toast.
 */
package com.welbeno.welsara.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toast.MsgToastFactory;
import com.welbeno.welsara.icartoon.view.toast.xntoast.ToastViewClickListener;
import com.welbeno.welsara.icartoon.view.toast.xntoast.XnToast;
import com.welbeno.welsara.message.bean.Message;

import com.cytatro.utils.LogUtils;

public class FeedbackToastHelper {
    private static final String TAG = "com.welbeno.welsara.message.a";

    public static void checkLatestFeedback() {
        LogUtils.log(TAG, "Enter checkLatestFeedBackMsg");
        MessageLatestFeedbackPresenter presenter = new MessageLatestFeedbackPresenter();
        // The view has to be attached before loadLatestFeedback runs, because the presenter's
        // callback drops the result when no view is attached.
        presenter.attachView(new MessageLatestFeedbackPresenter.LatestFeedbackView() {

            @Override
            public void onLatestFeedbackLoaded(Message feedback) {
                showLatestFeedback(feedback);
            }

            // A failed load shows nothing, so no toast appears.
            @Override
            public void onError() {
            }
        });
        presenter.loadLatestFeedback();
    }

    private static View buildToastView(Message message) {
        // Inflated with the application context and no parent view, so the returned view is
        // detached and is handed to the toast factory.
        View toastView = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_feedback_message, null);
        TextView title = (TextView) toastView.findViewById(R.id.tv_title);
        TextView text = (TextView) toastView.findViewById(R.id.tv_content);
        title.setText(message.title);
        text.setText(message.content);
        return toastView;
    }

    private static void showToast(final Message message, Activity activity) {
        XnToast toast = MsgToastFactory.createMsgToast(buildToastView(message), activity);
        toast.setOnClickListener(R.id.rl_msg_root, new ToastViewClickListener() {
            @Override
            public void onViewClick(XnToast xnToast, View v) {
                LogUtils.log(TAG, "Enter showMessage onClick 1");
                // The current activity is looked up again at click time, so it can differ from the
                // activity the toast was created for.
                MessageCenterActivity.startActivity(v, App.getInstance().getActivityCallbacks().getCurrentActivity(), message);
            }
        });

        toast.setOnClickListener(R.id.rl_close, new ToastViewClickListener() {
            @Override
            public void onViewClick(XnToast xnToast, View v) {
                LogUtils.log(TAG, "Enter showMessage onClick 2");
                // The close target only cancels the toast and does not open the message.
                toast.cancel();
            }
        });
        toast.show();
    }

    public static void showLatestFeedback(Message message) {
        // The toast is bound to whichever activity the app's activity callbacks report as current
        // when the result arrives.
        showToast(message, App.getInstance().getActivityCallbacks().getCurrentActivity());
    }
}
