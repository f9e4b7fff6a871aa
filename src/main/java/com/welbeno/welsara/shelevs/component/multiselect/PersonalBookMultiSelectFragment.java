/*
 * Shows a user's book lists in a two-column staggered grid for multi-select deletion. The two
 * getInstance overloads differ only in whether a style is put in the arguments. setUpRecyclerView
 * builds the BookAdapter, a spacing decoration and a tap listener that toggles selection.
 * refreshDataSet reuses the adapter field after partial deletes. Deletes go through a lazily built
 * BookDeleteHelper whose two callbacks both run the base post-delete handling, and only the
 * success callback posts an EventBus event.
 */
package com.welbeno.welsara.shelevs.component.multiselect;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.main.adapter.BookAdapter;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.component.helper.BookDeleteHelper;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.cytatro.utils.DensityUtils;

/**
 * 书单多选页
 */
public class PersonalBookMultiSelectFragment extends MultiSelectDialogFragment<BookBean> {
    /**
     * Assigned in setUpRecyclerView and used by the decoration, the tap listener and
     * refreshDataSet, so it stays null until the view is built.
     */
    private BookAdapter adapter;
    /**
     * Without a style argument, the base initParams falls back to 1.
     */
    public static PersonalBookMultiSelectFragment getInstance(String title,ArrayList<BookBean> dataList) {
        PersonalBookMultiSelectFragment personalBookMultiSelectFragment = new PersonalBookMultiSelectFragment();
        personalBookMultiSelectFragment.setUpBundle(personalBookMultiSelectFragment,title);
        personalBookMultiSelectFragment.setDataList(dataList);
        return personalBookMultiSelectFragment;
    }

    public static PersonalBookMultiSelectFragment getInstance(String title,ArrayList<BookBean> dataList, int style) {
        PersonalBookMultiSelectFragment personalBookMultiSelectFragment = new PersonalBookMultiSelectFragment();
        personalBookMultiSelectFragment.setUpBundle(personalBookMultiSelectFragment,title, style);
        personalBookMultiSelectFragment.setDataList(dataList);
        return personalBookMultiSelectFragment;
    }


    @Override
    protected DeleteHelper getDeleteHelper() {
        if (mDeleteHelper == null) {
            mDeleteHelper = new BookDeleteHelper(){
                @Override
                public void onDeleteSuccess() {
                    // The event is posted before the base handler runs, so it fires even if the
                    // fragment has already been detached.
                    EventBus.getDefault().post(new Intent("action_delete_personal_book_list"));
                    PersonalBookMultiSelectFragment.this.onDeleteSuccess();
                }

                @Override
                public void onDeleteDismiss() {
                    // Closing the delete flow runs the same trimming or dismissing as a success,
                    // but posts no event.
                    PersonalBookMultiSelectFragment.this.onDeleteSuccess();
                }
            };
        }
        return mDeleteHelper;
    }


    @Override
    public void reportDeleteBtnClick() {
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .setTname(Tname.shelves_button_click)
                .setButtonName(getString(R.string.delete))
                .setScreenName(getScreenName())
                .build());
    }

    @Override
    public void reportCancelAllSelectBtnClick() {
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .setTname(Tname.shelves_button_click)
                .setButtonName(getString(R.string.select_cancel))
                .setScreenName(getScreenName())
                .build());
    }

    @Override
    public void reportAllSelectBtnClick() {
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .setTname(Tname.shelves_button_click)
                .setButtonName(getString(R.string.select_all))
                .setScreenName(getScreenName())
                .build());
    }

    @Override
    protected void setUpRecyclerView() {
        adapter = new BookAdapter(getContext());
        adapter.setSelectMode(1);
        adapter.setSelectedPositions(mSelectedDataBooleanArray);
        adapter.setItems(mDataList);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the grid from moving items between spans to close gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        final int space= DensityUtils.dpToPx(15.0F);
        final RecyclerView.ItemDecoration itemDecoration= new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Tops are one full space for most view types and half for type 1. If space is 45,
                // type 1 gets 22 by integer division.
                int type=adapter.getItemViewType(parent.getChildAdapterPosition(view));
                // 类型1的条目只留一半的顶部间距
                if (type == 1) {
                    outRect.top = space/2;
                }else {
                    outRect.top =space;
                }
                // Example with space 45: the left column (span 0) gets left 45 and right 22, and
                // the right column gets left 22 and right 45. The outer margins are full and the
                // middle gutter is 44.
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
                if (lp.getSpanIndex() == 0){
                    outRect.right = outRect.left = space;
                    outRect.right = outRect.right/2;
                }else {
                    outRect.right = outRect.left = space;
                    outRect.left = outRect.left/2;
                }
            }
        };
        // Stable ids and fixed size let RecyclerView keep holders and skip relayout of the list
        // itself when single rows change.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                changeSelectState(position);
                setUpBottomView();
                // The non-null payload 0 marks this as a partial change, so RecyclerView can
                // rebind the existing holder instead of swapping in a new one.
                adapter.notifyItemChanged(position,0);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    public String getScreenName() {
        return ReportParams.getFragmentName(this);
    }

    @Override
    protected void refreshDataSet(List<BookBean> mDataList) {
        // Called by the base with the trimmed list after partial deletes.
        adapter.setItems(mDataList);
    }

    @Override
    protected void requestDeleteData(List<BookBean> selectedData) {
        // Uses the same TAG under which onDestroyView releases pending work.
        getDeleteHelper().deleteItems(TAG,selectedData);
    }
}
