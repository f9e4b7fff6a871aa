/*
 * Runs the search screen. A debounced text stream from the input fetches suggestions, and one
 * RecyclerView switches between a three-column grid (history section, then hot recommendations
 * headed by a refresh row) and a vertical suggestion list. A keyboard submit, a history tag tap or
 * a suggestion pick records the keyword in history and opens SearchResultDialogFragment with the
 * shared SearchViewModel. That view model's keyword and clearEvent data feed back into history and
 * clearing. headerCount counts the sections at the head of the grid adapter, so later inserts and
 * updates land at the right index. The views bound in initParams must exist before the text
 * stream, hints and adapters touch them.
 */
package com.welbeno.welsara.search;

import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.ViewModelProvider;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import callback.ResponseCallback;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.other.TagCloudView;
import com.welbeno.welsara.search.adapter.AssociateSearchAdapter;
import com.welbeno.welsara.search.adapter.SearchAdapter;
import com.welbeno.welsara.search.adapter.SearchHistoryAdapter;
import com.welbeno.welsara.search.adapter.SearchHotTitleItem;
import com.welbeno.welsara.search.helper.SearchHelper;
import com.welbeno.welsara.widget.rxview.RxTextView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.softinput.KeyboardUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import io.reactivex.functions.Consumer;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends SwipeBackActivity {

    /**
     * Shared with every SearchResultDialogFragment opened here, so keywords and clear requests
     * made in a dialog reach the observers registered in onCreate.
     */
    private SearchViewModel viewModel;

    /**
     * Extra holding a serializable ComicInfoBean whose name becomes the hint; pressing search on
     * an empty field then opens that comic's detail.
     */
    private static final String INTENT_KEY_TEXT_HINT = "intent_key_text_hint";
    /**
     * Extra holding a plain string hint. It is read with getSerializableExtra, which works because
     * String is Serializable.
     */
    private static final String INTENT_KEY_TEXT_HINT_STRING = "intent_key_text_hint_string";

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.header_layout)
    View mHeaderLayout;

    @BindView((R.id.editText))
    AppCompatEditText editText;

    @BindView((R.id.recyclerView))
    RecyclerViewEmpty recyclerView;

    @BindView((R.id.iv_clear))
    ImageView ivClear;

    @BindView((R.id.tv_cancel))
    TextView tvCancel;

    private SearchAdapter searchAdapter;
    private AssociateSearchAdapter associateAdapter;
    private LinearLayoutManagerFix linearLayoutManager;
    private GridLayoutManagerFix gridLayoutManager;
    /**
     * Title row of the recommend section; its right button loads a fresh batch of recommendations.
     */
    private SearchHotTitleItem refreshItem;

    /**
     * Comes from the intent or from fetchHotSuggestion. It is compared with the current hint on an
     * empty submit.
     */
    private ComicInfoBean hintComic;
    private String hintText;

    private SearchHistoryAdapter tagAdapter;

    /**
     * Number of sections at the head of the grid adapter: 1 after history loads, 2 once the
     * recommend title is added after it. The refresh row counts as one, so the recommend items
     * start at this index.
     */
    private int headerCount = 0;
    /**
     * Once true, loadRecommend replaces the recommend items instead of inserting another title
     * row.
     */
    private boolean hasRecommendSection = false;
    /**
     * Set by clearInput so the debounced empty text returns the list to the grid. Empty text from
     * ordinary typing is otherwise ignored.
     */
    private boolean clearPending = false;
    /**
     * Turned off when the intent supplies a hint, so loadDefaultHint does not overwrite it.
     */
    private boolean defaultHintEnabled = true;
    private boolean shortcutHandled; // 避免重复上报 Shortcut 点击
    /**
     * 编程触发的文字变化不触发搜索
     */
    private boolean ignoreNextChange;

    @SuppressLint("AutoDispose")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Debounced by 250 ms: typing "a" then "ab" within that window emits only "ab". The
        // subscription is stored under tag with the other disposables.
        RxUtils.addDisposable(tag, RxTextView.text(editText)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence query) throws Exception {
                        if (query != null && query.length() > 0) {
                            // The flag swallows exactly one non-empty emission: the one caused by
                            // writing a picked suggestion into the field.
                            if (!ignoreNextChange) {
                                onQueryChanged(query.toString());
                            } else {
                                ignoreNextChange = false;
                            }
                        } else if (clearPending) {
                            onQueryChanged("");
                        }
                    }
                }));
    }

    @Override
    public void initParams(Bundle parms) {
        // The layout and bindings come first because readIntentHint, applyTheme and initLists all
        // use the bound views.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        readIntentHint();
        setStatusBarStyle(mStatusBar);
        applyTheme();
        initLists();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before init so the observers below and the result dialogs always get
        // a non-null view model.
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        super.onCreate(savedInstanceState);
        // keyword events add to and persist history; clearEvent empties the input. Both are
        // registered after super.onCreate.
        viewModel.keyword.observe(this, this::searchKeyword);
        viewModel.clearEvent.observe(this, this::onClearSignal);
    }

    @OnClick({R.id.tv_cancel, R.id.iv_clear})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel closes the screen with a slide-right transition; clear empties the input.
                ComicUtils.finishSlideRight(activity);
                break;
            case R.id.iv_clear:
                clearInput();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from a started screen is passed straight back to this activity's caller,
        // and search closes with it.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 设置搜索页状态栏颜色为透明
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The third flag follows the same theme check as applyTheme.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before super.onDestroy; the search keyword kept for reporting is
        // cleared afterwards.
        if (searchAdapter != null) {
            searchAdapter.release();
        }
        super.onDestroy();
        ComicReportManager.getInstance().clearSearchKeyword();
    }

    @OnEditorAction(R.id.editText)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyword = v.getText().toString().trim();
        String hint = v.getHint().toString().trim();
        // Accepts the search, done, go and send actions or a raw Enter key; anything else returns
        // false so the system handles it.
        if (actionId != EditorInfo.IME_ACTION_SEARCH
                && actionId != EditorInfo.IME_ACTION_DONE
                && actionId != EditorInfo.IME_ACTION_GO
                && actionId != EditorInfo.IME_ACTION_SEND
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        // For key events only ACTION_DOWN continues; the matching up event is consumed so one
        // press runs one search.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }

        // An empty field showing a real suggestion as hint searches that hint instead of
        // complaining. If the hint is the hint comic, it opens the detail directly; if it is the
        // intent's string hint, it opens results.
        if (!getString(R.string.search_hint).equals(hint)
                && TextUtils.isEmpty(keyword)) {
            if (hintComic != null && TextUtils.equals(hintComic.comic_name, hint)) {
                ComicUtils.startComicDetailWithGoto(v, v.getContext(), hintComic.comic_id, hintComic.comic_name, false);
            } else if (!TextUtils.isEmpty(hintText) && TextUtils.equals(hintText, hint)) {
                SearchResultDialogFragment.start(activity, viewModel, hint);
            }

            // The hint is recorded and reported with source "3" whichever branch ran.
            addSearchTag(hint);
            ComicReportManager.getInstance().reportSearchKeyword("3", hint);

            EggManager.getInstance().trigger(13);
            return true;
        }

        // An empty field with the default hint shows a toast and returns false.
        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.getInstance().showToast(R.string.search_toast);
            return false;
        }

        // History and the results dialog are only touched while the field is enabled; the egg
        // trigger fires regardless.
        if (v.isEnabled()) {
            addSearchTag(keyword);
            SearchResultDialogFragment.start(activity, viewModel, keyword);
            ComicReportManager.getInstance().reportSearchKeyword("3", keyword);
        }
        EggManager.getInstance().trigger(13);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportShortcut();

    }

    @Override
    public void bindListeners(Bundle saveInstance) {

        // History loads asynchronously. A non-empty result becomes the first grid section
        // (headerCount 1) before loadRecommend runs, so recommendations always land after history.
        // The default hint loads in parallel.
        RxUtils.addDisposable(tag, SingletonCache.get(SearchHelper.class).loadSearchHistory(new FutureListener<List<String>>() {
            @Override
            public void onFutureDone(@Nullable List<String> result) {
                if (result != null && !result.isEmpty()) {
                    ensureSearchAdapter();
                    ensureTagAdapter();
                    tagAdapter.setHistory(result);
                    List<MulItem> items = new ArrayList<MulItem>();
                    items.add(tagAdapter);
                    searchAdapter.setItems(items);
                    headerCount++;
                }
                loadRecommend();
            }
        }));
        loadDefaultHint();
    }

    /**
     * Returns false when addHistory reports no change, and then leaves the grid alone. A new tag
     * adapter is inserted at index 0 if other sections exist, otherwise it becomes the only item.
     * Example: after history was cleared with recommendations present (headerCount 1), the new
     * history goes to index 0 and headerCount becomes 2. An existing adapter is just refreshed at
     * position 0.
     */
    public boolean addSearchTag(String keyword) {
        boolean created = ensureTagAdapter();
        boolean changed = tagAdapter.addHistory(keyword);
        if (changed) {
            ensureSearchAdapter();
            if (created) {
                if (headerCount > 0) {
                    searchAdapter.addItem(0, tagAdapter);
                } else {
                    List<MulItem> items = new ArrayList<>();
                    items.add(tagAdapter);
                    searchAdapter.setItems(items);
                }
                headerCount += 1;
            } else {
                searchAdapter.update(tagAdapter, 0);
            }
        }
        return changed;
    }

    /**
     * A null bean adds no hint extra, so the hot suggestion from loadDefaultHint fills the hint.
     */
    public static void startActivity(Context context,ComicInfoBean bean) {
        Intent intent = new Intent(context, SearchActivity.class);
        if(bean != null) {
            intent.putExtra(INTENT_KEY_TEXT_HINT, bean);
        }
        ComicUtils.startActivity(null, context, intent);
    }


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        ComicUtils.startActivity(null, context, intent);
    }

    /**
     * Persists the current history; it only runs when searchKeyword changed it.
     */
    private void refreshTagCloud() {
        if (tagAdapter != null) {
            tagAdapter.saveHistory();
        }
    }

    /**
     * Returns true only when it created the adapter; addSearchTag uses that to choose between
     * inserting and updating. The right icon opens the clear dialog, and a tag tap reports source
     * "4", moves the tag in history and opens results.
     */
    private boolean ensureTagAdapter() {
        if (tagAdapter == null) {
            tagAdapter = new SearchHistoryAdapter() {
                @Override
                public void bind(ViewHolder holder, int position) {
                    super.bind(holder, position);
                    holder.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.iv_right) {
                                showClearHistoryDialog();
                            }
                        }
                    }, R.id.iv_right);
                    TagCloudView flexboxLayout = (TagCloudView) holder.getView(R.id.flexbox);
                    flexboxLayout.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                        @Override
                        public void onTagClick(String keyword, int index) {
                            ComicReportManager.getInstance().reportSearchKeyword("4", keyword);
                            ComicReportManager.getInstance().reportSearchHistoryClick(keyword);
                            EggManager.getInstance().trigger(13);
                            addSearchTag(keyword);
                            SearchResultDialogFragment.start(activity, viewModel, keyword);
                        }
                    });
                }
            };
            return true;
        }
        return false;
    }

    private void ensureRefreshItem() {
        if (refreshItem == null) {
            refreshItem = new SearchHotTitleItem() {
                @Override
                public void bind(ViewHolder holder, int position) {
                    super.bind(holder, position);
                    holder.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button is briefly disabled to block repeated taps. Since
                            // hasRecommendSection is already true, the reload replaces the items
                            // below this row.
                            ComicUtils.disableViewBriefly(v);
                            loadRecommend();
                            ReportHelper.getInstance().reportClick("搜索-换一换", "search", "搜索");
                        }
                    }, R.id.iv_right);
                }
            };
        }
    }

    private void clearInput() {
        // The flag is set before setText so the debounced empty emission is acted on.
        clearPending = true;
        editText.setText("");
    }

    private void applyTheme() {
        if (DataSourceManager.getInstance().isStyleSecond()) {
            mHeaderLayout.setBackgroundColor(ContextCompat.getColor(mHeaderLayout.getContext(), R.color.color_FB91AA));
            editText.setBackgroundResource(R.drawable.shape_corner_20_white);
            tvCancel.setTextColor(ContextCompat.getColor(tvCancel.getContext(), R.color.colorWhite));
        }else {
            mHeaderLayout.setBackgroundColor(ContextCompat.getColor(mHeaderLayout.getContext(), R.color.colorWhite));
            editText.setBackgroundResource(R.drawable.shape_corner_15_fff3f4f6);
            tvCancel.setTextColor(ContextCompat.getColor(tvCancel.getContext(), R.color.color_414141));
        }
    }



    private void loadDefaultHint() {
        if (!defaultHintEnabled) {
            return;
        }
        // On success hintComic is replaced even by a null result; the hint text changes only for a
        // non-null one.
        SingletonCache.get(SearchHelper.class).fetchHotSuggestion(this, new ResponseCallback<ComicInfoBean>() {

            @Override
            public void onSuccess(ComicInfoBean result, int resultCode, String msg) {
                super.onSuccess(result, resultCode, msg);
                hintComic = result;
                if (result != null) {
                    editText.setHint(result.comic_name);
                }
            }
        });
    }

    private void initLists() {
        ensureSearchAdapter();
        // The grid layout manager is built once and reused whenever the screen switches back from
        // suggestions.
        gridLayoutManager = new GridLayoutManagerFix(this, 3);
        setupDecoration(true);
        switchList(true);
    }

    private void switchList(boolean isSearch) {
        // Decorations are reset for the new mode before the adapter changes. The list branch needs
        // ensureAssociateAdapter first, since linearLayoutManager is only created there.
        setupDecoration(isSearch);
        if (isSearch) {
            ensureSearchAdapter();
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(searchAdapter);
        } else {
            ensureAssociateAdapter();
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(associateAdapter);

        }
    }

    private void ensureSearchAdapter() {
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(this);
        }
    }

    private void setupDecoration(boolean isSearch) {
        // Skipped when the view is gone or the activity is finishing. All decorations are removed,
        // and only grid mode adds one back, so the suggestion list has none.
        if (recyclerView == null || activity == null || activity.isFinishing()) {
            return;
        }
        RecyclerViewUtils.removeItemDecorations(recyclerView);
        if (isSearch) {
            VerticalItemDecoration decoration = new VerticalItemDecoration.Builder(activity)
                    .color(0)
                    .showLastDivider()
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int position, RecyclerView parent) {
                            MulItem item = null;
                            // Each grid item supplies its own left and right offsets; positions
                            // past the adapter's count get {0, 0}.
                            if (searchAdapter != null && position < searchAdapter.getItemCount()) {
                                item = searchAdapter.getItem(position);
                            }
                            if (item != null) {
                                return new int[]{item.getLeftOffset(), item.getRightOffset()};
                            }
                            return new int[]{0, 0};
                        }
                    })
                    .build();
            recyclerView.addItemDecoration(decoration);
        }
    }

    private void ensureAssociateAdapter() {
        if (associateAdapter == null) {
            associateAdapter = new AssociateSearchAdapter(activity);
            // The adapter and its linear layout manager are created together, so whenever the
            // adapter exists the layout manager does too.
            linearLayoutManager = new LinearLayoutManagerFix(this, RecyclerView.VERTICAL, false);

            associateAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                    if (data instanceof ComicInfoBean) {
                        ComicInfoBean comic = (ComicInfoBean) data;
                        if (!TextUtils.isEmpty(comic.comic_name)) {
                            if (editText != null) {
                                // Set before setText so the debounced text change does not fetch
                                // suggestions for the picked name. The cursor is then moved to the
                                // end.
                                ignoreNextChange = true;
                                editText.setText(comic.comic_name);
                                editText.setSelection(comic.comic_name.length());
                            }
                            addSearchTag(comic.comic_name);
                            SearchResultDialogFragment.start(view.getContext(), viewModel, comic.comic_name);
                            // Suggestion picks are reported with source "2".
                            ComicReportManager.getInstance().reportSearchKeyword("2", comic.comic_name);
                        }
                    }
                }
            });
        }
    }

    private void showClearHistoryDialog() {
        new CustomDialog.Builder(activity)
                .setTitleRes(R.string.opr_clear)
                .setMessage(activity.getString(R.string.clear_search_record))
                .setNegativeButton(R.string.opr_cancel, true, null)
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence title, boolean[] isChecks) {
                        if (searchAdapter != null) {
                            // Removes index 0 because history is always the first section. Nulling
                            // tagAdapter makes the next addSearchTag create and re-insert it. The
                            // stored history cache is deleted even when the adapter is null.
                            searchAdapter.removeItemAt(0);
                            headerCount--;
                            tagAdapter = null;
                            ComicReportManager.getInstance().setSearchKeyword("");
                            KeyboardUtils.hideSoftInput(activity);
                        }
                        ComicUtils.removeCacheAsync("search_history");
                    }
                })
                .show();
    }

    private void searchKeyword(String keyword) {
        // History is persisted only when the keyword actually changed it.
        if (addSearchTag(keyword)) {
            refreshTagCloud();
        }
    }

    private void onClearSignal(Boolean event) {
        clearInput();
    }

    private void readIntentHint() {
        Intent intent = getIntent();
        // If both extras are present, the string hint is applied last and is the one shown. Either
        // extra turns off the default hint.
        if (intent.hasExtra(INTENT_KEY_TEXT_HINT)) {
            hintComic = (ComicInfoBean) intent.getSerializableExtra(INTENT_KEY_TEXT_HINT);
            if (hintComic != null && !TextUtils.isEmpty(hintComic.comic_name)) {
                defaultHintEnabled = false;
                editText.setHint(hintComic.comic_name);
            }
        }

        if (intent.hasExtra(INTENT_KEY_TEXT_HINT_STRING)) {
            hintText =  (String) intent.getSerializableExtra(INTENT_KEY_TEXT_HINT_STRING);
            if (!TextUtils.isEmpty(hintText)) {
                defaultHintEnabled = false;
                editText.setHint(hintText);
            }
        }
    }

    private void reportShortcut() {
        // shortcutHandled makes this report at most once per activity instance, even though
        // onResume runs on every return.
        if (getIntent() != null
                && getIntent().hasExtra("intent_key_is_shortcut")
                && !shortcutHandled) {
            shortcutHandled = true;
            ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                    .setTname(Tname.shortcut_click)
                    .setType(1)
                    .setContent(getString(R.string.shortcuts_search))
                    .build());
        }
    }

    private void onQueryChanged(String query) {
        // Empty text hides the clear button. After clearInput it switches straight to the grid;
        // otherwise it fetches suggestions for "". clearPending is reset either way.
        if (TextUtils.isEmpty(query)) {
            ivClear.setVisibility(View.GONE);
            if (!clearPending) {
                fetchAssociate("");
            } else {
                switchList(true);
            }
            clearPending = false;
        } else {
            ivClear.setVisibility(View.VISIBLE);
            ensureAssociateAdapter();
            // The adapter gets the query before the fetch, and the list switches only when results
            // arrive.
            associateAdapter.setKeyword(query);
            fetchAssociate(query);
        }
    }

    private void fetchAssociate(final String keyword) {
        // Cancels calls still in flight under tag, so a slow reply for an older query cannot
        // replace the list for the newer one.
        CanCallManager.cancelCallByTag(tag);
        SingletonCache.get(SearchHelper.class).searchSuggest(tag, keyword, new ResponseCallback<List<ComicInfoBean>>() {

            @Override
            public void onSuccess(List<ComicInfoBean> result, int resultCode, String msg) {
                super.onSuccess(result, resultCode, msg);
                // The list falls back to the grid when the keyword is empty, when no suggestions
                // come back, or when the request fails.
                if (TextUtils.isEmpty(keyword)) {
                    switchList(true);
                } else {
                    if (result != null && !result.isEmpty()) {
                        ensureAssociateAdapter();
                        switchList(false);
                        associateAdapter.setItems(result);
                    } else {
                        switchList(true);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, int errorCode, String error) {
                super.onFailure(errorNo, errorCode, error);
                // 重置为默认状态
                switchList(true);
            }
        });
    }

    private void loadRecommend() {

        SingletonCache.get(SearchHelper.class).fetchHotSearchRecommend(this, new ResponseCallback<List<MulItem>>() {

            @Override
            public void onSuccess(List<MulItem> result, int resultCode, String msg) {
                super.onSuccess(result, resultCode, msg);
                ensureSearchAdapter();
                // On the first non-empty result the refresh row is put in front of the items. With
                // history present (headerCount 1) they go to position 1; without it they are
                // appended. headerCount then grows by one to count the title. An empty first
                // result adds nothing and leaves the section open for a retry.
                if (!hasRecommendSection) {
                    ensureRefreshItem();
                    if (headerCount > 0) {
                        if (result != null && result.size() > 0) {
                            hasRecommendSection = true;
                            result.add(0, refreshItem);
                            searchAdapter.update(headerCount, result);
                            headerCount += 1;
                        }
                    } else {
                        if (result != null && result.size() > 0) {
                            hasRecommendSection = true;
                            result.add(0, refreshItem);
                            searchAdapter.appendItems(result);
                            headerCount += 1;
                        }
                    }
                } else {
                    // Later loads pass only the items, starting after the title. Example: with
                    // history and title, headerCount is 2; with title alone, it is 1.
                    searchAdapter.update(headerCount, result);
                }
            }
        });
    }

}
