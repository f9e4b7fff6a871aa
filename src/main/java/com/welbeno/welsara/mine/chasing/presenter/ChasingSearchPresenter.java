/*
 * Presenter for ChasingSelectActivity that adds nothing to the IPresenter base.
 */
package com.welbeno.welsara.mine.chasing.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.mine.chasing.ui.ChasingSelectActivity;

public class ChasingSearchPresenter extends IPresenter<ChasingSelectActivity> {


}
