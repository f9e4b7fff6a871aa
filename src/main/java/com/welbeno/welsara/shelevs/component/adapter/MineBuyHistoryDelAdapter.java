/*
 * Binds purchase-history rows in a selection mode. Each row shows the cover, name, latest chapter
 * and number of bought chapters, plus a selection marker whose state comes from a
 * SparseBooleanArray given through setSelectedStates. Header, footer and right action are hidden
 * and setItemListener attaches nothing, so selection must be toggled outside this adapter. The
 * caller updates the shared array and rebinds. Row ids come from each item's hashCode.
 */
package com.welbeno.welsara.shelevs.component.adapter;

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

public class MineBuyHistoryDelAdapter extends CanRVAdapter<BuyComicHistoryBean> {

    private int sourceType;
    private String sourceName;
    /**
     * Keyed by adapter position and held by reference, so changes the caller makes show up on the
     * next bind. While it is null, every marker shows as unselected.
     */
    protected SparseBooleanArray selectedStates;

    public MineBuyHistoryDelAdapter(RecyclerView recyclerView, int sourceType, String sourceName) {
        super(recyclerView, R.layout.item_list_mine_history);
        this.sourceType = sourceType;
        this.sourceName = sourceName;
    }

    /**
     * 根据保存的选择状态设置选择图片，防止错乱
     */
    private void updateSelectState(ImageView selectImage, int position) {
        // Both branches set the state explicitly, so a reused row never keeps a previous item's
        // selection. Entries follow positions, so the array must be rebuilt when items are
        // inserted or removed.
        if (selectedStates != null && selectedStates.get(position)) {
            selectImage.setSelected(true);
        } else {
            selectImage.setSelected(false);
        }
    }

    @Override
    protected void setView(CanHolderHelper holder, int position, BuyComicHistoryBean item) {
        ImageView ivSelectImage = holder.getImageView(R.id.item_select_image);
        SimpleDraweeView ivImage = (SimpleDraweeView) holder.getView(R.id.iv_item_image);
        TextView tvTitle = holder.getTextView(R.id.tv_title);
        TextView tvSubTitle1 = holder.getTextView(R.id.tv_sub_title_1);
        TextView tvSubTitle2 = holder.getTextView(R.id.tv_sub_title_2);
        TextView rightText = holder.getTextView(R.id.tv_right_action);
        TextView tvHeadView = holder.getTextView(R.id.item_header);
        TextView tvFootView = holder.getTextView(R.id.item_footer);

        //设置漫画封面

        ComicCoverHelper.createRequestForViewWithInfo(ivImage, item.comic_id, item.getComicCoverABInfoBean()).asComicCover().load();

        tvTitle.setText(item.comic_name);

        // Both subtitles are filled from format strings with the latest chapter and the
        // bought-chapter count.
        tvSubTitle1.setText(tvSubTitle1.getResources().getString(R.string.new_chapter_str, item.latest_chapter));
        tvSubTitle2.setText(tvSubTitle2.getResources().getString(R.string.buy_record_num, item.chapters_count));
        tvHeadView.setVisibility(View.GONE);
        tvFootView.setVisibility(View.GONE);

        ivSelectImage.setVisibility(View.VISIBLE);
        updateSelectState(ivSelectImage, position);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout while hiding it.
        rightText.setVisibility(View.INVISIBLE);
        // The video marker shows only when isVideoComic() is true.
        holder.getView(R.id.vVideoMark).setVisibility(item.isVideoComic() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setItemListener(CanHolderHelper holder) {

    }

    @Override
    public long getItemId(int position) {
        // The int hash is widened to a long, so beans with equal hash codes get the same id.
        return getItem(position).hashCode();
    }

    /**
     * 保存传入的选择状态，为了notifyDataSetChanged后绘制正确性
     */
    public void setSelectedStates(SparseBooleanArray selectedStates) {
        // Stores the caller's array without copying it; the markers refresh on the next bind.
        this.selectedStates = selectedStates;
    }

}
