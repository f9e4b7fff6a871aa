/*
 * Describes sharing a comic or one of its chapters: a base event with comic, share type, channel
 * and content type fields, sent on a single stateful event. The with* setters delegate to the base
 * class setters. getReportContent uses chapter_id to decide whether the share is reported against
 * the chapter or the comic.
 */
package welsara.trace_event.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import com.welsara.business.analytics.api.bean.SingleReportContent;

/**
 * <p>
 * comic_id
 * comic_name
 * chapter_id
 * chapter_name
 * screen_name
 */
public class ComicShareEvent extends BaseTraceBuilder<ComicShareEvent> {

    @NonNull
    @Override
    public EventDefinition getEventDefinition() {
        return EventDefinition.create("base_comic_share",
                new String[]{"comic_id", "comic_name", "share_type", "share_channel", "content_type"}
        );
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createWithState("ex_rec_item_share", new String[0]));
    }

    public static ComicShareEvent create() {
        return new ComicShareEvent();
    }
    @Override
    public SingleReportContent getReportContent() {
        String itemType;
        String itemId;
        itemId = getString("comic_id", true);
        itemType = "comic";
        // A non-empty chapter_id wins. With comic_id c1 and chapter_id ch9, the record gets item
        // type chapter and id ch9. With chapter_id null or empty, it stays comic and c1.
        if (!TextUtils.isEmpty(getString("chapter_id", true))) {
            itemId = getString("chapter_id", true);
            itemType = "chapter";
        }
        // Value and criterion are fixed at 1, and the time is taken when the report is built.
        SingleReportContent content = new SingleReportContent();
        content.setItem_type(itemType);
        content.setItem_id(itemId);
        content.setBhv_type("share");
        content.setBhv_time(String.valueOf(System.currentTimeMillis()));
        content.setBhv_value("1");
        content.setBhv_criterion("1");
        return content;
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id"));
    }


    @Override
    ComicShareEvent self() {
        return this;
    }

    /**
     * Each with* method calls the matching base setter through super and returns its result, so
     * calls can be chained.
     */
    public ComicShareEvent withChapterId(String chapterId) {
        return super.setChapterId(chapterId);
    }

    public ComicShareEvent withChapterName(String chapterName) {
        return super.setChapterName(chapterName);
    }

    public ComicShareEvent withComicId(String comicId) {
        return super.setComicId(comicId);
    }

    public ComicShareEvent withComicName(String comicName) {
        return super.setComicName(comicName);
    }

    public ComicShareEvent withScreenName(String screenName) {
        return super.setScreenName(screenName);
    }

    public ComicShareEvent withContentType(String contentType) {
        return super.setContentType(contentType);
    }

    public ComicShareEvent withShareChannel(String shareChannel) {
        return super.setShareChannel(shareChannel);
    }

    public ComicShareEvent withShareType(String shareType) {
        return super.setShareType(shareType);
    }

}
