/*
 * Binds each QuickReadBean page to the QuickReadView in its layout. The adapter holds the
 * listeners, referrer and activity and copies them onto the view at bind time, so a setter called
 * later reaches only pages bound afterwards. Every bound view is remembered in a set so that
 * release can release each one and then drop the listeners.
 */
package com.welbeno.welsara.icartoon.ui.read.adapter;

import android.content.Context;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.bean.QuickReadBean;
import com.welbeno.welsara.icartoon.ui.read.widget.QuickReadView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import listener.QuickReadCallBack;
import listener.ShowBottomListener;
import listener.ReadViewToolsListener;

import java.util.HashSet;
import java.util.Set;

public class QuickReadPagerAdapter extends CommonAdapter<QuickReadBean> {
    private QuickReadCallBack quickReadCallBack;
    private ReadViewToolsListener readViewToolsListener;
    private ShowBottomListener showBottomListener;
    private String lastReferrer;
    /**
     * A HashSet, so a view bound again for another item is held once and released once.
     */
    private Set<QuickReadView> quickReadViews = new HashSet<>();

    public QuickReadPagerAdapter(Context context) {
        super(context);
    }

    @Override
    public void release() {
        super.release();
        // Releases every view ever bound, including ones no longer on screen, then clears the set
        // so a second release does nothing more.
        for (QuickReadView quickReadView : quickReadViews) {
            quickReadView.release();
        }
        quickReadViews.clear();
        showBottomListener = null;
        readViewToolsListener = null;
        quickReadCallBack = null;
    }

    @Override
    public void onBindItem(ViewHolder holder, QuickReadBean itemData, int position) {
        QuickReadView quickReadView = (QuickReadView) holder.findView(R.id.quickReadView);
        quickReadView.setShowBottomListener(showBottomListener);
        quickReadView.setReadViewToolsListener(readViewToolsListener);
        quickReadView.setQuickReadCallBack(quickReadCallBack);
        // All fields are set before setQuickReadBean and loadIfNotDuplicate, so the view already
        // has its callbacks and referrer when loading starts.
        quickReadView.setActivity(holder.getActivity());
        quickReadView.setLastReferrer(lastReferrer);
        quickReadView.setQuickReadBean(itemData);
        quickReadView.loadIfNotDuplicate();
        quickReadViews.add(quickReadView);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_quick_read_pager;
    }

    public void setQuickReadCallBack(QuickReadCallBack quickReadCallBack) {
        this.quickReadCallBack = quickReadCallBack;
    }

    public void setReadViewToolsListener(ReadViewToolsListener readViewToolsListener) {
        this.readViewToolsListener = readViewToolsListener;
    }

    public void setLastReferrer(String lastReferrer) {
        this.lastReferrer = lastReferrer;
    }

    public void setShowBottomListener(ShowBottomListener showBottomListener) {
        this.showBottomListener = showBottomListener;
    }
}
