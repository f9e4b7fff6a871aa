/*
 * Hosts a full-screen dialog that lists items of type T and lets the user toggle items, select all
 * and delete. Subclasses supply the list layout and the delete request. Arguments written by
 * setUpBundle are read in onCreate, and the caller's list arrives through setDataList.
 * onCreateView then binds the views, asks the subclass to build the RecyclerView, and wires the
 * header and bottom buttons. Selection lives in one SparseBooleanArray keyed by list position,
 * which isSelectAll, getSelectedDataList and setUpBottomView all read. A delete click hands the
 * selected items to requestDeleteData, and the subclass's helper reports back through
 * onDeleteSuccess.
 */
package com.welbeno.welsara.shelevs.component.multiselect;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.welsara.business.PageInfoManager;
import com.cytatro.dialog.BaseFullScreenDialogFragment;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选页面基类
 * 使用step:
 * 1、创建getInstance方法{@link PersonalBookMultiSelectFragment}
 * 2、实现 map的set 和点击事件处理逻辑
 * step3:实现刷新和删除的逻辑
 */
public abstract class MultiSelectDialogFragment<T> extends BaseFullScreenDialogFragment {
    public static final String TITLE = "title";
    public static final String DATA_STYLE = "data_style";
    //图书列这种支持的style
    public int style;
    /**
     * Evaluated once from this instance's toString at construction, so it stays fixed for the
     * fragment's life. Subclasses pass it to their delete helpers, and onDestroyView disposes and
     * cancels the work registered under it.
     */
    protected String TAG = toString();

    TextView mTitleView;
    TextView mActionView;

    protected RecyclerView mRecyclerView;

    TextView mSelectAllView;
    TextView mDeleteView;
    ViewGroup mSelectAllLayout;
    ViewGroup mDeleteLayout;
    //用于手动设置标题
    String mTitle;
    //可选择的数据
    protected List<T> mDataList;
    /**
     * Keys are positions in mDataList. Only true values are ever stored, and deselecting deletes
     * the key, so size() equals the number of selected items.
     */
    protected SparseBooleanArray mSelectedDataBooleanArray = new SparseBooleanArray();
    View mStatusBarView;
    /**
     * Built lazily by each subclass's getDeleteHelper and reused for later deletes.
     */
    protected DeleteHelper mDeleteHelper;

