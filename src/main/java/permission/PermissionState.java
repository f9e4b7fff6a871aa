package permission;

/**
 * 权限状态类
 */
public @interface PermissionState {

    /**
     * 未知
     */
    int STATE_UNKNOWN = 1;

    /**
     * 已授权
     */
    int STATE_GRANTED = 2;

    /**
     * 已拒绝
     */
    int STATE_DENIED = 3;
}
