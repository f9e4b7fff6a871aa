/*
 * Connects ComicChaseActivity to the views of its layout. The constructor looks up each required
 * view by id and stores it in the matching activity field. It also attaches click listeners that
 * all forward to the activity's onViewClicked. Each clickable view is also kept in a field of this
 * binder, because unbind later needs it to remove the listener. The constructor must run once the
 * activity's views exist, since a missing id or wrong view type fails at once. unbind may be
 * called only once, and afterwards the activity's view fields are null.
 */
package com.welbeno.welsara.comicchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.icartoon.view.other.MNestedScrollView;
import com.welbeno.welsara.shop.view.NoTouchRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the bound activity until unbind; a null value here is the marker that the bindings were
 * already cleared.
 */
public class ComicChaseActivity_ViewBinding implements Unbinder {
    private ComicChaseActivity activity;
    /**
     * Clickable views kept only so unbind can detach their listeners; six of them, imageBackView
     * through llGetView, have no matching field on the activity and are reachable only through
     * this binder.
     */
    private View questionView;
    private View energyCoinUnlockReturnView;
    private View energyCoinDepotView;
    private View imageBackView;
    private View flRuleView;
    private View flDetailView;
    private View llEnergyCoinView;
    private View ivUnlockNowView;
    private View llGetView;

