/*
 * Shows the floating layer over the reader: a header card for the current comic, a column of page
 * images, injected exclusive-comic cards and a footer with follow, next and recommendation
 * controls. Page images load through Fresco, and pages that are too tall or too wide are moved to
 * a tiling SubsamplingScaleImageView. The header holds a row of chapter tabs of 20 chapters each,
 * and each tab opens a chapter list that is fetched over HTTP and cached by chapter index. Follow
 * actions go through a ReadCollectionHelper, whose results come back through onCollectResult to
 * refresh the header, the footer or the exclusive card that was tapped last. Recommendation data
 * arrives through the DataCallback and is shown once the footer has bound a ComicRecommendView.
 */
package com.welbeno.welsara.floatlayer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.canyinghao.canadapter.CanRViewHolder;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canrecyclerview.TopLinearLayoutManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comicpolymerize.ComicLabelPolymerizeActivity;
import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;
import com.welbeno.welsara.floatlayer.model.bean.PageBean;
import com.welbeno.welsara.floatlayer.model.bean.TidyChapterBean;
import com.welbeno.welsara.floatlayer.model.bean.TidyChapterResultBean;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterExclusiveComic;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.ActivityStateUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.welsara.business.analytics.api.report.SensorsAnalyticsItemType;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.preview.subsampling.ImageSource;
import com.welbeno.welsara.icartoon.view.preview.subsampling.SubsamplingScaleImageView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.newdetail.component.ComicRecommendView;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;
import app.api.ApiUrls;
import com.cytatro.utils.DensityUtils;
import welsara.trace_event.bean.ChapterCatalogClickEvent;
import callback.DataCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

/**
 * Items are PageBean pages, and the header and footer are both LayerComicBean; onCollectResult
 * reads the footer bean and sets it back as both header and footer.
 */
public class HomeBottomSheetAdapter extends CanRVHeaderFooterAdapter<PageBean, LayerComicBean, LayerComicBean> implements DataCallback<List<ComicInfoBean>>, ReadCollectionHelper.CollectListener {

    /**
     * Each chapter tab covers this many chapters. For example, reading chapter 45 gives zero-based
     * index 44, so tab 44 / 20 = 2 is selected, and that tab covers chapters 41~60.
     */
    private static final int CHAPTERS_PER_PAGE = 20;

    /**
     * Row count threshold used by adjustChapterListHeight to choose between a fixed panel height
     * and one sized by row count.
     */
    private static final int CHAPTER_ROW_LIMIT = 3;

    /**
     * Returned by getItemViewType for pages that carry an exclusive comic, and checked again in
     * onCreateViewHolder and onBindViewHolder; it must not equal any view type the base adapter
     * produces.
     */
    private static final int EXCLUSIVE_VIEW_TYPE = 5;

    /**
     * Display width in pixels, read lazily by update on first use and then reused.
     */
    private int screenWidth;

    private String comicId;

    private String sourcePage;

    private String screenName;

    private ComicRecommendView recommendView;

    private List<ComicInfoBean> recommendList;

    /**
     * Chapter list entries keyed by zero-based chapter index (request start plus offset in the
     * response). It stays null until the first successful load.
     */
    private SparseArray<TidyChapterBean> tidyChapters;

    /**
     * Index of the chapter tab last tapped, shared by the tab click listener, the retry button,
     * the scroll listener and the stale-response check in loadTidyChapters. It is 0 until a tab is
     * tapped.
     */
    private int currentPage;

    /**
     * bindCollectButton calls this without a null check, so setCollectHelper must run before any
     * exclusive card binds.
     */
    private ReadCollectionHelper collectHelper;

    /**
     * Cached when the header binds, so that bindHeaderCollect can run from onCollectResult with a
     * null helper.
     */
    private TextView headerCollectView;

    /**
     * Cached when the footer binds, for the same reason as headerCollectView.
     */
    private TextView footerCollectView;

    /**
     * Taken from the screen height and used as both resize bounds of each page image request.
     */
    private int imageWidth = ScreenNotchHelper.getInstance().getScreenHeight();

    /**
     * Cover size in pixels for exclusive cards; onBindViewHolder applies it only when the cover's
     * layout width differs.
     */
    private int coverWidth = DensityUtils.dp2px(117);

    private int coverHeight = DensityUtils.dp2px(152);

    private FinishCallback finishCallback;

    private ItemActionListener listener;

    private FloatLayerItemHandler layerHelper;

    /**
     * Kept so that a margin set before the footer binds is applied by applyBottomMargin when the
     * footer view arrives.
     */
    private int bottomMargin;

    private TextView bottomTextView;

    /**
     * The exclusive-card follow button tapped last. onCollectResult matches its tagged comic id to
     * decide which card icon to update.
     */
    private TextView lastClickedView;

    /**
     * Called once the first page's image has been set or has failed, so the caller can tell when
     * the first page has loaded.
     */
    public interface FinishCallback {

        void finish();
    }

    /**
     * Optional sink for user actions; each call site checks it for null, so a null listener just
     * ignores taps.
     */
    public interface ItemActionListener {

        void onItemClick(View view);

        void onNextClick(View view, LayerComicBean layerComicBean);

        void onRecommendClick(View view);

        void onVideoClick(View view, LayerComicBean layerComicBean);

        void onFooterCollectClick(View view, LayerComicBean layerComicBean);

        void onAllChaptersClick(View view);

        void onChapterSelected(View chapterRecyclerView, String chapterTopicId);

        void onChapterClick(View chapterRecyclerView, String comicId, String chapterId);
    }

