/*
 * Loads the most recent feedback message through MessageCenterManager and hands it to the attached
 * view. A null result is replaced by an empty Message, so onLatestFeedbackLoaded always receives a
 * non-null message. Failures call onError, and both paths do nothing once the view has detached.
 */
package com.welbeno.welsara.message;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.message.bean.Message;
import com.cytatro.inteface.SimpleResultCallback;

import com.cytatro.utils.LogUtils;

public class MessageLatestFeedbackPresenter extends IPresenter<MessageLatestFeedbackPresenter.LatestFeedbackView> {
    private static final String TAG = MessageLatestFeedbackPresenter.class.getName();

    /**
     * Implemented by the anonymous view that FeedbackToastHelper attaches.
     */
    public interface LatestFeedbackView extends MvpView {
        void onLatestFeedbackLoaded(Message feedback);

        void onError();
    }

    public void loadLatestFeedback() {
        LogUtils.log(TAG, "Enter getLatestFeedbackMessage");
        MessageCenterManager.getInstance().getFeedbackMessage(new SimpleResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // A result that arrives after the view has detached is dropped. The weak reference
                // is read once, so the view can't be collected between the check and the call.
                LatestFeedbackView view = getView();
                if (view == null) return;
                if (message == null) {
                    message = new Message();
                }
                view.onLatestFeedbackLoaded(message);
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                LatestFeedbackView view = getView();
                // Applies the same detach check as the success path.
                if (view != null) {
                    view.onError();
                }
            }
        });
    }
}
