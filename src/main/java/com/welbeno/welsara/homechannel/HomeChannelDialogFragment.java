/*
 * Runs a bottom-sheet dialog for editing home channels, with a "my channels" grid and a "more
 * channels" grid whose adapters wrap the two lists held by the ChannelCache singleton, which the
 * click handlers change in place. Tapping a more-channel moves it to the end of my list. In edit
 * mode, tapping a my-channel at position 2 or later moves it to the front of the more list. Edit
 * mode is switched on by the my-channel header, by a long press or by reaching the channel cap,
 * and it enables dragging. On dismiss, the listener gets the selected channel's index in my list,
 * whether anything changed, and whether a tap closed the dialog.
 */
package com.welbeno.welsara.homechannel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.floatlayer.HomeBottomSheetDialog;
import com.welbeno.welsara.homechannel.component.HomeChannelHeaderLayout;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.homechannel.component.RecyclerItemTouchAdapter;
import com.welbeno.welsara.homechannel.component.RecyclerListAdapter;
import com.welbeno.welsara.homechannel.component.SimpleItemTouchHelperCallback;
import com.welbeno.welsara.homechannel.model.bean.HomeChannelBean;
import com.welbeno.welsara.homechannel.model.source.ChannelCache;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welsara.business.PageInfoManager;
import com.cytatro.swipeback.SwipeBackDialogFragment;

import com.cytatro.utils.DensityUtils;

import java.util.List;

public class HomeChannelDialogFragment extends SwipeBackDialogFragment {

    public static final String TAG = "HomeChannelDialogFragment";
    public static final String CHANNEL_CURR_POSITION = "channel_curr_position";
    /**
     * Removing is refused once my list has this many entries or fewer; the toast is passed 6 - 2 =
     * 4, one less per each of the two leading entries that can never be removed.
     */
    public static final int MIN_CHANNEL_COUNT = 6;
    /**
     * Adding is refused at 14 entries, or at 15 when isContainUnique reports true for my list.
     */
    public static final int MAX_CHANNEL_COUNT = 14;
    /**
     * Resolved from the argument position in onCreate and replaced on a tap or when it is removed;
     * at dismiss, its index in my list is what gets reported.
     */
    private HomeChannelBean mSelectedChannelBean;
    private RecyclerView mMyChannelRecyclerView;
    private RecyclerView mMoreChannelRecyclerView;
    private HomeChannelHeaderLayout mMyChannelHeaderLayout;
    private HomeChannelHeaderLayout mMoreChannelHeaderLayout;
    private ImageView mCloseView;
    private HomeChannelHeaderLayout.OnViewClickedListener mChannelHeaderClickedListener;
    // 是否处于编辑状态
    private boolean mIsEditState;
    // 是否修改了频道数据
    private boolean mHasChannelDataChanged;
    private OnChannelPageDismissListener mOnChannelPageDismissListener;
    /**
     * Set only when a tap outside edit mode closes the dialog.
     */
    private boolean mIsClicked;


