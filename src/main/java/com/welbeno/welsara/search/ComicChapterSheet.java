/*
 * Shows a comic's chapter list as a swipeable bottom dialog with a three-column grid, loaded from
 * the keyword passed to setKeyword. The ComicDetailLogic helper does the loading. show registers
 * two observers on its LiveData: the ready signal triggers refreshChapters, which fills the
 * adapter and scrolls to the read chapter, and a null comic closes the sheet. The ascending flag
 * decides the list order, and the header button flips it. dismiss removes the observers, and
 * detaching cancels pending scrolls and this sheet's tagged network calls.
 */
package com.welbeno.welsara.search;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.detail.adapter.ChapterGridAdapter;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welsara.business.PageInfoManager;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.swipeback.BaseSwipeBottomDialog;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * 漫画浮层目录
 */
public class ComicChapterSheet extends BaseSwipeBottomDialog {
    @BindView(R.id.root_layout)
    ViewGroup rootLayout;
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_right)
    TextView tvItemRight;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    /**
     * Per-instance tag passed to loadComicById and later to CanCallManager.cancelCallByTag, so
     * detaching cancels only this sheet's requests.
     */
    private final String tag = this.toString();
    private Activity activity;
    private int bottomOffset;

    private ComicDetailLogic chapterHelper;// 目录

    private ChapterGridAdapter chapterAdapter;

    private GridLayoutManagerFix layoutManager;
    private String keyword;
    /**
     * When true, refreshChapters reverses the helper's list before showing it; the header button
     * flips the flag and reverses the shown items in place.
     */
    private boolean ascending = true; // 目录默认正序
    /**
     * Index of the read chapter in the adapter items. updateCurrentPosition may set it to -1 when
     * the chapter is not found, and getCurrentPosition clamps that to 0.
     */
    public int currentPosition = 0;
    /**
     * Kept as one instance so postScrollToCurrentChapter and the removeCallbacks in
     * onDetachedFromWindow refer to the same Runnable.
     */
    private Runnable scrollRunnable = () -> smoothScrollToCurrentChapter();

    private Observer<Boolean> chaptersObserver;
    private Observer<ComicBean> comicObserver;

    /**
     * Both init calls use the bound views, so the views must already be bound when the super
     * constructor returns; no loading starts until setKeyword.
     */
    public ComicChapterSheet(@NonNull Activity activity, int bottomOffset) {
        super(activity);
        this.activity = activity;
        this.chapterHelper = new ComicDetailLogic("SearchResult");
        this.bottomOffset = bottomOffset;
        initLoadingRetry();
        initView();
    }

    private void smoothScrollToCurrentChapter() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(getCurrentPosition());
        }
    }

    private void observeChapters() {
        ComicDetailLogic logic = chapterHelper;
        if (logic == null) {
            return;
        }
        // Removing the same lazily created observer before adding it keeps a repeated show from
        // registering it twice. observeForever is not tied to a lifecycle, so dismiss must remove
        // it again.
        logic.getReadyLiveData().removeObserver(getChaptersObserver());
        logic.getReadyLiveData().observeForever(getChaptersObserver());
    }

    private void observeComic() {
        ComicDetailLogic logic = chapterHelper;
        if (logic == null) {
            return;
        }
        // Same remove-then-add step as for the ready signal, so only one comic observer stays
        // registered.
        logic.getComicLiveData().removeObserver(getComicObserver());
        logic.getComicLiveData().observeForever(getComicObserver());
    }

    private void initAdapter() {
        // Built once. The click listener ignores items that are not chapters, and when
        // canReadChapter returns true it returns without opening the chapter or dismissing.
        if (chapterAdapter == null) {
            chapterAdapter = new ChapterGridAdapter(activity);
            chapterAdapter.setReportSource(getScreenName());
            chapterAdapter.setReportFrom(keyword);
            chapterAdapter.setComicBean(chapterHelper.getComic());
            chapterAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object object, int position) {
                    if (object == null) {
                        return;
                    }
                    if (object instanceof ChapterListItemBean) {
                        if (chapterHelper.canReadChapter(activity, (ChapterListItemBean) object)) {
                            return;
                        }
                        // Only this path opens a chapter and closes the sheet.
                        chapterHelper.onChapterClick(activity, view, (ChapterListItemBean) object);
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * 倒序章节列表
     */
    private void reverseChapters() {
        if (chapterAdapter == null || chapterAdapter.getItems() == null || chapterAdapter.getItems().isEmpty()) {
            return;
        }
        // Reverses the adapter's own list in place, so the order follows ascending without
        // reloading; empty or missing lists are skipped.
        Collections.reverse(chapterAdapter.getItems());
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * 定位到最新阅读选集的位置
     */
    private void jumpToCurrentChapter() {
        if (mRecyclerView != null) {
            // Jumps instantly first so the target is near, then the delayed smooth scroll settles
            // on it.
            mRecyclerView.scrollToPosition(getCurrentPosition());
            postScrollToCurrentChapter();
        }
    }

    /**
     * 根据当前ChapterListItemBean对象获取adapter数据列表中的位置
     */
    private void updateCurrentPosition() {
        ChapterListItemBean item = chapterHelper.getReadChapter();
        // Falls back to 0 with no items or no read chapter; otherwise indexOf matches by equals
        // and gives -1 when the chapter is absent.
        if (chapterAdapter == null || chapterAdapter.getItems() == null || chapterAdapter.getItems().isEmpty() || item == null) {
            currentPosition = 0;
        } else {
            currentPosition = chapterAdapter.getItems().indexOf(item);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        initAdapter();
        initItemDecoration();
        // Three columns per row.
        layoutManager = new GridLayoutManagerFix(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        // The loading state is shown at once, and the view is registered as the list's empty view,
        // which covers the time before chapters arrive.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setEmptyView(loadingView);
        mRecyclerView.setAdapter(chapterAdapter);
    }

    private Observer<Boolean> getChaptersObserver() {
        if (chaptersObserver == null) {
            // Created once and reused, since LiveData.removeObserver only matches the same
            // instance that was added.
            chaptersObserver = t -> onChaptersChanged(t);
        }
        return chaptersObserver;
    }

    private Observer<ComicBean> getComicObserver() {
        if (comicObserver == null) {
            comicObserver = t -> onComicChanged(t);
        }
        return comicObserver;
    }

    private void updateOrderButton() {
        // Both the label and the end-side icon follow ascending; the start, top and bottom
        // drawables are cleared.
        tvItemRight.setText(ascending ? R.string.ism_order_up : R.string.ism_order_down);
        tvItemRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ascending ? R.drawable.icon_directory_up : R.drawable.icon_directory_down, 0);
    }

    private void updateHeader() {
        tvItemName.setText(chapterHelper.getComic().comic_name);
        updateOrderButton();
    }

    private void postScrollToCurrentChapter() {
        if (mRecyclerView != null) {
            // The 100 ms delay lets the earlier scrollToPosition and its layout run before the
            // smooth scroll starts.
            mRecyclerView.postDelayed(scrollRunnable, 100);
        }
    }

    private int getCurrentPosition() {
        // Recomputes from the read chapter on each call, then clamps -1 to 0 so the scroll calls
        // get no negative index.
        updateCurrentPosition();
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        return currentPosition;
    }

    private void refreshChapters() {
        // Nothing is shown until the helper has a comic.
        if (chapterHelper == null || chapterHelper.getComic() == null) {
            return;
        }
        updateHeader();
        chapterAdapter.setComicBean(chapterHelper.getComic());
        chapterAdapter.setCurrentChapterId(chapterHelper.getReadChapterId());
        List<ChapterListItemBean> list = chapterHelper.copyChapterList();
        // In ascending mode the list is reversed before display; for example, a helper order of
        // [c3, c2, c1] is shown as c1, c2, c3.
        if (ascending && list != null && !list.isEmpty()) {
            Collections.reverse(list);
        }
        chapterAdapter.setItems(list);
        // The position is recomputed after setting the new items, so the jump targets the read
        // chapter in the current order.
        updateCurrentPosition();
        jumpToCurrentChapter();
    }

    /**
     * 列表item分割条
     */
    private void initItemDecoration() {
        if (mRecyclerView.getItemDecorationCount() == 0) {
            // One shared Rect gives every item 11 dp of left, right and bottom offset and no top
            // offset. The count check stops a second decoration from being added.
            int gap = DensityUtils.dpToPx(11.0F);
            int left = gap;
            int top = 0;
            int right = gap;
            int bottom = gap;
            Rect rect = new Rect(left, top, right, bottom);
            mRecyclerView.addItemDecoration(ItemDecoration.create()
                    .setOffsetProvider(new RectOffsetProvider() {
                        @Override
                        public Rect computeRect(int itemPosition, RecyclerView parent) {
                            return rect;
                        }
                    })
            );
        }
    }

    public void setKeyword(String keyword) {
        // A different keyword clears the old list and title so the previous comic isn't shown
        // while the new one loads. The load runs even when the keyword is unchanged.
        if (!TextUtils.equals(this.keyword, keyword)) {
            if (chapterAdapter != null) {
                chapterAdapter.setItems(null);
            }
            if (tvItemName != null) {
                tvItemName.setText("");
            }
        }
        this.keyword = keyword;
        chapterHelper.loadComicById(tag, keyword);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Besides closing, this pops the page record and detaches both forever-observers, which
        // would otherwise keep calling into the dismissed sheet.
        PageInfoManager.get().popWithAppViewScreen(this);
        if (chapterHelper != null) {
            chapterHelper.getReadyLiveData().removeObserver(getChaptersObserver());
            chapterHelper.getComicLiveData().removeObserver(getComicObserver());
        }
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comic_chapter;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending delayed scroll and any requests made with this sheet's tag.
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(scrollRunnable);
        }
        CanCallManager.cancelCallByTag(tag);
    }

    @Override
    public void show() {
        super.show();
        // Reports a page view on each show, then re-registers the observers that dismiss removed.
        ReportHelper.getInstance().reportPageView(ReportParams.obtainBuilder().setScreenName(getScreenName()).setPageHashCode(hashCode()).build());
        observeChapters();
        observeComic();
    }

    @OnClick({R.id.close, R.id.tv_item_right})
    public void onViewClicked(View view) {
        // Briefly disables the tapped view against repeated taps.
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.close:
                ReportHelper.getInstance().reportClick(ReportParams
                        .obtainBuilder()
                        .setTname(Tname.search_button_click)
                        .setButtonName("目录页-关闭")
                        .setScreenName(getScreenName())
                        .setComicId(chapterHelper.getComic() != null ? chapterHelper.getComic().comic_id : "")
                        .setComicName(chapterHelper.getComic() != null ? chapterHelper.getComic().comic_name : "")
                        .build()
                );
                dismiss();
                break;
            case R.id.tv_item_right:// 右上角正逆序
                // The steps run in order: flag, then button, then items. The click report reads
                // the label after updateOrderButton, so it records the new order.
                ascending = !ascending;
                updateOrderButton();
                reverseChapters();
                ReportHelper.getInstance().reportClick(ReportParams
                        .obtainBuilder()
                        .setTname(Tname.search_button_click)
                        .setButtonName("目录页-" + tvItemRight.getText().toString())
                        .setScreenName(getScreenName())
                        .setComicId(chapterHelper.getComic() != null ? chapterHelper.getComic().comic_id : "")
                        .setComicName(chapterHelper.getComic() != null ? chapterHelper.getComic().comic_name : "")
                        .build()
                );
                break;
        }
    }

    private void initLoadingRetry() {
        // Retry reloads with the last keyword passed to setKeyword.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapterHelper != null) {
                    chapterHelper.loadComicById(tag, keyword);
                }
            }
        });
    }

    /**
     * The Boolean is ignored. Any emission triggers a refresh, which itself returns while the
     * helper has no comic.
     */
    private void onChaptersChanged(Boolean ready) {
        refreshChapters();
    }

    private void onComicChanged(ComicBean comicBean) {
        // A null comic closes the sheet; a non-null one needs no action here because the ready
        // signal drives the refresh.
        if (comicBean == null) {
            dismiss();
        }
    }

    @Override
    public int getContentHeight() {
        // Height is the screen width minus bottomOffset; for example, 1080 - 200 gives 880.
        return ScreenNotchHelper.getInstance().getScreenWidth() - bottomOffset;
    }

    @Override
    public void onSwipeReset() {
        super.onSwipeReset();
    }

    public String getScreenName() {
        // Screen name from a string resource, used for page and click reports and as the adapter's
        // report source.
        return ResourceUtils.getString(R.string.ComicChapterFloat);
    }
}
