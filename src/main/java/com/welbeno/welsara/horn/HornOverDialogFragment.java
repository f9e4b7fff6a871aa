/*
 * Full-width dialog fragment offering ways to get a horn prop: a free web page, buying for 10
 * gems, or reviving an expired horn for 5 gems. start adds one instance under a fixed tag, or
 * shows the one already present. The item id comes through fragment arguments and the presenter
 * through a setter. Button clicks and the fragment's appearance are reported through that
 * presenter, and purchases go through it only when the user's diamond count covers the price,
 * otherwise the recharge screen opens.
 */
package com.welbeno.welsara.horn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.cytatro.dialog.BaseDialogFragment;
import com.cytatro.utils.ActivityUtils;

import config.UrlConstants;

public class HornOverDialogFragment extends BaseDialogFragment {
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.ivRevive)
    ImageView ivRevive;
    private HornPresenter mHornPresenter;
    private long mItemId;
    /**
     * Fragment-manager tag that start uses to find an instance that is already added.
     */
    private static final String tag = "HornOverDialogFragment";

    public static void start(Context context, long itemId, HornPresenter hornPresenter) {
        Activity activity = ActivityUtils.getActivity(context);
        // A context that does not resolve to a FragmentActivity shows nothing.
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment instanceof HornOverDialogFragment) {
                // An existing instance is only shown again. Its item id and presenter are not
                // replaced by the new arguments.
                manager.beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                HornOverDialogFragment dialogFragment = new HornOverDialogFragment();
                // The presenter is kept only in this field and not in the arguments, so an
                // instance recreated by the system has none, and every use checks for null.
                dialogFragment.setHornPresenter(hornPresenter);
                Bundle bundle = new Bundle();
                bundle.putLong("intent_id", itemId);
                dialogFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // saved its state, at the cost of losing it if state is restored.
                manager.beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so mItemId stays 0 without
            // arguments.
            mItemId = bundle.getLong("intent_id");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_horn_over;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Touches outside close this dialog, unlike the horn message dialog.
        return true;
    }

    @OnClick({R.id.cancel, R.id.ivFree, R.id.ivBuy, R.id.ivRevive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivFree:
                // The label passed to reportClick is sent as the recorded text. Cancel closes
                // without recording anything.
                reportClick("钓鱼免费获取");
                WebActivity.startActivity(view.getContext(), view, UrlConstants.FREE_HORN_URL);
                dismiss();
                break;
            case R.id.ivBuy:
                reportClick("10宝石购买");
                buyHornProp();
                break;
            case R.id.ivRevive:
                reportClick("5宝石复活过期小喇叭");
                reviveHornProp();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    private void buyHornProp() {
        // The check uses the locally known diamond count. Example: with 7 diamonds, buying at 10
        // opens recharge and leaves this dialog open, while reviving at 5 goes to the presenter
        // and dismisses.
        if (UserManager.getInstance().getDiamonds() >= 10) {
            if (mHornPresenter != null) {
                mHornPresenter.buyHornProp();
            }
            dismiss();
        } else {
            RechargeActivity.startActivity(getActivity());
        }
    }

    private void reviveHornProp() {
        if (UserManager.getInstance().getDiamonds() >= 5) {
            if (mHornPresenter != null) {
                // Revive uses the item id from the arguments, which is 0 when none were given.
                mHornPresenter.reviveHornProp(mItemId);
            }
            dismiss();
        } else {
            RechargeActivity.startActivity(getActivity());
        }
    }

    private void reportClick(String peg) {
        if (mHornPresenter != null) {
            // Each button click is sent through reportPopClosed with the button's label.
            mHornPresenter.reportPopClosed(peg);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mHornPresenter != null) {
            // Records that the dialog was shown, once its view exists and only when a presenter
            // was set.
            mHornPresenter.reportPopView();
        }
    }

    public void setHornPresenter(HornPresenter hornPresenter) {
        mHornPresenter = hornPresenter;
    }
}
