/*
 * Shows the comics of one personal book list in a single-column list for multi-select deletion.
 * getInstance stores the title, the list and the book, and the book's id goes to a lazily built
 * PersonalBookDeleter. That deleter deletes under TAG and calls back into the base
 * onDeleteSuccess. A successful delete is remembered, and when the view is torn down an EventBus
 * event is posted so other screens can refresh. The three report hooks each send a click event
 * naming the button that was pressed.
 */
package com.welbeno.welsara.shelevs.component.multiselect;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.shelevs.bean.PersonalBookBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookComicBean;
import com.welbeno.welsara.shelevs.books.PersonalBookComicAdapter;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookDeleter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 书单内漫画多选页
 */
public class PersonalBookComicMultiSelectFragment extends MultiSelectDialogFragment<PersonalBookComicBean> {
    /**
     * Read from the book at creation and handed to the deleter.
     */
    long book_id;
    /**
     * Set by the deleter's success callback and read in onDestroyView.
     */
    boolean isDeleteSuccess = false;
    PersonalBookBean mPersonalBookBean;

    public static PersonalBookComicMultiSelectFragment getInstance(String title, ArrayList<PersonalBookComicBean> dataList,
                                                     PersonalBookBean personalBookBean) {
        PersonalBookComicMultiSelectFragment personalBookMultiSelectFragment = new PersonalBookComicMultiSelectFragment();
        personalBookMultiSelectFragment.setUpBundle(personalBookMultiSelectFragment, title);
        personalBookMultiSelectFragment.setDataList(dataList);
        personalBookMultiSelectFragment.mPersonalBookBean = personalBookBean;
        // personalBookBean must be non-null, since its id is read here.
        personalBookMultiSelectFragment.book_id = personalBookBean.getBook_id();
        return personalBookMultiSelectFragment;
    }

    @Override
    protected DeleteHelper getDeleteHelper() {
        if (mDeleteHelper == null) {
            PersonalBookDeleter deleteHelper = new PersonalBookDeleter() {
                @Override
                public void onDeleteSuccess() {
                    // The base handler runs first, so the flag is set even when that handler
                    // returned early because the fragment was detached.
                    PersonalBookComicMultiSelectFragment.this.onDeleteSuccess();
                    isDeleteSuccess = true;
                }
                @Override
                public void onDeleteDismiss() {

                }
            };
            deleteHelper.setBookId(book_id);
            mDeleteHelper = deleteHelper;
        }
        return mDeleteHelper;
    }

    @Override
    public void onDestroyView() {
        // Posts before the base teardown, and only if at least one delete succeeded during this
        // dialog's life.
        if (isDeleteSuccess){
            EventBus.getDefault().post(new Intent("action_delete_personal_book_comic_list"));
        }
        super.onDestroyView();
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
        PersonalBookComicAdapter bookComicAdapter = new PersonalBookComicAdapter(getActivity());
        // The adapter is set to mode 1 for this screen.
        bookComicAdapter.setMode(1);
        bookComicAdapter.setScreenName(ReportParams.getFragmentName(this));
        bookComicAdapter.setBook(mPersonalBookBean);
        bookComicAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(bookComicAdapter);
        // Change animations are turned off right after this, so notifyItemChanged on a toggle
        // redraws the row without a cross-fade.
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Each tap toggles the tapped position, refreshes the select-all label and delete
                // button, and rebinds only that row.
                int position = vh.getAdapterPosition();
                changeSelectState(position);
                setUpBottomView();
                PersonalBookComicMultiSelectFragment.this.mRecyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
        // The adapter receives the base class's selection array and mDataList, so its rows can
        // reflect what changeSelectState records.
        bookComicAdapter.setSelectedPositions(mSelectedDataBooleanArray);
        bookComicAdapter.setItems(mDataList);
    }

    @Override
    public String getScreenName() {
        return ReportParams.getFragmentName(this);
    }

    @Override
    protected void refreshDataSet(List<PersonalBookComicBean> mDataList) {
        // The cast holds because setUpRecyclerView installed a PersonalBookComicAdapter. The base
        // calls this with the trimmed list after partial deletes.
        PersonalBookComicAdapter adapter = (PersonalBookComicAdapter) mRecyclerView.getAdapter();
        adapter.setItems(mDataList);
    }

    @Override
    protected void requestDeleteData(List<PersonalBookComicBean> selectedData) {
        // Uses the same TAG under which onDestroyView releases pending work.
        getDeleteHelper().deleteItems(TAG,selectedData);
    }
}
