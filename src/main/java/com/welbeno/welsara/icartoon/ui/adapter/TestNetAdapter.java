/*
 * Shows one row per network test result in a RecyclerView: a title, a success or failure icon and,
 * when the result has message text, a collapsible message section. The open state lives in the
 * bean's isOpen field, so a row restores its expanded or collapsed state whenever it is rebound.
 * Tapping a row flips isOpen and updates the views directly, without notifying the adapter.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.TestNetBean;

public class TestNetAdapter extends CanRVAdapter<TestNetBean> {

    public TestNetAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView, R.layout.item_test_net);
    }

    @Override
    protected void setItemListener(final CanHolderHelper helper) {
        // nothing to do
    }

    @Override
    protected void setView(final CanHolderHelper helper, final int position, final TestNetBean bean) {
        helper.setText(R.id.tv_title, bean.title);
        helper.setImageResource(R.id.iv_status, bean.isSuccess ? R.drawable.svg_test_success : R.drawable.svg_test_fail);
        // Only results with message text get the arrow and a click handler.
        if (!TextUtils.isEmpty(bean.msgList)) {
            helper.setVisibility(R.id.iv_close, View.VISIBLE);
            helper.setText(R.id.tv_msg_list, bean.msgList);
            if (bean.isOpen) {
                helper.setVisibility(R.id.tv_msg_list, View.VISIBLE);
                helper.setImageResource(R.id.iv_close, R.drawable.svg_gray_arrow_up);
            } else {
                helper.setVisibility(R.id.tv_msg_list, View.GONE);
                helper.setImageResource(R.id.iv_close, R.drawable.svg_gray_arrow_down);
            }
            helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap handler repeats the binding logic for the new state, so the two
                    // blocks must stay in step.
                    bean.isOpen = !bean.isOpen;
                    if (bean.isOpen) {
                        helper.setVisibility(R.id.tv_msg_list, View.VISIBLE);
                        helper.setImageResource(R.id.iv_close, R.drawable.svg_gray_arrow_up);
                    } else {
                        helper.setVisibility(R.id.tv_msg_list, View.GONE);
                        helper.setImageResource(R.id.iv_close, R.drawable.svg_gray_arrow_down);
                    }
                }
            });

        } else {
            helper.setVisibility(R.id.iv_close, View.GONE);
            helper.setVisibility(R.id.tv_msg_list, View.GONE);
            // Clearing the listener stops a recycled row from toggling the bean it showed before.
            helper.getView(R.id.ll_item).setOnClickListener(null);
        }
    }
}
