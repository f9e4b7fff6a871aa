/*
 * Shows a list item holding a ProgressLoadingView, whose display is picked from an int state at
 * bind time. State 0 leaves loading running and calls showState(true, false, ""). State 1 stops
 * loading and calls showState(false, false, ""), and any other value stops loading and calls
 * showState(false, true, ""). setState takes effect only at the next bind. A retry tap resets the
 * state to 0, redraws the first display with a message and then calls the retry listener.
 */
package com.welbeno.welsara.personal.component;

import android.view.View;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class EmptyStateAdapter extends DefaultMulItem {
    private View.OnClickListener tryAgainListener;
    private ProgressLoadingView loadingView;
    private int state;

    public EmptyStateAdapter() {
        // 0 is the default, so an item bound before any setState takes the first branch.
        this.state = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_personal_empty;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the most recently bound view is kept; the retry tap and releaseLoadingView act on
        // it.
        loadingView = (ProgressLoadingView) viewHolder.findView(R.id.loadingView);
        if (state == 0) {
            loadingView.showState(true, false, "");
        } else if (state == 1) {
            loadingView.stopLoading();
            loadingView.showState(false, false, "");
        } else {
            loadingView.stopLoading();
            loadingView.showState(false, true, "");
        }
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);

                // With no listener set, the tap changes neither the state nor the display.
                if (tryAgainListener != null) {
                    // Resetting to 0 means a rebind keeps showing the first display until setState
                    // is called again.
                    state = 0;
                    loadingView.showState(true, false, App.getInstance().getString(R.string.comment_replay_empty));
                    tryAgainListener.onClick(v);
                }
            }
        });
    }

    /**
     * Once the field is null, further calls do nothing.
     */
    public void releaseLoadingView() {
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView = null;
        }
    }

    public void setTryAgainListener(View.OnClickListener listener) {
        this.tryAgainListener = listener;
    }

    public void setState(int state) {
        // No redraw is triggered here; the view changes at the next onBindViewHolder.
        this.state = state;
    }
}
