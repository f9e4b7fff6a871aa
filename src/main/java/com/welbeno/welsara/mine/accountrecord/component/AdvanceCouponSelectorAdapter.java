/*
 * Shows advance-coupon records as selectable rows, each with a number selector that appears only
 * for a selected coupon holding more than one unit. Count edits from the selector go to an
 * attached presenter, which may be absent; setPresenter and clearPresenter decide whether those
 * callbacks reach anything. Selection changes can be redrawn without a full rebind by notifying an
 * item with SELECT_PAYLOAD, which onBindViewHolder sends straight to updateSelectState.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.accountrecord.NumberTextSelectorLayout;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponRecordView;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class AdvanceCouponSelectorAdapter extends CommonAdapter<AdvanceCouponRecordItemBean> {

    /**
     * Partial-update payload value; only an Integer equal to this, found first in the payload
     * list, triggers a redraw of the selection state.
     */
    public static final int SELECT_PAYLOAD = 1;

    public AdvanceCouponSelectorAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_advance_coupon_details_selector_item;
    }

    /**
     * Binds the text, then the selection state, then installs a new listener on the selector, so
     * each bind replaces the listener left by the previous item.
     */
    @Override
    public void onBindItem(final ViewHolder holder, AdvanceCouponRecordItemBean bean, final int currentPosition) {
        if (bean == null) {
            return;
        }
        ((TextView) holder.findView(R.id.itemTitle)).setText(bean.getName());
        ((TextView) holder.findView(R.id.itemTip)).setText(bean.getSubname());
        ((TextView) holder.findView(R.id.itemCount)).setText(App.getInstance().getString(R.string.advance_coupon_count, bean.getCount()));

        updateSelectState(holder, bean, currentPosition);

        NumberTextSelectorLayout.NumChangeListener numChangeListener = new NumberTextSelectorLayout.NumChangeListener() {
            @Override
            public void onNumEditClick(TextView view, int oldValue) {
                // Each callback checks the presenter, so after clearPresenter the selector still
                // works but its changes reach nobody.
                if (presenter != null) {
                    presenter.setCountText(view, oldValue);
                }
            }

            @Override
            public void onNumChanged(TextView v, boolean incOrDec, int newCount) {
                if (presenter != null) {
                    presenter.updateItem(bean, newCount);
                }
                // Reaching zero with incOrDec false deselects the item and redraws it at once; for
                // example, stepping from 1 to 0 this way hides the selector and disables the tag
                // image.
                if (newCount == 0 && !incOrDec) {
                    bean.setSelect(false);
                    updateSelectState(holder, bean, currentPosition);
                }
            }
        };
        ((NumberTextSelectorLayout) holder.findView(R.id.et_number)).setNumChangeListener(numChangeListener);
    }

    /**
     * An empty payload list falls back to the full bind. A first payload that is not an Integer,
     * or has any other value, leaves the row as it is.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (CollectionUtils.isListEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object object = payloads.get(0);
            if (object instanceof Integer) {
                int flags = (int) object;
                AdvanceCouponRecordItemBean bean = getItem(position);
                if (flags == SELECT_PAYLOAD) {
                    updateSelectState(holder, bean, position);
                }
            }
        }
    }

    /**
     * 更新选中状态
     */
    private void updateSelectState(ViewHolder holder, AdvanceCouponRecordItemBean bean, int currentPosition) {
        NumberTextSelectorLayout textSelectorLayout = (NumberTextSelectorLayout) holder.findView(R.id.et_number);
        // A selected coupon with a count of 1 hides the selector. The range call gets the count,
        // then 1, then the count again.
        if (bean.isSelect() && bean.getCount() > 1) {
            textSelectorLayout.setVisibility(View.VISIBLE);
            textSelectorLayout.setRange(bean.getCount(), 1, bean.getCount());
        } else {
            textSelectorLayout.setVisibility(View.GONE);
        }
        ((ImageView) holder.findView(R.id.iv_select_tag)).setEnabled(bean.isSelect());
    }

    /**
     * Set from outside through setPresenter and read only inside the number listeners.
     */
    private AdvanceCouponRecordView presenter;

    public void clearPresenter() {
        presenter = null;
    }

    /**
     * 关联执行者
     */
    public void setPresenter(AdvanceCouponRecordView presenter) {
        this.presenter = presenter;
    }
}
