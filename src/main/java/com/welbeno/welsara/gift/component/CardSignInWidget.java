/*
 * Card widget that requests the user's sign-in result for one comic and shows the streak, rank, a
 * time-of-day line and the auto-sign-in setting. onCreate restores the comic id and starts
 * loading. A successful response caches the parsed result, saves the comic's collection record on
 * the database thread, refreshes the views and posts a fans-rank event. Later loads reuse the
 * cached result instead of requesting again. A failed request shows the loading view's retry
 * state, and retry loads again. Detaching from the window cancels the database work registered
 * under this instance's tag.
 */
package com.welbeno.welsara.gift.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.R;
import com.cytatro.utils.RxTimer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ClockBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.service.ComicCollectionService;
import com.welbeno.welsara.icartoon.ui.detail.ClockListActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

import org.greenrobot.eventbus.EventBus;

public class CardSignInWidget extends LinearLayout implements CardComponent {

    private String comicId;
    private ClockBean clockBean;

    @BindView(R.id.content_layout)
    View mSuccessLayout;
    @BindView(R.id.loading_view)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.sign_in_num)
    TextView mSignInNumView;
    @BindView(R.id.sign_in_rank)
    TextView mSignInRankView;
    @BindView(R.id.sign_in_night)
    TextView mSignInNightView;
    @BindView(R.id.sign_in_record)
    TextView mSignInRecordView;
    @BindView(R.id.subscribe_auto_sign_in)
    TextView mAutoSignInView;

    /**
     * Key for RxTimer registrations, so that detaching cancels only this instance's work.
     */
    private String requestTag = toString();
    private Activity activity;
    UserBean userBean;

    public CardSignInWidget(Context context) {
        this(context, null);
    }

    public CardSignInWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSignInWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, or this cast throws; it also serves as the request tag
        // and as the starting point for the record list.
        activity = (Activity) context;
        getUserBean();
        initView(context);
        initListeners();
    }

    /**
     * Caches the first non-null user; while nobody is logged in it stays null and UserManager is
     * asked again on each call.
     */
    private UserBean getUserBean() {
        if (userBean == null) {
            userBean = UserManager.getInstance().getUserBean();
        }
        return userBean;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_card_sign_in, this);
        ButterKnife.bind(this);
    }

    private void initListeners() {
        mSignInRecordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.preventRepeatClick(mSignInRecordView);
                ClockListActivity.start(activity);
            }
        });
        mAutoSignInView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.preventRepeatClick(view);
                // Flips the stored preference and relabels the button to match; for example a
                // stored false becomes true and shows the subscribed text.
                boolean subscribeAutoSignIn = SetConfigBean.getAutoClock(view.getContext());
                SetConfigBean.putAutoClock(view.getContext(), !subscribeAutoSignIn);
                setUpAutoSignInView(!subscribeAutoSignIn);
            }
        });
        mLoadingView.setOnTryAgainOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error state before requesting again; refreshView shows the content if
                // the request succeeds.
                mLoadingView.setVisibility(GONE);
                loadSignInData();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // comicId is only read from saved state, so without it the request is sent with whatever
        // comicId holds.
        if (null != savedInstanceState) {
            comicId = savedInstanceState.getString("comic_id");
        }
        loadSignInData();
    }

    private void loadSignInData() {
        // A cached result is shown again without a second request.
        if (clockBean != null) {
            refreshView();
            return;
        }

        // With no logged-in user nothing is requested and the views stay as they are.
        if (getUserBean() == null) {
            return;
        }

        // Sends comic id, user id and VIP flag, tagged with the activity and with cache type 0.
        CanOkHttp.getInstance().url(AppUtils.getUrl("punch_doPunchSign")).add("comic_id", comicId)
                .add("user_id", userBean.Uid).add("isvip", String.valueOf(userBean.isvip)).setTag(activity).setCacheType(0).get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {
                        ResultBean bean = AppUtils.parseResult(o);
                        if (bean != null) {
                            // Only statuses 0 and 3 count as a result; other statuses and
                            // unparseable responses leave the view unchanged.
                            if (bean.status == 0 || bean.status == 3) {
                                clockBean = JSON.parseObject(bean.data, ClockBean.class);
                                // A null parse leaves clockBean null, so the next load requests
                                // again.
                                if (clockBean == null) {
                                    return;
                                }
                                // Order: the collection update is queued, then the views refresh,
                                // then the fans-rank event is posted.
                                updateComicCollection(clockBean);
                                refreshView();
                                EventBus.getDefault().post(new Intent("UPDATE_FANS_RANK"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, int errorCode, String errorMsg) {
                        super.onFailure(code, errorCode, errorMsg);
                        mLoadingView.showState(false, true, null);
                    }
                });
    }

    private void updateComicCollection(final ClockBean clockBean) {
        // Runs on the database thread and is registered under requestTag so onDetachedFromWindow
        // can cancel it.
        RxTimer.add(requestTag, DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ComicCollection comicCollection = ComicCollectionService.getCollection(comicId);
                // Only a comic already in the collection is saved again and announced; otherwise
                // nothing is written or posted.
                if (comicCollection != null) {
                    ComicCollectionService.saveCollection(comicCollection);
                    EventBus.getDefault().post(new Intent("ACTION_COLLECTION"));
                }
                return true;
            }
        }));
    }

    /**
     * Nothing is cleaned up here; pending work is cancelled in onDetachedFromWindow.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxTimer.cancel(requestTag);
    }

    private void refreshView() {
        // The response can arrive after the activity has closed; the views are then left
        // untouched.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        mLoadingView.setVisibility(GONE);
        mSuccessLayout.setVisibility(VISIBLE);
        updateSignInNum();
        updateRank();
        setUpAutoSignInView(SetConfigBean.getAutoClock(activity));
    }

    private void updateSignInNum() {
        if (clockBean != null) {
            // The string resource formats continue_days and is rendered as HTML.
            mSignInNumView.setText(Html.fromHtml(getResources().getString(R.string.sign_in_num_str, clockBean.continue_days)));
        }
    }

    private void updateRank() {
        if (clockBean == null) {
            return;
        }

        // sign_type 1 leads to the sign_in_night text; any other value leads to sign_in_not_night.
        // The rank line is the same in both branches.
        boolean isNightType = clockBean.sign_type == 1 ? false : true;

        if (isNightType) {
            mSignInRankView.setText(getResources().getString(R.string.sign_in_rank, clockBean.nownum));
            mSignInNightView.setText(Html.fromHtml(getResources().getString(R.string.sign_in_not_night)));
        } else {
            mSignInRankView.setText(getResources().getString(R.string.sign_in_rank, clockBean.nownum));
            mSignInNightView.setText(Html.fromHtml(getResources().getString(R.string.sign_in_night)));
        }
    }

    private void setUpAutoSignInView(boolean subscribeAutoSignIn) {
        // The label reflects the value passed in, which callers read from or have just written to
        // SetConfigBean.
        if (subscribeAutoSignIn) {
            mAutoSignInView.setText(R.string.had_subscribe_auto_sign_in_str);
        } else {
            mAutoSignInView.setText(R.string.subscribe_auto_sign_in_str);
        }
    }
}
