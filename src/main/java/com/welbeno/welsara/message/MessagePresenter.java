/*
 * Drives MessageFragment. It loads pages of one message type, puts a header entry in front when
 * notifications are disabled, and reports read state. Each async callback checks that the view is
 * attached before calling back. markMessagesRead reports ids and, on success, updates the fragment
 * and refreshes the unread status. markAllRead updates the adapter on success. setMessageType must
 * be called before loading, because each request passes messageType.
 */
package com.welbeno.welsara.message;

import com.welbeno.welsara.App;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.message.bean.Message;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends IPresenter<MessageFragment> {
    @MessageType
    private int messageType = 0;

    /**
     * The header is an otherwise empty Message flagged isHeader. Click handling and read scans in
     * the fragment treat it apart from other messages.
     */
    public Message createHeaderMessage() {
        Message message = new Message();
        message.isHeader = true;
        return message;
    }

    public void  reportReadMessages(String tag, List<Long> msgIds, SimpleResultCallback<Boolean> callback) {
        // With an empty list nothing is sent, and the callback is never called.
        if (msgIds.isEmpty()) return;
        MessageCenterManager.getInstance().reportMessages(tag, msgIds, callback);
    }

    public void loadHeader() {
        if (!AppUtils.isNotificationEnabled(App.getInstance())) {
            List<Message> header = new ArrayList<>();
            header.add(createHeaderMessage());
            // Called synchronously from the fragment's initData, while the fragment is attached.
            getView().setHeader(header);
        }
    }

    public void loadMessages(int page, int count) {
        MessageCenterManager.getInstance().loadMessageList(page, count, tag, messageType,
                new SimpleResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messageList) {
                        if (!isViewAttached()) return;
                        if (messageList == null) {
                            // A null list is treated as an empty page, which ends paging in
                            // setMessage.
                            messageList = new ArrayList<>();
                        }
                        // Only page 1 gets the header, because setMessage replaces the list only
                        // for page 1. Notification status is checked again when the response
                        // arrives.
                        if (page == 1 && !AppUtils.isNotificationEnabled(App.getInstance())) {
                            messageList.add(0, createHeaderMessage());
                        }
                        getView().setMessage(page, messageList);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        if (isViewAttached()) {
                            // The fragment steps its page back and shows the error state.
                            getView().getMessageError();
                        }
                    }
                });
    }

    public int getMessageType() {
        return messageType;
    }

    protected void updateReadStatus() {
        // The result is not used here, so no callback is passed.
        MessageCenterManager.getInstance().checkUnread(tag, messageType, null);
    }

    public void markAllRead() {
        MessageCenterManager.getInstance().markAllRead(tag, messageType,
                new SimpleResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (isViewAttached()) {
                            getView().setMessageAllReadSuccess();
                        }
                    }
                });
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void markMessagesRead(String tag, List<Long> msgIds) {
        // The callback captures msgIds and passes that same list to setMsgReadSuccess.
        reportReadMessages(tag, msgIds, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (isViewAttached()) {
                    getView().setMsgReadSuccess(msgIds);
                    // Refreshes the unread status after reads are confirmed.
                    updateReadStatus();
                }
            }
        });
    }
}
