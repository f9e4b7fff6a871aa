/*
 * Wraps a ClickCallback so that clicks arriving within an interval of the last accepted click are
 * dropped. The default interval is 300 ms.
 */
package app.click;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {

    /**
     * 默认重复点击间隔时间
     */
    private static final int DEFAULT_INTERVAL = 300;

    /**
     * 两次点击的最小间隔
     */
    private int interval;
    /**
     * 上次点击的时间
     */
    private long lastClickTime = 0;

    /**
     * 回调对象
     */
    private ClickCallback listener;

    public DebouncedClickListener(ClickCallback ocl) {
        this.interval = DEFAULT_INTERVAL;
        this.listener = ocl;
    }

    public DebouncedClickListener(int interval, ClickCallback ocl) {
        this.interval = interval;
        this.listener = ocl;
    }

    @Override
    public void onClick(View view) {
        // 判断是否是重复点击
        long currentTime = System.currentTimeMillis();
        // The comparison is strict and lastClickTime starts at 0, so the first click always
        // passes. With a 300 ms interval, a click at 1300 after one at 1000 is dropped, while a
        // click at 1301 passes.
        if (currentTime - lastClickTime > interval) {
            // The window restarts even when listener is null.
            lastClickTime = currentTime;
            // 如果回调接口不为空，调用回调接口，并把参数传递出去
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

}
