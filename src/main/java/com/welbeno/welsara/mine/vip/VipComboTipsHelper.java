/*
 * Adds a banner pinned to the bottom of a given frame that shows the user's VIP combo tips, read
 * from the shared StateEventModel. pageId and moduleId become the banner's report info and
 * promotionPosition is passed through.
 */
package com.welbeno.welsara.mine.vip;

import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.ViewModelManager;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.mine.vip.component.MyVipOperateView;

import com.cytatro.utils.DensityUtils;

public class VipComboTipsHelper {

    /**
     * A null layout, missing cached user info or absent combo tips add nothing.
     */
    public static void addVipComboTips(String pageId, String promotionPosition, String moduleId, FrameLayout layout) {
        if (layout == null) {
            return;
        }
        StateEventModel stateEventModel = ViewModelManager.getInstance().getViewModel(StateEventModel.class);
        VipUserInfo userInfo = stateEventModel.getVipUserInfo().getValue();
        if (userInfo == null || userInfo.getUserVipComboTips() == null) {
            return;
        }
        MyVipOperateView myVipOperateView = new MyVipOperateView(layout.getContext());
        myVipOperateView.setReportInfo(pageId, moduleId);
        myVipOperateView.setPromotionPosition(promotionPosition);
        // Gradient from transparent to white at angle 270, with 25 dp of bottom padding.
        myVipOperateView.setBackgroundGradient(ContextCompat.getColor(layout.getContext(), R.color.transparent),
                ContextCompat.getColor(layout.getContext(), R.color.colorWhite), 270);
        myVipOperateView.setPadding(0, 0, 0, DensityUtils.dp2px(25.0F));
        myVipOperateView.setVipComboTips(userInfo.getUserVipComboTips());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and content height, pinned to
        // the bottom. Each call adds a new view, so two calls stack two banners.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,-2);
        params.gravity = Gravity.BOTTOM;
        layout.addView(myVipOperateView, params);
    }
}
