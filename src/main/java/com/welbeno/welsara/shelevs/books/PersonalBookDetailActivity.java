/*
 * Shows the comics of one personal book list, lets the user add comics, rename the list or
 * organize it, and tells the opening page about changes on exit. start packs the book and an
 * optional request position into the Intent. initParams binds views, prepares the loading/empty
 * view, reads the Intent, then builds the toolbar and adapter, and bindListeners loads the detail
 * through PersonalBookHelper. Renames come back through onActivityResult, while additions and
 * deletions trigger a refresh. Each of these sets dataChanged, and onBackPressed then posts one
 * change Intent on EventBus.
 */
package com.welbeno.welsara.shelevs.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookComicBean;
import com.welbeno.welsara.shelevs.bean.PersonalBookDetailResult;
import com.welbeno.welsara.shelevs.component.helper.PersonalBookHelper;
import com.welbeno.welsara.shelevs.component.multiselect.PersonalBookComicMultiSelectFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import callback.DataCallback;

/********************
 * 定制书单详情（用户自定义分组）
 *******************/
public class PersonalBookDetailActivity extends SwipeBackActivity {

    /**
     * Intent extra keys shared by start and parseIntent.
     */
    private static final String EXTRA_BOOK_BEAN = "data_book_bean";
    private static final String EXTRA_BOOK_POSITION = "data_book_position";
    /**
     * Request codes that onActivityResult matches to tell a rename result from an add-comic
     * result.
     */
    private static final int REQUEST_EDIT_TITLE = 1;
    private static final int REQUEST_ADD_COMIC = 2;

    private static final int REQUEST_UNUSED = 3;

    @BindView(R.id.view_status_bar)
    View view_status_bar;
    @BindView(R.id.header_line)
    View header_line;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    //入参： 传入的分组信息
    private PersonalBookBean personalBook;
    //传递给其他页面作为信息更新：请求位置值
    private int requestPosition = -1;
    //传递给其他页面作为信息更新：分组信息
    private BookBean bookBean;
    //传递给其他页面作为信息更新：信息有变化
    private boolean dataChanged = false;

    /**
     * The last successful detail response. The rename and organize paths read it, and it is null
     * until the first load succeeds.
     */
    private PersonalBookDetailResult detailResult;
    private PersonalBookComicAdapter comicAdapter;

