/*
 * Builds the click trace for an item in a comic's chapter list. getParamMap stamps a fixed UI
 * position id and name plus the chapter id before the parent builds the map. The condition is
 * keyed by comic_id and marked visible, and registerEvents adds one ex_ab click event with its
 * parameter keys.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import java.util.Map;

public class ChapterCatalogClickEvent extends ActionTraceEvent<ChapterCatalogClickEvent> {

    @Override
    public Map<String, Object> getParamMap() {
        // These setters run on every call, so the position fields always follow the current
        // chapter_id parameter when the parent assembles the map.
        setUiPosId("chapter_list_item");
        setUiPosName("章节列表项");
        setUiPosItemId(getStringOrEmpty("chapter_id"));
        return super.getParamMap();
    }

    public static ChapterCatalogClickEvent create() {
        return new ChapterCatalogClickEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id")).setVisible(true);
    }

    @Override
    ChapterCatalogClickEvent self() {
        return this;
    }

    @Override
    public void registerEvents() {
        // TraceEventBaseHelper.buildEventMap adds these keys to the payload only when this event
        // name is among the triggered ex events.
        addEvent(TrackEvent.createDefault("ex_ab_comic_catalog_click", new String[]{"ui_pos_id", "ui_pos_name", "ui_pos_item_id", "comic_id", "comic_name", "chapter_id", "chapter_name", "is_paid_content"}));
    }
}
