/*
 * Shows reading history in a selectable vertical list inside the shared multi-select dialog and
 * deletes the chosen entries through a lazily built ComicHistoryDeleter. A successful delete runs
 * the base success handling. It then posts ACTION_DELETE_HISTORY_REFRESH_LIST on EventBus, the
 * same action the purchase-history dialog posts when dismissed.
 */
package com.welbeno.welsara.shelevs.component.multiselect;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.ui.adapter.MineHistoryListAdapter;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.shelevs.component.helper.ComicHistoryDeleter;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryMultiSelectFragment extends MultiSelectDialogFragment<ComicHistory>  {

    /**
     * Stores the screen name and initial rows through base-class setters.
     */
    public static HistoryMultiSelectFragment getInstance(String screenName, ArrayList<ComicHistory> datas) {
        HistoryMultiSelectFragment fragment = new HistoryMultiSelectFragment();
        fragment.setUpBundle(fragment, screenName);
        fragment.setDataList(datas);
        return fragment;
    }


    @Override
    protected DeleteHelper getDeleteHelper() {
        if (mDeleteHelper == null) {
            // Created on first use and cached in mDeleteHelper, so repeated deletes share one
            // helper.
            mDeleteHelper = new ComicHistoryDeleter(){
                @Override
                public void onDeleteSuccess() {
                    HistoryMultiSelectFragment.this.onDeleteSuccess();
                    EventBus.getDefault().post(new Intent("ACTION_DELETE_HISTORY_REFRESH_LIST"));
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

        // The adapter receives this dialog's localized screen name from getScreenName.
        MineHistoryListAdapter adapter = new MineHistoryListAdapter(mRecyclerView, 3,getScreenName());

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Change animations are off so notifyItemChanged redraws a toggled row in place.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(getContext()));

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // Flips the selection for the tapped row, updates the bottom view and redraws only
                // that row.
                changeSelectState(position);
                setUpBottomView();
                mRecyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
        // Shares the base selection array and current rows with the adapter.
        adapter.setSelectedArray(mSelectedDataBooleanArray);
        adapter.setList(mDataList);
    }

    /**
     * Swaps the adapter list for the given rows; the cast matches the adapter installed in
     * setUpRecyclerView.
     */
    @Override
    protected void refreshDataSet(List<ComicHistory> datas) {
        ((MineHistoryListAdapter)mRecyclerView.getAdapter()).setList(datas);
    }

    @Override
    protected void requestDeleteData(List<ComicHistory> datas) {
        // Deletes item by item even when all rows are selected.
        getDeleteHelper().deleteItems(TAG, datas);
    }

    @Override
    public String getScreenName() {
        // Localized screen name read from string resources.
        return ResourceUtils.getString(R.string.HistoryMultiSelect);
    }
}
