/*
 * Shows one toast listing the unfinished recharge orders of a single type held by
 * UnfinishRechargeManager, with one line per valid order and a type-specific icon. Showing it also
 * advances the manager's queue by one order through processNext.
 */
package com.welbeno.welsara.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.UnfinishRechargeDbBean;
import com.welbeno.welsara.icartoon.view.toast.MsgToastFactory;
import com.welbeno.welsara.icartoon.view.toast.xntoast.ToastViewClickListener;
import com.welbeno.welsara.icartoon.view.toast.xntoast.XnToast;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

/**
 * 未完成订单列表吐司
 */
public class RechargeOrderListToast {


    /**
     * Joins one formatted line per valid bean with newlines. The index argument is the running
     * count of valid beans, and it is blank when the list has a single entry. For example, three
     * valid vip beans give lines numbered 0, 1 and 2. Because size also counts invalid beans, two
     * beans with one invalid still show index 0.
     */
    private static View createListToastView(List<UnfinishRechargeDbBean> beans, String rechargeType, Activity currentActivity) {
        View toastView = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_recharge_order_list, null);
        TextView tvTitle = (TextView) toastView.findViewById(R.id.tv_title);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) toastView.findViewById(R.id.sdv_avatar);
        int size = beans.size();
        String orderIds = "";
        int count = 0;
        for (int i = 0; i < size; i++) {
            UnfinishRechargeDbBean bean = beans.get(i);
            if (bean.isItemUnvalid()) {
                continue;
            }
            String itemText;
            if ("diamonds".equals(rechargeType)) {
                itemText = bean.diamonds + "宝石";
            } else if ("vip".equals(rechargeType)) {
                // rechargeGoodsType 1 picks one membership label; any other value picks the
                // second.
                String vipName = bean.rechargeGoodsType == 1 ? "黄金会员" : "白金会员";
                itemText = bean.desc + vipName;
            } else {
                // Types other than diamonds and vip get empty item text and keep the layout's
                // default icon.
                itemText = "";
            }
            if (count > 0) {
                orderIds += "\n";
            }
            orderIds += currentActivity.getString(R.string.recharge_order_list_item, size > 1 ? String.valueOf(count) : "", itemText);
            count++;
        }
        tvTitle.setText(orderIds);
        if ("diamonds".equals(rechargeType)) {
            ImageLoader.getInstance().setResourceImage(sdvAvatar, R.mipmap.icon_toast_diamond);
        }
        if ("vip".equals(rechargeType)) {
            ImageLoader.getInstance().setResourceImage(sdvAvatar, R.mipmap.icon_toast_vip);
        }
        return toastView;
    }

    /**
     * 显示未完成订单列表，同类型订单合并
     */
    private static void showListToast(String type, final Activity activity) {
        // A destroyed activity cannot host the toast, so nothing is shown and the queue is not
        // advanced.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        List<UnfinishRechargeDbBean> beans = UnfinishRechargeManager.getInstance().getUnfinishedByType(type);
        // getUnfinishedByType returns null rather than an empty list when nothing matches.
        if (CollectionUtils.isListNotEmpty(beans)) {
            View toastView = createListToastView(beans, type, activity);
            final XnToast toast = MsgToastFactory.createMsgToast(toastView, activity);
            toast.setOnViewClickListener(R.id.rl_close, new ToastViewClickListener() {
                @Override
                public void onViewClick(XnToast xnToast, View clickView) {
                    toast.dismiss();
                }
            });
            toast.show();
            // Removes the head of the manager's whole unfinished list, whatever its type, and
            // starts its status check.
            UnfinishRechargeManager.getInstance().processNext();
        }
    }

    /**
     * 显示未完成宝石订单列表订单吐司
     */
    public static void showDiamondToast(Activity activity) {
        showListToast("diamonds", activity);
    }

    /**
     * 显示未完成会员订单列表订单吐司
     */
    public static void showVipToast(Activity activity) {
        showListToast("vip", activity);
    }
}