    /**
     * Binds against the window's decor view, so every id is searched in the whole activity window
     * and the content view must already be set when this is created.
     */
    @UiThread
    public ComicChaseActivity_ViewBinding(ComicChaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run one after another; a failure partway throws IllegalStateException and leaves the
     * activity fields assigned before it already set.
     */
    @UiThread
    public ComicChaseActivity_ViewBinding(ComicChaseActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text only names the field in that error message.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MNestedScrollView.class);
        target.mTopImage = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mTopImage'", SimpleDraweeView.class);
        target.marqueeRecyclerView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeRecyclerView'", NoTouchRecyclerView.class);
        target.mCoinReturnTodayAll = Utils.findRequiredViewAsType(source, R.id.tv_coin_return_today, "field 'mCoinReturnTodayAll'", TextView.class);
        // Views that are both a field and a click target are first found as a plain View and then
        // cast, so the same reference can be stored for unbind and given a listener.
        View view = Utils.findRequiredView(source, R.id.iv_question, "field 'mQuestionImg' and method 'onViewClicked'");
        target.mQuestionImg = Utils.castView(view, R.id.iv_question, "field 'mQuestionImg'", ImageView.class);
        this.questionView = view;
        // Each debouncing listener filters rapid repeat taps and then hands the clicked view to
        // onViewClicked, so one activity method receives the clicks of all nine clickable views
        // with the view as its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCoinReturnTodayMine = Utils.findRequiredViewAsType(source, R.id.tv_to_income_coin_today, "field 'mCoinReturnTodayMine'", TextView.class);
        target.iv_to_return_energy_coin = Utils.findRequiredViewAsType(source, R.id.iv_to_return_energy_coin, "field 'iv_to_return_energy_coin'", ImageView.class);
        target.mCoinHavePersonal = Utils.findRequiredViewAsType(source, R.id.tv_coin_have, "field 'mCoinHavePersonal'", TextView.class);
        target.mEnergyCoinUnlockReturnRootView = Utils.findRequiredViewAsType(source, R.id.cl_energy_coin_unlock_return, "field 'mEnergyCoinUnlockReturnRootView'", ConstraintLayout.class);
        target.mUnlockReturnTitle = Utils.findRequiredViewAsType(source, R.id.tv_unlock_return_title, "field 'mUnlockReturnTitle'", TextView.class);
        target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'bannerViewPager'", BannerViewPagerNew.class);
        target.mChapterUnlockPricePercentage = Utils.findRequiredViewAsType(source, R.id.tv_chapter_unlock_price_percentage, "field 'mChapterUnlockPricePercentage'", TextView.class);
        target.iv_chapter_unlock_price_percentage = Utils.findRequiredViewAsType(source, R.id.iv_chapter_unlock_price_percentage, "field 'iv_chapter_unlock_price_percentage'", ImageView.class);
        target.mReturnCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_return_coin_num, "field 'mReturnCoinNum'", TextView.class);
        target.iv_return_coin_arrow_up = Utils.findRequiredViewAsType(source, R.id.iv_return_coin_arrow_up, "field 'iv_return_coin_arrow_up'", ImageView.class);
        target.mJoinPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_join_people_num, "field 'mJoinPeopleNum'", TextView.class);
        target.iv_join_times_arrow_up = Utils.findRequiredViewAsType(source, R.id.iv_join_times_arrow_up, "field 'iv_join_times_arrow_up'", ImageView.class);
        target.mChapterUnlockAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_chapter_unlock_average_price, "field 'mChapterUnlockAveragePrice'", TextView.class);
        target.mChapterUnlockNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_chapter_unlock_now_price, "field 'mChapterUnlockNowPrice'", TextView.class);
        target.iv_chapter_unlock_now_price = Utils.findRequiredViewAsType(source, R.id.iv_chapter_unlock_now_price, "field 'iv_chapter_unlock_now_price'", ImageView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTips'", TextView.class);
        // RechargeEnergyCoinView is a type from this same package, which is why it needs no
        // import.
        target.mRechargeEnergyCoinView = Utils.findRequiredViewAsType(source, R.id.recharge_energy_coin_view, "field 'mRechargeEnergyCoinView'", RechargeEnergyCoinView.class);
        // The local variable view is reused for every click binding; its value is copied into a
        // dedicated binder field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.iv_energy_coin_unlock_return, "field 'mEnergyCoinUnlockReturn' and method 'onViewClicked'");
        target.mEnergyCoinUnlockReturn = Utils.castView(view, R.id.iv_energy_coin_unlock_return, "field 'mEnergyCoinUnlockReturn'", ImageView.class);
        this.energyCoinUnlockReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_energy_coin_depot, "field 'mEnergyCoinDepot' and method 'onViewClicked'");
        target.mEnergyCoinDepot = Utils.castView(view, R.id.iv_energy_coin_depot, "field 'mEnergyCoinDepot'", ImageView.class);
        this.energyCoinDepotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on the views get a listener but no activity field; the description string
        // names only the method, and the binder field is the single reference kept.
        view = Utils.findRequiredView(source, R.id.imageBack, "method 'onViewClicked'");
        this.imageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_rule, "method 'onViewClicked'");
        this.flRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_detail, "method 'onViewClicked'");
        this.flDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_energy_coin, "method 'onViewClicked'");
        this.llEnergyCoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_unlock_now, "method 'onViewClicked'");
        this.ivUnlockNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_get, "method 'onViewClicked'");
        this.llGetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Undoes everything the constructor set, so the activity no longer points at views of a
     * discarded layout and the views no longer hold listeners that point back at the activity.
     */
    @CallSuper
    @Override
    public void unbind() {
        // A second call finds the activity null and throws instead of silently doing nothing.
        ComicChaseActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the remaining work, so any later call to unbind hits the check above even
        // though the nulling below runs on the local copy.
        this.activity = null;

        // Nulls each of the twenty-four fields the constructor assigned on the activity; a field
        // added to the constructor needs a matching line here.
        activity.mScrollView = null;
        activity.mTopImage = null;
        activity.marqueeRecyclerView = null;
        activity.mCoinReturnTodayAll = null;
        activity.mQuestionImg = null;
        activity.mCoinReturnTodayMine = null;
        activity.iv_to_return_energy_coin = null;
        activity.mCoinHavePersonal = null;
        activity.mEnergyCoinUnlockReturnRootView = null;
        activity.mUnlockReturnTitle = null;
        activity.bannerViewPager = null;
        activity.mChapterUnlockPricePercentage = null;
        activity.iv_chapter_unlock_price_percentage = null;
        activity.mReturnCoinNum = null;
        activity.iv_return_coin_arrow_up = null;
        activity.mJoinPeopleNum = null;
        activity.iv_join_times_arrow_up = null;
        activity.mChapterUnlockAveragePrice = null;
        activity.mChapterUnlockNowPrice = null;
        activity.iv_chapter_unlock_now_price = null;
        activity.mTips = null;
        activity.mRechargeEnergyCoinView = null;
        activity.mEnergyCoinUnlockReturn = null;
        activity.mEnergyCoinDepot = null;

        // Each stored view loses its listener before the reference is dropped; after a complete
        // bind all nine fields are non-null, so these calls cannot throw.
        this.questionView.setOnClickListener(null);
        this.questionView = null;
        this.energyCoinUnlockReturnView.setOnClickListener(null);
        this.energyCoinUnlockReturnView = null;
        this.energyCoinDepotView.setOnClickListener(null);
        this.energyCoinDepotView = null;
        this.imageBackView.setOnClickListener(null);
        this.imageBackView = null;
        this.flRuleView.setOnClickListener(null);
        this.flRuleView = null;
        this.flDetailView.setOnClickListener(null);
        this.flDetailView = null;
        this.llEnergyCoinView.setOnClickListener(null);
        this.llEnergyCoinView = null;
        this.ivUnlockNowView.setOnClickListener(null);
        this.ivUnlockNowView = null;
        this.llGetView.setOnClickListener(null);
        this.llGetView = null;
    }
}
