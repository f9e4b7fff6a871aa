/*
 * Shows the user's comic collection in a selectable grid inside the shared multi-select dialog and
 * deletes the chosen entries through a lazily built ComicCollectionDeleter. The style compared in
 * setUpRecyclerView picks the grid. STYLE_B gives two columns with CommonCollectBAdapter; any
 * other value gives three columns with CommonCollectAdapter. A successful delete runs the base
 * success handling, then posts a book-list refresh Intent on EventBus.
 */
package com.welbeno.welsara.shelevs.component.multiselect;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.shelevs.component.adapter.CommonCollectAdapter;
import com.welbeno.welsara.shelevs.component.adapter.CommonCollectBAdapter;
import com.welbeno.welsara.shelevs.component.helper.ComicCollectionDeleter;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionMultiSelectFragment extends MultiSelectDialogFragment<ComicCollection> {

    /**
     * Style values for the three-argument getInstance, compared against the base class's style
     * field in setUpRecyclerView.
     */
    public static int STYLE_A = 1;
    public static int STYLE_B = 2;
    /**
     * Builds the dialog without passing a style; the screen name and rows go through base-class
     * setters.
     */
    public static CollectionMultiSelectFragment getInstance(String screenName, ArrayList<ComicCollection> datas) {
        CollectionMultiSelectFragment fragment = new CollectionMultiSelectFragment();
        fragment.setUpBundle(fragment, screenName);
        fragment.setDataList(datas);
        return fragment;
    }

    public static CollectionMultiSelectFragment getInstance(String screenName, ArrayList<ComicCollection> datas,int style) {
        CollectionMultiSelectFragment fragment = new CollectionMultiSelectFragment();
        fragment.setUpBundle(fragment, screenName,style);
        fragment.setDataList(datas);
        return fragment;
    }


    @Override
    protected DeleteHelper getDeleteHelper() {
        if (mDeleteHelper == null) {
            // Created on first use and cached in mDeleteHelper, so repeated deletes share one
            // helper.
            mDeleteHelper = new ComicCollectionDeleter() {
                @Override
                public void onDeleteSuccess() {
                    CollectionMultiSelectFragment.this.onDeleteSuccess();
                    // Posted after the base success handling so listeners of this action can
                    // refresh the book list.
                    EventBus.getDefault().post(new Intent("ACTION_DELETE_BOOK_REFRESH_LIST"));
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
        // Defaults are 3 columns, left padding dimen_18 and no right padding; STYLE_B switches to
        // 2 columns, CommonCollectBAdapter, dimen_28 left and dimen_16 right.
        int spanCount = 3;
        CommonCollectAdapter adapter = new CommonCollectAdapter(mRecyclerView, 3);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.dimen_18);
        int rightPadding = 0;
        if (style==STYLE_B){
            spanCount = 2;
            // CommonCollectBAdapter is assignable to CommonCollectAdapter, which lets
            // refreshDataSet use the same cast for both styles.
            adapter = new CommonCollectBAdapter(mRecyclerView, 3);
            leftPadding = getResources().getDimensionPixelSize(R.dimen.dimen_28);
            rightPadding = getResources().getDimensionPixelSize(R.dimen.dimen_16);
        }
        adapter.setHasStableIds(true);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Change animations are off so notifyItemChanged after a tap redraws the cell without a
        // cross-fade.
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // Top padding is dimen_18 for both styles and bottom padding is zero.
        int topPadding = getResources().getDimensionPixelSize(R.dimen.dimen_18);
        int botttomPadding = 0;
        mRecyclerView.setPadding(leftPadding, topPadding, rightPadding, botttomPadding);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // Toggles the tapped cell's selection, refreshes the bottom view and redraws only
                // that cell.
                changeSelectState(position);
                setUpBottomView();
               mRecyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
        // Shares the base selection array and current rows with the adapter.
        adapter.setSelectedMap(mSelectedDataBooleanArray);
        adapter.setList(mDataList);

    }

    @Override
    protected void refreshDataSet(List<ComicCollection> datas) {
        ((CommonCollectAdapter)mRecyclerView.getAdapter()).setList(datas);
    }

    @Override
    protected void requestDeleteData(List<ComicCollection> datas) {
        // Always deletes the given rows item by item, even when every row is selected.
        getDeleteHelper().deleteItems(TAG, datas);
    }
}
