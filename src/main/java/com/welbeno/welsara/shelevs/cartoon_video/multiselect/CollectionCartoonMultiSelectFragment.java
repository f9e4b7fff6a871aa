/*
 * A multi-select dialog for the cartoon collection, drawn as a grid in one of two styles. Style B
 * uses a different adapter, two columns and other padding; any other style gives three columns.
 * Tapping a row toggles its selection, updates the bottom bar and redraws the row. The chosen
 * items go to a collection-cancel helper created on first use, which on success runs the
 * fragment's success handling and posts the Intent that refreshes the collection list. One factory
 * keeps the default style; the other also passes a style into the bundle.
 */
package com.welbeno.welsara.shelevs.cartoon_video.multiselect;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.CommonCollectCartoonAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.CommonCollectCartoonBAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.shelevs.component.helper.CollectionCancelHelper;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.welbeno.welsara.shelevs.component.multiselect.MultiSelectDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionCartoonMultiSelectFragment extends MultiSelectDialogFragment<CartoonNetCollectBean> {

    /**
     * These are compared with the inherited style field. Only STYLE_B changes the layout, so
     * STYLE_A and any other value get the three-column grid.
     */
    public static int STYLE_A = 1;
    public static int STYLE_B = 2;

    public static CollectionCartoonMultiSelectFragment getInstance(String fromTAG, ArrayList<CartoonNetCollectBean> data) {
        CollectionCartoonMultiSelectFragment fragment = new CollectionCartoonMultiSelectFragment();
        fragment.setUpBundle(fragment, fromTAG);
        fragment.setDataList(data);
        return fragment;
    }

    @Override
    protected DeleteHelper getDeleteHelper() {
        if (null == mDeleteHelper) {
            // The helper is built once and cached in mDeleteHelper, so later deletes reuse the
            // same callbacks.
            mDeleteHelper = new CollectionCancelHelper() {
                @Override
                public void onDeleteSuccess() {
                    // The fragment's own success handling runs before the refresh event is posted
                    // to other screens.
                    CollectionCartoonMultiSelectFragment.this.onDeleteSuccess();
                    //通知刷新漫画收藏列表
                    EventBus.getDefault().post(new Intent("ACTION_DELETE_BOOK_CARTOON_REFRESH_LIST"));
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
        int spanCount = 3;
        // CommonCollectCartoonBAdapter is assigned to this same variable, so it must be a subtype
        // of CommonCollectCartoonAdapter. That is also why refreshDataSet can cast to the base
        // type for both styles.
        CommonCollectCartoonAdapter adapter = new CommonCollectCartoonAdapter(mRecyclerView, 3);
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.dimen_18);
        int rightPadding = 0;
        // For example, style B gives 2 columns, left padding dimen_28 and right padding dimen_16.
        // Otherwise the grid has 3 columns, left padding dimen_18 and right padding 0. Both styles
        // use dimen_18 as top padding.
        if (style == STYLE_B) {
            adapter = new CommonCollectCartoonBAdapter(mRecyclerView, 3);
            spanCount = 2;
            leftPadding = getResources().getDimensionPixelSize(R.dimen.dimen_28);
            rightPadding = getResources().getDimensionPixelSize(R.dimen.dimen_16);
        }
        // Stable ids, with change animations turned off, let a toggled cell redraw in place
        // without flicker.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mRecyclerView.setPadding(leftPadding, getResources().getDimensionPixelSize(R.dimen.dimen_18), rightPadding, 0);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                int pos = viewHolder.getAdapterPosition();
                // The selection flips first so the bottom bar counts the new state, and then the
                // single cell is rebound.
                changeSelectState(pos);
                setUpBottomView();
                mRecyclerView.getAdapter().notifyItemChanged(pos);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {

            }
        });
        // The adapter reads the base class's selection array and data list when binding. Both must
        // already be filled before this runs.
        adapter.setSelectedMap(mSelectedDataBooleanArray);
        adapter.setList(mDataList);
    }

    /**
     * This factory is like the two-argument one, but it also stores the style that
     * setUpRecyclerView later checks against STYLE_B.
     */
    public static CollectionCartoonMultiSelectFragment getInstance(String fromTAG, ArrayList<CartoonNetCollectBean> data, int style) {
        CollectionCartoonMultiSelectFragment fragment = new CollectionCartoonMultiSelectFragment();
        fragment.setUpBundle(fragment, fromTAG, style);
        fragment.setDataList(data);
        return fragment;
    }


    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.CollectionCartoonMultiSelect);
    }

    /**
     * The cast to the base adapter type works for both styles, because the B adapter extends it.
     */
    @Override
    protected void refreshDataSet(List<CartoonNetCollectBean> newDataList) {
        ((CommonCollectCartoonAdapter) mRecyclerView.getAdapter()).setList(newDataList);
    }

    @Override
    protected void requestDeleteData(List<CartoonNetCollectBean> removeList) {
        // The delete is tagged with TAG, and its outcome arrives through onDeleteSuccess in
        // getDeleteHelper.
        getDeleteHelper().deleteItems(TAG, removeList);
    }
}
