/*
 * Builds the exposure trace for a chapter's highlight. getParamMap stamps a fixed UI position id
 * and name and uses chapter_id as the item id before the parent builds the map. The condition is
 * keyed by comic_id, and the one registered ex_ab event declares position, comic and chapter keys
 * but not is_paid_content.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import java.util.Map;

/**
 * 漫画章节看点曝光
 */
public class ChapterHighlightExposureEvent extends AppearTraceEvent<ChapterHighlightExposureEvent> {

    @Override
    public Map<String, Object> getParamMap() {
        // These setters run on every call, so the position fields are current whenever the parent
        // assembles the map.
        setUiPosId("chapter_highlight");
        setUiPosName("章节看点");
        setUiPosItemId(getStringOrEmpty("chapter_id"));
        return super.getParamMap();
    }

    public static ChapterHighlightExposureEvent create() {
        return new ChapterHighlightExposureEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id"));
    }

    @Override
    ChapterHighlightExposureEvent self() {
        return this;
    }

    @Override
    public void registerEvents() {
        // buildEventMap adds these keys to the payload only when this event name is among the
        // triggered ex events.
        addEvent(TrackEvent.createDefault("ex_ab_chapter_highlight_exposure", new String[]{"ui_pos_id", "ui_pos_name", "ui_pos_item_id", "comic_id", "comic_name", "chapter_id", "chapter_name"}));
    }
}
