package com.welbeno.welsara.base.ui;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.base.BaseFragment;

public abstract class BaseMvpFragment<V extends MvpView, P extends IPresenter<V>> extends BaseFragment implements MvpView {
    protected P mPresenter;

    private void createPresenter() {
        try {
            // Any exception, including a null class from getPresenterClass, is only printed. If
            // attachView throws, mPresenter is set but neither attached nor observing the
            // lifecycle.
            mPresenter = getPresenterClass()
                    .newInstance();
            if (getPresenterView() != null) {
                mPresenter.attachView(getPresenterView());
            } else {
                mPresenter.attachView((V) this);
            }
            // Observing the lifecycle lets the presenter follow the fragment. The observer is
            // removed again in onDestroy.
            getLifecycle().addObserver(mPresenter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public P getPresenter() {
        // A null presenter is created on first access, so this can return null when creation
        // fails.
        if (mPresenter == null) {
            createPresenter();
        }
        return mPresenter;
    }

    /**
     * 子类中需要重写， 返回其 Presenter 对应的类对象
     *
     * @return Presenter Class
     */
    protected abstract Class<P> getPresenterClass();

    protected V getPresenterView() {
        return null;
    }

    /**
     * 先创建 Presenter，再执行父类的初始化
     */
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
