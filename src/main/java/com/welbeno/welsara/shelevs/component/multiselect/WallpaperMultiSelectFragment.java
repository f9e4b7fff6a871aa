/*
 * Shows wallpapers as a three-column selectable grid inside the shared multi-select dialog, and
 * sends the chosen ones to a wallpaper delete helper. getInstance fills the bundle and the data
 * list before the fragment is used. setUpRecyclerView then binds the adapter to the base class's
 * mDataList and mSelectedDataBooleanArray, so selection state lives in the base class and the
 * adapter reads it. A tap toggles that state, refreshes the bottom bar and rebinds one cell.
 * requestDeleteData hands the items to the helper, whose success callback returns to the base
 * class's onDeleteSuccess.
 */
package com.welbeno.welsara.shelevs.component.multiselect;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.welbeno.welsara.shelevs.component.helper.WallpaperDeleteHelper;
import com.welbeno.welsara.shelevs.wallpaper.adapter.WallpaperSelectAdapter;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WallpaperMultiSelectFragment extends MultiSelectDialogFragment<WallpaperBean> {

    /**
     * Every cell gets the same offsets: 14dp on the left (twice the 7dp gap), 10dp on top, 7dp on
     * the right and none below. The single Rect is built once and returned for every position.
     */
    private void addItemDecoration() {
        final int itemGap = DensityUtils.dp2px(7f);
        final int itemHeight = DensityUtils.dp2px(10f);
        final Rect rect = new Rect(itemGap * 2, itemHeight, itemGap, 0);
        mRecyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView recyclerView) {
                return rect;
            }
        }));
    }

    public static WallpaperMultiSelectFragment getInstance(String fromType, ArrayList<WallpaperBean> list) {
        WallpaperMultiSelectFragment fragment = new WallpaperMultiSelectFragment();
        fragment.setUpBundle(fragment, fromType);
        fragment.setDataList(list);
        return fragment;
    }

    @Override
    protected DeleteHelper getDeleteHelper() {
        // The helper is created lazily and kept, so repeated deletes reuse one instance; its
        // success hook forwards to this fragment's onDeleteSuccess.
        if (mDeleteHelper == null) {
            mDeleteHelper = new WallpaperDeleteHelper() {
                @Override
                public void onDeleteSuccess() {
                    WallpaperMultiSelectFragment.this.onDeleteSuccess();
                }
            };
        }
        return mDeleteHelper;
    }

    @Override
    protected void refreshDataSet(List<WallpaperBean> list) {
        // The instanceof test is false for a null adapter, so a refresh that arrives before
        // setUpRecyclerView has run does nothing.
        if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof WallpaperSelectAdapter) {
            ((WallpaperSelectAdapter) mRecyclerView.getAdapter()).setItems(list);
        }
    }

    @Override
    protected void setUpRecyclerView() {
        WallpaperSelectAdapter adapter = new WallpaperSelectAdapter(getContext());
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        addItemDecoration();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View convertView, Object model, int position) {
                changeSelectState(position);
                setUpBottomView();
                mRecyclerView.getAdapter().notifyItemChanged(position);
            }
        });
        // The shared selection array is set before the items, so the first bind already shows
        // checked cells.
        adapter.setSelection(mSelectedDataBooleanArray);
        adapter.setItems(mDataList);
    }

    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.WallpaperMultiSelect);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected void requestDeleteData(List<WallpaperBean> datas) {
        getDeleteHelper().deleteItems(TAG, datas);
    }

}
