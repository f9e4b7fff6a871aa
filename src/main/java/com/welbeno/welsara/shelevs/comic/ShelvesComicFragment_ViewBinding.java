/*
 * Binds ShelvesComicFragment's views from its inflated layout and routes their clicks to the
 * fragment's click method. The constructor looks up each required view, casts it into the matching
 * fragment field and keeps the four clickable ones so that unbind can remove their listeners; the
 * pager is bound without a listener. unbind clears the fragment's fields and those listeners, and
 * can succeed only once per binding.
 */
package com.welbeno.welsara.shelevs.comic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ShelvesComicFragment_ViewBinding implements Unbinder {
    private ShelvesComicFragment target;

    private View viewTabCollection;
    private View viewTabHistory;
    private View viewTabBuyRecord;
    private View viewScreen;

    @UiThread
    public ShelvesComicFragment_ViewBinding(final ShelvesComicFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id; the same
        // steps repeat for the other three clickable views.
        view = Utils.findRequiredView(source, R.id.tab_collection, "field 'mCollectionTab' and method 'click'");
        target.mCollectionTab = Utils.castView(view, R.id.tab_collection, "field 'mCollectionTab'", TextView.class);
        viewTabCollection = view;
        // Butterknife's DebouncingOnClickListener drops a click that follows another too closely,
        // then passes the click on to the fragment's click method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_history, "field 'mHistoryTab' and method 'click'");
        target.mHistoryTab = Utils.castView(view, R.id.tab_history, "field 'mHistoryTab'", TextView.class);
        viewTabHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_buy_record, "field 'mBuyRecordTab' and method 'click'");
        target.mBuyRecordTab = Utils.castView(view, R.id.tab_buy_record, "field 'mBuyRecordTab'", TextView.class);
        viewTabBuyRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_screen, "field 'mPopScreenView' and method 'click'");
        target.mPopScreenView = Utils.castView(view, R.id.ll_screen, "field 'mPopScreenView'", LinearLayout.class);
        viewScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // The pager gets no click handler, so it is only stored in the fragment's field and not
        // kept here.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShelvesComicFragment target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCollectionTab = null;
        target.mHistoryTab = null;
        target.mBuyRecordTab = null;
        target.mPopScreenView = null;
        target.mViewPager = null;

        // Each stored view loses its listener, so later clicks can no longer reach the released
        // fragment.
        viewTabCollection.setOnClickListener(null);
        viewTabCollection = null;
        viewTabHistory.setOnClickListener(null);
        viewTabHistory = null;
        viewTabBuyRecord.setOnClickListener(null);
        viewTabBuyRecord = null;
        viewScreen.setOnClickListener(null);
        viewScreen = null;
    }
}
