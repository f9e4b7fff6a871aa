/*
 * Lets a logged-in user spend monthly tickets on one comic, drawing on the ticket balance cached
 * in the user record. The constructor inflates the layout, binds the views and seeds a number
 * picker from the balance. From then on the picker's change listener, the take-all toggle and the
 * confirm button drive the flow. Confirm posts the chosen count with the user's ids and the comic
 * id that arrived through onResult; a zero status in the reply deducts the count locally, rebuilds
 * the picker and posts EventBus intents. A login event drops the cached user so the next refresh
 * reloads it.
 */
package com.welbeno.welsara.gift.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.AppreciateResultDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.task.TaskUpManager;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import app.api.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements GiftCallback so the pager adapter can hand over the comic id through onResult and
 * trigger onRefresh.
 */
public class CardMonthTicketWidget extends LinearLayout implements GiftCallback {

    @BindView(R.id.ticket_num_dec)
    TextView mTicketNumDecView;
    @BindView(R.id.widget_num_edit_layout)
    NumberEditLayout mNumberEditLayout;
    @BindView(R.id.ticket_all)
    TextView mTicketAllView;
    @BindView(R.id.ticket_info)
    TextView mTicketInfoView;
    @BindView(R.id.btn_confirm)
    TextView mConfirmTextView;
    /**
     * Cached user record that supplies the balance in Cticket and the ids sent with the request;
     * null until a user is loaded, and reset to null by a login event.
     */
    UserBean userBean;
    private Activity activity;
    /**
     * Comic the tickets are sent to; stays null until onResult receives a bundle carrying a
     * comic_id string.
     */
    private String comicId;

    public CardMonthTicketWidget(Context context) {
        this(context, null);
    }

