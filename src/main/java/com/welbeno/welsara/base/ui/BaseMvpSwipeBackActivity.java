package com.welbeno.welsara.base.ui;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;

import java.lang.reflect.ParameterizedType;

public abstract class BaseMvpSwipeBackActivity<V extends MvpView, P extends IPresenter<V>> extends SwipeBackActivity implements MvpView {
    protected P presenter;

    @Override
    @CallSuper
    public void initParams(Bundle parms) {
        // A subclass may supply a different view through getPresenterView. Otherwise the activity
        // itself is attached.
        if (getPresenterView() != null) {
            presenter.attachView(getPresenterView());
        } else {
            presenter.attachView((V) this);
        }
    }

    void createPresenter() {
        Class clazz = getPresenterClass();
        // If getPresenterClass returns null, the second type argument of the direct superclass is
        // used. For class A extends BaseMvpSwipeBackActivity<V, P> that is P.
        if (clazz == null && getClass().getGenericSuperclass() instanceof ParameterizedType && ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments().length > 1) {
            clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        }
        if (clazz != null) {
            try {
                // Requires an accessible no-argument constructor. Errors are printed, and
                // presenter stays null.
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
        // The presenter is built and added as a lifecycle observer before super.onCreate, so it
        // sees every lifecycle event.
        createPresenter();
        // Before the init hooks of super.onCreate, e.g. to create view models they use.
        onBeforeInit();
        super.onCreate(savedInstanceState);
        // Runs after initParams, initViews and bindListeners, so views and listeners are ready.
        initData(savedInstanceState);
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

    /**
     * Loads the screen's data. Called once at the end of onCreate.
     */
    public void initData(Bundle savedInstanceState) {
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
