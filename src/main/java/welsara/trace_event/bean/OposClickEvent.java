/*
 * Click event for operation positions. It reports Pos_Action with the extra event
 * ex_ab_opos_click, giving the name "Pos_Action_ex_ab_opos_click". Its condition becomes a visible
 * item keyed by comic id whenever one has been set, either directly or extracted from a business
 * URL. Every parameter read also stamps ui_pos_item_type as "opos" on top of the ui_event_type and
 * ui_event_action stamps from ActionTraceEvent.
 */
package welsara.trace_event.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

import app.analytics.ComicIdParser;
import analytics.trace.TraceItem;
import welsara.trace_event.bean.TraceEventConstants.ExEventKeys;
import welsara.trace_event.bean.TraceEventConstants.ParamKeys;

public class OposClickEvent extends ActionTraceEvent<OposClickEvent> {

    public static OposClickEvent create() {
        return new OposClickEvent();
    }

    @Override
    @NonNull
    public TraceItem buildCondition() {
        // Reads comic_id at merge time. With "123" set, the condition is TraceItem.of("123")
        // marked visible. With no id it is empty, so report() does nothing unless the empty item
        // is visible.
        String comicId = getStringOrEmpty(ParamKeys.comicId);
        if (!TextUtils.isEmpty(comicId)) {
            return TraceItem.of(comicId).setVisible(true);
        }
        return TraceItem.empty();
    }

    @Override
    OposClickEvent self() {
        return this;
    }

    public OposClickEvent withOperationCoverUrl(String operationCoverUrl) {
        return super.setOperationCoverUrl(operationCoverUrl);
    }

    public OposClickEvent withUiPosItemId(String uiPosItemId) {
        return super.setUiPosItemId(uiPosItemId);
    }

    public OposClickEvent withBusinessUrl(String businessUrl) {
        if (!TextUtils.isEmpty(businessUrl)) {
            // The comic id is set before the business URL is stored. If the URL yields no id, any
            // comic id set earlier is left unchanged.
            String comicId = ComicIdParser.extractComicId(businessUrl);
            if (!TextUtils.isEmpty(comicId)) {
                setComicId(comicId);
            }
        }
        return super.setBusinessUrl(businessUrl);
    }

    public OposClickEvent withUiPosId(String uiPosId) {
        // withUiPosId and withPosId both write ui_pos_id, as withUiPosName and withPosName both
        // write ui_pos_name.
        return setUiPosId(uiPosId);
    }

    public OposClickEvent withUiPosName(String uiPosName) {
        return super.setUiPosName(uiPosName);
    }

    public OposClickEvent withScreenName(String screenName) {
        return super.setScreenName(screenName);
    }

    public OposClickEvent withPosId(String uiPosId) {
        return super.setUiPosId(uiPosId);
    }

    public OposClickEvent withPosName(String uiPosName) {
        return super.setUiPosName(uiPosName);
    }

    @Override
    public Map<String, Object> getParamMap() {
        // Stamped on every read, so "opos" overrides any earlier setUiPosItemType value.
        setUiPosItemType("opos");
        return super.getParamMap();
    }

    @Override
    public void registerEvents() {
        // One extra event with seven keys, including the stamped ui_pos_item_type and a comic_id
        // that may come from the business URL.
        addEvent(TrackEvent.createDefault(
                ExEventKeys.exAbOposClick,
                new String[]{
                        ParamKeys.uiPosId,
                        ParamKeys.uiPosName,
                        ParamKeys.uiPosItemId,
                        ParamKeys.comicId,
                        ParamKeys.uiPosItemType,
                        ParamKeys.businessUrl,
                        ParamKeys.operationCoverUrl
                }
        ));
    }
}
