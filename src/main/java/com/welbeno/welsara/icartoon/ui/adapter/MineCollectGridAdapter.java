/*
 * Shows collected comics as a grid with a header item holding a hidden-comics count that opens the
 * VIP recharge screen, and an empty footer. In edit mode each cell shows a checkbox; tapping the
 * cell toggles it, and the checkbox callback keeps selectedItems current and reports the count to
 * the SelectChangeListener. selectedItems survives rebinding, so checkboxes are restored from it
 * on every bind. setEditMode does not refresh the list, so callers must notify the adapter after
 * switching modes.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.db.bean.CollectionBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import selection.SelectChangeListener;

public class MineCollectGridAdapter extends CanRVHeaderFooterAdapter<CollectionBean, Integer, Object> {

    private boolean editMode;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Membership checks rely on CollectionBean equality through contains and remove.
     */
    private List<CollectionBean> selectedItems;
    private SelectChangeListener selectionListener;

    public MineCollectGridAdapter(RecyclerView recyclerView) {
        // Passing 0 as the footer layout goes with the empty setFooterView below.
        super(recyclerView, R.layout.item_grid_mine_colleciton, R.layout.view_my_subscribe_header, 0);
        itemWidth = ToastHelper.getInstance().dp2px(111.0F);
        itemHeight = ToastHelper.getInstance().dp2px(150.0F);
        selectedItems = new ArrayList<>();
    }

    @Override
    protected void setChildView(CanHolderHelper helper, int position, final CollectionBean bean) {
        SimpleDraweeView comicImage = (SimpleDraweeView) helper.getView(R.id.item_image);
        final AppCompatCheckBox iv_selector_comic = (AppCompatCheckBox) helper.getView(R.id.iv_selector_comic);
        ComicCoverHelper.create(comicImage, itemWidth, itemHeight, bean.comic_id, bean.getComicCoverABInfoBean()).show();
        helper.setText(R.id.tv_comic_title, bean.comic_name);
        helper.setText(R.id.tv_chapter_name, bean.newest_chapter_name);
        // In edit mode a tap toggles the checkbox, which fires the selection callback; otherwise
        // it opens the comic detail, which requires mContext to be an Activity.
        helper.getView(R.id.ll_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    iv_selector_comic.toggle();
                } else {
                    ComicUtils.startComicDetailWithGoto(v, (Activity) mContext, bean.comic_id, bean.comic_name, false);
                }
            }
        });
        if (editMode) {
            helper.setVisibility(R.id.iv_selector_comic, View.VISIBLE);
            // The listener is replaced before setChecked, so restoring a recycled checkbox's state
            // is reported for this row's bean and not for the bean it showed before.
            iv_selector_comic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The contains checks keep a bean from being added twice or removed when
                        // it is absent.
                        if (!selectedItems.contains(bean)) {
                            selectedItems.add(bean);
                        }
                    } else {
                        if (selectedItems.contains(bean)) {
                            selectedItems.remove(bean);
                        }
                    }
                    int selectCount = selectedItems.size();
                    int favCount = getList().size();
                    // Counts are compared against the data list only, without the header; 5
                    // selected out of 5 reports select-all, and 0 selected reports that nothing is
                    // selected.
                    boolean isSelectAll = selectCount >= favCount;
                    boolean hasSelectItem = selectCount > 0;
                    if (selectionListener != null) selectionListener.onSelectChanged(selectCount, isSelectAll, hasSelectItem);
                }
            });
            // The checked state comes from selectedItems, so selections persist while cells are
            // recycled during scrolling.
            iv_selector_comic.setChecked(selectedItems.contains(bean));
        } else {
            helper.setVisibility(R.id.iv_selector_comic, View.GONE);
        }
    }

    @Override
    protected void setHeaderView(CanHolderHelper helper, int position, Integer hideHotSize) {
        // The header's data value is the number of hidden comics, formatted into msg_comic_hide.
        helper.setText(R.id.tv_subscribe_remind, mContext.getString(R.string.msg_comic_hide, hideHotSize));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeVIPActivity.startActivity(mContext);
            }
        });
    }

    @Override
    protected void setFooterView(CanHolderHelper helper, int position, Object modData) {

    }

    /**
     * Only the flag changes here; cells pick it up when they are next bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Rebinding after clearing unchecks every visible checkbox.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Never returns null; the live list is returned, so callers see and affect later selection
     * changes.
     */
    public List<CollectionBean> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        return selectedItems;
    }

    /**
     * Replaces the selection with every data item and rebinds; the listener is not called directly
     * here, only through any checkbox state changes during rebinding.
     */
    public void selectAll() {
        selectedItems.clear();
        for (int i = 0; i < getList().size(); i++) {
            selectedItems.add(getList().get(i));
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
