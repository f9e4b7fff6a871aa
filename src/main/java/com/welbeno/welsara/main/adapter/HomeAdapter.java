/*
 * Drives a home-channel feed list of mixed row types. While binding each row it wires click,
 * long-press and "more" actions that open reading, detail, comment, web, book-list, wallpaper and
 * video screens. Clicks, change-batch taps and exposures are also sent to the reporting helpers,
 * using a page source built from the channel name or a fallback. A long-press on a section or
 * switch row fetches a fresh batch through HomePageLoader and reports exposure for the new rows,
 * trimmed by the first visible position. Native SDK ad rows are rendered into their container,
 * cached on the item, tracked so setItems and release can destroy them, and removed through the ad
 * callbacks. A has-more value for the first row is remembered while getItem(0) returns null, and
 * setItems reapplies it when it is true.
 */
package com.welbeno.welsara.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.comment.CommentComicActivity;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.adsdk.AdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdvHelper;
import com.welbeno.welsara.icartoon.adsdk.NativeAdRenderer;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.main.ComicMoreActivity;
import com.welbeno.welsara.main.WallpaperHDMoreActivity;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageConfig;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.bean.HomePageVideoItemBean;
import com.welbeno.welsara.main.bean.ReadRelateBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.main.welfare.WelfareBenefitsItem;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.welbeno.welsara.shelevs.books.BookDetailActivity;
import com.welbeno.welsara.shelevs.books.BooksActivity;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideoClickInSectionJson;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.ServiceLocator;
import videoreport.ExposureReporter;
import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is itself the ItemActionListener handed to section, switch-more and wallpaper rows
 * during binding, so their taps come back to onItemClick and onItemLongClick here.
 */
public class HomeAdapter extends ExposureMulTypeAdapter<MulItem> implements ItemActionListener {
    /**
     * Channel id passed to section loading, the more screens, the read bottom sheet and recommend
     * click reports.
     */
    private int mChannelId;
    /**
     * Channel name. When it is non-empty it forms the report source "main-" plus this value, so
     * "news" gives "main-news". It is also sent as the channel name in reports and to the read
     * bottom sheet.
     */
    private String mSource;
    /**
     * 未设置频道source时使用的上报source
     */
    private String mDefaultSource;
    /**
     * Set when setFlagAndNotify runs while getItem(0) returns null, so setItems knows a has-more
     * value is still waiting. It is cleared once the first row is a HomeItemBase and receives the
     * value.
     */
    private boolean mPendingFlag;
    /**
     * Last has-more value given to setFlagAndNotify; setItems replays it only when it is true.
     */
    private boolean mLastFlag;
    /**
     * Created on the first welfare bind and reused for every WelfareBenefitsItem bound afterwards.
     */
    private WelfareBenefitsItem.NoticeChangeListener mWelfareListener;

    /**
     * Created lazily for the first ad row that has no cached ad object, then shared by all later
     * ad rows; release destroys it.
     */
    private FeedAdvHelper mAdLoader;
    /**
     * Ad objects received in onAdLoaded, kept so that setItems and release can destroy them and
     * removeAdItem can drop one. It stays null until the first successful load.
     */
    private List<Object> mAdObjects;

    /**
     * Only stores the channel id, channel name and fallback source; nothing is loaded until rows
     * are bound.
     */
    public HomeAdapter(Activity activity, int channelId, String source, String defaultSource) {
        super(activity);
        mChannelId = channelId;
        mSource = source;
        mDefaultSource = defaultSource;
    }

    /**
     * Makes the container visible before rendering, because onBindItem hides it first. The
     * renderer's onAdLoad callback passes its bean and this ad to removeAdItem, which removes the
     * row that the bean records.
     */
    private void bindSdkAd(Context context, Object ad, ViewGroup rootView, SdkTypeBean bean) {
        rootView.setVisibility(View.VISIBLE);
        NativeAdRenderer.renderAd(context, ad, rootView, bean, new AdCallback() {
            @Override
            public void onAdLoad(SdkTypeBean bean) {
                removeAdItem(bean, ad);
            }
        });
    }

    /**
     * Removes each listed row from the adapter's items without notifying, then empties the list,
     * so the caller's list is cleared too. A null list is ignored. insertRelatedItems notifies
     * afterwards.
     */
    private void removeItems(List<HomeRecommendItem> removes) {
        if (removes == null) {
            return;
        }
        for (HomeRecommendItem homeStreamItem : removes) {
            getItems().remove(homeStreamItem);
        }
        removes.clear();
    }

