/*
 * Sends video exposure and click events through the ReportHelper singleton. Every public method
 * ends in one of the two send overloads, which tags the content as Tname.video_exposure or
 * Tname.video_click. The content is turned into a JSON string with fastjson and goes out with the
 * screen and section names. The seven-argument form also fills in the section fields from the
 * template, module and position. Most public methods are aliases that forward to reportExposure or
 * reportVideoClick.
 */
package videoreport;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;

import java.util.Collections;
import java.util.List;

/**
 * Exposure and click reports of the animated comics (videos) in a section: the items go as
 * JSON content under the screen and section names.
 */
public class ExposureReporter {

    private static void send(Tname tname, Object content, String screenName, String sectionName) {
        // Passes null for all three optional values, so none of the section fields are set.
        send(tname, content, screenName, sectionName, null, null, null);
    }

    /** With the section's template, module and position, when the section has them. */
    private static void send(Tname tname, Object content, String screenName, String sectionName,
                             String templateId, String moduleId, String sectionPosition) {
        // Null content, or a List with no items, sends nothing. A non-list object is always sent.
        if (content == null || (content instanceof List && ((List<?>) content).isEmpty())) {
            return;
        }
        // A List serializes to a JSON array and a single item to a JSON object, so the content
        // shape follows the argument.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(tname)
                .setScreenName(screenName)
                .setSectionName(sectionName)
                .setContentJson(JSON.toJSONString(content));
        // templateId maps to section type, moduleId to section id and sectionPosition to section
        // info. A null value skips its setter and leaves the builder's own value in place.
        if (templateId != null) {
            builder.setSectionType(templateId);
        }
        if (moduleId != null) {
            builder.setSectionId(moduleId);
        }
        if (sectionPosition != null) {
            builder.setSectionInfo(sectionPosition);
        }
        ReportHelper.getInstance().report(builder.toJsonObject());
    }

    /**
     * The three-argument overload of this name drops the template, module and position.
     */
    public static void reportSectionVideosExposure(List<?> items, String screenName, String sectionName,
                                                   String templateId, String moduleId, String sectionPosition) {
        send(Tname.video_exposure, items, screenName, sectionName, templateId, moduleId, sectionPosition);
    }

    public static void reportClickInSection(Object item, String screenName, String sectionName,
                                            String templateId, String moduleId, String sectionPosition) {
        send(Tname.video_click, item, screenName, sectionName, templateId, moduleId, sectionPosition);
    }

    /**
     * All of the three-argument exposure aliases below end here.
     */
    public static void reportExposure(List<?> items, String screenName, String sectionName) {
        send(Tname.video_exposure, items, screenName, sectionName);
    }

    public static void reportExposures(List<?> items, String screenName, String sectionName) {
        reportExposure(items, screenName, sectionName);
    }

    public static void reportVideosExposure(List<?> items, String screenName, String sectionName) {
        reportExposure(items, screenName, sectionName);
    }

    public static void reportSectionVideosExposure(List<?> items, String screenName, String sectionName) {
        reportExposure(items, screenName, sectionName);
    }

    public static void reportOposVideosExposure(List<?> items, String screenName, String sectionName) {
        reportExposure(items, screenName, sectionName);
    }

    public static void trackExposure(List<?> items, String screenName, String sectionName) {
        reportExposure(items, screenName, sectionName);
    }

    /** One item shown. */
    public static void reportVideoExposure(Object item, String screenName, String sectionName) {
        // A single item is wrapped in a one-element list, so its exposure still goes as an array.
        // A null item becomes [null], which passes the empty check in send and is reported.
        reportExposure(item instanceof List ? (List<?>) item : Collections.singletonList(item), screenName, sectionName);
    }

    public static void reportVideoClick(Object item, String screenName, String sectionName) {
        // The item goes unwrapped, so a click sends a JSON object where an exposure sends an
        // array.
        send(Tname.video_click, item, screenName, sectionName);
    }

    public static void reportClick(Object item, String screenName, String sectionName) {
        reportVideoClick(item, screenName, sectionName);
    }

    public static void reportClickInSection(Object item, String screenName, String sectionName) {
        reportVideoClick(item, screenName, sectionName);
    }

    public static void trackClick(Object item, String screenName, String sectionName) {
        reportVideoClick(item, screenName, sectionName);
    }
}
