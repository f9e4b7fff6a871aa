package refresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 下拉刷新：监听接口【接口方法中只有一个方法的时候可以使用 lambda 简化使用】
 */
public interface OnRefreshListener {
    /**
     * 开始下拉刷新
     */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
