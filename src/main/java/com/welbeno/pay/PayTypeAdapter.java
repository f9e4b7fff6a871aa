/*
 * Binds the list of pay methods to rows and keeps one row selected. The starting choice comes from
 * a saved preference, which defaults to "9". convert marks the matching row as it is bound. A
 * click moves the selection, saves the new code and notifies the listener. getSelectedPayType
 * reads the selected bean, which is only known once a row has been bound or clicked.
 */
package com.welbeno.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.pay.bean.PayTypeBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.PrefsUtils;

public class PayTypeAdapter extends CommonAdapter<PayTypeBean> {

	private PayTypeLayout.OnPayTypeChangeListener listener;

	/**
	 * The bean whose check mark is shown; it is assigned during binding or on click and is null
	 * before any row is bound.
	 */
	private PayTypeBean selectedBean;

	private String selectedPayType;

	public PayTypeAdapter(Context context) {
		super(context);
		selectedPayType = PrefsUtils.getInstance().getDefaultString(context, "paytypelayout_paytype", "9");
	}

	@Override
	protected int getLayoutRes(int viewType) {
		return R.layout.ism_item_pay_type;
	}

	@Override
	public void convert(final ViewHolder holder, PayTypeBean payType, int position) {

		if (null == payType) return;

		TextView tvName = (TextView) holder.findView(R.id.tv_name);
		ImageView ivIcon = (ImageView) holder.findView(R.id.iv_icon);
		ImageView ivIconFlag = (ImageView) holder.findView(R.id.iv_icon_flag);

		// A row counts as selected if its bean was already flagged or its code equals the saved
		// one, so the saved choice shows on the first bind.
		if (payType.isSelect() || TextUtils.equals(selectedPayType, payType.getPayType())) {
			payType.setSelect(true);
			ivIconFlag.setVisibility(View.VISIBLE);
			selectedBean = payType;
		} else {
			ivIconFlag.setVisibility(View.INVISIBLE);
		}

		tvName.setText(payType.nameStringId);
		ivIcon.setImageResource(payType.iconId);
		bindClick(holder, payType);
	}

	private void bindClick(final ViewHolder holder, final PayTypeBean payType) {

		// The tag carries the bean, so the click handler reads the row's item from the clicked
		// view.
		holder.itemView.setTag(payType);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PayTypeBean tempPayType = (PayTypeBean) v.getTag();
				// Clicking the row that is already selected does nothing, so neither the listener
				// nor the preference is touched.
				if (tempPayType == selectedBean) return;
				if (null != selectedBean) {
					selectedBean.setSelect(false);
					update(selectedBean);
				}
				tempPayType.setSelect(true);
				update(tempPayType);
				selectedBean = tempPayType;
				selectedPayType = tempPayType.getPayType();
				// The true argument marks this change as made by the user.
				if (null != listener)
					listener.onPayTypeSelected(true, selectedPayType);
				PrefsUtils.getInstance().putDefaultString(holder.itemView.getContext(), "paytypelayout_paytype", selectedPayType);
			}
		});
	}

	public String getSelectedPayType() {
		// Before any row has been bound this falls back to "9", the same value as the preference
		// default.
		return selectedBean != null ? selectedBean.getPayType() : "9";
	}

	public void setOnPayTypeChangeListener(PayTypeLayout.OnPayTypeChangeListener listener) {
		this.listener = listener;
	}
}
