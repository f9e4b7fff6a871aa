/*
 * Describes the chapter content block exposure. registerEvents declares the event code and the
 * parameter keys it reports. getParamMap stamps the fixed ui position id and name, plus the
 * chapter id as item id, before deferring to the parent. buildCondition keys the trace item by
 * comic id and gives it the chapter id as text.
 */
package welsara.trace_event.bean;

import analytics.trace.TraceItem;
import androidx.annotation.NonNull;

import java.util.Map;

public class ChapterContentTrace extends AppearTraceEvent<ChapterContentTrace> {

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id")).setText(getStringOrEmpty("chapter_id"));
    }

    @Override
    public Map<String, Object> getParamMap() {
        setUiPosId("chapter_content");
        setUiPosName("章节内容");
        setUiPosItemId(getStringOrEmpty("chapter_id"));
        return super.getParamMap();
    }

    public static ChapterContentTrace create() {
        return new ChapterContentTrace();
    }

    @Override
    ChapterContentTrace self() {
        return this;
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_chapter_content_exposure", new String[]{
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
