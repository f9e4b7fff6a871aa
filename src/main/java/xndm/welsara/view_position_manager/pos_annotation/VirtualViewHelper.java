/*
 * Lets an object hand out its VirtualView on request.
 */
package xndm.welsara.view_position_manager.pos_annotation;

/**
 * 为列表项提供虚拟视图
 */
public interface VirtualViewHelper {
    VirtualView getVirtualView();
}
