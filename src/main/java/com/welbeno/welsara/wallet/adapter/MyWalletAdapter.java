/*
 * Binds a list of wallet cards, one per MyWalletDetails, where each item's type string picks the
 * card's title, background, count and unit text, button label and description section. A set of
 * selected type strings decides whether a card's description section stays visible. Tapping a card
 * toggles its type in that set and rebinds every row; tapping the whole-card area is ignored for
 * the cash coupon type. After each toggle, SelectionListener is told whether every listed type is
 * now selected. Clicks on the description tip, the button and the enter area are passed to
 * ActionListener with the item's type.
 */
package com.welbeno.welsara.wallet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.StatusBarListener;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.wallet.model.MyWalletDetails;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ServiceLocator;

import utils.DateUtils2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyWalletAdapter extends CommonAdapter<MyWalletDetails> {

    /**
     * Types whose description sections are shown. It is keyed by type rather than by position, so
     * items sharing a type expand and collapse together.
     */
    private Set<String> selectedTypes = new HashSet<>();
    private String vipType = "vip";
    private String cashCouponType = "cashCoupon";
    private SelectionListener selectionListener;
    private ActionListener actionListener;

    /**
     * Unlike the context-only constructor, this one adds nothing to selectedTypes, so every card
     * starts with its description hidden.
     */
    public MyWalletAdapter(Context context, List<MyWalletDetails> list) {
        super(context, list);
    }

    /**
     * Starts with the vip and cash coupon cards expanded.
     */
    public MyWalletAdapter(Context context) {
        super(context);
        selectedTypes.add(vipType);
        selectedTypes.add(cashCouponType);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_my_wallet;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Skipped for an empty list, where isAllSelected would report true with nothing shown.
     */
    private void notifySelectionChanged() {
        if (selectionListener != null && !getItems().isEmpty()) {
            boolean isAllSelected = isAllSelected();
            selectionListener.onAllSelectedChanged(isAllSelected);
        }
    }

    /**
     * Checks each item's type against the set. An empty list yields true.
     */
    private boolean isAllSelected() {
        for (MyWalletDetails item : getItems()) {
            if (!selectedTypes.contains(item.getType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the VIP expiry message for the later of the user's two VIP expiry times. It compares
     * that time with System.currentTimeMillis, so both are treated as milliseconds. A future
     * expiry 15 or more days away shows a date. A day count of 0 shows hours. Any other day count
     * shows days. A time equal to now takes the expired branch.
     */
    private void bindVipExpire(TextView tvUnit) {
        UserBean userBean = UserManager.getInstance().getUser();
        long nowTime = System.currentTimeMillis();
        long time = Math.max(userBean.diamondViptime, userBean.goldVipTime);
        int days = (int) DateUtils2.daysBetween(time, nowTime);

        long hours = DateUtils2.hoursBetween(time, nowTime);
        String text;
        if (time > nowTime) {
            if (days >= 15) {
                text = getFormattedString(R.string.date_to_expire, DateUtils2.formatDate(time, "yyyy/MM/dd"));
            } else if (days == 0) {
                text = getFormattedString(R.string.expired_today, String.valueOf(hours));
            } else {
                text = getFormattedString(R.string.days_to_expire_time_str, days);
            }
        } else {
            // Whole days since expiry by integer division, for example 50 hours gives 2 days.
            long expiredDays = hours / 24;
            // Within 90 days of expiry the text counts the elapsed time: under 24 hours as hours,
            // otherwise as days. Past 90 days it switches to a purchase prompt.
            if (expiredDays <= 90) {
                if (hours < 24) {
                    text = getFormattedString(R.string.expired_str, String.valueOf(hours));
                } else {
                    text = getFormattedString(R.string.expired_date_str, String.valueOf(expiredDays));
                }
            } else {
                text = getString(R.string.purchase_vip_get_privilege);
            }

        }
        tvUnit.setText(text);
    }

    @Override
    public void onBindItem(ViewHolder holder, final MyWalletDetails details, int position) {
        TextView vipTitle = (TextView) holder.findView(R.id.tvTitle);
        TextView countView = (TextView) holder.findView(R.id.tvCount);
        TextView unitView = (TextView) holder.findView(R.id.tvUnit);

        // Toggles this card's expanded state. The full notifyDataSetChanged rebinds every row so
        // the final visibility check at the end of this method uses the new set. The selection
        // listener is told afterwards.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 如果是现金劵 返回
                        if (TextUtils.equals(cashCouponType, details.getType())) {
                            return;
                        }
                        if (selectedTypes.contains(details.getType())) {
                            selectedTypes.remove(details.getType());
                        } else {
                            selectedTypes.add(details.getType());
                        }
                        notifyDataSetChanged();
                        notifySelectionChanged();
                    }
                });

        holder.findView(R.id.llEnter)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (actionListener != null) {
                                    // Reads the count at click time from the same details object
                                    // that setCountByType changes, so the reported count is the
                                    // current one.
                                    actionListener.onEnterClicked(details.getType(), details.getCount());
                                }
                            }
                        });

        View flContent = holder.findView(R.id.flContent);
        TextView tvDescTip = (TextView) holder.findView(R.id.tvDescTip);
        Button button = (Button) holder.findView(R.id.bt);
        View llVipDesc = holder.findView(R.id.llVipDesc);
        View llDiamondsDesc = holder.findView(R.id.llDiamondsDesc);
        TextView tvDiamondsDesc1 = (TextView) holder.findView(R.id.tvDiamondsDesc1);
        TextView tvDiamondsDesc2 = (TextView) holder.findView(R.id.tvDiamondsDesc2);
        View llGoldDesc = holder.findView(R.id.llGoldDesc);
        TextView tvDesc = (TextView) holder.findView(R.id.tvDesc);

        // Hides every optional section before the switch shows the ones this type uses, so a
        // reused row does not keep sections from a type it showed before.
        llVipDesc.setVisibility(View.GONE);
        llDiamondsDesc.setVisibility(View.GONE);
        llGoldDesc.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);

        // Cases match the raw type strings. The "vip" and "cashCoupon" labels equal the values in
        // vipType and cashCouponType. A type with no case only gets its sections hidden.
        switch (details.getType()) {
            case "vip":
                vipTitle.setText(R.string.wallet_vip_title);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_vip);
                // The VIP card has no number. Its unit view carries the expiry message from
                // bindVipExpire.
                countView.setText("");
                bindVipExpire(unitView);
                tvDescTip.setText(R.string.wallet_vip_desc_tip);
                // The button label depends on whether the user is currently a VIP. That label is
                // what onButtonClicked receives.
                if (UserManager.getInstance().isUserVip()) {
                    button.setText(R.string.wallet_vip_bt2);
                } else {
                    button.setText(R.string.wallet_vip_bt1);
                }
                button.setVisibility(View.VISIBLE);
                llVipDesc.setVisibility(View.VISIBLE);
                break;
            case "gemstone":
                vipTitle.setText(R.string.wallet_diamonds_title);
                countView.setText("" + details.getCount());
                unitView.setText(R.string.wallet_diamonds_title);

                tvDiamondsDesc1.setText(R.string.wallet_diamonds_desc1);
                tvDiamondsDesc2.setText(R.string.wallet_diamonds_desc2);
                tvDiamondsDesc1.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_diamonds_desc1, 0, 0);
                tvDiamondsDesc2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_diamonds_desc2, 0, 0);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_diamonds);

                tvDescTip.setText(R.string.wallet_diamonds_desc_tip);
                button.setText(R.string.wallet_diamonds_bt);
                button.setVisibility(View.VISIBLE);
                llDiamondsDesc.setVisibility(View.VISIBLE);
                break;
            case "starCoin":
                vipTitle.setText(R.string.wallet_star_coin_title);
                // A zero or negative balance drops the number and shows a recharge prompt in the
                // unit view.
                if (details.getCount() > 0) {
                    countView.setText("" + details.getCount());
                    unitView.setText(R.string.wallet_star_coin_title);
                } else {
                    countView.setText("");
                    unitView.setText(R.string.wallet_recharge_star_coin);
                }

                // Star coins reuse the diamonds description views and the diamonds button label,
                // with their own texts and icons.
                tvDiamondsDesc1.setText(R.string.wallet_star_coin_desc1);
                tvDiamondsDesc2.setText(R.string.wallet_star_coin_desc2);
                tvDiamondsDesc1.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_star_coin_des1, 0, 0);
                tvDiamondsDesc2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_star_coin_des2, 0, 0);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_star_coin);

                tvDescTip.setText(R.string.wallet_star_coin_desc_tip);
                button.setText(R.string.wallet_diamonds_bt);
                button.setVisibility(View.VISIBLE);
                llDiamondsDesc.setVisibility(View.VISIBLE);
                break;
            case "goldCoin":
                vipTitle.setText(R.string.wallet_gold_title);
                countView.setText("" + details.getCount());
                unitView.setText(R.string.wallet_gold_title);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_gold);
                tvDescTip.setText(R.string.wallet_gold_desc_tip);
                button.setText(R.string.wallet_gold_bt);
                button.setVisibility(View.VISIBLE);
                llGoldDesc.setVisibility(View.VISIBLE);
                break;
            case "monthTicket":
                vipTitle.setText(R.string.wallet_ticket_title);
                countView.setText("" + details.getCount());
                unitView.setText(R.string.wallet_unit);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_ticket);
                tvDescTip.setText(R.string.wallet_ticket_desc_tip);
                // Month tickets show no button. The description text is shown instead.
                button.setText("");
                button.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(R.string.wallet_ticket_desc);
                tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_ticket_desc, 0, 0);
                break;
            case "preemptiveTicket":
                vipTitle.setText(R.string.wallet_advance_coupon_title);
                countView.setText("" + details.getCount());
                unitView.setText(R.string.wallet_unit);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_advance_coupon);
                tvDescTip.setText(R.string.wallet_advance_coupon_desc_tip);
                button.setText(R.string.wallet_advance_coupon_bt);
                button.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(R.string.wallet_advance_coupon_desc);
                tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_advance_coupon_desc, 0, 0);
                break;
            case "cashCoupon":
                vipTitle.setText(R.string.wallet_cash_coupon_title);
                countView.setText("" + details.getCount());
                unitView.setText(R.string.wallet_unit);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_cash_coupon);
                tvDescTip.setText(R.string.wallet_cash_coupon_desc_tip);
                // The cash coupon card has no button, only its description.
                button.setText("");
                button.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(R.string.wallet_cash_coupon_desc);
                tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_cash_coupon_desc, 0, 0);
                break;
            case "readVoucher":
                vipTitle.setText(R.string.wallet_read_title);
                countView.setText("" + details.getCount());
                unitView.setText(R.string.wallet_unit);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_read);
                tvDescTip.setText(R.string.wallet_read_desc_tip);
                button.setText(R.string.wallet_read_bt);
                button.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(R.string.wallet_read_desc);
                tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_read_desc, 0, 0);
                break;
            case "chaseUpdateCard":
                vipTitle.setText(R.string.wallet_chasing_title);
                countView.setText("" + details.getCount());
                unitView.setText(R.string.wallet_unit);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_chasing);
                tvDescTip.setText(R.string.wallet_chasing_desc_tip);
                button.setText(R.string.wallet_chasing_bt);
                button.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(R.string.wallet_chasing_desc);
                tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_wallet_chasing_desc, 0, 0);
                break;
            case "discountCard":
                vipTitle.setText(R.string.wallet_discount_title);
                flContent.setBackgroundResource(R.mipmap.bg_wallet_card_discount);
                tvDescTip.setText(R.string.wallet_discount_desc_tip);
                button.setText(R.string.wallet_discount_bt);
                button.setVisibility(View.VISIBLE);
                // Discount card state comes from the StatusBarListener found through
                // ServiceLocator, not from the item's count.
                DiscountCardBean discountCardBean = ServiceLocator.get(StatusBarListener.class).getDiscountCard();
                // A missing card or an expire_time of zero or less shows the empty label. A
                // positive expire_time shows the expiry moment when hasDiscountCard is true, and
                // otherwise the expired label.
                if (discountCardBean == null || discountCardBean.expire_time <= 0) {
                    countView.setText("");
                    unitView.setText(R.string.wallet_discount_empty);
                } else {
                    if (discountCardBean.hasDiscountCard()) {
                        // expire_time is multiplied by 1000, treating it as seconds, to give the
                        // milliseconds passed to formatDate. The long literal keeps the product
                        // from overflowing int.
                        countView.setText(DateUtils2.formatDate(discountCardBean.expire_time * 1000L, "yyyy.MM.dd HH:mm"));
                        unitView.setText(R.string.date_to_expire2);
                    } else {
                        countView.setText("");
                        unitView.setText(R.string.wallet_discount_expire);
                    }
                }
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(R.string.wallet_discount_desc);
                tvDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, R.mipmap.icon_wallet_discount_desc, 0, 0);
                break;
            default:
                break;
        }

        tvDescTip.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onDescClicked(details.getType());
                        }
                    }
                });

        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            // Passes the label the switch set, so the listener can tell states
                            // that share a type apart, such as the two VIP button texts.
                            actionListener.onButtonClicked(details.getType(), button.getText());
                        }
                    }
                });
        // Adds underline to the paint's existing flags.
        tvDescTip.getPaint().setFlags(tvDescTip.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Applied after the switch on purpose: a collapsed card hides whatever description
        // sections the switch just showed. The title, count, tip and button stay as bound.
        if (!selectedTypes.contains(details.getType())) {
            llVipDesc.setVisibility(View.GONE);
            llDiamondsDesc.setVisibility(View.GONE);
            llGoldDesc.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
        }
    }

    /**
     * If every listed type is already selected, the set is cut back to only the cash coupon type.
     * Otherwise every listed type is added. For example, items vip, gemstone and cashCoupon with
     * the set {vip, cashCoupon} become all three, and a second call leaves {cashCoupon}. After
     * either branch the cash coupon type is always in the set.
     */
    public void toggleSelectAll() {
        boolean isCurrentlyAllSelected = isAllSelected();
        selectedTypes.clear();
        selectedTypes.add(cashCouponType);
        if (!isCurrentlyAllSelected) {
            for (MyWalletDetails item : getItems()) {
                selectedTypes.add(item.getType());
            }
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Returns false for a null item. Otherwise it answers by the item's type, so it is true for
     * every position holding a selected type.
     */
    public boolean isItemSelected(int position) {
        MyWalletDetails item = getItem(position);
        return item != null && selectedTypes.contains(item.getType());
    }

    /**
     * Updates only the first item whose type equals the given type. The list is redrawn even when
     * no item matches. The number is stored as given, with no range check.
     */
    public void setCountByType(String type, int num) {
        for (MyWalletDetails item : getItems()) {
            if (TextUtils.equals(item.getType(), type)) {
                item.setCount(num);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Called with the all-selected state after a card tap or toggleSelectAll, as long as the list
     * is not empty.
     */
    public interface SelectionListener {
        void onAllSelectedChanged(boolean isAllSelected);
    }

    /**
     * Receives user actions from a card, each identified by the item's type string.
     */
    public interface ActionListener {
        void onDescClicked(String type);

        void onButtonClicked(String type, CharSequence buttonTitle);

        void onEnterClicked(String type, int count);
    }
}
