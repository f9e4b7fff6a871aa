/*
 * A full-screen dialog shows comic search results for a keyword passed in its arguments, and
 * switches to a list of suggestions while the user edits the query. onViewCreated sets things up
 * in a fixed order: window flags, then the argument keyword into the edit text, header colors, the
 * grid adapter with its loading view, the results request, and last the debounced text watcher.
 * Results fill a six-column grid SearchAdapter, and a related-authors request then inserts more
 * items. Typed text triggers a suggestion request, and a non-empty reply swaps the RecyclerView to
 * a vertical AssociateSearchAdapter list. Choosing a suggestion or submitting from the keyboard
 * opens a fresh instance through start and dismisses this one, while empty text posts a clear
 * event to the shared SearchViewModel and closes the dialog. Every network callback returns early
 * when isFinish is true, and requests carry TAG so onDestroyView can cancel them.
 */
package com.welbeno.welsara.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.search.adapter.AssociateSearchAdapter;
import com.welbeno.welsara.search.adapter.SearchAdapter;
import com.welbeno.welsara.search.adapter.SearchResultLineItem;
import com.welbeno.welsara.search.bean.SearchResultChasingCardBean;
import com.welbeno.welsara.search.helper.SearchHelper;
import com.welbeno.welsara.widget.rxview.RxTextView;
import com.welsara.business.PageInfoManager;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.dialog.BaseFullScreenDialogFragment;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import annotations.NonNullParam;

import io.reactivex.functions.Consumer;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import callback.ResponseCallback;

