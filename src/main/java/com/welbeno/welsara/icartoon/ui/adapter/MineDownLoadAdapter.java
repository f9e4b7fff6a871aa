/*
 * Fills a list of downloaded comics for the user's profile, one history-style row per
 * DownLoadBean. Each row shows the cover, the title, the last read chapter and a line with the
 * cached count and size, part of it coloured. The type passed at construction picks the row mode.
 * Type 0 shows a continue-reading button, and a tap on the row opens the download detail screen.
 * Any other type shows a select marker whose state comes from a position-keyed SparseBooleanArray
 * supplied by the caller.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.ui.down.DownLoadingActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

/**
 * 个人中心-下载漫画列表adapter
 */
public class MineDownLoadAdapter extends CommonAdapter<DownLoadBean> {


    /**
     * Supplied by the caller and read by position on each bind; the adapter never writes to it, so
     * the caller updates it and refreshes the list.
     */
    protected SparseBooleanArray selectedArray;


    private int coverWidth, coverHeight;
    private int type;


    public MineDownLoadAdapter(Context context, int type) {
        super(context);
        this.coverWidth = DensityUtils.dp2px(81.0F);
        this.coverHeight = DensityUtils.dp2px(107.0F);
        this.type = type;
    }

    private void updateSelectState(ImageView cbSelect, int position) {
        // A null array and a missing key both count as not selected, since SparseBooleanArray.get
        // returns false for an absent key.
        if (selectedArray != null && selectedArray.get(position)) {
            cbSelect.setSelected(true);
        } else {
            cbSelect.setSelected(false);
        }
    }

    @Override
    public void onBindItem(final ViewHolder holder, final DownLoadBean item, int position) {
        ImageView cbSelect = (ImageView) holder.findView(R.id.item_select_image);
        SimpleDraweeView ivCover = (SimpleDraweeView) holder.findView(R.id.iv_item_image);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvSubtitle1 = (TextView) holder.findView(R.id.tv_sub_title_1);
        TextView tvSubtitle2 = (TextView) holder.findView(R.id.tv_sub_title_2);
        TextView tvSubscribe = (TextView) holder.findView(R.id.tv_right_action);
        TextView invalidUnlockChapterInfo = (TextView) holder.findView(R.id.tv_unlock_info);
        // The footer view of the shared row layout is hidden on every download row.
        holder.setVisible(R.id.item_footer, false);


        ComicCoverHelper.createRequestForViewWithInfo(ivCover, item.comic_id, item.getComicCoverABInfoBean())
                .withDefaults().display();

        tvTitle.setText(item.comic_name);
        // Falls back to the literal first-chapter label when the bean's current chapter name is
        // null or empty.
        tvSubtitle1.setText(holder.formatString(R.string.read_history_last, TextUtils.isEmpty(item.curr_chapter_name) ? "第一话" : item.curr_chapter_name));

        // The cached count is formatted first, then placed together with the formatted size into
        // one line.
        String str = holder.formatString(R.string.download_size_str, holder.formatString(R.string.cache_some, String.valueOf(item.comic_down_count)),
                FileSizeHelper.getInstance().formatSize(item.comic_size));
        SpannableString spannableString = new SpannableString(str);
        // Colours the text from index 3 up to, but not including, the first middle dot, so
        // download_size_str must produce a middle dot after index 3 for setSpan to accept the
        // range.
        spannableString.setSpan(new ForegroundColorSpan(holder.getColor(R.color.colorPrimary)), 3, str.indexOf("·"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSubtitle2.setText(spannableString);


        if (type == 0) {
            cbSelect.setVisibility(View.GONE);
            tvSubscribe.setVisibility(View.VISIBLE);
            tvSubscribe.setText(R.string.continue_to_see);
            tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.trackClick(v);
                    // Goes straight to reading this comic by its id.
                    ComicNavigator.startRead(holder.getActivity(), item.comic_id);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the download detail screen for this comic with request code 101, so
                    // the hosting activity's result handler has to match that code.
                    Intent intent = new Intent(holder.getActivity(), DownLoadingActivity.class)
                            .putExtra("intent_id", item.comic_id)
                            .putExtra("intent_title", item.comic_name);
                    ComicUtils.startActivityForResult(v, holder.getActivity(), intent, 101);
                }
            });
        } else {
            // Selection mode shows the marker and makes the action button invisible, so the button
            // still takes up its space in the row.
            cbSelect.setVisibility(View.VISIBLE);
            updateSelectState(cbSelect, position);
            tvSubscribe.setVisibility(View.INVISIBLE);
        }
        // 已经失效的解锁章节数
        if (item.invalidUnlockChapterNumbers > 0) {
            // Shown only for a positive count, which fills the placeholder of the hint string.
            invalidUnlockChapterInfo.setVisibility(View.VISIBLE);
            invalidUnlockChapterInfo.setText(String.format(ResourceUtils.getString(R.string.hint_invalid_unlock_chapter_numbers), item.invalidUnlockChapterNumbers));
        } else {
            invalidUnlockChapterInfo.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_list_mine_history;
    }


    public void setSelectedArray(SparseBooleanArray selectedArray) {
        this.selectedArray = selectedArray;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the bean's hashCode, so two beans with the same hash share an id.
        return getItem(position).hashCode();
    }
}
