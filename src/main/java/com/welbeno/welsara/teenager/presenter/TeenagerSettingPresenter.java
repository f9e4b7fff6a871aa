/*
 * A presenter with no members of its own, typed to TeenagerSettingPresenterView.
 */
package com.welbeno.welsara.teenager.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;

public class TeenagerSettingPresenter extends IPresenter<TeenagerSettingPresenterView> {
}
