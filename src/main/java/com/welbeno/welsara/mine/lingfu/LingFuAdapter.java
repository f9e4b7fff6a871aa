/*
 * Grid adapter for LingFuInfo cells showing an image, a count badge, a name and a hint. Disabled
 * items are drawn at 0.2 alpha. A notify carrying PAYLOAD_REFRESH rebinds only the count badge,
 * skipping the image reload. A private lock serialises getItemsLocked reads with removeItem, and
 * getItems is deprecated to steer callers to the locked read.
 */
package com.welbeno.welsara.mine.lingfu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.lingfu.bean.LingFuEntranceType;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class LingFuAdapter extends CommonAdapter<LingFuInfo> {

    /**
     * Pass as the payload of notifyItemChanged; onBindViewHolder compares only the first payload
     * against it.
     */
    public static final int PAYLOAD_REFRESH = 1;
    @LingFuEntranceType
    private int entranceType;
    private final Object lock = new Object();

    public LingFuAdapter(Context context, @LingFuEntranceType int entranceType) {
        super(context);
        this.entranceType = entranceType;
    }

    private void bindNumView(ViewHolder holder, LingFuInfo info, int position) {
        FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.fl_ling_fu_num);
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.setAlpha(getAlphaByEnable(info));
        TextView tvNum = (TextView) holder.getView(R.id.tv_ling_fu_num);
        // Prefixing "" makes a String whatever the count's type, so setText never treats it as a
        // resource id.
        tvNum.setText("" + info.getCount_num());
    }

    private void bindImage(ViewHolder holder, LingFuInfo info, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.iv_ling_fu_img);
        // The placeholder is chosen per item and set before the load, so it shows until the image
        // arrives.
        simpleDraweeView.getHierarchy().setPlaceholderImage(info.getPlaceHolderImgRes(info));
        // Size comes from the view's current width and height, which are 0 before the view's first
        // layout.
        ImageLoader.getInstance().setImage(simpleDraweeView,
                info.getImg_url(), simpleDraweeView.getWidth(),
                simpleDraweeView.getHeight()
        );
        // Alpha is applied after the load call, so an enabled item is drawn at 1.0 and a disabled
        // one at 0.2.
        simpleDraweeView.setAlpha(getAlphaByEnable(info));
    }

    @Override
    public void convert(ViewHolder holder, LingFuInfo info, int position) {
        bindImage(holder, info, position);
        bindNumView(holder, info, position);
        TextView tvName = (TextView) holder.getView(R.id.tv_comic_name);
        final TextView tvStarHint = (TextView) holder.getView(R.id.tv_ling_fu_star_hint);
        tvName.setText(info.getComic_name());
        tvStarHint.setText(info.getSimpleNameByTypeWithLevel());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind through convert. Otherwise only the first
        // payload is checked: PAYLOAD_REFRESH updates the badge, and any other value binds
        // nothing.
        if (CollectionUtils.isListEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object object = payloads.get(0);
            if (object instanceof Integer && ((Integer) object) == PAYLOAD_REFRESH) {
                bindNumView(holder, getItemsLocked().get(position), position);
            }
        }
    }

    public List<LingFuInfo> getItemsLocked() {
        synchronized (lock) {
            // Synchronised with removeItem, so fetching the list does not interleave with a
            // removal.
            return super.getItems();
        }
    }

    public void removeItem(int position) {
        synchronized (lock) {
            // Removal and notify happen under the same lock. The position must be in range or
            // remove throws IndexOutOfBoundsException.
            getItems().remove(position);
            notifyItemRemoved(position);
        }
    }

    private float getAlphaByEnable(LingFuInfo info) {
        return info.isEnable() ? 1.0f : 0.2f;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_ling_fu_item;
    }

    /**
     * Marked deprecated only to steer callers to getItemsLocked, which takes the lock.
     */
    @Deprecated()
    @Override
    public List<LingFuInfo> getItems() {
        return super.getItems();
    }
}