    /**
     * The position is stored, not resolved, here; onCreate looks it up in my list, and an
     * out-of-range value leaves no selection, so onDismiss then calls no listener.
     */
    public static HomeChannelDialogFragment getInstance(int currPosition) {
        HomeChannelDialogFragment homeChannelDialogFragment = new HomeChannelDialogFragment();
        Bundle args = new Bundle();
        args.putInt(CHANNEL_CURR_POSITION, currPosition);
        homeChannelDialogFragment.setArguments(args);
        return homeChannelDialogFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog, because the my-channel adapter is built with
        // mSelectedChannelBean.
        initParams();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Width and height are equal: e.g. a 1080 px screen at density 3 gives 1080 - 300 = 780 px
        // for both.
        int widthAndHeight = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(100.0F);
        BottomSheetDialog dialog = new HomeBottomSheetDialog(getContext(), widthAndHeight, widthAndHeight);
        View homeChannelView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_channel_dialog, null);
        View view = attachToSwipeBack(homeChannelView);
        initView(view);
        // Must follow initView, since it uses mCloseView and mMyChannelHeaderLayout.
        initListener();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ((View) view.getParent()).setBackgroundResource(R.color.transparent);
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PageInfoManager.get().popWithAppViewScreen(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // indexOf goes by equals on the current list, so the reported index reflects any adds,
        // removes or drags done in the dialog.
        if (mSelectedChannelBean != null) {
            int position = ChannelCache.getInstance().getMyChannelBeanList().indexOf(mSelectedChannelBean);
            if (mOnChannelPageDismissListener != null && position >= 0) {
                mOnChannelPageDismissListener.onPageDismissed(position, mHasChannelDataChanged, mIsClicked);
            }
        }
        // The listener is called before the base dismissal runs.
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setResultType("ChannelDialog").setPageId(this.hashCode())
                .build());
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int currPosition = bundle.getInt(CHANNEL_CURR_POSITION, 0);
            List<HomeChannelBean> myChannelBeanList = ChannelCache.getInstance().getMyChannelBeanList();
            // Guards against a position saved before my list shrank or an invalid argument.
            if (!myChannelBeanList.isEmpty() && myChannelBeanList.size() > currPosition && currPosition >= 0) {
                mSelectedChannelBean = myChannelBeanList.get(currPosition);
            }
        }
    }

    private void initView(View view) {
        mCloseView = view.findViewById(R.id.header_close);
        mMyChannelHeaderLayout = view.findViewById(R.id.my_channel_header_layout);
        mMoreChannelHeaderLayout = view.findViewById(R.id.more_channel_header_layout);
        mMyChannelRecyclerView = view.findViewById(R.id.my_channel_recyclerview);
        mMoreChannelRecyclerView = view.findViewById(R.id.more_channel_recyclerview);
        initMyChannelRecyclerView();
        initMoreChannelRecyclerView();
    }

    private void initListener() {
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mChannelHeaderClickedListener = new HomeChannelHeaderLayout.OnViewClickedListener() {
            @Override
            public void onSelectedChanged(boolean isSelected) {
                // Toggling from the header goes through refreshMyChannelRecyclerViewItemState, so
                // even entering and leaving edit mode counts as a data change.
                mIsEditState = isSelected;
                refreshMyChannelRecyclerViewItemState();
                mMyChannelRecyclerView.getAdapter().notifyDataSetChanged();
            }
        };
        mMyChannelHeaderLayout.setOnViewClickedListener(mChannelHeaderClickedListener);
    }

    private void initMoreChannelRecyclerView() {
        final RecyclerListAdapter adapter = new RecyclerListAdapter(ChannelCache.getInstance().getMoreChannelBeanList());
        mMoreChannelRecyclerView.setAdapter(adapter);
        mMoreChannelRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mMoreChannelRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mMoreChannelRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                boolean containUnique = ChannelCache.getInstance().isContainUnique(ChannelCache.getInstance().getMyChannelBeanList());
                // For example, with no unique entry and 14 channels, the tap only shows the toast
                // and forces edit mode so the user can remove something first.
                if (ChannelCache.getInstance().getMyChannelBeanList().size() >= (containUnique ? MAX_CHANNEL_COUNT + 1 : MAX_CHANNEL_COUNT)) {
                    ToastHelper.getInstance().show(getString(R.string.channel_more_than_count_str));
                    mIsEditState = true;
                    mMyChannelHeaderLayout.updateSelectedState(mIsEditState);
                    refreshMyChannelRecyclerViewItemState();
                    if (mMyChannelRecyclerView.getAdapter() != null) {
                        mMyChannelRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    return;
                }

                // Flagged before the bounds check, so a tap on a stale position still counts as a
                // change.
                mHasChannelDataChanged = true;
                int adapterPosition = vh.getAdapterPosition();
                if (adapterPosition >= 0 && ChannelCache.getInstance().getMoreChannelBeanList().size() > adapterPosition) {
                    HomeChannelBean channelBean = ChannelCache.getInstance().getMoreChannelBeanList().remove(adapterPosition);
                    // Adding at index size appends, so the matching insert notification uses size
                    // - 1 after the add.
                    ChannelCache.getInstance().getMyChannelBeanList().add(ChannelCache.getInstance().getMyChannelBeanList().size(), channelBean);
                    if (mMoreChannelRecyclerView.getAdapter() != null) {
                        mMoreChannelRecyclerView.getAdapter().notifyItemRemoved(adapterPosition);
                    }
                    if (!ChannelCache.getInstance().getMyChannelBeanList().isEmpty() && mMyChannelRecyclerView.getAdapter() != null) {
                        mMyChannelRecyclerView.getAdapter().notifyItemInserted(ChannelCache.getInstance().getMyChannelBeanList().size() - 1);
                    }
                }
                // Uses INVISIBLE rather than GONE, so the header keeps its space when the more
                // list is empty.
                if (mMoreChannelRecyclerView.getAdapter() != null) {
                    boolean isMoreChannelExist = mMoreChannelRecyclerView.getAdapter().getItemCount() > 0;
                    setMoreChannelHeaderVisible(isMoreChannelExist);
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
    }

    private void initMyChannelRecyclerView() {
        mMyChannelRecyclerView.bringToFront();
        mMyChannelRecyclerView.setNestedScrollingEnabled(false);
        RecyclerItemTouchAdapter recyclerItemTouchAdapter = new RecyclerItemTouchAdapter(ChannelCache.getInstance().getMyChannelBeanList(), mSelectedChannelBean);
        mMyChannelRecyclerView.setAdapter(recyclerItemTouchAdapter);
        mMyChannelRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The drag callback works on the same adapter and list that the click handler edits.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(recyclerItemTouchAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mMyChannelRecyclerView);
        mMyChannelRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mMyChannelRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int adapterPos = vh.getAdapterPosition();
                // A negative position means the holder is no longer bound to an item, so the tap
                // is ignored.
                if (adapterPos < 0) {
                    return;
                }
                if (mIsEditState) {
                    // The first two entries cannot be removed by a tap.
                    if (adapterPos < 2) {
                        return;
                    }
                    // With exactly 6 entries, a remove is refused, so a tap can never take my list
                    // below 6.
                    if (ChannelCache.getInstance().getMyChannelBeanList().size() <= MIN_CHANNEL_COUNT) {
                        ToastHelper.getInstance().show(getString(R.string.channel_less_than_count_str, MIN_CHANNEL_COUNT - 2));
                        return;
                    }
                    HomeChannelBean channelBean = ChannelCache.getInstance().getMyChannelBeanList().remove(adapterPos);
                    // Runs after the remove: the removed index is 2 or more, so index 1 still
                    // holds the same entry as before.
                    updateSelectedChannelBeanIfNeed(channelBean);
                    // Inserted at the front to match the notifyItemInserted(0) below.
                    ChannelCache.getInstance().getMoreChannelBeanList().add(0, channelBean);
                    if (mMyChannelRecyclerView.getAdapter() != null) {
                        mMyChannelRecyclerView.getAdapter().notifyItemRemoved(adapterPos);
                    }
                    if (mMoreChannelRecyclerView.getAdapter() != null) {
                        mMoreChannelRecyclerView.getAdapter().notifyItemInserted(0);
                    }
                    setMoreChannelHeaderVisible(true);
                } else {
                    // Outside edit mode, a tap picks that channel and closes the dialog; onDismiss
                    // then reports its index with isClicked true.
                    mSelectedChannelBean = ChannelCache.getInstance().getMyChannelBeanList().get(adapterPos);
                    mIsClicked = true;
                    dismiss();
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                int adapterPos = vh.getAdapterPosition();
                if (!mIsEditState) {
                    mIsEditState = true;
                    mMyChannelHeaderLayout.updateSelectedState(mIsEditState);
                    refreshMyChannelRecyclerViewItemState();
                    // Rebinds every row except the pressed one: e.g. with 10 items and a press at
                    // 3, rows 0 to 2 (count 3) and rows 4 to 9 (count 10 - 3 - 1 = 6).
                    mMyChannelRecyclerView.getAdapter().notifyItemRangeChanged(0, adapterPos);
                    mMyChannelRecyclerView.getAdapter().notifyItemRangeChanged(adapterPos + 1, mMyChannelRecyclerView.getAdapter().getItemCount() - adapterPos - 1);
                }
                // Dragging is started only from index 2 on, which keeps the two leading entries in
                // place.
                if (adapterPos > 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    private void refreshMyChannelRecyclerViewItemState() {
        // Every edit-mode switch marks the data as changed, whether or not the lists were altered.
        mHasChannelDataChanged = true;
        RecyclerItemTouchAdapter adapter = (RecyclerItemTouchAdapter) mMyChannelRecyclerView.getAdapter();
        adapter.setEditable(mIsEditState);
    }

    private void updateSelectedChannelBeanIfNeed(HomeChannelBean channelBean) {
        // Matches by channelId, not by reference; when the selected channel is removed, the
        // selection moves to index 1, which the remove path never touches.
        if (mSelectedChannelBean != null && channelBean.channelId == mSelectedChannelBean.channelId) {
            mSelectedChannelBean = ChannelCache.getInstance().getMyChannelBeanList().get(1);
            ((RecyclerItemTouchAdapter) mMyChannelRecyclerView.getAdapter()).setSelectedBean(mSelectedChannelBean, 1);
        }
    }

    private void setMoreChannelHeaderVisible(boolean isMoreChannelExist) {
        mMoreChannelHeaderLayout.setVisibility(isMoreChannelExist ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public void setOnChannelPageDismissListener(OnChannelPageDismissListener dismissListener) {
        this.mOnChannelPageDismissListener = dismissListener;
    }

    public interface OnChannelPageDismissListener {
        /**
         * currPosition is the selected channel's index in my list at dismissal; isClicked tells
         * whether a channel tap closed the dialog rather than the close button or a cancel.
         */
        void onPageDismissed(int currPosition, boolean hasDataChanged, boolean isClicked);
    }
}
