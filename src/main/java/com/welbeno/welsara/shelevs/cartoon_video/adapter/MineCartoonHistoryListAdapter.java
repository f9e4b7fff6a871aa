/*
 * Adapter for watch-history rows. Each row shows the cover, name, last-watched chapter and the
 * extracted number of the latest chapter. Only when mode is 3 does a row show the selection image,
 * with its selected state looked up by position in the SparseBooleanArray given through
 * setSelectedItems, and hide the right action area. Item ids come from each bean's hashCode.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetHistoryBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class MineCartoonHistoryListAdapter extends CanRVAdapter<CartoonNetHistoryBean> {
    private int mode;
    private String source;
    /**
     * Keyed by adapter position. null means nothing is selected, and a missing key reads as false.
     */
    protected SparseBooleanArray selectedItems;

    public MineCartoonHistoryListAdapter(RecyclerView recyclerView, int mode, String source) {
        super(recyclerView, R.layout.item_list_mine_history_cartoon);
        this.mode = mode;
        this.source = source;
    }

    private void updateSelectState(ImageView mSelection, int position) {
        if (selectedItems != null && selectedItems.get(position)) {
            mSelection.setSelected(true);
        } else {
            mSelection.setSelected(false);
        }
    }

    @Override
    protected void setView(CanHolderHelper holder, int position, final CartoonNetHistoryBean cartoonHistoryBean) {
        ImageView mSelection = holder.getImageView(R.id.item_select_image);
        SimpleDraweeView ivLogo = (SimpleDraweeView) holder.getView(R.id.iv_item_image);
        TextView tvTitle = holder.getTextView(R.id.tv_title);
        TextView tvSubTitle1 = holder.getTextView(R.id.tv_sub_title_1);
        TextView tvSubTitle2 = holder.getTextView(R.id.tv_sub_title_2);
        RelativeLayout rightAction = (RelativeLayout) holder.getView(R.id.rl_right_action);

        ComicCoverHelper.createRequestForViewWithInfo(ivLogo, cartoonHistoryBean.anim_cover_image.cover_3_4, cartoonHistoryBean.getComicCoverABInfoBean()).applyDefaults().load();
        tvTitle.setText(cartoonHistoryBean.anim_name);
        // mContext comes from the base adapter. The placeholder takes the current chapter name.
        tvSubTitle1.setText(mContext.getString(R.string.look_history_last, cartoonHistoryBean.current_chapter_name));
        // Extracts from last_chapter_name. The grid collect item extracts from last_chapter_title
        // instead.
        tvSubTitle2.setText(mContext.getString(R.string.new_chapter_str, StringUtils.extractChapterNumber(cartoonHistoryBean.last_chapter_name)));
        // edit mode
        if (mode == 3) {
            mSelection.setVisibility(View.VISIBLE);
            updateSelectState(mSelection, position);
            rightAction.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void setItemListener(CanHolderHelper holder) {
    }

    @Override
    public long getItemId(int position) {
        // The int hashCode widens to long, and beans with equal hashCode share an id.
        return getItem(position).hashCode();
    }

    public void setSelectedItems(SparseBooleanArray selectedItems) {
        this.selectedItems = selectedItems;
    }
}
