/*
 * Merges the refresh and load-more callbacks with the state-change callback, and adds separate
 * header and footer hooks for each gesture stage: moving, released, animator start and finish. An
 * implementer has to supply all of them; RefreshListenerAdapter does so with empty bodies.
 */
package refresh.listener;

/**
 * 多重监听器：头部和尾部的状态回调
 */
public interface MultiRefreshListener extends OnRefreshLoadMoreListener, RefreshStateListener {

    /**
     * Header and footer hooks mirror each other, each with the matching height and extend height
     * arguments.
     */
    void onHeaderReleased(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight);

    void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight);

    void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success);

    void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success);

    void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int extendHeight);

    void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int extendHeight);
}
