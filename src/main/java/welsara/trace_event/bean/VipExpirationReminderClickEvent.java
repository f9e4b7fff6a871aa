/*
 * Builds the click trace for the VIP expiration reminder. getParamMap stamps a fixed UI position
 * id and name on each call before the parent builds the map. The condition is empty, and the
 * registered ex_ab event declares just those two position keys.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

import java.util.Map;

public class VipExpirationReminderClickEvent extends ActionTraceEvent<VipExpirationReminderClickEvent> {

    @Override
    public Map<String, Object> getParamMap() {
        setUiPosId("vip_expiration_reminder");
        setUiPosName("会员过期提醒");
        return super.getParamMap();
    }

    public static VipExpirationReminderClickEvent create() {
        return new VipExpirationReminderClickEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.empty();
    }

    @Override
    VipExpirationReminderClickEvent self() {
        return this;
    }

    @Override
    public void registerEvents() {
        // No item id is set here, so only ui_pos_id and ui_pos_name are declared.
        addEvent(TrackEvent.createDefault("ex_ab_vip_expiration_reminder_click", new String[]{"ui_pos_id", "ui_pos_name"}));
    }
}
