/*
 * A grid of fixed entry cells. It fills its item list with eight hard-coded types and takes the
 * column count and cell width from that count. It then lays the cells out either in one horizontal
 * row or in two stacked rows. calculateLayout must run before layoutItems, because cell widths are
 * taken from itemWidth when each cell is created. Clicks are forwarded with the tapped
 * MagicBoxItemView, and the task and message cells are kept so their red dots can be toggled
 * later.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.message.MessageCenterManager;

import java.util.ArrayList;
import java.util.List;

public class MagicBoxLayout extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "MagicBoxLayout";
    //魔法箱item个数
    private static final int SMALL_COLUMN_COUNT = 3;
    private static final int LARGE_COLUMN_COUNT = 4;

    /**
     * populateItems appends to this list each time calculateLayout runs.
     */
    List<ConfigBean.MagicBoxItemBean> items = new ArrayList<>();
    /**
     * Set by calculateLayout. While rowCount is still 0 the layout has not been computed, and
     * layoutItems does nothing.
     */
    int itemWidth;
    int rowCount;
    int itemsPerRow;
    private OnMagicBoxItemClickListener itemClickListener;

    private OnRedPointDisappearListener redPointDisappearListener;
    //魔法箱item View
    private MagicBoxItemView messageItemView;
    /**
     * Both are assigned inside createViewForBean while layoutItems builds the cells. They stay
     * null until then.
     */
    private MagicBoxItemView taskItemView;

    public MagicBoxLayout(Context context) {
        this(context, null);
    }

    public MagicBoxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cells for unknown types come back as null and are skipped, so they leave no gap.
     */
    private void addItemsToLayout(LinearLayout layout, List<ConfigBean.MagicBoxItemBean> items) {
        for (ConfigBean.MagicBoxItemBean itemBean : items) {
            View view = createViewForBean(itemBean);
            if (view != null) {
                layout.addView(view);
            }
        }
    }

    private MagicBoxItemView createItemView(ConfigBean.MagicBoxItemBean itemBean, int imgSrcId, String title) {
        MagicBoxItemView itemView = new MagicBoxItemView(getContext(), itemBean, imgSrcId, title);
        // Uses LinearLayout.LayoutParams with the computed itemWidth. That is why calculateLayout
        // has to run before any cell is created.
        itemView.setLayoutParams(new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setOnClickListener(this);
        return itemView;
    }

    private LinearLayout createRowLayout() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(HORIZONTAL);
        return rowLayout;
    }

    /**
     * Insertion order is display order: the first itemsPerRow entries fill row one. The list
     * always gets eight entries here, which selects the four-column branch of calculateLayout.
     */
    private void populateItems() {
        items.add(new ConfigBean.MagicBoxItemBean(true, MagicBoxType.TYPE_SIGN));
        items.add(new ConfigBean.MagicBoxItemBean(true, MagicBoxType.TYPE_WALLET));
        items.add(new ConfigBean.MagicBoxItemBean(true, MagicBoxType.TYPE_TASK));
        items.add(new ConfigBean.MagicBoxItemBean(true, MagicBoxType.TYPE_MESSAGE));
        items.add(new ConfigBean.MagicBoxItemBean(true, MagicBoxType.TYPE_ADVANCE));
        items.add(new ConfigBean.MagicBoxItemBean(true, MagicBoxType.TYPE_WELFARE));
        items.add(new ConfigBean.MagicBoxItemBean(true, MagicBoxType.TYPE_SHOP));
        items.add(new ConfigBean.MagicBoxItemBean(true, MagicBoxType.TYPE_OFFLINE_CACHE));
    }

    /**
     * Maps a type to its icon and label. The task and message cells are also stored in fields as a
     * side effect, and unknown types yield null.
     */
    private View createViewForBean(ConfigBean.MagicBoxItemBean itemBean) {
        switch (itemBean.type) {
            case MagicBoxType.TYPE_SIGN:
                return createItemView(itemBean, R.mipmap.mine_icon_sign, getResources().getString(R.string.sign));
            case MagicBoxType.TYPE_WALLET:
                return createItemView(itemBean, R.mipmap.mine_icon_package, getResources().getString(R.string.my_wallet_title));
            case MagicBoxType.TYPE_TASK:
                return taskItemView = createItemView(itemBean, R.mipmap.mine_icon_task, getResources().getString(R.string.today_task));
            case MagicBoxType.TYPE_MESSAGE:
                return messageItemView = createItemView(itemBean, R.mipmap.mine_icon_message, getResources().getString(R.string.message));
            case MagicBoxType.TYPE_WELFARE:
                return createItemView(itemBean, R.mipmap.magic_icon_ticket, getResources().getString(R.string.welfare_center_title));
            case MagicBoxType.TYPE_ADVANCE:
                return createItemView(itemBean, R.mipmap.mine_icon_advance_coupon, getResources().getString(R.string.advance_center_title));
            case MagicBoxType.TYPE_PERSONALITY:
                return createItemView(itemBean, R.mipmap.mine_personality_dressed_up, getResources().getString(R.string.person_type_personality_dressed_up));
            case MagicBoxType.TYPE_OFFLINE_CACHE:
                return createItemView(itemBean, R.mipmap.mine_icon_cache_magic, getResources().getString(R.string.offline_cache_title));
            case MagicBoxType.TYPE_SHOP:
                return createItemView(itemBean, R.mipmap.icon_shop_entrance, getResources().getString(R.string.hint_shop_tile));
            default:
                return null;
        }
    }

    protected void calculateLayout() {
        populateItems();
        if (items != null && !items.isEmpty()) {
            // Available width is ScreenNotchHelper's screen height minus twice dimen_26. For
            // example, 1000px of width with the eight default items gives itemWidth 250, four per
            // row and two rows.
            int width = ScreenNotchHelper.getInstance().getScreenHeight()
                    - getContext().getResources().getDimensionPixelSize(R.dimen.dimen_26) * 2;
            if (items.size() < 4) {
                itemWidth = width / SMALL_COLUMN_COUNT;
                rowCount = 1;
                itemsPerRow = SMALL_COLUMN_COUNT;
            } else if (items.size() == 4) {
                itemWidth = width / LARGE_COLUMN_COUNT;
                rowCount = 1;
                itemsPerRow = LARGE_COLUMN_COUNT;
            } else if (items.size() <= 6) {
                itemWidth = width / SMALL_COLUMN_COUNT;
                // This is ceiling division. For 5 items, (5 - 1) / 3 + 1 = 2 rows of 3 columns.
                rowCount = (items.size() - 1) / SMALL_COLUMN_COUNT + 1;
                itemsPerRow = SMALL_COLUMN_COUNT;
            } else {
                itemWidth = width / LARGE_COLUMN_COUNT;
                rowCount = (items.size() - 1) / LARGE_COLUMN_COUNT + 1;
                itemsPerRow = LARGE_COLUMN_COUNT;
            }
        }
        // Runs on every call, even when the list is empty. setMessageRedPointVisible reads that
        // manager's needRefresh before changing the message dot.
        MessageCenterManager.getInstance().resetRefreshFlag();
    }

    protected void layoutItems() {
        if (rowCount == 0 || items.isEmpty()) {
            return;
        }
        // One row lays the cells directly into this layout, horizontally. More rows switch this
        // layout to vertical and nest two horizontal rows inside it.
        if (rowCount == 1) {
            setOrientation(HORIZONTAL);
            addItemsToLayout(this, items);
        } else {
            setOrientation(VERTICAL);
            LinearLayout row1 = createRowLayout();
            LinearLayout row2 = createRowLayout();
            addView(row1);
            addView(row2);
            // Only two rows are ever built: row one takes the first itemsPerRow items and row two
            // takes everything else. With 8 items and 4 per row, that is 4 and 4.
            addItemsToLayout(row1, items.subList(0, itemsPerRow));
            addItemsToLayout(row2, items.subList(itemsPerRow, items.size()));
        }
    }

    public void setMessageRedPointVisible(boolean visible) {
        // Ignored until the message cell exists, and also whenever the manager's needRefresh is
        // false.
        if (messageItemView != null && MessageCenterManager.getInstance().needRefresh) {
            messageItemView.setCircleViewVisible(visible);
        }
    }

    public void setTaskRedPointVisible(boolean visible) {
        // No null check here, so this must only be called after layoutItems has created the task
        // cell.
        taskItemView.setCircleViewVisible(visible);
    }

    /**
     * Each call adds new child views and leaves any existing children in place.
     */
    protected void refreshLayout() {
        calculateLayout();
        layoutItems();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for XML-inflated instances. A layout created in code must call refreshLayout
        // itself, as MagicBoxLayoutRoot does.
        refreshLayout();
    }

    public void setMagicBoxLayoutRedPointDisappearListener(OnRedPointDisappearListener redPointDisappearListener) {
        this.redPointDisappearListener = redPointDisappearListener;
    }

    public void setOnMagicBoxItemClickListener(OnMagicBoxItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Called before the listener check, so the tapped view goes through ChannelUtils even when
        // no listener is set.
        ChannelUtils.disableViewForSecond(v);
        if (itemClickListener == null) {
            return;
        }
        // Only MagicBoxItemView taps are forwarded. The receiver gets the cell, and its bean
        // carries the type.
        if (v instanceof MagicBoxItemView) {
            itemClickListener.onMagicBoxItemClick(((MagicBoxItemView) v));
        }
    }

    /**
     * Type codes that createViewForBean switches on. Any other value produces no cell.
     */
    public @interface MagicBoxType {
        int TYPE_SIGN = 1;//签到
        int TYPE_WALLET = 2;//我的钱包
        int TYPE_TASK = 3;//每日任务
        int TYPE_MESSAGE = 4;//消息
        int TYPE_WELFARE = 5;//福利中心
        int TYPE_ADVANCE = 6;//预售中心
        int TYPE_PERSONALITY = 7;//个性装扮
        int TYPE_OFFLINE_CACHE = 8;//离线缓存
        int TYPE_SHOP = 9;//商城
    }

    /*************************************************************************************************************************
     *                               ********************Interface********************
     **************************************************************************************************************************/
    public interface OnMagicBoxItemClickListener {
        void onMagicBoxItemClick(MagicBoxItemView itemView);
    }
}
