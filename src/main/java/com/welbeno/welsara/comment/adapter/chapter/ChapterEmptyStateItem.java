/*
 * A list item that draws one of three states in a ProgressLoadingView: loading for state 0, an
 * empty-chapter message for state 1, or a retry view for any other value. The owner sets the state
 * and a retry listener, and bind draws them. A retry click switches the item back to loading
 * itself before it calls the listener. releaseLoadingView stops the view kept from the last bind
 * and drops it.
 */
package com.welbeno.welsara.comment.adapter.chapter;

import android.view.View;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class ChapterEmptyStateItem extends DefaultMulItem {

    private View.OnClickListener tryAgainListener;
    /**
     * 0 shows loading, 1 the empty message, and any other value the retry view; a new item starts
     * at loading.
     */
    private int state = 0;
    /**
     * Kept from the last bind so the retry click and releaseLoadingView can reach it; it is null
     * before the first bind and after a release.
     */
    private ProgressLoadingView loadingView;

    @Override
    public void bind(ViewHolder holder, int position) {
        loadingView = holder.findView(R.id.loadingView);
        if (state == 0) {
            loadingView.showState(true, false, "");
        } else if (state == 1) {
            loadingView.stopLoading();
            loadingView.showState(false, false, App.getInstance().getString(R.string.comment_chapter_empty));
        } else {
            loadingView.stopLoading();
            loadingView.showState(false, true, "");
        }
        // A new listener is set on each bind, and it reads the loadingView field only when
        // clicked.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // With no retry listener the click only disables the view briefly, and the state
                // stays as it was.
                if (tryAgainListener != null) {
                    // Resetting to 0 keeps a later rebind on loading instead of drawing the retry
                    // view again.
                    state = 0;
                    loadingView.showState(true, false, "");
                    tryAgainListener.onClick(v);
                }
            }
        });
    }

    public void releaseLoadingView() {
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView = null;
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.view_personal_empty;
    }

    public void setTryAgainListener(View.OnClickListener tryAgainListener) {
        this.tryAgainListener = tryAgainListener;
    }

    /**
     * Takes effect on the next bind; a view that is already bound is not redrawn.
     */
    public void setState(int state) {
        this.state = state;
    }
}
