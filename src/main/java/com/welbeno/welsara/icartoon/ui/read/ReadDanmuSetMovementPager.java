/*
 * Offers two danmu placement choices, random and free, and keeps one boolean in step with the
 * stored setting and DanmuStyleManager. The constructor inflates the views, reads the stored
 * value, pushes it into DanmuStyleManager.setEnabled and paints both tiles. Each click sets the
 * flag, pushes and saves it, then repaints. ReadDanmuFrameLayout.sendDanmu checks this enabled
 * flag, so choosing free placement stops danmu sends there.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;

/**
 * 设置->移动方式
 */
public class ReadDanmuSetMovementPager extends FrameLayout implements View.OnClickListener {

    private FrameLayout dragRandomBg;
    private ImageView dragRandomIcon;
    private FrameLayout dragFreeBg;
    private ImageView dragFreeIcon;

    /**
     * The default is replaced in the constructor by the stored setting.
     */
    private boolean dragRandom = true;

    public ReadDanmuSetMovementPager(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout directly into this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_read_controller_bottom_danmu_set_movement, this);
        dragRandomBg = view.findViewById(R.id.fl_bg_drag_random);
        dragRandomIcon = view.findViewById(R.id.iv_icon_drag_random);
        dragFreeBg = view.findViewById(R.id.fl_bg_drag_free);
        dragFreeIcon = view.findViewById(R.id.iv_icon_drag_free);

        dragRandomBg.setOnClickListener(this);
        dragFreeBg.setOnClickListener(this);
    }

    /**
     * 根据当前设置选项更新各个点击区域的背景图
     */
    private void updateViews() {
        // Each tile's background and icon follow the flag, so exactly one tile is highlighted at a
        // time.
        dragRandomBg.setBackgroundResource(dragRandom ? R.drawable.shape_corner_13_primary_color : R.drawable.shape_corner_13_ffebebeb);
        dragRandomIcon.setImageResource(dragRandom ? R.mipmap.ic_read_drag_random_white : R.mipmap.ic_read_drag_random_gray);
        dragFreeBg.setBackgroundResource(dragRandom ? R.drawable.shape_corner_13_ffebebeb : R.drawable.shape_corner_13_primary_color);
        dragFreeIcon.setImageResource(dragRandom ? R.mipmap.ic_read_drag_free_gray : R.mipmap.ic_read_drag_free_white);
    }

    public ReadDanmuSetMovementPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadDanmuSetMovementPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before updateViews, which dereferences the four views.
        initViews();
        dragRandom = SetConfigBean.isDragDanmuPositionRandom();
        // Just constructing the pager writes the stored value into DanmuStyleManager.
        DanmuStyleManager.getInstance().setEnabled(dragRandom);
        updateViews();
    }

    @Override
    public void onClick(View v) {
        // Any other id leaves the flag unchanged, but the value is still pushed, saved and
        // repainted.
        switch (v.getId()) {
            case R.id.fl_bg_drag_random:
                dragRandom = true;
                break;
            case R.id.fl_bg_drag_free:
                dragRandom = false;
                break;
        }
        DanmuStyleManager.getInstance().setEnabled(dragRandom);
        SetConfigBean.putDragDanmuPositionRandom(dragRandom);
        updateViews();
    }
}
