/*
 * Shows a comic's chapters as a horizontal strip with a header row, a VIP tag and a like-read
 * icon. All three constructors call initView, which inflates the layout, binds the views and
 * attaches a DetailChapterAdapter to a horizontal RecyclerView. The host supplies data through
 * setChapterList and the other setters. Every tap on a chapter item, the header row or the
 * like-read icon goes to the one OnComicClickListener the host sets. Items flagged as "more" go to
 * onMoreClick rather than onChapterClick.
 */
package com.welbeno.welsara.newdetail.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.detail.adapter.DetailChapterAdapter;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicWholeBookSale;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import app.api.AppConstants;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;
import java.util.Objects;

public class ComicDirectoryView extends FrameLayout {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_comic_vip_tag)
    TextView tvComicVipTag;
    @BindView(R.id.ivLikeRead)
    ImageView ivLikeRead;
    /**
     * Created once in initView and never replaced; new chapter data goes in through setItems on
     * this same instance.
     */
    private DetailChapterAdapter adapter;
    /**
     * May be null; every click path checks it, so taps before setOnComicClickListener are ignored.
     */
    private OnComicClickListener listener;
    @BindView(R.id.iv_item_right)
    ImageView iv_item_right;
    @BindView(R.id.tv_item_right)
    TextView tv_item_right;

    /**
     * Only setLikeRead changes this; onClick reports the opposite value as the requested state, so
     * the host must call setLikeRead afterwards for the icon to change.
     */
    private boolean likeRead;

    public ComicDirectoryView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ComicDirectoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ComicDirectoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // attachToRoot is true, so the layout's views become children of this FrameLayout, and
        // ButterKnife.bind must come after it so the id lookups find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_comic_detail_directory_layout, this, true);
        ButterKnife.bind(this);
        adapter = new DetailChapterAdapter(getContext());
        //横向
        recycler.setLayoutManager(new LinearLayoutManagerFix(getContext(), OrientationHelper.HORIZONTAL, false));
        // Every item gets the same 14dp horizontal and 5dp top offsets whatever its position;
        // color 0 makes the divider invisible, so the decoration only adds spacing, including
        // after the last item.
        int itemTopPadding = DensityUtils.dp2px(5.0f);
        int paddingHorizontal = DensityUtils.dp2px(14.0f);
        recycler.addItemDecoration(
                new VerticalItemDecoration.Builder(getContext())
                        .color(0)
                        .showLastDivider()
                        .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int position, RecyclerView parent) {
                                return new int[]{paddingHorizontal, itemTopPadding};
                            }
                        })
                        .build()
        );
        // The strip's own size does not depend on its items, so adapter changes do not need to
        // resize the RecyclerView.
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                if (listener != null) {
                    // Items are assumed to be ChapterListItemBean; a null item is ignored.
                    ChapterListItemBean bean = (ChapterListItemBean) item;
                    if (bean == null) {
                        return;
                    }
                    // Items flagged is_more_left or is_more_right stand at the ends of the strip
                    // and open the full directory, the same as tapping the header row.
                    if (bean.is_more_left || bean.is_more_right) {
                        //更多
                        listener.onMoreClick(view);
                    } else {
                        //章节
                        listener.onChapterClick(view, bean);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        iv_item_right.setColorFilter(ResourceUtils.getColor(R.color.color_818181));
    }

    /**
     * True only when the adapter holds at least one item; getDataSize relies on this to return 0
     * for a null or empty list.
     */
    public boolean hasChapters(){
        return adapter != null && CollectionUtils.isListNotEmpty(adapter.getItems());
    }

    /**
     * 提前看的章节，章节被解锁后显示unlock
     */
    public void markChapterReleased(String topicId) {
        if (adapter == null){
            return;
        }
        List<ChapterListItemBean> currentList = adapter.getItems();
        if (CollectionUtils.isListEmpty(currentList)){
            return;
        }
        ChapterListItemBean matchItem = null;
        int position = 0;
        // Linear search by chapter_topic_id. Only the first match is marked, and only that row is
        // rebound. Objects.equals lets a null topicId match an item whose id is null. If nothing
        // matches, the list is left as it is.
        for (int i = 0, size = currentList.size();i < size;i++){
            ChapterListItemBean item = currentList.get(i);
            if (Objects.equals(topicId, item.chapter_topic_id)) {
                matchItem = item;
                position = i;
                break;
            }
        }
        if (matchItem != null) {
            matchItem.setAdvanceChapterReleased(true);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The first case that applies wins: whole-book sale, then limit-free, then a count of
     * limit-free chapters, then a count of advance chapters. Only when none applies do the three
     * flags matter. For example, a limit-free comic that also has advanceChapterCount 3 shows the
     * limit-free tag. comicBean and its ComicWholeBookSale are used without null checks.
     */
    public void updateVipTag(ComicBean comicBean, boolean isBanned, boolean isSpiderComic, boolean isVipComicFreeOpen) {
        if (tvComicVipTag == null) {
            return;
        }
        ComicWholeBookSale comicWholeBookSale = comicBean.getComicWholeBookSale();
        if (comicWholeBookSale.canShowBuyWholeComicTag()) {
            tvComicVipTag.setVisibility(View.VISIBLE);
            String showRabate = comicWholeBookSale.getWholeComicBuyDiscountRate();
            tvComicVipTag.setText(getContext().getString(R.string.hint_comic_whole_buy_tag, showRabate));
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_free);
        } else if (comicBean.isLimitFree()) {
            tvComicVipTag.setVisibility(View.VISIBLE);
            tvComicVipTag.setText(R.string.limit_free_tips_tag);
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
        } else if (comicBean.getLimitFreeChapterNums() > 0) {
            tvComicVipTag.setVisibility(View.VISIBLE);
            tvComicVipTag.setText(getContext().getString(R.string.hint_limit_free_chapter_nums_count, comicBean.getLimitFreeChapterNums() + ""));
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
        } else if (comicBean.advanceChapterCount > 0) {
            tvComicVipTag.setVisibility(View.VISIBLE);
            tvComicVipTag.setText(getContext().getString(R.string.hint_forestall_chapter_count, comicBean.advanceChapterCount + ""));
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_forestall_count);
        } else {
            // A banned comic with none of the promotions above hides the tag.
            if(isBanned){
                tvComicVipTag.setVisibility(GONE);
                return;
            }
            if (!isSpiderComic) {
                tvComicVipTag.setVisibility(View.VISIBLE);
                if (isVipComicFreeOpen) {
                    tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_free);
                    tvComicVipTag.setText(R.string.vip_free_comic);
                } else {
                    ConfigBean.AppStyle appStyle = AppConstants.appStyleConfig;
                    if (appStyle != null && appStyle.vip_buy_comic_chapter_discount > 0.0f) {
                        // The stored discount is a fraction, shown times ten with one decimal; for
                        // example 0.85 becomes 8.5.
                        tvComicVipTag.setText(getContext().getString(R.string.vip_discount,
                                DecimalUtils.formatFloat(AppConstants.appStyleConfig.vip_buy_comic_chapter_discount * 10.0f, 1)));
                        tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
                    } else {
                        tvComicVipTag.setText(R.string.vip_un_known);
                        tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
                    }
                }
            } else {
                tvComicVipTag.setVisibility(GONE);
            }
        }
    }

    /**
     * The selected id is given to the adapter before the items, and getSelectedPosition is read
     * after both. A position of -1 means no chapter matched, so the strip is not scrolled.
     */
    public void setChapterList(List<ChapterListItemBean> list, String chapterId) {
        this.chapterId = chapterId;
        adapter.setSelectedTopicId(chapterId);
        adapter.setItems(list);
        int position = adapter.getSelectedPosition();
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        if (position != -1 && layoutManager != null) {
            // The cast holds because initView installs a LinearLayoutManagerFix.
            LinearLayoutManager layoutManagerFix = (LinearLayoutManager) layoutManager;
            // Example with 10 items: a selection at 4 lies strictly between 0 and 8, so it is
            // placed 20dp in from the start and part of the previous item shows. Selections at 0,
            // 8 or 9 are aligned flush at offset 0.
            if (position > 0 && position < list.size() - 2) {
                layoutManagerFix.scrollToPositionWithOffset(position, DensityUtils.dp2px(20.0f));
            } else {
                layoutManagerFix.scrollToPositionWithOffset(position, DensityUtils.dp2px(0.0f));
            }
        }
    }

    /**
     * Shows the name of the first entry in comic_chapter, with its chapter prefix removed. A null
     * comic or an empty chapter list keeps the previous text.
     */
    public void showUpdateText(ComicBean comicBean) {
        if (comicBean == null || CollectionUtils.isListEmpty(comicBean.comic_chapter)) {
            return;
        }
        String updateChapter = getContext().getString(R.string.collect_comic_update, ChapterTextUtils.stripChapterPrefix(comicBean.comic_chapter.get(0).chapter_name));
        tv_item_right.setText(updateChapter);
    }

    public int getDataSize() {
        return hasChapters() ? adapter.getItems().size() : 0;
    }

    public void setItemName(String name) {
        tvItemName.setText(name);
    }

    /**
     * Tapping the header row asks for the full directory, the same as the "more" items. Tapping
     * the like-read icon passes the negation of the current state.
     */
    @OnClick({R.id.layout_item_chapter, R.id.ivLikeRead})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.layout_item_chapter) {
            if (listener != null) {
                listener.onMoreClick(view);
            }
        } else if (i == R.id.ivLikeRead) {
            if (listener != null) {
                listener.onLikeReadClick(view, !likeRead);
            }
        }
    }

    /**
     * The null check covers calls made after the bindings have been cleared.
     */
    public void setIvLikeReadVisibility(int visibility) {
       if (ivLikeRead != null){
           ivLikeRead.setVisibility(visibility);
       }
    }

    public void setLikeRead(boolean isLikeRead) {
        this.likeRead = isLikeRead;
        if (ivLikeRead != null){
            ivLikeRead.setImageResource(likeRead ?  R.mipmap.icon_comic_had_like_read :  R.mipmap.icon_comic_to_like_read);
        }
    }

    public void setOnComicClickListener(OnComicClickListener listener) {
        this.listener = listener;
    }

    public void setComicId(String comicId) {
        adapter.setComicId(comicId);
    }

    private String screenName;
    private String chapterId;

    /**
     * The value is kept and also passed to the adapter as its report source.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
        adapter.setReportSource(screenName);
    }

    /**
     * Callbacks through which the view hands all user actions to its host.
     */
    public interface OnComicClickListener {
        /**
         * 选集点击
         * @param v
         */
        void onMoreClick(View v);

        /**
         * 加入追读
         * @param v
         */
        void onLikeReadClick(View v,boolean like);

        /**
         * 章节点击
         * @param v
         * @param data 章节
         */
        void onChapterClick(View v,ChapterListItemBean data);
    }

}