    public CardMonthTicketWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardMonthTicketWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity or this cast throws ClassCastException; the activity
        // tags the request and gates both response callbacks.
        activity = (Activity) context;
        getUserBean();
        // initView must run before bindListeners, because ButterKnife.bind inside it fills the
        // view fields that the listeners are attached to.
        initView(context);
        bindListeners();
    }

    /**
     * Lazily loads the user from UserManager and caches it; returns null while no user is
     * available, so callers that read its fields check for null first.
     */
    private UserBean getUserBean() {
        if (userBean == null) {
            userBean = UserManager.getInstance().getUser();
        }
        return userBean;
    }

    private void deductTickets(int num) {
        // The result dialog is shown before the user check, so it appears even when the local
        // balance update below is skipped.
        new AppreciateResultDialog(activity, num * 1000).showManager();
        if (null == getUserBean()) {
            return;
        }
        // Subtracts the sent count from the cached balance and stores the record, then broadcasts
        // ACTION_EDT_USER_INFO so user-info subscribers can reload; a balance of 5 after sending 3
        // becomes 2.
        userBean.Cticket = userBean.Cticket - num;
        UserManager.getInstance().updateUser(userBean);
        EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
    }

    private void submitTicket() {
        // A logged-out user gets the login dialog and no request is sent.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(getContext(), 7);
        } else {
            if (null == userBean) {
                // No user was cached yet, so the view is rebuilt from the loaded balance first.
                refreshView();
                return;
            }
            // The count is read once into a final local, so the success callback deducts exactly
            // what was sent even if the picker changes while the request is in flight.
            final int num = mNumberEditLayout.getNum();
            // Form POST carrying the user's openid, type and uid, the device id, the comic id and
            // the count as yuepiao; tagged with the activity and sent with cache type 0.
            CanOkHttp.getInstance().add("openid", userBean.openid)
                    .add("type", userBean.type)
                    .add("deviceid", ComicUtils.getDeviceId())
                    .add("myuid", userBean.Uid)
                    .add("comicid", comicId)
                    .add("yuepiao", String.valueOf(num))
                    .url(ApiUrls.buildSecureUrl("api/v1/comics/monthly_ticket"))
                    .setTag(activity)
                    .setCacheType(0)
                    .post()
                    .setCallBack(new CanSimpleCallBack() {
                        @Override
                        public void onFailure(int code, int stateCode, String msg) {
                            // Nothing is shown once the activity is finishing; a failure code of 2
                            // gives the network-error toast and any other code gives the
                            // monthly-ticket failure toast.
                            if (activity != null && !activity.isFinishing()) {
                                if (code == 2) {
                                    ToastHelper.getInstance().showToast(R.string.msg_network_error);
                                } else {
                                    showFailMessage();
                                }
                            }

                        }

                        @Override
                        public void onResponse(Object response) {
                            if (!ActivityUtils.isAlive(activity)) {
                                return;
                            }
                            ResultBean resultBean = ComicUtils.parseResult(response);
                            // Only status 0 counts as success; otherwise the server's message is
                            // shown when it is non-empty, else the generic failure toast.
                            if (resultBean != null && resultBean.status == 0) {
                                // Deducting before refreshView lets the rebuilt picker use the
                                // reduced balance: 5 minus 3 leaves 2, so the new default is (2 +
                                // 1) >> 1 = 1.
                                deductTickets(num);
                                refreshView();
                                onRefresh();
                                // Posted for any subscriber listening for fan-rank updates; the
                                // report that follows records the count under type 3 for this
                                // comic.
                                EventBus.getDefault().post(new Intent("UPDATE_FANS_RANK"));
                                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                                        .setTname(Tname.comic_reward)
                                        .setComicId(comicId)
                                        .setType("3")
                                        .setCount(num)
                                        .build());
                                SensorsAnalyticsAPI.getInstance().report(comicId, "comic", "", null, "tip", "1", "1", null);
                            } else if (resultBean != null && !TextUtils.isEmpty(resultBean.msg)) {
                                ToastHelper.getInstance().showMessage(resultBean.msg);
                            } else {
                                showFailMessage();
                            }
                        }
                    });
        }
    }

    private void bindListeners() {
        // Each picker change relabels the confirm button and enables it, and marks the take-all
        // toggle selected only when the number equals the whole balance.
        mNumberEditLayout.setNumChangeListener(new NumberEditLayout.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                setUpConfirmView(number);
                setUpTicketAllView(number);
            }
        });

        mTicketAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already selected toggle does nothing; otherwise the picker jumps to
                // the whole balance and the toggle becomes selected.
                if (v.isSelected()) {
                    return;
                }
                if (null == getUserBean()) {
                    return;
                }
                mNumberEditLayout.setNum(getUserBean().Cticket);
                setUpConfirmView(getUserBean().Cticket);
                v.setSelected(true);
            }
        });

        mConfirmTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                submitTicket();
            }
        });

    }

    private void initView(Context context) {
        // Inflates widget_card_ticket into this layout; the binding call right after fills the
        // annotated fields before any of them is used.
        inflate(context, R.layout.widget_card_ticket, this);
        ButterKnife.bind(this);
        mTicketNumDecView.setText(R.string.ticket_month_num_des);
        refreshView();
    }

    private void refreshView() {
        if (null == getUserBean()) {
            return;
        }
        mTicketInfoView.setText(getResources().getString(R.string.month_ticket_info, userBean.Cticket));
        // The lower bound is 1 when any balance exists, else 0; the default is half the balance
        // rounded up, so 5 gives 3, 4 gives 2, 1 gives 1 and 0 gives 0.
        int min = userBean.Cticket > 0 ? 1 : 0;
        int middle = (userBean.Cticket + 1) >> 1;
        mNumberEditLayout.setNumRange(middle, min, userBean.Cticket);
        // Driving the confirm view from the default means a zero balance leaves the button
        // disabled.
        setUpConfirmView(middle);
    }

    private void setUpConfirmView(int num) {
        mConfirmTextView.setText(getResources().getString(R.string.confirm_ticket_info, num));
        // A count of zero disables confirm, so no request can be sent for an empty amount.
        if (num == 0) {
            mConfirmTextView.setEnabled(false);
        } else {
            mConfirmTextView.setEnabled(true);
        }
    }

    private void setUpTicketAllView(int num) {
        // With no cached user the toggle is deselected.
        if (null != getUserBean() && num == getUserBean().Cticket) {
            mTicketAllView.setSelected(true);
        } else {
            mTicketAllView.setSelected(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means login events reach the widget
        // only while it is attached to a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void showFailMessage() {
        ToastHelper.getInstance().showToast(R.string.fail_month);

    }

    /**
     * Runs on the main thread. On ACTION_LOGIN the cached user is dropped, so refreshView reloads
     * it and rebuilds the picker from the new account's balance; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "ACTION_LOGIN":
                userBean = null;
                refreshView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Also run after every successful send.
        TaskUpManager.getInstance().fetchTaskOfOpreate(32);
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // Called by the pager adapter with its extra bundle each time the page is
            // instantiated; a null bundle keeps the previous id.
            comicId = bundle.getString("comic_id");
        }
    }
}
