/*
 * Binds a grid of favourited cartoons with a book-list header and an add-tile footer, every cell
 * sized from the screen width. Each constructor sets itemWidth to a third of the screen width
 * minus dimen_80 and derives itemHeight at a 145:110 ratio. setChildView and setFooterView both
 * apply this size. displayMode picks between a normal view with a progress subtitle and an edit
 * view whose selection icon is read from selectedMap, which the caller fills and hands over
 * through setSelectedMap. The header's "more" button posts an intent to EventBus instead of
 * navigating itself.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 我的收藏通用Adapter
 */
public class CommonCollectCartoonAdapter extends CanRVHeaderFooterAdapter<CartoonNetCollectBean, BookBean, Object> {
    /**
     * Selection state keyed by the position passed to setChildView; null means nothing is
     * selected. The adapter only reads it, so the caller has to notify the adapter after changing
     * it.
     */
    protected SparseBooleanArray selectedMap;

    /**
     * Cell size in pixels, set in the constructor and overwritten by subclasses; it sizes the
     * cover, the image request and the footer tile.
     */
    protected int itemWidth;
    protected int itemHeight;
    /**
     * 展示类型：1 为非编辑模式，其余为编辑模式
     */
    protected int displayMode;

    public CommonCollectCartoonAdapter(RecyclerView recyclerView, int displayMode) {
        super(recyclerView, R.layout.item_collect_common, R.layout.item_collect_book_header, R.layout.item_collect_add);
        this.displayMode = displayMode;
        // Example: a 1080 px wide screen with dimen_80 at 240 px gives itemWidth (1080 - 240) / 3
        // = 280 and itemHeight 280 * 145 / 110 = 369, truncated by integer division.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int recyclerViewPaddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_80);
        itemWidth = (screenWidth - recyclerViewPaddingLeft) / 3;
        itemHeight = ((itemWidth * 145) / 110);
    }

    /**
     * Same sizing as the other constructor, but the caller chooses the item, header and footer
     * layouts.
     */
    public CommonCollectCartoonAdapter(RecyclerView recyclerView, int layoutRes, int layoutHeader, int layoutFooter, int displayMode) {
        super(recyclerView, layoutRes, layoutHeader, layoutFooter);
        this.displayMode = displayMode;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int recyclerViewPaddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_80);
        itemWidth = (screenWidth - recyclerViewPaddingLeft) / 3;
        itemHeight = ((itemWidth * 145) / 110);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the hashCode of the header, the footer or the bean. With a header present,
        // the data index is position - 1; e.g. position 3 maps to getList().get(2). Beans with
        // equal hashCodes get equal ids.
        return isHeaderPosition(position) ? getHeader().hashCode()
                : isFooterPosition(position) ? getFooter().hashCode()
                : getHeader() == null ? getList().get(position).hashCode()
                : getList().get(position - 1).hashCode();
    }

    @Override
    protected void setChildView(CanHolderHelper canHolderHelper, int position, final CartoonNetCollectBean collectBean) {
        SimpleDraweeView cover = (SimpleDraweeView) canHolderHelper.getView(R.id.item_image);
        TextView title = canHolderHelper.getTextView(R.id.item_title);
        TextView subTitle = canHolderHelper.getTextView(R.id.item_sub_title);
        ImageView updateTag = canHolderHelper.getImageView(R.id.item_update_tag);
        final ImageView selectIcon = canHolderHelper.getImageView(R.id.item_select_image);

        // The view is resized before the image request so the cover shows at the cell size.
        resizeCover(cover);

        ComicCoverHelper.createRequestForViewWithInfo(cover, collectBean.anim_cover_image.cover_3_4, 
                collectBean.getComicCoverABInfoBean())
                .roundCorner()
                .load();
        title.setText(collectBean.anim_name);
        // The update tag uses INVISIBLE rather than GONE, so it keeps its space in the layout and
        // the row does not shift.
        if (collectBean.isUpdate()) {
            updateTag.setImageResource(R.mipmap.ic_update_collection_cartoon);
            updateTag.setVisibility(View.VISIBLE);
        } else {
            updateTag.setVisibility(View.INVISIBLE);
        }

        // Any displayMode other than 1 counts as edit mode.
        if (displayMode == 1) { // 非编辑模式
            subTitle.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.GONE);
            subTitle.setText(buildSubTitle(collectBean));
        } else { // 编辑模式
            subTitle.setVisibility(View.GONE);
            selectIcon.setVisibility(View.VISIBLE);
            cover.setColorFilter(mContext.getResources().getColor(R.color.colorBlackAlpha5));
            // The icon reflects selectedMap as it is at bind time.
            updateSelectIcon(selectIcon, position);
        }
    }

    protected String buildSubTitle(CartoonNetCollectBean bean) {
        StringBuilder builder = new StringBuilder();
        // Both titles pass through extractChapterNumber, joined as "current/last"; with no current
        // title the text starts with "未看/".
        if (TextUtils.isEmpty(bean.current_chapter_title)) {
            builder.append("未看/");
        } else {
            builder.append(StringUtils.extractChapterNumber(bean.current_chapter_title))
                    .append("/");
        }
        builder.append(StringUtils.extractChapterNumber(bean.last_chapter_title));
        return builder.toString();
    }

    protected void resizeCover(SimpleDraweeView cover) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
            cover.setLayoutParams(params);
        }
    }

    @Override
    protected void setHeaderView(CanHolderHelper helper, int position, final BookBean item) {
        // A null header bean leaves the header views as they were.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tvBookName, item.book_name);

        TextView tvContent = (TextView) helper.getView(R.id.tvContent);
        // reason takes priority over content; if both are empty, the TextView keeps whatever text
        // it already had.
        if (!TextUtils.isEmpty(item.reason)) {
            tvContent.setText(item.reason);
        } else if (!TextUtils.isEmpty(item.content)) {
            tvContent.setText(item.content);
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.cover);
        loadCover(simpleDraweeView, item.img_urls);

        ImageView bookMore = (ImageView) helper.getView(R.id.book_more);
        bookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // Navigation is left to a subscriber: an Intent with this action string is posted
                // on the default EventBus, and the button click is reported.
                Intent intent = new Intent("ACTION_GOTO_BOOK_LIST");
                EventBus.getDefault().post(intent);
                ReportHelper.getInstance().reportButtonClick("更多书单", "shelves-收藏", "");
            }
        });
    }

    private void loadCover(SimpleDraweeView cover, List<String> urls) {
        // Only the first URL is shown; a null or empty list leaves the cover unloaded.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ComicCoverHelper.createRequestForView(cover, urls.get(0))
                .centerCrop()
                .load();
    }

    protected void updateSelectIcon(ImageView selectIcon, int position) {
        // A missing map, or a position absent from it, counts as unselected, since
        // SparseBooleanArray.get returns false for absent keys.
        if (selectedMap != null && selectedMap.get(position)) {
            selectIcon.setImageResource(R.mipmap.icon_circle_selected);
        } else {
            selectIcon.setImageResource(R.mipmap.icon_circle_un_select);
        }
    }

    @Override
    protected void setFooterView(CanHolderHelper helper, int position, Object item) {
        FrameLayout fl = (FrameLayout) helper.getView(R.id.item_collect_add_bg);
        // The footer background must sit in a LinearLayout; it is given the cell size so the add
        // tile matches the covers.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
            fl.setLayoutParams(params);
        }
    }

    /**
     * Keeps the caller's own instance, so the caller's later changes show up on the next bind.
     */
    public void setSelectedMap(SparseBooleanArray selectedMap) {
        this.selectedMap = selectedMap;
    }
}
