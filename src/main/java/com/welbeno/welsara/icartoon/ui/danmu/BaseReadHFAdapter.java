/*
 * Backs a comic reader's RecyclerView whose child items are ReadBean pages mixed with extra view
 * types: chapter footers, ads between chapters, exclusive comic cards, questionnaires, chapter
 * videos and wallpaper info pages. It also drives barrage overlays. Subclasses register each
 * DanmuLayout through addDanmuLayout, and onPageSelected, resumeDanmu and pauseDanmu then start
 * the layout whose tag equals currentPosition and stop the rest. setBarrageData pushes per-page
 * comments only for the chapter held in chapterId. Ads are cached in two maps, chapter ads under
 * buildAdKey and comment ads under a chapter topic id. loadChapterAd fills the chapter-ad cache
 * and rebinds the row, and destroy must run last because it releases every cached ad and drops the
 * listeners.
 */
package com.welbeno.welsara.icartoon.ui.danmu;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.canyinghao.canadapter.CanRViewHolder;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.adsdk.AdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdvHelper;
import com.welbeno.welsara.icartoon.adsdk.NativeAdRenderer;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BarrageBean;
import com.welbeno.welsara.icartoon.model.ChapterExclusiveComic;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.ui.read.ReadChapterFooter;
import com.welbeno.welsara.icartoon.ui.read.ReadChapterVideo;
import com.welbeno.welsara.icartoon.ui.read.ReadChapterWallpaperInfo;
import com.welbeno.welsara.icartoon.ui.read.ReadController;
import com.welbeno.welsara.icartoon.ui.read.helper.ImageDomainResolver;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.ui.read.widget.ReadChapterQuestionView;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import com.welbeno.welsara.icartoon.adsdk.AdViewUtils;
import listeners.DanmuListener;
import listeners.ImageConfig;
import listeners.PageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Header and footer beans are unused here, because setHeaderView and setFooterView are empty and
 * all content comes from child ReadBean items. The class also implements
 * ReadCollectionHelper.CollectListener so that the exclusive-comic collect button learns the
 * result of its request.
 */
public class BaseReadHFAdapter extends CanRVHeaderFooterAdapter<ReadBean, Object, ReadBean> implements ReadCollectionHelper.CollectListener {


    /**
     * 章节底部View
     */
    public static final int TYPE_CHAPTER_FOOTER = 3;

    /**
     * 章节中间广告类型
     */
    public static final int TYPE_CHAPTER_ADV = 4;

    /**
     * 独家漫画卡片
     */
    public static final int TYPE_EXCLUSIVE_COMIC = 5;
    /**
     * 章节问卷调查
     */
    public static final int TYPE_QUESTIONNAIRE = 6;
    /**
     * 章节漫画预告
     */
    public static final int TYPE_CHAPTER_VIDEO = 7;
    /**
     * 章节信息页
     */
    public static final int TYPE_WALLPAPER = 8;

    /**
     * Chapter of the page last passed to onPageSelected. Barrage data and danmu binding are
     * ignored for any other chapter, so comments never land on another chapter's pages.
     */
    protected String chapterId;
    /**
     * Barrage comments keyed by page position within the chapter, not by adapter position; see
     * DanmuLayout.getPositionInChapter.
     */
    protected SparseArray<BarrageBean> barrageData;
    private String screenName;

    protected List<ChapterListItemBean> chapterList;

    protected ComicBean comic;
    /**
     * Created lazily by addDanmuLayout. The tag of each layout must hold its Integer adapter
     * position, because findCurrentLayout and refreshDanmuLayouts cast it.
     */
    protected Set<DanmuLayout> danmuLayouts;
    /**
     * Public and written by onPageSelected even after destroy, so it always holds the last
     * selected page.
     */
    public int currentPosition;

    private DanmuListener danmuListener;
    private FeedAdvHelper sdkAdLoader;
    private AdViewUtils adHelper;
    private ReadController.ReadControllerListener readControllerListener;
    private PageListener pageListener;
    private ImageConfig imageConfig;

    /**
     * 底部章节推荐列表
     */
    private ReadChapterFooter chapterFooter;
    /**
     * 问卷调查列表
     */
    private ReadChapterQuestionView questionView;
    /**
     * 章节漫画预告视频
     */
    private ReadChapterVideo chapterVideo;
    /**
     * 推荐下一话漫画id
     */
    private String readNextComicId;

    /**
     * Only one layout, the one at currentPosition, animates, and only while this flag is true;
     * resumeDanmu and pauseDanmu toggle it.
     */
    protected boolean resumed = false;
    /**
     * Set once by destroy. After that, onPageSelected does no work beyond storing the position.
     */
    private boolean destroyed = false;
    /**
     * Chapter-break ads keyed by buildAdKey. Entries leave the map through removeChapterAd,
     * removeAdFromMap or destroy, and each of those also calls NativeAdRenderer.destroyAd.
     */
    private LinkedHashMap<String, Object> chapterAds = new LinkedHashMap<>();
    /**
     * Comment-area ads, looked up by chapter topic id when a chapter footer is bound.
     */
    private HashMap<String, Object> commentAds = new HashMap<>();

