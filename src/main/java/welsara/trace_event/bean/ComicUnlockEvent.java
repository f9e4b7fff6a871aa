/*
 * Builds the comic-unlock trace and its report content. getReportContent turns the comic id,
 * unlock count and chapter list into a SingleReportContent of item type comic with behaviour
 * unlock, and reportList copies that content into the event params. registerEvents adds one
 * default and one immediate ex_ab event. The immediate event is what lets TraceEventBaseHelper
 * attach global experiment ids to this event.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import com.welsara.business.analytics.api.bean.SingleReportContent;

import java.util.HashSet;
import java.util.List;

import welsara.trace_event.bean.TraceEventConstants.ParamKeys;

public class ComicUnlockEvent extends BaseTraceBuilder<ComicUnlockEvent> {

    @Override
    public SingleReportContent getReportContent() {
        SingleReportContent content = new SingleReportContent();
        content.setItem_type("comic");
        content.setItem_id(getString("comic_id", true));
        content.setBhv_type("unlock");
        // The time is read from the clock when this method runs, in milliseconds, and stored as a
        // decimal string.
        content.setBhv_time(String.valueOf(System.currentTimeMillis()));
        // Both bhv_value and bhv_criterion carry the unlock count.
        content.setBhv_value(getString("unlock_count", true));
        content.setBhv_criterion(getString("unlock_count", true));
        // setChapterList stores a List, while the report takes a Set.
        Object chapters = params.get("chapter_list");
        // Any value other than a List, including a missing key, leaves the chapter list null.
        content.setBhv_chapter_list(chapters instanceof List ? new HashSet<>((List<String>) chapters) : null);

        return content;
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_comic_unlock", new String[0]));
        // createImmediate marks this event so that attachGlobalExperimentData finds isImmediate()
        // true and counts it as triggered.
        addEvent(TrackEvent.createImmediate("ex_ab_global_comic_unlock", new String[0]));
    }

    public ComicUnlockEvent setUnlockMethod(String unlockMethod) {
        return putParam(ParamKeys.unlockMethod, unlockMethod);
    }

    public ComicUnlockEvent setBooklistId(int booklistId) {
        // The int id becomes its decimal string, so 42 is passed on as "42" to the String
        // overload.
        return super.setBooklistId(String.valueOf(booklistId));
    }

    public static ComicUnlockEvent create() {
        return new ComicUnlockEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        // TraceEventBaseHelper attaches global experiment data only when the builder's merged
        // condition is enabled, and this condition sets that flag.
        return TraceItem.of(getStringOrEmpty("comic_id")).setEnabled(true);
    }

    @Override
    ComicUnlockEvent self() {
        return this;
    }

    @NonNull
    @Override
    public EventDefinition getEventDefinition() {
        return EventDefinition.create("base_comic_unlock", new String[]{
                "comic_id", "comic_name", "unlock_count", "unlock_method", "chapter_list",
                "booklist_id", "booklist_name", "section_id", "paid_diamonds"});
    }
}
