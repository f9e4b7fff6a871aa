package callbacks;

/**
 * Has a single method, so it can be given as a lambda.
 */
public interface VisibilityListener {

    /**
     * 可见状态发生改变时，响应的回调
     * @param visible 是否可见
     */
    public void setVisible(boolean visible);
}
