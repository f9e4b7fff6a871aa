/*
 * Lets a user tip a comic with diamonds, either by picking one of up to six preset amounts in a
 * grid or by typing a custom amount. onResult supplies the comic id and a gift amount, prefills
 * the field and fetches the presets. Grid clicks and text edits switch isCustomAmount, update
 * giftDiamonds and recompute whether the confirm button must lead to recharge. Confirm validates
 * and posts the tip, and an accepted reply updates the cached user's balance, shows a result
 * dialog, broadcasts a rank refresh and runs onRefresh. The lazily cached userBean is shared by
 * all of these steps, and nulling it forces a reload from UserManager.
 */
package com.welbeno.welsara.gift.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.welbeno.welsara.gift.model.CardAwardBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.AppreciateResultBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.AppreciateResultDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.task.TaskUpManager;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.cytatro.pad.PadUtils;

import app.api.ApiUrls;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardAwardWidget extends LinearLayout implements GiftCallback {
    public final static int MAX_GIFT_DIAMONDS = 5000;
    CardAwardItemAdapter adapter;
    @BindView(R.id.recycler_view_empty)
    RecyclerViewEmpty mRecyclerViewEmpty;
    @BindView(R.id.loading_view)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.tv_account_balance)
    TextView mAccountTextView;
    @BindView(R.id.et_appreciate_count)
    EditText mDiamondsEditText;
    @BindView(R.id.btn_confirm)
    TextView mConfirmTextView;

    /**
     * Cast from the constructor's context, so the widget must be created with an Activity context;
     * the request callbacks also check it and skip UI work once it is no longer valid.
     */
    private Activity activity;
    private String comicId;
    /**
     * True when the amount comes from the text field, false when it comes from the grid;
     * submitAppreciate picks its branch from this flag.
     */
    private boolean isCustomAmount;

    /**
     * Set by updateConfirmButton and the field's focus listener; while true, the confirm button
     * opens recharge instead of submitting.
     */
    private boolean needRecharge;
    // target gift info
    private long giftDiamonds;
    /**
     * Filled lazily by getUserBean and set back to null after recharge starts and on login, so the
     * next read picks up a fresh balance.
     */
    UserBean userBean;

    public CardAwardWidget(Context context) {
        this(context, null);
    }

    public CardAwardWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardAwardWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.activity = (Activity) context;
        // The user is cached before initView, whose refreshBalance displays the balance;
        // initListeners runs last because it needs the adapter and the bound views.
        getUserBean();
        initView(context);
        initListeners();
    }

    /**
     * Returns null while no user is available, and callers treat that as having no balance.
     */
    private UserBean getUserBean() {
        if (userBean == null) {
            userBean = UserManager.getInstance().getUser();
        }
        return userBean;
    }

    /**
     * Posts the tip. Both callbacks re-enable the confirm button that submitAppreciate disabled
     * and report the outcome tagged with the amount, e.g. success-100.
     */
    private void giveAppreciate(final long requestGold) {
        if (getUserBean() == null) {
            return;
        }
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/comics/give_appreciate"))
                .add("gold", "" + requestGold)
                .add("comicId", comicId)
                .add("openid", userBean.openid)
                .add("type", userBean.type)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(userBean))
                .setCacheType(0)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int reqCode, int errorCode, String errorMsg) {
                        super.onFailure(reqCode, errorCode, errorMsg);
                        // If the activity is gone, nothing is touched or reported.
                        if (!ActivityUtils.isActivityValid(activity)) return;

                        mConfirmTextView.setClickable(true);
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);

                        ReportHelper.getInstance().reportClick(
                                ReportParams
                                        .create()
                                        .content("failure-" + requestGold)
                                        .actionName("appreciateComic")
                                        .comicId(comicId)
                                        .contentId(comicId)
                                        .build());
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (!ActivityUtils.isActivityValid(activity)) return;

                        mConfirmTextView.setClickable(true);
                        // The success report and the analytics call below are sent for any
                        // response, including one that handleAppreciateResult rejects.
                        handleAppreciateResult(response);

                        ReportHelper.getInstance().reportClick(
                                ReportParams
                                        .create()
                                        .content("success-" + requestGold)
                                        .actionName("appreciateComic")
                                        .comicId(comicId)
                                        .contentId(comicId)
                                        .build());

                        SensorsAnalyticsAPI.getInstance().report(comicId, "comic", "", null,
                                "tip", "1", "1", null);
                    }
                });
    }

    private void submitAppreciate() {
        // Disabled first to block double submission; each early return below re-enables it, and
        // otherwise the request callbacks do.
        mConfirmTextView.setClickable(false);

        if (isCustomAmount) {
            String count = mDiamondsEditText.getText().toString().trim();
            if (count.isEmpty()) {
                ToastHelper.getInstance().showToast(R.string.msg_appreciate_desc3);
                mConfirmTextView.setClickable(true);
                return;
            }
            int requestGold = Integer.valueOf(count);
            if (getUserBean() == null) {
                mConfirmTextView.setClickable(true);
                return;
            }
            // Custom amounts must lie in 10..99999 inclusive: 9 is rejected with a toast, while 10
            // and 99999 are sent.
            if (requestGold < 10 || requestGold > 99999) {
                ToastHelper.getInstance().showToast(R.string.msg_appreciate_desc2);
                mConfirmTextView.setClickable(true);
                return;
            }
            giveAppreciate(requestGold);
        } else {
            // Preset mode sends the selected cell's present; with no cell selected, the user gets
            // a prompt instead.
            CardAwardBean awardBean = adapter.getSelectedItem();
            if (awardBean == null) {
                ToastHelper.getInstance().showToast(R.string.msg_appreciate_desc3);
                mConfirmTextView.setClickable(true);
                return;
            }
            giveAppreciate(awardBean.present);
        }
    }

    private void handleAppreciateResult(Object ret) {
        ResultBean result = ComicUtils.parseResultBean(ret);
        // A status other than 0, or data that does not parse, shows a network error and leaves the
        // balance unchanged.
        if (result == null || result.status != 0) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
            return;
        }

        AppreciateResultBean appreciateResult = null;
        try {
            appreciateResult = JSON.parseObject(result.data, AppreciateResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appreciateResult == null || getUserBean() == null) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
            return;
        }

        // The server's usergold becomes the new local balance, shown at once and saved through
        // UserManager.
        userBean.diamonds = appreciateResult.usergold;
        mAccountTextView.setText(String.valueOf(userBean.diamonds));
        UserManager.getInstance().updateUser(userBean);

        // The dialog receives paygold multiplied by 50.
        new AppreciateResultDialog(activity, appreciateResult.paygold * 50).showManager();
        // EventBus subscribers receive this action; this widget's own onCanBus has no case for it.
        EventBus.getDefault().post(new Intent("UPDATE_FANS_RANK"));

        ReportHelper.getInstance().trackComicReward(
                ReportParams
                        .create()
                        .tname(Tname.comic_reward)
                        .comicId(comicId)
                        .amount(appreciateResult.paygold)
                        .type("1")
                        .build());

        // Runs the follow-up calls in onRefresh after each accepted tip.
        onRefresh();
    }

    private void handleAppreciateList(Object ret) {
        if (mLoadingView != null) {
            // The loading view's state is reset before the reply is checked, so it changes even
            // when the status is bad.
            mLoadingView.showState(false, true, "");
        }

        ResultBean result = ComicUtils.parseResultBean(ret);
        if (result == null || result.status != 0) {
            return;
        }
        try {
            List<CardAwardBean> datas = JSON.parseArray(result.data, CardAwardBean.class);
            // An empty or missing list leaves the loading view, which serves as the grid's empty
            // view, in place.
            if (datas != null && datas.size() > 0) {
                mLoadingView.setVisibility(GONE);
                // Only the first six presets are shown, so 8 items become positions 0 to 5.
                adapter.setList(datas.size() > 6 ? datas.subList(0, 6) : datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_card_award, this);
        ButterKnife.bind(this);
        // One column count feeds both the adapter, for cell width, and the GridLayoutManager, so
        // they agree: 3 columns on phones, 4 on tablets.
        int spanCount = 3;
        if(PadUtils.isPad()){
            spanCount = 4;
        }
        adapter = new CardAwardItemAdapter(mRecyclerViewEmpty, spanCount);
        mRecyclerViewEmpty.setAdapter(adapter);
        // The loading view stands in for the grid while the adapter holds no items.
        mRecyclerViewEmpty.setEmptyView(mLoadingView);
        mRecyclerViewEmpty.setLayoutManager(new GridLayoutManager(context, spanCount));
        mRecyclerViewEmpty.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every cell gets the same dimen_22 gap on all four sides.
                outRect.top = getResources().getDimensionPixelSize(R.dimen.dimen_22);
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dimen_22);
                outRect.left = getResources().getDimensionPixelSize(R.dimen.dimen_22);
                outRect.right = getResources().getDimensionPixelSize(R.dimen.dimen_22);
            }
        });
        // Must follow ButterKnife.bind, because it writes to mAccountTextView.
        refreshBalance();
    }

    private void initListeners() {
        adapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // Tapping the already selected preset again is ignored.
                if (adapter.isSelected(position))
                    return;
                isCustomAmount = false;
                adapter.setSelectedPosition(position);
                // Clearing the text fires afterTextChanged with an empty string, which returns
                // early, so the preset mode set above stays in effect.
                mDiamondsEditText.setText("");
                mDiamondsEditText.clearFocus();
                CardAwardBean awardBean = adapter.getItem(position);
                giftDiamonds = awardBean.present;
                updateConfirmButton();
            }
        });
        mDiamondsEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focusing the field starts custom entry: the grid selection is dropped and the
                // button shows confirm until text is typed.
                if (b) {
                    mConfirmTextView.setText(R.string.opr_confirm);
                    needRecharge = false;
                    adapter.clearSelection();
                }
            }
        });
        mDiamondsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String target = mDiamondsEditText.getText().toString().trim();
                // Emptying the field keeps the previous mode and amount.
                if (target.isEmpty()) {
                    return;
                }
                isCustomAmount = true;
                adapter.clearSelection();
                // Typed text sets the amount; for example, 250 makes giftDiamonds 250, and the
                // button asks for a purchase if the balance is below 250.
                giftDiamonds = Integer.valueOf(target);
                updateConfirmButton();
            }
        });
        mConfirmTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // needRecharge reflects the last updateConfirmButton call or focus change.
                if (needRecharge) {
                    ComicUtils.disableViewBriefly(mConfirmTextView);
                    RechargeActivity.startActivity(activity);
                    // Dropping the cached user makes the next getUserBean reload it, which picks
                    // up any recharge.
                    userBean = null;
                } else {
                    submitAppreciate();
                }
            }
        });
        mLoadingView.setOnTryAgainOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is hidden here and shown again at the start of loadAppreciates.
                mLoadingView.setVisibility(GONE);
                loadAppreciates();
            }
        });
    }


    private void loadAppreciates() {
        mLoadingView.setVisibility(VISIBLE);
        // Fetches the presets for this device and user; the reply goes to handleAppreciateList,
        // which fills the grid.
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_appreciates"))
                .setCacheType(0)
                .add("platformname", "android")
                .add("udid", ComicUtils.getDeviceId())
                .add("uid", UserManager.getInstance().getUid())
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int reqCode, int errorCode, String errorMsg) {
                        super.onFailure(reqCode, errorCode, errorMsg);
                        // On failure only the loading view changes; the grid keeps any earlier
                        // items, and the try-again listener can retry.
                        mLoadingView.showState(false, true, null);
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        handleAppreciateList(response);
                    }
                });
    }

    private void updateConfirmButton() {
        // Recharge is needed only when a user exists and the amount exceeds the balance: with a
        // balance of 100, an amount of 150 asks for a purchase, while 100 confirms. Without a
        // user, the button always confirms.
        if (getUserBean() != null && giftDiamonds > getUserBean().diamonds) {
            needRecharge = true;
            mConfirmTextView.setText(R.string.goto_purchase);
        } else  {
            needRecharge = false;
            mConfirmTextView.setText(R.string.opr_confirm);
        }
    }

    // 余额足够时，默认填入礼物钻石数
    private void fillDefaultAmount() {
        if(getUserBean() != null && getUserBean().diamonds >= giftDiamonds){
            // Setting the text fires afterTextChanged, which switches to custom mode, clears the
            // grid selection and updates the button.
            mDiamondsEditText.setText(String.valueOf(giftDiamonds));
        }
    }

    @Override
    public void onRefresh() {
        // Passes fixed codes to the task and egg managers; this is the GiftCallback hook and also
        // runs after each accepted tip.
        TaskUpManager.getInstance().fetchTaskOfOpreate(32);
        EggManager.getInstance().triggerEvent(14);
    }

    @Override
    public void onResult(Bundle arguments) {
        if (arguments != null) {
            // A null bundle keeps any earlier comic id and amount, and a missing gift_diamonds_num
            // key reads as 0.
            comicId = arguments.getString("comic_id");
            giftDiamonds = arguments.getInt("gift_diamonds_num");
        }
        // The prefill runs before the list load, so the amount is set even if the request fails.
        fillDefaultAmount();
        loadAppreciates();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events arrive only while the
        // widget is attached.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        switch (intent.getAction()) {
            // After a login the cached user is dropped, then the balance and the button are
            // recomputed from the new user.
            case "ACTION_LOGIN":
                userBean = null;
                refreshBalance();
                updateConfirmButton();
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sets the comic id used by the tip request; a later onResult with a bundle overwrites it.
     */
    public void setComicId(String comicId) {
        this.comicId = comicId;
    }


    public void refreshBalance() {
        // Shows 0 when no user is available.
        if (getUserBean() != null) {
            mAccountTextView.setText(String.valueOf(getUserBean().diamonds));
        } else {
            mAccountTextView.setText(String.valueOf(0));
        }
    }
}
