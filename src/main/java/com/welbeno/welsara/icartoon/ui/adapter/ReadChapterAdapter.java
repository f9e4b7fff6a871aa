/*
 * Binds the reader panel's chapter rows. Each row gets its chapter name, a cover loaded through
 * ImageLoader under the comic's id, and a marker plus a selected name when its topic id equals the
 * one given to setChapterTopicId. The setters only store values that onBindItem reads, so rows
 * already bound keep their old marking until they are bound again.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.OnItemClickListener;
import com.cytatro.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.utils.ImageLoader;

/**
 * The chapter list of the reader's side panel: each row shows the chapter's cover and name, and
 * the chapter being read is marked.
 */
public class ReadChapterAdapter extends CommonAdapter<ChapterListItemBean> {
    /**
     * Topic id of the chapter being read, compared with each row's chapter_topic_id when the row
     * is bound.
     */
    private String chapterTopicId;
    /**
     * Comic id for cover loading, used only while comicBean is null.
     */
    private String comicId;
    private ComicBean comicBean;
    /**
     * The page the list is shown on, for reports about its chapters.
     */
    private String sourceTag;

    public ReadChapterAdapter(Context context) {
        super(context);
    }

    public void setChapterTopicId(String chapterTopicId) {
        this.chapterTopicId = chapterTopicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicBean(ComicBean comicBean) {
        this.comicBean = comicBean;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setOnItemListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.chapter_info_recyclerview_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, ChapterListItemBean item, int position) {
        if (item == null) {
            return;
        }
        TextView name = holder.findView(R.id.tv_chapter_name);
        name.setText(item.chapter_name);
        // TextUtils.equals is true when both are null, so with no topic id set, a row whose
        // chapter_topic_id is null counts as the one being read.
        boolean reading = TextUtils.equals(item.chapter_topic_id, chapterTopicId);
        name.setSelected(reading);
        // INVISIBLE, not GONE, keeps the marker's space in unmarked rows.
        holder.findView(R.id.iv_chapter_readed).setVisibility(reading ? View.VISIBLE : View.INVISIBLE);
        SimpleDraweeView cover = holder.findView(R.id.iv_comic_cover);
        String id = comicBean != null ? comicBean.comic_id : comicId;
        // The cover's current size is passed, and it is 0 by 0 until the view has been laid out.
        ImageLoader.getInstance().displayCover(cover, id, item.getChapterImgUrl(), cover.getWidth(), cover.getHeight());
    }
}
