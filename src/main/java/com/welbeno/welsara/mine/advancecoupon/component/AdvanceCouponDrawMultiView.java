/*
 * Shows the result of a multi-coupon draw: a header, an optional bonus-star line, five comic card
 * slots, a combined description and a shop link. bindData stores the result, records whether any
 * coupon has a replacement comic, binds the cards while collecting one description per card, then
 * starts the animations. Cards flip in 150 ms apart, and each finished flip calls back here to
 * extend the description text. Timers later show the shop link and, when a replacement exists,
 * rebind the cards with the replacement comics. Clicks go to the listener set with
 * setDrawListener.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponDrawResult;
import com.welbeno.welsara.mine.advancecoupon.dialog.AdvanceCouponDrawListener;
import com.cytatro.utils.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽预购券，多抽时的View
 */
public class AdvanceCouponDrawMultiView extends FrameLayout implements AdvanceCouponDrawMultiCardView.CardAnimationListener {

    @BindView(R.id.imgHead)
    View imgHead;
    @BindView(R.id.tvDrawExtra)
    TextView tvDrawExtra;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvDescMark)
    TextView tvDescMark;
    @BindView(R.id.tvGoShop)
    TextView tvGoShop;
    @BindView(R.id.cardView1)
    AdvanceCouponDrawMultiCardView cardView1;
    @BindView(R.id.cardView2)
    AdvanceCouponDrawMultiCardView cardView2;
    @BindView(R.id.cardView3)
    AdvanceCouponDrawMultiCardView cardView3;
    @BindView(R.id.cardView4)
    AdvanceCouponDrawMultiCardView cardView4;
    @BindView(R.id.cardView5)
    AdvanceCouponDrawMultiCardView cardView5;
    private AdvanceCouponDrawListener actionListener;
    /**
     * Held so onDetachedFromWindow can stop both timers before they touch views.
     */
    private Disposable goShopDisposable, descDisposable;
    /**
     * Last result from bindData; while it is null, startAnimations animates all five cards.
     */
    private AdvanceCouponDrawResult drawResult;
    /**
     * True while a replacement comic is pending; bindData sets it and the first scheduleDescReveal
     * clears it, so the rebind is scheduled at most once per bindData.
     */
    private boolean hasRepeatComic = false;
    /**
     * One text per card from the first binding pass, in card order, so index i belongs to position
     * i + 1; the second pass empties it.
     */
    private List<String> descriptions = new ArrayList<>();

    public AdvanceCouponDrawMultiView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_advance_coupon_draw_multi_view, this, true);
        ButterKnife.bind(AdvanceCouponDrawMultiView.this, this);
        // Positions are one-based and match the card number; onCardAnimationEnd uses them as the
        // count of descriptions to show.
        cardView1.setPosition(1);
        cardView2.setPosition(2);
        cardView3.setPosition(3);
        cardView4.setPosition(4);
        cardView5.setPosition(5);
        cardView1.setCardAnimationListener(this);
        cardView2.setCardAnimationListener(this);
        cardView3.setCardAnimationListener(this);
        cardView4.setCardAnimationListener(this);
        cardView5.setCardAnimationListener(this);
    }

    private void bindCards(boolean isFirst) {
        // Both passes start from an empty list, but only the first pass refills it.
        descriptions.clear();
        // A single buffer is shared by all cards of this pass, so the helper sees what earlier
        // cards added.
        StringBuffer stringBuffer = new StringBuffer();
        // Card 1 is always bound, so the coupon list must be non-empty, because get(0) throws on
        // an empty list; cards past the list size keep their previous content.
        bindCard(cardView1, drawResult.advance_coupons.get(0), stringBuffer, isFirst);
        if (drawResult.advance_coupons.size() > 1)
            bindCard(cardView2, drawResult.advance_coupons.get(1), stringBuffer, isFirst);
        if (drawResult.advance_coupons.size() > 2)
            bindCard(cardView3, drawResult.advance_coupons.get(2), stringBuffer, isFirst);
        if (drawResult.advance_coupons.size() > 3)
            bindCard(cardView4, drawResult.advance_coupons.get(3), stringBuffer, isFirst);
        if (drawResult.advance_coupons.size() > 4)
            bindCard(cardView5, drawResult.advance_coupons.get(4), stringBuffer, isFirst);
    }

    private void animateDrawExtra() {
        // A hidden bonus line is left alone, so no fade runs when donate_star is 0.
        if (tvDrawExtra.getVisibility() != View.VISIBLE) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvDrawExtra, "alpha", 0f, 1f);
        animator.setDuration(480);
        animator.start();
    }

    private void animateImgHead() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgHead, "alpha", 0f, 1f);
        animator.setDuration(480);
        animator.start();
    }

    private void bindCard(AdvanceCouponDrawMultiCardView cardView, AdvanceCouponDrawResult.AdvanceCouponDraw advanceCouponDraw, StringBuffer stringBuffer, boolean isFirst) {
        // The first pass shows the drawn comic; the second shows only replacements and leaves
        // cards without repeat_comic as they were.
        if (isFirst) {
            cardView.bindComic(advanceCouponDraw.comic_id, advanceCouponDraw.comic_name, advanceCouponDraw.star);
        } else {
            AdvanceCouponDrawResult.RepeatComic repeatComic = advanceCouponDraw.repeat_comic;
            if (repeatComic != null) {
                cardView.bindComic(repeatComic.comic_id, repeatComic.comic_name, repeatComic.star);
            }
        }
        if (isFirst) {
            // The first pass writes through tvDescMark and keeps the returned text for the
            // progressive reveal; the second writes into tvDesc and discards the return value.
            String desc = AdvanceCouponViewHelper.setEffectText(tvDescMark, advanceCouponDraw, stringBuffer, true);
            descriptions.add(desc);
        } else {
            AdvanceCouponViewHelper.setEffectText(tvDesc, advanceCouponDraw, stringBuffer, false);
        }
    }

    private void scheduleDescReveal() {
        if (!hasRepeatComic) return;
        // Clearing the flag here means later emissions from the shop timer do not schedule the
        // rebind again.
        hasRepeatComic = false;
        // After 1000 ms, rebinds the cards with replacement comics; descriptions is empty from
        // then on, so any later card callbacks return early.
        descDisposable = RxUtils.intervalMillisOnMain(1000L).compose(RxUtils.ioToMain()).subscribe(new RxUtils.EmptyConsumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                super.accept(aLong);
                bindCards(false);
            }
        });
    }

    private void scheduleGoShopReveal() {
        // The rebind can only be scheduled from here, so it always waits until the shop link has
        // been revealed, 1480 ms after startAnimations.
        goShopDisposable = RxUtils.intervalMillisOnMain(1480L).compose(RxUtils.ioToMain()).subscribe(new RxUtils.EmptyConsumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                super.accept(aLong);
                tvGoShop.setVisibility(View.VISIBLE);
                scheduleDescReveal();
            }
        });
    }

    @Override
    public void onCardAnimationEnd(int position) {
        // Skips slots with no collected text. Only cards with a coupon are animated, so with three
        // coupons card 3 ends last, and descriptions 0 to 2 are shown.
        if (descriptions.size() < position) return;
        // Example: position 2 with three collected texts passes descriptions 0 and 1 through the
        // helper, and the result replaces whatever tvDesc showed.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < position; i++) {
            AdvanceCouponViewHelper.appendLine(stringBuffer, descriptions.get(i));
        }
        tvDesc.setText(stringBuffer.toString());
        tvDesc.setVisibility(View.VISIBLE);
    }

    public void bindData(AdvanceCouponDrawResult advanceCouponDrawResult) {
        drawResult = advanceCouponDrawResult;
        hasRepeatComic = false;
        // Stops at the first coupon with a replacement, since one is enough to schedule the later
        // rebind.
        for (AdvanceCouponDrawResult.AdvanceCouponDraw advanceCouponDraw : advanceCouponDrawResult.advance_coupons) {
            if (advanceCouponDraw.repeat_comic != null) {
                hasRepeatComic = true;
                break;
            }
        }
        tvDrawExtra.setVisibility(drawResult.donate_star > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden.
        tvDrawExtra.setText(App.getInstance().getString(R.string.advance_coupon_star_coin_count_award2, drawResult.donate_star));
        bindCards(true);
        startAnimations();
    }

    public void startAnimations() {
        animateImgHead();
        animateDrawExtra();
        scheduleGoShopReveal();
        // With no result, all five cards animate; otherwise only as many as there are coupons, so
        // the extra cards never call back.
        int count = drawResult != null ? drawResult.advance_coupons.size() : 5;
        // Delays step by 150 ms: 0, 150, 300, 450 and 600 for cards one to five.
        cardView1.startEnterAnimation(0);
        if (count > 1) cardView2.startEnterAnimation(150);
        if (count > 2) cardView3.startEnterAnimation(300);
        if (count > 3) cardView4.startEnterAnimation(450);
        if (count > 4) cardView5.startEnterAnimation(600);
    }

    @OnClick({R.id.tvGoShop, R.id.cardView1, R.id.cardView2, R.id.cardView3, R.id.cardView4, R.id.cardView5})
    public void onClick(View v) {
        // Each card reports the comic it last bound; a card never bound gives id 0 and a null
        // name.
        switch (v.getId()) {
            case R.id.tvGoShop:
                if (actionListener != null) actionListener.goShop();
                break;
            case R.id.cardView1:
                if (actionListener != null) actionListener.goComicDetails(cardView1.getComicId(), cardView1.getComicName());
                break;
            case R.id.cardView2:
                if (actionListener != null) actionListener.goComicDetails(cardView2.getComicId(), cardView2.getComicName());
                break;
            case R.id.cardView3:
                if (actionListener != null) actionListener.goComicDetails(cardView3.getComicId(), cardView3.getComicName());
                break;
            case R.id.cardView4:
                if (actionListener != null) actionListener.goComicDetails(cardView4.getComicId(), cardView4.getComicName());
                break;
            case R.id.cardView5:
                if (actionListener != null) actionListener.goComicDetails(cardView5.getComicId(), cardView5.getComicName());
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both timers so their callbacks do not change views or rebind cards after detach.
        if (goShopDisposable != null) goShopDisposable.dispose();
        if (descDisposable != null) descDisposable.dispose();
        if (imgHead != null) imgHead.clearAnimation();
        if (tvDrawExtra != null) tvDrawExtra.clearAnimation();
    }

    public AdvanceCouponDrawMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflating, binding and wiring the cards happen once per
     * instance.
     */
    public AdvanceCouponDrawMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * May stay null; onClick checks it before each call.
     */
    public void setDrawListener(AdvanceCouponDrawListener listener) {
        this.actionListener = listener;
    }
}
