package com.welbeno.welsara.teenager.presenter;

import com.welbeno.welsara.base.mvp.MvpView;

//MvpView
public class TeenagerSettingPresenterView implements MvpView {
}