    /**
     * 启动定制书单详情页
     *
     * @param context 上下文创建此页面的Activity的实例
     */
    public static void start(@NonNull Context context, @NonNull PersonalBookBean book, int requestPosition) {
        // Only non-negative positions or the -100 marker are stored in the Intent. Any other value
        // leaves the extra out, so parseIntent keeps -1; for example, start(ctx, book, -5) ends
        // with requestPosition -1.
        Intent intent = new Intent(context, PersonalBookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_BEAN, book);
        if (requestPosition >= 0 || -100 == requestPosition) {
            intent.putExtra(EXTRA_BOOK_POSITION, requestPosition);
        }
        ComicUtils.startActivity(null, context, intent);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Order matters here. ButterKnife.bind must come first because initEmptyView uses loadingView
     * and mRefresh. parseIntent must precede initToolBar and initRecyclerView, which both read
     * personalBook.
     */
    @Override
    public void initParams(Bundle state) {
        super.initParams(state);
        setContentView(R.layout.ism_activity_list);
        ButterKnife.bind(this);
        initEmptyView();
        parseIntent();
        initToolBar();
        initRecyclerView();
    }

    /*加载数据*/
    @Override
    public void bindListeners(Bundle state) {
        // The first load runs only after initParams has created the adapter and read the book.
        loadData();
    }

    /**
     * The empty state is a custom button that opens the add-comic page. The retry button and
     * pull-to-refresh both go through reloadData. Load more is turned off because the whole list
     * arrives in one detail response.
     */
    private void initEmptyView() {
        View addComicView = LayoutInflater.from(this).inflate(R.layout.item_book_personal_create_btn, null, false);
        TextView tvCreatePersonalBook = addComicView.findViewById(R.id.tv_create_personal_book);
        tvCreatePersonalBook.setText(getString(R.string.hint_add_comic_personal_book));
        tvCreatePersonalBook.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                gotoAddComic();
            }
        }));

        loadingView.setDiyContentView(addComicView);
        loadingView.setDiyContentViewVisibility(View.VISIBLE);
        // Same initial state that reloadData sets before each load.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(false);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadData();
            }
        });
    }

    /**
     * The title comes from the passed book. The right icon opens ManagerPersonalBookDialog with
     * the callbacks from createMenuCallback and reports a shelves_button_click with the edit
     * label.
     */
    private void initToolBar() {
        toolBar.setTextCenter(personalBook.getTitle());
        toolBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                onBackPressed();
            }
        });
        toolBar.setTextRightVisibility(View.GONE);
        toolBar.setImageRight(R.mipmap.icon_comment_more);
        toolBar.setRightIvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);

                new ManagerPersonalBookDialog(PersonalBookDetailActivity.this, personalBook.getTitle(),
                        createMenuCallback()).show();

                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.shelves_button_click)
                        .setElementText(getString(R.string.ism_edit))
                        .setScreenName(getScreenName())
                        .toJsonObject()
                );
            }
        });
        header_line.setVisibility(View.VISIBLE);
        toolBar.setVisibility(View.VISIBLE);
        setStatusBarStyle(view_status_bar);
        setMyToolBar(toolBar);
    }

    /*初始化页面入参*/
    private void parseIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            finish(); //不打开
            return;
        }
        if (!intent.hasExtra(EXTRA_BOOK_BEAN)) {
            finish(); //不打开
            return;
        }
        personalBook = (PersonalBookBean) intent.getSerializableExtra(EXTRA_BOOK_BEAN);
        if (intent.hasExtra(EXTRA_BOOK_POSITION)) {
            requestPosition = intent.getIntExtra(EXTRA_BOOK_POSITION, -1);
        }
        if (-100 == requestPosition) {
            dataChanged = true; //信息有变化
            if (null != personalBook) {
                bookBean = personalBook.trans2BookBean(); //记录需传递的分组信息
            }
        }
        if (null == personalBook) {
            finish(); //不打开
            return;
        }
    }

    /**
     * The adapter gets the same personalBook instance, so a rename applied through setTitle also
     * changes the section name it reports.
     */
    private void initRecyclerView() {
        comicAdapter = new PersonalBookComicAdapter(this);
        comicAdapter.setScreenName(ReportParams.getActivityName(this));
        comicAdapter.setBook(personalBook);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(comicAdapter);
    }

    /*页面返回*/
    @Override
    public void onBackPressed() {
        // The change notice is a plain Intent posted on EventBus. intent_bean is added only while
        // bookBean is non-null; after an add or delete it stays null until a reload succeeds.
        // intent_goto uses the same position rule as start.
        if (dataChanged) { //信息有变化，统一更新页面
            Intent intent = new Intent("action_change_personal_book_comic_list");
            if (null != bookBean) {
                intent.putExtra("intent_bean", bookBean);
            }
            if (requestPosition >= 0 || -100 == requestPosition) {
                intent.putExtra("intent_goto", requestPosition);
            }
            EventBus.getDefault().post(intent);
        }
        super.onBackPressed();
    }

    /*沉浸式状态栏颜色自适应*/
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this,
                true,
                !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rename path: the new title comes back as a String in the intent_bean extra. bookBean is
        // first rebuilt from personalBook, then replaced by detailResult's version once that has
        // been renamed too, so both carry the new title.
        if (REQUEST_EDIT_TITLE == requestCode && RESULT_OK == resultCode
                && null != data && data.hasExtra("intent_bean")) { //编辑页面，确认修改名称
            String newName = data.getStringExtra("intent_bean");
            personalBook.setTitle(newName);
            toolBar.setTextCenter(newName); //调整当前页面的标题

            dataChanged = true; //信息有变化
            bookBean = personalBook.trans2BookBean(); //记录需传递的修改后的分组信息
            if (null != detailResult) {
                if (null != detailResult.getBook_info()) {
                    detailResult.getBook_info().setTitle(newName);
                    bookBean = detailResult.transIntoBookBean(); //记录需传递的当前分组信息
                }
            }
        } else if (REQUEST_ADD_COMIC == requestCode && RESULT_OK == resultCode) { //新增页面，确认添加漫画
            dataChanged = true; //信息有变化
            bookBean = null;
            mRefresh.autoRefresh(); //需要刷新页面
        }
    }

    /*页面事件，删除动作*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (null == intent) {
            return;
        }
        if ("action_delete_personal_book_comic_list".equals(intent.getAction())) { //删除动作
            dataChanged = true; //信息有变化
            bookBean = null;
            mRefresh.autoRefresh(); //需要刷新页面
        }
    }

    /**
     * A fresh callback is made for each load. Results are dropped once the page is finishing. An
     * empty list shows the empty state and clears any old rows; otherwise positions are assigned
     * before the items are handed over. detailResult is stored in both cases.
     */
    private DataCallback<PersonalBookDetailResult> createDetailCallback() {
        return new DataCallback<PersonalBookDetailResult>() {
            @Override
            public void onSuccess(PersonalBookDetailResult result, int serviceTime, String msg) {
                if (activity == null || activity.isFinishing() || null == loadingView) {
                    return;
                }
                loadingView.stopLoading();
                resetRefreshState();
                if (CollectionUtils.isListEmpty(result.getBook_list())) {
                    loadingView.showState(false, false, " ");
                    // Clears the items in place and notifies only when rows exist, so a first
                    // empty load triggers no refresh.
                    if (CollectionUtils.isListNotEmpty(comicAdapter.getItems())) {
                        comicAdapter.getItems().clear();
                        comicAdapter.notifyDataSetChanged();
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                    assignPositions(result.getBook_list());
                    comicAdapter.setItems(result.getBook_list());
                }
                detailResult = result;
                if (dataChanged) { //信息有变化，更新页面后调整数据
                    bookBean = detailResult.transIntoBookBean(); //记录需传递的修改后的分组信息
                }
            }

            @Override
            public void onFailure(int errType, int errCode, String msg) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                loadingView.stopLoading();
                resetRefreshState();
                // Shows the retryable error state, whose retry button goes through reloadData.
                showLoadError(2 != errType);
            }
        };
    }

    /*为漫画列表数据设置位置值*/
    private void assignPositions(List<PersonalBookComicBean> books) {
        for (int i = 0; i < books.size(); i++) {
            books.get(i).setPosition(i + 1);
        }
    }

    /*重置刷新布局的状态*/
    private void resetRefreshState() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
            mRefresh.setEnableLoadMore(false);
        }
    }

    /*数据重新加载*/
    private void reloadData() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");
        loadData();
    }

    private void showLoadError(boolean isException) {
        loadingView.showState(false, true, null);
    }

    /**
     * Requests the detail for the current book id through the cached PersonalBookHelper instance.
     */
    public void loadData() {
        SingletonCache.get(PersonalBookHelper.class).loadBookDetail(personalBook.getBook_id(), createDetailCallback());
    }

    private String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    /**
     * Add opens the add-comic page. Rename opens CreatePersonalBookActivity with
     * REQUEST_EDIT_TITLE. Organize opens the multi-select fragment only when a loaded result has
     * comics, but its click is reported either way.
     */
    private PersonalBookActionListener createMenuCallback() {
        return new PersonalBookActionListener() {
            @Override
            public void onAddComic() {
                gotoAddComic();
            }

            @Override
            public void onEditName() {
                CreatePersonalBookActivity.startEditForResult(PersonalBookDetailActivity.this, personalBook, REQUEST_EDIT_TITLE);
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.shelves_button_click)
                        .setElementText(getString(R.string.hint_edit_personal_book_name))
                        .setScreenName(getScreenName())
                        .toJsonObject()
                );
            }

            @Override
            public void onOrganize() {
                FragmentManager fm = getSupportFragmentManager();
                if (detailResult != null && CollectionUtils.isListNotEmpty(detailResult.getBook_list())) {
                    PersonalBookComicMultiSelectFragment dialog = PersonalBookComicMultiSelectFragment.getInstance("整理漫画",
                            detailResult.getBook_list(), personalBook);
                    dialog.show(fm, PersonalBookComicMultiSelectFragment.class.getSimpleName());
                }
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.shelves_button_click)
                        .setElementText(getString(R.string.hint_dele_personal_book_comic))
                        .setScreenName(getScreenName())
                        .toJsonObject()
                );
            }
        };
    }

    /**
     * Uses REQUEST_ADD_COMIC so that an OK result from the add page refreshes this list.
     */
    private void gotoAddComic() {
        PersonalBookAddComicActivity.start(this, personalBook.getBook_id(), REQUEST_ADD_COMIC);
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setTnameInfo(Tname.shelves_button_click)
                .setElementText(getString(R.string.add_comic))
                .setScreenName(getScreenName())
                .toJsonObject()
        );
    }
}
