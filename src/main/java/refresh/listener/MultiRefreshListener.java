package refresh.listener;

/**
 * 多重监听器：头部和尾部的状态回调
 */
public interface MultiRefreshListener extends HeaderListener, RefreshStateListener {

    /**
     * Header and footer callbacks come in matching pairs: released, moving, start animator and
     * finish.
     */
    void onHeaderReleased(b5.g_2 header, int headerHeight, int extendHeight);

    void onFooterReleased(b5.f_2 footer, int footerHeight, int extendHeight);

    /**
     * Implementers must provide every one of these; RefreshListenerAdapter gives empty defaults.
     */
    void onHeaderMoving(b5.g_2 header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void onFooterFinish(b5.f_2 footer, boolean success);

    void onFooterMoving(b5.f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void onHeaderFinish(b5.g_2 header, boolean success);

    void onFooterStartAnimator(b5.f_2 footer, int footerHeight, int extendHeight);

    void onHeaderStartAnimator(b5.g_2 header, int headerHeight, int extendHeight);
}
