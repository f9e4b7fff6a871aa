/*
 * Feeds the gift grid by showing each CardGiftBean's price, name and image in a sized cell, and
 * keeps one selected position with a quantity in giftNum. Tapping the selected gift again raises
 * the quantity up to CardGiftWidget.maxCount, and tapping another gift resets it to 1.
 * getTotalPrice multiplies the selected gift's price by that quantity, and only the selected cell
 * shows the quantity badge.
 */
package com.welbeno.welsara.gift.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.gift.model.CardGiftBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import com.cytatro.utils.DensityUtils;

public class CardGiftItemAdapter extends CanRVAdapter<CardGiftBean> {

    int spanCount;

    int itemWidth;
    int itemHeight;

    /**
     * -1 means no gift is selected; giftNum only has meaning for the selected gift.
     */
    int selectedPosition = -1;
    int giftNum = 0;

    public CardGiftItemAdapter(RecyclerView recyclerView, int spanCount) {
        super(recyclerView, R.layout.card_gift_item);
        this.spanCount = spanCount;
        // Same sizing rule as the award grid but with a 14dp margin and a 218:154 ratio; for
        // example, a 300 px width gives 300 * 154 / 218 = 211 px height.
        itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() / spanCount - DensityUtils.dp2px(14.0F);
        itemHeight = itemWidth * 154 / 218;
    }

    private void setItemSize(View view, int width, int height) {
        ViewGroup.LayoutParams item_params = view.getLayoutParams();
        // The check is per view, so root_layout and the smaller content_layout each keep their own
        // size once it is set.
        if (item_params.width == width) return;
        item_params.width = width;
        item_params.height = height;
        view.setLayoutParams(item_params);
    }

    public void setGiftNum(int giftNum){
        this.giftNum = giftNum;
        // Only the selected cell shows the count, so only that cell is redrawn.
        notifyItemChanged(selectedPosition);
    }

    public void clearSelection() {
        if(hasNoSelection()){
            return;
        }
        int oldSelectedPosition = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(oldSelectedPosition);
    }

    public int getTotalPrice(){
        CardGiftBean giftBean = getSelectedGift();
        if(giftBean != null){
            int price = giftBean.Gprice;
            // For example, a price of 30 with quantity 3 gives 90; with no selection the total is
            // 0.
            return price * getGiftNum();
        }else {
            return 0;
        }
    }

    public CardGiftBean getSelectedGift() {
        if (hasNoSelection()) {
            return null;
        }
        return getItem(selectedPosition);
    }

    public void selectGift(int position) {
        // 再次点击已选礼物时数量加一，达到最大值后不再增加
        if (isSelected(position)) {
            if(giftNum < CardGiftWidget.maxCount){
                giftNum++;
                notifyItemChanged(position);
            }
        } else if (hasNoSelection()) {
            // The first selection starts the quantity at 1.
            giftNum = 1;
            selectedPosition = position;
            notifyItemChanged(position);
        } else {
            // Switching gifts resets the quantity and redraws both cells, so the old cell's badge
            // disappears.
            int oldSelectedPosition = selectedPosition;
            selectedPosition = position;
            giftNum = 1;
            notifyItemChanged(position);
            notifyItemChanged(oldSelectedPosition);
        }
    }

    @Override
    protected void setView(CanHolderHelper canHolderHelper, int position, CardGiftBean cardGiftBean) {
        canHolderHelper.setText(R.id.gift_cost, String.valueOf(cardGiftBean.Gprice));
        canHolderHelper.setText(R.id.gift_name, String.valueOf(cardGiftBean.Gname));
        SimpleDraweeView target_icon = canHolderHelper.getView(R.id.gift_image);
        // The image URL is built from the gift id through ComicUtils.
        String giftUrl = ComicUtils.formatComicId(cardGiftBean.Gid);
        ComicUtils.loadImageSimple(target_icon, ComicUtils.buildUrlWithId(giftUrl));
        if (position == selectedPosition) {
            canHolderHelper.getView(R.id.root_layout).setSelected(true);
            canHolderHelper.getView(R.id.gift_num).setVisibility(View.VISIBLE);
            canHolderHelper.setText(R.id.gift_num, String.valueOf(giftNum));
        } else {
            canHolderHelper.getView(R.id.root_layout).setSelected(false);
            canHolderHelper.getView(R.id.gift_num).setVisibility(View.GONE);
        }
        setItemSize(canHolderHelper.getView(R.id.root_layout), itemWidth, itemHeight);
        // The inner content area is 10dp smaller than the cell in both width and height.
        setItemSize(canHolderHelper.getView(R.id.content_layout), itemWidth - DensityUtils.dp2px(10.0F), itemHeight - DensityUtils.dp2px(10.0F));
    }

    public int getGiftNum(){
        return giftNum;
    }

    public boolean isSelected(int position) {
        return position == selectedPosition;
    }

    public boolean hasNoSelection(){
        return selectedPosition == -1;
    }

    @Override
    protected void setItemListener(CanHolderHelper helper) {
        helper.setItemChildClickListener(R.id.root_layout);
    }
}
