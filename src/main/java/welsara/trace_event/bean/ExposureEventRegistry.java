/*
 * Decides whether an event code belongs to the set tracked for a given event type. isExposureEvent
 * switches on the type, builds that type's code list through one of the private factory methods
 * and tests membership; a type with no case returns false. The lists overlap heavily, so one code
 * such as ex_ab_comic_unlock counts for many types. Each call allocates a fresh list, so no list
 * is shared between calls.
 */
package welsara.trace_event.bean;

import analytics.trace.EventType;

import java.util.ArrayList;
import java.util.List;

public class ExposureEventRegistry {

    /**
     * Same codes as opposClickEvents; case 5000 uses this one and case 7000 the other.
     */
    private static List<String> opposEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_opos_exposure");
        events.add("ex_ab_opos_click");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }


    /**
     * Identical to comicBasicEvents; type 6000 uses this list while type 1000 uses the basic one.
     */
    private static List<String> comicEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_comic_exposure");
        events.add("ex_ab_comic_click");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }

    /**
     * Holds only the chapter content exposure and chapter read, with no unlock or pay codes.
     */
    private static List<String> chapterContentEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_chapter_content_exposure");
        events.add("ex_ab_comic_chapter_read");
        return events;
    }

    /**
     * Unlike the highlight list, this one includes chapter reads but not the highlight exposure.
     */
    private static List<String> chapterEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_chapter_exposure");
        events.add("ex_ab_comic_chapter_read");
        events.add("ex_ab_comic_unlock");
        events.add("ex_ab_pay_success");
        return events;
    }

    private static List<String> chapterHighlightEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_chapter_highlight_exposure");
        events.add("ex_ab_comic_unlock");
        events.add("ex_ab_pay_success");
        return events;
    }

    /**
     * Uses its own catalog exposure and click codes, together with the shared comic read and
     * unlock.
     */
    private static List<String> comicCatalogEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_comic_catalog_exposure");
        events.add("ex_ab_comic_catalog_click");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }

    private static List<String> comicBasicEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_comic_exposure");
        events.add("ex_ab_comic_click");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }

    /**
     * Swaps the click code for ex_ab_comic_collect.
     */
    private static List<String> comicDetailEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_comic_detail_exposure");
        events.add("ex_ab_comic_collect");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }

    private static List<String> opposClickEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_opos_exposure");
        events.add("ex_ab_opos_click");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }

    /**
     * Type 8000 tracks push opens instead of an exposure or click code.
     */
    private static List<String> pushEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_push_open");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }

    /**
     * The widest list: it covers the comic, chapter, chapter content and highlight codes plus pay
     * success, so type 9000 accepts any of them.
     */
    private static List<String> comicReadEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_comic_exposure");
        events.add("ex_ab_comic_click");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_chapter_read");
        events.add("ex_ab_chapter_exposure");
        events.add("ex_ab_chapter_content_exposure");
        events.add("ex_ab_comic_unlock");
        events.add("ex_ab_chapter_highlight_exposure");
        events.add("ex_ab_pay_success");
        return events;
    }

    /**
     * Pay success comes first, followed by the same four comic codes as comicEvents.
     */
    private static List<String> payEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_pay_success");
        events.add("ex_ab_comic_exposure");
        events.add("ex_ab_comic_click");
        events.add("ex_ab_comic_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }

    private static List<String> vipComboEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_pay_success");
        events.add("ex_ab_vip_special_combo_exposure");
        return events;
    }

    private static List<String> vipComboSelectedEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_pay_success");
        events.add("ex_ab_vip_special_combo_selected_exposure");
        return events;
    }

    /**
     * Type 10000 uses the ex_rec codes for exposure, click and read, yet shares the ex_ab unlock
     * code.
     */
    private static List<String> recItemEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_rec_item_exposure");
        events.add("ex_rec_item_click");
        events.add("ex_rec_item_read");
        events.add("ex_ab_comic_unlock");
        return events;
    }

    /**
     * Adds the reminder click code; the combo and vip page lists hold only pay success and their
     * own exposure.
     */
    private static List<String> vipReminderEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_pay_success");
        events.add("ex_ab_vip_expiration_reminder_exposure");
        events.add("ex_ab_vip_expiration_reminder_click");
        return events;
    }

    private static List<String> vipPageEvents() {
        List<String> events = new ArrayList<>();
        events.add("ex_ab_pay_success");
        events.add("ex_ab_vip_page_exposure");
        return events;
    }

    /**
     * Lookup is a linear contains on the fresh list, and a null or unknown code returns false
     * because no list holds null. Example: type 702 with ex_ab_pay_success returns true, while
     * type 700 with ex_ab_chapter_highlight_exposure returns false.
     */
    public static boolean isExposureEvent(@EventType int eventType, String eventCode) {
        switch (eventType) {
            case 6000:
                return comicEvents().contains(eventCode);
            case 9000:
                return comicReadEvents().contains(eventCode);
            case 7000:
                return opposClickEvents().contains(eventCode);
            case 5000:
                return opposEvents().contains(eventCode);
            case 3000:
                return comicCatalogEvents().contains(eventCode);
            // Types 4000 and 4001 fall through to the same chapter content list.
            case 4000:
            case 4001:
                return chapterContentEvents().contains(eventCode);
            case 700:
                return chapterEvents().contains(eventCode);
            case 702:
                return chapterHighlightEvents().contains(eventCode);
            case 1000:
                return comicBasicEvents().contains(eventCode);
            case 2000:
                return comicDetailEvents().contains(eventCode);
            case 8000:
                return pushEvents().contains(eventCode);
            case 504:
                return vipComboEvents().contains(eventCode);
            case 505:
                return vipComboSelectedEvents().contains(eventCode);
            case 506:
                return vipReminderEvents().contains(eventCode);
            case 503:
                return vipPageEvents().contains(eventCode);
            case 501:
                return payEvents().contains(eventCode);
            case 10000:
                return recItemEvents().contains(eventCode);
            default:
                return false;
        }
    }
}
