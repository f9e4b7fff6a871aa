/*
 * A retention dialog that shows a title, an optional description, an action button and, when a
 * cash coupon is given, a coupon panel. The constructors only store values. Views are inflated and
 * filled in onCreate through bindViews, updateViews and bindActionClick in that order, so the
 * stored text and coupon are read once, when the dialog is first created. Tapping the action
 * button notifies the ActionListener, if one is set, and then dismisses the dialog.
 */
package com.welbeno.welsara.mine.vip.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.cytatro.utils.DecimalUtils;

/**
 * 通用挽回dialog
 */

public class CommonRetainDialog extends Dialog {

  /**
   * These are stored by the constructor and applied only in updateViews. No setter exists for
   * them, so they cannot change after construction.
   */
  private CharSequence title, description, actionText;
  private TextView titleView;
  private TextView descriptionView;
  private TextView actionView;
  private FrameLayout couponLayout;
  private RelativeLayout couponInfo;
  private TextView couponPriceView;
  private TextView couponConditionView;
  private TextView couponTitleView;
  private TextView couponTipsView;
  private TextView useCouponView;
  private CashCouponBean coupon;

  private ActionListener actionListener;

  /**
   * false moves the description text right by replacing its left padding; true centers it
   * horizontally instead.
   */
  private boolean centered;

  public CommonRetainDialog(@NonNull Context context, CharSequence title,
      CharSequence description, CharSequence actionText) {
    this(context, title, description, actionText, false);
  }

  public CommonRetainDialog(@NonNull Context context, CharSequence title,
      CharSequence description, CharSequence actionText, boolean centered) {
    this(context, title, description, actionText, null, centered);
  }

  public CommonRetainDialog(@NonNull Context context, CharSequence title,
      CharSequence description, CharSequence actionText, CashCouponBean coupon, boolean centered) {
    super(context);
    this.title = title;
    this.description = description;
    this.actionText = actionText;
    this.coupon = coupon;
    this.centered = centered;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_retain, null);
    // An outside tap cancels the dialog without calling the action listener, which only the button
    // triggers.
    setCanceledOnTouchOutside(true);
    setContentView(rootView);
    // A transparent window background lets the layout's own shape show in place of the default
    // dialog frame.
    getWindow().setBackgroundDrawableResource(R.color.transparent);
    bindViews(rootView);
  }

  private void bindViews(View view) {
    titleView = view.findViewById(R.id.dialog_title);
    descriptionView = view.findViewById(R.id.dialog_description);
    couponLayout = view.findViewById(R.id.dialog_coupon_layout);
    couponInfo = view.findViewById(R.id.dialog_coupon_info);
    couponPriceView = view.findViewById(R.id.dialog_coupon_price);
    couponConditionView = view.findViewById(R.id.dialog_coupon_condition);
    couponTitleView = view.findViewById(R.id.dialog_coupon_title);
    couponTipsView = view.findViewById(R.id.dialog_coupon_tips);
    useCouponView = view.findViewById(R.id.dialog_use_coupon);
    actionView = view.findViewById(R.id.dialog_action_view);
    // updateViews and the click binding use every field above, so they run only after all the
    // lookups.
    updateViews();
    bindActionClick();
  }

  private void updateViews() {
    if (!centered) {
      // Only the left padding is replaced, with dimen_108; the other three sides keep their
      // current values.
      descriptionView.setPadding(getContext().getResources()
              .getDimensionPixelSize(R.dimen.dimen_108),
          descriptionView.getPaddingTop(), descriptionView.getPaddingRight(),
          descriptionView.getPaddingBottom());
    } else {
      descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    titleView.setText(title);
    // An empty or null description leaves the view's visibility as the layout defines it instead
    // of hiding it here.
    if (!TextUtils.isEmpty(description)) {
      descriptionView.setVisibility(View.VISIBLE);
      descriptionView.setText(description);
    }
    actionView.setText(actionText);
    // Three coupon cases follow. A first-charge coupon shows no-threshold wording, a coupon valid
    // within six days shows its threshold and remaining days, and any other coupon collapses the
    // panel into a single use-coupon line. Amounts are passed through formatLongScaled with scale
    // 2.
    if (coupon == null) {
      couponLayout.setVisibility(View.GONE);
    } else {
      couponLayout.setVisibility(View.VISIBLE);
      if (coupon.isFirstCharge()) {
        couponInfo.setVisibility(View.VISIBLE);
        useCouponView.setVisibility(View.GONE);
        couponPriceView.setText(DecimalUtils.formatLongScaled(coupon.sub_price, 2));
        couponConditionView.setText(
            getContext().getResources().getString(R.string.cash_coupon_no_threshold));
        couponTitleView.setText(
            getContext().getResources().getString(R.string.cash_coupon_last_discount));
        couponTipsView.setText(
            getContext().getResources().getString(R.string.cash_coupon_limit_today));
      } else if (coupon.isValidInSixDay()) {
        couponInfo.setVisibility(View.VISIBLE);
        useCouponView.setVisibility(View.GONE);
        couponPriceView.setText(DecimalUtils.formatLongScaled(coupon.sub_price, 2));
        couponConditionView.setText(getContext().getResources()
            .getString(R.string.cash_coupon_condition,
                DecimalUtils.formatLongScaled(coupon.total_price, 2)));
        couponTitleView.setText(getContext().getResources()
            .getString(R.string.cash_coupon_detail_title,
                DecimalUtils.formatLongScaled(coupon.sub_price, 2)));
        couponTipsView.setText(getContext().getResources()
            .getString(R.string.cash_coupon_valid_day, coupon.getValidDay()));
      } else {
        couponInfo.setVisibility(View.GONE);
        useCouponView.setVisibility(View.VISIBLE);
        // total_price fills the first format argument and sub_price the second.
        useCouponView.setText(getContext().getResources()
            .getString(R.string.common_retain_dialog_use_coupon,
                DecimalUtils.formatLongScaled(coupon.total_price, 2),
                DecimalUtils.formatLongScaled(coupon.sub_price, 2)));
      }
    }
  }

  private void bindActionClick() {
    actionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener runs before dismiss, so it can still use the dialog. With no listener, the
        // tap only closes the dialog.
        ChannelUtils.disableViewBriefly(view);
        if (actionListener != null) {
          actionListener.onAction();
        }
        dismiss();
      }
    });
  }

  /**
   * The field is read at click time, so setting it after the dialog is shown still takes effect
   * for later taps.
   */
  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public interface ActionListener {

    void onAction();
  }
}
