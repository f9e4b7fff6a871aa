/*
 * Payment-success event built directly on BaseTraceBuilder, so no ui_event stamps are added. It
 * declares base_pay_success with eight pay keys and registers two extra events. The full name is
 * therefore "base_pay_success_ex_ab_pay_success_ex_ab_global_pay_success". Its condition is an
 * empty item marked enabled, independent of any parameter.
 */
package welsara.trace_event.bean;

import androidx.annotation.NonNull;

import analytics.trace.TraceItem;
import welsara.trace_event.bean.TraceEventConstants.BaseEventKeys;
import welsara.trace_event.bean.TraceEventConstants.ExEventKeys;
import welsara.trace_event.bean.TraceEventConstants.ParamKeys;

public class PayEvent extends BaseTraceBuilder<PayEvent> {

    public static PayEvent create() {
        return new PayEvent();
    }

    @Override
    @NonNull
    public TraceItem buildCondition() {
        // The same enabled, empty condition is produced whatever pay values have been set.
        return TraceItem.empty().setEnabled(true);
    }

    @Override
    PayEvent self() {
        return this;
    }

    public PayEvent withPayDiamondMoney(int payDiamondMoney) {
        return super.setPayDiamondMoney(payDiamondMoney);
    }

    public PayEvent withPayMoney(int payMoney) {
        return super.setPayMoney(payMoney);
    }

    public PayEvent withPayPackageType(int payPackageType) {
        return super.setPayPackageType(payPackageType);
    }

    public PayEvent withPayProduct(String payProduct) {
        return super.setPayProduct(payProduct);
    }

    public PayEvent withPayProductName(String payProductName) {
        return super.setPayProductName(payProductName);
    }

    public PayEvent withPayProductType(int payProductType) {
        return super.setPayProductType(payProductType);
    }

    public PayEvent withPayType(String payType) {
        return super.setPayType(payType);
    }

    public PayEvent withPayVipMoney(int payVipMoney) {
        return super.setPayVipMoney(payVipMoney);
    }

    @Override
    public void registerEvents() {
        // Both extra events carry empty key arrays. The second is created as immediate, and the
        // first uses the default factory.
        addEvent(
                TrackEvent.createDefault(
                        ExEventKeys.exAbPaySuccess,
                        new String[0]
                )
        );
        addEvent(TrackEvent.createImmediate(
                ExEventKeys.exAbGlobalPaySuccess,
                new String[0]
        ));
    }

    @Override
    @NonNull
    public EventDefinition getEventDefinition() {
        // The order here is the declared parameter order for base_pay_success. Each key matches
        // one of the with-setters above.
        return EventDefinition.create(BaseEventKeys.basePaySuccess,
                new String[]{
                        ParamKeys.payType,
                        ParamKeys.payMoney,
                        ParamKeys.payProduct,
                        ParamKeys.payProductName,
                        ParamKeys.payProductType,
                        ParamKeys.payVipMoney,
                        ParamKeys.payDiamondMoney,
                        ParamKeys.payPackageType
                });
    }
}
