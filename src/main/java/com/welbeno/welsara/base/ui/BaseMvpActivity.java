package com.welbeno.welsara.base.ui;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.base.BaseActivity;

import java.lang.reflect.ParameterizedType;

public abstract class BaseMvpActivity<V extends MvpView, P extends IPresenter<V>> extends BaseActivity implements MvpView {
    protected P presenter;

    @Override
    @CallSuper
    public void initParams(Bundle parms) {
        // getPresenterView lets a subclass give the presenter a view other than this activity.
        if (getPresenterView() != null) {
            presenter.attachView(getPresenterView());
        } else {
            presenter.attachView((V) this);
        }
    }

    void createPresenter() {
        Class clazz = getPresenterClass();
        // With no override, the class comes from the second type argument of the nearest
        // superclass declared with a concrete one, e.g. P in class A extends BaseMvpActivity<V, P>.
        // Intermediate superclasses are walked up until such a type argument is found.
        for (Class<?> c = getClass(); clazz == null && c != null && c != BaseMvpActivity.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType && ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments().length > 1 && ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1] instanceof Class) {
                clazz = (Class) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1];
            }
        }
        if (clazz != null) {
            try {
                // newInstance needs an accessible no-argument constructor. Failures are only
                // printed and leave presenter null.
                presenter = (P) clazz
                        .newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter exists and observes the lifecycle from
        // its first event.
        createPresenter();
        // Before the init hooks of super.onCreate, e.g. to create view models they use.
        onBeforeInit();
        super.onCreate(savedInstanceState);
        onAfterCreate();
    }

    /**
     * Called in onCreate before the init hooks (initParams, initViews, bindListeners) run.
     */
    protected void onBeforeInit() {
    }

    /**
     * Called at the end of onCreate, after all init hooks.
     */
    protected void onAfterCreate() {
    }

    /**
     * The view model of the given class scoped to this activity.
     */
    protected <T extends androidx.lifecycle.ViewModel> T getActivityViewModel(Class<T> modelClass) {
        return new androidx.lifecycle.ViewModelProvider(this).get(modelClass);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    protected Class<P> getPresenterClass() {
        return null;
    }

    protected V getPresenterView() {
        return null;
    }

    public boolean isPresenterActive() {
        return presenter != null && presenter.isViewAttached();
    }
}
