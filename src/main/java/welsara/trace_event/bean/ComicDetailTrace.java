/*
 * Describes the comic detail page exposure. Its ui position item id is the comic id rather than a
 * chapter id. The trace item is keyed by comic id and marked visible instead of carrying text.
 * registerEvents reports the comic's name and cover url alongside the ui position fields.
 */
package welsara.trace_event.bean;

import analytics.trace.TraceItem;
import androidx.annotation.NonNull;

import java.util.Map;

public class ComicDetailTrace extends AppearTraceEvent<ComicDetailTrace> {
    @Override
    public Map<String, Object> getParamMap() {
        setUiPosId("comic_detail_page");
        setUiPosName("漫画详情页");
        setUiPosItemId(getStringOrEmpty("comic_id"));
        return super.getParamMap();
    }

    public static ComicDetailTrace create() {
        return new ComicDetailTrace();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id")).setVisible(true);
    }

    @Override
    ComicDetailTrace self() {
        return this;
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault(
                "ex_ab_comic_detail_exposure",
                new String[]{
                        "ui_pos_id",
                        "ui_pos_name",
                        "ui_pos_item_id",
                        "comic_id",
                        "comic_name",
                        "comic_cover_url"
                }));
    }
}
