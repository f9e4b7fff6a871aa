/*
 * A horizontal strip of pay method choices that wraps a RecyclerView driven by PayTypeAdapter. The
 * constructor inflates the list layout into this view, then creates the adapter and fills it. It
 * always adds three fixed methods, and adds a fourth only when a switch is on and the device is
 * detected as Huawei. Callers read the chosen code with getPayType. User changes reach them
 * through OnPayTypeChangeListener, which is handed on to the adapter.
 */
package com.welbeno.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.HorizontalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.pay.bean.PayTypeBean;
import com.zenvorix.pushlibrary.PushUtils;

import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */
public class PayTypeLayout extends FrameLayout {

	/**
	 * The gap between items in pixels, set to 25dp in the constructor before initViews uses it.
	 */
	private int dividerSize = 0;
	private PayTypeAdapter adapter;
	private RecyclerView recyclerView;

	public PayTypeLayout(Context context) {
		this(context, null);
	}

	public PayTypeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PayTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.dividerSize = DensityUtils.dp2px(25.0F);

		// With attachToRoot true, inflate returns this layout, so findViewById searches the child
		// views just added to find the list.
		recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview, this, true).findViewById(R.id.recyclerView);
		initViews();
	}

	/**
	 * 获取支付类型
	 *
	 * @return paytype
	 */
	public String getPayType() {
		return adapter != null ? adapter.getSelectedPayType() : "9";
	}

	private void initViews() {

		adapter = new PayTypeAdapter(getContext());

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		// A transparent divider, so it serves only as spacing between the horizontal items.
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).size(dividerSize).build());
		recyclerView.setAdapter(adapter);
		adapter.setItems(buildPayTypes());
	}

	private List<PayTypeBean> buildPayTypes() {

		List<PayTypeBean> typeBeanList = new ArrayList<>();
		// Each bean holds an icon, a label, the pay type code that getPayType returns, and a
		// starting state of not selected.
		typeBeanList.add(new PayTypeBean(R.mipmap.wei_xin_pay, R.string.wei_xin, "9", false));
		typeBeanList.add(new PayTypeBean(R.mipmap.qq_pay, R.string.QQ_wallet, "16", false));
		typeBeanList.add(new PayTypeBean(R.mipmap.ali_pay, R.string.ali_pay, "3", false));
		// Added only when huaweiPaySwitch is exactly 1 and PushUtils reports a Huawei device.
		if (AppConstants.huaweiPaySwitch == 1 && PushUtils.isHuawei()) {
			typeBeanList.add(new PayTypeBean(R.mipmap.huawei_pay, R.string.huawei_pay, "17", false));
		}
		return typeBeanList;
	}

	public void setOnPayTypeChangeListener(OnPayTypeChangeListener listener) {
		// The adapter is created in the constructor, so once construction finishes the listener
		// always reaches it.
		if (adapter != null) {
			adapter.setOnPayTypeChangeListener(listener);
		}
	}

	public interface OnPayTypeChangeListener {

		/**
		 * isUserOperate is true when the change came from a tap on a row.
		 */
		void onPayTypeSelected(boolean isUserOperate, String payType);
	}


}
