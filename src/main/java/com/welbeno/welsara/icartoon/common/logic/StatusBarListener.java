package com.welbeno.welsara.icartoon.common.logic;

import com.cytatro.utils.ServiceLocator;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;

/**
 * The discount card state the status bar shows, as NoticeWelfareLogic holds it.
 */
public class StatusBarListener {

    public DiscountCardBean getDiscountCard() {
        return ServiceLocator.get(NoticeWelfareLogic.class).getDiscountCard();
    }
}
