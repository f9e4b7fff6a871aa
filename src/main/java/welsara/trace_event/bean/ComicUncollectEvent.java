/*
 * Describes removing a comic from the collection: a base event with comic_id and comic_name, sent
 * on one stateful event. It becomes an uncollect behaviour record and a trace item keyed by
 * comic_id.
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
public class ComicUncollectEvent extends BaseTraceBuilder<ComicUncollectEvent> {

    @NonNull
    @Override
    public EventDefinition getEventDefinition() {
        return EventDefinition.create("base_comic_uncollect", new String[]{"comic_id","comic_name"});
    }

    @Override
    public void registerEvents() {
         addEvent(TrackEvent.createWithState("ex_rec_item_uncollect", new String[0]));
    }

    public static ComicUncollectEvent create() {
        return new ComicUncollectEvent();
    }

    /**
     * Forwards its argument to setScreenName.
     */
    public ComicUncollectEvent setCoverUrl(String screenName) {
        return setScreenName(screenName);
    }

    @Override
    public SingleReportContent getReportContent() {
        // Same shape as the collect record, but with behaviour type uncollect, value and criterion
        // fixed at 1, and the current time.
        SingleReportContent content = new SingleReportContent();
        content.setItem_type("comic");
        content.setItem_id(getString("comic_id", true));
        content.setBhv_type("uncollect");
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
    ComicUncollectEvent self() {
        return this;
    }
}
