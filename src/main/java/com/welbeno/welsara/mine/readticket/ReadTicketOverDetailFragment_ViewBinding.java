/*
 * Looks up the five views of ReadTicketOverDetailFragment inside the given source view and assigns
 * them to its fields: the refresh header, the list, the footer, the refresh layout and the loading
 * view. Each lookup fails at once if its id is absent or its type differs. unbind sets every field
 * to null and clears the target, so calling it a second time throws IllegalStateException.
 */
package com.welbeno.welsara.mine.readticket;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class ReadTicketOverDetailFragment_ViewBinding implements Unbinder {
    private ReadTicketOverDetailFragment target;

    @UiThread
    public ReadTicketOverDetailFragment_ViewBinding(ReadTicketOverDetailFragment target, View source) {
        this.target = target;

        // The field name in each message identifies which lookup failed.
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refreshHeader'", BaseRefreshHeader.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadTicketOverDetailFragment target = this.target;
        // Reached on a second unbind, after the first has cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refreshHeader = null;
        target.recyclerView = null;
        target.classicsFooter = null;
        target.refresh = null;
        target.loadingView = null;
    }
}
