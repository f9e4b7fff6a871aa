/*
 * Shows downloaded comics in a selectable vertical list inside the shared multi-select dialog and
 * deletes the chosen entries through a lazily built DownloadDeleter. Row taps toggle selection and
 * redraw that row. A successful delete runs the base success handling and then posts an
 * ACTION_DELETE Intent on EventBus.
 */
package com.welbeno.welsara.shelevs.component.multiselect;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.ui.adapter.MineDownLoadAdapter;
import com.welbeno.welsara.shelevs.component.helper.DownloadDeleter;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadMultiSelectFragment extends MultiSelectDialogFragment<DownLoadBean>  {

    /**
     * Stores the screen name and initial rows through base-class setters.
     */
    public static DownloadMultiSelectFragment getInstance(String screenName, ArrayList<DownLoadBean> datas) {
        DownloadMultiSelectFragment fragment = new DownloadMultiSelectFragment();
        fragment.setUpBundle(fragment, screenName);
        fragment.setDataList(datas);
        return fragment;
    }


    @Override
    protected DeleteHelper getDeleteHelper() {
        if (mDeleteHelper == null) {
            // Built once and cached in mDeleteHelper.
            mDeleteHelper = new DownloadDeleter(){
                @Override
                public void onDeleteSuccess() {
                    DownloadMultiSelectFragment.this.onDeleteSuccess();
                    EventBus.getDefault().post(new Intent("ACTION_DELETE"));
                }

                @Override
                public void onDeleteDismiss() {

                }
            };
        }
        return mDeleteHelper;
    }


    @Override
    protected void setUpRecyclerView() {

        // This adapter is built from the hosting activity rather than from the RecyclerView.
        MineDownLoadAdapter adapter = new MineDownLoadAdapter(getActivity(), 3);
        adapter.setHasStableIds(true);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Change animations are off so a toggled row redraws in place without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(getContext()));

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // Toggles the tapped row, refreshes the bottom view, then redraws only that row.
                changeSelectState(position);
                setUpBottomView();
                mRecyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
        // Gives the adapter the base selection array and the current rows.
        adapter.setSelectedArray(mSelectedDataBooleanArray);
        adapter.setItems(mDataList);

    }

    /**
     * Replaces the adapter's items with the given list; the cast matches the adapter installed in
     * setUpRecyclerView.
     */
    @Override
    protected void refreshDataSet(List<DownLoadBean> datas) {
        ((MineDownLoadAdapter)mRecyclerView.getAdapter()).setItems(datas);
    }

    @Override
    protected void requestDeleteData(List<DownLoadBean> datas) {
        // Deletes item by item even when every row is selected.
        getDeleteHelper().deleteItems(TAG, datas);
    }
}
