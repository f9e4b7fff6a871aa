/*
 * Creates the presenter by reflection from getPresenterClass, attaches it to a view and registers
 * it as a lifecycle observer, then unregisters it on destroy. Creation happens in initPresenter,
 * before the superclass step, or lazily on the first getPresenter call.
 */
package com.welbeno.welsara.base.ui;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;

/**
 * 懒加载的MVP Fragment：与 BaseMvpFragment 一样创建并绑定 Presenter
 */
public abstract class BaseMvpLazyLoadFragment<V extends MvpView, P extends IPresenter<V>> extends BaseLazyLoadFragment implements MvpView {
    protected P mPresenter;

    private void createPresenter() {
        try {
            // newInstance needs a public no-argument constructor; any exception is only printed,
            // so callers may still see a null presenter.
            mPresenter = getPresenterClass().newInstance();
            if (getPresenterView() != null) {
                mPresenter.attachView(getPresenterView());
            } else {
                // Unchecked cast: unless getPresenterView is overridden, the fragment itself must
                // implement V.
                mPresenter.attachView((V) this);
            }
            getLifecycle().addObserver(mPresenter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public P getPresenter() {
        if (mPresenter == null) {
            createPresenter();
        }
        return mPresenter;
    }

    /**
     * 子类中需要重写， 返回其 Presenter 对应的类对象
     */
    protected abstract Class<P> getPresenterClass();

    protected V getPresenterView() {
        return null;
    }

    @Override
    protected void initPresenter() {
        createPresenter();
        super.initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            getLifecycle().removeObserver(mPresenter);
        }
    }
}
