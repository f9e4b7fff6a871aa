/*
 * Shows a full-screen egg reward dialog in two stages. At first a shaking egg image and its tips
 * are shown. The first tap on the root speeds the shake up for a few more swings, then hides the
 * egg views and pops in the reward image, reward text and receive button. A second root tap or a
 * tap on receive dismisses the dialog. Data arrives through setRewardData, which writes straight
 * into the bound views, so it relies on bindViews having run. The show event and receive clicks
 * are reported with rewardText as content.
 */
package com.welbeno.welsara.eggs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.eggs.bean.EggRewardBean;
import com.welbeno.welsara.eggs.bean.EggRewardUIConfig;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.TextHelper;

import com.cytatro.utils.DensityUtils;

public class EggRewardDialog extends BaseGeneralDialog implements DialogManagerInterface {

    @BindView(R.id.sdv_egg)
    SimpleDraweeView sdvEgg;
    @BindView(R.id.sdv_straw)
    SimpleDraweeView sdvStraw;
    @BindView(R.id.tv_egg_tips)
    TextView tvEggTips;
    @BindView(R.id.sdv_egg_reward)
    SimpleDraweeView sdvEggReward;
    @BindView(R.id.tv_egg_reward_tips)
    TextView tvEggRewardTips;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    /**
     * Created by startEggShake once the egg view is laid out. finishEggAnimation reuses it and
     * dismiss cancels it; it is null until the first layout.
     */
    private ObjectAnimator eggShakeAnimator;
    /**
     * False until the first root tap reveals the reward. It is reset in dismiss, so a reshown
     * dialog starts again from the egg.
     */
    private boolean tipsShown;
    private int eggWidth;
    private int eggHeight;
    private int rewardWidth;
    private int rewardHeight;
    /**
     * 奖励文案
     */
    private String rewardText;

    public EggRewardDialog(@NonNull Context context) {
        super(context);
        // Pixel sizes are fixed once from dp: egg 178x190, reward 278x278. For example, at density
        // 3.0 the egg becomes 534x570 px.
        eggWidth = DensityUtils.dpToPx(178);
        eggHeight = DensityUtils.dpToPx(190);
        rewardWidth = DensityUtils.dpToPx(278);
        rewardHeight = DensityUtils.dpToPx(278);
    }

