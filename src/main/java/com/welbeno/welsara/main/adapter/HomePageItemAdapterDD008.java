/*
 * Binds the comic cards of one home-page section, with card width set by device type: 2.5 columns
 * on phones and 3.5 on tablets. updateSource stores the section, its style config and its comic
 * payload. It returns false when the payload equals the one already held, so setSourceAndRefresh
 * resets the list only on a real change. Each bind sets card and cover width, loads the cover,
 * styles the title and tag text from the config, and picks at most one property badge. It then
 * shows either a multi-dimension tag or a collect count, and exposure reporting sends the held
 * section plus the visible batch.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.TextHelper;

import com.cytatro.utils.DensityUtils;
import text.ChineseNumberUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * DD008
 */
public class HomePageItemAdapterDD008 extends ExposureAdapter<HomePageItemBean> {
    /**
     * Cover size in pixels. It stays 0 when the constructor gets no section or no item data,
     * because the sizing lines run only inside those checks.
     */
    private int coverWidth;
    private int coverHeight;
    private PlaceholderConfig styleHelper;
    /**
     * Section last accepted by updateSource. While it is null the equality check is skipped, so
     * the first call takes the new data.
     */
    private HomeItemBase dataHolder = null;
    private HomeDataComicInfo comicInfo;


    public HomePageItemAdapterDD008(Context context, HomePageItemSection bean) {
        super(context);
        if (bean != null) {
            if (bean.getItemData() != null) {
                updateSource(bean);
                // Leaves room for the left margin and columns+1 spacings, then divides by the
                // column count. On a phone, 1080 - 30 - 20*3.5 = 980, and 980 / 2.5 = 392 px. On a
                // tablet the spacing is multiplied by 4.5 and the rest divided by 3.5.
                coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - styleHelper.getMarginLeft() - styleHelper.getSpacing() * (getColumnCount() + 1)) / getColumnCount());
                coverHeight = (int) (coverWidth / styleHelper.getAspectRatio());
                refreshItems();
            }
        }
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_home_page_style_dd008_item;
    }

    /**
     * 标签展示规则：
     * 如果列表中标签>2个，则显示前两位，中间用空格隔开；
     * 否则全部显示，每个标签后跟一个空格；
     * 标签数为：0，则隐藏标签。
     */
    private void setTagText(TextView tvComicLabel, List<String> tags) {
        // Visibility here depends only on the list itself, so an item without tags hides the view.
        if (tags != null && !tags.isEmpty()) {
            tvComicLabel.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (tags.size() > 2) {
                sb.append(tags.get(0)).append(" ").append(tags.get(1));
            } else {
                for (String tag : tags) {
                    sb.append(tag).append(" ");
                }
            }
            tvComicLabel.setText(sb.toString());
        } else {
            tvComicLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most one of the two views, and both start hidden so recycled views are reset. When
     * the multi-dimension flag is on, only a non-empty first tag can show and the count is never
     * considered. The count shows only when that flag is off and the count flag is on. Reads the
     * item's config, so it must run after bindItem has set it.
     */
    private void bindCountInfo(ViewHolder holder, HomePageItemBean itemBean) {
        TextView tvTag = holder.findView(R.id.tvTag);
        TextView tvCollectNum = holder.findView(R.id.tvCollectNum);
        tvTag.setVisibility(View.GONE);
        tvCollectNum.setVisibility(View.GONE);

        if (itemBean.getConfig().isShowComicMultiDimensionTag()) {
            if (CollectionUtils.isListNotEmpty(itemBean.getComicMultiDimensionTag())
                    && !TextUtils.isEmpty(itemBean.getComicMultiDimensionTag().get(0))) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(itemBean.getComicMultiDimensionTag().get(0));
            }
        } else if (itemBean.getConfig().isShowCountNum()) {


            String countStr = itemBean.getCountNumText();
            if (!TextUtils.isEmpty(countStr)) {
                tvCollectNum.setVisibility(View.VISIBLE);
                // The shared italic typeface is applied only when it exists and is not already
                // set, which avoids a redundant typeface change on each rebind.
                if (App.italicTypeface != null && tvCollectNum.getTypeface() != App.italicTypeface) {
                    tvCollectNum.setTypeface(App.italicTypeface);
                }
                // 单位部分使用较小字号
                String wan = ChineseNumberUtil.getUnitSuffix(countStr);
                // Without a suffix the count is set as plain text. Otherwise the span builder
                // receives 9 dp converted to pixels, the full count text and the suffix.
                if (TextUtils.isEmpty(wan)) {
                    tvCollectNum.setText(countStr);
                } else {
                    tvCollectNum.setText(TextHelper.buildSizeSpan(DensityUtils.dp2px(9.0f), countStr, wan)
                    );
                }
            }
        }
    }

    /**
     * Fractional column count. It is used both as the divisor for width and, plus one, as the
     * spacing multiplier.
     */
    private float getColumnCount() {
        if (PadUtils.isPad()) {
            return 3.5f;
        } else {
            return 2.5f;
        }
    }

    /**
     * Compares both dimensions, so a change in height alone still updates the params.
     */
    private void applyCoverSize(SimpleDraweeView ivComicCover2, int width, int height) {
        ViewGroup.LayoutParams coverParam = ivComicCover2.getLayoutParams();
        if (coverParam.width != width || coverParam.height != height) {
            coverParam.width = width;
            coverParam.height = height;
            ivComicCover2.setLayoutParams(coverParam);
        }
    }

    /**
     * Badges are checked in fixed priority: whole-free tag, then the sole flag, then the new flag,
     * each flag compared with a fixed string. The first match wins, and no match hides the image.
     */
    private void bindPropertyIcon(ImageView propertyImg, HomePageItemBean itemBean) {
        if (itemBean.showWholeFreeTag()) {
            propertyImg.setVisibility(View.VISIBLE);
            propertyImg.setImageResource(R.mipmap.icon_whole_limitfree);
        } else if ("\u72ec\u5bb6".equals(itemBean.getComicSoleFlag())) {
            propertyImg.setVisibility(View.VISIBLE);
            propertyImg.setImageResource(R.mipmap.icon_dujia);
        } else if ("\u65b0\u4f5c".equals(itemBean.getComicNewFlag())) {
            propertyImg.setVisibility(View.VISIBLE);
            propertyImg.setImageResource(R.mipmap.icon_xinzuo_new);
        } else {
            propertyImg.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. The item receives the section config first because bindCountInfo reads
     * it. The root width is set before the cover, so card and cover share the same width.
     */
    private void bindItem(ViewHolder holder, HomePageItemBean itemBean) {
        if (holder != null && itemBean != null) {
            itemBean.setConfig(comicInfo.getConfig());
            applyItemWidth(holder);
            SimpleDraweeView ivComicCover = holder.getView(R.id.ivComicCover);
            applyCoverSize(ivComicCover, coverWidth, coverHeight);
            ComicCoverHelper.createCoverRequest(ivComicCover, coverWidth,
                    coverHeight,
                    itemBean.getComic_id(),
                    itemBean.getComicCoverABInfoBean())
                    .setAspectRatio(styleHelper.getAspectRatio())
                    .load();
            TextView tvComicName = holder.getView(R.id.tvComicName);
            // Title size comes from the config's radius value and is applied only when positive,
            // so zero keeps the layout default.
            if (styleHelper.getRadius() > 0) {
                tvComicName.setTextSize(styleHelper.getRadius());
            }
            if (styleHelper.getColorRes() != 0) {
                tvComicName.setTextColor(holder.getColor(styleHelper.getColorRes()));
            }
            if (styleHelper.isLoadingVisible()) {
                ComicUtils.setBoldMedium(tvComicName);
            } else {
                ComicUtils.setNormalWeight(tvComicName);
            }
            tvComicName.setText(itemBean.getComic_name());
            TextView tvComicLabel = holder.getView(R.id.tvComicLabel);
            // Tag text size comes from the config text size and tag colour from its border colour.
            // Each is skipped when it is zero.
            if (styleHelper.getTextSize() > 0) {
                tvComicLabel.setTextSize(styleHelper.getTextSize());
            }
            if (styleHelper.getBorderColorRes() != 0) {
                tvComicLabel.setTextColor(holder.getColor(styleHelper.getBorderColorRes()));
            }
            setTagText(tvComicLabel, itemBean.getComicGuideTag());

            ImageView propertyImg = holder.getView(R.id.imgProperty);
            bindPropertyIcon(propertyImg, itemBean);

            bindCountInfo(holder, itemBean);
            HomeItemClickBinder.bindBottomSheetClick(holder.itemView,comicInfo,itemBean);
        }
    }

    /**
     * Sets only the card width, to the cover width; the height stays as the layout defines it.
     */
    private void applyItemWidth(ViewHolder holder) {
        ViewGroup rootView = holder.getView(R.id.root_item);
        ViewGroup.LayoutParams itemLp = rootView.getLayoutParams();
        if (itemLp.width != coverWidth) {
            itemLp.width = coverWidth;
            rootView.setLayoutParams(itemLp);
        }
    }

    /**
     * Hands the payload's comic list to the base adapter. A null payload or list leaves the
     * current items unchanged.
     */
    private void refreshItems() {
        if (comicInfo != null && comicInfo.getComicInfoList() != null) {
            setItems(comicInfo.getComicInfoList());
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, HomePageItemBean itemBean, int position) {
        if (itemBean != null) {
            bindItem(holder, itemBean);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The section report gets a one-element list of the held section, and the batch report gets
     * the items passed in. Both are skipped while no payload is held.
     */
    @Override
    public void reportExposure(List<HomePageItemBean> beans) {
        if (comicInfo != null) {
            ComicReportManager.getInstance().submitSectionReport(Arrays.asList(dataHolder), comicInfo.getChannelName());
            ComicReportManager.getInstance().reportBatchExposure(beans, comicInfo.getBhv_data(), comicInfo.getScreenName());
        }
    }

    /**
     * @return true / false = 数据发生了改变/未发生改变
     */
    public boolean updateSource(HomePageItemSection data) {
        // Payloads are compared with Objects.equals, so an equal but distinct payload counts as
        // unchanged and the old section and config are kept.
        if (dataHolder != null && Objects.equals(data.getItemData(), dataHolder.getItemData())) {
            return false;
        }
        this.dataHolder = data;
        styleHelper = data.getConfig();
        // A section without a payload still replaces the section and config but keeps the previous
        // payload.
        if (data.getItemData() != null) {
            comicInfo = data.getItemData();
        }
        return true;
    }

    /***
     * 更新数据源，并且刷新
     */
    public void setSourceAndRefresh(HomePageItemSection itemSection) {
        // Only the items are reset here; the cover size computed in the constructor is not
        // recomputed.
        if (updateSource(itemSection)) {
            refreshItems();
        }
    }
}
