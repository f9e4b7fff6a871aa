/*
 * Shows continue-reading entries as banner pages, each with the comic name, its read progress and
 * a synopsis of the next chapter. When the banner binds a page, the holder-based bindData finds
 * the three text views and stores them in fields. The private bindData then fills those fields
 * from the bean, and ComicUtils attaches the continue-reading click. The constructor derives a
 * page height from the screen width and the aspect ratio of the placeholder config for this
 * section's display type.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.widget.SpanTextView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class HomePageItemDD013BannerAdapter extends BaseBannerAdapter<HomePageItemBean> {
    private HomeDataComicInfo comicInfo;
    private PlaceholderConfig displayHelper;
    private int itemHeight, screenWidth;
    private TextView nameView, progressView;
    private SpanTextView descView;

    private Context context;

    public HomePageItemDD013BannerAdapter(Context context, HomeDataComicInfo comicInfo) {
        this.comicInfo = comicInfo;
        this.context = context;
        // The config is looked up by display type; its aspect ratio sets the page height, e.g. a
        // 1080px screen with ratio 1.8 gives itemHeight 600.
        this.displayHelper = VideoPlayerCache.getInstance().getConfig(comicInfo.getDisplay_type(), 1);
        screenWidth = ScreenNotchHelper.getInstance().getScreenWidth();
        itemHeight = (int) (screenWidth / displayHelper.getAspectRatio());
    }

    /**
     * Reads the view fields, so it must run after the holder overload has looked them up for the
     * same holder.
     */
    private void bindData(HomePageItemBean bean) {
        bean.setConfig(comicInfo.getConfig());
        nameView.setText(bean.getComic_name());
        progressView.setText(bean.getReadRate());
        // The description is the synopsis title, built from the first word of the next chapter
        // name, followed by the synopsis itself.
        setDescText(formatSynopsisTitle(bean.getNextChapterName()), bean.getNextChapterSynopsis());
    }

    public void setDescText(String titleText, String descText) {
        // An empty synopsis clears descView's text and returns early.
        if (TextUtils.isEmpty(descText)) {
            descView.setText("");
            return;
        }
        // The title is passed separately with the combined text, so the span widget can find it as
        // the leading part of that text.
        descView.applyStyleSpan(titleText + descText, titleText, 1);
    }

    @Override
    protected void bindData(BaseViewHolder<HomePageItemBean> holder, HomePageItemBean bean, int position, int pageSize) {
        // These fields are replaced on every bind, so they always point at the views of the holder
        // being bound and never at an earlier page.
        nameView = holder.findViewById(R.id.tv_comic_name);
        progressView = holder.findViewById(R.id.tv_chapter_progress);
        descView = holder.findViewById(R.id.tv_desc);

        bindData(bean);
        ComicUtils.bindContinueReadClick(context, holder.itemView, bean, comicInfo);
    }

    private String orReadNoneText(String text) {
        return TextUtils.isEmpty(text) ? ResourceUtils.getString(R.string.read_none) : text;
    }

    private String formatProgress(String readChapterName, String lastChapterName) {
        return String.format(ResourceUtils.getString(R.string.chapter_progress), StringUtils.extractChapterNumber(readChapterName), StringUtils.extractChapterNumber(lastChapterName));
    }

    private String formatSynopsisTitle(String chapterName) {
        // Fills the synopsis-title string resource with the first word of the chapter name.
        return String.format(ResourceUtils.getString(R.string.synopsis_chapter_title), ChapterTextUtils.getFirstWord(chapterName));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_page_banner_dd013_item;
    }
}
