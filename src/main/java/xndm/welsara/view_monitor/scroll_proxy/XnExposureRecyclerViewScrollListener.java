/*
 * Flushes an ExposureMonitor for a RecyclerView each time the list is found idle. That happens
 * when the scroll state changes to idle, and also when onScrolled fires while the state is already
 * idle. Each register call attaches a new listener, so registering twice flushes twice.
 */
package xndm.welsara.view_monitor.scroll_proxy;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView滚动监听器
 */
public class XnExposureRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public static XnExposureRecyclerViewScrollListener create(RecyclerView targetRecyclerView) {
        return new XnExposureRecyclerViewScrollListener(targetRecyclerView);
    }

    private RecyclerView recyclerView;
    private ExposureMonitor exposureMonitor;

    private XnExposureRecyclerViewScrollListener(RecyclerView ownerView) {
        this.recyclerView = ownerView;
        this.exposureMonitor = ExposureMonitor.of(ownerView);
    }

    private void reportExposure() {
        exposureMonitor.flush();
    }

    public static void register(RecyclerView targetRecyclerView) {
        targetRecyclerView.addOnScrollListener(XnExposureRecyclerViewScrollListener.create(targetRecyclerView));
    }

    private void checkScrollState() {
        onScrollStateChange(recyclerView.getScrollState());
    }

    private void onScrollStateChange(int newStat) {
        if (newStat == RecyclerView.SCROLL_STATE_IDLE) {
            reportExposure();
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        onScrollStateChange(newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // onScrolled carries no state, so the current state is read from the view; this catches
        // scroll callbacks that arrive while idle, which onScrollStateChanged would not report.
        checkScrollState();
    }


}
