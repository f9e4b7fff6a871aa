/*
 * Adapter for purchase-history rows shown in selection mode. Each row shows the cover, the comic
 * name, the latest chapter and the bought count, and always shows the selection image. The image's
 * selected state is looked up by position in a SparseBooleanArray provided through
 * setSelectedItems. Header, footer and the right action are hidden, and the video mark shows only
 * for video comics. Item ids come from each bean's hashCode.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class MineBuyVideoHistoryDelAdapter extends CanRVAdapter<BuyComicHistoryBean> {

    private int mode;
    private String source;
    /**
     * Keyed by adapter position. null means no row is selected. The caller's array is stored by
     * reference, so later changes to it appear at the next bind.
     */
    protected SparseBooleanArray selectedItems;

    public MineBuyVideoHistoryDelAdapter(RecyclerView recyclerView, int mode, String source) {
        super(recyclerView, R.layout.item_list_mine_history);
        this.mode = mode;
        this.source = source;
    }

    private void updateSelectState(ImageView mSelection, int position) {
        // SparseBooleanArray.get returns false for a missing key, so positions never added read as
        // unselected.
        if (selectedItems != null && selectedItems.get(position)) {
            mSelection.setSelected(true);
        } else {
            mSelection.setSelected(false);
        }
    }

    @Override
    protected void setView(CanHolderHelper holder, int position, final BuyComicHistoryBean buyComicHistoryBean) {
        ImageView mSelection = holder.getImageView(R.id.item_select_image);
        SimpleDraweeView ivLogo = (SimpleDraweeView) holder.getView(R.id.iv_item_image);
        TextView tvTitle = holder.getTextView(R.id.tv_title);
        TextView tvSubTitle1 = holder.getTextView(R.id.tv_sub_title_1);
        TextView tvSubTitle2 = holder.getTextView(R.id.tv_sub_title_2);
        TextView tvAction = holder.getTextView(R.id.tv_right_action);
        TextView tvHeader = holder.getTextView(R.id.item_header);
        TextView tvFooter = holder.getTextView(R.id.item_footer);
        ComicCoverHelper.createRequestForViewWithInfo(ivLogo, buyComicHistoryBean.comic_id, buyComicHistoryBean.getComicCoverABInfoBean()).applyDefaults().load();
        tvTitle.setText(buyComicHistoryBean.comic_name);
        // Fills the string resource's placeholders with the latest chapter, and the next line with
        // the number of chapters bought.
        tvSubTitle1.setText(tvSubTitle1.getResources().getString(R.string.new_chapter_str, buyComicHistoryBean.latest_chapter));
        tvSubTitle2.setText(tvSubTitle2.getResources().getString(R.string.buy_record_num, buyComicHistoryBean.chapters_count));
        tvHeader.setVisibility(View.GONE);
        tvFooter.setVisibility(View.GONE);
        mSelection.setVisibility(View.VISIBLE);
        updateSelectState(mSelection, position);
        // INVISIBLE keeps the action's space, so row text does not reflow while in selection mode.
        tvAction.setVisibility(View.INVISIBLE);
        holder.getView(R.id.vVideoMark).setVisibility(buyComicHistoryBean.isVideoComic() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setItemListener(CanHolderHelper holder) {
    }

    @Override
    public long getItemId(int position) {
        // The bean's int hashCode is widened to long. Two beans with the same hashCode get the
        // same id.
        return getItem(position).hashCode();
    }

    public void setSelectedItems(SparseBooleanArray selectedItems) {
        this.selectedItems = selectedItems;
    }
}
