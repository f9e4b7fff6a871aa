/*
 * Describes the vip expiration reminder exposure. getParamMap stamps only the ui position id and
 * name, with no item id. buildCondition uses a common trace item marked visible rather than one
 * keyed by an id. The registered event reports is_show_popup alongside the ui position fields.
 */
package welsara.trace_event.bean;

import analytics.trace.TraceItem;
import androidx.annotation.NonNull;

import java.util.Map;

public class VipReminderTrace extends AppearTraceEvent<VipReminderTrace> {
    @Override
    public Map<String, Object> getParamMap() {
        setUiPosId("vip_expiration_reminder");
        setUiPosName("会员过期提醒");
        return super.getParamMap();
    }

    public static VipReminderTrace create() {
        return new VipReminderTrace();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.createCommonItem().setVisible(true);
    }


    @Override
    VipReminderTrace self() {
        return this;
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault(
                "ex_ab_vip_expiration_reminder_exposure",
                new String[]{
                        "ui_pos_id",
                        "ui_pos_name",
                        "is_show_popup"
                }));
    }
}
