/*
 * Binds one reading-history record into a list row using the shared item_list_mine_history layout.
 * bind fills the cover, title and two subtitles from the record and shows an optional time-group
 * header. It then switches between an active state and an offline state, in which the right action
 * hides and an expiry mark shows. After its own views are set, it hands the holder and record to
 * the base class's onBindExtra hook.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

/**
 * 阅读记录 item
 */
public class ComicHistoryItem extends StatefulItem {

    private ComicHistory comicHistory;

    public ComicHistoryItem(ComicHistory comicHistory) {
        this.comicHistory = comicHistory;
    }

    @Override
    public int getItemType() {
        return R.layout.item_list_mine_history;
    }

    /**
     * Maps the header type to a label: 0 is today, 1 yesterday, 2 within a week. Any other value
     * falls through to the more_ahead text, including negatives other than the -1 that the caller
     * filters out.
     */
    private String getTimeHeaderText(Context context, int timeType) {
        if (timeType == 0) {
            return context.getString(R.string.today);
        } else if (timeType == 1) {
            return context.getString(R.string.yesterday);
        } else if (timeType == 2) {
            return context.getString(R.string.in_week);
        } else {
            return context.getString(R.string.more_ahead);
        }
    }

    // 绑定时间类型
    private void bindTimeHeader(TextView itemHeader) {
        // -1 marks a row without a header, so the header is hidden rather than labelled.
        if (comicHistory.timeHeaderType != -1) {
            itemHeader.setVisibility(View.VISIBLE);
            itemHeader.setText(getTimeHeaderText(itemHeader.getContext(), comicHistory.timeHeaderType));
        } else {
            itemHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        ImageView selectImage = (ImageView) holder.findView(R.id.item_select_image);
        SimpleDraweeView ivImage = (SimpleDraweeView) holder.findView(R.id.iv_item_image);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView rightAction = (TextView) holder.findView(R.id.tv_right_action);
        TextView tvSubTitle1 = (TextView) holder.findView(R.id.tv_sub_title_1);
        TextView tvSubTitle2 = (TextView) holder.findView(R.id.tv_sub_title_2);
        TextView itemHeader = (TextView) holder.findView(R.id.item_header);
        ComicCoverHelper.createRequestForViewWithInfo(ivImage, comicHistory.comic_id, comicHistory.getComicCoverABInfoBean()).withDefaultOptions().load();
        tvTitle.setText(comicHistory.comic_name);
        tvSubTitle1.setText(tvSubTitle1.getContext().getString(R.string.read_history_last, comicHistory.read_chapter_name));
        // The second subtitle shows only the chapter number extracted from the last chapter name,
        // not the full name.
        tvSubTitle2.setText(tvSubTitle2.getContext().getString(R.string.new_chapter_str, StringUtils.extractChapterNumber(comicHistory.last_chapter_name)));
        bindTimeHeader(itemHeader);
        selectImage.setVisibility(View.GONE);
        // The expiry mark set below uses the same offline flag the other way round, so exactly one
        // of the action and the mark is visible.
        rightAction.setVisibility(comicHistory.offline ? View.GONE : View.VISIBLE);
        rightAction.setText(R.string.continue_to_see);
        holder.setVisible(R.id.vExpireMark, comicHistory.offline);
        holder.findView(R.id.vVideoMark).setVisibility(comicHistory.isVideoComic() ? View.VISIBLE : View.GONE);
        bindExtraInfo(holder);
    }

    private void bindExtraInfo(ViewHolder holder) {
        onBindExtra(holder, comicHistory);
    }


    @Override
    public int getSpanSize2() {
        return 1;
    }

    public ComicHistory getComicHistory() {
        return comicHistory;
    }
}
