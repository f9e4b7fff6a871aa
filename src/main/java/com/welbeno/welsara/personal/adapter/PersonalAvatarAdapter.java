/*
 * Binds a grid of avatar choices and tracks which single one is selected. Each cell gets a
 * background tint chosen by its position, a selection marker driven by the item's isSelect flag,
 * and its image. toggleSelect updates the flags and selectedPosition, then posts change notices
 * tagged with SELECT_PAYLOAD. onBindViewHolder treats that payload as a signal to refresh only the
 * marker instead of rebinding the whole cell. Exposure reporting does nothing.
 */
package com.welbeno.welsara.personal.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.personal.bean.SamanAvatarBean;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import annotations.NonNullParam;

import java.util.List;

/**
 * @desc 可自己使用selectedPosition 获取 选择的下标 ,如果未选中 ，返回 -1
 */
public class PersonalAvatarAdapter extends ExposureAdapter<SamanAvatarBean> {

    /**
     * Index of the selected item, or -1 when none is selected; toggleSelect keeps it in step with
     * the items' isSelect flags.
     */
    private int selectedPosition = -1;

    private static final int SELECT_PAYLOAD = 1;

    public PersonalAvatarAdapter(Context context) {
        super(context);
    }

    @DrawableRes
    private int getBackgroundRes(int position) {
        // Positions repeat in cycles of 18, split into three bands of 6: position 7 gives 7/6=1
        // (fff6f6), 13 gives 2 (f9f6ff), and 20 gives 20%18=2, then 2/6=0 (f3fbff).
        if (position >= 18) {
            position %= 18;
        }
        position /= 6;
        if (position >= 2) {
            return R.drawable.shape_corner_3_f9f6ff;
        }
        if (position >= 1) {
            return R.drawable.shape_corner_3_fff6f6;
        }
        return R.drawable.shape_corner_3_f3fbff;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.dialog_personal_avatar_picker_item;
    }

    private void bindRootBackground(ViewHolder viewHolder, SamanAvatarBean item, int position) {
        viewHolder.getView(R.id.rl_root).setBackgroundResource(getBackgroundRes(position));
    }

    private void bindSelectState(ViewHolder viewHolder, SamanAvatarBean item, int position) {
        viewHolder.getView(R.id.iv_select).setVisibility(item.isSelect ? View.VISIBLE : View.GONE);
    }

    private void bindAvatar(ViewHolder viewHolder, SamanAvatarBean item, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar);
        // Uses the view's current size, which Android reports as 0 before the view's first layout
        // pass.
        ImageLoader.getInstance().setImage(imageView, item.head_pic, imageView.getWidth(), imageView.getHeight());
    }

    /**
     * 切换选中状态
     *
     * @param position 切换的下标
     */
    public void toggleSelect(int position) {
        // Clears the previous choice first. If the same position is tapped again, its flag is
        // cleared here and flipped back to true below, so that item stays selected.
        if (selectedPosition >= 0) {
            getItem(selectedPosition).isSelect = false;
            notifyItemChanged(selectedPosition, SELECT_PAYLOAD);
        }
        SamanAvatarBean item = getItem(position);
        item.isSelect = !item.isSelect;
        if (item.isSelect) {
            selectedPosition = position;
            notifyItemChanged(position, SELECT_PAYLOAD);
        } else {
            // Reached only when the item was already flagged isSelect without being recorded as
            // selectedPosition.
            selectedPosition = -1;
        }
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, SamanAvatarBean item, int position) {
        this.bindRootBackground(viewHolder, item, position);
        this.bindSelectState(viewHolder, item, position);
        this.bindAvatar(viewHolder, item, position);
    }

    @Override
    public void reportExposure(List<SamanAvatarBean> exposureList) {
        // do nothing
    }

    @Override
    public void onBindViewHolder(@NonNull @NonNullParam ViewHolder holder, int position, @NonNull @NonNullParam List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read, and
        // any value other than SELECT_PAYLOAD leaves the cell unchanged.
        if (CollectionUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        Object object = payloads.get(0);
        if (object instanceof Integer) {
            switch ((int) object) {
                case SELECT_PAYLOAD:
                    this.bindSelectState(holder, getItem(position), position);
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    public SamanAvatarBean getSelectedAvatar() {
        // Looks up the item at selectedPosition, which can be -1.
        return CollectionUtils.getSafely(getItems(), selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Changes only the index: it does not update any isSelect flag and does not notify the
        // adapter, so callers must keep the two consistent.
        this.selectedPosition = selectedPosition;
    }
}
