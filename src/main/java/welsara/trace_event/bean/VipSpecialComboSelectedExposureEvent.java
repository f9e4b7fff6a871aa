/*
 * Builds the exposure trace for a selected VIP special combo, with an empty condition and one
 * ex_ab event that declares ui_pos_id and ui_pos_name. It sets no position values itself, so those
 * keys carry only what callers or the parent put in.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;

public class VipSpecialComboSelectedExposureEvent extends AppearTraceEvent<VipSpecialComboSelectedExposureEvent> {

    public static VipSpecialComboSelectedExposureEvent create() {
        return new VipSpecialComboSelectedExposureEvent();
    }

    @NonNull
    @Override
    public TraceItem buildCondition() {
        return TraceItem.empty();
    }

    @Override
    VipSpecialComboSelectedExposureEvent self() {
        return this;
    }

    @Override
    public void registerEvents() {
        addEvent(TrackEvent.createDefault("ex_ab_vip_special_combo_selected_exposure", new String[]{"ui_pos_id", "ui_pos_name"}));
    }
}
