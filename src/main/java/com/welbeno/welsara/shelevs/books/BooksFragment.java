/*
 * Shows a two-column grid of book lists under three tabs. Each tab is described by a BookTabBean
 * in mBookTabBeanMap and chosen by mCurrentIndex. A tab switch, pull-to-refresh or load-more calls
 * getDataByNet, which picks a PersonalBookHelper loader by the tab's book type and hands it one
 * shared ListCallback; that callback fills or extends the adapter, settles the refresh layout's
 * header and footer, and clears mIsRefreshing. Item taps open BookDetailActivity for a result, and
 * a result on the recommend tab fetches related books that are inserted after the tapped row and
 * tracked in mTriggeredBookList. EventBus intents about login and personal list changes either
 * trigger an automatic refresh or patch the adapter in place.
 */
package com.welbeno.welsara.shelevs.books;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.adapter.BookAdapter;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.bean.BookTabBean;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;
import com.welbeno.welsara.shelevs.component.helper.ListCallback;
import com.welbeno.welsara.shelevs.component.helper.StatusCallback;
import com.welbeno.welsara.shelevs.component.multiselect.PersonalBookMultiSelectFragment;
import com.welsara.business.PageInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import callbacks.OnEditListener;
import callbacks.VisibilityListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the refresh layout's refresh and load-more listener and as the host's edit callback;
 * newInstance stores the page source that initParams later reads as the referrer.
 */
