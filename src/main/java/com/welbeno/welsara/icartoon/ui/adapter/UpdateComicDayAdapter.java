/*
 * Feeds the daily comic update list, which mixes ordinary comic rows and feed-ad rows in the same
 * InfoBean type, told apart by isAdv. getItemViewType picks the ad type for flagged items and
 * resolveViewType maps each type to a layout; onBindItem then either fills a comic card or hands
 * the ad row to loadSdkAd. Ads are loaded once per item through FeedAdvHelper, cached in
 * adViewCache under the item's hashCode, and drawn by NativeAdRenderer; the bound and load
 * callbacks remove the ad row and destroy its cached ad. onItemsSplit reports exposure of comic
 * rows using the values from setExposureParams, and release destroys every cached ad.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.CornerStyles;
import com.welbeno.welsara.icartoon.adsdk.AdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdvHelper;
import com.welbeno.welsara.icartoon.adsdk.NativeAdRenderer;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.ui.update.bean.UpdateComicDayBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.report.ExposureHeaderFooterAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateComicDayAdapter extends ExposureHeaderFooterAdapter<UpdateComicDayBean.InfoBean> {

    /** The ad rows' view type is their layout, as the wrapper inflates a nonzero view type itself. */
    private static final int TYPE_AD = R.layout.layout_item_sdk_adv;
    /**
     * Maps a list position to a randomly drawn corner style index, so a position keeps the same
     * tag colors across rebinds. Keys are positions, not items, so the colors stay with the slot
     * if items move.
     */
    private SparseIntArray colorIndexes = new SparseIntArray();

    private int itemWidth;
    private int itemHeight;

    /**
     * Created on the first ad load and reused for every later one.
     */
    private FeedAdvHelper adSdkManager;
    // 广告位 hashCode -> 广告对象 映射
    private SparseArray adViewCache;
    /**
     * Null until setExposureParams is called; both values are passed as they are into the exposure
     * report.
     */
    private String exposureSource;
    private String exposurePage;

    public UpdateComicDayAdapter(Context context) {
        super(context);
        itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dip2px(30);
        // Height keeps a 345:182 width-to-height ratio: a width of 690 px gives 690 * 182 / 345 =
        // 364 px. The float divisor makes the division fractional before the cast truncates.
        itemHeight = (int) (itemWidth * 182 / (float) 345);
    }

    /**
     * Applies the custom font to each given view; a null or empty array does nothing.
     */
    private void applyFont(TextView... views) {
        if (views != null && views.length > 0) {
            for (TextView textView : views) {
                ComicUtils.applyCustomFont(textView.getContext(), textView);
            }
        }
    }

    private void applyTagStyle(TextView textView, int position) {
        // -1 marks a position that has no style yet; one is drawn at random once and stored.
        int key = colorIndexes.get(position, -1);
        if (key == -1) {
            key = CornerStyles.randomCornerIndex();
            colorIndexes.put(position, key);
        }
        textView.setBackgroundResource(CornerStyles.getDrawable(key));
        textView.setTextColor(CornerStyles.getColor(key));
    }

    @Override public void onBindItem(ViewHolder holder, UpdateComicDayBean.InfoBean a, int position) {
        // Ad rows go to the ad container and skip all comic binding.
        if (a != null && a.isAdv) {  //条目为广告
            showAdView(holder.findView(R.id.fl_ad), a, position);
            return;
        }
        TextView comicFeature = holder.findView(R.id.tv_desc);

        TextView renqi = holder.findView(R.id.tv_comic_renqi);
        TextView tag = holder.findView(R.id.tv_comic_tag);
        TextView name = holder.findView(R.id.tv_comic_name);
        TextView author = holder.findView(R.id.tv_author_info);
        TextView lastChapter = holder.findView(R.id.tv_update_info);

        name.setText(a.comic_name);
        author.setText(getFormattedString(R.string.ism_rank_auther, a.author_name));
        lastChapter.setText(a.comic_chapter_name);
        renqi.setText(renqi.getContext().getString(R.string.label_shoucang_num, ComicUtils.formatSum(a.shoucang, 10000)));
        // The description prefers chapter_feature, then comic_feature, and is otherwise set to
        // empty text so a recycled row does not keep old text.
        if (a.chapter_feature != null && !a.chapter_feature.isEmpty()) {
            comicFeature.setText(a.chapter_feature);
        } else if (a.comic_feature != null && !a.comic_feature.isEmpty()) {
            comicFeature.setText(a.comic_feature);
        } else {
            comicFeature.setText("");
        }
        applyTagStyle(tag, position);
        // Only the first comic_type entry is shown as the tag.
        if (a.comic_type != null && !a.comic_type.isEmpty()) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(a.comic_type.get(0));
        } else {
            tag.setVisibility(View.GONE);
        }
        SimpleDraweeView imageView = holder.findView(R.id.image);
        ComicCoverHelper.createRequestWithInfo(imageView, itemWidth, itemHeight, a.comic_id, a.getComicCoverABInfoBean()).placeholder().load();

        // The header area reports index 0 and the rest of the row reports 1, each with a null
        // first argument, so the listener can tell the two taps apart.
        holder.findView(R.id.comic_header_layout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getItemClickListener() != null) {
                    getItemClickListener().onItemClick(null, v, a, 0);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getItemClickListener() != null) {
                    getItemClickListener().onItemClick(null, v, a, 1);
                }
            }
        });
    }

    @Override public void onItemsSplit(List<Object> adItems, List<DefaultMulItem> exposeItems,
            List<UpdateComicDayBean.InfoBean> normalItems) {
        // Runs only when there are comic rows. Each non-null row adds cid, chapter id and location
        // code to one content list, plus its chapter id and a trace event to a DataExposure. The
        // list is wrapped in a single ExposureDataBean and sent through both ComicReportManager
        // and ReportHelper.
        if (CollectionUtils.isListNotEmpty(normalItems)) {
            ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                    .setScreenName(exposureSource).setTitle(exposurePage);
            ExposureDataBean exposureDataBean = new ExposureDataBean();
            List<JSONObject> content = new ArrayList<>();
            DataExposure dataExposure = DataExposure.create();
            for (UpdateComicDayBean.InfoBean data : normalItems) {
                if (data == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("cid", data.comic_id);
                object.put("chapterId", data.comic_chapter_id);
                object.put("location_code", data.position);
                content.add(object);
                dataExposure.addChapterId(data.comic_chapter_id);
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(data, exposureSource));
            }
            exposureDataBean.content = content;
            // Section type and click type get the same fixed label.
            exposureDataBean.section_type = "章节";
            exposureDataBean.click_type = "章节";
            builder.setCidsInSectionJson(JSON.toJSONString(Arrays.asList(exposureDataBean)));
            ComicReportManager.getInstance().reportExposureData(dataExposure);
            ReportHelper.getInstance().report(builder.toJsonObject());
        }
    }

    @Override protected int resolveViewType(int viewType) {
        // TYPE_AD maps to the ad layout; every other view type, including whatever the superclass
        // returns, uses the comic row layout.
        if (viewType == TYPE_AD) {
            return R.layout.layout_item_sdk_adv;
        }
        return R.layout.item_comic_update;
    }

    @Override public int getItemViewType(int position) {
        Object object = getItem(position);
        // Items that are not InfoBean, or are not ads, fall back to the superclass type.
        if (object instanceof UpdateComicDayBean.InfoBean && ((UpdateComicDayBean.InfoBean) object).isAdv) {
            return TYPE_AD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, the same value loadSdkAd uses as the ad cache key.
        return getItem(position).hashCode();
    }

    public void setExposureParams(String exposureSource, String exposurePage) {
        this.exposureSource = exposureSource;
        this.exposurePage = exposurePage;
    }

    @Override public void release() {
        if (adViewCache != null && adViewCache.size() > 0) {
            // Walks backwards so removeAt does not shift entries still to be visited; every cached
            // ad is destroyed before super.release runs.
            for (int index = adViewCache.size() - 1; index >= 0; index--) {
                // 销毁已经存在的广告
                NativeAdRenderer.destroyAd(adViewCache.valueAt(index));
                adViewCache.removeAt(index);
            }
        }
        super.release();
    }

    private void showAdView(final FrameLayout fl_ad, final UpdateComicDayBean.InfoBean adv, final int position) {
        loadSdkAd(adv, fl_ad, position);
    }

    /**
     * Creates the cache on first use, and that first call returns null, so the caller requests a
     * new ad. The argument is the hashCode key passed by loadSdkAd.
     */
    private Object getCachedAdView(int position) {
        if (adViewCache == null) {
            adViewCache = new SparseArray();
            return null;
        } else {
            return adViewCache.get(position);
        }
    }

    private void loadSdkAd(final UpdateComicDayBean.InfoBean adv, FrameLayout fl_ad, final int position) {
        if (adv == null) {
            return;
        }
        // Nothing happens unless the container's context is an Activity, since both the loader and
        // the renderer take one.
        if (fl_ad != null && fl_ad.getContext() instanceof Activity) {
            final Activity activity = (Activity) fl_ad.getContext();
            // The item's hashCode keys the cache, so the same ad object is reused when the same
            // item is bound again.
            final int identifier = adv.hashCode();

            OpenAdvBean openAdvBean = adv.openAdvBean;
            if (openAdvBean == null) {
                return;
            }
            // Links the ad config back to its list item so removeAdItem can find the row through
            // sdkAdvPositionOfItem.
            openAdvBean.sdkAdvPositionOfItem = adv;
            Object nativeADDataRef = getCachedAdView(identifier);
            if (nativeADDataRef == null) {
                if (adSdkManager == null) {
                    adSdkManager = new FeedAdvHelper();
                }
                adSdkManager.loadAd(activity, new FeedAdCallback(fl_ad) {
                    @Override
                    public void onAdFailed(int errTypeCode, String errMsg, SdkTypeBean bean) {
                        // A failed load hides the container but leaves the ad row in the list.
                        if (fl_ad != null) {
                            fl_ad.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdBound(SdkTypeBean bean, Object ad) {
                        // Once the ad is bound, its row is removed from the list and the cached ad
                        // is destroyed.
                        removeAdItem(bean, ad);
                        releaseAdView(identifier);
                    }

                    @Override
                    public void onAdLoaded(List ts, SdkTypeBean bean) {
                        // Only the first returned ad is used; it is cached under the item's key
                        // before rendering, so a later bind reuses it.
                        if (!CollectionUtils.isListEmpty(ts)) {
                            if (fl_ad == null) {
                                return;
                            }
                            fl_ad.setVisibility(View.VISIBLE);
                            Object o = ts.get(0);
                            if (adViewCache != null) {
                                adViewCache.put(identifier, o);
                            }
                            showAdInGroup(activity, o, fl_ad, openAdvBean, identifier);
                        }
                    }
                }, openAdvBean);
            } else {
                // A cached ad is drawn again without a new request.
                fl_ad.setVisibility(View.VISIBLE);
                showAdInGroup(activity, nativeADDataRef, fl_ad, openAdvBean, identifier);
            }
        }

    }

    /**
     * Destroys and forgets the ad cached under identifier, if the cache exists.
     */
    private void releaseAdView(int identifier) {
        if (adViewCache != null) {
            NativeAdRenderer.destroyAd(adViewCache.get(identifier));
            adViewCache.remove(identifier);
        }
    }

    /**
     * If the response's adInfo is the very same ad object (reference equality), its linked item is
     * removed whatever its type; otherwise the linked item is removed only when it is an InfoBean.
     * A null response removes nothing.
     */
    private void removeAdItem(SdkTypeBean response, Object adInfo) {
        if (response != null && adInfo != null && response.adInfo == adInfo) {
            removeItem(response.sdkAdvPositionOfItem);
        } else if (response != null) {
            Object positionItem = response.sdkAdvPositionOfItem;
            if (positionItem instanceof UpdateComicDayBean.InfoBean) {
                removeItem(positionItem);
            }
        }
    }

    private void showAdInGroup(Activity activity, Object originAD, ViewGroup container, SdkTypeBean adInfo, int identifier) {
        // When the renderer calls onAdLoad, the row is removed and its cached ad destroyed, just
        // as onAdBound does in loadSdkAd.
        NativeAdRenderer.renderAd(activity, originAD, container, adInfo, new AdCallback() {
            @Override
            public void onAdLoad(SdkTypeBean adInfo) {
                removeAdItem(adInfo, originAD);
                releaseAdView(identifier);
            }
        });
    }
}
