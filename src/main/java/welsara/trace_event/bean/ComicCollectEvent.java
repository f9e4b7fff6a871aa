/*
 * Describes adding a comic to the collection: a base event with comic_id and comic_name. It is
 * sent as a default event that adds comic_cover_url and as a stateful event with no extra keys.
 * getReportContent turns it into a collect behaviour record, and buildCondition keys the trace
 * item by comic_id.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import com.welsara.business.analytics.api.bean.SingleReportContent;

/**
 * <p>
 * comic_id
 * comic_name
 * comic_cover_url
 */
public class ComicCollectEvent extends BaseTraceBuilder<ComicCollectEvent> {

    @NonNull
    @Override
    public EventDefinition getEventDefinition() {
        return EventDefinition.create("base_comic_collect", new String[]{"comic_id","comic_name"});
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_comic_collect", new String[]{"comic_cover_url"}));
        addEvent(TrackEvent.createWithState("ex_rec_item_collect", new String[0]));
    }

    public static ComicCollectEvent create() {
        return new ComicCollectEvent();
    }

    /**
     * Forwards its argument to setScreenName.
     */
    public ComicCollectEvent setCoverUrl(String screenName) {
        return setScreenName(screenName);
    }

    @Override
    public SingleReportContent getReportContent() {
        // Builds a collect record for the comic_id, with value and criterion fixed at 1 and the
        // current time in milliseconds.
        SingleReportContent content = new SingleReportContent();
        content.setItem_type("comic");
        content.setItem_id(getString("comic_id", true));
        content.setBhv_type("collect");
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
    ComicCollectEvent self() {
        return this;
    }
}
