/*
 * Exposure event for operation positions. It reports Pos_Appear with the extra event
 * ex_ab_opos_exposure. Unlike the click event, its condition is always empty whatever parameters
 * are set, and it supplies a filter built on the position item id and type. Every parameter read
 * stamps ui_pos_item_type as "opos" on top of the ui_event_type stamp from AppearTraceEvent.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import analytics.trace.TraceItem;
import welsara.trace_event.bean.TraceEventConstants.ExEventKeys;
import welsara.trace_event.bean.TraceEventConstants.ParamKeys;

public class OposExposureEvent extends AppearTraceEvent<OposExposureEvent> {

    public static OposExposureEvent create() {
        return new OposExposureEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        // Does not depend on any parameter, so a comic id or business URL set here never becomes
        // part of the condition.
        return TraceItem.empty();
    }

    @Override
    OposExposureEvent self() {
        return this;
    }

    public OposExposureEvent withBusinessUrl(String businessUrl) {
        // Unlike OposClickEvent.withBusinessUrl, this stores the URL only and does not extract a
        // comic id.
        return super.setBusinessUrl(businessUrl);
    }

    public OposExposureEvent withOperationCoverUrl(String operationCoverUrl) {
        return super.setOperationCoverUrl(operationCoverUrl);
    }

    public OposExposureEvent withUiPosItemId(String uiPosItemId) {
        return super.setUiPosItemId(uiPosItemId);
    }

    public OposExposureEvent withUiPosId(String uiPosId) {
        return setUiPosId(uiPosId);
    }

    public OposExposureEvent withUiPosName(String uiPosName) {
        return super.setUiPosName(uiPosName);
    }

    public OposExposureEvent withScreenName(String screenName) {
        return super.setScreenName(screenName);
    }

    @Nullable
    @Override
    public MapMatcher getFilter() {
        // Returns a matcher built from ui_pos_item_id and ui_pos_item_type, the two keys that
        // identify one exposed item.
        return KeyFilter.of(new String[]{
                ParamKeys.uiPosItemId,
                ParamKeys.uiPosItemType
        });
    }

    @Override
    public Map<String, Object> getParamMap() {
        // Applied on every read, so ui_pos_item_type is "opos" in every report from this event.
        super.setUiPosItemType("opos");
        return super.getParamMap();
    }

    @Override
    public void registerEvents() {
        // Nine keys, including comic_name and screen_name, which the click event does not list.
        addEvent(TrackEvent.createDefault(
                ExEventKeys.exAbOposExposure,
                new String[]{
                        ParamKeys.uiPosId,
                        ParamKeys.uiPosName,
                        ParamKeys.uiPosItemId,
                        ParamKeys.uiPosItemType,
                        ParamKeys.comicId,
                        ParamKeys.comicName,
                        ParamKeys.businessUrl,
                        ParamKeys.screenName,
                        ParamKeys.operationCoverUrl
                }
        ));
    }
}
