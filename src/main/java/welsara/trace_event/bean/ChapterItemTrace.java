/*
 * Follows the same pattern as the chapter content trace, but for a single chapter entry, with its
 * own ui position id, name and exposure event code. The trace item is keyed by comic id and
 * carries the chapter id as text.
 */
package welsara.trace_event.bean;

import analytics.trace.TraceItem;
import androidx.annotation.NonNull;

import java.util.Map;

public class ChapterItemTrace extends AppearTraceEvent<ChapterItemTrace> {

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id")).setText(getStringOrEmpty("chapter_id"));
    }

    @Override
    public Map<String, Object> getParamMap() {
        // These are set on every getParamMap call, ahead of the parent's own getParamMap.
        setUiPosId("chapter_item");
        setUiPosName("章节");
        setUiPosItemId(getStringOrEmpty("chapter_id"));
        return super.getParamMap();
    }

    public static ChapterItemTrace create() {
        return new ChapterItemTrace();
    }

    @Override
    ChapterItemTrace self() {
        return this;
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_chapter_exposure", new String[]{
                "ui_pos_id",
                "ui_pos_name",
                "ui_pos_item_id",
                "comic_id",
                "comic_name",
                "chapter_id",
                "chapter_name"
        }));
    }
}
