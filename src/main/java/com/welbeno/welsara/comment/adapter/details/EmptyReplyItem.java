/*
 * Placeholder row under a comment's replies that shows loading, an empty message, or a failure
 * with retry, chosen by state. The owner sets state and rebinds the row. Pressing retry returns
 * the row to loading and asks the owner to reload through tryAgainListener.
 */
package com.welbeno.welsara.comment.adapter.details;

import android.view.View;

import androidx.annotation.NonNull;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

/** 类描述：没有回复时显示的空布局*/
public class EmptyReplyItem extends StatefulItem {
    /**
     * Kept from the last bind so hideLoading can stop loading without a rebind.
     */
    private ProgressLoadingView loadingView;
    private CommentDetailsAdapter.EmptyClickListener tryAgainListener;
    // 显示的状态：0，加载回复，1:为空布局，其他:加载失败
    private int state=0;

    @Override
    public void bind(@NonNull ViewHolder holder, int position) {
        loadingView = holder.findView(R.id.loadingView);
        if (state == 0) {
            loadingView.showState(true, false, "");
        } else if (state == 1) {
            loadingView.stopLoading();
            loadingView.showState(false, false, App.getInstance().getString(R.string.comment_replay_empty));
        } else {
            loadingView.stopLoading();
            loadingView.showState(false, true, "");
        }
        // Retry acts only when a listener is set. It first resets state to 0, so a rebind during
        // the reload also shows loading, and then notifies the owner.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelUtils.disableViewBriefly(view);
                if (tryAgainListener != null) {
                    state=0;
                    loadingView.showState(true, false, App.getInstance().getString(R.string.comment_replay_empty));
                    tryAgainListener.onEmptyClick();
                }
            }
        });
    }

    public void hideLoading(){
        // Does nothing before the first bind.
        if(loadingView!=null) loadingView.stopLoading();
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }


    @Override
    public int getItemType() {
        return R.layout.item_comment_reply_empty;
    }

    public void setTryAgainListener(CommentDetailsAdapter.EmptyClickListener tryAgainListener) {
        this.tryAgainListener = tryAgainListener;
    }

    public void setState(int state) {
        this.state = state;
    }
}
