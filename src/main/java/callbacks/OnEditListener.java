/*
 * Single-method callback interface that implementers use to react to edit clicks.
 */
package callbacks;

/**
 *  响应编辑按钮点击
 */
public interface OnEditListener {

    public void onEditClicked();
}
