/*
 * Screen for the purify card: it either shows the card as active with its effective time, or shows
 * an offer with days and gold price, plus loading and retry states. The presenter's checkValidity
 * runs on lazy fetch, pull-to-refresh and a tap on the retry text, and the presenter answers
 * through the view callbacks below. Buying sends the price saved by the last setGoodDetails.
 * loadedGood stops the full loading overlay from coming back after the first successful load, so
 * later refreshes keep the details visible.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.mine.accountrecord.bean.PurifyCardBean;
import com.welbeno.welsara.mine.accountrecord.presenter.PurifyCardContract;
import com.welbeno.welsara.mine.accountrecord.presenter.PurifyCardPresenter;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import refresh.listener.OnRefreshListener;

public class PurifyCardRecordFragment extends BaseMvpLazyLoadFragment<PurifyCardContract.PurifyCardView, PurifyCardPresenter>
        implements PurifyCardContract.PurifyCardView, OnRefreshListener {

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llEffect)
    View llEffect;
    @BindView(R.id.tvEffectTime)
    TextView tvEffectTime;
    @BindView(R.id.llGood)
    View llGood;
    @BindView(R.id.llGoodDetails)
    View llGoodDetails;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.tvAdCardNum)
    TextView tvAdCardNum;
    @BindView(R.id.tvAdCardGold)
    TextView tvAdCardGold;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tvRetry)
    TextView tvRetry;
    @BindView(R.id.icon)
    ImageView icon;
    /**
     * Created on first use and reused for every later spin.
     */
    private RotateAnimation mRotateAnimation;


    /**
     * Once set by setGoodDetails, showLoading(true) only stops the spinner and hides the overlay.
     */
    private boolean loadedGood = false;
    /**
     * Starts at 1 and is replaced by bean.price in setGoodDetails; it is the value tvOpenAdCard
     * passes to purchase.
     */
    private int price = 1;

    @Override
    protected Class<PurifyCardPresenter> getPresenterClass() {
        return PurifyCardPresenter.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_purify_card);
        // The spans are built from the texts of bound views, so this runs after the layout is set.
        setUnderlineSpan();
    }

    /**
     * For three TextViews, finds a key string from resources inside the current text and makes
     * only that part clickable and underlined: the description opens VIP recharge, the tip opens
     * feedback and the retry text calls checkValidity. If the key is not found, indexOf gives -1
     * and that text is left plain.
     */
    private void setUnderlineSpan() {
        String description = tvDescription.getText().toString();
        String key = getString(R.string.purify_card_description_target);
        int start = description.indexOf(key);
        if (start != -1) {
            SpannableString spannableString = new SpannableString(description);
            ClickableSpan clickableSpan = new ClickableSpan() {
                // 重新父类updateDrawState方法
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置颜色等
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.colorBlack6));
                    // 设置下划线
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    RechargeVIPActivity.startActivity(mActivity);
                }
            };
            // Example: a key of length 4 found at index 10 gets a span over 10 to 14;
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            spannableString.setSpan(clickableSpan, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDescription.setText(spannableString);
            //设置点击事件后背景色为透明色
            tvDescription.setHighlightColor(Color.TRANSPARENT);
            // 设置可点击文本的移动方法
            tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }

        String tip = tvTip.getText().toString();
        String tipKey = getString(R.string.purify_card_tip_target);
        int tipStart = tip.indexOf(tipKey);
        if (tipStart != -1) {
            SpannableString spannableString = new SpannableString(tip);
            spannableString.setSpan(new ClickableSpan() {
                // 重新父类updateDrawState方法
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置颜色等
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.colorBlack9));
                    // 设置下划线
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    UserFeedBackActivity.startActivity(mActivity);
                }
            }, tipStart, tipStart + tipKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(spannableString);
            //设置点击事件后背景色为透明色
            tvTip.setHighlightColor(Color.TRANSPARENT);
            // 设置可点击文本的移动方法
            tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        }

        String tryAgain = tvRetry.getText().toString();
        String retry = getString(R.string.click_retry);
        // onClick has no tvRetry case, so the retry request comes only from this span.
        int retryStart = tryAgain.indexOf(retry);
        if (retryStart != -1) {
            SpannableString spannableString = new SpannableString(tryAgain);
            spannableString.setSpan(new ClickableSpan() {
                // 重新父类updateDrawState方法
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置颜色等
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                    // 设置下划线
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    mPresenter.checkValidity();
                }
            }, retryStart, retryStart + retry.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRetry.setText(spannableString);
            //设置点击事件后背景色为透明色
            tvRetry.setHighlightColor(Color.TRANSPARENT);
            // 设置可点击文本的移动方法
            tvRetry.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void fetchData() {
        // First load once the lazy-load base calls in; the same request is reused by refresh and
        // retry.
        mPresenter.checkValidity();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; there is no paging on this screen.
        refreshLayout.setEnableLoadMore(false);
    }


    @OnClick({
            R.id.tvOpenAdCard,
            R.id.tvOpenVip,
            R.id.tvRetry
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOpenAdCard:
                // Before any details have arrived this still sends the starting price of 1.
                mPresenter.purchase(price);
                break;
            case R.id.tvOpenVip:
                RechargeVIPActivity.startActivity(mActivity);
                break;
        }
    }


    @Override
    public void showLoading(boolean isShow) {
        // The full overlay is shown only until details have loaded once. INVISIBLE in the other
        // branch hides it but keeps its layout space.
        if (isShow && !loadedGood) {
            llLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            startLoading();
        } else {
            stopLoading();
            llLoading.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showPayDialog(boolean isShow) {
        if (isShow) {
            showNoCancelDialog(false, getString(R.string.purify_card_opening));
        } else {
            closeNoCancelDialog();
        }
    }

    @Override
    public void gotoBuyGold() {
        showGotoBuyGoldDialog();
    }

    @Override
    public void showGoodView() {
        llGood.setVisibility(View.VISIBLE);
        llEffect.setVisibility(View.GONE);
    }

    private void showGotoBuyGoldDialog() {
        // The positive button opens the gold recharge screen; the negative one has no listener.
        new CustomDialog.Builder(getActivity()).setMessageRes(R.string.txt_diamonds_not_enough)
                .setNegativeButton(R.string.cancel, true, null)
                .setPositiveButton(R.string.goto_purchase, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkStatus) {
                        RechargeActivity.startActivity(getActivity());
                    }
                })
                .build().show();
    }

    @Override
    public void setGoodDetails(PurifyCardBean bean) {
        // finishRefresh(1000) ends the pull-to-refresh animation after a 1000 ms delay.
        refreshLayout.finishRefresh(1000);
        loadedGood = true;
        llGoodDetails.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.INVISIBLE);
        price = bean.price;
        // Concatenating with "" passes a String to setText whatever the type of days.
        tvAdCardNum.setText("" + bean.days);
        // Example: a price of 30 shows as "30" followed by the sign_gold string.
        tvAdCardGold.setText(bean.price + getString(R.string.sign_gold));
    }

    @Override
    public void showEffectView(String effectTime) {
        // Active card: the offer is hidden and the effective time is shown in its place.
        refreshLayout.finishRefresh(1000);

        llGood.setVisibility(View.GONE);
        llEffect.setVisibility(View.VISIBLE);
        tvEffectTime.setText(effectTime);
    }

    @Override
    public void getGoodError() {
        refreshLayout.finishRefresh(1000);
        // Only the retry text is shown here; the loading overlay is left to showLoading.
        tvRetry.setVisibility(View.VISIBLE);
    }

    private void startLoading() {
        if (mRotateAnimation == null) {
            // Spins the icon a full turn about its own centre every 1000 ms and repeats until
            // clearAnimation.
            mRotateAnimation = new RotateAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            mRotateAnimation.setDuration(1000);
        }
        icon.startAnimation(mRotateAnimation);
    }

    private void stopLoading() {
        // The null check lets this run even when icon is no longer set.
        if (icon != null) {
            icon.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopLoading();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh repeats the same validity request as the first load.
        mPresenter.checkValidity();
    }
}
