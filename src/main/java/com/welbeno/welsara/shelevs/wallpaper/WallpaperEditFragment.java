/*
 * A multi-select dialog that shows a list of wallpapers in a 3-column grid so the user can pick
 * entries and delete them. getInstance stores the screen name and the list. setUpRecyclerView then
 * builds the adapter from mDataList and mSelectedDataBooleanArray. Each tap toggles one position
 * and redraws only that cell. requestDeleteData passes the selected entries to a WallpaperDeleter,
 * which is created once and whose success callback calls back into this fragment.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.welbeno.welsara.shelevs.component.multiselect.MultiSelectDialogFragment;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperEditAdapter;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

public class WallpaperEditFragment extends MultiSelectDialogFragment<WallpaperPayBean> {

    /**
     * The list is stored before any view exists. It is only handed to an adapter later, in
     * setUpRecyclerView.
     */
    public static WallpaperEditFragment getInstance(String screenName, List<WallpaperPayBean> mineWallpaperList) {
        WallpaperEditFragment fragment = new WallpaperEditFragment();
        fragment.setUpBundle(fragment, screenName);
        fragment.setDataList(mineWallpaperList);
        return fragment;
    }

    private void addItemDecoration() {

        final int horizontalSpacing = DensityUtils.dpToPx(7f);
        final int verticalSpacing = DensityUtils.dpToPx(10f);
        // One Rect is built up front and returned for every position: 14dp on the left, 10dp on
        // top, 7dp on the right and nothing at the bottom.
        final Rect offsetRect = new Rect(horizontalSpacing * 2, verticalSpacing, horizontalSpacing, 0);
        mRecyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int adapterPosition, RecyclerView parent) {
                return offsetRect;
            }
        }));
    }

    @Override
    protected DeleteHelper getDeleteHelper() {
        // Created on first use and then reused, so every delete goes through the same helper.
        if (mDeleteHelper == null) {
            mDeleteHelper = new WallpaperDeleter() {
                @Override
                public void onDeleteSuccess() {
                    WallpaperEditFragment.this.onDeleteSuccess();
                }
            };
        }
        return mDeleteHelper;
    }

    @Override
    protected void refreshDataSet(List<WallpaperPayBean> mineWallpaperList) {
        // Skipped when the grid has not been set up yet or holds some other adapter.
        if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof WallpaperEditAdapter){
            ((WallpaperEditAdapter) mRecyclerView.getAdapter()).setItems(mineWallpaperList);
        }
    }

    @Override
    protected void setUpRecyclerView() {
        WallpaperEditAdapter adapter = new WallpaperEditAdapter(getContext());
        // Stable ids let the grid keep each cell bound to the same item when it is redrawn after a
        // selection change.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        addItemDecoration();
        // A tap toggles the selection at that position and refreshes the bottom bar. Only that one
        // cell is then rebound.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                WallpaperEditFragment.this.changeSelectState(position);
                WallpaperEditFragment.this.setUpBottomView();
                mRecyclerView.getAdapter().notifyItemChanged(position);
            }
        });
        // The selection state is set before the items, so the cells are drawn with it from the
        // start.
        adapter.setSelection(mSelectedDataBooleanArray);
        adapter.setItems(mDataList);
    }

    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.WallpaperEdit);
    }

    @Override
    protected void requestDeleteData(List<WallpaperPayBean> selectedDataList) {
        // The result comes back through the helper's onDeleteSuccess, which is forwarded to this
        // fragment.
        getDeleteHelper().deleteItems(TAG, selectedDataList);
    }
}
