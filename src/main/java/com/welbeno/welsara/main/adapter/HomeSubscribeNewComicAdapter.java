/*
 * Shows a horizontal list of newly subscribable comics for one home page section, each with a
 * cover, up to two tags, a name, an optional description, a date and a subscribe toggle. The
 * section supplies both the item list (from its item data) and the layout config, and
 * updateSection swaps them only when the item data changes. A tap on the toggle asks
 * ReadCollectionHelper to flip the comic's subscribed state. The result comes back through
 * collectListener, which updates the matching item and rebinds it. Exposure reports send the
 * section and the newly exposed items under the section's channel name.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

public class HomeSubscribeNewComicAdapter extends ExposureAdapter<HomePageItemBean> {

    private HomeDataComicInfo dataInfo;
    private PlaceholderConfig config;
    private int itemWidth;
    private int itemHeight;
    private HomePageItemSection section;

    private ReadCollectionHelper readCollectionHelper;

    public HomeSubscribeNewComicAdapter(Context context, HomePageItemSection section) {
        super(context);
        updateSection(section);
        // The constructor calls updateSection first because this line needs config. The width is
        // (value − left margin − spacing × ratio) ÷ ratio. For example, 1080px with a 40px margin,
        // 20px spacing and a ratio of 2.5 gives (1080 − 40 − 50) ÷ 2.5 = 396px. A 0.75 aspect
        // ratio then gives a height of 528px.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - config.getMarginLeft() - config.getSpacing() * getColumnRatio())
                / getColumnRatio());
        itemHeight = (int) (itemWidth / config.getAspectRatio());
        // The list is loaded here, and the helper and its listener are set up just after, before
        // any tap can reach them.
        loadComicList();
        readCollectionHelper = new ReadCollectionHelper(context);
        readCollectionHelper.setCollectListener(collectListener);
    }


    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_subscribe_new_comic_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, HomePageItemBean item, int position) {
        if (item == null) return;
        bindItem(holder, item, position);
    }

    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            // The button's tag holds the adapter position set in bindClickAndTag, and a view with
            // no tag is ignored. The request asks for the opposite of the item's current
            // subscribed state. The button text is reported as it stands before the change.
            if (R.id.tv_subscribe_comic_btn == v.getId()) {
                Object tag = v.getTag();
                if (tag == null) return;
                int position = (int) tag;
                HomePageItemBean item = getItem(position);
                boolean collected = isBeanCollected(item);
                String comicId = item.getComic_id();
                reportButtonClick(v, item);

                readCollectionHelper.setCollectRemote(comicId, !collected, false, false, false,
                        null);
            }
        }
    });

    /**
     * 加载剧集数据
     */
    private void loadComicList() {
        // The list is replaced only when the section's item data has a comic list; otherwise the
        // current items stay.
        if (dataInfo != null && dataInfo.getComicInfoList() != null)
            setItems(dataInfo.getComicInfoList());
    }


    private boolean isBeanCollected(HomePageItemBean comicInfoBean) {
        return comicInfoBean != null && comicInfoBean.isCollected();
    }

    private final ReadCollectionHelper.CollectListener collectListener = new ReadCollectionHelper.CollectListener() {
        @Override
        public void onCollectResult(String tag, String comicId, boolean collected, boolean showClickEffect) {
            // Nothing happens unless showClickEffect is set. The search walks the items and
            // increments position before each comparison, so a match in the third item rebinds
            // index 2. When no comic matches, no row is rebound, but the toast still shows.
            if (showClickEffect) {
                List<HomePageItemBean> comicInfoBeanList = getItems();
                if (CollectionUtils.isListEmpty(comicInfoBeanList)) return;
                int position = -1;
                HomePageItemBean updateBean = null;
                for (HomePageItemBean comicInfoBean : comicInfoBeanList) {
                    ++position;
                    if (comicInfoBean.getComic_id().equals(comicId)) {
                        updateBean = comicInfoBean;
                        break;
                    }
                }
                if (updateBean != null) {
                    updateBean.setIsCollected(collected ? 1 : 0);
                    notifyItemChanged(position);
                }
                if (collected) {
                    ToastHelper.getInstance().showToast(R.string.hint_subscribe_success);
                } else {
                    ToastHelper.getInstance().showToast(R.string.hint_subscribe_fail);
                }
            }
        }
    };


    public void bindItem(ViewHolder holder, HomePageItemBean data, int position) {
        if (holder == null || data == null) return;
        // Copying the section config onto the item comes first because reportButtonClick later
        // reads the section and channel fields from it.
        data.setConfig(dataInfo.getConfig());
        // 封面
        bindCover(holder, data);
        // 标签
        bindTags(holder, data);
        // 订阅
        bindSubscribeButton(holder, data);
        // 文本
        bindTexts(holder, data);
        // 点击和tag
        bindClickAndTag(holder, data, position);
    }


    /**
     * 绑定 封面大图
     */
    private void bindCover(ViewHolder holder, HomePageItemBean data) {
        SimpleDraweeView coverImg = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        // 设置尺寸
        setCoverSize(coverImg, itemWidth, itemHeight);
        // Default-ratio sizing is turned off, so the request keeps the computed width and height.
        ComicCoverHelper.createRequestWithInfo(coverImg, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .setUseDefaultRatio(false).load();
    }


    /**
     * 绑定 Tags
     */
    private void bindTags(ViewHolder holder, HomePageItemBean data) {
        // Tags 0 and 1 of the guide tag list go to the two tag views; any further tags are not
        // shown.
        bindGuideTag(holder, data, R.id.tv_tag_classify_1, 0);
        bindGuideTag(holder, data, R.id.tv_tag_classify_2, 1);
    }

    /**
     * 绑定 订阅按钮
     */
    private void bindSubscribeButton(ViewHolder holder, HomePageItemBean data) {
        TextView subscribeBtn = (TextView) holder.getView(R.id.tv_subscribe_comic_btn);
        // Collected comics show the subscribed text on the lighter background; all others show the
        // subscribe text on the stronger one.
        if (isBeanCollected(data)) {
            subscribeBtn.setText(R.string.subscribed);
            subscribeBtn.setBackgroundResource(R.drawable.shape_corner_38_ffd0ca);
        } else {
            subscribeBtn.setText(R.string.subscribe);
            subscribeBtn.setBackgroundResource(R.drawable.shape_corner_38_ff8576);
        }
    }

    /**
     * 设置 文本
     */
    private void bindTexts(ViewHolder holder, HomePageItemBean data) {
        // 名字
        TextView comicNameTv = (TextView) holder.getView(R.id.tv_comic_name);
        comicNameTv.setVisibility(View.VISIBLE);
        comicNameTv.setText(data.getComic_name());
        // 简述
        TextView comicDescTv = (TextView) holder.getView(R.id.tv_comic_desc);
        // The description is hidden first and shown only when dataInfo exists and the comic has a
        // non-empty feature text, so a recycled row drops its old text.
        comicDescTv.setVisibility(View.GONE);
        if (dataInfo != null && !TextUtils.isEmpty(data.getComic_feature())) {
            comicDescTv.setVisibility(View.VISIBLE);
            comicDescTv.setText(data.getComic_feature());
        }
        TextView dateTv = (TextView) holder.getView(R.id.tv_date);
        dateTv.setText(formatPreviewTime(data));
    }


    /**
     * 绑定 点击和 tag
     */
    private void bindClickAndTag(ViewHolder holder, HomePageItemBean data, int position) {
        TextView subscribeBtn = (TextView) holder.getView(R.id.tv_subscribe_comic_btn);
        subscribeBtn.setOnClickListener(clickListener);
        // Storing the position as the tag lets the one shared debounced listener tell which row
        // was tapped.
        subscribeBtn.setTag(position);

        HomeItemClickBinder.bindClickWithSource(holder.itemView, 1, dataInfo, data);
    }


    public void refreshSection(HomePageItemSection section) {
        if (updateSection(section)) {
            loadComicList();
        }
    }


    @Override
    public void reportExposure(List<HomePageItemBean> newItem) {
        if (dataInfo == null) return;
        ComicReportManager.getInstance().submitSectionReport(Arrays.asList(new MulItem[]{section}), dataInfo.getChannelName());
        ComicReportManager.getInstance().reportBatchExposure(newItem, dataInfo.getBhv_data(), dataInfo.getChannelName());
    }


    private void reportButtonClick(View v, HomePageItemBean bean) {
        if (!(v instanceof TextView) || bean == null) {
            return;
        }
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .eventName(Tname.book_button_click)
                .clickText(((TextView) v).getText().toString())
                .pageName(String.format("main-%s", bean.getConfig().getChannelName()))
                .sectionName(bean.getConfig().getSectionName())
                .sectionType(bean.getConfig().getSectionType())
                .sectionId(bean.getConfig().getSectionId())
                .channelName(bean.getConfig().getChannelName())
                .comicId(bean.getComic_id())
                .comicName(bean.getComic_name())
                .templateId(bean.getConfig().getTemplateId())
                .moduleId(bean.getConfig().getModuleId())
                .sectionPosition(bean.getConfig().getSectionPosition())
                .build());
    }


    /**
     * 更新 section 数据
     *
     * @return 数据有更新
     */
    public boolean updateSection(HomePageItemSection section) {
        // This returns true and takes the new section when the incoming section is non-null and
        // either no section is held yet or its item data differs by Objects.equals. A null section
        // leaves everything unchanged and returns false. The config is always replaced, but
        // dataInfo is replaced only when the new item data is non-null.
        if (section == null || this.section == null
                || !Objects.equals(section.getItemData(), this.section.getItemData())) {
            if (section != null) {
                this.section = section;
                config = section.getConfig();
                if (section.getItemData() != null)
                    dataInfo = section.getItemData();
                return true;
            }
        }
        return false;
    }


    /**
     * 横向列数
     */
    private float getColumnRatio() {
        // The ratio is a divisor for the item width in the constructor, 3.5 on pads and 2.5
        // otherwise.
        if (PadUtils.isPad()) {
            return 3.5f;
        }
        return 2.5f;
    }


    private String formatPreviewTime(HomePageItemBean data) {
        // The preview time is multiplied by 1000L, so the product is a long and cannot overflow
        // int, then passed as a string. Only a single leading "0" is removed from the formatted
        // result.
        String chineseDate = DateHelper.getInstance().formatChineseMonthDay(String.valueOf(data.getComicPreviewTime() * 1000L));
        if (chineseDate.startsWith("0")) {
            return chineseDate.substring(1);
        } else {
            return chineseDate;
        }
    }


    /**
     * 设置 封面大小
     */
    private void setCoverSize(SimpleDraweeView coverImg, int width, int height) {
        // The cover's layout params must already exist here. They are written back only when the
        // size differs, which avoids an extra layout pass on recycled rows.
        ViewGroup.LayoutParams viewLp = coverImg.getLayoutParams();
        if (viewLp.width == width && viewLp.height == height) {
            return;
        }
        viewLp.width = width;
        viewLp.height = height;
        coverImg.setLayoutParams(viewLp);
    }

    /**
     * The tag view is hidden before the lookup and shown only for a non-empty tag at that index,
     * so a missing or out-of-range tag leaves it hidden.
     */
    private void bindGuideTag(ViewHolder holder, HomePageItemBean data, int resId, int position) {
        TextView tvTag = (TextView) holder.getView(resId);
        tvTag.setVisibility(View.GONE);
        String tag = CollectionUtils.safeGet(data.getComicGuideTag(), position);
        if (!TextUtils.isEmpty(tag)) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
        }
    }
}
