/*
 * Backs the search result and hot search list, a multi-type adapter with extra binding for two
 * item kinds: comic results and a chasing card. For a comic row it sets up a continue-reading or
 * more-to-read button, a horizontal chapter strip built by SearchResultChapterAdapter, and a row
 * click that opens the comic detail page; the quick look and row clicks send click reports before
 * navigating. Exposure reports are routed by the search type set through setSearchType, and the
 * source name set through setSourceName is attached to comic click reports. One chapter sheet is
 * created lazily for the omit chapter cell and is dismissed in release.
 */
package com.welbeno.welsara.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicChapter;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.welbeno.welsara.search.ComicChapterSheet;
import com.welbeno.welsara.search.bean.SearchResultChasingCardBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import annotations.NonNullParam;
import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

public class SearchAdapter extends ExposureMulTypeAdapter<MulItem> {

    /**
     * Compared against searchType to pick the exposure report, and sent as the current page in
     * every click report made here.
     */
    public static final String SEARCH_RESULT_TAG = "SearchResult";

    /**
     * Created on first use by showChapterSheet and reused for every comic afterwards; release
     * dismisses it.
     */
    private ComicChapterSheet chapterSheet;
    /**
     * Null until setSearchType is called, which sends exposures to the hot search report.
     */
    private String searchType;
    /**
     * Gap in pixels between chapter cells, 10dp converted once in the constructor; at density 3 it
     * is 30px.
     */
    private int itemSpacing;

    /**
     * Receives chasing card button clicks; while it is null those clicks do nothing, not even the
     * report.
     */
    private ChasingCardClickListener chasingListener;

    /**
     * Sends one batch report per call: the search result report when searchType equals
     * SEARCH_RESULT_TAG, the hot search report for any other value, including null.
     */
    @Override
    public void onExposure(List<MulItem> exposureList) {
        if (SEARCH_RESULT_TAG.equals(searchType)) {
            ComicReportManager.getInstance().reportSearchResultExpose(exposureList);
        } else {
            ComicReportManager.getInstance().reportHotSearchExpose(exposureList);
        }
    }

    /**
     * Attached as the section source in reportComicClick; it stays null until setSourceName is
     * called.
     */
    private String sourceName;

    public SearchAdapter(Context context) {
        super(context);
        itemSpacing = DensityUtils.dp2px(10.0F);
    }

    /**
     * Calls the parent release first, then dismisses the chapter sheet if showChapterSheet ever
     * created it.
     */
    @Override
    public void release() {
        super.release();
        if (chapterSheet != null) {
            chapterSheet.dismiss();
        }
    }

    /**
     * Runs the parent binding first, then dispatches on the item class; items of any other class
     * get only the parent binding.
     */
    @Override
    public void onBindItem(ViewHolder holder, MulItem mulItem, int position) {
        super.onBindItem(holder, mulItem, position);
        if (mulItem instanceof SearchComicItem) {
            SearchComicItem comicItem = (SearchComicItem) mulItem;
            ComicInfoBean bean = comicItem.getComic();
            // With no comic the three bindings below are skipped, so this row's button, chapter
            // strip and click listener are not updated on this pass.
            if (bean == null) {
                return;
            }
            // 继续阅读/更多漫画可看
            bindQuickLook(holder, bean, comicItem.getSource());
            // 漫画章节列表
            bindChapterList(holder, bean, comicItem);
            // 点击跳转漫画详情
            bindItemClick(holder, bean, comicItem.getSource());
        } else if (mulItem instanceof SearchChasingCardItem) {
            SearchChasingCardItem chasingCardItem = (SearchChasingCardItem) mulItem;
            bindChasingCard(holder, chasingCardItem, position);
        }
    }