    @Override
    protected void bindViews(View view) {
        //ButterKnife view class to generate and inject bindings
        ButterKnife.bind(this, view);
        //Start the egg shaking animation when the view is ready
        sdvEgg.post(new Runnable() {
            @Override
            public void run() {
                // The views may have been unbound by the time the posted task runs.
                if (sdvEgg != null) {
                    startEggShake();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_egg_reward;
    }

    public EggRewardDialog setRewardData(EggRewardBean eggRewardBean, EggRewardUIConfig eggConfigBean) {
        if (eggRewardBean != null) {
            rewardText = eggRewardBean.getText();
            // The reward text is formatted into the txt_egg_reward string. The highlight
            // substring, when present, is colored with color_FFDA67.
            String leadText = getContext().getResources().getString(R.string.txt_egg_reward, rewardText);
            if (!TextUtils.isEmpty(eggRewardBean.getHighlight())) {
                SpannableStringBuilder spannableStringBuilder = TextHelper.getHighlightText(ContextCompat.getColor(getContext(), R.color.color_FFDA67), leadText
                        , eggRewardBean.getHighlight());
                tvEggRewardTips.setText(spannableStringBuilder);
            } else {
                tvEggRewardTips.setText(leadText);
            }
        }
        if (eggConfigBean != null) {
            // Both URLs must be present. If either is empty, neither image is loaded and the
            // layout's own images stay.
            if (!TextUtils.isEmpty(eggConfigBean.getEgg_img_url()) && !TextUtils.isEmpty(eggConfigBean.getEgg_award_img_url())) {
                loadEggImage(eggConfigBean.getEgg_img_url());
                loadRewardImage(eggConfigBean.getEgg_award_img_url());
            }
            if (!TextUtils.isEmpty(eggConfigBean.getDescription())) {
                tvEggTips.setText(ChapterTextUtils.removeLineBreaks(eggConfigBean.getDescription()));
            }
        }
        return this;
    }

    @Override
    public void dismiss() {
        // Listeners are removed before cancel because cancel still fires onAnimationEnd. Without
        // this, the end listener from finishEggAnimation would hide the egg and start the reward
        // animation on a dismissed dialog.
        if (eggShakeAnimator != null) {
            eggShakeAnimator.removeAllListeners();
            eggShakeAnimator.cancel();
        }
        super.dismiss();
        tipsShown = false;
    }

    @OnClick({R.id.rootView, R.id.tv_receive})
    public void onViewClicked(View view) {
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.rootView://首次点击展示奖励，再次点击关闭
                // The first root tap only starts the reveal; the next one closes the dialog.
                if (!tipsShown) {
                    tipsShown = true;
                    finishEggAnimation();
                    return;
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_receive:
                //领取
                reportReceiveClick(view);
                dismiss();
                break;
        }
    }

    /**
     * 首先完成摇蛋动画，在开始播放奖励具体内容动画效果
     */
    private void finishEggAnimation() {
        if (eggShakeAnimator != null) {
            // The animator has to become finite here, because with INFINITE repeats onAnimationEnd
            // would never fire. It is restarted at 200 ms with two repeats: three full -15/+15
            // degree swings, about 600 ms, before the reward appears.
            eggShakeAnimator.pause();
            eggShakeAnimator.setDuration(200);
            eggShakeAnimator.setRepeatCount(2);
            eggShakeAnimator.start();
            // Adding the listener after start still works, because the end event comes later on
            // the main thread.
            eggShakeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideEggViews();
                    showRewardAnimation();
                }
            });
        } else {
            // If the shake never started because the egg was not yet laid out, the reward is shown
            // immediately.
            hideEggViews();
            showRewardAnimation();
        }
    }

    /**
     * 奖励弹出动画效果
     */
    private void showRewardAnimation() {
        if (sdvEggReward == null) {
            return;
        }
        // Nine animators run together for 300 ms with acceleration. Each of the three reward views
        // fades from 0.3 to 1 alpha while scaling from 0 to 1 on both axes.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorEggFadeIn = createFadeInAnimator(sdvEggReward);
        ObjectAnimator scalSeggAnimX = createScaleXAnimator(sdvEggReward);
        ObjectAnimator scalSeggAnimY = createScaleYAnimator(sdvEggReward);

        ObjectAnimator animatorEggTvFadeIn = createFadeInAnimator(tvEggRewardTips);
        ObjectAnimator scalSTvAnimX = createScaleXAnimator(tvEggRewardTips);
        ObjectAnimator scalSTvAnimY = createScaleYAnimator(tvEggRewardTips);

        ObjectAnimator animatorReceiveFadeIn = createFadeInAnimator(tvReceive);
        ObjectAnimator scalStReceiveAnimX = createScaleXAnimator(tvReceive);
        ObjectAnimator scalStReceiveAnimY = createScaleYAnimator(tvReceive);

        animatorSet.playTogether(animatorEggFadeIn, scalSeggAnimX, scalSeggAnimY
                , animatorEggTvFadeIn, scalSTvAnimX, scalSTvAnimY
                , animatorReceiveFadeIn, scalStReceiveAnimX, scalStReceiveAnimY);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        animatorSet.start();

    }

    /**
     * 缩放Y
     */
    private ObjectAnimator createScaleYAnimator(View target) {
        return ObjectAnimator.ofFloat(target, "scaleY", 0.0F, 1.0F);
    }

    /**
     * 缩放X
     */
    private ObjectAnimator createScaleXAnimator(View target) {
        return ObjectAnimator.ofFloat(target, "scaleX", 0.0F, 1.0F);
    }

    /**
     * 透明度
     */
    private ObjectAnimator createFadeInAnimator(View target) {
        // Alpha starts at 0.3, not 0. The start listener is what makes each reward view visible,
        // so they appear only when the reveal begins.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.3F, 1.0F);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
            }
        });
        return fadeInAnimator;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * 摇蛋动画效果
     */
    private void startEggShake() {
        // The pivot sits at the bottom center, so the egg rocks about its base. The rotation runs
        // 0, -15, 0, 15, 0 degrees over 500 ms at linear speed and repeats until
        // finishEggAnimation or dismiss.
        sdvEgg.setPivotX(sdvEgg.getWidth() * 0.5f);
        sdvEgg.setPivotY(sdvEgg.getHeight());
        eggShakeAnimator = ObjectAnimator.ofFloat(sdvEgg, "rotation", 0, -15, 0, 15, 0);
        eggShakeAnimator.setInterpolator(new LinearInterpolator());
        eggShakeAnimator.setDuration(500);
        eggShakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        eggShakeAnimator.start();
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    /**
     * 隐藏蛋动画
     */
    private void hideEggViews() {
        if (sdvEgg == null) {
            return;
        }
        // clearAnimation affects only a view animation, not the rotation ObjectAnimator. That
        // animator has already ended when this runs from finishEggAnimation.
        if (sdvEgg.getAnimation() != null) {
            sdvEgg.clearAnimation();
        }
        // The straw and the tips text are hidden together with the egg.
        sdvEgg.setVisibility(View.GONE);
        sdvStraw.setVisibility(View.GONE);
        tvEggTips.setVisibility(View.GONE);
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    private void loadRewardImage(String imgUrl) {
        // The view is given a fixed pixel size, and the same size is passed to ImageLoader so the
        // requested image matches the view.
        ViewGroup.LayoutParams layoutParams = sdvEggReward.getLayoutParams();
        layoutParams.width = rewardWidth;
        layoutParams.height = rewardHeight;
        sdvEggReward.setLayoutParams(layoutParams);
        ImageLoader.getInstance().setImage(sdvEggReward, imgUrl, rewardWidth, rewardHeight);
    }

    private void loadEggImage(String imgUrl) {
        // The straw is hidden whenever a configured egg image is loaded.
        sdvStraw.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = sdvEgg.getLayoutParams();
        layoutParams.width = eggWidth;
        layoutParams.height = eggHeight;
        sdvEgg.setLayoutParams(layoutParams);
        ImageLoader.getInstance().setImage(sdvEgg, imgUrl, eggWidth, eggHeight);
    }

    @Override
    public void showManager() {
        DialogHelper.show(this);
    }

    @Override
    public void show() {
        super.show();
        // An existing animator means the dialog was laid out and shown before, and dismiss then
        // cancelled the shake, so it is restarted. On a first show, the runnable posted in
        // bindViews starts it instead.
        if (sdvEgg != null && eggShakeAnimator != null) {
            startEggShake();
        }
        if (sdvEgg != null) {
            // The show event is reported 500 ms later, and only if the dialog is still showing.
            // Without an egg view it is reported at once.
            sdvEgg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        reportDialogShow();
                    }
                }
            }, 500);
        } else {
            reportDialogShow();
        }
    }

    private void reportReceiveClick(View view) {
        // Only TextView clicks are reported, because the button name is taken from the view's
        // text.
        if (view instanceof TextView) {
            ReportHelper.getInstance().report(ReportParams.create().setCurrentPage(SensorsDataAPI.sharedInstance().getLastScreenUrl()).setEventName(Tname.dialog_button_click).setDialogName("\u5f69\u86cb").setButtonName(((TextView) view).getText().toString())
                    .setContent(rewardText).build());
        }
    }


    private void reportDialogShow() {
        // The current page comes from SensorsDataAPI's last screen URL, and the dialog name is the
        // same fixed string used for receive clicks.
        ReportHelper.getInstance().report(ReportParams.create().setCurrentPage(SensorsDataAPI.sharedInstance().getLastScreenUrl()).setEventName(Tname.dialog_show).setDialogName("\u5f69\u86cb")
                .setContent(rewardText).build());
    }
}
