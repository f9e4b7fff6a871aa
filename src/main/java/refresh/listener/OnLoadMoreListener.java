package refresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 上拉加载更多：监听接口【接口方法中只有一个方法的时候可以使用 lambda 简化使用】
 */
public interface OnLoadMoreListener {
    /**
     * 开始加载更多
     */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
