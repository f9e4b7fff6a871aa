/*
 * Holds an optional View. Both factories return a fresh instance with no view set.
 */
package xndm.welsara.view_position_manager.pos_annotation;

import android.view.View;

/**
 * 不在界面上的虚拟视图：列表项没有真实视图时，用它承载位置信息的绑定
 */
public class VirtualView {
    /**
     * Stays null until setView is called.
     */
    private View view;

    public static VirtualView create() {
        return new VirtualView();
    }

    /**
     * 不含视图的空对象
     */
    public static VirtualView empty() {
        return new VirtualView();
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
