/*
 * Shows a success toast for one recharge order on the current foreground activity. The body text,
 * icon and title depend on the order's product type; tapping the body opens the matching
 * account-record screen, and the close button dismisses the toast. UnfinishRechargeManager calls
 * showToast with the bean it removed from its in-memory list, which may be null.
 */
package com.welbeno.welsara.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.EnergyCoinRecordActivity;
import com.welbeno.welsara.icartoon.model.db.bean.UnfinishRechargeDbBean;
import com.welbeno.welsara.icartoon.view.toast.MsgToastFactory;
import com.welbeno.welsara.icartoon.view.toast.xntoast.ToastViewClickListener;
import com.welbeno.welsara.icartoon.view.toast.xntoast.XnToast;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.recharge.RechargeFedBackActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class RechargeOrderToast {

    /**
     * The type checks are independent ifs on recharge_product_type. Diamonds, vip and star_coin
     * each set text, icon and title, while any other type, energy_coin included, keeps the
     * layout's default content and icon and gets an empty item in the title.
     */
    public static View createToastView(UnfinishRechargeDbBean bean, Activity currentActivity) {
        View toastView = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_recharge_order_list, null);
        TextView tvTitle = (TextView) toastView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) toastView.findViewById(R.id.tv_content);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) toastView.findViewById(R.id.sdv_avatar);
        String orderIds = "";
        if ("diamonds".equals(bean.recharge_product_type)) {
            tvContent.setText("开通成功，宝石已发放至账号，点击查看明细");
            ImageLoader.getInstance().setResourceImage(sdvAvatar, R.mipmap.icon_toast_diamond);
            orderIds = bean.diamonds + "宝石";
        }
        if ("vip".equals(bean.recharge_product_type)) {
            tvContent.setText("开通成功，会员已发放至账号，点击查看明细");
            ImageLoader.getInstance().setResourceImage(sdvAvatar, R.mipmap.icon_toast_vip);
            // rechargeGoodsType 1 selects the first membership label; any other value selects the
            // second.
            String vipName = bean.rechargeGoodsType == 1 ? "黄金会员" : "白金会员";
            orderIds = bean.desc + vipName;

        }
        if ("star_coin".equals(bean.recharge_product_type)) {
            tvContent.setText("开通成功，星币已发放至账号，点击查看明细");
            // Star coins reuse the diamond icon and read their amount from the diamonds field.
            ImageLoader.getInstance().setResourceImage(sdvAvatar, R.mipmap.icon_toast_diamond);
            orderIds = bean.diamonds + "星币";
        }
        // The index argument of the shared item format is blank, since this toast shows a single
        // order.
        tvTitle.setText(currentActivity.getString(R.string.recharge_order_list_item, "", orderIds));
        return toastView;
    }

    /**
     * 未完成订单列表吐司显示
     */
    public static void showToast(UnfinishRechargeDbBean bean) {
        // Guards the null that removeOrder returns for an order id no longer in the list.
        if (bean == null) {
            return;
        }
        final Activity currentActivity = App.getInstance().getActivityCallbacks().getCurrentActivity();
        // No toast is shown while RechargeFedBackActivity is in front.
        if (currentActivity instanceof RechargeFedBackActivity) {
            return;
        }
        if (currentActivity != null) {
            View toastView = createToastView(bean, currentActivity);
            final XnToast xnToast = MsgToastFactory.createMsgToast(toastView, currentActivity);
            // Tapping the body only navigates and leaves the toast up until it is closed; a
            // product type outside the four handled here gives no action.
            xnToast.setOnViewClickListener(R.id.rl_msg_root, new ToastViewClickListener() {
                @Override
                public void onViewClick(XnToast toast, View clickView) {
                    if ("vip".equals(bean.recharge_product_type)) {
                        AccountRecordActivity.startActivity(currentActivity, "vip");
                    } else if ("diamonds".equals(bean.recharge_product_type)) {
                        AccountRecordActivity.startActivity(currentActivity, "gemstone");
                    } else if ("star_coin".equals(bean.recharge_product_type)) {
                        AccountRecordActivity.startActivity(currentActivity, "starCoin");
                    } else if ("energy_coin".equals(bean.recharge_product_type)) {
                        EnergyCoinRecordActivity.start(currentActivity);
                    }
                }
            });
            xnToast.setOnViewClickListener(R.id.iv_close, new ToastViewClickListener() {
                @Override
                public void onViewClick(XnToast toast, View clickView) {
                    xnToast.dismiss();
                }
            });
            xnToast.show();
        }
    }
}