public class BooksFragment extends BaseLazyLoadFragment implements OnRefreshListener,
        OnLoadMoreListener, OnEditListener {
    /**
     * 控制编辑按钮显示状态：仅个人书单分页显示编辑按钮。
     */
    private VisibilityListener mEditBtnVisibleListener;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty canContentView;
    @BindView(R.id.tab_recommend_book)
    TextView mRecommendBookTab;
    @BindView(R.id.tab_follow_book)
    TextView mFollowBookTab;
    @BindView(R.id.tab_personal_book)
    TextView mPersonalBookTab;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;
    /**
     * Floating create button, shown only on the personal tab while the list has items; an empty
     * personal list offers creation through loadingView's custom content instead.
     */
    @BindView(R.id.tv_float_create_book_btn)
    TextView tv_float_create_book_btn;

    private BookAdapter adapter;

    /**
     * Set when a load starts in getDataByNet and cleared in refreshComplete; while it is true, tab
     * clicks are ignored, because every tab shares one callback and a late response would
     * otherwise land in the newly chosen tab's list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Key into mBookTabBeanMap, always one of the TAB_INDEX constants when set by the tab
     * handlers.
     */
    private int mCurrentIndex = 0;
    private static final int REQUEST_CODE = 0x1;
    /**
     * Page size for shelf loads; it is also the full-page threshold in setNoMore and the stride in
     * setDataItemPosition.
     */
    private static final int PAGE_SIZE = 10;
    private static final int TAB_INDEX_RECOMMEND = 0;
    private static final int TAB_INDEX_FOLLOW = 1;
    private static final int TAB_INDEX_PERSONAL = 2;
    /**
     * Adapter position of the last tapped item, read back in onActivityResult and sent with
     * real-time recommendation requests.
     */
    private int mClickedPosition;
    /**
     * One-based page for shelf loads: reset to 1 by onRefresh, advanced by onLoadMore and stepped
     * back by a failed load.
     */
    private int mPageNum = 1;

    private GridLayoutManager mGridLayoutManager;
    /**
     * Created lazily and then reused, so every load of every tab reports through the same
     * handlers.
     */
    private ListCallback mBaseResultCallback;
    /**
     * Referrer handed to the detail screen; replaced by the page-source argument when one is
     * present.
     */
    private String mReadReferrer = "书架-浮层";

    /**
     * Maps each TAB_INDEX value to its tab description; filled once in initTabBeanMap.
     */
    private Map<Integer, BookTabBean> mBookTabBeanMap = new HashMap<>();
    /**
     * Books inserted by real-time recommendations since the list was last replaced; their ids go
     * out with the next such request and the list is cleared when onEmpty replaces the adapter's
     * items.
     */
    private ArrayList<BookBean> mTriggeredBookList;
    private static final int REQUEST_CODE_CREATE_PERSONAL_BOOK = 0x2;

    /**
     * Only stores the page source in the arguments; it is read in initParams during initView.
     */
    public static BooksFragment newInstance(String pageSource) {
        BooksFragment fragment = new BooksFragment();
        Bundle args = new Bundle();
        args.putString("intent_key_page_source", pageSource);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEditBtnVisibleListener(VisibilityListener editBtnVisibleListener) {
        mEditBtnVisibleListener = editBtnVisibleListener;
    }

    @Override
    public String getScreenName() {
        // The screen name embeds the current tab name, so reports sent after swithTab carry the
        // new tab.
        return String.format("shelves-书单-%s", getSelectedBookTabName());
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void fetchData() {
        getDataByNet();
    }

    private void initParams() {
        if (getArguments() != null) {
            // Bundle.getString with a default keeps the built-in referrer when the key is absent
            // or maps to null.
            mReadReferrer = getArguments().getString("intent_key_page_source", mReadReferrer);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_book_list);
        initParams();
        // Order matters here: the tab map must exist before refreshLoadingView reads the tab's
        // error message, and initBooksList creates the adapter that refreshLoadingView checks and
        // initListener attaches its listener to.
        initTabBeanMap();
        mRefresh.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
        canContentView.setHasFixedSize(true);
        // The loading view doubles as the RecyclerView's empty view, so it shows the spinner until
        // data arrives and reappears whenever the list is emptied.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        canContentView.setEmptyView(loadingView);
        initBooksList();
        refreshLoadingView();
        refreshTabLayout();
    }

    /**
     * Each bean ties an index, display name, book type and tab view together; getDataByNet
     * branches on the book type, so type 2 uses the recommend loader, 4 the followed loader and
     * anything else, here the personal tab, the paged shelf loader.
     */
    private void initTabBeanMap() {
        BookTabBean recommendBookTabBean = new BookTabBean(TAB_INDEX_RECOMMEND, getString(R.string.recommend_book), 2, mRecommendBookTab);
        BookTabBean followBookTabBean = new BookTabBean(TAB_INDEX_FOLLOW, getString(R.string.follow_book), 4, mFollowBookTab);
        BookTabBean personalBookTabBean = new BookTabBean(TAB_INDEX_PERSONAL, getString(R.string.personal_book), 100, mPersonalBookTab);
        recommendBookTabBean.setErrorMsg(getString(R.string.empty_recommend_book));
        followBookTabBean.setErrorMsg(getString(R.string.empty_follow_book));
        personalBookTabBean.setErrorMsg(getString(R.string.empty_personal_book));
        mRecommendBookTab.setText(recommendBookTabBean.getTabName());
        mFollowBookTab.setText(followBookTabBean.getTabName());
        mPersonalBookTab.setText(personalBookTabBean.getTabName());
        mBookTabBeanMap.put(0, recommendBookTabBean);
        mBookTabBeanMap.put(1, followBookTabBean);
        mBookTabBeanMap.put(2, personalBookTabBean);
    }

    private BookTabBean getCurrentTabBean() {
        // Never returns null: an empty map yields a blank bean and an index without an entry falls
        // back to the first tab's bean.
        return CollectionUtils.isMapEmpty(mBookTabBeanMap) ? new BookTabBean() : mBookTabBeanMap.get(mCurrentIndex) == null ? mBookTabBeanMap.get(0) : mBookTabBeanMap.get(mCurrentIndex);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mRefresh.setEnableRefresh(true);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mRefresh.setEnableOverScrollDrag(true);
        mRefresh.setEnableAutoLoadMore(true);
        // Retry restarts the spinner and reloads the current tab at the current mPageNum.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                getDataByNet();
            }
        });
        // The inflated create button becomes loadingView's custom content; setDataFail decides
        // whether it is visible for the current tab.
        View layoutCreateBtn = LayoutInflater.from(getContext()).inflate(R.layout.item_book_personal_create_btn, null, false);
        TextView tv_create_personal_book = layoutCreateBtn.findViewById(R.id.tv_create_personal_book);
        tv_create_personal_book.setOnClickListener(mOnLimitClickHelper);
        tv_float_create_book_btn.setOnClickListener(mOnLimitClickHelper);
        loadingView.setDiyContentView(layoutCreateBtn);
        // Relies on adapter, which initBooksList builds during initView.
        adapter.setListener(new BookAdapter.BookActionListener() {
            @Override
            public void onFollowChanged(String bookID, String bookName, boolean isFollow, int position) {
                // Offline taps only show the dialog; neither the follow request nor the report is
                // sent.
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }

                // The position travels with the request so getBookFollowCallback can find and
                // redraw the row when the result comes back.
                ServiceLocator.get(PersonalBookHelper.class)
                        .changeBookFollow(bookID, isFollow, position, getBookFollowCallback());

                ReportHelper.getInstance().reportEvent(ReportParams.create()
                        .tname(Tname.shelves_button_click)
                        .screenName(getScreenName())
                        .itemId(bookID)
                        .bookName(bookName)
                        .bookId(bookID)
                        .sectionName(getCurrentTabBean().getTabName())
                        .buttonName(isFollow ? "关注" : "取消关注")
                        .build());
            }

            @Override
            public void onItemClick(int position) {
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                // Stored before the bean check so onActivityResult can look up the row that was
                // opened.
                mClickedPosition = position;
                BookBean bookBean = adapter.getItem(position);
                if (bookBean == null) return;
                String tabName;
                // Books inserted by real-time recommendations on the recommend tab are reported
                // under their own module name; every other book uses the tab name.
                if (isCurrentTabIndex(TAB_INDEX_RECOMMEND) && bookBean.isTriggeredBook()) {
                    tabName = getString(R.string.recommend_redom_book);
                } else {
                    tabName = getSelectedBookTabName();
                }
                String from = getSelectedBookTabName();
                ReportParams.ReportParamsBuilder builder = ReportParams.create()
                        .tname(Tname.books_click)
                        .screenName(getScreenName())
                        .itemId(bookBean.book_id)
                        .bookName(bookBean.book_name)
                        .bookId(bookBean.book_id)
                        .sectionName(from)
                        .moduleName(tabName);
                builder.setSectionParams(SectionReportParams.obtainBuilder()
                        .passthrough(bookBean.getPassthrough()).recommendLevel(bookBean.recommend_level).recommendReason(bookBean.reason)
                        .sectionName(from).putNonEmpty("module_name", tabName).screenName(getScreenName()).build());
                ReportHelper.getInstance().reportEvent(builder.build());
                ComicReportManager.getInstance().reportBookClick(bookBean.book_id, bookBean.getBhv_data());
                // Started for a result so onActivityResult can sync the follow state and request
                // recommendations for this book.
                BookDetailActivity.startActivityForResult(BooksFragment.this, bookBean.book_id, bookBean.trigger_cid, mReadReferrer, bookBean.hasFollowed(),
                        bookBean.book_name, REQUEST_CODE);
            }
        });
        // All three tab clicks go through onCheckBtnSwitchTab; selectBookTab reaches the same
        // listeners through callOnClick.
        mRecommendBookTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleViewClick(v);
                onCheckBtnSwitchTab(TAB_INDEX_RECOMMEND);
            }
        });
        mFollowBookTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleViewClick(v);
                onCheckBtnSwitchTab(TAB_INDEX_FOLLOW);
            }
        });
        mPersonalBookTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleViewClick(v);
                onCheckBtnSwitchTab(TAB_INDEX_PERSONAL);
            }
        });
    }

    private void onCheckBtnSwitchTab(int index) {
        // Does nothing while a load is running or when the tab is already selected, so no reload,
        // page change or report happens in those cases.
        if (!mIsRefreshing && !isCurrentTabIndex(index)) {
            // The old tab view has to be read before swithTab changes mCurrentIndex, otherwise
            // both arguments of onPageTabChanged would be the new tab.
            TextView oldTab = getCurrentTabBean().getBookTab();
            swithTab(index);
            onPageTabChanged(oldTab, getCurrentTabBean().getBookTab());
            ReportHelper.getInstance().reportEvent(ReportParams.create()
                    .tname(Tname.shelves_button_click)
                    .screenName(getScreenName())
                    .buttonName(getSelectedBookTabName())
                    .build());
        }
    }

    /**
     * One debounced listener serves both create buttons and routes by view id; clicks from other
     * ids are ignored.
     */
    private DebouncedClickListener mOnLimitClickHelper = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (R.id.tv_create_personal_book == i || R.id.tv_float_create_book_btn == i) {
                goToCreatePersonalBook();
            }
        }
    });

    private void goToCreatePersonalBook() {
        if (UserManager.getInstance().isLoggedIn()) {
            // The limit check runs only when the current list has items; with an empty list
            // creation proceeds directly.
            if (CollectionUtils.isListNotEmpty(adapter.getList())) {
                PersonalBookHelper temp = ServiceLocator.get(PersonalBookHelper.class);
                int personalBooksCount = adapter.getList().size();
                // The limit counts as reached when the helper says so or when the items shown meet
                // the user's limitbook, e.g. limitbook 5 with 5 rows; VIP users skip the recharge
                // dialog either way.
                boolean reachLimit = temp.isReachBookListLimit()
                        || personalBooksCount >= UserManager.getInstance().getUserOrDefault().limitbook;
                if (reachLimit && !UserManager.getInstance().isUserVip()) {
                    temp.showRechargeDialog(getActivity(), temp.isPayed(), 3);
                    // This return also skips the report below, which every other path sends.
                    return;
                }
            }
            if (getActivity() != null) {
                CreatePersonalBookActivity.startCreateForResult(getActivity(), REQUEST_CODE_CREATE_PERSONAL_BOOK);
            }
        } else {
            LoginDialogFragment.start(getActivity(), 0);
        }
        // 上报埋点
        ReportHelper.getInstance().reportEvent(ReportParams.create()
                .tname(Tname.shelves_button_click)
                .buttonName(getString(R.string.hint_create_personal_book_2))
                .screenName(getScreenName())
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the host's edit button with the current tab on every resume, then lets the
        // adapter report exposure.
        controlEditBtn();
        if (adapter != null) {
            adapter.requestExposureIfNeeded();
        }
    }

    private void refreshLoadingView() {
        // The float button is visible only with a non-empty list on the personal tab; an empty
        // list hides it and leaves creation to loadingView's custom content.
        loadingView.setMessage(getCurrentTabBean().getErrorMsg());
        if (adapter != null && CollectionUtils.isListNotEmpty(adapter.getList())) {
            if (isCurrentTabIndex(TAB_INDEX_PERSONAL)) {
                tv_float_create_book_btn.setVisibility(View.VISIBLE);
            } else {
                tv_float_create_book_btn.setVisibility(View.GONE);
            }
        } else {
            tv_float_create_book_btn.setVisibility(View.GONE);
        }
    }

    private void initBooksList() {
        // Two spans per row; the lookup below gives items of type 1 both spans and every other
        // item one.
        mGridLayoutManager = new GridLayoutManagerFix(getContext(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int index) {
                // 类型为 1 的条目占满整行
                if (adapter != null && adapter.getItem(index) != null && adapter.getItem(index).getItemType() == 1) {
                    return 2;
                }
                return 1;
            }
        });
        int padding = DensityUtils.dp2px(15f);
        // Every item gets the same offsets: 15dp on the left, half of 15dp's pixel value on top
        // and bottom (integer division), and 12dp on the right.
        final Rect rect = new Rect(padding, padding / 2, DensityUtils.dp2px(12f), padding / 2);
        canContentView.setLayoutManager(mGridLayoutManager);
        canContentView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                return rect;
            }
        }));
        // The anonymous subclass reads the exposure tag and section title at call time, so both
        // follow the tab selected then.
        adapter = new BookAdapter(getActivity()){
            @Override
            public String getExposureTag() {
                return BooksFragment.this.getScreenName();
            }

            @Override
            public CharSequence getSectionTitle() {
                return getCurrentTabBean().getTabName();
            }
        };
        adapter.setHasStableIds(true);
        canContentView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Page 1 again, which also restarts the position numbering done in setDataItemPosition.
        mPageNum = 1;
        // A short page marks no more data; a refresh starts the paging again.
        mRefresh.resetNoMoreData();
        getDataByNet();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Advanced before the request; onFailure steps it back, so if page 3 fails mPageNum
        // returns to 2 and the next load-more asks for page 3 again.
        mPageNum++;
        getDataByNet();
    }

    private void refreshComplete() {
        // Clears mIsRefreshing only when the layout is bound, which re-enables tab switching.
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            setIsRefreshing(false);
        }
    }

    private void setNoMore(List<BookBean> data) {
        if (mRefresh == null) {
            return;
        }
        // A full page of 10 keeps load-more open; 7 items, an empty list or null closes it with no
        // more data until onRefresh or swithTab resets it.
        if (data != null && data.size() >= PAGE_SIZE) {
            mRefresh.finishLoadMore();
        } else {
            mRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    private void setDataFail(boolean retry) {
        // true is the empty-result path from onEmpty and shows the create button only on the
        // personal tab; false is the failure path and always hides it.
        if (retry) {
            loadingView.setDiyContentViewVisibility(isCurrentTabIndex(TAB_INDEX_PERSONAL) ? View.VISIBLE : View.GONE);
            loadingView.showState(false, false, "");
        } else {
            loadingView.setDiyContentViewVisibility(View.GONE);
            loadingView.showState(false, true, null);
        }
    }

    private ListCallback<BookBean> getBaseResultCallback() {
        if (mBaseResultCallback == null) {
            mBaseResultCallback = new ListCallback<BookBean>() {

                @Override
                public void onSuccess(List<BookBean> bookBeans) {
                    // Responses that arrive after the activity is finishing or the views are gone
                    // are dropped without touching the UI.
                    if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                        return;
                    }
                    setNoMore(bookBeans);
                    refreshComplete();
                    // Appends to the current list, while onEmpty replaces it.
                    adapter.appendItems(bookBeans);
                    footer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEmpty(List<BookBean> bookBeans) {
                    if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                        return;
                    }
                    // Only a null or empty result switches loadingView to its empty state; a
                    // non-empty result still replaces the list below.
                    if (bookBeans == null || bookBeans.isEmpty()) {
                        setDataFail(true);
                    }
                    setNoMore(bookBeans);
                    refreshComplete();
                    // Positions are stamped before setItems, and the triggered list is cleared
                    // because the recommended rows it tracked are no longer in the adapter.
                    setDataItemPosition(bookBeans);
                    adapter.setItems(bookBeans);
                    clearTriggeredBookList();
                    if (adapter != null
                            && CollectionUtils.isListNotEmpty(adapter.getList())
                            && isCurrentTabIndex(TAB_INDEX_PERSONAL)) {
                        tv_float_create_book_btn.setVisibility(View.VISIBLE);
                    } else {
                        tv_float_create_book_btn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPartialSuccess(List<BookBean> bookBeans, int triggerPosition) {
                    if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                        return;
                    }
                    // Inserts only when the trigger row still exists and there are books; they go
                    // right after it, e.g. trigger 3 with two books puts them at adapter positions
                    // 4 and 5, numbered 1 and 2.
                    if (triggerPosition < adapter.getItemCount() && bookBeans != null && !bookBeans.isEmpty()) {
                        setRecommendDataItemPosition(bookBeans);
                        adapter.addItems(triggerPosition + 1, bookBeans);
                        addToTriggeredBookList(bookBeans);
                    }
                }

                @Override
                public void onFailure(int status, int ret, String msg) {
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    // Steps back only past the first page, so a retry or the next load-more
                    // requests the failed page again.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    refreshComplete();
                    if (mRefresh != null) {
                        // Ends a pending load-more as unsuccessful, then loadingView shows the
                        // failure state.
                        mRefresh.finishLoadMore(false);
                    }
                    setDataFail(false);
                }
            };
        }
        return mBaseResultCallback;
    }

    private void addToTriggeredBookList(List<BookBean> bookBeans) {
        if (mTriggeredBookList == null) {
            mTriggeredBookList = new ArrayList<>();
        }
        mTriggeredBookList.addAll(bookBeans);
    }

    private void clearTriggeredBookList() {
        if (mTriggeredBookList != null) {
            mTriggeredBookList.clear();
        }
    }

    /**
     * Clears the list and shows the spinner before reloading so the old tab's books never appear
     * under the new tab. onRefresh then resets to page 1 and calls getDataByNet, which sets
     * load-more again from the book type, so that later call decides the load-more state after a
     * switch.
     */
    private void swithTab(int index) {
        mCurrentIndex = index;
        refreshTabLayout();

        mRefresh.setEnableLoadMore(!isCurrentTabIndex(TAB_INDEX_PERSONAL));
        mRefresh.resetNoMoreData();
        mRefresh.closeHeaderOrFooter();
        if (adapter != null) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(true, false, "");
        }
        refreshLoadingView();
        onRefresh(mRefresh);
        controlEditBtn();
    }

    /**
     * Tells the host to show the edit button only on the personal tab.
     */
    private void controlEditBtn() {
        if (mEditBtnVisibleListener != null) {
            mEditBtnVisibleListener.setVisible(isCurrentTabIndex(TAB_INDEX_PERSONAL));
        }
    }

    private void refreshTabLayout() {
        mRecommendBookTab.setSelected(isCurrentTabIndex(TAB_INDEX_RECOMMEND));
        mFollowBookTab.setSelected(isCurrentTabIndex(TAB_INDEX_FOLLOW));
        mPersonalBookTab.setSelected(isCurrentTabIndex(TAB_INDEX_PERSONAL));
    }

    private boolean isCurrentTabIndex(int index) {
        return mCurrentIndex == index;
    }

    private void setIsRefreshing(boolean refreshing) {
        mIsRefreshing = refreshing;
    }

    private void setDataItemPosition(List<BookBean> bookBeans) {
        if (bookBeans == null) {
            return;
        }
        for (int i = 0; i < bookBeans.size(); i++) {
            // Positions are one-based and continue across pages: page 2 with size 10 numbers its
            // items 11, 12 and onward.
            bookBeans.get(i).position = ((mPageNum - 1) * PAGE_SIZE + 1) + i;
        }
    }

    /**
     * 设置推荐书单列表的数据位置
     */
    private void setRecommendDataItemPosition(List<BookBean> bookBeans) {
        if (bookBeans == null) {
            return;
        }
        for (int i = 0; i < bookBeans.size(); i++) {
            // Inserted groups are numbered 1 to n on their own, independent of mPageNum.
            bookBeans.get(i).position = i + 1;
        }
    }

    /**
     * Marks a load in progress before choosing the loader; recommend and followed loads are single
     * requests with load-more turned off, while any other book type pages with mPageNum and
     * PAGE_SIZE.
     */
    public void getDataByNet() {
        setIsRefreshing(true);
        int bookType = getCurrentTabBean().getBookType();
        if (2 == bookType) {
            mRefresh.setEnableLoadMore(false);
            ServiceLocator.get(PersonalBookHelper.class)
                    .loadRecommendBooks(TAG, getBaseResultCallback());
        } else if (4 == bookType) {
            mRefresh.setEnableLoadMore(false);
            ServiceLocator.get(PersonalBookHelper.class)
                    .loadFollowedBooks(TAG, getBaseResultCallback());
        } else {
            mRefresh.setEnableLoadMore(true);
            ServiceLocator.get(PersonalBookHelper.class)
                    .loadShelfBooks(TAG, mPageNum, PAGE_SIZE, bookType, getBaseResultCallback());
        }
    }

    /**
     * Joins the ids of recommended books already inserted, or returns null when there are none.
     */
    private String getTriggeredBookListStr() {
        if (mTriggeredBookList == null || mTriggeredBookList.isEmpty()) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (BookBean bookBean :
                    mTriggeredBookList) {
                sb.append(bookBean.book_id);
                sb.append("|");
            }
            int length = sb.length();
            // Drops the trailing separator, so ids a and b give "a|b".
            return sb.replace(length - 1, length, "").toString();
        }
    }

    /**
     * 获取推荐书单
     */
    private void getRecommendBooks(String triggerBookId, int triggerCid) {
        // Sends the clicked position and the ids already inserted through the shared callback, so
        // results are handled by its onPartialSuccess path.
        ServiceLocator.get(PersonalBookHelper.class)
                .loadRealTimeBooks(TAG, triggerCid, triggerBookId, 2, mClickedPosition, getTriggeredBookListStr(), getBaseResultCallback());
    }

    @Override
    public void onEditClicked() {
        // An empty list gets a toast instead of the multi-select sheet; the sheet receives a new
        // ArrayList, so adding or removing entries there leaves the adapter's list as it is. The
        // report is sent in both cases.
        if (CollectionUtils.isListEmpty(adapter.getList())) {
            ToastHelper.getInstance().showToast(getString(R.string.empty_personal_book));
        } else {
            PersonalBookMultiSelectFragment
                    .getInstance(getString(R.string.deal_with_personal_book), new ArrayList<BookBean>(adapter.getList()))
                    .show(getFragmentManager(), "PersonalBookMultiSelectFragment");
        }
        ReportHelper.getInstance().reportEvent(ReportParams.create()
                .tname(Tname.shelves_button_click)
                .buttonName(getString(R.string.ism_edit))
                .screenName(getScreenName())
                .build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for the detail request is handled; the size check covers a list that
        // shrank while the detail screen was open.
        if (resultCode == 1 && requestCode == REQUEST_CODE) {
            if (adapter != null
                    && mClickedPosition < adapter.getItemCount()) {
                BookBean bookBean = adapter.getItem(mClickedPosition);
                // Recommendations are requested only on the recommend tab and only for books that
                // were not themselves inserted by a recommendation.
                if (isCurrentTabIndex(TAB_INDEX_RECOMMEND) && !bookBean.isTriggeredBook()) {
                    getRecommendBooks(bookBean.book_id, bookBean.recommend_level);
                }
                if (data != null && data.hasExtra("intent_is_follow")) {
                    boolean isFollow = data.getBooleanExtra("intent_is_follow", false);
                    // The row is redrawn only when the returned follow state differs from the
                    // stored one.
                    if (bookBean.hasFollowed() != isFollow) {
                        bookBean.setIs_follow(isFollow);
                        adapter.notifyItemChanged(mClickedPosition);
                    }
                }
            }
        }
    }

    /**
     * 状态改变回调，执行对应UI刷新
     */
    private StatusCallback mBookFollowCallback;

    private StatusCallback getBookFollowCallback() {
        if (mBookFollowCallback == null) {
            mBookFollowCallback = new StatusCallback() {
                @Override
                public void onStatusChanged(String bookID, boolean isBook, int position, String tip) {
                    // Updates only if the same book still sits at that position, because the list
                    // can be reloaded or switched while the request runs.
                    if (adapter == null || position >= adapter.getItemCount()) return;
                    BookBean bookBean = adapter.getItem(position);
                    if (bookBean != null && bookID.equals(bookBean.book_id)) {
                        bookBean.setIs_follow(isBook);
                        adapter.notifyItemChanged(position, 1);
                        ToastHelper.getInstance().showToastRes(isBook ? R.string.msg_follow_success : R.string.msg_unfollow_success);
                    }
                }

                @Override
                public void onFailure(int status, int ret, String msg) {
                    ToastHelper.getInstance().showToast(msg);
                }
            };
        }
        return mBookFollowCallback;
    }

    /**
     * String keys for selectBookTab; a value not listed here falls through the switch and changes
     * nothing.
     */
    public @interface TabName {
        String RECOMMEND_BOOK_TAB = "RecommendBookTab";
        String FOLLOW_BOOK_TAB = "FollowBookTab";
        String PERSONAL_BOOK_TAB = "PersonalBookTab";
    }

    public void selectBookTab(@TabName String tab) {
        // callOnClick runs the same path as a tap, including the refreshing and same-tab checks
        // and the report.
        switch (tab) {
            case TabName.FOLLOW_BOOK_TAB:
                if (mFollowBookTab != null) {
                    mFollowBookTab.callOnClick();
                }
                break;
            case TabName.RECOMMEND_BOOK_TAB:
                if (mRecommendBookTab != null) {
                    mRecommendBookTab.callOnClick();
                }
                break;
            case TabName.PERSONAL_BOOK_TAB:
                if (mPersonalBookTab != null) {
                    mPersonalBookTab.callOnClick();
                }
                break;
        }

    }

    private String getSelectedBookTabName() {
        if (getCurrentTabBean() == null) {

            return "推荐书单";
        }

        return getCurrentTabBean().getTabName();
    }

    private void onPageTabChanged(TextView oldTab, TextView newTab) {
        // Notifies the page manager with the old and new tab views, then reports a page view under
        // the new screen name.
        PageInfoManager.get().onPageChanged(oldTab, newTab);
        ReportHelper.getInstance().reportPageView(ReportParams.create().screenName(getScreenName()).build());
    }


    /**
     * Delivered on the main thread because each branch touches views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            // Login and personal list deletion both reload the current tab through autoRefresh.
            case "ACTION_LOGIN":
            case "action_delete_personal_book_list":
                mRefresh.autoRefresh();
                break;
            case "action_change_personal_book_comic_list":
                int intentGoto = -1;
                if (intent.hasExtra("intent_goto")) {
                    intentGoto = intent.getIntExtra("intent_goto", -1);
                }
                BookBean bookBean = null;
                if (intent.hasExtra("intent_bean")) {
                    bookBean = (BookBean) intent.getSerializableExtra("intent_bean");
                }
                // The value -100 prepends the sent book; if the list was empty the loading view is
                // stopped and hidden and the float button shown, since the list is about to get
                // its first row. A non-negative value replaces the row at that index. A missing
                // bean in either case falls back to a full refresh, and other negative values do
                // nothing.
                if (-100 == intentGoto) {
                    if (bookBean != null) {
                        if (CollectionUtils.isListEmpty(adapter.getList())) {
                            loadingView.stopLoading();
                            loadingView.setVisibility(View.GONE);
                            tv_float_create_book_btn.setVisibility(View.VISIBLE);
                        }
                        adapter.getList().add(0, bookBean);
                        adapter.notifyDataSetChanged();
                    } else {
                        mRefresh.autoRefresh();
                    }
                } else if (intentGoto >= 0) {
                    if (bookBean != null) {
                        adapter.getList().set(intentGoto, bookBean);
                        adapter.notifyItemChanged(intentGoto);
                    } else {
                        mRefresh.autoRefresh();
                    }
                }
                break;
            default:
                break;
        }
    }
}
