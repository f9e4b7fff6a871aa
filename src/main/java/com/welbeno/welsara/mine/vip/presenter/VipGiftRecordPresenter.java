/*
 * Presenter for VipGiftRecordActivity with no behaviour; it supplies the activity's presenter
 * type.
 */
package com.welbeno.welsara.mine.vip.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.mine.vip.gift.VipGiftRecordActivity;

public class VipGiftRecordPresenter extends IPresenter<VipGiftRecordActivity> {
}