    /**
     * Last collect button the user tapped. onCollectResult updates only this view, because the
     * helper reports results without naming a view.
     */
    private TextView collectView;
    /**
     * Distinct chapter topic ids seen while binding children, so getChapterTopicCount returns how
     * many chapters have been shown, not how many pages.
     */
    private Set<String> chapterTopicIds = new HashSet<>();
    /**
     * Picture definition passed to ReadBean.creatImageAddress. It starts at 1 and is replaced by
     * setReadViewModel or setImageQuality.
     */
    protected int imageQuality = 1;
    /**
     * Fixed cover size in pixels for the exclusive comic card, applied in bindComicCard whatever
     * the layout XML says.
     */
    private int coverWidth = DensityUtils.dp(117f);
    private int coverHeight = DensityUtils.dp(152f);
    private ReadCollectionHelper collectionHelper = new ReadCollectionHelper();
    private ReadViewModel readViewModel;

    /**
     * Registers this adapter with the collection helper before any card can be bound, so no
     * collect result arrives without a receiver.
     */
    public BaseReadHFAdapter(RecyclerView recyclerView, int headerLayoutId, int footerLayoutId, int mainLayoutId) {
        super(recyclerView, headerLayoutId, footerLayoutId, mainLayoutId);
        collectionHelper.setCollectListener(this);
        initScrollListener();
    }

