/*
 * Lets the user pick a comic and a star coupon level from two linked wheels in a bottom-anchored
 * dialog, then reports the pick to a callback. setData turns the record list into a comic-name
 * list and a name-to-labels map through initData, then initView fills the wheels. initView does
 * nothing until the left wheel is bound, and onViewCreated calls it again. Turning the left wheel
 * swaps the right wheel's entries for the chosen comic's labels, sorted by star number. The right
 * button passes the chosen name and parsed star to the callback, then closes the dialog.
 */
package com.welbeno.welsara.mine.accountrecord.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponRecordPresenter;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.cytatro.dialog.BaseDialogFragment;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.Utils;
import com.cytatro.widget.wheelview.OnWheelChangedListener;
import com.cytatro.widget.wheelview.Wheel3DView;
import com.cytatro.widget.wheelview.WheelView;

import text.ChineseNumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdvancePickSheet extends BaseDialogFragment {

    @BindView(R.id.source_left)
    Wheel3DView sourceLeft;
    @BindView(R.id.source_right)
    Wheel3DView sourceRight;

    /**
     * Receives the selection from the right button; if it is never set, the button only dismisses.
     */
    private AdvanceCouponRecordPresenter.AdvanceCouponBaseView mAdvanceCouponNumView;
    /**
     * Maps each comic name to its right-wheel labels; every list starts with the "all" label, and
     * the "all" key holds that label plus the star 1 to 3 labels.
     */
    private ArrayMap<String, List<String>> mAdvanceStarMap;
    /**
     * Left-wheel entries: the "all" label first, then each distinct non-empty comic name in the
     * order it first appears in the data.
     */
    private List<String> mComicNameList;
    /**
     * Last list handed to setData, used only for a reference comparison.
     */
    private List<AdvanceCouponRecordItemBean> mSourceData;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_picker;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    public void setAdvanceCouponNumView(AdvanceCouponRecordPresenter.AdvanceCouponBaseView advanceCouponNumView) {
        mAdvanceCouponNumView = advanceCouponNumView;
    }

    /**
     * Sorts the given list in place by the number ChineseNumberUtil reads from each label, and
     * returns the same list; null or empty input comes back untouched. The map's own lists are
     * passed in, so their stored order changes too.
     */
    private List<String> getStarList(List<String> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return list;
        }
        // Sort the star coupon labels by the star number they contain
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int a= ChineseNumberUtil.parseChineseNumber(o1);
                int b=ChineseNumberUtil.parseChineseNumber(o2);
                if(a>b){
                    return 1;
                }else if(a<b){
                    return -1;
                }
                return 0;
            }
        });
        return list;
    }

    private void initData(List<AdvanceCouponRecordItemBean> data) {
        if (CollectionUtils.isListEmpty(data)) {
            return;
        }
        if (mComicNameList == null) {
            mComicNameList = new ArrayList<>();
        } else {
            mComicNameList.clear();
        }
        String tipTxtAll = Utils.getContext().getString(R.string.txt_all);
        String tipStarCoupon = Utils.getContext().getString(R.string.txt_star_coupon);
        if (mAdvanceStarMap == null) {
            mAdvanceStarMap = new ArrayMap<>();
        } else {
            mAdvanceStarMap.clear();
        }
        mComicNameList.add(tipTxtAll);
        mAdvanceStarMap.put(tipTxtAll, Arrays.asList(tipTxtAll, String.format(tipStarCoupon, 1), String.format(tipStarCoupon, 2), String.format(tipStarCoupon, 3)));
        // Example: records (A, star 2), (A, star 1), (A, star 2), (B, star 3) give the names [all,
        // A, B] and map A to [all, 2-star label, 1-star label], with the repeat skipped; ordering
        // is left to getStarList.
        for (AdvanceCouponRecordItemBean entry : data) {
            // Null records and records with no comic name add neither a name nor a label.
            if (entry == null || TextUtils.isEmpty(entry.getComicName())) {
                continue;
            }
            String starCouponDesc = String.format(tipStarCoupon, entry.getStar());
            if (mAdvanceStarMap.containsKey(entry.getComicName())) {
                List<String> ude = mAdvanceStarMap.get(entry.getComicName());
                if (!ude.contains(starCouponDesc)) {
                    ude.add(starCouponDesc);
                }
            } else {
                List<String> ude = new ArrayList<>();
                ude.add(tipTxtAll);
                ude.add(starCouponDesc);
                mAdvanceStarMap.put(entry.getComicName(), ude);
            }
            if (!mComicNameList.contains(entry.getComicName())) {
                mComicNameList.add(entry.getComicName());
            }
        }

    }

    private void initView() {
        if (sourceLeft == null || CollectionUtils.isListEmpty(mComicNameList)) {
            return;
        }
        // The tag holds the list instance the wheel was last filled from; entries, index and
        // listener are set only when it differs.
        if ( sourceLeft.getTag() != mComicNameList) {
            sourceLeft.setEntries(mComicNameList);
            sourceLeft.setTag(mComicNameList);
            sourceLeft.setCurrentIndex(0);
            // Index 0 is the "all" entry, so the right wheel first shows the all-comics labels.
            sourceRight.setEntries(getStarList(mAdvanceStarMap.get(mComicNameList.get(0))));
            sourceLeft.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onWheelChanged(WheelView wheelView, int oldPosition, int newPosition) {
                    sourceRight.setEntries(getStarList(mAdvanceStarMap.get(mComicNameList.get(newPosition))));
                }
            });

        }
    }

    @OnClick({R.id.left, R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right:
                if (mAdvanceCouponNumView != null) {
                    // The star is recovered by parsing the right wheel's current label, so it
                    // relies on ChineseNumberUtil reading the txt_star_coupon format.
                    mAdvanceCouponNumView.onSelectComicAdvanceCoupon(sourceLeft.getCurrentItem().toString(), ChineseNumberUtil.parseChineseNumber(sourceRight.getCurrentItem().toString()));
                }
            // There is no break after the right case, so a confirmed pick falls through to dismiss
            // as well.
            case R.id.left:
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void setData(List<AdvanceCouponRecordItemBean> data) {
        // Skips all work when the names are already built and the very same list instance is
        // passed again.
        if (CollectionUtils.isListNotEmpty(mComicNameList) && data == mSourceData) {
            return;
        }
        mSourceData = data;
        initData(data);
        initView();
    }
}
