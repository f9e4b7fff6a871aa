/*
 * A multi-select dialog for the cartoon history list. It shows a linear list in which tapping a
 * row toggles that item's selection, refreshes the bottom bar and redraws the row. The chosen
 * items go to a delete helper that is built once, on first use. When a delete succeeds, the helper
 * runs the fragment's own success handling and then posts an Intent on EventBus so the history
 * list reloads. getInstance stores the caller's tag in the bundle and hands over the data list
 * before the fragment is shown.
 */
package com.welbeno.welsara.shelevs.cartoon_video.multiselect;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.MineCartoonHistoryListAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetHistoryBean;
import com.welbeno.welsara.shelevs.component.helper.ViewLogUploader;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.welbeno.welsara.shelevs.component.multiselect.MultiSelectDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartoonHistoryMultiSelectFragment extends MultiSelectDialogFragment<CartoonNetHistoryBean> {


    public static CartoonHistoryMultiSelectFragment getInstance(String fromTAG, ArrayList<CartoonNetHistoryBean> data) {
        CartoonHistoryMultiSelectFragment fragment = new CartoonHistoryMultiSelectFragment();
        fragment.setUpBundle(fragment, fromTAG);
        fragment.setDataList(data);
        return fragment;
    }

    @Override
    protected DeleteHelper getDeleteHelper() {
        // The helper is created on first request and cached in mDeleteHelper, so every later
        // delete reuses the same instance and its callbacks.
        if (null == mDeleteHelper) {
            mDeleteHelper = new ViewLogUploader() {
                @Override
                public void onDeleteSuccess() {
                    // The base-class success handling runs first, then the broadcast. Subscribers
                    // recognise this event only by the Intent action string below.
                    CartoonHistoryMultiSelectFragment.this.onDeleteSuccess();
                    //通知刷新漫画历史记录列表
                    EventBus.getDefault().post(new Intent("ACTION_DELETE_CARTOON_HISTORY_REFRESH_LIST"));
                }

                // A dismissed delete needs no extra work in this screen.
                @Override
                public void onDeleteDismiss() {

                }
            };
        }
        return mDeleteHelper;
    }

    @Override
    protected void setUpRecyclerView() {
        MineCartoonHistoryListAdapter adapter = new MineCartoonHistoryListAdapter(mRecyclerView, 3, "HistoryMultiSelect");
        // Stable ids, together with turning off change animations on the next line, let
        // notifyItemChanged redraw a toggled row without a cross-fade. The cast holds for
        // RecyclerView's default DefaultItemAnimator.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                int pos = viewHolder.getAdapterPosition();
                // The order matters: the selection flips first, so setUpBottomView reads the new
                // state, and only then is the row rebound to show it.
                changeSelectState(pos);
                setUpBottomView();
                mRecyclerView.getAdapter().notifyItemChanged(pos);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
            }
        });
        // Selection state and rows both come from the base class, and the adapter reads them when
        // binding. This call must therefore follow the base class filling
        // mSelectedDataBooleanArray and mDataList.
        adapter.setSelectedItems(mSelectedDataBooleanArray);
        adapter.setList(mDataList);
    }

    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.CartoonHistoryMultiSelect);
    }

    /**
     * The cast assumes setUpRecyclerView installed a MineCartoonHistoryListAdapter, so this must
     * not run before it.
     */
    @Override
    protected void refreshDataSet(List<CartoonNetHistoryBean> newDataList) {
        ((MineCartoonHistoryListAdapter) mRecyclerView.getAdapter()).setList(newDataList);
    }

    @Override
    protected void requestDeleteData(List<CartoonNetHistoryBean> removeList) {
        // The request is tagged with this fragment's TAG. The result comes back through the
        // helper's onDeleteSuccess above.
        getDeleteHelper().deleteItems(TAG, removeList);
    }
}
