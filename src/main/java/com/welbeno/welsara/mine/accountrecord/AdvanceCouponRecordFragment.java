/*
 * Shows the user's advance coupons as two tabs, available and used, with child fragments placed in
 * R.id.layoutContent, and handles the filter and bottom buttons. Each child fragment is created
 * lazily and given this fragment as its count view. The child then calls setAdvanceCouponNum and
 * onSelectComicAdvanceCoupon back to update the tab labels and the filter text. fetchData opens
 * the available tab first and shows the lucky value guide dialog only while the stored flag allows
 * it. The filter button's visibility depends on two things: which tab is current, and a Boolean
 * tag that setAdvanceCouponNum stores on the button.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.accountrecord.dialog.LuckyValueGuideDialog;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponRecordPresenter;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponActivity;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class AdvanceCouponRecordFragment extends BaseLazyLoadFragment implements
        AdvanceCouponRecordPresenter.AdvanceCouponBaseView {

    @BindView(R.id.tv_available)
    TextView tvAvailable;
    @BindView(R.id.tv_used)
    TextView tvUsed;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    private AdvanceCouponAvailableFragment availableFragment;
    private Fragment mCurrentFragment;
    private AdvanceCouponUsedFragment usedFragment;
    /**
     * Starts true to match the available tab that fetchData shows first. It guards the tab clicks
     * so tapping the current tab does nothing.
     */
    private boolean isAvailableFragmentShow = true;
    /**
     * Read from SetConfigBean in initView. It is cleared once the dialog has been shown.
     */
    private boolean isNeedShowLuckyGuide;

    public static AdvanceCouponRecordFragment getInstance() {
        return new AdvanceCouponRecordFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.fragment_advance_coupon_details);
        // Zero counts make both labels show 0 and store a false tag, so the filter stays hidden
        // until a child reports real numbers.
        setAdvanceCouponNum(0, 0, 0);
        isNeedShowLuckyGuide = SetConfigBean.isShowLuckValueGuideDialog();
    }

    /**
     * Created once and reused on every tab switch, so its list and state survive hide and show.
     * Registering this fragment lets the child report counts back.
     */
    private AdvanceCouponAvailableFragment getAvailableFragment() {
        if (availableFragment == null) {
            availableFragment = new AdvanceCouponAvailableFragment();
            availableFragment.setAdvanceCouponNumView(this);
        }
        return availableFragment;
    }

    private AdvanceCouponUsedFragment getUsedFragment() {
        if (usedFragment == null) {
            usedFragment = new AdvanceCouponUsedFragment();
            usedFragment.setAdvanceCouponNumView(this);
        }
        return usedFragment;
    }

    @Override
    public void onDestroy() {
        // Only the references are dropped here. The fragments stay with the child fragment
        // manager.
        availableFragment = null;
        usedFragment = null;
        super.onDestroy();
    }

    private void showFragment(Fragment targetFragment) {
        isAvailableFragmentShow = targetFragment instanceof AdvanceCouponAvailableFragment;
        // The instanceof check treats a missing or non-Boolean tag as no available coupons.
        boolean isAvailable = tvFilter.getTag() instanceof Boolean && (Boolean) tvFilter.getTag();
        tvFilter.setVisibility(isAvailableFragmentShow && isAvailable ? View.VISIBLE : View.GONE);
        tvAvailable.setBackgroundResource(isAvailableFragmentShow ? R.drawable.shape_corner_13_primary_color : R.drawable.shape_corner_13_eeeff1);
        tvAvailable.setTextColor(ContextCompat.getColor(getActivity(), isAvailableFragmentShow ? R.color.colorWhite : R.color.colorBlack3));

        tvUsed.setBackgroundResource(isAvailableFragmentShow ? R.drawable.shape_corner_13_eeeff1 : R.drawable.shape_corner_13_primary_color);
        tvUsed.setTextColor(ContextCompat.getColor(getActivity(), isAvailableFragmentShow ? R.color.colorBlack3 : R.color.colorWhite));

        // Hiding the old child instead of replacing it keeps its views and loaded data. isAdded
        // decides whether the target is shown again or added for the first time.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            fragmentTransaction.hide(mCurrentFragment);
        }
        mCurrentFragment = targetFragment;
        if (mCurrentFragment.isAdded()) {
            fragmentTransaction.show(mCurrentFragment);
        } else {
            fragmentTransaction.add(R.id.layoutContent, mCurrentFragment);
        }
        // The commit runs synchronously, so isAdded is already true on the next switch. Allowing
        // state loss keeps it from throwing after state was saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * 展示幸运说明弹框
     */
    private void showLuckyGuideDialog() {
        if (!isNeedShowLuckyGuide) {
            return;
        }
        // The flag is cleared in memory and in SetConfigBean before showing, so later fetchData
        // calls and later visits skip the dialog.
        isNeedShowLuckyGuide = false;
        SetConfigBean.setShowLuckValueGuideDialog(false);
        new LuckyValueGuideDialog().show(getChildFragmentManager(), "LuckyGuideDialog");
    }

    @Override
    public void fetchData() {
        showFragment(getAvailableFragment());
        showLuckyGuideDialog();
    }

    @OnClick({R.id.tv_available, R.id.tv_used, R.id.tv_filter,R.id.tv_bottom_right,R.id.tv_bottom})
    public void onViewClicked(View view) {
        // Disables the tapped view briefly so a quick double tap is not handled twice.
        ChannelUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.tv_available:
                if (isAvailableFragmentShow) {
                    return;
                }
                isAvailableFragmentShow = true;
                showFragment(getAvailableFragment());
                break;
            case R.id.tv_used:
                if (!isAvailableFragmentShow) {
                    return;
                }
                isAvailableFragmentShow = false;
                showFragment(getUsedFragment());
                break;
            case R.id.tv_filter:
                // Null when the available tab was never created, in which case there is nothing to
                // filter.
                if (availableFragment != null) {
                    availableFragment.onFilterAdvanceCoupon();
                }
                break;
            case R.id.tv_bottom_right: {
                // Reports the click with two fixed labels before anything else, so the report is
                // sent even when the list turns out empty.
                AdvanceCouponRecordPresenter.reportButtonClick("\u8f6c\u5316\u5e78\u8fd0\u503c", "\u8f6c\u5316\u5e78\u8fd0\u503c");
                if (availableFragment == null) {
                    return;
                }
                // The list is handed to the AdvanceCouponManager singleton, which
                // AdvanceCouponTransActivity reads on start. It is stored even when empty, and an
                // empty list only shows a toast. Passing false tells the activity to rely on this
                // stored list instead of loading from the network.
                List<AdvanceCouponRecordItemBean> advanceCouponBeanList = availableFragment.getAdvanceCouponBeanList();
                AdvanceCouponManager.getInstance().setRecordList(advanceCouponBeanList);
                if (CollectionUtils.isListEmpty(advanceCouponBeanList)) {
                    ToastHelper.getInstance().showToast(R.string.advance_coupon_empty);
                    return;
                }
                AdvanceCouponTransActivity.start(getActivity(), false);
                break;
            }
            case R.id.tv_bottom: {
                AdvanceCouponRecordPresenter.reportButtonClick("\u83b7\u53d6\u62a2\u5148\u5238", "\u62a2\u5148\u5238\u4e13\u533a");
                AdvanceCouponActivity.startActivity(getContext(), 0, 0);
                break;
            }
        }

    }

    @Override
    public void setAdvanceCouponNum(int totalCount, int availableNum, int usedNum) {
        // The tag lets showFragment recompute visibility on tab switches. For example,
        // availableNum 3 while the used tab is showing stores true but hides the button; switching
        // to available then shows it.
        tvFilter.setTag(availableNum > 0);
        tvFilter.setVisibility(isAvailableFragmentShow && availableNum > 0 ? View.VISIBLE : View.GONE);
        tvAvailable.setText(getString(R.string.advance_available_num, ChannelUtils.formatLargeLong(availableNum)));
        tvUsed.setText(getString(R.string.advance_used_num, ChannelUtils.formatLargeLong(usedNum)));
    }

    @Override
    public void onSelectComicAdvanceCoupon(String comicNum, int advanceCouponStar) {
        // A star of 0 shows the comic text alone. A comic text equal to the "all" string shows the
        // star text alone. Anything else joins the two, comic first.
        String advanceCouponStarStr = getString(R.string.advance_coupon_level_1, advanceCouponStar);
        if (advanceCouponStar == 0) {
            tvFilter.setText(comicNum);
        } else {
            if (TextUtils.equals(comicNum, getString(R.string.txt_all))) {
                tvFilter.setText(advanceCouponStarStr);
            } else {
                tvFilter.setText(String.format("%s%s", comicNum, advanceCouponStarStr));
            }
        }
    }
}
