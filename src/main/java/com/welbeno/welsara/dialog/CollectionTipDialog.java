/*
 * Shows a comic's title and an optional "already added" line as a short-lived tip. The public
 * static show methods inflate the tip layout, apply the app font and display it as a centred
 * CustomToast for the given time, first resolving the title when it is given as a string resource.
 * The private constructor instead builds a BaseGeneralDialog that closes itself through a delayed
 * main-looper message and, once dismissed, releases its view bindings and that pending message.
 */
package com.welbeno.welsara.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.cytatro.dialog.BaseGeneralDialog;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.view.toast.CustomToast;

/**
 * 加入书架提示弹窗
 */
public class CollectionTipDialog extends BaseGeneralDialog {

    /**
     * Message code used both to post the delayed dismiss and to cancel it in release.
     */
    private static final int DISMISS_WHAT = 123456;
    /**
     * Default display time in milliseconds for the three-argument show overloads.
     */
    private static final int DISMISS_DELAY_MS = 1500;
    @BindView(R.id.tv_has_add)
    TextView tvHasAdd;
    @BindView(R.id.tv_book_title)
    TextView tvBookTitle;
    private Handler handler;
    private Unbinder unbinder;

    private CollectionTipDialog(Context context, CharSequence title, int duraction, boolean hideHasAddTip) {
        super(context);
        // Bound to the main looper, so dismiss runs on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismiss();
            }
        };
        // Releasing on dismiss cancels the pending message and unbinds the views, whether the
        // timer or a touch outside closed the dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                release();
            }
        });
        // These fields are only assigned in bindViews, so bindViews must already have run at this
        // point.
        tvBookTitle.setText(title);
        tvHasAdd.setVisibility(hideHasAddTip ? View.GONE : View.VISIBLE);
        // Font errors are printed and ignored so the tip still appears.
        try {
            AppUtils.applyFont(getContext(), tvHasAdd);
            AppUtils.applyFont(getContext(), tvBookTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the default of 1500 the dialog dismisses itself after 1.5 seconds.
        handler.sendEmptyMessageDelayed(DISMISS_WHAT, duraction);
    }

    public static void show(Context context, CharSequence title, boolean hideHasAddTip) {
        show(context, title, DISMISS_DELAY_MS, hideHasAddTip);
    }

    public static void show(Context context, int title, boolean hideHasAddTip) {
        // Goes to the four-argument int overload, which looks up the title string.
        show(context, title, DISMISS_DELAY_MS, hideHasAddTip);
    }

    public static void show(Context context, CharSequence title, int duraction, boolean hideHasAddTip) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        // The application context is used only to inflate; the caller's context still applies the
        // fonts and builds the toast.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_collection_tip, null);
        TextView tvHasAdd = view.findViewById(R.id.tv_has_add);
        TextView tvTitle = view.findViewById(R.id.tv_book_title);
        tvTitle.setText(title);
        tvHasAdd.setVisibility(hideHasAddTip ? View.GONE : View.VISIBLE);
        try {
            AppUtils.applyFont(context, tvHasAdd);
            AppUtils.applyFont(context, tvTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CustomToast toast = CustomToast.make(context, view, duraction);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(Context context, int title, int duraction, boolean hideHasAddTip) {
        // The string is looked up through the App singleton, not through the passed context.
        String titleStr = App.getInstance().getString(title);
        show(context, titleStr, duraction, hideHasAddTip);
    }

    @Override
    protected void bindViews(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_collection_tip;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getDialogContentViewWidth() {
        // The content is 71 percent of the screen width; for example a 1080 px screen gives 766
        // px.
        return (int) (ScreenUtils.getInstance().getScreenWidth() * 0.71);
    }

    private void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (handler != null) {
            handler.removeMessages(DISMISS_WHAT);
            // Nulling the handler means a later release skips message removal.
            handler = null;
        }
    }
}
