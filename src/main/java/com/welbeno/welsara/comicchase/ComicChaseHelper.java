/*
 * Shows an energy-coin arrival toast at most once per day. checkAndShow returns early if a
 * timestamp saved today exists, otherwise asks EnergyCoinApiManager for the latest profit message.
 * On success it saves the current time and, when the message has content, inflates a toast over
 * the current top activity. Tapping the toast dismisses it, opens the message's jumpTo target in
 * WebActivity and reports the click.
 */
package com.welbeno.welsara.comicchase;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.presenter.EnergyCoinApiManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.view.toast.MsgToastFactory;
import com.welbeno.welsara.icartoon.view.toast.xntoast.XnToast;
import com.welbeno.welsara.message.bean.Message;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.PrefsUtils;
import com.cytatro.widget.Utils.HtmlImageGetter;

import app.report.ReportEvents;
import utils.DateUtils3;

/**
 * 能量币到账提示，每天最多展示一次
 */
public class ComicChaseHelper {

    /**
     * Preference key holding the epoch-millisecond time of the last successful load;
     * isToastShownToday compares it with the current day.
     */
    private static final String PREF_KEY_RECEIVE_TOAST = "SP_EnergyCoinReceiveToast";
    private static View createToastView(Message message, Activity activity) {
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_energy_coin_return, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // The message content is rendered as HTML, with embedded images resolved through an
        // HtmlImageGetter bound to the given activity.
        tvTitle.setText(Html.fromHtml(message.content, null, new HtmlImageGetter(activity, null)));
        return view;
    }

    private static boolean isToastShownToday() {
        // Reads 0 when nothing has been saved yet.
        long lastTs = PrefsUtils.getInstance().getDefaultLong(App.getInstance(), PREF_KEY_RECEIVE_TOAST, 0);
        return DateUtils3.isToday(lastTs);
    }

    /**
     * Dismisses the captured toast rather than the xnToast argument passed to the listener.
     */
    private static void onMessageClick(XnToast toast, Activity activity, View view, Message message, XnToast xnToast, View v) {
        toast.dismiss();
        WebActivity.startActivity(activity, view, message.jumpTo);
        ReportEvents.reportRecommendPopClick();
    }

    private static void saveShownTime() {
        PrefsUtils.getInstance().putDefaultLong(App.getInstance(), PREF_KEY_RECEIVE_TOAST, System.currentTimeMillis());
    }

    private static void showReceiveToast(Message message) {
        // Without a top activity nothing is shown, but the time is already saved, so the toast is
        // skipped for the rest of that day.
        final Activity activity = App.getInstance().getActivityCallbacks().getTopActivity();
        if (activity == null) {
            return;
        }
        View view = createToastView(message, activity);
        XnToast toast = MsgToastFactory.createMsgToast(view, activity);
        toast.setItemClickListener(R.id.rl_msg_root, (xnToast, v) -> onMessageClick(toast, activity, view, message, xnToast, v));
        toast.show();
        ReportEvents.reportRecommendPopView();
    }


    public static void checkAndShow() {
        if (isToastShownToday()) {
            return;
        }
        EnergyCoinApiManager apiManager = new EnergyCoinApiManager();
        apiManager.loadLastProfitMessage(new ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // The time is saved before the content check, so a null or empty message also uses
                // up the day's slot. A failed load saves nothing, so the next call tries again.
                saveShownTime();
                if (message == null || TextUtils.isEmpty(message.content)) {
                    return;
                }
                showReceiveToast(message);
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }
}
