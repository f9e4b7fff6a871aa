/*
 * Binds one home-feed section card: a tall cover from the first comic with a themed gradient mask,
 * the section title with optional switch and more buttons, and a nested grid RecyclerView listing
 * the section's comics through HomePageItemAdapter32. The constructor derives itemWidth from the
 * screen and the display-type PlaceholderConfig. computeHeight then fixes the card height and, on
 * tablets, the per-row item counts that the grid's span lookup and the nested adapter both use. On
 * bind, the nested list reuses a HomePageItemAdapter32 already attached to the recycled view, and
 * only otherwise builds the layout manager, the decoration and a new adapter. Clicks on the two
 * buttons go to the ItemActionListener given through setClickListener.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.MainFragment;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageConfig;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class HomePageSectionAdapter extends HomeItemBase implements View.OnClickListener  {
    private HomeDataComicInfo data;
    private ItemActionListener clickListener;

    /**
     * Items per row in the nested grid: 3 for every row on phones, while computeHeight sets 2 for
     * the first row and 4 for the rest on tablets.
     */
    private int firstRowSpan = 3;
    private int otherRowSpan = 3;
    /**
     * Assigned only when this instance creates the nested adapter; when bind reuses one already on
     * the view it stays null, and getComicList falls back to the base class.
     */
    private ExposureAdapter adapter;

    /**
     * Pixel height given to the root and the cover mask, set by computeHeight.
     */
    private int sectionHeight;
    private int itemWidth;
    private final PlaceholderConfig styleConfig;

    public HomePageSectionAdapter(HomeDataComicInfo info) {
        this.data = info;
        styleConfig = VideoPlayerCache.getInstance().getConfig(info.getDisplay_type(), 1);
        // Card width is the screen less the config's left margin on both sides, matching getLeft
        // and getRight.
        itemWidth = ScreenNotchHelper.getInstance().getScreenWidth() - styleConfig.getMarginLeft() * 2;
        computeHeight(info.getConfig());
    }

    public PlaceholderConfig getStyleConfig(){
        return styleConfig;
    }

    private void setupRecycler(RecyclerView recyclerView, int targetId) {
        // The decoration this view last received is kept as a tag under targetId and removed
        // first, so that when it was the only one, the count check below adds a fresh decoration
        // tied to this instance's config.
        Object decoration = recyclerView.getTag(targetId);
        if(decoration instanceof ItemDecoration){
            recyclerView.removeItemDecoration((ItemDecoration) decoration);
        }
        // The layout manager is created only once per RecyclerView, and its lookup reads
        // firstRowSpan and otherRowSpan of the instance that created it.
        if (recyclerView.getLayoutManager() == null) {
            int spanCount = MainFragment.HomeAdapterSpanItemCount;
            GridLayoutManager manager = new GridLayoutManagerFix(recyclerView.getContext(), spanCount);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // Positions before firstRowSpan form the first row. With a span count of 12,
                    // for instance, a tablet gives 6 columns to items 0 and 1 and 3 to each later
                    // item, while a phone gives 4 to each; integer division drops any remainder.
                    if (position <= (firstRowSpan - 1)) {
                        return spanCount / firstRowSpan;
                    }
                    return spanCount / otherRowSpan;

                }
            });
            recyclerView.setLayoutManager(manager);
        }

        if (recyclerView.getItemDecorationCount() == 0) {
            ItemDecoration itemDecoration = ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
                @Override
                public Rect computeRect(int position, RecyclerView recyclerView) {
                    // Offsets are left from getMarginBottom, top from getPaddingLeft, right from
                    // getSpacing and bottom from getMarginRight, the same for every position.
                    return new Rect(getStyleConfig().getMarginBottom(),
                            getStyleConfig().getPaddingLeft(),
                            getStyleConfig().getSpacing(),
                            getStyleConfig().getMarginRight());
                }
            });
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setTag(targetId,itemDecoration);
        }
    }

    private void bindSwitchAndMore(ViewHolder holder, boolean isStyleSecond) {
        View flSwitch = holder.getView(R.id.fl_switch);
        View flMore = holder.getView(R.id.fl_more);
        View llRoot = holder.getView(R.id.ll_more_switch_root);
        HomePageConfig homePageConfig = getItemData().getConfig();

        // The button row is hidden only when neither switch nor more is enabled.
        if (!homePageConfig.isShowSwitch() && !homePageConfig.isShowMore()) {
            llRoot.setVisibility(View.GONE);
        } else {
            llRoot.setVisibility(View.VISIBLE);
        }

        // Both buttons route to onClick, which tells them apart by view id.
        flSwitch.setOnClickListener(this);
        flMore.setOnClickListener(this);

        if (homePageConfig.isShowMore()) {
            flMore.setVisibility(View.VISIBLE);
            flMore.setBackgroundResource(R.drawable.shape_corner_20_80fafafa);
            TextView tvMore = holder.findView(R.id.tv_more);
            ImageView ivMore = holder.findView(R.id.iv_more);
            tvMore.setTextColor(holder.getColor(R.color.colorWhite));
            ivMore.setColorFilter(holder.getColor(R.color.colorWhite));
        } else {
            flMore.setVisibility(View.GONE);
        }

        if (homePageConfig.isShowSwitch()) {
            flSwitch.setVisibility(View.VISIBLE);
            flSwitch.setBackgroundResource(R.drawable.shape_corner_20_80fafafa);
            TextView tvSwitch = holder.findView(R.id.tv_switch);
            ImageView ivSwitch = holder.findView(R.id.iv_switch);
            tvSwitch.setTextColor(holder.getColor(R.color.colorWhite));
            ivSwitch.setColorFilter(holder.getColor(R.color.colorWhite));
        } else {
            flSwitch.setVisibility(View.GONE);
        }
    }

    private ExposureAdapter createAdapter(RecyclerView recyclerView) {
        // Stable ids are turned on right after creation, before bindComicList attaches the
        // adapter.
        adapter = new HomePageItemAdapter32(recyclerView.getContext(), this, firstRowSpan, otherRowSpan);
        adapter.setHasStableIds(true);
        return adapter;
    }

    private void bindComicList(RecyclerView recycleView, int targetId) {
        // With no comics, the nested list is left as it is.
        if (CollectionUtils.isListNotEmpty(data.getComicInfoList())) {
            recycleView.setFocusable(false);
            recycleView.setNestedScrollingEnabled(false);
            HomePageItemAdapter32 mAdapter = null;
            // An adapter already on the view is reused; only otherwise is the grid set up and a
            // new adapter created and attached.
            if (recycleView.getAdapter() instanceof HomePageItemAdapter32) {
                mAdapter = (HomePageItemAdapter32) recycleView.getAdapter();
            } else {
                setupRecycler(recycleView, targetId);
                mAdapter = (HomePageItemAdapter32) this.createAdapter(recycleView);
                recycleView.setAdapter(mAdapter);
            }

            // Items are replaced on every bind, and updateData points the adapter at this section,
            // which covers a holder reused across sections.
            mAdapter.setItems(data.getComicInfoList());
            mAdapter.updateData(this);

            // Restores a stored scroll position; position 0 needs no scroll.
            if (data.offsetPosition != 0) {
                recycleView.scrollToPosition(data.offsetPosition);
            }
        }
    }

    private void computeHeight(HomePageConfig homePageConfig) {
        // Heights scale itemWidth by fixed ratios over 331 and are taller when the button row
        // shows: a 990px width gives 1357px on a phone with buttons and 1166px without.
        if (homePageConfig.isShowMore() || homePageConfig.isShowSwitch()) {
            if (PadUtils.isPad())
                sectionHeight = (int) (itemWidth * 290f / 331f);
            else
                sectionHeight = (int) (itemWidth * 454f / 331f);
        } else {
            if (PadUtils.isPad())
                sectionHeight = (int) (itemWidth * 250f / 331f);
            else
                sectionHeight = (int) (itemWidth * 390f / 331f);
        }

        // Tablets switch the grid to two items in the first row and four in the others, before any
        // bind creates the lookup.
        if (PadUtils.isPad()) {
            firstRowSpan = 2;
            otherRowSpan = 4;
        }
    }

    /**
     * 加载封面
     *
     * @param holder
     */
    private void bindCover(ViewHolder holder) {
        SimpleDraweeView imageView = holder.findView(R.id.iv_cover);
        View rootLayout = holder.findView(R.id.rl_root);
        // The tag under image_repeat_url is reset on every bind, before the cover loader runs.
        imageView.setTag(R.id.image_repeat_url, "");
        // The cover uses the first comic's id and cover AB bean, at itemWidth wide and itemWidth
        // times the view's aspect ratio high; without comics no image is requested.
        if (getItemData() != null && CollectionUtils.isListNotEmpty(getItemData().getComicInfoList())) {
            HomePageItemBean comicInfoItem = data.getComicInfoList().get(0);
            ComicCoverHelper.with(imageView, itemWidth,
                    (int) (itemWidth * imageView.getAspectRatio()),
                    comicInfoItem.getComic_id(), comicInfoItem.getComicCoverABInfoBean())
                    .withPlaceholder().withFade().withResize().withAbCover().show();
        }

        ImageView coverMask = holder.findView(R.id.cover_mask);
        // The mask gradient follows the active style, like the title icon in bindTitle.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            coverMask.setImageResource(R.drawable.gradient_ff7084);
        } else {
            coverMask.setImageResource(R.drawable.gradient_347ae3);
        }
        // Root and mask both receive sectionHeight.
        setHeightToSection(rootLayout);
        setHeightToSection(coverMask);
    }

    /**
     * 加载标题
     */
    private void bindTitle(ViewHolder holder) {
        TextView tvTitle = holder.findView(R.id.tv_title);
        ComicUtils.setBoldMedium(tvTitle);
        tvTitle.setText(getItemData().getSection_name());
        ImageView ivIcon = holder.findView(R.id.ivBookIcon);
        ivIcon.setImageResource(DataSourceManager.getInstance().isStyleSecond() ? R.mipmap.ic_book_red : R.mipmap.ic_book_blue);

        bindSwitchAndMore(holder, DataSourceManager.getInstance().isStyleSecond());
    }

    private void setHeightToSection(View view) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Layout params are reassigned only when the height differs, avoiding a layout request
            // on every bind.
            if (layoutParams.height != sectionHeight) {
                layoutParams.height = sectionHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (data == null) {
            return;
        }

        bindCover(holder);

        bindTitle(holder);

        bindComicList((RecyclerView) holder.findView(R.id.recyclerView), R.id.recyclerView);
    }

    @Override
    public List<HomePageItemBean> getComicList() {
        // Reports the nested adapter's visible items once this instance has created one, otherwise
        // the base class list.
        if (adapter != null) {
            return adapter.getVisibleItems();
        } else {
            return super.getComicList();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored; the switch button is reported through
        // onItemLongClick and the more button through onItemClick.
        if (clickListener == null) return;
        switch (v.getId()) {
            case R.id.fl_switch:
                clickListener.onItemLongClick(v, this);
                break;
            case R.id.fl_more:
                clickListener.onItemClick(v, this);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_32;
    }

    @Override
    public String getKey() {
        if (data != null) {
            // Keyed by the raw section id.
            return data.getSection_id();
        }
        return null;
    }

    @Override
    public int getTop() {
        // The top gap is the config's getPaddingBottom; left and right below both use
        // getMarginLeft.
        return styleConfig.getPaddingBottom();
    }

    @Override
    public int getLeft() {
        return styleConfig.getMarginLeft();
    }

    @Override
    public int getRight() {
        return styleConfig.getMarginLeft();
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return data;
    }

    public void setClickListener(ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }
}