public class SearchResultDialogFragment extends BaseFullScreenDialogFragment {
    /**
     * Bundle key for the starting keyword, which initParams uses as both the hint and the initial
     * text.
     */
    private static final String INTENT_KEY_TEXT_HINT = "intent_key_text_hint";
    /**
     * Object string of this instance, used as the request and Rx tag so that cancelling by tag
     * targets this dialog's calls.
     */
    private final String TAG = toString();
    /**
     * Supplied by start through setSearchViewModel rather than the Bundle; postClearEditText and
     * the suggestion click dereference it.
     */
    private SearchViewModel searchViewModel;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.editText)
    AppCompatEditText editText;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    // 关键词
    private String mKeywords;
    /**
     * Created lazily by checkAssociateAdapter and reused, so switching between grid and list keeps
     * each adapter's items.
     */
    private AssociateSearchAdapter associateAdapter;
    /**
     * Built only inside checkAssociateAdapter, together with associateAdapter, so the list branch
     * of changeAdapter must call that first.
     */
    private LinearLayoutManagerFix linearLayoutManagerFix;
    /**
     * Created in initAdapter with 6 spans; changeAdapter(true) relies on initAdapter having run.
     */
    private GridLayoutManagerFix gridLayoutManagerFix;
    private SearchAdapter searchAdapter;
    /**
     * Set in searchComic's empty-reply callback to whether the reply data was null.
     */
    private boolean isNoSearchComic;
    /**
     * Lets the watcher skip, once, an emission equal to the argument keyword, so the keyword
     * already searched does not start a suggestion request.
     */
    private boolean isFromSearch = true;    // 是否从搜索页而来
    // 用作上报统计
    private String mScreenName = "SearchResult";
    /**
     * At most one success dialog is kept; it is replaced on each success and released in
     * onDestroyView.
     */
    private CustomDialog receivedChasingCardDialog;

    /**
     * Only text that stays unchanged for 250 ms is handled, on the main thread, and the
     * subscription is disposed with the view lifecycle.
     */
    @SuppressLint({"CheckResult", "AutoDispose"})
    private void addEditTextWatch() {
        RxTextView.text(editText)
                .debounce(250, TimeUnit.MILLISECONDS)
                .compose(RxUtils.ioToMain())
                .as(RxUtils.autoDisposeOnDestroy(getViewLifecycleOwner()))
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (charSequence != null && charSequence.length() > 0) {
                            if (isFromSearch) {
                                // Example: opened with "abc", the emission "abc" is skipped and
                                // the flag cleared, then typing "ab" reaches onTextChanged; a
                                // first emission that differs leaves the flag set.
                                if (TextUtils.equals(charSequence.toString(), mKeywords)) {
                                    isFromSearch = false;
                                    return;
                                }
                            }
                            onTextChanged(charSequence.toString());
                        } else {
                            // Null or empty text goes to onTextChanged as "", which posts the
                            // clear event and dismisses the dialog.
                            onTextChanged("");
                        }
                    }
                });
    }

    /**
     * True shows the results grid, false shows the suggestion list; decorations are reset first
     * because only the grid uses them.
     */
    private void changeAdapter(boolean isGird) {
        checkAddItemDecoration(isGird);
        if (isGird) {
            checkAdapter();
            recyclerView.setLayoutManager(gridLayoutManagerFix);
            recyclerView.setAdapter(searchAdapter);
        } else {
            checkAssociateAdapter();
            recyclerView.setLayoutManager(linearLayoutManagerFix);
            recyclerView.setAdapter(associateAdapter);
        }
    }

    /**
     * Lazily creates the results adapter; its source name is mKeywords at creation time, so
     * initParams must run before this.
     */
    private void checkAdapter() {
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(getContext());
            searchAdapter.setSourceName(mKeywords);
            searchAdapter.setSearchType(mScreenName);
            searchAdapter.setChasingListener(new SearchAdapter.ChasingCardClickListener() {
                @Override
                public void onCardClick(View view, @NonNullParam SearchResultChasingCardBean data) {
                    // A card tap while logged out opens the login dialog and does not send the
                    // request.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginDialogFragment.start(getActivity());
                        return;
                    }
                    getResultSendChasingCard(data.comic_name, data.chasing_comic_id);
                }
            });
        }
    }

    /**
     * Clears every decoration on each call so repeated grid and list switches never stack them,
     * then adds two transparent decorations for the grid only.
     */
    private void checkAddItemDecoration(boolean isGird) {
        if (recyclerView == null) {
            return;
        }
        // Default gap of 14dp, converted to pixels, used whenever an item gives no divider size of
        // its own.
        final int lineWidth = DensityUtils.dp2px(14.0F);
        RecyclerViewUtils.clearItemDecorations(recyclerView);
        if (isGird) {
            VerticalItemDecoration verticalItemDecoration = new VerticalItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).showLastDivider().setOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                @Override
                public int[] getItemOffsets(int position, RecyclerView parent) {
                    // Positions outside the adapter, or null items, get zero start and end
                    // offsets.
                    if (searchAdapter != null && position < searchAdapter.getItemCount()) {
                        MulItem item = searchAdapter.getItem(position);
                        if (item != null) {
                            return new int[]{item.getOffsetStart(), item.getOffsetEnd()};
                        }
                    }
                    return new int[]{0, 0};
                }
            }).build();
            HorizontalItemDecoration horizontalItemDecoration = new HorizontalItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).showLastDivider().setSizeProvider(new FlexibleItemDecoration.DividerSizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    if (searchAdapter != null && position < searchAdapter.getItemCount()) {
                        MulItem item = searchAdapter.getItem(position);
                        if (item != null) {
                            // A divider size of 0 means the default: an item reporting 0 gets the
                            // 14dp width, while one reporting 8 gets 8.
                            return item.getDividerSize() == 0 ? lineWidth : item.getDividerSize();
                        }
                    }
                    return lineWidth;
                }
            }).build();
            recyclerView.addItemDecoration(verticalItemDecoration);
            recyclerView.addItemDecoration(horizontalItemDecoration);
        }
    }

    /**
     * Lazily creates the suggestion adapter and its vertical layout manager together.
     */
    private void checkAssociateAdapter() {
        if (associateAdapter == null) {
            associateAdapter = new AssociateSearchAdapter(getContext());
            linearLayoutManagerFix = new LinearLayoutManagerFix(getContext(), RecyclerView.VERTICAL, false);
            associateAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                    if (data instanceof ComicInfoBean) {
                        ComicInfoBean comicInfo = (ComicInfoBean) data;
                        String comicName = comicInfo.comic_name;
                        if (!TextUtils.isEmpty(comicName)) {
                            if (editText != null) {
                                editText.setText(comicName);
                                editText.setSelection(comicName.length());
                            }
                            // Opens a new dialog for the chosen name and closes this one, reports
                            // the keyword with source code "2" (the keyboard path uses "3"), and
                            // publishes the name to the shared view model.
                            SearchResultDialogFragment.start(view.getContext(), searchViewModel, comicName);
                            dismiss();
                            ComicReportManager.getInstance().reportSearchKeyword("2", comicName);
                            searchViewModel.keyword.setValue(comicName);
                        }
                    }
                }
            });
        }
    }

    /**
     * The loading view acts as the grid's empty view, so it stays visible until results arrive.
     */
    private void initAdapter() {
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setEmptyView(loadingView);
        checkAdapter();
        gridLayoutManagerFix = new GridLayoutManagerFix(getContext(), 6);
        // changeAdapter clears decorations again before adding them, so this earlier call leaves
        // no duplicates.
        checkAddItemDecoration(true);
        changeAdapter(true);
    }

    /**
     * Needs bound views; when the argument is missing or empty, the edit text is left alone and
     * mKeywords stays null or empty.
     */
    private void initParams() {
        Bundle data = getArguments();
        if (data != null) {
            mKeywords = data.getString(INTENT_KEY_TEXT_HINT);
            if (!TextUtils.isEmpty(mKeywords)) {
                editText.setHint(mKeywords);
                editText.setText(mKeywords);
                editText.setSelection(mKeywords.length());
                ivClear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty text ends the dialog through the clear event, while any other text updates the
     * suggestion highlight keyword and requests suggestions.
     */
    private void onTextChanged(String s) {
        if (TextUtils.isEmpty(s)) {
            ivClear.setVisibility(View.GONE);
            postClearEditText();
            dismiss();
        } else {
            ivClear.setVisibility(View.VISIBLE);
            checkAssociateAdapter();
            associateAdapter.setKeyword(s);
            search(s);
        }
    }

    private void search(final String keyword) {
        // Earlier calls under this dialog's tag are cancelled before the new request is issued.
        CanCallManager.cancelCallByTag(TAG);
        ServiceLocator.get(SearchHelper.class).searchSuggest(TAG, keyword, new ResponseCallback<List<ComicInfoBean>>() {

            @Override
            public void onSuccess(List<ComicInfoBean> data, int page, String responseString) {
                super.onSuccess(data, page, responseString);
                if (isFinish()) {
                    return;
                }
                // An empty keyword, an empty or null suggestion list, or a failure all fall back
                // to the results grid; only a non-empty list shows suggestions.
                if (TextUtils.isEmpty(keyword)) {
                    changeAdapter(true);
                } else {
                    if (data != null && !data.isEmpty()) {
                        checkAssociateAdapter();
                        changeAdapter(false);
                        associateAdapter.setItems(data);
                    } else {
                        changeAdapter(true);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, int status, String errorMsg) {
                super.onFailure(errCode, status, errorMsg);
                if (isFinish()) {
                    return;
                }
                changeAdapter(true);
            }
        });

    }

    private void setUpHeaderLayout() {
        // Two header themes; setWindowParams passes the inverse of the same flag, so the status
        // bar matches the header chosen here.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            mHeaderLayout.setBackgroundColor(ContextCompat.getColor(mHeaderLayout.getContext(), R.color.color_FB91AA));
            editText.setBackgroundResource(R.drawable.shape_corner_20_white);
            tvCancel.setTextColor(ContextCompat.getColor(tvCancel.getContext(), R.color.colorWhite));
        } else {
            mHeaderLayout.setBackgroundColor(ContextCompat.getColor(mHeaderLayout.getContext(), R.color.colorWhite));
            editText.setBackgroundResource(R.drawable.shape_corner_15_fff3f4f6);
            tvCancel.setTextColor(ContextCompat.getColor(tvCancel.getContext(), R.color.color_414141));
        }
    }

    private void setWindowParams() {
        // Without a dialog or window, the system UI flags are not applied.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        StatusBarUtils.applySystemUiFlags(window, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    private void showReceivedChasingCardSuccessDialog(String comicName) {
        // Dismisses and releases any previous success dialog so only one is on screen.
        if (receivedChasingCardDialog != null) {
            receivedChasingCardDialog.dismiss();
            receivedChasingCardDialog.releaseViews();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        receivedChasingCardDialog = builder.systemDialog(true)
                .setTitleRes(R.string.receive_success)
                .setPositiveButton(R.string.confirm, true, null)
                .build();
        receivedChasingCardDialog.setMessageWithGravity(getString(R.string.search_result_chasing_card_success_tip, comicName), false, Gravity.LEFT);
        receivedChasingCardDialog.showManager();
    }

    /**
     * Contexts that are not a FragmentActivity are ignored with no dialog shown; the view model is
     * handed over through the setter, not the arguments.
     */
    public static void start(Context context, SearchViewModel searchViewModel, String text) {
        if (context instanceof FragmentActivity) {
            SearchResultDialogFragment fragment = new SearchResultDialogFragment();
            Bundle data = new Bundle();
            data.putString(INTENT_KEY_TEXT_HINT, text);
            fragment.setArguments(data);
            fragment.setSearchViewModel(searchViewModel);
            fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "SearchResultDialogFragment");
        }
    }

    @OnClick({R.id.iv_clear, R.id.tv_cancel})
    public void click(View view) {
        // The clear button only posts the clear event, and cancel also finishes the host activity;
        // in both cases the dialog is dismissed afterward.
        switch (view.getId()) {
            case R.id.iv_clear:
                postClearEditText();
                break;
            case R.id.tv_cancel:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
        dismiss();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    @SuppressLint("AutoDispose")
    public void initListener() {
        // 控件被点击
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchComic();
            }
        });
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Taps outside the dialog do not close it.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view on every resume, keyed by this instance's hash code.
        ReportHelper.getInstance().report(
                ReportParams.obtainBuilder()
                        .setScreenName(mScreenName)
                        .setInstanceId(hashCode())
                        .build()
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this screen from the page stack and releases the results adapter.
        PageInfoManager.get().popWithAppViewScreen(this);
        if (searchAdapter != null) {
            searchAdapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending dialogs, requests and Rx work are stopped before super.onDestroyView, while the
        // views are still bound.
        if (receivedChasingCardDialog != null) {
            receivedChasingCardDialog.dismiss();
            receivedChasingCardDialog.releaseViews();
            receivedChasingCardDialog = null;
        }
        ServiceLocator.get(SearchHelper.class).cancelRequests(TAG);
        RxUtils.disposeByTag(TAG);
        super.onDestroyView();
        if (searchAdapter != null) {
            searchAdapter.release();
        }
        // 清除缓存关键词
        ComicReportManager.getInstance().clearSearchKeyword();
    }

    @OnEditorAction(R.id.editText)
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text = view.getText().toString().trim();
        if (!(actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND
                || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
            return false;
        }
        // A key event other than ACTION_DOWN is consumed without a search, so a hardware Enter
        // (down then up) searches only once; IME actions without an event pass straight through.
        if ((event != null) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
            return true;
        }
        // Whitespace-only text trims to empty and is treated like clearing: the clear event is
        // posted and false is returned.
        if (TextUtils.isEmpty(text)) {
            postClearEditText();
            return false;
        }
        // A disabled field does not search, but the egg trigger still fires and the event is
        // consumed.
        if (view.isEnabled()) {
            start(getContext(), searchViewModel, text);
            dismiss();
            ComicReportManager.getInstance().reportSearchKeyword("3", text);
        }
        EggManager.getInstance().trigger(13);
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initParams runs before initAdapter so the adapter gets the keyword, searchComic runs
        // after the adapter exists because its callbacks use it, and the watcher is added last.
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBarStyle(mStatusBar);
        }
        setWindowParams();
        initParams();
        setUpHeaderLayout();
        initAdapter();
        searchComic();
        addEditTextWatch();
    }

    /**
     * Refreshes the card state on the results and shows the success dialog, but only once the
     * results adapter exists.
     */
    public void receivedChasingCardSuccess(String comicName) {
        if (searchAdapter != null) {
            searchAdapter.refreshChasingState();
            showReceivedChasingCardSuccessDialog(comicName);
        }
    }


    private void getResultSendChasingCard(String comicName, String chasingComicId) {
        // On failure the server error message is shown as a toast, and on success the card state
        // refresh and dialog run.
        ServiceLocator.get(SearchHelper.class).sendChasingCard(TAG, chasingComicId, new CanSimpleCallBack() {
            @Override
            public void onFailure(int errCode, int status, String errorMsg) {
                super.onFailure(errCode, status, errorMsg);
                if (isFinish()) {
                    return;
                }
                ToastHelper.getInstance().showToast(errorMsg);
            }

            @Override
            public void onResponse(Object data) {
                super.onResponse(data);
                if (isFinish()) {
                    return;
                }
                receivedChasingCardSuccess(comicName);
            }
        });
    }

    private void postClearEditText() {
        // Observers of clearEvent react to the posted true value; setValue requires the main
        // thread.
        searchViewModel.clearEvent.setValue(true);
    }

    /**
     * 搜索关联作品
     */
    private void searchAuthor(final int position) {
        // Inserts related-author items at position; searchComic passes its reply's page value
        // here, or 0 when there were no comic results.
        ServiceLocator.get(SearchHelper.class)
                .fetchRelatedAuthors(TAG, 1, 3, mKeywords, new ResponseCallback<List<MulItem>>() {

                    @Override
                    public void onEmptyResponse(Object data) {
                        if (isFinish()) {
                            return;
                        }
                        // An empty author reply clears the loading view's progress and error state
                        // without hiding it.
                        loadingView.showState(false, false, "");
                    }

                    @Override
                    public void onSuccess(List<MulItem> data, int page, String responseString) {
                        if (isFinish()) {
                            return;
                        }
                        // When the grid already holds more than one item, a 6-size spacer and a
                        // line item go before the authors, with the spacer first because each one
                        // is added at index 0.
                        if (searchAdapter.getItemCount() > 1) {
                            data.add(0, new SearchResultLineItem());
                            data.add(0, new HomeSpaceItem(6));
                        }
                        searchAdapter.addItems(position, data);
                        // Only an insert at the top scrolls the grid there.
                        if (position == 0) {
                            recyclerView.scrollToPosition(position);
                        }
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int errCode, int status, String errorMsg) {
                        super.onFailure(errCode, status, errorMsg);
                        if (isFinish()) {
                            return;
                        }
                        // A failed author request switches the loading view to its retry state.
                        loadingView.showState(false, true, "");
                    }
                }, null);
    }

    // 搜索漫画
    private void searchComic() {
        // Fetches the results for the argument keyword; success replaces the grid items and then
        // asks for related authors.
        ServiceLocator.get(SearchHelper.class).fetchSearchResults(TAG, mKeywords, new ResponseCallback<List<MulItem>>() {

            @Override
            public void onEmptyResponse(Object data) {
                if (isFinish()) {
                    return;
                }
                // Offline, the retry state is shown; online with null data, related authors fill
                // the grid from the top; a non-null empty reply changes nothing more.
                isNoSearchComic = data == null;
                if (!ToastHelper.getInstance().isNetworkConnected()) {
                    loadingView.showState(false, true, "");
                } else if (isNoSearchComic) {
                    searchAuthor(0);
                }

            }

            @Override
            public void onSuccess(List<MulItem> data, int page, String responseString) {
                if (isFinish()) {
                    return;
                }
                loadingView.showState(false, false, "");
                loadingView.setVisibility(View.GONE);
                searchAdapter.setItems(data);
                /*** 搜索关联作品**/
                searchAuthor(page);

            }
        });
    }

    /**
     * Must be called before the view is created, because the text watcher and the click handlers
     * use the model.
     */
    public void setSearchViewModel(SearchViewModel searchViewModel) {
        this.searchViewModel = searchViewModel;
    }
}