    /**
     * 滚动静止时通知章节底部和问卷视图
     */
    private void initScrollListener() {
        // The scroll hook is attached only when the base class received a RecyclerView; otherwise
        // footer recycling and questionnaire exposure never fire from scrolling.
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The work waits until scrolling stops, so recycle and exposure reporting run
                    // once per fling rather than on every scroll event. They act only on the
                    // footer and questionnaire most recently bound.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (null != chapterFooter) {
                            chapterFooter.recycle();
                        }
                        if (null != questionView) {
                            questionView.reportExposure();
                        }
                    }
                }

            });
        }
    }

    @Override
    protected void setHeaderView(CanHolderHelper holderHelper, int viewType, Object bean) {

    }

    @Override
    protected void setFooterView(CanHolderHelper holderHelper, int viewType, ReadBean footber) {

    }

    /**
     * Binding a child adds its chapter topic id to chapterTopicIds and does nothing else; the set
     * ignores duplicates and empty ids, so the count grows once per chapter.
     */
    @Override
    protected void setChildView(CanHolderHelper holderHelper, int viewType, ReadBean readBean) {
        //统计章节个数
        if (null != readBean && !TextUtils.isEmpty(readBean.getChapterTopicId())) {
            if (!chapterTopicIds.contains(readBean.getChapterTopicId())) {
                chapterTopicIds.add(readBean.getChapterTopicId());
            }
        }
    }


    /**
     * 页面切换提醒
     *
     * @param position 当前的页
     * @return 是否刷新了整个列表
     */
    public boolean onPageSelected(int position) {
        // The position is stored before the destroyed check, so a destroyed adapter still reports
        // the latest page through currentPosition.
        currentPosition = position;
        if (destroyed) {
            return false;
        }
        // While paused, the layouts are left as they are; pauseDanmu has already stopped them all.
        if (isResumed()) {
            refreshDanmuLayouts();
        }

        // The chapter changes only when a child bean exists at this position. chapterId then
        // follows that bean, and onChapterChanged lets subclasses react.
        if (null != getChildItem(currentPosition)) {
            ReadBean bean = getChildItem(currentPosition);
            chapterId = bean.getChapterId();
            onChapterChanged(bean);
        }

        // Animated images need rebinding to play, so for GIF or animated WebP the whole list is
        // refreshed and true tells the caller a full refresh happened. With no ImageConfig the
        // format is an empty string and this step is skipped.
        if ("GIF".equals(getImageFormat()) || "WEBP_ANIMATED".equals(getImageFormat())) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * No-op hook. Subclasses override it to react when onPageSelected lands on a page.
     */
    protected void onChapterChanged(ReadBean currentBean) {
    }


    /**
     * Stores the format only when an ImageConfig is set. After destroy clears the config, this
     * call does nothing.
     */
    public void setImageFormat(String format) {
        if (imageConfig != null) {
            imageConfig.setImageFormat(format);
        }
    }

    public String getImageFormat() {
        if (imageConfig != null) {
            return imageConfig.getImageFormat();
        }
        return "";
    }


    /**
     * Records the layout's page position and resets it before any check, so a recycled layout
     * never keeps old comments. Data is filled in only when the layout's chapter equals the
     * current one; for example, a layout from chapter "A" bound while chapterId is "B" stays empty
     * until that chapter is selected.
     */
    protected void bindDanmuLayout(DanmuLayout danmuLayout, int pos, String chapterId) {
        danmuLayout.setPositonInChapter(pos);
        danmuLayout.reset();
        if (chapterId == null || !chapterId.equals(this.chapterId)) {
            return;
        }
        // Barrage data has not arrived for this chapter, so the layout is cleared explicitly;
        // setBarrageData fills it later.
        if (barrageData == null) {

            danmuLayout.setData(null);
            return;
        }

        BarrageBean bean = barrageData.get(pos);
        if (bean == null) {
            //这一句删除不得，否则后面儿一旦有了弹幕就清除不了
            danmuLayout.setData(null);
        } else {
            danmuLayout.setData(bean.dataList);
        }
    }

    /**
     * Scans the registered layouts and returns the first whose Integer tag equals currentPosition,
     * or null when none is registered for that page.
     */
    public DanmuLayout findCurrentLayout() {
        if (danmuLayouts != null && danmuLayouts.size() > 0) {
            for (DanmuLayout danmuLayout : danmuLayouts) {
                int position = (Integer) danmuLayout.getTag();
                if (position == currentPosition) {
                    return danmuLayout;
                }
            }
        }
        return null;
    }

    /**
     * Data for a chapter other than the current one is dropped. This matters because barrage
     * requests can finish after the user has moved on.
     */
    public void setBarrageData(String chapterId, SparseArray<BarrageBean> barrageData) {
        if (TextUtils.isEmpty(chapterId) || !chapterId.equals(this.chapterId)) {
            return;
        }

        // A null argument is stored, which makes later bindDanmuLayout calls clear their layouts,
        // but layouts already showing comments are not cleared here.
        this.barrageData = barrageData;
        if (this.barrageData == null) {
            return;
        }
        if (danmuLayouts != null) {
            // Every registered layout is refilled from its own position in the chapter, so pages
            // bound before the data arrived show their comments without a rebind.
            for (DanmuLayout danmuLayout : danmuLayouts) {
                //全部重新设置
                BarrageBean bean = this.barrageData.get(danmuLayout.getPositionInChapter());
                danmuLayout.setData(bean == null ? null : bean.dataList);
            }
        }


    }


    /**
     * Marks the reader as resumed, then refreshDanmuLayouts starts the layout on the current page.
     */
    public void resumeDanmu() {
        resumed = true;
        refreshDanmuLayouts();
    }

    /**
     * Clears the flag first so that refreshDanmuLayouts stops every layout, including the current
     * one.
     */
    public void pauseDanmu() {
        resumed = false;
        refreshDanmuLayouts();
    }


    /**
     * The ad loader is torn down before the cached ads are destroyed, and both maps are emptied
     * before destroyed is set. release on the base class runs before the layouts are stopped.
     * Nulling the listeners afterwards makes the notify and dispatch helpers do nothing.
     */
    public void destroy() {
        if (sdkAdLoader != null) {
            sdkAdLoader.destroy();
        }
        for (Object o : commentAds.keySet()) {
            NativeAdRenderer.destroyAd(commentAds.get(o));
        }
        for (Object o : chapterAds.keySet()) {
            NativeAdRenderer.destroyAd(chapterAds.get(o));
        }
        chapterAds.clear();
        commentAds.clear();
        destroyed = true;
        release();
        clearDanmuLayouts();
        danmuListener = null;
        imageConfig = null;
        adHelper = null;
        pageListener = null;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CanRViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (null != holder) {
            View view = holder.itemView;
            if (view instanceof ReadChapterVideo) {
                ((ReadChapterVideo) view).onPause();
            }
        }

    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Every layout is stopped before the set is emptied. Once removed, a layout can no longer be
     * reached to stop its animation.
     */
    protected void clearDanmuLayouts() {
        if (danmuLayouts != null && danmuLayouts.size() > 0) {
            for (DanmuLayout danmuLayout : danmuLayouts) {
                danmuLayout.stop();
            }
            danmuLayouts.clear();
        }
    }

    /**
     * Recycled item views can still be registered with old tags, so every non-current layout is
     * stopped explicitly. The current one starts or stops according to resumed.
     */
    protected void refreshDanmuLayouts() {
        if (danmuLayouts != null && danmuLayouts.size() > 0) {
            for (DanmuLayout danmuLayout : danmuLayouts) {
                int position = (Integer) danmuLayout.getTag();
                if (position == currentPosition) {
                    if (isResumed()) {
                        danmuLayout.start();
                    } else {
                        danmuLayout.stop();
                    }
                } else {
                    danmuLayout.stop();//排除其余可能被回收了的item
                }
            }
        }
    }

    /**
     * The tag is updated before the duplicate check, so a recycled layout that is already
     * registered still moves to its new adapter position.
     */
    protected void addDanmuLayout(DanmuLayout danmuLayout, int position) {
        danmuLayout.setTag(position);
        if (danmuLayouts == null) {
            danmuLayouts = new HashSet<>();
        }
        if (danmuLayouts.contains(danmuLayout)) {
            return;
        }
        danmuLayouts.add(danmuLayout);
    }

    /**
     * Takes the picture definition from the view model when one is given, overriding any value
     * from setImageQuality. With null only the reference is cleared.
     */
    public void setReadViewModel(ReadViewModel readViewModel) {
        this.readViewModel = readViewModel;
        if (readViewModel != null) {
            imageQuality = readViewModel.getPicDefinition();
        }
    }

    /**
     * Returns the cached comment ad, or null when none is cached; keys are chapter topic ids.
     */
    public Object getCommentAd(String pageUnikey) {
        return commentAds.get(pageUnikey);
    }

    public Object getChapterAd(String pageUnikey) {
        return chapterAds.get(pageUnikey);
    }

    /**
     * Replaces any ad already stored under the same key without destroying it.
     */
    public void putCommentAd(String pageUnikey, Object ad) {
        this.commentAds.put(pageUnikey, ad);
    }

    public void putChapterAd(String pageUnikey, Object ad) {
        this.chapterAds.put(pageUnikey, ad);
    }

    /**
     * Skipped when the map is empty. Otherwise the removed ad, which may be null if the key was
     * absent, goes to NativeAdRenderer.destroyAd.
     */
    public void removeCommentAd(String pageUnikey) {
        if (CollectionUtils.isMapNotEmpty(commentAds)) {
            Object ad = commentAds.remove(pageUnikey);
            NativeAdRenderer.destroyAd(ad);
        }
    }

    /**
     * Same as removeCommentAd but for chapter-break ads keyed by buildAdKey.
     */
    public void removeChapterAd(String pageUnikey) {
        if (CollectionUtils.isMapNotEmpty(chapterAds)) {
            Object ad = chapterAds.remove(pageUnikey);
            NativeAdRenderer.destroyAd(ad);
        }
    }


    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /**
     * Each notify helper returns silently when its listener is unset, which is always the case
     * after destroy.
     */
    protected void notifyDanmuBind(int pos, ReadBean danmu) {
        if (danmuListener == null) {
            return;
        }
        danmuListener.onDanmuBind(pos, danmu);
    }

    protected void notifyDanmuRemoved(ReadBean danmu) {
        if (danmuListener == null) {
            return;
        }

        danmuListener.onDanmuRemoved(danmu);
    }

    protected void notifyPageListener(Map<String, String> stringHashMap, String chapteTitle, ReadBean comicBean) {
        if (pageListener == null) {
            return;
        }

        pageListener.onPageChanged(stringHashMap, chapteTitle, comicBean);

    }

    /**
     * Reports are routed through the ImageConfig, so nothing is reported once setImageConfig(null)
     * or destroy has run.
     */
    protected void dispatchReport(Map<String, String> param) {
        if (imageConfig == null) {
            return;
        }
        imageConfig.onReport(param);
    }

    public void setComic(ComicBean comic) {
        this.comic = comic;
    }


    public void setReadControllerListener(ReadController.ReadControllerListener readControllerListener) {
        this.readControllerListener = readControllerListener;
    }


    public void setImageConfig(ImageConfig imageConfig) {
        this.imageConfig = imageConfig;
    }

    public void setAdHelper(AdViewUtils adHelper) {
        this.adHelper = adHelper;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public String getReadNextComicId() {
        return readNextComicId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setDanmuListener(DanmuListener danmuListener) {
        this.danmuListener = danmuListener;
    }

    /**
     * Counts distinct chapters bound so far, as collected in setChildView.
     */
    public int getChapterTopicCount() {
        return chapterTopicIds.size();
    }

    /**
     * 本地加载失败或没有本地路径时，判断网络地址是否也为空
     *
     * @param bean ReadBean
     * @return 是否没有可用的图片地址
     */
    protected boolean isImageMissing(ReadBean bean) {
        // True only when the local file is unusable (flagged as failed, or no local path) and the
        // network url is also empty. For example, isLocalFail with an empty url gives true, while
        // a valid path that has not failed gives false without checking the url.
        if ((bean != null && bean.isLocalFail) || TextUtils.isEmpty(bean.path)) {
            return TextUtils.isEmpty(bean.url);
        }
        return false;
    }

    /**
     * Chapter image info can be missing when a page is built before the chapter list arrives. The
     * info is copied from chapterList when the bean's chapter item is found there by equals, and
     * from the comic's chapter map only when no list is held. Addresses are then built at
     * imageQuality and their domain resolved.
     */
    protected void prepareImage(ReadBean bean) {
        //防止因目录未回来，位置变化，而pic没有目录中的相关信息
        if (!bean.chapterItem.validChapterImageInfo()) {
            if (CollectionUtils.isListNotEmpty(chapterList)) {
                int position = chapterList.indexOf(bean.chapterItem);
                if (position != -1) {
                    ChapterListItemBean item = chapterList.get(position);
                    updateChapterItem(bean, item);
                }
            } else if (comic != null) {
                updateChapterItem(bean, comic.getChapterItem(bean.getChapterTopicId()));
            }
        }

        bean.creatImageAddress(imageQuality);
        ImageDomainResolver.resolveChapterUrl(bean);
    }

    /**
     * Copies only valid chapter info; a null item or one without valid image info leaves the bean
     * unchanged.
     */
    private void updateChapterItem(ReadBean bean, ChapterListItemBean item) {
        if (bean == null || item == null || !item.validChapterImageInfo()) {
            return;
        }
        bean.updateChapterListItemBean(item);
    }

    /**
     * The refresh range runs from the chapter's first page through its full page count. For
     * example, a bean at index 25 with pageIndex 5 in a 12-page chapter gives index 20 and
     * notifies 12 items starting at 20. A negative start, such as a bean not found in the list, is
     * clamped to 0.
     */
    public void updateChapterList(ReadBean bean, List<ChapterListItemBean> list) {
        if (CollectionUtils.isListEmpty(list) || bean == null) {
            return;
        }

        int index = getList().indexOf(bean) - bean.pageIndex;
        if (index < 0) {
            index = 0;
        }
        int size = index + bean.getChapterAllPageNum();

        if (chapterList == null) {
            chapterList = new ArrayList<>();
            chapterList.addAll(list);
        } else {
            // Merges new entries into the existing chapter list rather than replacing it, so
            // chapters learned earlier are kept.
            chapterList = CollectionUtils.unionList(chapterList, list);
        }
        // Notifying while RecyclerView computes layout throws, so the refresh is skipped in that
        // case; the merged list is still used on the next bind.
        if (mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
            notifyItemRangeChanged(index, size - index);
        }
    }

    /**
     * Returns null when position 0 holds something other than a ReadBean, such as a header object.
     */
    public ReadBean getFirstItem() {
        Object item = getItem(0);
        if (item instanceof ReadBean) {
            return (ReadBean) item;
        }
        return null;
    }

    /**
     * Looks at the last adapter position and returns null for a non-ReadBean item.
     */
    public ReadBean getLastItem() {
        Object item = getItem(getItemCount() - 1);
        if (item instanceof ReadBean) {
            return (ReadBean) item;
        }
        return null;
    }

    /**
     * Every holder's itemView gets its adapter position as an Integer tag before the switch.
     * Special types are bound here, and normal pages fall through to the base class.
     */
    @Override
    public void onBindViewHolder(CanRViewHolder holder, int position) {

        CanHolderHelper holderHelper = holder.getCanHolderHelper();
        holderHelper.setPosition(position);
        holder.itemView.setTag(Integer.valueOf(position));
        ReadBean bean;
        switch (holder.getViewType()) {
            case TYPE_CHAPTER_ADV: // 章节间广告
                // When ad-free status is valid the ad row is not bound at all, so nothing is
                // requested or shown.
                if (UserManager.getInstance().isPurifyValid()) {
                    return;
                }
                bean = getChildItem(position);
                if (bean == null) {
                    return;
                }
                // Only beans flagged as chapter ads get the container shown; any other bean leaves
                // it untouched.
                if (bean.isChapterAdv) {
                    ViewGroup itemChapterAdvLayout = (ViewGroup) (holderHelper.getView(R.id.read_chapter_adv));
                    itemChapterAdvLayout.setVisibility(View.VISIBLE);
                    Object ad;
                    final String key = buildAdKey(bean);
                    ad = getChapterAd(key);
                    // A cached ad is rendered at once. The load call that follows returns early
                    // because the key is already cached, so a fresh request goes out only for an
                    // empty slot.
                    if (ad != null) {
                        if (ad instanceof NativeExpressADView) {
                            ((NativeExpressADView) ad).setTag(position);//以备样式渲染失败，remove掉用
                        }
                        showNativeAd(ad, itemChapterAdvLayout, bean, key);
                    }
                    loadChapterAdIfNeeded(bean, itemChapterAdvLayout);
                    break;
                }
                break;
            // The footer view is kept in a field so the scroll-idle hook can recycle the one bound
            // most recently. Any exception while binding is printed and the row is left as it is.
            case TYPE_CHAPTER_FOOTER: {
                final ReadBean footerBean = getChildItem(position);
                try {
                    chapterFooter = (ReadChapterFooter) holderHelper.getView(R.id.read_chapter_footer);
                    chapterFooter.setReadControllerListener(readControllerListener);
                    chapterFooter.setReadViewModel(readViewModel);
                    if (!chapterFooter.initError && footerBean != null) {
                        chapterFooter.setReadBean(footerBean);
                        chapterFooter.setScreenName(screenName);
                        // A comment ad is attached to the footer only in video read mode. Its
                        // onAdLoad callback clears isShowCommentAdv, writes the bean back and
                        // tells the danmu listener the page was rebound.
                        if (readViewModel != null && readViewModel.isVideoReadMode()) {
                            chapterFooter.bindAdvert(getCommentAd(footerBean.getChapterTopicId()), new AdCallback() {

                                @Override
                                public void onAdLoad(SdkTypeBean sdkTypeBean) {
                                    footerBean.isShowCommentAdv = false;
                                    setItem(position, footerBean);
                                    notifyDanmuBind(position, footerBean);
                                }

                                // The clicked ad is cached under the chapter topic id, so
                                // getCommentAd returns it the next time this footer is bound.
                                @Override
                                public void onAdClick(Object ad) {
                                    super.onAdClick(ad);
                                    putCommentAd(footerBean.getChapterTopicId(), ad);
                                }
                            });
                        }
                        // Recommendations load for this comic, and the next comic id they report
                        // is saved for getReadNextComicId. Otherwise both recommendation areas are
                        // hidden, so a recycled footer shows no stale content.
                        if (footerBean.isShowRecommendComic) {
                            chapterFooter.loadData(footerBean.comicId);
                            chapterFooter.setReadNextComicIdListener(nextComicId -> setReadNextComicId(nextComicId));
                        } else {
                            chapterFooter.hideRecommendViews();
                            chapterFooter.hideNextComicView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // A card row with no exclusive comic data is removed from the list instead of being
            // bound empty. An exposure report is sent every time the row binds.
            case TYPE_EXCLUSIVE_COMIC:
                bean = getChildItem(position);
                if (bean == null || bean.exclusiveComic == null) {
                    removeItem(position);
                    return;
                }
                reportComicCardExposure(bean);
                bindComicCard(holder.getCanHolderHelper(), bean.exclusiveComic, position);
                break;
            // A questionnaire row whose bean has no questionnaire is removed. Otherwise the view
            // fetches its own data, and it is kept for the scroll-idle exposure report.
            case TYPE_QUESTIONNAIRE:
                bean = getChildItem(position);
                if (bean == null || !bean.has_questionnaire) {
                    removeItem(position);
                    return;
                }
                questionView = (ReadChapterQuestionView) holderHelper.getView(R.id.itemQuestionView);
                questionView.setReadBean(bean);
                questionView.getData();
                break;
            // Video rows survive only for beans in chapter-video read mode, and the bound view is
            // kept in chapterVideo.
            case TYPE_CHAPTER_VIDEO:
                bean = getChildItem(position);
                if (bean == null || !bean.isChapterVideoRead()) {
                    removeItem(position);
                    return;
                }
                chapterVideo = (ReadChapterVideo) holderHelper.getView(R.id.itemChapterVideoView);
                chapterVideo.setReadControllerListener(readControllerListener);
                chapterVideo.setReadViewModel(readViewModel);
                chapterVideo.setReadBean(bean);
                chapterVideo.setScreenName(screenName);
                break;
            // A wallpaper row needs the bean's chapter item; without it the row is removed.
            case TYPE_WALLPAPER:
                bean = getChildItem(position);
                if (bean == null || bean.getChapterItem() == null) {
                    removeItem(position);
                    return;
                }
                ReadChapterWallpaperInfo wallpaperInfo = (ReadChapterWallpaperInfo) holderHelper.getView(R.id.itemChapterWallpaperInfoView);
                wallpaperInfo.bind(readViewModel, bean);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Ads are requested only for beans flagged as chapter ads; a null bean does nothing.
     */
    private void loadChapterAdIfNeeded(ReadBean bean, ViewGroup adContainer) {
        if (bean == null) {
            return;
        }
        if (bean.isChapterAdv) {
            loadChapterAd(bean, adContainer);
        }
    }

    /**
     * 加载章节间广告
     *
     * @param bean                           需要广告的章节数据
     * @param itemChapterAdvImageBannerGroup 广告容纳的viewgroup
     */
    private void loadChapterAd(ReadBean bean, ViewGroup itemChapterAdvImageBannerGroup) {
        // Three guards prevent duplicate requests: a request already in flight for this bean,
        // valid ad-free status, and an ad already cached under the bean's key.
        if (bean == null || bean.isRequestAdving()) {
            return;
        }
        if (UserManager.getInstance().isPurifyValid()) {
            return;
        }
        final String key = buildAdKey(bean);
        if (getChapterAd(key) != null) {
            return;
        }
        // The in-flight flag is set before the request starts. clearRequestingFlag resets it on
        // success or failure, so a failed slot can be requested again on a later bind. One ad is
        // asked for, and the loader is created on first use.
        bean.setRequestAdving(true);
        bean.sdkAdvNum = 1;
        bean.umengComicId = bean.comicId;
        if (sdkAdLoader == null) {
            sdkAdLoader = new FeedAdvHelper();
        }
        sdkAdLoader.loadAd(mContext, new FeedAdCallback(itemChapterAdvImageBannerGroup) {

            @Override
            public void onAdBound(SdkTypeBean sdkTypeBean, Object ad) {
                // Removes the list row that carries this ad. That is the requesting bean when it
                // holds the ad; otherwise the list is scanned from index 1 for the first item
                // whose adInfo is the same object. The ad is then dropped from both caches.
                if (sdkTypeBean instanceof ReadBean && ((ReadBean) sdkTypeBean).adInfo == ad) {
                    removeItem((ReadBean) sdkTypeBean);

                } else if (null != ad) {
                    int position = -1;
                    for (int i = 1; i < getItemCount(); i++) {
                        ReadBean childItem = (ReadBean) getItem(i);
                        if (null != childItem && childItem.adInfo == ad) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        removeItem(position);
                    }
                }

                removeAdFromMap(ad, chapterAds);
                removeAdFromMap(ad, commentAds);
            }

            @Override
            public void onAdLoaded(List list, SdkTypeBean sdkTypeBean) {
                // The in-flight flag is cleared first, so even when the RecyclerView is gone the
                // bean can request again later.
                clearRequestingFlag(sdkTypeBean);
                if (mRecyclerView == null) {
                    return;
                }

                if (CollectionUtils.isListNotEmpty(list)) {
                    // Only the first ad returned is used. It is attached to the bean and cached
                    // under that bean's key, so the rebind from notifyItemChanged finds it through
                    // getChapterAd.
                    Object ad = list.get(0);
                    sdkTypeBean.adInfo = ad;
                    if (sdkTypeBean instanceof ReadBean) {
                        ReadBean bean = (ReadBean) sdkTypeBean;
                        String key = buildAdKey(bean);
                        putChapterAd(key, ad);
                        int position = getChildList().indexOf(bean);
                        // Position 0 and beans missing from the child list are not refreshed, and
                        // neither is anything while layout is being computed. The cached ad then
                        // appears on the next normal bind.
                        if (position > 0 && !mRecyclerView.isComputingLayout()) {
                            notifyItemChanged(position);
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(int stateCode, String error, SdkTypeBean sdkTypeBean) {
                clearRequestingFlag(sdkTypeBean);
            }

        }, bean);
    }

    /**
     * Matches by reference, not equals. It stops after the first matching value, removes it
     * through the values iterator and destroys that ad; a null ad matches nothing.
     */
    private void removeAdFromMap(Object ad, Map<String, Object> adMap) {
        if (null != adMap && !adMap.isEmpty()) {
            boolean needLoop = true;
            for (Iterator<Object> iterator = adMap.values().iterator(); needLoop && iterator.hasNext(); ) {
                Object adObject = iterator.next();
                if (null != ad && ad == adObject) {
                    needLoop = false;
                    iterator.remove();
                    NativeAdRenderer.destroyAd(ad);
                }
            }
        }
    }

    /**
     * The renderer calls onAdLoad when the ad must go away, for example after a render failure.
     * The row and both cache entries for the key are then removed.
     */
    private void showNativeAd(Object ad, ViewGroup itemChapterAdvImageBannerGroup, SdkTypeBean bean, String key) {
        NativeAdRenderer.renderAd(mContext, ad, itemChapterAdvImageBannerGroup, bean, new AdCallback() {


            @Override
            public void onAdLoad(SdkTypeBean sdkTypeBean) {
                removeAdAndCache(sdkTypeBean, key);
            }
        });
    }

    /**
     * Removing the bean also notifies the danmu listener, so its overlay for that row can be
     * discarded. Both caches are then cleared under the same key.
     */
    private void removeAdAndCache(SdkTypeBean sdkTypeBean, String key) {
        if (sdkTypeBean instanceof ReadBean) {
            ReadBean readBean = (ReadBean) sdkTypeBean;
            removeItem(readBean);
            notifyDanmuRemoved(readBean);
        }
        removeChapterAd(key);
        removeCommentAd(key);
    }

    private void setReadNextComicId(String readNextComicId) {
        this.readNextComicId = readNextComicId;
    }

    /**
     * 清除广告请求中的标记
     */
    private void clearRequestingFlag(SdkTypeBean sdkTypeBean) {
        if (sdkTypeBean instanceof ReadBean) {
            ReadBean comicBean = (ReadBean) sdkTypeBean;
            comicBean.setRequestAdving(false);
        }
    }

    /**
     * Keys are chapter topic id and split position joined by an underscore, so several ad slots in
     * one chapter stay apart; topic "123" at split 2 gives "123_2". A null bean maps to "default".
     */
    public String buildAdKey(ReadBean readBean) {
        if (readBean == null) {
            return "default";
        }
        return String.format("%s_%s", readBean.getChapterTopicId(), readBean.adSplitPosition);
    }

    /**
     * 绑定漫画展示卡片
     */
    private void bindComicCard(CanHolderHelper holderHelper, ChapterExclusiveComic bean, int position) {
        bean.positionOfAdapter = position;
        TextView comicName = (TextView) holderHelper.getView(R.id.tv_comic_name);
        comicName.setText(comicName.getContext().getString(R.string.cover_select_title, bean.getComic_name()));

        TextView comicDes = (TextView) holderHelper.getView(R.id.tv_comic_des);
        comicDes.setText(bean.getComic_feature());

        SimpleDraweeView cover = (SimpleDraweeView) holderHelper.getView(R.id.iv_comic_cover);
        //写死规则的数值
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        if (layoutParams.width != coverWidth) {
            layoutParams.width = coverWidth;
            layoutParams.height = coverHeight;
            cover.setLayoutParams(layoutParams);
        }
        ComicCoverHelper.createRequestWithInfo(cover, coverWidth,
                coverHeight, bean.getComic_id(), bean.getComicCoverABInfoBean()).load();

        TextView comicHuman = (TextView) holderHelper.getView(R.id.tv_comic_human);
        comicHuman.setText(comicHuman.getContext().getString(R.string.label_collect_num, ChannelUtils.formatSum(bean.getShoucang(), 10000L)));

        TextView collectTv = holderHelper.getTextView(R.id.tv_collect);
        TextView detailTv = holderHelper.getTextView(R.id.tv_detail);
        // The detail button carries its bean as a tag, so one click listener serves whichever card
        // the recycled view currently shows.
        detailTv.setTag(bean);
        bindDetailClick(detailTv);
        bindCollectButton(bean, collectTv);
    }

    private void bindDetailClick(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is briefly disabled to absorb rapid double taps. Then the click is
                // reported and the comic detail page opens from the tagged bean.
                ChannelUtils.disableViewBriefly(view);
                if (view.getTag() instanceof ChapterExclusiveComic) {
                    ChapterExclusiveComic comic = (ChapterExclusiveComic) view.getTag();
                    reportComicCardClick(view, comic);
                    ChannelUtils.startComicDetailWithGoto(view, mContext, comic.getComic_id(), comic.getComic_name(), false);
                }
            }
        });
    }


    /**
     * Status 1 shows the collected icon. Status -1 means the state has not been fetched, which
     * triggers an async check; each other value shows the uncollected icon.
     */
    private void bindCollectButton(ChapterExclusiveComic bean, TextView collectTv) {
        collectTv.setTag(bean);
        updateCollectIcon(collectTv, bean.comicCollectStatus == 1);
        if (bean.comicCollectStatus == -1) {
            //-1为数据初始化状态，还未请求过漫画收藏情况
            collectionHelper.checkCollectStatus(bean.getComic_id(), new FutureListener<Integer>() {
                @Override
                public void onFutureDone(@Nullable Integer integer) {
                    // A null result is stored as 0, so the check is not repeated. The icon is
                    // updated only if the button still carries this bean, since a recycled view
                    // may show another card by then.
                    bean.comicCollectStatus = (integer == null) ? 0 : integer.intValue();
                    if (collectTv.getTag() == bean) {
                        updateCollectIcon(collectTv, integer != null && integer == 1);
                    }
                }
            });
        }
        collectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelUtils.disableViewBriefly(view);
                if (view instanceof TextView) {
                    // The tapped view is remembered so onCollectResult can update it when the
                    // helper reports back.
                    collectView = (TextView) view;
                }
                if (view.getTag() instanceof ChapterExclusiveComic) {
                    ChapterExclusiveComic localBean = (ChapterExclusiveComic) view.getTag();
                    reportComicCardClick(view, localBean);
                    // The helper's own toast is turned off when the status is 0. For successful
                    // collects, onCollectResult shows a message naming the comic.
                    collectionHelper.setToastEnabled(localBean.comicCollectStatus != 0);
                    collectionHelper.handleCollectActionSimple(localBean.getComic_id(), localBean.comicCollectStatus, false);
                }
            }
        });
    }

    @Override
    public void onCollectResult(String comicId, String sourceType, boolean isCollect, boolean isSuc) {
        if (collectView != null && (collectView.getTag() instanceof ChapterExclusiveComic) && isSuc) {
            ChapterExclusiveComic tag = (ChapterExclusiveComic) collectView.getTag();
            tag.comicCollectStatus = isCollect ? 1 : 0;
            if (isCollect) {
                ToastHelper.getInstance().showToast(collectView.getContext().getString(R.string.exclusive_comic_collect_suc, tag.getComic_name()));
            }
            updateCollectIcon(collectView, isCollect);
        }
    }

    /**
     * The icon is drawn above the text; a null view is ignored.
     */
    private void updateCollectIcon(TextView collectTv, boolean collect) {
        if (collectTv == null) {
            return;
        }
        collectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, collect ? R.mipmap.ic_read_exclusive_collected : R.mipmap.ic_read_exclusive_collect, 0, 0);
    }

    /**
     * 根据原图图片尺寸比，对其布局高度进行相应适配
     *
     * @param target
     * @param originImgW 原图image像素宽
     * @param originImgH 原图image像素高
     * @return false/true，是否需要滚动滑动
     */
    public static boolean update(View target, int originImgW, int originImgH) {
        if (originImgH == 0 || originImgW == 0) {
            return false;
        }
        float imgRatio = originImgH * 1f / originImgW;
        DisplayMetrics displayMetrics = App.getInstance().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int targetHeight = (int) (screenWidth * imgRatio);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = targetHeight;
        params.width = screenWidth;
        target.setLayoutParams(params);

        return targetHeight >= screenHeight && imgRatio >= 3;
    }

    /**
     * The tapped button's text is sent as content, so collect and detail clicks can be told apart
     * in the report.
     */
    private void reportComicCardClick(View view, ChapterExclusiveComic bean) {
        if (bean == null || !(view instanceof TextView)) {
            return;
        }
        ReportHelper.getInstance().report(ReportParams.create()
                .setTname(Tname.comicCard_click)
                .setSource("read")
                .setContent(((TextView) view).getText().toString())
                .setModule("ComicCard")
                .setResourceId(bean.getComic_id())
                .setComicId(bean.getComic_id())
                .setComicName(bean.getComic_name())
                .build());
    }

    /**
     * The comic id is used as content and the chapter topic id as resource and chapter. This
     * report is sent on every bind of the card row.
     */
    private void reportComicCardExposure(ReadBean readBean) {
        if (readBean == null || readBean.exclusiveComic == null) {
            return;
        }
        ReportHelper.getInstance().report(ReportParams.create()
                .setTname(Tname.comicCard_exposure)
                .setContent(readBean.exclusiveComic.getComic_id())
                .setComicId(readBean.exclusiveComic.getComic_id())
                .setComicName(readBean.exclusiveComic.getComic_name())
                .setModule("ComicCard")
                .setSource("read")
                .setResourceId(readBean.getChapterTopicId())
                .setChapterId(readBean.getChapterTopicId())
                .build());
    }
}
