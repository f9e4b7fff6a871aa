/*
 * Describes a comic reading session: a base event holding start time, read duration, chapter
 * count, and booklist and section fields. It is sent to a default, a stateful and an immediate
 * event. getReportContent reads duration as the behaviour value and chapter count as the criterion
 * from stored fields, and adds the bhv_chapter_list set. buildCondition returns an enabled trace
 * item keyed by comic_id.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import com.welsara.business.analytics.api.bean.SingleReportContent;

import java.util.Set;

public class ComicReadEvent extends BaseTraceBuilder<ComicReadEvent> {

    @NonNull
    @Override
    public EventDefinition getEventDefinition() {
        return EventDefinition.create("base_comic_read",
                new String[]{"comic_id", "comic_name", "start_ts", "read_duration", "read_chapter_count",
                "booklist_id", "booklist_name", "section_id"});
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_comic_read", new String[0]));
        addEvent(TrackEvent.createWithState("ex_rec_item_read", new String[0]));
        addEvent(TrackEvent.createImmediate("ex_ab_global_comic_read", new String[0]));
    }


    public static ComicReadEvent create(){
        return new ComicReadEvent();
    }

    @Override
    public SingleReportContent getReportContent() {
        SingleReportContent content = new SingleReportContent();
        content.setItem_type("comic");
        content.setItem_id(getString("comic_id", true));
        content.setBhv_type("read");
        content.setBhv_time(String.valueOf(System.currentTimeMillis()));
        // Unlike the other comic events, value and criterion come from the stored read_duration
        // and read_chapter_count, not from the constant 1.
        content.setBhv_value(getString("read_duration", true));
        content.setBhv_criterion(getString( "read_chapter_count", true));
        content.setBhv_chapter_list(getStringSet( "bhv_chapter_list", true));
        return content;
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id")).setEnabled(true);
    }

    @Override
    ComicReadEvent self() {
        return this;
    }

    /**
     * Forwards the page count to setReadChapterCount.
     */
    public ComicReadEvent setPageCount(int pageCount) {
        return setReadChapterCount(pageCount);
    }
    public ComicReadEvent setStartTime(long startTime) {
        return setStartTs(startTime);
    }

    public ComicReadEvent setChapterList(Set<String> chapters) {
        return setBhvChapterList(chapters);
    }

}
