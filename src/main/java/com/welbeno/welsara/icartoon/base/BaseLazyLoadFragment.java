/*
 * Turns lifecycle events and ViewPager visibility hints into one visible/invisible signal,
 * dispatchUserVisibleStatus, and calls fetchData the first time the fragment becomes visible.
 * onResume, onPause and setUserVisibleHint all feed onInterceptUserVisibleStatus, which dispatches
 * only on a change of state and only once the view exists. Each dispatch is passed on to child
 * lazy fragments that are themselves visible.
 */
package com.welbeno.welsara.icartoon.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 子类实现懒加载的Fragment，懒加载调用为 {@link #dispatchUserVisibleStatus(boolean)}
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {
    /**
     * Set on the first visible dispatch and never cleared, so later visits skip fetchData unless a
     * forced update is pending.
     */
    private boolean isDataInitiated;
    //是否强制更新数据，是则可以不受，isDataInitiated标志的影响
    private boolean isForceUpdate;
    private boolean isViewInitiated;
    //记录当前的可见状态，与视图是否已经创建无关
    private boolean currentVisibleStatus;


    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused is treated as invisible even if the pager hint still says visible.
        onInterceptUserVisibleStatus(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        onInterceptUserVisibleStatus(getUserVisibleHint());
    }

    /**
     * 拦截处理用户真正可见的回调，若视图已经创建好了，且界面可见或不可见状态已经发生变更，则调用 {@link BaseLazyLoadFragment#dispatchUserVisibleStatus(boolean)}
     *
     * @param nowVisible 当前是否为可见状态
     */
    private void onInterceptUserVisibleStatus(boolean nowVisible) {
        // Example: hint true, view created, first resume → status false and now true →
        // dispatch(true) and fetchData; pause → dispatch(false); resume again → dispatch(true)
        // without fetching. Calls made before the view exists are dropped.
        if (isViewInitiated) {
            if (!currentVisibleStatus && nowVisible) {
                dispatchUserVisibleStatus(true);
            } else if (currentVisibleStatus && !nowVisible) {
                dispatchUserVisibleStatus(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view parameter is non-null, so this becomes true on each view creation.
        isViewInitiated = view != null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onInterceptUserVisibleStatus(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // BaseFragment keeps the cached view until onDestroy, so after an ordinary onDestroyView
        // this check usually finds it and the flag stays true.
        if (getContentView() == null) {
            isViewInitiated = false;
        }
    }

    /**
     * 获取可见状态
     *
     * @return 是可见状态返回true，否则返回false
     */
    public boolean getCurrentVisibleStatus() {
        // Also true when the pager hint is set, even before any dispatch.
        return currentVisibleStatus || getUserVisibleHint();
    }

    /**
     * 在 ViewPager 界面的用户真正可见变化时调用。
     * 使用场景和 {@link Fragment#setUserVisibleHint(boolean)} 一致。
     * 注意在此确保界面可见的其他状态不变化，如isHidden()，getLifecycle().getCurrentState()，isResumed()等
     *
     * @param visible ViewPager的等界面的用户真正可见性变更标记
     */
    public void dispatchUserVisibleStatus(boolean visible) {
        this.currentVisibleStatus = visible;

        // Fetches on a visible dispatch when data is not loaded yet or a forced update is pending,
        // and clears the force flag so it applies once.
        if (currentVisibleStatus && (!isDataInitiated || isForceUpdate)) {
            //放宽数据加载的时机，确保每个Fragment都调用一次fetchData()
            isDataInitiated = true;
            isForceUpdate = false;
            fetchData();
        }

        //优化依赖的孩子fragment尚未show，父fragment就早已show到前台的情况，为了使得行为达到和父fragment在栈顶看到的画面统一
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseLazyLoadFragment) {
                    BaseLazyLoadFragment baseLazyFragment = ((BaseLazyLoadFragment) fragment);
                    // Only children that report themselves visible receive the parent's new state,
                    // so a hidden child page is not woken when the parent appears.
                    if (baseLazyFragment.getCurrentVisibleStatus()) {
                        baseLazyFragment.dispatchUserVisibleStatus(visible);
                    }
                }
            }
        }

    }

    /**
     * 设置下次可见时是否强制重新加载数据
     */
    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    /**
     * 获取视图树是否已经创建好了，要考虑视图的生命周期，即在调用{@link #onDestroyView}之后，可认为视图树就不存在了，相关回调中也别出现视图树相关的操作，避免NPE
     *
     * @return {@code true} 视图树已经创建好了，{@code false} 视图树还未创建或者已经销毁
     */
    public boolean isViewInitiated() {
        return isViewInitiated;
    }

    public abstract void fetchData();

}