    /**
     * The header and footer counts and marginItem pass straight to the base adapter, and
     * layerHelper builds the category, follow and share parts of the header and footer.
     */
    public HomeBottomSheetAdapter(RecyclerView recyclerView, FloatLayerItemHandler layerHelper, int HeaderCount, int footerCount, int marginItem) {
        super(recyclerView, HeaderCount, footerCount, marginItem);
        this.layerHelper = layerHelper;
    }

    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 将检查结束后的收藏状态，回传到点击对象
     */
    private void bindCollectButton(ChapterExclusiveComic chapterExclusiveComic, TextView tvCollect) {
        // The bean is stored as the button's tag, so the click handler reads the current bean from
        // the view and not from this binding. The icon is first drawn from the known status, where
        // 1 means followed.
        tvCollect.setTag(chapterExclusiveComic);
        updateCollectIcon(tvCollect, chapterExclusiveComic.comicCollectStatus == 1);
        // A status of -1 means not yet checked. The async check stores its result, and a null
        // result becomes 0 (not followed), so the check is skipped on later binds of the same
        // bean.
        if (chapterExclusiveComic.comicCollectStatus == -1) {
            collectHelper.checkCollectStatus(chapterExclusiveComic.getComic_id(), new FutureListener<Integer>() {
                @Override
                public void onFutureDone(Integer result) {
                    chapterExclusiveComic.comicCollectStatus = result != null ? result : 0;
                    updateCollectIcon(tvCollect, chapterExclusiveComic.comicCollectStatus == 1);
                }
            });
        }
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the action so that onCollectResult can find this button when the
                // result arrives.
                ComicUtils.disableViewBriefly(v);
                if (v instanceof TextView) {
                    lastClickedView = (TextView) v;
                }
                if (v.getTag() instanceof ChapterExclusiveComic) {
                    ChapterExclusiveComic item = (ChapterExclusiveComic) v.getTag();
                    reportCardClick(v, item);
                    // The helper toast is turned off when the current status is 0 (a follow is
                    // being added), because onCollectResult shows its own success toast in that
                    // case.
                    collectHelper.setToastEnabled(item.comicCollectStatus != 0);
                    // Passes the current status so the helper can choose between adding and
                    // removing. The outcome returns through onCollectResult, not through this
                    // call.
                    collectHelper.handleCollectActionSimple(item.getComic_id(), item.comicCollectStatus, false);
                }
            }
        });
    }

    /**
     * Null-safe, and only swaps the top compound drawable between the followed and unfollowed
     * icons.
     */
    private void updateCollectIcon(TextView tvCollect, boolean collected) {
        if (tvCollect != null) {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, collected ? R.mipmap.ic_read_exclusive_collected : R.mipmap.ic_read_exclusive_collect, 0, 0);
        }
    }

    private void bindDetailClick(TextView tvDetail) {
        // The tag is set by onBindViewHolder before this runs. The click opens the comic detail
        // and then reports it to the listener as a recommendation click.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (v.getTag() instanceof ChapterExclusiveComic) {
                    ChapterExclusiveComic item = (ChapterExclusiveComic) v.getTag();
                    reportCardClick(v, item);
                    ComicUtils.startComicDetailWithGoto(v, mContext, item.getComic_id(), item.getComic_name(), false);
                    if (listener != null) {
                        listener.onRecommendClick(v);
                    }
                }
            }
        });
    }

    @Override
    protected void setChildView(CanHolderHelper helper, int position, PageBean pageBean) {
        // Pages with no image URL are skipped, so a recycled holder keeps whatever it showed
        // before. The isImageResize flag, set by applyImageSize after the first load, sends later
        // binds straight to the big-image view.
        if (pageBean != null && !TextUtils.isEmpty(pageBean.getImageUrl())) {
            helper.setObj(pageBean);
            final SimpleDraweeView imageView = helper.getView(R.id.home_image);
            final SubsamplingScaleImageView imageViewBig = helper.getView(R.id.home_image_big);
            if (pageBean.isImageResize()) {
                imageViewBig.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);

                // Sizes the big view from the dimensions saved by applyImageSize before the file
                // loads, so the row height does not jump.
                update(imageViewBig, pageBean.getImageWidth(), pageBean.getImageHeight());
                loadBigImage(imageViewBig, pageBean, imageView);
            } else {
                imageViewBig.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                loadPageImage(imageView, imageViewBig, pageBean);
            }
        }

    }

    public void loadBigImage(final SubsamplingScaleImageView imageViewBig, final PageBean pageBean, final SimpleDraweeView imageView) {
        // Stays at 3 on every call. The identity check on the tag stops rebinding from reloading a
        // bean the view already shows, and the tag is set before the async load so a fast rebind
        // of the same page returns early.
        imageViewBig.setMinimumScaleType(3);
        // 同一个 PageBean 已绑定时不重复加载
        if (imageViewBig.getTag() instanceof PageBean && imageViewBig.getTag() == pageBean) {
            return;
        }
        imageViewBig.setTag(pageBean);
        // Reads the image file that is already cached for the URL. If tiled decoding fails, the
        // listener is cleared first and the image is set again with tiling off, so a second
        // failure cannot loop.
        ComicUtils.getCachedImageFileAsync(pageBean.getImageUrl(), new ComicUtils.FileCallback() {
            @Override
            public void onFileReady(File imageFile) {
                if (imageFile != null) {
                    pageBean.setBigImageLocalFileFail(false);
                    imageViewBig.setOnImageEventListener(new SubsamplingScaleImageView.ImageEventListener() {
                        @Override
                        public void onTileLoadError(Exception e) {
                            imageViewBig.setOnImageEventListener(null);
                            imageViewBig.setImage(ImageSource.uri(imageFile.getAbsolutePath()).disableTiling());
                        }

                        @Override
                        public void onImageLoadError(Exception e) {
                            imageViewBig.setOnImageEventListener(null);
                            imageViewBig.setImage(ImageSource.uri(imageFile.getAbsolutePath()).disableTiling());
                        }
                    });
                    imageViewBig.setImage(ImageSource.uri(imageFile.getAbsolutePath()));
                } else {
                    pageBean.setBigImageLocalFileFail(true);
                    imageViewBig.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadPageImage(final SimpleDraweeView simpleView, final SubsamplingScaleImageView bigView, final PageBean pageBean) {
        App.getInstance().getAppInit().setBaseUrl("https://m.comic-reader.example");
        // Animated images decode as still frames, progressive rendering is off, the small-image
        // cache is used, and decoding is bounded by imageWidth on both sides.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pageBean.getImageUrl()))
                .setLocalThumbnailPreviewsEnabled(false)
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(true).build())
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(imageWidth, imageWidth))
                .build();

        AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setAutoPlayAnimations(false);
        controllerBuilder.setImageRequest(imageRequest);
        // Reusing the old controller lets the drawee keep its state when a recycled holder is
        // rebound.
        controllerBuilder.setOldController(simpleView.getController());
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo info,
                    @Nullable Animatable animatable) {
                super.onFinalImageSet(id, info, animatable);
                // When the result has no image info, or the host activity is gone, the method
                // returns before applyImageSize and before the first-page callback.
                if (info == null) {
                    return;
                }
                if (!ActivityStateUtils.isActivityAlive(ActivityUtils.getActivity(mContext))) {
                    return;
                }

                applyImageSize(info, pageBean, simpleView, bigView);
                finishIfFirstPage();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                finishIfFirstPage();
            }

            // Runs on both success and failure, so a failed first page still releases the caller
            // waiting on FinishCallback.
            private void finishIfFirstPage() {
                if (finishCallback != null && pageBean.isFirstPageBean()) {
                    finishCallback.finish();
                }
            }
        });
        simpleView.setController((controllerBuilder.build()));
    }

    /**
     * The ratio is height over width. For example, a 1080x4000 image gives 3.7, which is at least
     * 3, so it moves to the tiling view, and 1000x150 gives 0.15, which is at most 0.2. A
     * 1080x1600 page (1.48) stays in the drawee view. Once a local file has failed, the drawee
     * view is kept at any ratio.
     */
    private void applyImageSize(ImageInfo info, PageBean pageBean, SimpleDraweeView simpleView, SubsamplingScaleImageView bigView) {
        float ratio = (float) info.getHeight() / info.getWidth();
        if ((ratio >= 3f || ratio <= 0.2f) && !pageBean.isBigImageLocalFileFail()) {
            bigView.setVisibility(View.VISIBLE);
            simpleView.setVisibility(View.GONE);
            // Saves the decision and the real size on the bean so setChildView can route later
            // binds directly to the big view.
            pageBean.setImageResize(true);
            pageBean.setImageWidth(info.getWidth());
            pageBean.setImageHeight(info.getHeight());
            update(bigView, info.getWidth(), info.getHeight());
            loadBigImage(bigView, pageBean, simpleView);
        } else {
            bigView.setVisibility(View.GONE);
            simpleView.setVisibility(View.VISIBLE);
            update(simpleView, info.getWidth(), info.getHeight());
        }
    }

    /**
     * Triggers the recommendation view's exposure report when the floating layer pauses; it does
     * nothing before the footer has bound that view.
     */
    public void pauseRecommendView() {
        if (recommendView != null) {
            recommendView.reportExposure();
        }
    }

    @Override
    public void onSuccess(List<ComicInfoBean> model, int requestId, String msg) {
        // When layerHelper has follow turned off, the recommendation view is hidden with
        // INVISIBLE, so it keeps its space, and the data is dropped.
        if (!layerHelper.isCollectEnabled()) {
            if (recommendView != null) recommendView.setVisibility(View.INVISIBLE);
            return;
        }
        // A null or empty result keeps any list received earlier.
        if (model != null && !model.isEmpty()) {
            recommendList = model;
        }
        bindRecommendView();
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * No handling is done, so the recommendation view keeps its earlier state.
     */
    @Override
    public void onFailure(int requestId, int erroCode, String msg) {

    }

    /**
     * Nothing is released here.
     */
    @Override
    public void release() {

    }


    @Override
    public int getItemViewType(int position) {
        // Any page carrying an exclusive comic becomes a card row; other positions use the base
        // adapter's type.
        PageBean pageBean = getChildItem(position);
        if (pageBean != null && pageBean.getExclusiveComic() != null) {
            return EXCLUSIVE_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public CanRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Card rows inflate their own layout; every other type, including header and footer, comes
        // from the base adapter.
        if (viewType == EXCLUSIVE_VIEW_TYPE) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_read_exclusive_comic, parent, false);
            return new CanRViewHolder(mRecyclerView, contentView).setViewType(viewType);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }

    }

    /**
     * Runs on every bind of a card, so a card that scrolls back into view is reported again. Both
     * the analytics API and ReportHelper receive the comic id, and the page's chapter topic id is
     * used as item and chapter id.
     */
    private void reportCardExposure(PageBean pageBean) {
        // 上报专属 漫画卡片曝光
        if (pageBean != null && pageBean.getExclusiveComic() != null) {
            SensorsAnalyticsAPI.getInstance().reportExposure(Collections.singletonList(pageBean.getExclusiveComic().getComic_id()), SensorsAnalyticsItemType.comic, "ComicCard");
            ReportHelper.getInstance()
                    .report(ReportParams.create().setTname(Tname.comicCard_exposure).setElement(pageBean.getExclusiveComic().getComic_id()).setComicId(pageBean.getExclusiveComic().getComic_id()).setComicName(pageBean.getExclusiveComic().getComic_name())
                            .setSection("ComicCard").setPageType("float").setItemId(pageBean.getChapterTopicId()).setChapterId(pageBean.getChapterTopicId()).build());
        }
    }

    /**
     * The element is the tapped button's visible text, which tells the detail and follow buttons
     * apart in reports.
     */
    private void reportCardClick(View v, ChapterExclusiveComic item) {
        if (item != null && v instanceof TextView) {
            ReportHelper.getInstance().report(ReportParams.create().setTname(Tname.comicCard_click).setPageType("float").setElement(((TextView) v).getText().toString()).setSection("ComicCard").setItemId(item.getComic_id()).setComicId(item.getComic_id()).setComicName(item.getComic_name()).build());
        }
    }

    @Override
    public void onBindViewHolder(CanRViewHolder holder, int position) {
        // Only card rows are bound here; everything else, including null holders, goes to the base
        // adapter.
        if (holder == null || holder.getViewType() != EXCLUSIVE_VIEW_TYPE) {
            super.onBindViewHolder(holder, position);
            return;
        }
        final PageBean pageBean = getChildItem(position);
        // A card position whose page lost its exclusive comic is removed and not bound.
        if (pageBean == null || pageBean.getExclusiveComic() == null) {
            removeItem(position);
            return;
        }
        ChapterExclusiveComic item = pageBean.getExclusiveComic();
        CanHolderHelper helper = holder.getCanHolderHelper();
        helper.setPosition(position);
        TextView tvName = helper.getView(R.id.tv_comic_name);
        tvName.setText(tvName.getContext().getString(R.string.cover_select_title, item.getComic_name()));

        TextView tvDes = helper.getView(R.id.tv_comic_des);
        tvDes.setText(item.getComic_feature());

        SimpleDraweeView ivCover = helper.getView(R.id.iv_comic_cover);
        ViewGroup.LayoutParams params = ivCover.getLayoutParams();
        // Layout params are written only when the width differs, which avoids a relayout on each
        // rebind.
        if (params.width != coverWidth) {
            params.width = coverWidth;
            params.height = coverHeight;
            ivCover.setLayoutParams(params);
        }
        ComicCoverHelper.createRequestWithInfo(ivCover, coverWidth, coverHeight, item.getComic_id(), item.getComicCoverABInfoBean()).load();

        TextView tvHuman = helper.getView(R.id.tv_comic_human);
        // The follow count is formatted by ComicUtils.formatSum with 10000 before it goes into the
        // label string.
        tvHuman.setText(tvHuman.getContext().getString(R.string.label_collect_num, ComicUtils.formatSum(item.getShoucang(), 10000)));

        TextView tvCollect = helper.getTextView(R.id.tv_collect);
        TextView tvDetail = helper.getTextView(R.id.tv_detail);
        tvDetail.setTag(item);
        bindDetailClick(tvDetail);
        // Records the adapter position on the bean.
        item.positionOfAdapter = position;
        // The tag set inside bindCollectButton lets onCollectResult match this button by comic id.
        bindCollectButton(item, tvCollect);
        reportCardExposure(pageBean);
    }

    public void update(View view, int width, int height) {
        // A zero width or height gives no ratio, so the view keeps its current size.
        if (height == 0 || width == 0) {
            return;
        }
        // Height is scaled to fill the screen width. For example, an 800x1200 image on a 1080 px
        // screen gives ratio 1.5 and a height of 1620 px. Params are written only when height or
        // width change.
        float ratio = (float) height / width;
        if (screenWidth == 0) {
            screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        int imageHeight = (int) (ratio * screenWidth);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height != imageHeight || params.width != screenWidth) {
            params.height = imageHeight;
            params.width = screenWidth;
            view.setLayoutParams(params);
        }
    }

    @Override
    protected void setHeaderView(CanHolderHelper helper, int position, LayerComicBean headerBean) {
        helper.getTextView(R.id.header_comic_name).setText(headerBean.comicName);
        // Tapping the close icon calls onRecommendClick with a null view; the all-chapters link is
        // forwarded as is.
        layerHelper.bindComicCategory(this, helper, position, headerBean);
        helper.getImageView(R.id.header_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecommendClick(null);
                }
            }
        });
        helper.getTextView(R.id.header_comic_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAllChaptersClick(v);
                }
            }
        });
        TextView tvUpdateText2 = helper.getTextView(R.id.update_text_2);
        TextView tvUpdateText = helper.getTextView(R.id.update_text);
        // The same newest-chapter text, built from the number taken out of lastChapterName, goes
        // into both update text views.
        String newChapterText = tvUpdateText.getResources().getString(R.string.new_chapter_str, StringUtils.extractChapterNumber(headerBean.lastChapterName));
        tvUpdateText.setText(newChapterText);
        tvUpdateText2.setText(newChapterText);
        TextView tvCollectNum = helper.getTextView(R.id.collect_num);
        tvCollectNum.setText(tvCollectNum.getContext().getString(R.string.label_collect_num, ComicUtils.formatSum(headerBean.collectCount, 10000)));
        // INVISIBLE, not GONE, so an empty description still keeps its space in the header.
        if (TextUtils.isEmpty(headerBean.comicDesc)) {
            helper.getTextView(R.id.header_comic_description).setVisibility(View.INVISIBLE);
        } else {
            helper.getTextView(R.id.header_comic_description).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.header_comic_description).setText(ChapterTextUtils.removeLineBreaks(headerBean.comicDesc));
        }
        String chapterName = headerBean.comicChapterBean == null ? null
                : headerBean.comicChapterBean.chapter_name;
        helper.getTextView(R.id.header_comic_chapter_name).setText(chapterName);
        // Cached before bindHeaderCollect, which reads the field and not the helper.
        headerCollectView = helper.getTextView(R.id.header_collection);
        bindHeaderCollect(helper, headerBean);

        RelativeLayout rlVideo = helper.getView(R.id.rl_video);
        TextView tvVideoHint = helper.getTextView(R.id.tv_v_comic_chapter_hint);
        // Reset to GONE first because the header holder is reused; it is shown again only when the
        // chapter has video info.
        rlVideo.setVisibility(View.GONE);
        if (headerBean.comicChapterBean != null) {
            if (headerBean.comicChapterBean.containVideoInfo()) {
                rlVideo.setVisibility(View.VISIBLE);
                final String tvVideoChapterName = headerBean.comicChapterBean.chapter_name;
                tvVideoHint.setText(String.format(ResourceUtils.getString(R.string.hint_comic_chapter_video_content),
                        ChapterTextUtils.getFirstWord(tvVideoChapterName)));
                rlVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onVideoClick(v, headerBean);
                        }
                    }
                });
            }
            // The chapter tabs are built only when there is a current chapter bean.
            bindChapterList(helper, headerBean);
        }
    }

    /**
     * 追更按钮
     */
    public void bindHeaderCollect(CanHolderHelper helper, LayerComicBean headerBean) {
        // The helper may be null when called from onCollectResult; true marks the header variant
        // and the footer passes false.
        layerHelper.hideCollectAction(helper, headerCollectView, headerBean, true, listener);
    }

    /**
     * 追更按钮
     */
    public void bindFooterCollect(CanHolderHelper helper, LayerComicBean headerBean) {
        layerHelper.hideCollectAction(helper, footerCollectView, headerBean, false, listener);
    }

    private void bindChapterList(CanHolderHelper helper, LayerComicBean bean) {
        RecyclerView recyclerView = helper.getView(R.id.chapter_recyclerview);
        // The tab row is set up once per header view. Later binds keep the tabs, listeners and
        // captured bean from the first bind.
        if (recyclerView.getAdapter() != null) {
            return;
        }
        final FrameLayout chapterInfoLayout = helper.getView(R.id.chapter_info_layout);
        final ImageView arrow = helper.getView(R.id.arrow_top);
        final NestRecyclerView chapterInfoRecyclerView = helper.getView(R.id.chapter_info_ecyclerview);
        final ProgressLoadingView progressLoadingView = helper.getView(R.id.progress_loading_view);
        Context context = recyclerView.getContext();

        int dimenH = context.getResources().getDimensionPixelSize(R.dimen.dimen_20);
        // A 1-based current chapter becomes a zero-based index, and 0 or less is treated as the
        // first chapter. For example, chapter 45 gives index 44 and tab 2; chapter 0 gives tab 0.
        int currentPosition = bean.currChapterPosition > 0 ? bean.currChapterPosition - 1 : 0;
        int position = currentPosition / CHAPTERS_PER_PAGE;
        final ChapterListAdapter chapterListAdapter = new ChapterListAdapter(buildChapterRanges(bean), position);
        recyclerView.setAdapter(chapterListAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Scrolls so the current tab is shown with earlier tabs before it, not at the row's left
        // edge.
        int adapterPosition = getScrollStartPosition(position, getChapterPageCount(bean));
        recyclerView.scrollToPosition(adapterPosition);
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(recyclerView.getContext()).color(0).horizontal().size(dimenH).build());
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                currentPage = vh.getAdapterPosition();
                // Tapping the open tab closes the panel and restores the highlight. Tapping
                // another tab opens it and shows its chapters from the cache, or loads them.
                if (chapterListAdapter.isSelected(currentPage)) {
                    chapterListAdapter.setSelectedPosition(-1);
                    chapterListAdapter.setHighlightEnabled(true);
                    toggleChapterArrow(arrow, chapterInfoLayout, false);
                } else {
                    chapterListAdapter.setSelectedPosition(currentPage);
                    chapterListAdapter.setHighlightEnabled(false);
                    toggleChapterArrow(arrow, chapterInfoLayout, true);

                    positionChapterArrow(arrow, recyclerView.getLayoutManager().findViewByPosition(currentPage));
                    // Must run before showChapterPage, which casts the info list's adapter to
                    // ChapterInfoListAdapter. Its arguments are used only on the first tap.
                    bindChapterInfoList(bean.currChapterPosition, bean.comicChapterBean.chapter_topic_id, chapterInfoLayout, chapterInfoRecyclerView, progressLoadingView);

                    List<TidyChapterBean> pageChapters = getCurrentPageChapters();
                    if (pageChapters == null) {
                        // The end is inclusive. For example, tab 2 asks for indexes 40 to 59, and
                        // adjust true lets the response replace the shown list if tab 2 is still
                        // current.
                        loadTidyChapters(bean.currChapterPosition,
                                currentPage * CHAPTERS_PER_PAGE,
                                (currentPage + 1) * CHAPTERS_PER_PAGE - 1,
                                true, chapterInfoLayout, chapterInfoRecyclerView, progressLoadingView);
                    } else {
                        showChapterPage(bean.currChapterPosition, pageChapters,
                                chapterInfoLayout, chapterInfoRecyclerView, progressLoadingView);
                    }
                }
                if (listener != null) {
                    // Fires both when a tab opens and when it closes, passing the tab adapter's
                    // item for the tapped position.
                    listener.onChapterSelected(null, chapterListAdapter.getItem(currentPage));
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When a scroll ends while the panel is open, the arrow moves back under the tab,
                // because it was placed from that tab's old screen position.
                if (chapterInfoLayout.getVisibility() == View.VISIBLE) {
                    if (recyclerView.getLayoutManager() == null) return;
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        positionChapterArrow(arrow, recyclerView.getLayoutManager().findViewByPosition(currentPage));
                    }
                }
            }
        });
        // Prefetches the current chapter's tab with adjust false, so the result only fills the
        // cache and the first tap can show it without waiting.
        loadTidyChapters(bean.currChapterPosition,
                position * CHAPTERS_PER_PAGE,
                (position + 1) * CHAPTERS_PER_PAGE - 1,
                false, chapterInfoLayout, chapterInfoRecyclerView, progressLoadingView);
    }

    /**
     * Picks the first tab to show. With 10 tabs: tab 9 (the last) starts at 5, tab 8 starts at 5,
     * tab 5 starts at 3, and tabs 1 and 0 start at 0. With 2 tabs, tab 1 also starts at 0.
     */
    private int getScrollStartPosition(int currentPage, int pageCount) {
        int adapterPosition = 0;
        if (currentPage - 4 >= 0 && currentPage == pageCount - 1) {
            adapterPosition = currentPage - 4;
        } else if (currentPage - 3 >= 0 && currentPage >= pageCount - 2) {
            adapterPosition = currentPage - 3;
        } else if (currentPage - 2 >= 0) {
            adapterPosition = currentPage - 2;
        } else if (currentPage - 1 == 0) {
            adapterPosition = currentPage - 1;
        } else {
            adapterPosition = currentPage;
        }
        return adapterPosition;
    }

    private void bindChapterInfoList(int currentPosition, String topicId, FrameLayout arrowLayout, NestRecyclerView recyclerView, ProgressLoadingView progressLoadingView) {
        // The info list is set up once. The first call's position and topic id stay captured in
        // the adapter and in the retry listener.
        if (recyclerView.getAdapter() == null) {
            final ChapterInfoListAdapter adapter = new ChapterInfoListAdapter(mContext);
            adapter.setReportPosition(screenName);
            adapter.setComicId(comicId);
            adapter.setReadChapterTopicId(topicId);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new TopLinearLayoutManager(recyclerView.getContext()));
            recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    int adapterPosition = vh.getAdapterPosition();
                    // Taps on positions with no chapter item, or with no listener set, do nothing.
                    // Otherwise the chapter is forwarded and a catalog click event is reported
                    // with the chapter's trace info.
                    TidyChapterBean chapter = adapter.getItem(adapterPosition);
                    if (chapter != null && listener != null) {
                        listener.onChapterClick(vh.itemView, comicId, chapter.chapterTopicId);
                        ChapterCatalogClickEvent.create()
                                .setComicId(comicId)
                                .setComicName(sourcePage)
                                .setChapterId(chapter.chapterTopicId)
                                .setChapterName(chapter.chapterName)
                                .setPaidContent(chapter.needBuy())
                                .setScreenName(screenName)
                                .report(chapter.mXnTraceInfoBean);
                    }
                }

                @Override
                public void onItemLongPress(RecyclerView.ViewHolder vh) {
                }
            });

            progressLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reads currentPage when it is tapped, so it reloads whichever tab is
                    // open then, with adjust true so the result is shown.
                    ComicUtils.disableViewForSecond(v);
                    loadTidyChapters(currentPosition,
                            currentPage * CHAPTERS_PER_PAGE,
                            (currentPage + 1) * CHAPTERS_PER_PAGE - 1,
                            true, arrowLayout, recyclerView, progressLoadingView);
                }
            });
        }
    }

    /**
     * total is the size of the incoming page and itemCount is the number of rows still shown.
     * Going from 3 or fewer rows to more than 3 sets the fixed dimen_424 height. A page of 3 or
     * fewer whose size differs from what is shown gets total times dimen_190.
     */
    private void adjustChapterListHeight(FrameLayout arrowLayout, int total, int itemCount) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowLayout.getLayoutParams();
        if (total > CHAPTER_ROW_LIMIT) {
            if (itemCount <= CHAPTER_ROW_LIMIT) {
                int listHeight = arrowLayout.getResources().getDimensionPixelSize(R.dimen.dimen_424);
                lp.height = listHeight;
                arrowLayout.setLayoutParams(lp);
            }
        } else if (total != itemCount) {
            int h = arrowLayout.getResources().getDimensionPixelSize(R.dimen.dimen_190);
            lp.height = total * h;
        }
    }

    private int getChapterPageCount(LayerComicBean bean) {
        // Rounds up. For example, 45 chapters gives 44 / 20 + 1 = 3 tabs, 40 gives 2, and 0 gives
        // 1 because -1 / 20 truncates to 0.
        return (bean.chapterCount - 1) / CHAPTERS_PER_PAGE + 1;
    }

    private List<String> buildChapterRanges(LayerComicBean bean) {
        // No chapters gives null, not an empty list.
        if (bean == null || bean.chapterCount <= 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        int count = getChapterPageCount(bean);
        // Every tab is labelled with 1-based bounds and only the last one is cut to the real
        // count. For example, 45 chapters gives 1~20, 21~40 and 41~45.
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                list.add(i * CHAPTERS_PER_PAGE + 1 + "~" + bean.chapterCount);
            } else {
                list.add(i * CHAPTERS_PER_PAGE + 1 + "~" + (i + 1) * CHAPTERS_PER_PAGE);
            }
        }
        return list;
    }

    private List<TidyChapterBean> getCurrentPageChapters() {
        // Collects whatever cached entries fall in the current tab's range, so a partly cached tab
        // returns a partial list. Null means nothing is cached for it, which makes the caller load
        // it.
        if (tidyChapters == null) {
            return null;
        }
        int start = currentPage * CHAPTERS_PER_PAGE;
        int end = start + CHAPTERS_PER_PAGE;
        List<TidyChapterBean> chapters = null;
        for (int i = start; i < end; i++) {
            TidyChapterBean tidyChapterBean = tidyChapters.get(i);
            if (tidyChapterBean != null) {
                if (chapters == null) {
                    chapters = new ArrayList<>(30);
                }
                chapters.add(tidyChapterBean);
            }
        }
        return chapters;
    }

    private void cacheTidyChapters(int start, List<TidyChapterBean> result) {
        if (tidyChapters == null) {
            // SparseArray.append is fast for increasing keys and falls back to a normal put
            // otherwise, so loading tabs out of order works and reloading a tab overwrites its
            // entries.
            tidyChapters = new SparseArray<>(CHAPTERS_PER_PAGE * 2);
        }
        for (int i = 0; i < result.size(); i++) {
            tidyChapters.append(i + start, result.get(i));
        }
    }

    /**
     * Every call starts its own request. With adjust false the result only fills the cache; with
     * adjust true it is also shown if it still belongs to the open tab.
     */
    private void loadTidyChapters(int currentPosition, int start, int end, boolean adjust, FrameLayout arrowLayout, RecyclerView recyclerView, ProgressLoadingView loadingView) {
        // The loading view is shown first so the panel is not blank while the request is in
        // flight. Caching is off, and start_no and end_no are zero-based inclusive indexes.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, null);
        final String path = "top/tidy_chapter_info";
        String url = ApiUrls.getRecommendUrl(path);
        CanOkHttp.getInstance()
                .url(url)
                .add("comic_id", comicId)
                .add("start_no", start)
                .add("end_no", end)
                .setCacheType(0)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (recyclerView == null) {
                            return;
                        }
                        ResultBean bean = ComicUtils.parseResultBean(response);
                        if (bean != null && bean.status == 0 && bean.data != null) {
                            // InitStringFieldAsEmpty makes missing string fields parse as empty
                            // strings, not null.
                            TidyChapterResultBean resultBean = JSON.parseObject(bean.data, TidyChapterResultBean.class, Feature.InitStringFieldAsEmpty);
                            if (resultBean != null) {
                                List<TidyChapterBean> chapters = resultBean.tidyChapterBeanList;
                                if (chapters != null && !chapters.isEmpty()) {
                                    cacheTidyChapters(start, resultBean.tidyChapterBeanList);
                                    // Skips stale responses. For example, if tab 2 was tapped and
                                    // then tab 3 before the reply, start 40 no longer equals 3 *
                                    // 20 = 60, so the data is only cached.
                                    if (adjust && start == currentPage * CHAPTERS_PER_PAGE) {
                                        showChapterPage(currentPosition, resultBean.tidyChapterBeanList, arrowLayout, recyclerView, loadingView);
                                    }
                                    return;
                                }
                            }
                        }
                        // Bad status, missing data or an empty list all reach this
                        // showState(false, false, null) call, while onFailure passes true as its
                        // second flag.
                        loadingView.showState(false, false, null);
                    }

                    @Override
                    public void onFailure(int requestId, int errorKey, String errorMsg) {
                        if (recyclerView != null && loadingView != null) {
                            loadingView.showState(false, true, null);
                        }
                    }
                });
    }

    private void showChapterPage(int currentPosition, List<TidyChapterBean> chapters, FrameLayout arrowLayout, RecyclerView recyclerView, ProgressLoadingView loadingView) {
        // adjustChapterListHeight runs before setItems, so it still sees the old row count. The
        // adapter must be the ChapterInfoListAdapter installed by bindChapterInfoList.
        if (recyclerView == null || loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        adjustChapterListHeight(arrowLayout, chapters.size(), recyclerView.getAdapter().getItemCount());
        ChapterInfoListAdapter adapter = (ChapterInfoListAdapter) recyclerView.getAdapter();
        adapter.setItems(chapters);
        recyclerView.getAdapter().notifyDataSetChanged();
        scrollToChapter(currentPosition, recyclerView);
    }

    private void scrollToChapter(int targetPosition, RecyclerView recyclerView) {
        // Despite its name, end is the first chapter index of the open tab, and the offset is the
        // 1-based target minus that index minus 1. For example, chapter 45 in tab 2 gives 45 - 40
        // - 1 = 4, so the list scrolls smoothly to row 4. Offset 0, or a chapter in another tab,
        // jumps to the top.
        int end = currentPage * CHAPTERS_PER_PAGE;
        int offset = targetPosition - end - 1;
        if (offset > 0 && offset < CHAPTERS_PER_PAGE) {
            recyclerView.smoothScrollToPosition(offset);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The arrow and panel are shown and hidden together.
     */
    private void toggleChapterArrow(ImageView arrow, FrameLayout arrowLayout, boolean show) {
        arrow.setVisibility(show ? View.VISIBLE : View.GONE);
        arrowLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void positionChapterArrow(final ImageView arrow, View view) {
        // A tab scrolled out of view has no view, so the arrow is hidden but keeps its space.
        // Otherwise its left margin is the tab's on-screen center minus half the arrow's width.
        if (view == null) {
            arrow.setVisibility(View.INVISIBLE);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
            lp.leftMargin = getViewCenterX(view) - arrow.getWidth() / 2;
            arrow.setLayoutParams(lp);
            arrow.setVisibility(View.VISIBLE);
        }
    }

    private int getViewCenterX(View v) {
        // Uses the visible part of the view in window coordinates, so a tab that is partly clipped
        // gives the center of its visible part.
        Rect bounds = new Rect();
        v.getGlobalVisibleRect(bounds);
        return (bounds.left + bounds.right) / 2;
    }

    @Override
    protected void setFooterView(CanHolderHelper helper, int position, final LayerComicBean footerComicBean) {
        helper.getTextView(R.id.footer_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextClick(v, footerComicBean);
                }
            }
        });
        // Cached before bindFooterCollect, which reads the field and not the helper.
        footerCollectView = helper.getTextView(R.id.footer_collect);
        bindFooterCollect(helper, footerComicBean);
        recommendView = helper.getView(R.id.comicRecommendView);
        // The footer may bind before or after the recommendation data arrives; bindRecommendView
        // fills the view whichever comes second.
        bindRecommendView();
        // Applies a margin that setBottomMargin may have stored before the footer existed.
        applyBottomMargin();
        recommendView.setOnItemViewOnClickListener(new ComicRecommendView.OnBookClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onRecommendClick(view);
                }
            }
        });

        bottomTextView = helper.getView(R.id.bottomText);
        // The end or newest text is set only for the newest chapter; otherwise the view keeps the
        // text it already has.
        if (footerComicBean != null && footerComicBean.isNewestChapter()) {
            if (footerComicBean.isComicStatusEnd()) {
                bottomTextView.setText(R.string.chapter_end);
            } else {
                bottomTextView.setText(R.string.chapter_newest);
            }
        }
        layerHelper.hideShare(helper, this.listener);
    }

    public void setBottomMargin(int bottomMargin) {
        // The value is stored first so a footer that binds later still gets it; before that,
        // applyBottomMargin does nothing.
        this.bottomMargin = bottomMargin;
        applyBottomMargin();
    }

    private void applyBottomMargin() {
        if (bottomTextView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomTextView.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            bottomTextView.setLayoutParams(layoutParams);
        }
    }

    void bindLabelClick(TextView label) {
        // The tag holds the label's text at bind time, and the click reports and opens the label
        // page with that key and not the text current at click time.
        label.setTag(label.getText());
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewForSecond(label);
                if (v.getTag() instanceof CharSequence) {
                    String key = ((CharSequence) v.getTag()).toString();
                    reportLabelClick(key);
                    ComicLabelPolymerizeActivity.startActivity(v.getContext(), key);
                }
            }
        });
    }

    /**
     * Reports a label click with the label text as its content.
     */
    private void reportLabelClick(String key) {
        ReportHelper.getInstance().report(ReportParams.create()
                .setSection("read_floatting_layer")
                .setContent(key)
                .setTname(Tname.read_float_tabel_click)
                .build());
    }

    @Override
    public void onCollectResult(String tname, String comicId, boolean addToCollect, boolean result) {
        // Failed follow actions change nothing.
        if (!result) {
            return;
        }
        // A result for this layer's own comic updates the shared header and footer bean and
        // redraws both follow buttons. Any other comic is matched against the exclusive card
        // tapped last.
        if (TextUtils.equals(comicId, this.comicId)) {
            LayerComicBean info = getFooter();
            if (info != null) {
                info.isCollected = addToCollect;
                setFooter(info);
                setHeader(info);
                // A null helper is passed because the header and footer collect views were cached
                // when they bound.
                bindHeaderCollect(null, info);
                bindFooterCollect(null, info);
            }
        } else if (lastClickedView != null && lastClickedView.getTag() instanceof ChapterExclusiveComic && TextUtils.equals(comicId, ((ChapterExclusiveComic) lastClickedView.getTag()).getComic_id())) {
            ChapterExclusiveComic tagExclusive = (ChapterExclusiveComic) lastClickedView.getTag();
            // The new status is stored on the tagged bean, and a success toast is shown only when
            // a follow was added, matching the toast that bindCollectButton turned off.
            tagExclusive.comicCollectStatus = addToCollect ? 1 : 0;
            if (addToCollect) {
                ToastHelper.getInstance().showToast(lastClickedView.getContext().getString(R.string.exclusive_comic_collect_suc, tagExclusive.getComic_name()));
            }
            updateCollectIcon(lastClickedView, addToCollect);
        }
    }

    private void bindRecommendView() {
        // The view's tag marks it as filled, so the data is set once per recommendation view and
        // later calls are ignored. Before the footer binds, or with no data yet, nothing happens.
        if (recommendView != null && recommendList != null && !recommendList.isEmpty() && recommendView.getTag() == null) {
            recommendView.setVisibility(View.VISIBLE);
            recommendView.setData(recommendList);
            recommendView.setSourceType(ComicRecommendView.SourceType.read_floatting_layer);
            recommendView.setTag(recommendList);
            recommendView.setRelatedCid(comicId);
            recommendView.setScreenName(screenName);
        }
    }

    /**
     * Null until the footer has bound.
     */
    public TextView getBottomTextView() {
        return bottomTextView;
    }

    public void setCollectHelper(ReadCollectionHelper collectHelper) {
        // Registers this adapter for follow results; passing null only clears the field and leaves
        // any earlier registration on the old helper.
        this.collectHelper = collectHelper;
        if (collectHelper != null) {
            collectHelper.setCollectListener(this);
        }
    }

}
