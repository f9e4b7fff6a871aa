/*
 * Keeps a read item's load-failure settings (tip text, retry and feedback listeners, top and
 * bottom offsets) in a FailState stored in the helper's object slot, and shows or hides the
 * failure layout from them. Every static setter goes through fromHelper, which reuses the holder
 * already in the slot or attaches a fresh one. The settings are read only when updateVisibility
 * runs, so they must be set before showing the layout. Calling attach afterwards resets them to
 * null and zero.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.danmu.BaseReadHFAdapter;

/**
 * Keeps the load-failure state of a read item on its {@link CanHolderHelper}.
 */
public class ReadFailStateHolder {
    /**
     * One state object per holder; attach clears it in place rather than replacing it.
     */
    private FailState state;

    private ReadFailStateHolder() {
        state = new FailState();
    }

    /**
     * Unlike attach, this leaves an existing holder's state untouched; only a helper whose slot
     * holds something else gets a new, cleared holder.
     */
    private static ReadFailStateHolder fromHelper(CanHolderHelper helper) {
        if (helper == null) {
            return null;
        }
        return helper.getObj() instanceof ReadFailStateHolder
                ? (ReadFailStateHolder) helper.getObj() : attach(helper);
    }

    public static void setFeedbackClickListener(CanHolderHelper helper, View.OnClickListener click) {
        fromHelper(helper).state.feedbackListener = click;
    }

    public static void setTryAgainClickListener(CanHolderHelper helper, View.OnClickListener click) {
        fromHelper(helper).state.tryAgainListener = click;
    }

    public static void setTipText(CanHolderHelper helper, String tipText) {
        fromHelper(helper).state.tipText = tipText;
    }

    // Reuses the holder already attached to the helper (with its state cleared) or attaches a new one.
    public static ReadFailStateHolder attach(CanHolderHelper helper) {
        if (helper == null) {
            return null;
        }
        ReadFailStateHolder holder = helper.getObj() instanceof ReadFailStateHolder
                ? (ReadFailStateHolder) helper.getObj() : create();
        // The reset also runs on reused holders, so a recycled helper does not carry the previous
        // item's listeners or text.
        holder.state.reset();
        helper.setObj(holder);
        return holder;
    }

    public static void updateVisibility(CanHolderHelper helper, int visibility) {
        fromHelper(helper).state.applyVisibility(helper, visibility);
    }

    public static void setOffsets(CanHolderHelper helper, int topOffset, int bottomOffset) {
        ReadFailStateHolder holder = fromHelper(helper);
        holder.state.offsetTop = topOffset;
        holder.state.offsetBottom = bottomOffset;
    }

    /**
     * Returns a detached holder; nothing is stored on a helper until attach.
     */
    public static ReadFailStateHolder create() {
        return new ReadFailStateHolder();
    }

    private static class FailState {
        private View.OnClickListener feedbackListener;
        private View.OnClickListener tryAgainListener;
        private String tipText;
        private int offsetTop;
        private int offsetBottom;

        private void reset() {
            tipText = null;
            tryAgainListener = null;
            feedbackListener = null;
            offsetTop = 0;
            offsetBottom = 0;
        }

        /**
         * With bind false the stub is left alone, so the lookup returns whatever ll_fail the
         * helper finds, which may be nothing if the stub was never inflated.
         */
        private View getFailView(CanHolderHelper helper, boolean bind) {
            if (bind) {
                inflateFailStub(helper);
            }
            return helper.getView(R.id.ll_fail);
        }

        private void inflateFailStub(CanHolderHelper helper) {
            ViewStub viewStub = (ViewStub) helper.getView(R.id.vs_read_fail);
            // A stub that was already inflated has no parent anymore
            if (viewStub != null && viewStub.getParent() != null) {
                viewStub.inflate();
            }
        }

        private void bindButtons(CanHolderHelper helper) {
            helper.setText(R.id.tv_load_tip, tipText);
            helper.getView(R.id.btn_try_again).setOnClickListener(tryAgainListener);
            helper.getView(R.id.btn_feed_back).setOnClickListener(feedbackListener);
        }

        /**
         * Showing inflates the stub if needed, copies the stored text and listeners onto the views
         * and sets the failure image. Any other visibility only touches a view that already
         * exists: it drops the image drawable and passes the stored offsets to
         * BaseReadHFAdapter.update.
         */
        private void applyVisibility(CanHolderHelper helper, int visibility) {
            if (visibility == View.VISIBLE) {
                View view = getInflatedFailView(helper);
                if (view != null) {
                    bindButtons(helper);
                    view.setVisibility(visibility);
                    ((ImageView) helper.getView(R.id.iv_load_image)).setImageResource(R.mipmap.ic_read_load_fail);
                }
            } else {
                View view = getFailView(helper, false);
                if (view != null) {
                    view.setVisibility(visibility);
                    ((ImageView) helper.getView(R.id.iv_load_image)).setImageDrawable(null);
                    BaseReadHFAdapter.update(view, offsetTop, offsetBottom);
                }
            }
        }

        private View getInflatedFailView(CanHolderHelper helper) {
            return getFailView(helper, true);
        }
    }
}