    /**
     * Wires the chasing card's two clicks: the receive button reports a search button click,
     * naming the button by its current text, then hands the card to chasingListener; the cover
     * opens the comic detail page for the card's comic id. Both read item.getCard() at click time
     * and do nothing when it is null.
     */
    private void bindChasingCard(ViewHolder holder, final SearchChasingCardItem item, int position) {
        Button button = holder.findView(R.id.btReceive);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chasingListener != null && item.getCard() != null) {
                    ReportHelper.getInstance().report(
                            ReportParams.obtainBuilder()
                                    .comicId(item.getCard().chasing_comic_id)
                                    .tname(Tname.search_button_click)
                                    .currentPage(SEARCH_RESULT_TAG)
                                    .buttonName(button.getText().toString())
                                    .build());
                    chasingListener.onCardClick(v, item.getCard());
                }
            }
        });
        // 点击封面进入漫画详情
        holder.findView(R.id.iv_comic_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (item.getCard() != null) {
                    ComicDetailActivity.start(holder.getActivity(), item.getCard().chasing_comic_id, item.getCard().comic_name);
                }
            }
        });
    }

    /**
     * Shows the quick look button in one of two forms and makes it open the reader. The bean is
     * stored as the button's tag so the click handler reads the comic bound last, while
     * recommendType is captured for the click report.
     */
    private void bindQuickLook(ViewHolder holder, ComicInfoBean bean, final String recommendType) {
        // 更多漫画可看Icon
        final  View flRead = holder.findView(R.id.flRead);
        final TextView quickLook = (TextView) holder.findView(R.id.tvQuickLook);
        // Both views are hidden first and both branches make them visible again, so the branches
        // differ only in icon and text.
        flRead.setVisibility(View.GONE);
        quickLook.setVisibility(View.GONE);
        // The continue form is chosen only when a recent read exists and reports isAvailable(); a
        // null recent read or an unavailable one gets the more-to-read form.
        if (bean.getRecent_read() != null && bean.getRecent_read().isAvailable()) {
            // 继续阅读
            flRead.setVisibility(View.VISIBLE);
            quickLook.setVisibility(View.VISIBLE);
            quickLook.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_history_record_look, 0, 0);
            quickLook.setText(R.string.continue_to_see);
        } else {
            // 更多漫画可看
            flRead.setVisibility(View.VISIBLE);
            quickLook.setVisibility(View.VISIBLE);
            quickLook.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_more_look, 0, 0);
            quickLook.setText(R.string.more_comic_quick_look);
        }
        quickLook.setTag(bean);
        quickLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                Object tag = v.getTag();
                if (tag instanceof ComicInfoBean) {
                    ComicInfoBean bean = (ComicInfoBean) tag;
                    // The button name reported is the text set by the branch above, so it follows
                    // which form the row shows.
                    reportSearchButtonClick(bean.comic_id, bean.comic_name, quickLook.getText().toString());
                    reportComicClick(bean, recommendType);
                    // The chapter is chosen in this order: the available recent read chapter, then the first
                    // chapter in the list, then an empty chapter id.
                    if (bean.getRecent_read() != null && bean.getRecent_read().isAvailable()) {
                        ComicNavigator.startChapterReadWithFlag(getActivity(), bean.getComic_id(), bean.getRecent_read().getChapter_topic_id(), true);
                    } else if (bean.getComic_chapter_arr() != null && !bean.getComic_chapter_arr().isEmpty() && bean.getComic_chapter_arr().get(0) != null) {
                        ComicNavigator.startChapterReadWithFlag(getActivity(), bean.getComic_id(), bean.getComic_chapter_arr().get(0).getChapter_topic_id(), true);
                    } else {
                        ComicNavigator.startChapterReadWithFlag(getActivity(), bean.getComic_id(), "", true);
                    }

                }
            }
        });
    }

    /**
     * Shows a no-network dialog and stops when the network is down and an activity exists;
     * otherwise opens the ReadBottomSheet for the comic stored in the view's tag, only when the
     * activity is a FragmentActivity.
     */
    private void showReadSheet(View v) {
        if (!ToastHelper.getInstance().isNetworkAvailable() && getActivity() != null) {
            new NoNetworkDialog(getActivity()).showWithAutoDismiss();
            return;
        }
        if (getActivity() instanceof FragmentActivity && v.getTag() instanceof ComicInfoBean) {
            // 更多漫画可看
			ComicInfoBean bean = (ComicInfoBean) v.getTag();

			ReadBottomSheet.getInstance(bean.getComic_id(), bean.getComic_name())
					.show(getActivity());
        }
    }

    /**
     * Passes the comic id through setKeyword each time before show, since one sheet instance
     * serves every comic.
     */
    private void showChapterSheet(String comicId) {
        if (chapterSheet == null) {
            chapterSheet = new ComicChapterSheet(getActivity(), 180);
        }
        chapterSheet.setKeyword(comicId);
        chapterSheet.show();
    }

    /**
     * Builds the horizontal chapter strip for a comic row, shown only when the comic has chapters
     * and the item type is 0; otherwise the strip stays hidden. The bean last bound is kept as the
     * RecyclerView's tag, and the adapter is rebuilt only when a different bean instance arrives,
     * so rebinding the same comic keeps the current adapter.
     */
    private void bindChapterList(ViewHolder holder, ComicInfoBean bean, SearchComicItem item) {
        // 搜索结果-章节列表
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);
        if (bean.getComic_chapter_arr() != null && !bean.getComic_chapter_arr().isEmpty() && item.getType() == 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setFocusable(false);
            Object tag = recyclerView.getTag();
            boolean update = true;
            // Compares by reference, not equals: a new bean object for the same comic still
            // triggers a rebuild.
            if (tag instanceof ComicInfoBean && bean == ((ComicInfoBean) tag)) {
                update = false;
            }
            if (update) {
                // The decoration is kept under the R.id.recyclerView tag key, separate from the
                // plain tag that holds the bean.
                Object decorations = recyclerView.getTag(R.id.recyclerView);
                if (decorations instanceof VerticalDividerItemDecoration) {
                    recyclerView.removeItemDecoration((VerticalDividerItemDecoration) decorations);
                }
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManagerFix(recyclerView.getContext(), LinearLayoutManagerFix.HORIZONTAL, false));
                }
				// Adds the spacing decoration only when the strip has none, so repeated rebuilds
				// of a reused row do not stack extra offsets.
				if (recyclerView.getItemDecorationCount() == 0) {
					VerticalItemDecoration verticalItemDecoration = new VerticalItemDecoration.Builder(recyclerView.getContext())
							.applyDefaults()
							.dividerColor(0)
							.offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
								@Override
								public int[] getOffsets(final int position, RecyclerView parent) {
									// The same pair for every position: 0 and itemSpacing.
									return new int[]{0, itemSpacing};
								}
							}).build();
					recyclerView.addItemDecoration(verticalItemDecoration);
					recyclerView.setTag(R.id.recyclerView, verticalItemDecoration);
				}
                // The tag is set after the adapter so the next bind of this same bean skips the
                // rebuild.
                recyclerView.setAdapter(createChapterAdapter(bean.getComic_id(), bean.getComic_chapter_arr()));
                recyclerView.setTag(bean);
            }
        }
    }

    /**
     * The click handler reads the comic id back from the adapter at click time. An omit cell opens
     * the shared chapter sheet and reports a catalog button click; any other cell opens the reader
     * at that chapter.
     */
    private RecyclerView.Adapter createChapterAdapter(String comicId, List<ComicChapter> comicChapters) {

        final SearchResultChapterAdapter adapter = new SearchResultChapterAdapter(getActivity(), comicChapters);
        adapter.setComicId(comicId);
        adapter.setOnItemClickListener(new OnItemClickListener<ComicChapter>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ComicChapter comicChapter, int position) {
                if (comicChapter != null) {
                    if (comicChapter.isOmit()) {
                        // 查看全部章节
                        showChapterSheet(adapter.getComicId());
                        ReportHelper.getInstance().report(
                                ReportParams.obtainBuilder()
                                        .comicId(adapter.getComicId())//漫画ID
                                        .tname(Tname.search_button_click)//点击type
                                        .currentPage(SEARCH_RESULT_TAG)//搜索结果页
                                        .buttonName("目录")
                                        .elementId("目录-查看全部章节")
                                        .build());
                    } else {
                        ComicNavigator.startChapterReadWithFlag(getActivity(), adapter.getComicId(), comicChapter.getChapter_topic_id(), true);
                    }
                }
            }
        });

        return adapter;
    }

    /**
     * Replaces the row's click listener on each bind; a click sends the comic click report, then
     * opens the detail page.
     */
    private void bindItemClick(ViewHolder holder, final ComicInfoBean comic, final String recommendType) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comic == null) {
                    return;
                }
                reportComicClick(comic, recommendType);
                ComicUtils.startComicDetailWithGoto(v, v.getContext(), comic.comic_id, comic.comic_name,
                        false);
            }
        });
    }

    /**
     * Reports a comic click for the search result page. The section name falls back to 相关漫画 when
     * recommendType is null or empty, so with recommendType X it reads 搜索结果-X, otherwise
     * 搜索结果-相关漫画. The same name goes into the nested section params with the source name and
     * section id, and an A/B test click is reported afterwards.
     */
    private void reportComicClick(ComicInfoBean comic, String recommendType) {
        String sectionName = String.format("搜索结果-%s", TextUtils.isEmpty(recommendType) ? "相关漫画" : recommendType);
        ReportHelper.getInstance().report(
                ReportParams.obtainBuilder()
                        .tname(Tname.comic_click)
                        .currentPage(SEARCH_RESULT_TAG)
                        .sectionName(sectionName)
                        .elementId(comic.comic_id)
                        .comicId(comic.comic_id)
                        .comicName(comic.comic_name)
                        .resultType(comic.getResutlType())
                        .setSectionParams(SectionReportParams.obtainBuilder()
                                .sectionName(sectionName)
                                .passthrough(comic.getPassthrough())
                                .page(SEARCH_RESULT_TAG)
                                .source(sourceName)
                                .sectionId(comic.section_id)
                                .build())
                        .build());
        ComicReportManager.getInstance().reportAbTestClick(comic, SEARCH_RESULT_TAG);
    }

    /**
     * Reports a button click on the search result page; type is sent as the button name.
     */
    private void reportSearchButtonClick(String comicId, String comicName, String type) {
        ReportHelper.getInstance().report(
                ReportParams.obtainBuilder()
                        .tname(Tname.search_button_click)//点击type
                        .currentPage(SEARCH_RESULT_TAG)//搜索结果页
                        .buttonName(type)
                        .comicName(comicName)//漫画名称
                        .comicId(comicId)//漫画ID
                        .build());
    }

    /**
     * Marks only the first chasing card item as received, refreshes the whole list once, and
     * stops; if the list holds no chasing card nothing is refreshed.
     */
    public void refreshChasingState() {
        List<MulItem> items = getItems();
        for (MulItem item : items) {
            if (item instanceof SearchChasingCardItem) {
                ((SearchChasingCardItem) item).markReceived();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The only call in this adapter passes a card after checking it is non-null.
     */
    public interface ChasingCardClickListener {
        void onCardClick(View view, @NonNullParam SearchResultChasingCardBean card);
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setChasingListener(ChasingCardClickListener listener) {
        this.chasingListener = listener;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
