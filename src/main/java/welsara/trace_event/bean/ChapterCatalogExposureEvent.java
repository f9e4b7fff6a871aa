/*
 * Builds the exposure trace for an item in a comic's chapter list. getParamMap stamps a fixed UI
 * position id and name plus the chapter id before the parent builds the map. The condition is
 * keyed by comic_id and, unlike the click event, is not marked visible; one ex_ab exposure event
 * is registered.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import java.util.Map;

public class ChapterCatalogExposureEvent extends AppearTraceEvent<ChapterCatalogExposureEvent> {

    @Override
    public Map<String, Object> getParamMap() {
        // These setters run on every call, so the item id always follows the current chapter_id
        // parameter when the parent assembles the map.
        setUiPosId("chapter_list_item");
        setUiPosName("章节列表项");
        setUiPosItemId(getStringOrEmpty("chapter_id"));
        return super.getParamMap();
    }

    public static ChapterCatalogExposureEvent create() {
        return new ChapterCatalogExposureEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id"));
    }

    @Override
    ChapterCatalogExposureEvent self() {
        return this;
    }

    @Override
    public void registerEvents() {
        // TraceEventBaseHelper.buildEventMap adds these keys to the payload only when this event
        // name is among the triggered ex events.
        addEvent(TrackEvent.createDefault("ex_ab_comic_catalog_exposure", new String[]{"ui_pos_id", "ui_pos_name", "ui_pos_item_id", "comic_id", "comic_name", "chapter_id", "chapter_name", "is_paid_content"}));
    }
}