    @Override
    protected int getContentViewId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return R.layout.fragment_multi_select;
    }

    /**
     * style falls back to 1 when the bundle lacks DATA_STYLE, as with the title-only setUpBundle.
     * With no bundle at all, style keeps the field default 0 and mTitle stays null.
     */
    protected void initParams() {
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(TITLE);
            style = args.getInt(DATA_STYLE, 1);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs the base class first, then binds views from the inherited rootView before calling
        // initData, the hook for loading content.
        super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * Prefers a subclass's non-empty getScreenName, otherwise asks ReportParams for a name derived
     * from this fragment. onResume uses the result for page-view reporting.
     */
    private String getBaseScreenName() {
        if (!TextUtils.isEmpty(getScreenName())){
            return getScreenName();
        }
        return ReportParams.getFragmentName(this);
    }

    /**
     * All views are looked up before setUpView, because setUpRecyclerView and setUpBottomView
     * inside it write to mRecyclerView and the bottom views.
     */
    private void initView(View rootView) {
        mTitleView = rootView.findViewById(R.id.title);
        mActionView = rootView.findViewById(R.id.action_view);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mSelectAllView = rootView.findViewById(R.id.select_all);
        mDeleteView = rootView.findViewById(R.id.delete);
        mSelectAllLayout = rootView.findViewById(R.id.fl_select_all);
        mDeleteLayout = rootView.findViewById(R.id.fl_delete);
        mStatusBarView = rootView.findViewById(R.id.statusBarView);
        setUpRefreshView(rootView);
        setUpView();
        setUpListener();
        setUpHeaderStyle();
    }

    /**
     * 刷新相关view的接口
     */
    public void setUpRefreshView(View rootView) {

    }

    private void setUpListener() {
        //关闭
        mActionView.setOnClickListener(v -> {
            ComicUtils.disableViewBriefly(v);
            dismiss();
        });
        //全选/取消全选
        mSelectAllLayout.setOnClickListener(v -> {
            ComicUtils.disableViewBriefly(v);
            // A tap while everything is selected clears the array; otherwise every position is
            // marked. Then the bottom bar is redrawn and every row is rebound, since any row may
            // have changed.
            if (isSelectAll()) {
                mSelectedDataBooleanArray.clear();
                reportCancelAllSelectBtnClick();
            } else {
                addAllDataList();
                reportAllSelectBtnClick();
            }
            setUpBottomView();
            mRecyclerView.getAdapter().notifyDataSetChanged();
        });
        //删除
        mDeleteLayout.setOnClickListener(v -> {
            ComicUtils.disableViewBriefly(v);
            List<T> selectedDataList = getSelectedDataList();
            // Deletion is requested only with at least one selected item, but the click is
            // reported even when nothing was selected.
            if (selectedDataList != null && !selectedDataList.isEmpty()) {
                requestDeleteData(selectedDataList);
            }
            reportDeleteBtnClick();
        });
    }

    /**
     * 删除按钮上报
     */
    public void reportDeleteBtnClick() {

    }

    /**
     * 取消全选按钮上报
     */
    public void reportCancelAllSelectBtnClick() {

    }

    /**
     * 全选按钮上报
     */
    public void reportAllSelectBtnClick() {

    }

    private void setUpView() {
        // mTitle was read from the arguments in onCreate, so it is already set here.
        mTitleView.setText(mTitle);
        setUpRecyclerView();
        setUpBottomView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a BaseActivity host gets its status bar style applied to the placeholder view.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBarStyle(mStatusBarView);
        }
        setWindowParams();
    }

    public void initData() {

    }

    /**
     * Returns quietly when there is no dialog or no window. Otherwise it paints the window white,
     * sets the status bar colours, and passes the inverse of the second-style flag, matching
     * setUpHeaderStyle, which uses a coloured header with white text only in the second style.
     */
    private void setWindowParams() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        StatusBarUtils.applyStatusBarColor(window,
                ContextCompat.getColor(getActivity(), R.color.transparent),
                ContextCompat.getColor(getActivity(), R.color.colorBlackAlpha_85));
        StatusBarUtils.applySystemUiFlags(window, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    protected void setTitle(String title) {
        // Writes to mTitleView directly, so it must run after the view is created.
        this.mTitle = title;
        mTitleView.setText(title);
    }

    /**
     * 设置recyclerView
     */
    protected abstract void setUpRecyclerView();

    /**
     * 更新recyclerView的adapter
     */
    protected abstract void refreshDataSet(List<T> mDataList);

    /**
     * 设置底部view
     */
    protected void setUpBottomView() {
        // Example: with 3 items and keys {0,1,2}, the button shows the cancel icon and text; with
        // {0} it shows select-all. The delete button is enabled in both cases.
        if (isSelectAll()) {
            mSelectAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.select_cancel), null, null, null);
            mSelectAllView.setText(getText(R.string.select_cancel));
        } else {
            mSelectAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.select_all), null, null, null);
            mSelectAllView.setText(getText(R.string.select_all));
        }
        mDeleteView.setEnabled(hasSelectedData());
    }

    /**
     * 是否全选
     */
    protected boolean isSelectAll() {
        // Compares counts only: 5 items and 5 stored keys means all selected. A list and an array
        // that are both empty also count as all selected.
        return mDataList != null && mSelectedDataBooleanArray != null &&
                mDataList.size() == mSelectedDataBooleanArray.size();
    }

    /**
     * 是否有选中记录
     */
    protected boolean hasSelectedData() {
        return mSelectedDataBooleanArray != null && mSelectedDataBooleanArray.size() > 0;
    }

    /**
     * 添加全选数据
     */
    protected void addAllDataList() {
        // A null or empty list adds nothing. Otherwise keys 0 to size-1 are stored; append on an
        // existing key overwrites it, so already-selected positions are not counted twice.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        if (mSelectedDataBooleanArray == null) {
            mSelectedDataBooleanArray = new SparseBooleanArray();
        }
        for (int i = 0; i < mDataList.size(); i++) {
            mSelectedDataBooleanArray.append(i, true);
        }
    }


    /**
     * 切换第position选择状态
     */
    protected void changeSelectState(int position) {
        if (mSelectedDataBooleanArray == null) {
            mSelectedDataBooleanArray = new SparseBooleanArray();
        }
        // get returns false for an absent key, so each position is either present as true or
        // absent. For example, toggling 2 twice adds and then deletes key 2.
        if (mSelectedDataBooleanArray.get(position)) {
            mSelectedDataBooleanArray.delete(position);
        } else {
            mSelectedDataBooleanArray.append(position, true);
        }
    }

    /**
     * 如果是全选，需要返回全部数据；如果非全选，则需要返回选择的数据集。
     *
     * @return 所选择的数据
     */
    protected List<T> getSelectedDataList() {
        // When all items are selected, mDataList itself is returned rather than a new list.
        if (isSelectAll()) {
            return mDataList;
        } else {
            ArrayList<T> selectedDataList = new ArrayList<>();
            for (int i = 0; i < mSelectedDataBooleanArray.size(); i++) {
                int key = mSelectedDataBooleanArray.keyAt(i);
                // Keys outside the current list bounds are skipped. Example: 5 items with keys
                // {0,2} yields items 0 and 2 in key order, since SparseBooleanArray keeps keys
                // sorted.
                if (key >= 0 && mDataList.size() > key) {
                    selectedDataList.add(mDataList.get(key));
                }
            }
            return selectedDataList;
        }
    }

    /**
     * 发起数据删除
     */
    protected abstract void requestDeleteData(List<T> selectedData);

    protected void onDeleteSuccess() {
        // Does nothing once the fragment is no longer attached.
        if (!isAdded()) {
            return;
        }
        // A full selection closes the dialog. Otherwise the selected items are removed and the
        // selection is cleared, because the remaining items shift to new positions that old keys
        // would point at wrongly. The adapter is then given the trimmed list.
        if (isSelectAll()) {
            dismiss();
        } else {
            if (mDataList != null) {
                // removeAll drops every element equal to a selected one, as judged by equals.
                mDataList.removeAll(getSelectedDataList());
                mSelectedDataBooleanArray.clear();
                setUpBottomView();
                refreshDataSet(mDataList);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    protected abstract DeleteHelper getDeleteHelper();

    /**
     * Must be called before the view is created, since setUpRecyclerView reads mDataList. The list
     * is stored as given and shrinks in place after partial deletes.
     */
    public void setDataList(List<T> dataList) {
        this.mDataList = dataList;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pops this page from PageInfoManager, then releases the Rx work and HTTP calls registered
        // under TAG, which include pending subclass deletes.
        PageInfoManager.get().popWithAppViewScreen(this);
        RxUtils.disposeByTag(TAG);
        CanCallManager.cancelCallByTag(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view on each resume, with hashCode to tell separate instances apart.
        ReportHelper.getInstance().reportPageView(ReportParams.obtainBuilder()
                .setScreenName(getBaseScreenName())
                .setViewHashCode(hashCode())
                .build());
    }

    /**
     * Each overload replaces the target's arguments with a fresh bundle. The title-only form
     * leaves style to default to 1 in initParams.
     */
    protected void setUpBundle(Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        fragment.setArguments(args);
    }

    protected void setUpBundle(Fragment fragment, String title, int style) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putInt(DATA_STYLE, style);
        fragment.setArguments(args);
    }

    /**
     * Runs last in initView, after the title and close views are bound.
     */
    public void setUpHeaderStyle() {
        if (DataSourceManager.getInstance().isStyleSecond()) {
            mTitleView.setBackgroundColor(ContextCompat.getColor(mTitleView.getContext(), R.color.color_FB91AA));
            mTitleView.setTextColor(ContextCompat.getColor(mTitleView.getContext(), R.color.colorWhite));
            mActionView.setTextColor(ContextCompat.getColor(mActionView.getContext(), R.color.colorWhite));
        } else {
            mTitleView.setBackgroundColor(ContextCompat.getColor(mTitleView.getContext(), R.color.colorWhite));
            mTitleView.setTextColor(ContextCompat.getColor(mTitleView.getContext(), R.color.colorBlack3));
            mActionView.setTextColor(ContextCompat.getColor(mActionView.getContext(), R.color.colorBlack3));
        }
    }

    public String getScreenName() {
        return "";
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Opens a transaction and defers to the overload below.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        show(fragmentTransaction, tag);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // An already-added instance is only shown again. Otherwise it is added with a tag built
        // from the caller's tag and hashCode, so tag "books" becomes "f_books_" plus the hash and
        // two instances never share a tag. commitAllowingStateLoss commits even after the host
        // saved its state and returns the commit id.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, String.format("f_%s_%s", tag, hashCode()));
        }
        return transaction.commitAllowingStateLoss();
    }
}
