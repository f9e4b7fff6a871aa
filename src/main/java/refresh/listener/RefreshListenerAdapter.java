/*
 * Implements every callback of MultiRefreshListener, and through it OnRefreshLoadMoreListener and
 * RefreshStateListener, with an empty body. A subclass overrides only the callbacks it needs, and
 * all other events are ignored. Nothing here is abstract, so a plain instance is a listener that
 * does nothing at all.
 */
package refresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新和加载监听适配器
 */
public class RefreshListenerAdapter implements MultiRefreshListener {
    @Override
    public void onHeaderReleased(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success) {

    }

    @Override
    public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight) {

    }

    /**
     * State transitions are ignored unless a subclass overrides this. The interface limits this
     * method to library and subclass use.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success) {

    }

    /**
     * Load-more and refresh are empty as well, so a subclass must override them for pulling to
     * trigger any data loading.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight) {

    }

}
