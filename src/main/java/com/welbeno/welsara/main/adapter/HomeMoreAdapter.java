/*
 * Binds comic list rows, filling in the favourite count, name, author, first labels, cover, and
 * rank or category tags. It wires two taps: the row opens the comic detail page, and the
 * quick-look button opens the read bottom sheet. Both taps fill the shared read bean held by the
 * HomePageLoader singleton and send click reports built from the section fields. For that reason
 * setSectionInfo, setOrderInfo, setChannelName and setReadReferrer should be called before rows
 * are clicked. reportExposure turns a batch of shown items into one exposure payload and a
 * separate comic exposure record.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.bean.ReadRelateBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import text.ChineseNumberUtil;

public class HomeMoreAdapter extends ExposureAdapter<HomePageItemBean> {
    /**
     * Both stay -1 until setOrderInfo is called, and are passed as-is to the read context and
     * bottom sheet.
     */
    private int sectionOrder = -1;
    private int channelId = -1;

    private String sectionId;
    private String sectionName;

    /**
     * Default referrer for the quick-look sheet; setReadReferrer replaces it.
     */
    private String readReferrer = "书单-浮层";
    private String channelName;
    private String sectionType;
    /**
     * Name of the hosting activity, resolved once in the constructor; it is used as the screen
     * name and the refer field in every report.
     */
    private String referrer;

    /**
     * Section position passed to getOrCreateReadBean on both click paths.
     */
    private int sectionIndex = -1;

    public HomeMoreAdapter(Context context) {
        super(context);
        referrer = ReportParams.getActivityName(ActivityUtils.getActivity(context));
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_more;
    }

    public void setOrderInfo(int sectionOrder, int channelId, int sectionIndex) {
        this.sectionOrder = sectionOrder;
        this.channelId = channelId;
        this.sectionIndex = sectionIndex;
    }

    public void setReadReferrer(String referrer) {
        readReferrer = referrer;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setSectionInfo(String sectionId, String sectionName, String sectionType) {
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.sectionType = sectionType;
    }

    @Override
    public void onBindItem(ViewHolder holder, final HomePageItemBean item, int position) {
        if (item == null) {
            return;
        }
        TextView tvPopularity = holder.findView(R.id.tvPopularity);
        // The favourite count is formatted by ComicUtils.sumFormat with 10000 as its second
        // argument and inserted into a string resource.
        tvPopularity.setText(tvPopularity.getContext().getString(R.string.label_shoucang_num
                , ComicUtils.sumFormat(item.shoucang, 10000L)));
        holder.setText(R.id.tvBookName, item.getComic_name());
        // An empty author name clears tvAuthor's text.
        if (!TextUtils.isEmpty(item.getAuthor_name())) {
            holder.setText(R.id.tvAuthor, item.getAuthor_name());
        } else {
            TextView tvAuthor = holder.findView(R.id.tvAuthor);
            tvAuthor.setText("");
        }
        TextView tvLabel = holder.findView(R.id.tvLabel);
        setLabelText(tvLabel, item.getComicLabelList());

        SimpleDraweeView iv_item = holder.findView(R.id.iv_item);
        ComicCoverHelper.createRequestForViewWithInfo(iv_item, item.getComic_id(), item.getComicCoverABInfoBean())
                .load();
        // Each tap reads the item from the tag; the listeners are replaced on every bind, so the
        // captured item and the tag refer to the same latest item.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageItemBean clickedItem = (HomePageItemBean) v.getTag();
                // The read context is recorded and the read bean filled before reporting and
                // navigation, so the detail page's shared state is ready when it opens.
                SingletonCache.get(HomePageLoader.class).setReadContext(clickedItem.getComic_id(), channelId, sectionOrder);
                ReadRelateBean currentReadBean = SingletonCache.get(HomePageLoader.class).getOrCreateReadBean(clickedItem.getComic_id(), clickedItem.getComic_name(), sectionId, sectionIndex, false);
                currentReadBean.parent_section_name = item.getConfig().getParentSectionName();
                currentReadBean.mXnTraceInfoBean = item.mXnTraceInfoBean;
                currentReadBean.channelName = item.getChannelName();
                currentReadBean.recommend_level = item.getConfig().getRecommendLevel();
                reportComicClick(clickedItem);
                ComicUtils.startComicDetailWithGoto(v, getActivity(), clickedItem.getComic_id(), clickedItem.getComic_name(), false);
            }
        });

        View tvQuickLook = holder.findView(R.id.tvQuickLook);
        tvQuickLook.setTag(item);
        tvQuickLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the network check, so it runs even when the tap ends at the
                // offline dialog.
                ComicUtils.disableViewBriefly(v);
                // The offline dialog needs an activity; offline with no activity falls through,
                // and the FragmentActivity check below then stops it.
                if (!ToastHelper.getInstance().isNetworkAvailable() && getActivity() != null) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }

                if (getActivity() instanceof FragmentActivity) {
                    HomePageItemBean clickedItem = (HomePageItemBean) v.getTag();
                    ReadRelateBean currentReadBean = SingletonCache.get(HomePageLoader.class).getOrCreateReadBean(clickedItem.getComic_id(), clickedItem.getComic_name(), sectionId, sectionIndex, false);
                    currentReadBean.parent_section_name = clickedItem.getConfig().getParentSectionName();
                    currentReadBean.mXnTraceInfoBean = clickedItem.mXnTraceInfoBean;
                    currentReadBean.channelName = clickedItem.getChannelName();
                    currentReadBean.recommend_level = clickedItem.getConfig().getRecommendLevel();
                    // The read bean is already updated when this returns, but nothing is reported
                    // and no sheet is shown after state was saved, because fragment transactions
                    // are refused at that point.
                    if (((FragmentActivity) getActivity()).getSupportFragmentManager().isStateSaved()) {
                        return;
                    }
                    reportComicClick(clickedItem);
                    reportBookButtonClick(clickedItem, getString(R.string.more_comic_quick_look));
                    // The sheet gets the configured referrer, channel, section and order, while
                    // the section id comes from the clicked item rather than the adapter field.
                    ReadBottomSheet.getInstance(clickedItem.getComic_id(), clickedItem.getComic_name()).setReadReferrer(readReferrer)
                            .setChannelName(channelName).setSectionId(clickedItem.getSectionId()).setChannelId(channelId).setSectionOrder(sectionOrder).show(getActivity());
                }
            }
        });

        TextView tvRank = holder.findView(R.id.tv_tag_rank);
        TextView tvAlbumStyle = holder.findView(R.id.tv_tag_classify);
        TextView tvRankOnly = holder.findView(R.id.tv_tag_rank_only);
        // All three tags are hidden first so a recycled row never keeps the previous item's tags;
        // at most one layout is turned back on below.
        tvRank.setVisibility(View.GONE);
        tvAlbumStyle.setVisibility(View.GONE);
        tvRankOnly.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getComic_rank())) { //排名标签
            // Typefaces are reset from the category view so a recycled row loses an earlier italic
            // face; numeric ranks switch to the app's italic face only when it is loaded.
            tvRank.setTypeface(tvAlbumStyle.getTypeface());
            tvRankOnly.setTypeface(tvAlbumStyle.getTypeface());
            if (ChineseNumberUtil.isNumeric(item.getComic_rank())) {
                Typeface italicTypeface = App.italicTypeface;
                if (italicTypeface != null) {
                    tvRank.setTypeface(italicTypeface);
                    tvRankOnly.setTypeface(App.italicTypeface);
                }
            }

            if (!TextUtils.isEmpty(item.getComic_category())) { //书分类 不一定有值
                tvRank.setVisibility(View.VISIBLE);
                tvAlbumStyle.setVisibility(View.VISIBLE);

                tvRank.setText(item.getComic_rank());
                tvAlbumStyle.setText(item.getComic_category());
            } else { //排行模式
                tvRankOnly.setVisibility(View.VISIBLE);
                tvRankOnly.setText(item.getComic_rank());
            }
        }
    }

    /**
     * More than two labels show only the first two, joined by one space with no trailing space, so
     * ["a","b","c"] gives "a b". One or two labels each get a trailing space, so ["a","b"] gives
     * "a b ". An empty list gives "" and null clears the text.
     */
    private void setLabelText(TextView tvLabel, List<String> labelList) {
        if (labelList != null) {
            StringBuilder labelBuilder = new StringBuilder();
            if (labelList.size() > 2) {
                labelBuilder.append(labelList.get(0)).append(" ");
                labelBuilder.append(labelList.get(1));
            } else {
                for (String label1 : labelList) {
                    labelBuilder.append(label1).append(" ");
                }
            }
            tvLabel.setText(labelBuilder.toString());
        } else {
            tvLabel.setText("");
        }
    }

    /**
     * Does nothing for null and sends both a general click report and an A/B click report; the
     * per-item exposure bean is serialised to JSON as the section payload.
     */
    private void reportComicClick(HomePageItemBean bean) {
        if (bean != null) {
            ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.comic_click)
                    .setCid(bean.getComic_id()).setComicName(bean.getComic_name())
                    .setSectionName(sectionName).setSectionId(sectionId).setScreenName(referrer)
                    .setCidsInSectionJson(JSON.toJSONString(buildExposureData(bean))).toJsonObject());
            ComicReportManager.getInstance().reportAbTestClick(bean, referrer);
        }
    }

    /**
     * Per-item context for click reports. Section id and name come from the adapter, while order,
     * type and style come from the item, plus trace info, recommend reason and rank as label.
     */
    private ExposureDataBean buildExposureData(HomePageItemBean item) {
        ExposureDataBean bean = new ExposureDataBean();

        bean.section_id = sectionId;
        bean.section_name = sectionName;
        bean.section_order_id = item.getSectionPosition();
        bean.section_type = item.getSectionType();
        bean.section_style = item.getDisplayType();
        bean.copyXnTraceInfoBean(item.mXnTraceInfoBean);

        bean.recommend_reason = item.getRecommendReason();
        bean.label_mark = item.getComic_rank();

        bean.refer = referrer;
        bean.click_type = "漫画";
        return bean;
    }

    /**
     * Same payload as reportComicClick plus the button label, sent as a separate book-button
     * click.
     */
    private void reportBookButtonClick(HomePageItemBean item, String label) {
        if (item != null) {
            ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.book_button_click)
                    .setCid(item.getComic_id()).setComicName(item.getComic_name())
                    .setSectionName(sectionName).setSectionId(sectionId).setScreenName(referrer)
                    .setElementText(label).setCidsInSectionJson(JSON.toJSONString(buildExposureData(item))).toJsonObject());
        }
    }

    @Override
    public void reportExposure(List<HomePageItemBean> data) {
        // Skipped when there is no activity or the batch is empty.
        if (getActivity() != null && !CollectionUtils.isEmpty(data)
        ) {
            ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().setScreenName(referrer);
            ExposureDataBean exposeData = new ExposureDataBean();
            List<Integer> posIndice = new ArrayList<>();
            List<String> comicIds = new ArrayList<>();
            List<String> ranks = new ArrayList<>();
            DataExposure exposure = DataExposure.create();


            for (HomePageItemBean item : data) {
                // Null entries are skipped, so the position, id and rank lists stay the same
                // length and aligned index by index.
                if (item == null) {
                    continue;
                }
                posIndice.add(item.position);
                comicIds.add(item.getComic_id());
                ranks.add(item.getComic_rank());
                exposure.addComicId(item.getComic_id());
                exposure.setBhvData(item.getBhv_data());
                // Trace events are added only for items that opt into the data-join reporter.
                if (item.isDataJoinReporter()) {
                    exposure.addTraceEvent(TraceReportHelper.createTraceBuilder(item, referrer));
                }
            }

            exposeData.location_code_list = posIndice;
            exposeData.content = comicIds;
            exposeData.label_list = ranks;
            exposeData.section_type = sectionType;
            exposeData.section_name = sectionName;
            exposeData.section_id = sectionId;
            exposeData.click_type = "漫画";

            // Wraps the single section bean in a one-element list, unlike click reports, which
            // serialise one bean directly.
            builder.setCidsInSectionJson(JSON.toJSONString(Arrays.asList(exposeData)));

            ComicReportManager.getInstance().reportExposureData(exposure);
            ReportHelper.getInstance().reportExposure(builder.toJsonObject());
        }
    }
}
