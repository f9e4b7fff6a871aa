/*
 * Shows a comic's chapters as cards with a cover, title, date and one tag. It also shows
 * placeholder items flagged is_more_left or is_more_right, which get their own layouts and no
 * binding. getItemViewType maps the flags to view types that getLayoutRes turns into layouts, and
 * bindItem returns early for those items. The read chapter is held only as a topic id, and
 * getSelectedPosition finds its position by scanning the items.
 */
package com.welbeno.welsara.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ChapterSoonFreeHelper;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import utils.DateUtils2;

import java.util.List;

/**
 * @desc：目录适配器
 */
public class DetailChapterAdapter extends ExposureAdapter<ChapterListItemBean> {

    private String selectedTopicId;

    private String comicId;
    private String reportSource;

    private static final int TYPE_MORE_LEFT = 1;
    private static final int TYPE_MORE_RIGHT = 2;

    /**
     * is_more_left is checked first, so an item with both flags uses the left layout. All other
     * items keep the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        ChapterListItemBean item = getItem(position);
        if (item != null) {
            if(item.is_more_left) {
                return TYPE_MORE_LEFT;
            }
            if(item.is_more_right) {
                return TYPE_MORE_RIGHT;
            }
        }
        return super.getItemViewType(position);
    }

    public DetailChapterAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        if(viewType == TYPE_MORE_LEFT) {
            return R.layout.ism_item_comic_directiry_more_left;
        }
        if(viewType == TYPE_MORE_RIGHT) {
            return R.layout.ism_item_comic_directiry_more_right;
        }
        return R.layout.ism_item_comic_directiry;
    }

    @Override
    public void bindItem(ViewHolder holder, ChapterListItemBean item, int position) {
        // Placeholder rows have nothing to bind, and null items are skipped too.
        if(item == null || item.is_more_left || item.is_more_right) {
            return;
        }
        TextView name = holder.findView(R.id.tv_chapter_name);
        View layoutContent = holder.findView(R.id.item);
        ImageView isNew = holder.findView(R.id.iv_chapter_tag);
        ImageView selected = holder.findView(R.id.iv_chapter_readed);
        // 显示漫画更新时间
        TextView time = holder.findView(R.id.tv_chapter_time);
        // Advance chapters show their publish time and others their creation time, both in
        // seconds.
        long timeStamp = item.isAdvanceChapter() ? item.publish_timestamp : item.create_date;
        time.setText(DateUtils2.formatDate(timeStamp * 1000L, "yyyy.MM.dd"));
        LinearLayout backgroundLayout = holder.findView(R.id.ll_chapter_content);
        SimpleDraweeView iv_comic_cover = holder.findView(R.id.iv_comic_cover);
        ImageLoader.getInstance().displayWithFallback(null, iv_comic_cover, comicId, item.getChapterImgUrl(), iv_comic_cover.getWidth(), iv_comic_cover.getHeight());
        name.setText(item.chapter_name);
        //已阅读
        if (!TextUtils.isEmpty(selectedTopicId) && selectedTopicId.equals(item.chapter_topic_id)) {
            selected.setVisibility(View.VISIBLE);
            layoutContent.setBackground(layoutContent.getContext()
                    .getResources().getDrawable(R.drawable.bg_comic_directory_checked_true));
        } else {
            selected.setVisibility(View.GONE);
            layoutContent.setBackground(layoutContent.getContext()
                    .getResources().getDrawable(R.drawable.bg_comic_directory_checked_false));
        }
        // Tags follow a priority order: advance chapter, soon free, VIP limit free, limit free,
        // then new. An unreleased advance chapter hides both the tag and ll_chapter_content.
        if (item.isAdvanceChapter()) {
            isNew.setImageResource(R.mipmap.ic_chapter_foresttall_unlock);
            if (item.isAdvanceChapterReleased()) {
                backgroundLayout.setVisibility(View.VISIBLE);
                isNew.setVisibility(View.VISIBLE);
            } else {
                backgroundLayout.setVisibility(View.GONE);
                isNew.setVisibility(View.GONE);
            }
        } else if (ChapterSoonFreeHelper.isSoonFreeEnable(item)) {
            backgroundLayout.setVisibility(View.VISIBLE);
            isNew.setVisibility(View.VISIBLE);
            isNew.setImageResource(R.mipmap.icon_soon_free_tag);
        }else if(item.isVipLimitFree()){
            backgroundLayout.setVisibility(View.VISIBLE);
            isNew.setVisibility(View.VISIBLE);
            isNew.setImageResource(R.mipmap.icon_vip_limit_free_tag);
        } else if (item.isLimitFree()) {
            backgroundLayout.setVisibility(View.VISIBLE);
            isNew.setVisibility(View.VISIBLE);
            isNew.setImageResource(R.mipmap.ic_limit_free_tag);
        } else {
            // 1296000 s is 15 days, so a chapter created 10 days ago shows the new tag and one
            // created 20 days ago does not.
            boolean isNewChapter = (System.currentTimeMillis() / 1000 - item.create_date) < 1296000;
            backgroundLayout.setVisibility(View.VISIBLE);
            isNew.setVisibility(isNewChapter ? View.VISIBLE : View.GONE);
            isNew.setImageResource(R.mipmap.icon_chapter_new);
        }
        View ivVideoRead = holder.findView(R.id.vVideoMark);
        ivVideoRead.setVisibility(item.isCanVideoRead() ? View.VISIBLE : View.GONE);
        ForestallViewHelper.bind(item,holder);
    }
    /**
     * Scans every item and returns the last index whose topic id matches. Returns -1 when nothing
     * matches or no topic id is set; null items are skipped.
     */
    public int getSelectedPosition() {
        List<ChapterListItemBean> listItems = this.getItems();
        int pos = -1;
        for (int i = 0, size = listItems.size(); i < size; i++) {
            ChapterListItemBean item = listItems.get(i);
            if (item == null) continue;
            if(!TextUtils.isEmpty(selectedTopicId) && TextUtils.equals(selectedTopicId,item.chapter_topic_id)) {
                pos = i;
            }
        }
        return pos;
    }


    @Override
    public void reportExposure(List<ChapterListItemBean> exposureItems) {
        // Makes the same report call as ChapterListAdapter, with this adapter's comicId and
        // reportSource.
        TraceReportHelper.reportChapterList(exposureItems, this.comicId, this.reportSource);
    }

    public String getReportSource() {
        return reportSource;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    /**
     * Only stores the id; rows show the change once they are rebound.
     */
    public void setSelectedTopicId(String selectedTopicId) {
        this.selectedTopicId = selectedTopicId;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }
}
