/*
 * Binds eight views of a BooksFragment from a given source view: three tab labels, a floating
 * create button, the list, its footer, the refresh layout and a loading view. Only the
 * two-argument constructor is present, so the caller must supply the inflated root view. unbind
 * clears all eight fields and refuses a second call.
 */
package com.welbeno.welsara.shelevs.books;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class BooksFragment_ViewBinding implements Unbinder {
    private BooksFragment target;

    @UiThread
    public BooksFragment_ViewBinding(BooksFragment target, View source) {
        this.target = target;

        // The three tabs and the create button must each be TextViews in the layout; a missing id
        // or a different class throws here, naming the quoted field.
        target.mRecommendBookTab = Utils.findRequiredViewAsType(source, R.id.tab_recommend_book, "field 'mRecommendBookTab'", TextView.class);
        target.mFollowBookTab = Utils.findRequiredViewAsType(source, R.id.tab_follow_book, "field 'mFollowBookTab'", TextView.class);
        target.mPersonalBookTab = Utils.findRequiredViewAsType(source, R.id.tab_personal_book, "field 'mPersonalBookTab'", TextView.class);
        target.tv_float_create_book_btn = Utils.findRequiredViewAsType(source, R.id.tv_float_create_book_btn, "field 'tv_float_create_book_btn'", TextView.class);
        // The list is typed as RecyclerViewEmpty, so the layout's recyclerView must be that class
        // or a subclass, or the type check throws at bind time.
        target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerViewEmpty.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'footer'", ClassicsFooter.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BooksFragment target = this.target;
        // After the first unbind, target is null, so repeating the call throws rather than
        // touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommendBookTab = null;
        target.mFollowBookTab = null;
        target.mPersonalBookTab = null;
        target.tv_float_create_book_btn = null;
        target.canContentView = null;
        target.footer = null;
        target.mRefresh = null;
        target.loadingView = null;
    }
}
