package refresh.listener;

/**
 * Listens to both pull-to-refresh and load-more of a refresh layout.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
