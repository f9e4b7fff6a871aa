package com.welbeno.welsara.base.mvp;

/**
 * MVP里面的V的标记接口，presenter通过它持有界面
 */
public interface MvpView {
}
