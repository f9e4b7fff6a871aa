package refresh.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import b5.j_2;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新状态监听
 */
public interface RefreshStateListener {

    /**
     * 组件的状态发生改变时触发
     * @param refreshLayout refreshLayout
     * @param oldState      原来组件状态
     * @param newState      新组件状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY,
            RestrictTo.Scope.LIBRARY_GROUP,
            RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
