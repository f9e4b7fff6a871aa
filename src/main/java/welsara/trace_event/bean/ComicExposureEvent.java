/*
 * Describes a comic exposure on the comic_item component, built like the click event but reported
 * under exposure event names. getParamMap fills fixed position fields before the map is built, and
 * getReportContent yields an exposure behaviour record. getFilter configures the shared KeyFilter
 * with the comic, chapter, section and screen keys used to match events.
 */
package welsara.trace_event.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import com.welsara.business.analytics.api.bean.SingleReportContent;

import java.util.Map;

/**
 * <p>
 * 漫画 -> comic_item 组件上 曝光
 */
public class ComicExposureEvent extends AppearTraceEvent<ComicExposureEvent> {

    public ComicExposureEvent setOrderId(Integer orderId) {
        return setItemOrderId(orderId);
    }

    /**
     * Forwards the value to setBooklistId.
     */
    public ComicExposureEvent setPageId(String booklistId) {
        return setBooklistId(booklistId);
    }

    /**
     * Passes its argument, named comicName, to setComicName.
     */
    public ComicExposureEvent setCoverUrl(String comicName) {
        return setComicName(comicName);
    }


    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_comic_exposure",
                new String[]{"ui_pos_id", "ui_pos_name", "ui_pos_item_id", "ui_pos_item_type",
                "comic_id", "comic_name", "comic_cover_url", "section_id",
                "booklist_id", "booklist_name"})
        );
        // Unlike the default event, the stateful one carries chapter fields and both order ids,
        // and no comic_cover_url.
        addEvent(TrackEvent.createWithState("ex_rec_item_exposure",
                new String[]{"ui_pos_id", "ui_pos_name", "ui_pos_item_id", "ui_pos_item_type",
                "comic_id", "comic_name",
                "chapter_id", "chapter_name",
                "section_id",
                "booklist_id", "booklist_name",
                "section_order_id", "item_order_id"}
        ));
    }


    public static ComicExposureEvent create() {
        return new ComicExposureEvent();
    }


    @Override
    public SingleReportContent getReportContent() {
        SingleReportContent content = new SingleReportContent();
        content.setItem_type("comic");
        content.setItem_id(getString("comic_id", true));
        content.setBhv_type("exposure");
        content.setBhv_time(String.valueOf(System.currentTimeMillis()));
        content.setBhv_value("1");
        content.setBhv_criterion("1");
        return content;
    }

    @Override
    public Map<String, Object> getParamMap() {
        // An empty booklist_id leads to setBooklistName being called with an empty string before
        // the map is built.
        if (TextUtils.isEmpty(getStringOrEmpty("booklist_id"))) {
            setBooklistName("");
        }
        // Set on each call, using fixed values and the current comic_id, right before
        // super.getParamMap() builds the map.
        setUiPosId("comic_item");
        setUiPosName("漫画");
        setUiPosItemId(getStringOrEmpty("comic_id"));
        setUiPosItemType("comic");
        return super.getParamMap();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.of(getStringOrEmpty("comic_id"));
    }

    @Override
    ComicExposureEvent self() {
        return this;
    }

    @Override
    public MapMatcher getFilter() {
        // of() writes these keys onto the single KeyFilter instance and returns it. The filter
        // therefore uses whatever keys the last caller of of() passed.
        return KeyFilter.of(new String[]{"comic_id" ,"chapter_id","section_id", "screen_name"});
    }

}
