package refresh.listener;

import androidx.annotation.NonNull;

import b5.j_2;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新和加载监听适配器
 */
public class RefreshListenerAdapter implements MultiRefreshListener {
    /**
     * Every callback is an empty no-op, so a subclass overrides only the events it needs.
     */
    @Override
    public void onHeaderReleased(b5.g_2 header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterReleased(b5.f_2 footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderMoving(b5.g_2 header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterFinish(b5.f_2 footer, boolean success) {

    }

    @Override
    public void onFooterStartAnimator(b5.f_2 footer, int footerHeight, int extendHeight) {

    }

    /**
     * State changes are ignored unless overridden.
     */
    @Override
    public void onStateChanged(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onFooterMoving(b5.f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderFinish(b5.g_2 header, boolean success) {

    }

    /**
     * Empty by default: a subclass must override onLoadMore and onRefresh itself for loading or
     * refreshing to do anything.
     */
    @Override
    public void onLoadMore(@NonNull j_2 refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull j_2 refreshLayout) {

    }

    @Override
    public void onHeaderStartAnimator(b5.g_2 header, int headerHeight, int extendHeight) {

    }

}
