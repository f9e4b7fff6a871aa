/*
 * Shows a grid of gifts a reader can give to a comic, along with the reader's coin balance, a
 * count editor and a confirm button. The host passes the comic id and name through onResult, which
 * also requests the gift list that fills the adapter. Tapping an item selects it and opens the
 * count range. Confirm checks login, selection and whether count times price fits the cached
 * user's coins, then either posts the gift or opens the task screen. A successful gift saves the
 * new balance, refreshes labels, reports the event and shows a result dialog. Login and task
 * events clear the cached user.
 */
package com.welbeno.welsara.gift.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canadapter.CanOnItemListener;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.gift.model.CardGiftBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.GiftSuccessBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.AppreciateResultDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.task.TaskActivity;
import com.welbeno.welsara.task.TaskUpManager;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.cytatro.pad.PadUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

public class CardGiftWidget extends LinearLayout implements GiftCallback {
    /**
     * Shared by every instance, these bound the count editor; a count at or below minCount is
     * treated as clearing the selection.
     */
    public static int minCount = 0;
    public static int maxCount = 99;
    /**
     * Cached user. Null means no one is logged in or the cache was cleared, and getUserBean
     * refills it from UserManager on its next call.
     */
    UserBean userBean;
    @BindView(R.id.recycler_view_empty)
    RecyclerViewEmpty mRecyclerViewEmpty;
    @BindView(R.id.loading_view)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.tv_account_balance)
    TextView mAccountTextView;
    @BindView(R.id.widget_num_edit_layout)
    NumberEditLayout mNumberEditLayout;
    @BindView(R.id.btn_confirm)
    TextView mConfirmTextView;
    CardGiftItemAdapter adapter;
    private Activity activity;
    private String comicId;
    private String comicName;

    public CardGiftWidget(Context context) {
        this(context, null);
    }

    public CardGiftWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardGiftWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity or this cast throws; the activity is later used to start
        // screens and show dialogs.
        activity = (Activity) context;
        getUserBean();
        // initView must run before initListeners, because the listeners attach to the adapter and
        // views that initView creates and binds.
        initView(context);
        initListeners();
    }

    /**
     * Reads UserManager only while the cache is null, and can still return null when no user is
     * logged in.
     */
    private UserBean getUserBean() {
        if (userBean == null) {
            userBean = UserManager.getInstance().getUser();
        }
        return userBean;
    }


    /**
     * Example: 3 gifts at Gprice 20 cost 60. With 50 coins the task screen opens instead, and with
     * 60 or more the gift is posted. With no logged-in user the login dialog opens; with no
     * selection a toast asks for a gift.
     */
    private void handleConfirm() {
        if (getUserBean() != null) {
            CardGiftBean giftBean = adapter.getSelectedGift();
            if (giftBean != null) {
                // Compares against the cached coins; a shortfall reported by the server comes back
                // to giveGift as status 3.
                if (adapter.getGiftNum() * giftBean.Gprice <= getUserBean().coins) {
                    giveGift(giftBean, adapter.getGiftNum());
                } else {
                    ComicUtils.startActivity(null, activity, new Intent(activity, TaskActivity.class));
                }
            } else {
                ToastHelper.getInstance().showToast(R.string.choose_gift);
            }
        } else {
            LoginDialogFragment.start(activity, 7);
        }

    }

    /**
     * Only status 0 is handled, so any other status or an unparsable response leaves the view
     * unchanged. A non-empty list hides the loading view and fills the adapter, while an empty
     * list keeps the loading view visible in its retry state. Parse failures are printed and
     * otherwise ignored, so the loading view stays as loadGifts left it.
     */
    private void onGiftListResponse(Object response) {
        ResultBean resultBean = ComicUtils.parseResultBean(response);
        if (resultBean != null) {
            if (resultBean.status == 0) {
                try {
                    List<CardGiftBean> giftList = JSON.parseArray(resultBean.data, CardGiftBean.class);
                    if (giftList != null && giftList.size() > 0) {
                        mLoadingView.setVisibility(GONE);
                        adapter.setList(giftList);
                    } else {
                        mLoadingView.setVisibility(VISIBLE);
                        mLoadingView.showState(false, true, "");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    private void initListeners() {
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                // Selecting sets the adapter's count first. The label and the editor range are
                // then rebuilt from it, so the editor shows that count between minCount and
                // maxCount.
                adapter.selectGift(position);
                refreshConfirmButton();
                mNumberEditLayout.setNumRange(adapter.getGiftNum(), minCount, maxCount);
            }
        });
        mConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewForTwoSeconds(v);
                handleConfirm();
            }
        });
        mLoadingView.setOnTryAgainOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the loading view first; loadGifts shows it again while the request runs.
                mLoadingView.setVisibility(GONE);
                loadGifts();
            }
        });
    }

    private void initView(Context context) {
        // The layout is inflated into this widget itself so bind can find the annotated views
        // among its children. Binding must precede the setup below, which uses those fields.
        LinearLayout.inflate(context, R.layout.widget_card_gift, this);
        ButterKnife.bind(this);
        initRecyclerView();
        refreshBalance();
        initNumberEdit();
    }

    /**
     * On failure the loading view is shown in its retry state; every response is handed to
     * onGiftListResponse.
     */
    private void loadGifts() {
        mLoadingView.setVisibility(VISIBLE);
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_gifts"))
                .setCacheType(0)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int accessCode, int networkCode, String message) {
                        super.onFailure(accessCode, networkCode, message);
                        mLoadingView.showState(false, true, null);
                        mLoadingView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        onGiftListResponse(response);
                    }
                });
    }

    /**
     * Posts giftNumber items of giftBean for the current comic. The response is dropped once the
     * activity is no longer alive. Status 0 means success, 3 shows the not-enough-coins message,
     * and any other status shows the server's message. A network failure shows a generic error
     * toast.
     */
    private void giveGift(CardGiftBean giftBean, int giftNumber) {
        if (getUserBean() == null) {
            return;
        }
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/give_gift"))
                .add("openid", userBean.openid)
                .add("type", userBean.type)
                .add("comicid", comicId)
                .add("giftid", giftBean.Gid)
                .add("count", String.valueOf(giftNumber))
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", userBean.Uid)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        // Stops before touching views or showing a dialog after the activity has
                        // gone.
                        if (!ActivityUtils.isAlive(activity)) {
                            return;
                        }
                        ResultBean resultBean = ComicUtils.parseResultBean(response);
                        if (resultBean == null) {
                            return;
                        }
                        switch (resultBean.status) {
                            case 0:
                                try {
                                    GiftSuccessBean giftSuccessBean = JSON.parseObject(resultBean.data, GiftSuccessBean.class);
                                    // The server's new balance replaces the cached coins and is
                                    // saved through UserManager before both labels are refreshed,
                                    // so they read the new value.
                                    if (getUserBean() != null) {
                                        userBean.coins = giftSuccessBean.usercoin;
                                        UserManager.getInstance().updateUser(userBean);
                                    }
                                    refreshConfirmButton();
                                    refreshBalance();

                                    ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                                            .tname(Tname.comic_reward)
                                            .comicId(comicId)
                                            .comicName(comicName)
                                            .subType("2")
                                            .giftId(giftBean.Gid)
                                            .giftCount(giftNumber)
                                            .build());
                                    SensorsAnalyticsAPI.getInstance().report(comicId, "comic", "", null, "tip", "1", "1", null);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }

                                // Sent on the default EventBus as an Intent; onCanBus in this
                                // widget receives it but has no case for this action, so it
                                // ignores it.
                                EventBus.getDefault().post(new Intent("UPDATE_FANS_RANK"));

                                // The dialog gets the unit price times five, whatever the count: a
                                // gift with Gprice 20 passes 100.
                                new AppreciateResultDialog(activity, giftBean.Gprice * 5).showManager();
                                onRefresh();
                                break;
                            case 3:
                                ToastHelper.getInstance().showToastMessage(activity.getString(R.string.gift_coin_not_enough));
                                break;
                            default:
                                ToastHelper.getInstance().showToastMessage(resultBean.msg);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int accessCode, int networkCode, String message) {
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    }
                });
    }

    /**
     * Shows the cached user's coins, or 0 when no user is logged in.
     */
    private void refreshBalance() {
        if (getUserBean() != null) {
            mAccountTextView.setText(String.valueOf(getUserBean().coins));
        } else {
            mAccountTextView.setText(String.valueOf(0));
        }
    }

    /**
     * The label switches to the task text when the adapter's total exceeds the coins, for example
     * 60 against 50. Equal values keep the confirm text, matching the <= check in handleConfirm.
     */
    private void refreshConfirmButton() {
        if (getUserBean() != null && adapter != null && adapter.getTotalPrice() > getUserBean().coins) {
            mConfirmTextView.setText(getResources().getText(R.string.goto_task));
        } else {
            mConfirmTextView.setText(getResources().getText(R.string.opr_confirm));
        }
    }

    private void initNumberEdit() {
        // The range starts as minCount..minCount with value minCount, so no count can be chosen
        // until a gift is selected.
        mNumberEditLayout.setNumRange(minCount, minCount, minCount);
        mNumberEditLayout.setNumChangeListener(new NumberEditLayout.NumberChangeListener() {
            @Override
            public void onNumberChanged(int newValue) {
                // A count above minCount updates the adapter. Dropping back to minCount clears the
                // selection and collapses the range again.
                if (newValue > minCount) {
                    adapter.setGiftNum(newValue);
                    refreshConfirmButton();
                } else {
                    adapter.clearSelection();
                    mNumberEditLayout.setNumRange(minCount, minCount, minCount);
                }
            }
        });
    }

    private void initRecyclerView() {
        // Pads get four columns and other devices three; the adapter and the grid manager receive
        // the same span count.
        int spanCount = PadUtils.isPad() ? 4 : 3;
        adapter = new CardGiftItemAdapter(mRecyclerViewEmpty, spanCount);
        mRecyclerViewEmpty.setAdapter(adapter);
        // While the adapter is empty, the loading view stands in as the empty view.
        mRecyclerViewEmpty.setEmptyView(mLoadingView);
        mRecyclerViewEmpty.setLayoutManager(new GridLayoutManager(activity, spanCount));
        mRecyclerViewEmpty.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets the same top/bottom and left/right spacing from dimension
                // resources, read again on every offset query.
                outRect.top = getResources().getDimensionPixelSize(R.dimen.dimen_22);
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dimen_22);
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_14);
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_14);
            }
        });
    }

    /**
     * Starts loading. The comic id and name are stored when a bundle is given, and gifts load even
     * when it is null. In that case the previous id and name, null at first, stay in use for
     * giveGift and reporting.
     */
    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            comicId = bundle.getString("comic_id");
            comicName = bundle.getString("comic_name");
        }
        loadGifts();
    }

    @Override
    public void onRefresh() {
        // Runs after every successful gift, passing the fixed codes 32 and 15 to the task and egg
        // managers.
        TaskUpManager.getInstance().fetchTaskOfOpreate(32);
        EggManager.getInstance().triggerEgg(15);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so events reach the widget only while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent mIntent) {
        // An Intent without an action makes requireNonNull throw. Both handled actions drop the
        // cached user so the next getUserBean reloads it, then the labels are redrawn; other
        // actions are ignored.
        switch (Objects.requireNonNull(mIntent.getAction())) {
            case "ACTION_LOGIN":
            case "ACTION_UP_FINISH_AND_RTASKR_TASK":
                userBean = null;
                refreshBalance();
                refreshConfirmButton();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

}
