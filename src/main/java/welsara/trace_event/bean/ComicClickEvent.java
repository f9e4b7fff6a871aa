/*
 * Describes a comic click on the comic_item component as a chained builder that feeds two tracked
 * events and a behaviour report. Callers fill fields through the chained setters. getParamMap then
 * supplies the event parameters, getReportContent the behaviour record, and buildCondition a
 * visible trace item keyed by comic_id.
 */
package welsara.trace_event.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import com.welsara.business.analytics.api.bean.SingleReportContent;

import java.util.Map;

/**
 * <p>
 * 漫画 -> comic_item 组件上 漫画点击
 */
public class ComicClickEvent extends ActionTraceEvent<ComicClickEvent> {

    /**
     * Forwards the page id to setBooklistId.
     */
    public ComicClickEvent setPageId(String pageId) {
        return setBooklistId(pageId);
    }

    public ComicClickEvent setOrderId(Integer orderId) {
        return setItemOrderId(orderId);
    }


    /**
     * Passes its argument, named comicName, to setComicName; nothing in this method sets
     * comic_cover_url.
     */
    public ComicClickEvent setCoverUrl(String comicName) {
        return setComicName(comicName);
    }


    @Override
    public void registerEvents() {
        // Registers a default event that carries the cover url, and a stateful event that carries
        // chapter and order-id fields instead.
        addEvent(TrackEvent.createDefault("ex_ab_comic_click",
                new String[]{"ui_pos_id", "ui_pos_name", "ui_pos_item_id", "ui_pos_item_type",
                "comic_id", "comic_name", "comic_cover_url", "section_id",
                "booklist_id", "booklist_name"})
        );
        addEvent(TrackEvent.createWithState("ex_rec_item_click",
                new String[]{"ui_pos_id", "ui_pos_name", "ui_pos_item_id", "ui_pos_item_type",
                "comic_id", "comic_name",
                "chapter_id", "chapter_name",
                "section_id",
                "booklist_id", "booklist_name", "section_order_id", "item_order_id", "chapter_id", "chapter_name"}
        ));
    }

    public static ComicClickEvent create() {
        return new ComicClickEvent();
    }

    @Override
    public SingleReportContent getReportContent() {
        SingleReportContent content = new SingleReportContent();
        content.setItem_type("comic");
        // The report's item id is comic_id. Value and criterion are the fixed string 1 for a
        // single click, and the time is the wall clock in milliseconds at the moment the report is
        // built.
        content.setItem_id(getString("comic_id", true));
        content.setBhv_type("click");
        content.setBhv_time(String.valueOf(System.currentTimeMillis()));
        content.setBhv_value("1");
        content.setBhv_criterion("1");
        return content;
    }

    @Override
    public Map<String, Object> getParamMap() {
        // An empty booklist_id leads to setBooklistName being called with an empty string before
        // the map is built.
        if (TextUtils.isEmpty(getStringOrEmpty("booklist_id"))) {
            setBooklistName("");
        }
        // These four position fields are set on every call, using fixed values and the current
        // comic_id, just before super.getParamMap() builds the map.
        setUiPosId("comic_item");
        setUiPosName("漫画");
        setUiPosItemId(getStringOrEmpty("comic_id"));
        setUiPosItemType("comic");
        return super.getParamMap();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id")).setVisible(true);
    }

    @Override
    ComicClickEvent self() {
        return this;
    }

}
