/*
 * A presenter with no behavior of its own, bound to a nested view interface that adds nothing to
 * MvpView.
 */
package com.welbeno.welsara.teenager.presenter;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;

public class TeenagerModelStreamDataPresenter extends IPresenter<TeenagerModelStreamDataPresenter.TeenagerModelStreamDataView> {

    public interface TeenagerModelStreamDataView extends MvpView {
    }
}