    /**
     * Asks HomePageLoader for a fresh batch of the section, with order passed as the section
     * order. A non-empty result is cut to at most maxSize rows and passed to update, starting
     * maxSize rows before position. The same rows are then reported as exposed. Example: maxSize
     * 4, position 10 and 6 returned rows gives the first 4 rows at start index 6. An empty or null
     * result changes nothing.
     */
    private void loadMoreSection(HomePageConfig config, int maxSize, int position, int order) {
        ServiceLocator.get(HomePageLoader.class).loadSectionByConfig(mChannelId, order, config.getSectionId(), config, mDefaultSource, new ResponseCallback<List<MulItem>>() {

            @Override
            public void onResult(List<MulItem> data, int code, String msg) {
                if (data != null && !data.isEmpty()) {
                    if (data.size() > maxSize) {
                        data = data.subList(0, maxSize);
                    }
                    update(position - maxSize, data);
                    addSubList(data, position);
                }
            }
        });
    }

    /**
     * Reports a tap on a section's "more" button under the channel_changeMore event; a null config
     * sends nothing.
     */
    private void reportChangeMore(HomePageConfig homePageConfig) {
        if (homePageConfig == null) {
            return;
        }
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().
                eventName(Tname.channel_changeMore).
                buttonName(getString(R.string.more)).
                clickContent(String.format("%s-更多", homePageConfig.getSectionName())).
                currentPage(getReportSource()).
                sectionName(homePageConfig.getSectionName()).
                sectionId(homePageConfig.getSectionId()).
                sectionType(homePageConfig.getSectionType()).
                channelName(mSource).templateId(homePageConfig.getTemplateId()).moduleId(homePageConfig.getModuleId()).sectionPosition(homePageConfig.getSectionPosition())
                .build());
    }

    /**
     * Uses the same event as reportChangeMore, but with the change-once button label and the
     * "-换一换" suffix, and it adds the section name as group name. A null config sends nothing.
     */
    private void reportChangeOnce(HomePageConfig homePageConfig) {
        if (homePageConfig == null) {
            return;
        }
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().
                eventName(Tname.channel_changeMore).
                buttonName(getString(R.string.change_once)).
                clickContent(String.format("%s-换一换", homePageConfig.getSectionName())).
                currentPage(getReportSource()).
                sectionName(homePageConfig.getSectionName()).
                sectionId(homePageConfig.getSectionId()).
                sectionType(homePageConfig.getSectionType()).
                groupName(homePageConfig.getSectionName())
                .channelName(mSource).templateId(homePageConfig.getTemplateId()).moduleId(homePageConfig.getModuleId())
                .sectionPosition(homePageConfig.getSectionPosition())
                .build());
    }

    /**
     * Returns the index just past the run of rows after recommendPosition that share changeItem's
     * key. The scan starts one past recommendPosition, skips null rows, and stops at the first
     * non-null row whose key differs, or at the item count if every row matches. Example: with 6
     * rows and recommendPosition 1, where rows 2 and 3 share the key and row 4 does not, 4 is
     * returned. recommendPosition comes back unchanged when it is not below the item count or when
     * changeItem or its bean is null.
     */
    private int findInsertPosition(HomeRecommendItem changeItem, int recommendPosition) {
        if (changeItem == null || changeItem.getRecommendBean() == null) {
            return recommendPosition;
        }
        int maxPosition = getItemCount();
        if (recommendPosition < maxPosition) {
            // 在已显示列表中查找是否有重复卡片，如果有就插到其后，保证卡片相邻，否则就在推荐漫画的下面
            for (int i = recommendPosition + 1; i <= maxPosition; i++) {
                // Reached only when every row after recommendPosition matched, so the new row goes
                // at the end.
                if (i == maxPosition) {
                    return i;
                }

                MulItem mulItem = getItem(i);
                if (mulItem instanceof HomePageHeaderItem || mulItem instanceof HomeItemBase) {
                    if (!TextUtils.equals(mulItem.getKey(), changeItem.getKey())) {
                        return i;
                    }
                } else if (mulItem != null) {
                    if (!TextUtils.equals(mulItem.getKey(), changeItem.getKey())) {
                        return i;
                    }
                }
            }
        }
        return recommendPosition;
    }

    /**
     * Builds the page source for reports: "main-" plus the channel name when one is set, otherwise
     * the fallback source given to the constructor.
     */
    private String getReportSource() {
        if (!TextUtils.isEmpty(mSource)) {
            return String.format("main-%s", mSource);
        } else {
            return mDefaultSource;
        }
    }

    /**
     * Shows a network-error toast when offline. Otherwise it opens the chapter reader with its
     * flag set to true, but only for a non-empty comic id; an empty chapter id is still passed
     * through.
     */
    private void openLinkIfOnline(Activity activity, String comicId, String chapterId) {
        if (!NetworkUtils.isNetworkConnected(App.getInstance())) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
        } else {
            if (!TextUtils.isEmpty(comicId)) {
                ComicNavigator.startChapterReadWithFlag(activity, comicId, chapterId, true);
            }
        }
    }

    /**
     * Launches the wallpaper list with the section's fields, the channel id, the row index as pos
     * and a fixed referrer; a null config does nothing.
     */
    private void openWallpaperMore(View view, HomePageConfig homePageConfig, int pos) {
        if (homePageConfig == null) {
            return;
        }
        WallpaperHDMoreActivity.start(
                view.getContext(),
                homePageConfig.getSectionName(),
                homePageConfig.getSectionType(),
                homePageConfig.getDisplayType(), homePageConfig.getSectionId(),
                mChannelId, homePageConfig.getSectionPosition(), pos, "书单-浮层",
                homePageConfig.getTemplateId(),
                homePageConfig.getModuleId(),
                homePageConfig.getSectionPosition()
        );
    }


    /**
     * Removes the row recorded in sdkAdvPositionOfItem when the bean's adInfo is this same ad
     * object or when that record is a MulItem; a null bean removes no row. Afterwards, if any ad
     * objects are tracked, this ad is dropped from the list and destroyed.
     */
    private void removeAdItem(SdkTypeBean sdkTypeBean, Object ad) {
        if (sdkTypeBean != null && ad != null && sdkTypeBean.adInfo == ad) {
            removeItem((MulItem) sdkTypeBean.sdkAdvPositionOfItem);
        } else if (sdkTypeBean != null && sdkTypeBean.sdkAdvPositionOfItem instanceof MulItem) {
            removeItem((MulItem) sdkTypeBean.sdkAdvPositionOfItem);
        }
        if (CollectionUtils.isListNotEmpty(mAdObjects)) {
            mAdObjects.remove(ad);
            NativeAdRenderer.destroyAd(ad);
        }
    }

    /**
     * 上报换一换后新数据的曝光，跳过第一个可见位置之前的条目
     */
    private void addSubList(List<MulItem> subList, int position) {
        int first = findFirstVisibleViewPosition();
        // Example: with position 10 and 4 new rows, maxPosition is 7. If the first visible row is
        // 9, min(9 - 7 + 1, 4) = 3 rows are skipped and only the last one is reported. When
        // maxPosition is not below the first visible row, every row is reported.
        int maxPosition = position - subList.size() + 1;
        // Works on a copy so that the trimmed subList is a view of the copy, not of the list
        // passed in.
        List<MulItem> tempList = new ArrayList<>(subList);
        if (maxPosition < first) {
            tempList = tempList.subList(Math.min(first - maxPosition + 1, tempList.size()), tempList.size());
        }
        onExposure(tempList);
    }

    /**
     * Installs one shared listener on the welfare row. When the notice starts playing, the welfare
     * row is removed if it sits at index 1, and the multiple-benefits state in NoticeWelfareLogic
     * is cleared. A false value does nothing, and a welfare row at any other index stays.
     */
    private void bindWelfare(WelfareBenefitsItem item) {
        if (mWelfareListener == null) {
            mWelfareListener = new WelfareBenefitsItem.NoticeChangeListener() {
                @Override
                public void onNoticeChanged(boolean play) {
                    if (!play) {
                        return;
                    }
                    if (getItem(1) instanceof WelfareBenefitsItem) {
                        removeItemAt(1);
                    }
                    ServiceLocator.get(NoticeWelfareLogic.class).clearMultipleBenefits();
                }
            };
        }
        item.setChangeListener(mWelfareListener);
    }

    /**
     * Book-list items open the book detail, with is_follow equal to 1 as the follow state, and
     * items with a URL open the web screen. All others show the read bottom sheet, but only when
     * the host activity is a FragmentActivity. A null bean is ignored.
     */
    private void openItem(View view, boolean isLong, HomePageItemBean bean) {
        if (bean == null) {
            return;
        }

        if (bean.isBooks()) {
            BookDetailActivity.startActivity(view.getContext(),
                    bean.book_id,
                    bean.trigger_cid,
                    "书单-浮层",
                    bean.is_follow == 1,
                    bean.getComic_name());
        } else {

            if (!TextUtils.isEmpty(bean.getUrl())) {
                WebActivity.startActivity(view.getContext(), view, bean.getUrl());
            } else {
                if (getActivity() instanceof FragmentActivity) {
                    // Both values stay -1 for long-press opens and for display types 13 and 14.
                    // Otherwise the bottom sheet gets the section position as its order and this
                    // adapter's channel id.
                    int noShowSetting = -1;
                    int channelId = -1;
                    if (isNormalDisplay(bean) && !isLong) {
                        noShowSetting = bean.getSectionPosition();
                        channelId = mChannelId;
                    }
                    // For a normal click on a tagged row, fills the loader's read bean with the
                    // row's list index and its section context. The parent section name falls back
                    // to the section name when the config has none.
                    if (view.getTag() instanceof MulItem && !isLong) {
                        int pos = getItems().indexOf(view.getTag());
                        ReadRelateBean readRelateBean = ServiceLocator.get(HomePageLoader.class).getOrCreateReadBean(bean.getComic_id(), bean.getComic_name(), bean.getSectionId(), pos, isLong);
                        readRelateBean.parent_section_name = TextUtils.isEmpty(bean.getConfig().getParentSectionName()) ? bean.getSectionName() : bean.getConfig().getParentSectionName();
                        readRelateBean.mXnTraceInfoBean = bean.mXnTraceInfoBean;
                        readRelateBean.recommend_level = bean.getConfig().getRecommendLevel();
                        readRelateBean.channelName = bean.getChannelName();
                        readRelateBean.parentSectionId = bean.getConfig().getParentSectionId();
                    }
                    ReadBottomSheet.getInstance(bean.getComic_id(), bean.getComic_name()).setReadReferrer("main-浮层").setSectionId(bean.getSectionId()).setSectionOrder(noShowSetting).setChannelId(channelId).setChannelName(mSource).show(getActivity());
                }
            }
        }
    }

    /**
     * Picks the screen by the row type held in the tag. Comment rows open the comment list, and
     * picture and comic rows open the chapter reader when online. Any other action row opens the
     * comic detail.
     */
    private void handleItemAction(View view, Object tag, HomePageItemBean homePageItemBean) {
        if (tag instanceof FeedStreamCommentItem) {
            CommentComicActivity.startActivity(getActivity(), homePageItemBean.getComic_id(), homePageItemBean.getComic_name(), homePageItemBean.getComic_feature());
        } else if (tag instanceof FeedStreamThreePictureAdapter || tag instanceof FeedStreamRightPictureAdapter
                || tag instanceof HomeLargePictureItem || tag instanceof HomePageComicItemAdapter
                || tag instanceof HomePageComicItemAltAdapter) {
            openLinkIfOnline(getActivity(), homePageItemBean.getComic_id(), homePageItemBean.getChapterId());
        } else {
            ComicUtils.startComicDetailSimple(view, getActivity(), homePageItemBean.getComic_id(), homePageItemBean.getComic_name());
        }
    }

    /**
     * 动态漫点击
     */
    private void reportVideoClick(HomePageVideoItemBean itemBean) {
        // Sends a click-in-section report for a video row with the fixed label "动态漫" and the
        // recommend string. Template, module and section position come from the row's config, the
        // last one as text.
        ExposureReporter.reportClickInSection(VideoClickInSectionJson.transFromData(itemBean.position, "动态漫", itemBean),
                getReportSource(),
                ResourceUtils.getString(R.string.ism_recommend),
                itemBean.getConfig().getTemplateId(),
                itemBean.getConfig().getModuleId(),
                String.valueOf(itemBean.getConfig().getSectionPosition())
        );
    }

    /**
     * Inserts a related-recommendation row, keeps the group in list in step with it, and returns
     * the index used. The group is updated only when it is non-empty and its first entry shares
     * item's section position; each entry's relateCount then becomes list size plus one. An entry
     * marked isRelatePrepare puts the new row just after it. With needReplace set, the first entry
     * with the same section name is taken out and the new row takes its index. Otherwise the row
     * goes where findInsertPosition says, and every old entry is removed. Either way, item is
     * appended to list at the end.
     */
    public int insertRelatedItems(List<HomeRecommendItem> list, HomeRecommendItem item, int recommendPosition) {
        item.getRecommendBean().relateCount = 1;
        boolean isNeedDelete = false;
        int removePos = -1;
        HomeRecommendItem removeItem = null;
        if (!list.isEmpty() && list.get(0).getRecommendBean().getSectionPosition() == item.getRecommendBean().getSectionPosition()) {
            int listSize = list.size();
            int size = listSize + 1;
            for (int i = 0; i < listSize; i++) {
                HomeRecommendItem homeStreamItem = list.get(i);
                homeStreamItem.getRecommendBean().relateCount = size;
                if (homeStreamItem.getRecommendBean().isRelatePrepare) {
                    homeStreamItem.getRecommendBean().isRelatePrepare = false;
                    item.getRecommendBean().relateCount = size;
                    // If several entries are prepared, the last one in list order sets the
                    // position.
                    removePos = getItems().indexOf(homeStreamItem) + 1;
                } else if (item.needReplace && TextUtils.equals(homeStreamItem.getRecommendBean().getSection_name(), item.getRecommendBean().getSection_name())) {
                    isNeedDelete = true;
                    removePos = getItems().indexOf(homeStreamItem);
                    item.getRecommendBean().relateCount = size;
                    removeItem = homeStreamItem;
                    // Removing the entry from the items first means the add below puts item into
                    // the replaced entry's slot.
                    getItems().remove(removePos);
                    homeStreamItem.getRecommendBean().isRelatePrepare = false;
                    ServiceLocator.get(HomePageLoader.class).setRecommendFlag(false);
                    item.needReplace = false;
                }
            }
        }
        // Example: three entries are in list and one is replaced, so the two left each get
        // relateCount 2.
        if (isNeedDelete) {
            list.remove(removeItem);
            int size = list.size();
            for (HomeRecommendItem homeStreamItem : list) {
                homeStreamItem.getRecommendBean().relateCount = size;
            }
        }

        // removePos still being -1 means no entry was prepared and none was replaced, including
        // when the group was empty or from another section position.
        if (removePos == -1) {
            removePos = findInsertPosition(item, recommendPosition);
            item.insertPosition = removePos;
            // 推荐漫画中如果在页面中有相同的卡片，就插到其后，不然就在其下面
            getItems().add(removePos, item);
            // 删除全部
            removeItems(list);
        } else {
            item.insertPosition = removePos;
            getItems().add(removePos, item);
        }
        // A full refresh follows because rows may have been removed and added at several indexes.
        notifyDataSetChanged();
        // Appended after the refresh; in the -1 branch removeItems has already emptied list, so it
        // ends up holding only this row.
        list.add(item);
        return removePos;
    }

    /**
     * Destroys and forgets the ads of the previous rows before replacing them. It then replays a
     * true has-more value that setFlagAndNotify could not apply while getItem(0) returned null.
     */
    @Override
    public void setItems(List<MulItem> items) {
        NativeAdRenderer.destroyAds(mAdObjects);
        if (mAdObjects != null) {
            mAdObjects.clear();
        }
        super.setItems(items);
        if (mPendingFlag) {
            if (mLastFlag) {
                setFlagAndNotify(true);
            }
        }
    }

    /**
     * Destroys the tracked ads and the ad loader before the base class releases its own resources.
     */
    @Override
    public void release() {
        NativeAdRenderer.destroyAds(mAdObjects);
        if (mAdLoader != null) {
            mAdLoader.destroy();
        }
        super.release();
    }

    //总绑定事件
    @Override
    public void onBindItem(ViewHolder holder, MulItem item, int position) {
        super.onBindItem(holder, item, position);
        if (item == null) {
            return;
        }
        // The type checks are independent, so a row matching several types gets each listener.
        if (item instanceof WelfareBenefitsItem) {
            bindWelfare((WelfareBenefitsItem) item);
        }
        if (item instanceof OfficialHornItem) {
            setXnOpClick(holder, (OfficialHornItem) item);
        }
        if (item instanceof HomePageSectionAdapter) {
            ((HomePageSectionAdapter) item).setClickListener(this);
        }
        if (item instanceof HomePayWallpaperItem) {
            ((HomePayWallpaperItem) item).setMoreListener(this);
        }
        if (item instanceof HomePageSwitchMoreItem) {
            ((HomePageSwitchMoreItem) item).setListener(this);
        }
        if (item instanceof HomeSwitchMoreItem) {
            ((HomeSwitchMoreItem) item).setListener(this);
        }

        switch (item.getItemType()) {
            case R.layout.item_home_page_comic_one_vs:
            case R.layout.item_home_page_one_image:
            case R.layout.item_home_page_stream_one:
            case R.layout.item_home_page_special:
            case R.layout.item_feed_stream_right_picture:
            case R.layout.item_feed_stream_type_large_picture:
            case R.layout.item_feed_stream_type_three_picture:
            case R.layout.item_feed_stream_type_comment:
            case R.layout.item_home_page_comic_gray:
            case R.layout.item_home_page_comic_gray_padding:
            case R.layout.item_home_page_comic_alpha_title:
            case R.layout.item_home_page_style_201:
            case R.layout.item_home_page_style_206:
            case R.layout.item_home_page_style_224:
            case R.layout.item_home_page_style_210:
            case R.layout.item_home_page_style_213:
            case R.layout.item_home_page_style_214:
            case R.layout.item_home_page_style_215:
            case R.layout.item_home_page_style_216:
            case R.layout.item_home_page_style_217:
                // The row is stored as the view tag because the shared click listener reads the
                // tag to decide what to open.
                if (item instanceof DataItem) {
                    View itemView = holder.itemView;
                    itemView.setTag(item);
                    setItemClickListener(itemView);
                }
                break;
            case R.layout.item_home_page_header:
                // Only the "more" view gets this listener, and the row's index is looked up at
                // click time, so it follows later insertions and removals. The tap is reported
                // first; then book-list headers open the book-list screen and other headers open
                // the section's more screen.
                holder.setClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomePageHeaderItem headerItem = (HomePageHeaderItem) item;
                        if (headerItem != null) {
                            if (headerItem.getBean() != null) {
                                reportChangeMore(headerItem.getBean().getConfig());
                            }
                            if (headerItem.isBooksItem()) {
                                BooksActivity.start(view.getContext());
                            } else {
                                if (headerItem.getBean() != null) {
                                    openComicMore(view, headerItem.getBean().getConfig(), getItems().indexOf(item));
                                }
                            }
                        }
                    }
                }, R.id.tv_more);
                break;
            case R.layout.layout_item_sdk_adv:
                if (item instanceof HomeSdkAdvItem) {
                    HomeSdkAdvItem sdkItem = (HomeSdkAdvItem) item;
                    FrameLayout fl_ad = holder.findView(R.id.fl_ad);
                    // Hidden until an ad is rendered, so a row whose ad never arrives shows
                    // nothing. Outside a FragmentActivity context, nothing more is done.
                    fl_ad.setVisibility(View.GONE);
                    if (holder.itemView.getContext() instanceof FragmentActivity) {
                        SdkTypeBean bean = sdkItem.getAdvBean();
                        if (bean == null) {
                            // A row without an ad bean ends the whole bind here, not just this
                            // case.
                            return;
                        }
                        bean.sdkAdvNum = 1;
                        Activity activity = holder.getActivity();
                        Object sdkAdvObject = sdkItem.getSdkAdvObject();
                        // An ad object cached on the row by an earlier bind is rendered again
                        // instead of loading a new one.
                        if (sdkAdvObject != null) {
                            bindSdkAd(activity, sdkAdvObject, fl_ad, bean);
                        } else {
                            if (mAdLoader == null) {
                                mAdLoader = new FeedAdvHelper();
                            }
                            FeedAdvHelper feedAdvHelper = mAdLoader;
                            feedAdvHelper.loadAd(activity, new FeedAdCallback(fl_ad) {

                                @Override
                                public void onAdFailed(int advNums, String msg, SdkTypeBean bean) {
                                    // A failed load removes the row; with no ad object,
                                    // removeAdItem relies on the row recorded in the bean.
                                    removeAdItem(bean, null);
                                }

                                @Override
                                public void onAdBound(SdkTypeBean bean, Object object) {
                                    removeAdItem(bean, object);
                                }

                                @Override
                                public void onAdLoaded(List foreignData, SdkTypeBean response) {
                                    if (CollectionUtils.isListEmpty(foreignData)) {
                                        return;
                                    }
                                    if (mAdObjects == null) {
                                        mAdObjects = new ArrayList<>();
                                    }
                                    // Only the first returned ad is used. It is tracked for
                                    // destruction and cached on the row so rebinds reuse it.
                                    Object data = foreignData.get(0);
                                    mAdObjects.add(data);
                                    sdkItem.setSdkAdvObject(data);
                                    bindSdkAd(activity, data, fl_ad, response);
                                }
                            }, bean);
                        }
                    }
                }
                break;
            case R.layout.item_home_page_recyclerview:
            case R.layout.item_home_page_recyclerview_cover:
                if (item instanceof HomeItemBase) {
                    // The item is tagged on the more view so the listener reads the row bound at
                    // click time and looks up its current index.
                    holder.findView(R.id.tv_more).setTag(item);
                    holder.setClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getTag() instanceof HomeItemBase) {
                                HomeItemBase homeItem = (HomeItemBase) view.getTag();
                                HomeDataComicInfo itemData = homeItem.getItemData();
                                if (itemData != null) {
                                    reportChangeMore(itemData.getConfig());
                                    int position = getItems().indexOf(homeItem);
                                    openComicMore(view, itemData.getConfig(), position);
                                }
                            }
                        }
                    }, R.id.tv_more);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives the has-more value to the first row when that row is a HomeItemBase. When getItem(0)
     * returns null, the value is kept pending for setItems. When the first row is some other type,
     * nothing is applied and the pending state stays as it was.
     */
    public void setFlagAndNotify(boolean hasMore) {
        mLastFlag = hasMore;
        if (getItem(0) == null) {
            mPendingFlag = true;
        } else if (getItem(0) instanceof HomeItemBase) {
            mPendingFlag = false;
            ((HomeItemBase) getItem(0)).setHasMore(hasMore);
        }
    }

    //id点击事件
    @Override
    public void onItemClick(View view, MulItem mulItem) {
        // Handles the "more" action for each row type, and the checks are independent, so a row
        // matching several types runs each. Wallpaper rows open the wallpaper list only when they
        // carry wallpaper info. Other HomeItemBase rows and the switch rows report the tap and
        // open the section's more screen, with the row's current index as position.
        if (mulItem instanceof HomeItemBase) {
            if (mulItem instanceof HomePayWallpaperItem) {
                HomePayWallpaperItem item = (HomePayWallpaperItem) mulItem;
                if (item.getItemData().getPayWallpaperInfo() != null) {
                    reportPayWallpaper(item);
                    openWallpaperMore(view, item.getItemData().getConfig(), getItems().indexOf(mulItem));
                }
            } else {
                HomeItemBase homeItemBase = (HomeItemBase) mulItem;
                if (homeItemBase.getItemData() != null) {
                    reportChangeMore(homeItemBase.getItemData().getConfig());
                    openComicMore(view, homeItemBase.getItemData().getConfig(), getItems().indexOf(mulItem));
                }
            }
        }
        if (mulItem instanceof HomePageSwitchMoreItem) {
            HomePageSwitchMoreItem stream = (HomePageSwitchMoreItem) mulItem;
            HomePageItemBean item = stream.getItem();
            int pos = getItems().indexOf(stream);
            if (item != null) {
                reportChangeMore(item.getConfig());
                openComicMore(view, item.getConfig(), pos);
            }
        }

        if (mulItem instanceof HomeSwitchMoreItem) {
            HomeSwitchMoreItem stream = (HomeSwitchMoreItem) mulItem;
            HomePageVideoItemBean item = stream.getVideoItem();
            int pos = getItems().indexOf(stream);
            if (item != null) {
                reportChangeMore(item.getConfig());
                // 动态漫更多
                openVideoMore(view, item.getConfig(), pos);
            }
        }
    }

    //长按事件
    @Override
    public void onItemLongClick(View view, MulItem mulItem) {
        // Long-press fetches a new batch. Section rows ask for one row and pass their index plus
        // one as position, so update starts at the section row's own index; the number of comics
        // shown is the order. Switch rows ask for end minus start plus one rows (range 2 to 5
        // gives 4), so the batch starts that many rows above the switch row, with the row's own
        // position as order.
        if (mulItem instanceof HomePageSectionAdapter) {
            //换一换事件
            HomePageSectionAdapter stream = (HomePageSectionAdapter) mulItem;
            if (stream.getItemData() != null) {
                int position = getItems().indexOf(mulItem);
                loadMoreSection(stream.getItemData().getConfig(), 1, position + 1, CollectionUtils.sizeOfList(stream.getItemData().getComicInfoList()));
                reportChangeOnce(stream.getItemData().getConfig());
            }
        }
        if (mulItem instanceof HomePageSwitchMoreItem) {
            HomePageSwitchMoreItem stream = (HomePageSwitchMoreItem) mulItem;
            HomePageItemBean item = stream.getItem();
            int pos = getItems().indexOf(stream);
            if (item != null) {
                int maxSize = item.getSwitchRangeEnd() - item.getSwitchRangeStart() + 1;
                loadMoreSection(item.getConfig(), maxSize, pos, stream.getPosition());
                reportChangeOnce(item.getConfig());
            }
        }
        if (mulItem instanceof HomeSwitchMoreItem) {
            HomeSwitchMoreItem stream = (HomeSwitchMoreItem) mulItem;
            HomePageVideoItemBean item = stream.getVideoItem();
            int pos = getItems().indexOf(stream);
            if (item != null) {
                int maxSize = item.getSwitchRangeEnd() - item.getSwitchRangeStart() + 1;
                loadMoreSection(item.getConfig(), maxSize, pos, stream.getPosition());
                reportChangeOnce(item.getConfig());
            }
        }
    }

    //wallpaper page数据统计
    private void reportPayWallpaper(HomePayWallpaperItem item) {
        ComicReportManager.getInstance().reportWallpaperMoreClick(item);
    }

    /**
     * True only for data rows whose payload is a HomePageItemBean; a null tag gives false.
     */
    private boolean isComicItem(Object tag) {
        return tag instanceof DataItem && ((DataItem) tag).getData() instanceof HomePageItemBean;
    }

    /**
     * False for a null bean and for display types 13 and 14.
     */
    private boolean isNormalDisplay(HomePageItemBean bean) {
        return bean != null && bean.getDisplayType() != 14 && bean.getDisplayType() != 13;
    }

    /**
     * Rows whose clicks go through handleItemAction. The two HomePageComicItem adapters are also
     * in isBannerItem, but the click handler tests this list first, so they are handled here.
     */
    private boolean isActionItem(Object tag) {
        return tag instanceof LargePictureComicItem ||
                tag instanceof RightPictureComicItem ||
                tag instanceof HomeThreePictureItem ||
                tag instanceof HomeLargePictureItem ||
                tag instanceof FeedStreamRightPictureAdapter ||
                tag instanceof FeedStreamThreePictureAdapter ||
                tag instanceof FeedStreamCommentItem ||
                tag instanceof StreamOneItem ||
                tag instanceof HomePageComicItemAdapter ||
                tag instanceof HomePageComicItemAltAdapter;
    }

    /**
     * Banner rows report a nested click. When they are also comic items, they open with the
     * long-press flag set, so openItem skips the read-bean setup and the section order.
     */
    private boolean isBannerItem(Object tag) {
        return tag instanceof HomeComicHistoryAdapter ||
                tag instanceof HomePageStyle214Item
                || tag instanceof HomePageStyle215Item ||
                tag instanceof HomePageComicItemAdapter||
                tag instanceof HomePageComicItemAltAdapter;
    }

    /**
     * True only for data rows whose payload is a HomePageVideoItemBean.
     */
    private boolean isVideoItem(Object tag) {
        return tag instanceof DataItem && ((DataItem) tag).getData() instanceof HomePageVideoItemBean;
    }

    /**
     * Shared click handler for data rows, driven by the view tag set in onBindItem. When offline
     * with an activity attached, it shows the no-network dialog and stops. Nested action and
     * banner rows report against the rows from the first to the last visible position inclusive.
     * Plain comic and video rows send their own click report before opening.
     */
    private void setItemClickListener(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewForSecond(view);
                if (!ToastHelper.getInstance().isNetworkAvailable() && getActivity() != null) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                Object tag = view.getTag();
                // Every click that gets past the network check sets has-more to false on the first
                // row.
                setFlagAndNotify(false);
                if (isActionItem(tag) || isBannerItem(tag)) {
                    ComicReportManager.getInstance().reportNestedComicClick(mSource, mDefaultSource, CollectionUtils.subListInclusive(getItems(), getFirstVisiblePosition(), getLastVisiblePosition()), (MulItem) view.getTag());
                    if (isActionItem(tag)) {
                        HomePageItemBean homePageItemBean = (HomePageItemBean) ((DataItem) tag).getData();
                        handleItemAction(view, tag, homePageItemBean);
                    } else if (isComicItem(tag)) {
                        HomePageItemBean homePageItemBean = (HomePageItemBean) ((DataItem) tag).getData();
                        openItem(view, true, homePageItemBean);
                    }
                } else {
                    if (isComicItem(tag)) {
                        HomePageItemBean homePageItemBean = (HomePageItemBean) ((DataItem) tag).getData();
                        // 主页item点击上报
                        ComicReportManager.getInstance().reportRecommendItemClick(mChannelId, homePageItemBean);
                        openItem(view, false, homePageItemBean);
                    } else if (isVideoItem(tag)) {
                        HomePageVideoItemBean homePageItemBean = (HomePageVideoItemBean) ((DataItem) tag).getData();
                        reportVideoClick(homePageItemBean);
                        openVideoDetail(homePageItemBean);
                    }
                }
            }
        });
    }

    //漫画更多事件
    private void openComicMore(View view, HomePageConfig config, int position) {
        // Opens the section's more list with its config, the channel id, the row index and a fixed
        // referrer; a null config does nothing.
        if (config == null) {
            return;
        }
        ComicMoreActivity.launch(
                view.getContext(),
                config.getSectionName(),
                config.getSectionType(),
                config.getDisplayType(), config.getSectionId(),
                mChannelId,
                config.getSectionPosition(),
                position, "书单-浮层");
    }

    /**
     * Launches the same more screen with the same arguments as openComicMore; a null config does
     * nothing.
     */
    private void openVideoMore(View view, HomePageConfig config, int position) {
        if (config == null) {
            return;
        }
        ComicMoreActivity.launch(
                view.getContext(),
                config.getSectionName(),
                config.getSectionType(),
                config.getDisplayType(), config.getSectionId(),
                mChannelId,
                config.getSectionPosition(),
                position, "书单-浮层");
    }

    /**
     * The click reports and opens the operation action only when the view's tag is an
     * XnOpOposInfo; the web screen opens only if it has an operation record. Then, for a non-null
     * row, it reports the row click and clears the operation info held by NoticeWelfareLogic.
     */
    private void setXnOpClick(ViewHolder holder, OfficialHornItem item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof XnOpOposInfo) {
                    XnOpOposInfo info = (XnOpOposInfo) view.getTag();
                    TraceReportHelper.reportOperationClick(info);
                    XnOpReportHelper.reportReportEventOPos(item.getOpInfo(), 1);
                    XnOpReportHelper.reportOpsClickContent(item.getOpInfo());

                    if (info.getMgOperationVO() != null) {
                        WebActivity.startActivity(view.getContext(), view, info.getMgOperationVO().getOpActionInfo());
                    }
                }
                if (item != null) {
                    item.reportClick();
                    ServiceLocator.get(NoticeWelfareLogic.class).setXnOpInfo(null);
                }
            }
        });
    }

    //视频详情
    private void openVideoDetail(HomePageVideoItemBean item) {
        // Passes the animation id as text with an empty second argument.
        ComicCartoonVideoDetailActivity.start(getActivity(), String.valueOf(item.getAnim_id()),"");
    }

    /**
     * True only when the first row is a HomeScrollBannerItem.
     */
    public boolean hasHeaderItem() {
        return getItem(0) instanceof HomeScrollBannerItem;
    }

    /**
     * Also called by addSubList for refreshed rows; the rows are sent with the channel name and
     * the page source.
     */
    @Override
    public void onExposure(List<MulItem> items) {
        ComicReportManager.getInstance().submitSectionReport(items, mSource, getReportSource());
    }
}
