/*
 * Modal dialog that asks the user to confirm binding a comic to a chasing record, or swapping the
 * bound comic, and also reports those outcomes. A caller sets the record, comic id and name, mode
 * and listener through the setters, then calls show(), which picks the title, message and button
 * texts from the mode. Taps on the action button and the close icon are only forwarded to the
 * listener, so the dialog closes only when other code dismisses it. While attached to a window it
 * listens on the default EventBus, so an open change prompt can refresh its price button.
 */
package com.welbeno.welsara.mine.chasing.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.chasing.bean.ChasingBean;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.inteface.OnDialogButtonClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChasingConfirmDialog extends BaseGeneralDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private TextView actionView;
    private ChasingBean chasingBean;
    private String comicId;
    private String comicName;
    private ChasingConfirmListener listener;
    /**
     * Dialog mode. It stays 0, which is BIND_COMIC, when setType is never called.
     */
    @ChasingConfirmStatus
    private int type = 0;
    private OnDialogButtonClickListener dismissListener;

    public ChasingConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View root) {
        titleView = root.findViewById(R.id.tv_title);
        messageView = root.findViewById(R.id.tv_message);
        actionView = root.findViewById(R.id.tv_action);
        ImageView iv_close = root.findViewById(R.id.iv_close);
        actionView.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume the back key so it cannot close the dialog
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Outside touches do not cancel the dialog, and bindViews consumes the back key, so
        // neither closes it.
        return false;
    }

    /**
     * The three text setters do nothing while their view is still null, before bindViews has run;
     * show() calls them only after super.show().
     */
    public void setActionText(String text) {
        if (actionView != null) {
            actionView.setText(text);
        }
    }

    public void setMessageText(String text) {
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a second attach from registering the dialog twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a dialog that is no longer shown from receiving events,
        // and drops EventBus's reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Only a visible change prompt with a usable context reacts to an event; in other modes,
        // or while hidden, every Intent is ignored.
        if (intent.getAction() != null
                && !isContextInvalid()
                && isShowing()
                && type == ChasingConfirmStatus.CHANGE_COMIC) {
            // This action means the diamond balance may have changed, so the button text is worked
            // out again with the same rule show() uses. chasingBean must already be set here
            // because its price is read.
            if (TextUtils.equals(intent.getAction(), "ACTION_AUTO_REGISTER_REFRESH_INFO")) {
                if (UserManager.getInstance().getDiamonds() < chasingBean.changed_price) {
                    setActionText(App.getInstance().getString(R.string.chasing_dialog_change_comic_confirm1));
                } else {
                    setActionText(App.getInstance().getString(R.string.chasing_dialog_change_comic_confirm, "" + chasingBean.changed_price));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the action button and the close icon end up here. Any other id is ignored, and so
        // is a click when no listener is set.
        int i = v.getId();
        if (i == R.id.tv_action) {
            if (listener != null) {
                // The stored record, comic id, name and mode are passed back, so one listener can
                // tell which operation to run.
                listener.onConfirmClick(v, chasingBean, comicId, comicName, type);
            }
        } else if (i == R.id.iv_close) {
            if (listener != null) {
                listener.onCloseClick(v, type);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_chasing_confirm;
    }

    public void setListener(ChasingConfirmListener listener) {
        this.listener = listener;
    }

    public ChasingConfirmDialog setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public ChasingConfirmDialog setComicName(String comicName) {
        this.comicName = comicName;
        return this;
    }

    public ChasingConfirmDialog setChasingBean(ChasingBean chasingBean) {
        this.chasingBean = chasingBean;
        return this;
    }

    public ChasingConfirmDialog setType(@ChasingConfirmStatus int type) {
        this.type = type;
        return this;
    }

    public void setDismissListener(OnDialogButtonClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void show() {
        super.show();
        // Without a record the dialog is still shown, but it keeps whatever text the layout
        // defines.
        if (chasingBean == null) {
            return;
        }
        switch (type) {
            case ChasingConfirmStatus.BIND_COMIC:
                // The title is replaced only when a comic name is known; otherwise the layout's
                // title stays.
                if (!TextUtils.isEmpty(comicName)) {
                    setTitleText(App.getInstance().getString(R.string.chasing_dialog_bind_comic_title, comicName));
                }
                setMessageText(App.getInstance().getString(R.string.chasing_dialog_bind_comic_content));
                setActionText(App.getInstance().getString(R.string.chasing_dialog_bind_comic_confirm));
                break;
            case ChasingConfirmStatus.CHANGE_COMIC:
                setTitleText(App.getInstance().getString(R.string.chasing_dialog_change_comic_title));
                // The message needs both names: the record's current comic name first, then the
                // new one. If either is empty, the message is left unchanged.
                if (!TextUtils.isEmpty(comicName) && !TextUtils.isEmpty(chasingBean.comic_name)) {
                    setMessageText(App.getInstance().getString(R.string.chasing_dialog_change_comic_content,
                            chasingBean.comic_name,
                            comicName));
                }
                // When the balance is below changed_price the button shows one fixed text;
                // otherwise it shows the price. For example, 30 diamonds against a price of 50
                // gives the fixed text, while 50 against 50 gives the priced text with "50".
                if (UserManager.getInstance().getDiamonds() < chasingBean.changed_price) {
                    setActionText(App.getInstance().getString(R.string.chasing_dialog_change_comic_confirm1));
                } else {
                    setActionText(App.getInstance().getString(R.string.chasing_dialog_change_comic_confirm, "" + chasingBean.changed_price));
                }
                break;
            case ChasingConfirmStatus.BIND_COMIC_SUCCESS:
                setTitleText(App.getInstance().getString(R.string.chasing_dialog_bind_comic_success_title));
                if (!TextUtils.isEmpty(comicName)) {
                    setMessageText(App.getInstance().getString(R.string.chasing_dialog_bind_comic_success_content, comicName));
                }
                setActionText(App.getInstance().getString(R.string.chasing_dialog_bind_comic_success_confirm));
                break;
            case ChasingConfirmStatus.CHANGE_COMIC_SUCCESS:
                setTitleText(App.getInstance().getString(R.string.chasing_dialog_change_comic_success_title));
                if (!TextUtils.isEmpty(comicName) && !TextUtils.isEmpty(chasingBean.comic_name)) {
                    setMessageText(App.getInstance().getString(R.string.chasing_dialog_change_comic_success_content,
                            chasingBean.comic_name,
                            comicName));
                }
                setActionText(App.getInstance().getString(R.string.chasing_dialog_change_comic_success_confirm));
                break;
            // An unknown mode shows the dialog without touching any text.
            default:
                break;
        }
    }

    @Override
    public int getGravity() {
        return 0;
    }

    public interface ChasingConfirmListener {
        void onConfirmClick(View view, ChasingBean chasingBean, String comicId, String comicName, @ChasingConfirmStatus int type);

        void onCloseClick(View view, @ChasingConfirmStatus int type);
    }
}
