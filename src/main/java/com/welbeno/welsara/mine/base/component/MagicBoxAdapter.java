/*
 * A list adapter that binds each MagicBoxBeanXnOpOpes to a cell showing a remotely loaded icon, a
 * title, a red dot and a lazily inflated "new function" tag. Full binds go through onBindItem.
 * Partial updates arrive as an Integer payload in onBindViewHolder. Each payload first updates the
 * matching flag on the bean at that position, then only the affected sub-view. Because the bean is
 * updated first, a later full bind reproduces the same state for the red dot and the new-function
 * tag.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.MagicBoxBeanXnOpOpes;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ViewStubUtils;

import java.util.List;

public class MagicBoxAdapter extends CommonAdapter<MagicBoxBeanXnOpOpes> {
    /**
     * Integer payload codes for partial updates. Only the first payload in the list is examined,
     * and the two red point codes are handled identically.
     */
    public static final int PAYLOAD_RED_POINT = 1;
    public static final int PAYLOAD_RED_POINT_REFRESH = 2;
    public static final int PAYLOAD_POP_HINT_SHOW = 3;
    public static final int PAYLOAD_POP_HINT_HIDE = 4;
    public static final int PAYLOAD_NEW_FUNCTION_SHOW = 5;
    public static final int PAYLOAD_NEW_FUNCTION_HIDE = 6;

    public MagicBoxAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_magic_box_item_layout_op;
    }

    @Override
    public void onBindItem(ViewHolder holder, MagicBoxBeanXnOpOpes item, int position) {
        // A null item or holder leaves the cell as it is.
        if (item == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        SimpleDraweeView ivIcon = holder.findView(R.id.sdv_magic_icon);
        TextView tvTitle = holder.findView(R.id.item_title);
        // Passes the icon view's current width and height as the target size. Before the view has
        // been laid out, both are 0.
        ImageLoader.getInstance().setImage(ivIcon, item.getXnOpOposInfo().getMgResourceVO().getUrl(), ivIcon.getWidth(), ivIcon.getHeight());
        tvTitle.setText(item.getXnOpOposInfo().getTitle());
        // Both indicators come from flags on the bean, so a full bind restores whatever the
        // payload paths stored there.
        updateRedPoint(holder, item.isShowRedPoint());
        updateNewFunctionTag(holder, item.isShowNewFunctionHint());
    }

    private void updateRedPoint(@NonNull ViewHolder holder, boolean showRedPoint) {
        ImageView ivRedPoint = holder.findView(R.id.iv_red_point);
        ivRedPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
    }

    private void updateNewFunctionTag(ViewHolder holder, boolean show){
        // The ViewStub is inflated only the first time the tag must be shown. The ImageView is
        // then looked up by its own id, and while the stub has never been inflated that lookup can
        // give null, which the check below tolerates.
        ViewStub vsNewFunction = (ViewStub) holder.getView(R.id.vs_new_function_tag);
        if (!ViewStubUtils.isInflated(vsNewFunction) && show) {
            vsNewFunction.inflate();
        }
        ImageView ivNewFunction = (ImageView) holder.getView(R.id.iv_new_function_tag);
        if (ivNewFunction != null) {
            ivNewFunction.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the pop hint with INVISIBLE, so it keeps its space, while the red dot uses GONE.
     */
    private void updatePopHint(@NonNull ViewHolder holder, boolean showPopHint) {
        ImageView ivRedPoint = holder.findView(R.id.hint_pop_san_jiao);
        ivRedPoint.setVisibility(showPopHint ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the superclass performs a full bind.
        if (payloads.size() < 1) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Payloads that are not Integers, and any payloads after the first, are ignored.
            Object payload = payloads.get(0);
            if (payload instanceof Integer) {
                switch (((int) payload)) {
                    case PAYLOAD_RED_POINT:
                    case PAYLOAD_RED_POINT_REFRESH:
                        // Re-reads the red point flag from the bean, so the caller must update the
                        // bean before notifying.
                        updateRedPoint(holder, getItems().get(position).isShowRedPoint());
                        break;
                    case PAYLOAD_POP_HINT_SHOW:
                        // Stores the flag on the bean before updating the view.
                        getItems().get(position).setShowPopHint(true);
                        updatePopHint(holder, true);
                        break;
                    case PAYLOAD_POP_HINT_HIDE:
                        // Hiding the pop hint also reapplies the red dot from the bean's current
                        // flag.
                        getItems().get(position).setShowPopHint(false);
                        updatePopHint(holder, false);
                        updateRedPoint(holder, getItems().get(position).isShowRedPoint());
                        break;
                    case PAYLOAD_NEW_FUNCTION_SHOW:
                        // Storing the flag keeps a later full bind through onBindItem showing the
                        // same tag state.
                        getItems().get(position).setShowNewFunctionHint(true);
                        updateNewFunctionTag(holder, true);
                        break;
                    case PAYLOAD_NEW_FUNCTION_HIDE:
                        getItems().get(position).setShowNewFunctionHint(false);
                        updateNewFunctionTag(holder, false);
                        break;
                }
            }
        }
    }
}
