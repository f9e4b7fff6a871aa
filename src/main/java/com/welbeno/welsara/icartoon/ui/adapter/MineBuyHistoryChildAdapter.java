/*
 * Fills one row per purchased chapter of a single comic, set at construction. Each row shows the
 * cover, the chapter name, an expiry or purchase subtitle, a cost tag and the relative purchase
 * time. The cost tag picks diamonds, then energy coins, then a grey free icon for expired unlocks,
 * then the normal free icon.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryChapterBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DensityUtils;

public class MineBuyHistoryChildAdapter extends CommonAdapter<BuyComicHistoryChapterBean> {

    /**
     * Every row's cover is loaded for this one comic id, combined with the row's own rule.
     */
    private String comicId;
    private int coverWidth = DensityUtils.dp2px(130.0F);
    private int coverHeight = DensityUtils.dp2px(80.0F);

    public MineBuyHistoryChildAdapter(Context context, String comicId) {
        super(context);
        this.comicId = comicId;
    }

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.item_list_mine_buy_child_history;
    }

    @Override
    public void onBindItem(ViewHolder holder, BuyComicHistoryChapterBean data, int position) {
        // Rows with a null holder or null data are left unbound.
        if (holder == null || data == null) return;
        SimpleDraweeView comicImage = (SimpleDraweeView) holder.findView(R.id.iv_item_image);
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        TextView subTitleView = (TextView) holder.findView(R.id.tv_sub_title);
        TextView buyTypeView = (TextView) holder.findView(R.id.tv_tag_1);
        TextView comicUpdateView = (TextView) holder.findView(R.id.tv_time);
        // The cover key is the row's rule followed by "-samh", sized to the fixed 130dp by 80dp
        // cover.
        ImageLoader.getInstance().displayCover(comicImage, comicId, data.rule + "-samh", coverWidth, coverHeight);
        titleView.setText(data.chapter_name);
        // Expired unlocks show txt_unlock_expire; all others show buy_str_no_num.
        subTitleView.setText(getString(data.is_expire ? R.string.txt_unlock_expire : R.string.buy_str_no_num));
        // The text is cleared first because the two free branches set only an icon, and a recycled
        // row would otherwise keep the previous row's number.
        buyTypeView.setText("");
        // Diamonds take priority over energy coins, so a record that reports both shows only its
        // diamond cost.
        if (data.isBuyDiamonds()) {
            buyTypeView.setText(String.valueOf(data.diamonds));
            buyTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_shelves_diamonds, 0, 0, 0);
        } else if (data.isBuyEnergyCoins()) {
            buyTypeView.setText(String.valueOf(data.energy_coins));
            buyTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_shelves_energy_coins, 0, 0, 0);
        } else if (data.is_expire) {
            buyTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_shelves_free_grey, 0, 0, 0);
        } else {
            buyTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_shelves_free, 0, 0, 0);
        }
        comicUpdateView.setText(DateHelper.getInstance().formatTimeAgo(data.create_time));
    }

}
