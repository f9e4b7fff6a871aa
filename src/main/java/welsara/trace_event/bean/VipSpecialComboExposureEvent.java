/*
 * Builds the VIP special-combo exposure trace with an empty condition and one ex_ab event that
 * declares ui_pos_id and ui_pos_name. It sets no position values itself, so those keys carry only
 * what callers or the parent put in.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

public class VipSpecialComboExposureEvent extends AppearTraceEvent<VipSpecialComboExposureEvent> {

    public static VipSpecialComboExposureEvent create() {
        return new VipSpecialComboExposureEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.empty();
    }

    @Override
    VipSpecialComboExposureEvent self() {
        return this;
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_vip_special_combo_exposure", new String[]{"ui_pos_id", "ui_pos_name"}));
    }
}
