/*
 * Describes, for star levels 1 to 3, the lucky values and prices of gold and star-coupon
 * conversions, taken from the coupon info held by AdvanceCouponManager. bindViews reads that info
 * once and fills one text per star through buildDescText. If the info or its gold price list is
 * missing, bindViews closes the dialog at once. Showing the dialog reports a page view, and
 * tapping the confirm button reports a click. Both reports are tagged with the last screen URL
 * from the Sensors Data SDK.
 */
package com.welbeno.welsara.mine.accountrecord.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.bean.DataAdvanceCouponInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class LuckyValueDescDialog extends BaseGeneralDialog {

    public LuckyValueDescDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_lucky_desc;
    }

    @Override
    protected void bindViews(View view) {
        TextView tvLuckyStar1 = view.findViewById(R.id.tv_lucky_star_1);
        TextView tvLuckyStar2 = view.findViewById(R.id.tv_lucky_star_2);
        TextView tvLuckyStar3 = view.findViewById(R.id.tv_lucky_star_3);
        DataAdvanceCouponInfo mAdvanceCouponInfo = AdvanceCouponManager.getInstance().getCouponInfo();
        // Only the gold price list is checked here; gaps in the other three lists are left to
        // safeGet and toIntOrZero.
        if ((mAdvanceCouponInfo == null) || CollectionUtils.isListEmpty(mAdvanceCouponInfo.goldConvertPrice)) {
            dismiss();
            return;
        }
        List<Integer> goldPrices = mAdvanceCouponInfo.goldConvertPrice;
        List<List<Integer>> goldLuckGiveNum = mAdvanceCouponInfo.goldConvertLuckyCount;
        List<Integer> starPrices = mAdvanceCouponInfo.starConvertPrice;
        List<List<Integer>> starGiveNum = mAdvanceCouponInfo.starConvertLuckyCount;
        // The star number is used as the outer index, so the lucky-count lists are read at
        // positions 1 to 3 and entry 0 feeds no line.
        tvLuckyStar1.setText(buildDescText(R.string.txt_lucky_desc_tip, 1, CollectionUtils.safeGet(goldLuckGiveNum, 1), goldPrices, CollectionUtils.safeGet(starGiveNum, 1), starPrices));
        tvLuckyStar2.setText(buildDescText(R.string.txt_lucky_desc_tip, 2, CollectionUtils.safeGet(goldLuckGiveNum, 2), goldPrices, CollectionUtils.safeGet(starGiveNum, 2), starPrices));
        tvLuckyStar3.setText(buildDescText(R.string.txt_lucky_desc_tip, 3, CollectionUtils.safeGet(goldLuckGiveNum, 3), goldPrices, CollectionUtils.safeGet(starGiveNum, 3), starPrices));
        view.findViewById(R.id.tvGotIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setEvent(Tname.pop_view_click)
                        .setPopViewName("幸运值说明")
                        .setButtonName("确定")
                        .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                        .build());
                dismiss();
            }
        });
    }

    /**
     * Fills the template with the star twice, then two gold lucky counts, the gold price for that
     * star, two star-coupon lucky counts and the star-coupon price for that star. Example: for
     * star 2 the gold values are goldConvertLuckyCount[2][0], goldConvertLuckyCount[2][1] and
     * goldConvertPrice[2].
     */
    private String buildDescText(int stringResId, int star, List<Integer> goldExtraNums, List<Integer> goldPrices, List<Integer> starExtraNums, List<Integer> starPrices) {
        return getContext().getString(
                stringResId,
                star,
                star,
                toIntOrZero(CollectionUtils.safeGet(goldExtraNums, 0)),
                toIntOrZero(CollectionUtils.safeGet(goldExtraNums, 1)),
                toIntOrZero(CollectionUtils.safeGet(goldPrices, star)),
                toIntOrZero(CollectionUtils.safeGet(starExtraNums, 0)),
                toIntOrZero(CollectionUtils.safeGet(starExtraNums, 1)),
                toIntOrZero(CollectionUtils.safeGet(starPrices, star)));
    }

    /**
     * Maps null to 0, so every format argument is an int.
     */
    private int toIntOrZero(Integer value) {
        return value == null ? 0 : value;
    }


    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }


    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void show() {
        super.show();
        // The page view uses the last tracked screen URL as its screen name, the same value the
        // confirm click reports.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setEvent(Tname.pop_view_pv)
                .setPopViewName("幸运值说明")
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .build());
    }
}
