/*
 * Multi-type list adapter for the VIP recharge screen that keeps at most one recharge plan
 * selected. Rows using item_recharge_vip get a click handler on their root view. A click, the head
 * of a newly set list, or an explicit pick all go through selectItem. It clears the old pick's
 * bean flag, marks the new bean, refreshes both rows and then tells the listener.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.mine.vip.component.VipRechargeItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;
import com.welbeno.welsara.icartoon.utils.AppUtils;

import java.util.List;

/**
 * 充值VIP界面时，适配器处理
 */

public class RechargeVIPAdapter extends BaseMulTypeAdapter {

    public interface OnItemSelectListener {
        void onItemSelected(VipRechargeItem item);
    }

    /**
     * The row whose bean carries the select flag, or null before any selection.
     */
    private VipRechargeItem selectedItem;
    private OnItemSelectListener selectListener;

    public RechargeVIPAdapter(Context context){
        super(context);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, MulItem item, int viewType) {
        super.bindViewHolder(holder, item, viewType);
        if (item==null)
            return;
        if (item.getLayoutId()== R.layout.item_recharge_vip){
            View root=holder.getView(R.id.root);
            // The item is stored as the tag, so the click handler reads whichever item this
            // recycled view currently shows.
            root.setTag(item);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MulItem itemView=(MulItem) v.getTag();
                    AppUtils.preventRepeatClick(v);
                    // Only VipRechargeItem rows become selectable; any other MulItem bound to this
                    // layout ignores the tap.
                    if (itemView instanceof VipRechargeItem){
                        VipRechargeItem item= (VipRechargeItem) itemView;
                        selectItem(item);
                    }
                }
            });
        }
    }

    private void selectItem(VipRechargeItem item){
        // Reselecting the current item skips the state change, but the listener below is still
        // notified.
        if (item!=selectedItem){
            // Clearing first unsets and refreshes the old row, so only one bean ever has its
            // select flag true.
            clearSelection();
            item.getRechargeVIPBean().setSelect(true);
            selectedItem=item;
            selectedItem.onSelected();
            update(item);
        }

        if (selectListener!=null){
            selectListener.onItemSelected(selectedItem);
        }
    }

    private void clearSelection() {
        if (selectedItem!=null){
            selectedItem.getRechargeVIPBean().setSelect(false);
            update(selectedItem);
            selectedItem=null;
        }
    }

    public RechargeVIPBean getSelectedBean() {
        return selectedItem!=null?selectedItem.getRechargeVIPBean():null;
    }

    public VipRechargeItem getSelectedItem() {
        return selectedItem;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setList(List list) {
        super.setList(list);
        // The first element is cast, so a non-empty list must start with a VipRechargeItem. A null
        // or empty list keeps the previous selection.
        if (list!=null&&list.size()>0)
            selectItem((VipRechargeItem) list.get(0));
    }

    /**
     * Unlike setList, this does not auto-pick the first entry; it selects the given item instead.
     */
    public void setListAndSelect(List list, VipRechargeItem selectedItem) {
        super.setList(list);
        selectItem(selectedItem);
    }

    public void setSelectListener(OnItemSelectListener listener){
        this.selectListener=listener;
    }
}
