/*
 * Binds a user's collected comics into a RecyclerView list with one Integer header row, and tracks
 * which rows are selected while in edit mode. In normal mode a tap on a row opens the comic
 * detail, and a tap on the clock button opens its subscribe clock. Once edit mode is on, each row
 * shows a checkbox whose listener adds or removes the bean in selectedList and reports the new
 * count to the SelectChangeListener. selectAll and clearSelection rewrite that list and rebind
 * every row. setEditMode only stores the flag, so the caller must refresh the adapter before rows
 * switch mode.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.db.bean.CollectionBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import selection.SelectChangeListener;

/**
 * 个人中心-我的漫画Adapter
 */
public class MineCollectionListAdapter extends CanRVHeaderFooterAdapter<CollectionBean, Integer, Object> {
    /**
     * Cover size in pixels, converted once from 105 by 140 dp and passed to every cover request.
     */
    private final int coverWidth;
    private final int coverHeight;

    private SelectChangeListener selectListener;

    /**
     * Read only at bind time, so rows already on screen keep their old mode until they are
     * rebound.
     */
    private boolean editMode;
    /**
     * Beans the user has checked, matched with List.contains, so matching relies on CollectionBean
     * equality; the checkbox listener checks before adding, so it never adds a bean twice.
     */
    private List<CollectionBean> selectedList;


    public MineCollectionListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_list_mine_colleciton, R.layout.view_my_subscribe_header1, 0);
        coverWidth = ToastHelper.getInstance().dpToPx(105.0F);
        coverHeight = ToastHelper.getInstance().dpToPx(140.0F);
        selectedList = new ArrayList<>();
    }

    public void clearSelection() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    public List<CollectionBean> getSelectedList() {
        // Guard so callers always get a list; the same instance is returned, so a caller that
        // changes it changes the adapter's selection.
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        return selectedList;
    }


    /**
     * 全部选择
     */
    public void selectAll() {
        // Clears first so beans already chosen are not added twice; after the loop the selection
        // holds every row of the current data, so 5 rows give 5 entries.
        selectedList.clear();
        for (int i = 0; i < getList().size(); i++) {
            selectedList.add(getList().get(i));
        }
        // Rebinding is what updates the checkboxes, since setChildView restores each box from
        // selectedList.
        notifyDataSetChanged();
    }

    @Override
    protected void setChildView(CanHolderHelper helper, int position, final CollectionBean item) {
        final SimpleDraweeView iv_item = (SimpleDraweeView) helper.getView(R.id.iv_item);
        final AppCompatCheckBox checkBox = (AppCompatCheckBox) helper.getView(R.id.iv_selector_comic);
        ComicCoverHelper.createRequestWithInfo(iv_item, coverWidth, coverHeight,
                item.comic_id, item.getComicCoverABInfoBean()).display();
        helper.setText(R.id.tv_name, item.comic_name);
        helper.setText(R.id.tv_read_position_before, R.string.comic_update2);
        helper.setText(R.id.tv_read_position, item.newest_chapter_name);
        if (item.isUpdate) {
            helper.setVisibility(R.id.tv_update, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_update, View.GONE);
        }
        helper.setText(R.id.tv_time, DateHelper.getInstance().formatTimeAgo(item.newest_create_date));
        if (editMode) {
            helper.setVisibility(R.id.iv_selector_comic, View.VISIBLE);
            // The listener is replaced before setChecked below, so a recycled checkbox never runs
            // the previous row's listener with this row's state.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        if (!selectedList.contains(item)) {
                            selectedList.add(item);
                        }
                    } else {
                        if (selectedList.contains(item)) {
                            selectedList.remove(item);
                        }
                    }
                    // Example: with 4 rows and 4 checked, isAllSelected and isHaveSelect are both
                    // true; unchecking one gives 3, false and true.
                    int selectedSize = selectedList.size();
                    int itemSize = getList().size();
                    boolean isAllSelected = selectedSize >= itemSize;
                    boolean isHaveSelect = selectedSize > 0 ? true : false;

                    if (selectListener != null) {
                        selectListener.onSelectChanged(selectedSize, isAllSelected, isHaveSelect);
                    }
                }
            });
            // Restores the box from selectedList; if this changes the state, the listener just set
            // runs and reports the count again.
            checkBox.setChecked(selectedList.contains(item));
        } else {
            helper.setVisibility(R.id.iv_selector_comic, View.GONE);
        }

        // In edit mode a tap on the row or on the clock button toggles the checkbox, and the
        // checkbox listener then updates the selection.
        helper.getView(R.id.ll_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    checkBox.toggle();
                } else {
                    ComicUtils.startComicDetail(v, mContext, item.comic_id, item.comic_name);
                }
            }
        });
        helper.getView(R.id.tv_subscribe_clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    checkBox.toggle();
                } else {
                    ComicUtils.openSubscribeClock(v, mContext, item.comic_id);
                }
            }
        });
    }

    @Override
    protected void setHeaderView(CanHolderHelper helper, int position, Integer header) {
        // The header value is the Integer given to the adapter as header data, inserted into the
        // msg_comic_hide text; tapping the header opens the VIP recharge screen.
        helper.setText(R.id.tv_subscribe_remind, mContext.getString(R.string.msg_comic_hide, header));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeVIPActivity.startActivity(mContext);
            }
        });
    }

    @Override
    protected void setFooterView(CanHolderHelper helper, int position, Object footer) {

    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelectListener(SelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }
}
