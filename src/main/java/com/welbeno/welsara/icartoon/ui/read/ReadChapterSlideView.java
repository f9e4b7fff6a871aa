/*
 * Shows a comic's chapter list in a side panel of the reader. The panel has a header for serial
 * status and the latest chapter, a button that flips list order, and a position control for
 * jumping. bindData runs setup in a fixed order: it creates the adapter, copies and shows the
 * chapters, then wires the header and the position listener, and each step uses fields the
 * previous one set. The list, currentChapter and currentIndex are shared state, kept in step by
 * order flips, item taps and setChaterTopId. A helper must be set first, because setup and taps
 * ask it for the activity and the callbacks.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.HorizontalDividerItemDecoration;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.ui.adapter.ReadChapterAdapter;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.ScreenNameUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.cytatro.inteface.OnDialogButtonClickListener;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;
import welsara.trace_event.bean.ChapterCatalogClickEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 章节列表
 */
public class ReadChapterSlideView extends FrameLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_name_ex)
    TextView tvItemNameEx;
    @BindView(R.id.tv_item_right)
    TextView tvItemRight;
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty recycler;
    @BindView(R.id.cpsv_chapter)
    ChapterPositionSetView cpsvChapter;

    /**
     * Supplies the activity, the selection callback and the slide listener; it has to be set
     * before bindData and is reset and dropped by release.
     */
    private ReadChapterSlideHelper helper;
    private ReadChapterAdapter adapter;
    private ComicBean comicBean;
    /**
     * Private copy of the comic's chapters that is reversed in place when the order flips, so
     * comicBean's own chapter list is never reordered.
     */
    private List<ChapterListItemBean> chapters;
    private LinearLayoutManager layoutManager;
    private ChapterListItemBean currentChapter;
    /**
     * Last adapter position, size minus one, set when the chapters load; for 40 chapters it is 39,
     * and the position control jumps here for its end request.
     */
    private int lastIndex = 0;
    // true为正序  false为逆序
    private boolean ascending = true;
    // 当前position
    public int currentIndex = 0;

    // 跳转至当前章节时的滚动偏移量
    private int scrollOffset = DensityUtils.dp2px(130.0F);

    public ReadChapterSlideView(Context context) {
        this(context, null);
    }

    public ReadChapterSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadChapterSlideView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initViews();
    }


    private void bindHeader() {
        // A null comic falls back to status 1, so it shows the serializing text; any status other
        // than 1 shows the completed text.
        String status = getContext().getString((comicBean != null ? comicBean.comic_status : 1) == 1 ?
                R.string.msg_comic_lianzai_ing : R.string.msg_comic_complete);
        tvItemName.setText(status);

        if (comicBean != null && comicBean.comic_chapter != null && !comicBean.comic_chapter.isEmpty()) {

            // The update line uses the first entry of comic_chapter in its source order, with its
            // chapter prefix stripped; it is blanked when there are no chapters.
            String chapterName = ChapterTextUtils.stripChapterPrefix(comicBean.comic_chapter.get(0).chapter_name);
            tvItemNameEx.setText(getContext().getString(R.string.collect_comic_update, chapterName));
        } else {
            tvItemNameEx.setText("");
        }

        updateOrderButton();

        // Each tap flips the order: the list is reversed in place, currentIndex is looked up again
        // so it still points at the same chapter, the label is swapped, and the adapter gets the
        // reordered list before the list returns to the top.
        tvItemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascending = !ascending;
                reverseChapters();
                updateCurrentIndex();
                updateOrderButton();
                adapter.setItems(chapters);

                recycler.scrollToPosition(0);
                // The report reads the label after updateOrderButton has run, so it carries the
                // new order's text rather than the text that was tapped.
                if (tvItemRight != null && tvItemRight.getText() != null) {
                    ReportHelper.getInstance().report(ReportParams
                            .create()
                            .tname(Tname.comic_read_button_click)
                            .buttonName(tvItemRight.getText().toString())
                            .elementContent("阅读页-" + tvItemRight.getText().toString())
                            .screenName("Read")
                            .comicId(comicBean != null ? comicBean.comic_id : "")
                            .comicName(comicBean != null ? comicBean.comic_name : "")
                            .itemId(comicBean != null ? comicBean.comic_id : "")
                            .build());
                }


            }
        });


    }


    /**
     * Looks up the current chapter by equals in the list as it is now ordered. A chapter not in
     * the list gives -1, which is clamped to 0 so the first row counts as current; with an empty
     * or null list the previous index is kept.
     */
    private void updateCurrentIndex() {

        if (chapters != null && !chapters.isEmpty()) {
            currentIndex = chapters.indexOf(currentChapter);
        }

        if (currentIndex < 0) {
            currentIndex = 0;
        }
    }

    /**
     * 设置列表适配器
     */
    private void setupRecycler() {
        // Returns early once this adapter is attached, so a second bindData neither adds another
        // divider decoration nor replaces the adapter and its click listener.
        if (recycler.getAdapter() != null && recycler.getAdapter() == adapter) {
            return;
        }

        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);

        // The divider is transparent and 5dp high, so it only adds spacing between rows.
        int dividerHeight = DensityUtils.dp2px(5.0F);

        int color = ContextCompat.getColor(getContext(), R.color.colorTransparent);
        recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(color)
                .size(dividerHeight).newStyle().build());

        adapter = new ReadChapterAdapter(getContext());
        // Calls the helper here, which is why setReadChapterSlideViewHelper must run before
        // bindData.
        adapter.setSourceTag(ScreenNameUtils.getScreenName(helper.getActivity()));
        if (currentChapter != null) {
            adapter.setChapterTopicId(currentChapter.chapter_topic_id);
        }

        recycler.setAdapter(adapter);
        adapter.setOnItemListener(new OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object item, int position) {
                if (item instanceof ChapterListItemBean) {
                    currentChapter = (ChapterListItemBean) item;
                    adapter.setChapterTopicId(currentChapter.chapter_topic_id);
                    // The old row is refreshed before currentIndex moves and the new row after, so
                    // both the previous highlight and the new one are redrawn.
                    adapter.refreshItem(currentIndex);
                    currentIndex = position;
                    adapter.refreshItem(currentIndex);
                    if (helper.getSlideCallback() != null) {
                        helper.getSlideCallback().onChapterSelected(currentChapter);
                    }
                    reportChapterTrace(currentChapter);

                }

                // The panel closes on any tap, even when the tapped item is not a chapter.
                if (helper.getSlideListener() != null) {
                    helper.getSlideListener().setShowing(false);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object item, int position) {
                return false;
            }
        });
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates with this view as parent, so the layout's views become its children before
        // ButterKnife binds the fields.
        View v = inflater.inflate(R.layout.view_read_chapter, this);
        ButterKnife.bind(this, v);

    }

    private void reverseChapters() {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        Collections.reverse(chapters);
    }

    /**
     * 上报trace
     */
    private void reportChapterTrace(ChapterListItemBean bean) {
        // The comic id and name fall back to empty when no comic is bound, so the event still
        // carries the chapter's id, name and paid flag.
        String comicId = "";
        String comicName = "";
        if (comicBean != null) {
            comicId = comicBean.comic_id;
            comicName = comicBean.comic_name;
        }
        ChapterCatalogClickEvent.create()
                .setComicId(comicId)
                .setComicName(comicName)
                .setChapterId(bean.chapter_topic_id)
                .setChapterName(bean.chapter_name)
                .setPaidContent(bean.isNeedBuy())
                .setScreenName(ScreenNameUtils.getScreenName(helper.getActivity()))
                .submitTrace(bean.mXnTraceInfoBean);

    }

    /**
     * 滚动到当前阅读位置
     */
    private void scrollToCurrent() {
        if (layoutManager != null) {
            // Puts the current row 130dp below the top of the list rather than flush against it;
            // before setupRecycler has made the layout manager it does nothing.
            layoutManager.scrollToPositionWithOffset(currentIndex, scrollOffset);
        }
    }

    private void loadChapters() {
        if (comicBean == null) {
            return;
        }
        // Works on a fresh list, so later reversals never touch comicBean.comic_chapter. The copy
        // is reversed once and the flag is reset to true, so the flag names this reversed
        // arrangement: source [A, B, C] shows as [C, B, A] with lastIndex 2.
        chapters = new ArrayList<>();
        if (comicBean.comic_chapter != null) {
            chapters.addAll(comicBean.comic_chapter);
        }
        ascending = true;

        if (!chapters.isEmpty()) {
            lastIndex = chapters.size() - 1;
            reverseChapters();
            // Needs the adapter from setupRecycler, which is why bindData calls that first; the
            // index is resolved after the reversal so that it matches display positions.
            adapter.setItems(chapters);
            updateCurrentIndex();
            scrollToCurrent();
        }
    }

    private void updateOrderButton() {
        // A true flag selects the order_up label and icon, a false flag the order_down pair.
        tvItemRight.setText(ascending ? R.string.ism_order_up : R.string.ism_order_down);
        tvItemRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ascending ? R.drawable.icon_directory_up :
                R.drawable.icon_directory_down, 0);
    }

    public void bindData(ComicBean comicBean, ChapterListItemBean currentChapter) {
        this.comicBean = comicBean;
        this.currentChapter = currentChapter;
        if (comicBean != null) {
            tvTitle.setText(comicBean.comic_name);
        }
        setupRecycler();
        loadChapters();
        bindHeader();
        bindPositionListener();
    }

    /**
     * 更新selected
     */
    public void setChaterTopId(ChapterListItemBean currentChapter) {
        // Until bindData has created the adapter this only stores the chapter. After that it marks
        // the chapter in the adapter, recomputes its index, redraws every row and scrolls it into
        // view.
        this.currentChapter = currentChapter;
        if (adapter != null && currentChapter != null) {
            adapter.setChapterTopicId(currentChapter.chapter_topic_id);
            adapter.setComicBean(comicBean);
            adapter.setComicId(comicBean == null ? "" : comicBean.comic_id);
            updateCurrentIndex();
            adapter.notifyDataSetChanged();
            scrollToCurrent();
        }
    }

    private void bindPositionListener() {
        cpsvChapter.setViewOnClick(new OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int which, View view, Object... params) {
                // Request 1 returns to the current chapter. Request 2 jumps to lastIndex when its
                // first parameter is true and to the top when it is false, and is ignored without
                // a Boolean first parameter.
                if (which == 1) {
                    scrollToCurrent();
                } else if (which == 2) {
                    if (params == null || params.length <= 0) {
                        return;
                    }
                    if (params[0] instanceof Boolean) {
                        if ((boolean) params[0]) {
                            recycler.scrollToPosition(lastIndex);
                        } else {
                            recycler.scrollToPosition(0);
                        }
                    }
                }
            }
        });
    }

    public void setReadChapterSlideViewHelper(ReadChapterSlideHelper readChapterSlideViewHelper) {
        this.helper = readChapterSlideViewHelper;
    }

    public void refreshAdapter(String from) {
        // An empty or null source leaves the list as it is.
        if (TextUtils.isEmpty(from) ) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public void release() {
        // After this there is no helper, so a new one has to be set before the view is set up or
        // tapped again.
        helper.reset();
        helper = null;
    }
}
