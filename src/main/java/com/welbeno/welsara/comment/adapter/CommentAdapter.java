/*
 * Binds each comment row of a list: author avatar and name, star rating or post time, expandable
 * text, attached images, chapter link, type tag, reply and like counts, author badge and follow
 * button. Rows with one image use a single Fresco view sized from the image's aspect ratio, which
 * is cached per URL in imageBeans. Rows with several images use a nested grid backed by
 * CommentImageAdapter. Like, follow and look-all clicks go to the CommentActionListener, and the
 * host reflects their results through the public update methods, which find the matching
 * CommentBean in getItems() and refresh rows.
 */
package com.welbeno.welsara.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.CommentDetailsActivity;
import com.welbeno.welsara.comment.widget.CommentView;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.preview.ImageBean;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.newdetail.component.ExpandableTextLayout;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 评论适配器
 */
public class CommentAdapter extends HeaderFooterAdapter<CommentBean> {

    /**
     * Host callback for like, follow and look-all clicks. It may be null: every click checks it
     * first, so those clicks do nothing until one is set.
     */
    private CommentActionListener actionListener;

    /**
     * The adapter only forwards these clicks and changes no state itself. Row changes after a like
     * or follow come through updateSupport and updateFollowState.
     */
    public interface CommentActionListener {
        void onSupportClick(CommentBean commentBean, TextView tvSupport);
        void onFollowClick(View view, String uId, boolean isFollow);
        void onLookAllClick(CommentBean commentBean);
    }

    private CommentView.SourceType sourceType = CommentView.SourceType.Read;
    /**
     * Sent as the screen name in reportCommentClick. No report is sent unless both this and
     * pageKey are non-empty.
     */
    private String sourceKey; // 评论在哪个页面打开 ，用于上报

    private String pageKey; // 评论所在位置，用于上报

    /**
     * Read and replaced only by isSameAsLastKey. It starts as null.
     */
    private String lastKey ; // 上次记录的页面标识，用于一致性判断

    private boolean showTime = false; // 是否显示评论发布时间

    private boolean showChapter = true; // 是否显示章节信息

    private boolean tagVisible; // 评论类型标签是否可见

    /**
     * Passed unchanged, with the comment's createtime, to DateHelper.isNotBeforeDaysFromNow. The
     * time shows only when showTime is true and that check passes.
     */
    private int timeThreshold = -1; // 时间显示阈值


    public CommentAdapter(Context context) {
        super(context);

    }

    public void setOnActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.item_comment_new;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setShowChapter(boolean showChapter) {
        this.showChapter = showChapter;
    }

    public void setTagVisible(boolean tagVisible) {
        this.tagVisible = tagVisible;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setTimeThreshold(int timeThreshold) {
        this.timeThreshold = timeThreshold;
    }

    /**
     * Compares with the stored key and stores the new key only on a mismatch. With "a", "a", "b"
     * in turn it returns false, true, false. TextUtils.equals treats two nulls as equal, so a
     * first call with null returns true.
     */
    public boolean isSameAsLastKey(String key) {
        if(TextUtils.equals(key, lastKey)){
            return true;
        }
        lastKey = key;
        return false;
    }


     

    /**
     * Per-URL cache of decoded image sizes, kept for the adapter's lifetime. It lets a recycled
     * single-image view take its final size before the image loads again.
     */
    private  Map<String,ImageBean> imageBeans = new HashMap<>() ;
    /**
     * Sizes the view from any cached dimensions, then starts a Fresco load only if the view is not
     * already bound to this URL. When the final image arrives, its real size is stored in the
     * cache and on the bean, and the view is resized.
     */
    private void bindCommentImage(SimpleDraweeView imageView, final CommentBean commentBean, final String imgUrl) {
        ImageBean imageBean = getOrCreateImageBean(imgUrl);
        // With no known size yet, passing the max box gives 251/188 × 188dp = 251dp tall, so the
        // view keeps the full maximum size as a placeholder.
        if (imageBean.width > 0 && imageBean.height > 0) {
            update(imageView, imageBean.width, imageBean.height);
        } else {
            update(imageView, imageMaxWidth, imageMaxHeight);
        }
        //如果是同一个图片，不再去加载
        String repeatUrl = imageView.getTag(R.id.image_repeat_url) != null ? imageView.getTag(R.id.image_repeat_url).toString() : "";
        // The view's tag holds the last URL it was bound to. A rebind with the same URL keeps its
        // current controller and image instead of starting a new load.
        if (TextUtils.equals(repeatUrl, imgUrl)) {
            return;
        }
        // The tag is set before the load finishes, so a rebind with the same URL while loading is
        // skipped too.
        imageView.setTag(R.id.image_repeat_url, imgUrl);

        // Decodes only a static frame, without progressive rendering, into the small-image disk
        // cache, bounded to imageMaxWidth in both directions.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imgUrl))
                .setLocalThumbnailPreviewsEnabled(false)
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setForceStaticImage(true)// 强制不加载gif动画
                        .build())
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(imageMaxWidth, imageMaxWidth))//控制图片大小,影响质量
                .build();
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setAutoPlayAnimations(false);
        builder.setImageRequest(request);
        // Hands the view's current controller to the builder so Fresco can reuse it for the
        // recycled view.
        builder.setOldController(imageView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if(imageInfo == null){
                    return;
                }
                // Ignores results that arrive after the adapter has no activity.
                if (getActivity() == null) {
                    return;
                }
                imageBean.width = imageInfo.getWidth();
                imageBean.height = imageInfo.getHeight();
                imageBeans.put(imgUrl,imageBean);
                // The decoded dimensions are also copied onto the comment bean itself.
                commentBean.w = imageInfo.getWidth();
                commentBean.h = imageInfo.getHeight();
                CommentAdapter.this.update(imageView, commentBean.w, commentBean.h);
            }

            // Failures leave the view at the size chosen before loading.
            @Override
            public void onFailure(String id, Throwable throwable) {
            }

        });
        imageView.setController(builder.build());
    }


    /**
     * Sends a comment_click report carrying the comment id, the comic id (ssid) and the title. The
     * chapter id is added only when it parses to a positive number: "125" is included, while "0"
     * or an unparsable value (default 0) is left out.
     */
    private void reportCommentClick(CommentBean commentBean) {
        if (!TextUtils.isEmpty(sourceKey) && !TextUtils.isEmpty(pageKey)) {
            ReportParams.ReportParamsBuilder reportParamsBuilder = ReportParams.obtainBuilder()
                    .setScreenName(sourceKey)
                    .setTnameInfo(Tname.comment_click)
                    .setSectionName(pageKey)
                    .setCommentId(commentBean.id + "")
                    .setCid(commentBean.ssid + "")
                    .setComicName(commentBean.title)
                    ;
            long chapterId = StringUtils.parseLongOrDefault(commentBean.chapter_id, 0);
            if (chapterId > 0) {
                reportParamsBuilder.setChapterId(commentBean.chapter_id);
            }
            ReportHelper.getInstance().report(reportParamsBuilder.build());
        }
    }

    /**
     * Avoids resetting the grid adapter when it already shows the same URLs in the same order.
     * shouldRefresh turns false only when the old list is non-empty, has the same size, and the
     * loop reaches the last index without a mismatch. Old [a,b] with new [a,c] breaks at i=1 and
     * refreshes; an empty old list always refreshes.
     */
    private void refreshImagesIfChanged(List<String> newImageUrlList, CommentImageAdapter imageAdapter) {
        if (newImageUrlList == null || imageAdapter == null) {
            return;
        }
        boolean shouldRefresh = true;
        List<String> oldImageList = imageAdapter.getItems();
        if (oldImageList != null && !oldImageList.isEmpty()) {
            if (oldImageList.size() == newImageUrlList.size()) {
                for (int i = 0; i < newImageUrlList.size(); i++) {
                    if (!TextUtils.equals(newImageUrlList.get(i), oldImageList.get(i))) {
                        break;
                    }
                    if (i == newImageUrlList.size() - 1) {
                        shouldRefresh = false;
                    }
                }
            }
        }
        if (shouldRefresh) {
            imageAdapter.setItems(newImageUrlList);
        }
    }

    /**
     * Sets up the nested grid once per recycled view, then picks the layout from the image count.
     * Exactly 4 images give 2 columns at 218dp wide (a 2×2 block); any other count gives 3 columns
     * at 328dp.
     */
    private void bindMultipleImages(List<String> newImageUrlList, RecyclerViewEmpty imageRecyclerView) {
        // Keeps the grid from taking scroll events from the outer comment list.
        imageRecyclerView.setNestedScrollingEnabled(false);
        if (imageRecyclerView.getLayoutManager() == null) {
            imageRecyclerView.setLayoutManager(new GridLayoutManagerFix(getActivity(), 3));
        }
        if (imageRecyclerView.getAdapter() == null) {
            CommentImageAdapter commentImageAdapter = new CommentImageAdapter(getActivity());
            // Stable ids come from CommentImageAdapter.getItemId, which hashes each URL.
            commentImageAdapter.setHasStableIds(true);
            imageRecyclerView.setAdapter(commentImageAdapter);
        }
        // Recycled rows keep their decorations. Without this check, each rebind would add another
        // pair and the spacing would grow.
        if (imageRecyclerView.getItemDecorationCount() == 0) {
            // Both decorations return the offset pair {0, itemSpacing} and draw with color value
            // 0, which is fully transparent in ARGB, so only 4dp gaps appear between cells.
            imageRecyclerView.addItemDecoration(new VerticalItemDecoration.Builder(imageRecyclerView.getContext())
                    .showLastDivider()
                    .color(0)
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getItemOffsets(int position, RecyclerView parent) {
                            return new int[]{0, itemSpacing};
                        }
                    })
                    .build());
            imageRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(getActivity())
                    .showLastDivider()
                    .color(0)
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getItemOffsets(int position, RecyclerView parent) {
                            return new int[]{0, itemSpacing};
                        }
                    })
                    .build());
        }
        // The cast relies on the layout manager being the GridLayoutManagerFix installed above.
        GridLayoutManagerFix layoutManager = (GridLayoutManagerFix) imageRecyclerView.getLayoutManager();
        ViewGroup.LayoutParams layoutParams = imageRecyclerView.getLayoutParams();

        if (newImageUrlList.size() == 4) {
            layoutManager.setSpanCount(2);
            layoutParams.width = DensityUtils.dp2px(218);
        } else {
            layoutManager.setSpanCount(3);
            layoutParams.width = DensityUtils.dp2px(328);
        }
        imageRecyclerView.setLayoutParams(layoutParams);
        refreshImagesIfChanged(newImageUrlList, (CommentImageAdapter) imageRecyclerView.getAdapter());
    }

    /**
     * Returns the cached entry for a URL, or stores a new one holding only the URL.
     * bindCommentImage keeps the max-box size until the load callback fills in that entry's size.
     */
    private ImageBean getOrCreateImageBean(String url) {
        ImageBean image = imageBeans.get(url);
        if (image == null) {
            image = new ImageBean();
            image.url = url;
            imageBeans.put(url, image);
        }
        return image;
    }

    /**
     * These sizes are computed once, when the adapter is constructed. imageMaxWidth is both the
     * single-image width and the decode bound.
     */
    private int itemSpacing = DensityUtils.dp2px(4); // 评论图片之间的间距
    private int imageMaxWidth = DensityUtils.dp2px(188); // 图片最大宽度
    private int imageMaxHeight = DensityUtils.dp2px(251);
    @Override
    public void bindItemView(ViewHolder holder, final CommentBean bean, int position) {
        SaManUserAvatarView imageView = holder.findView(R.id.image);
        imageView.setBorder(R.color.color_D8D8D8, 1);
        imageView.setAvatarAndPendant(UserManager.getInstance().getHeadPicFor(bean.useridentifier + ""),UserManager.buildPendantUrl(bean.pendant));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                // Comments with a nonzero author_role_id open the related-person page for that id;
                // all others open the user's personal home page. The header below does the same.
                if (bean.author_role_id != 0) {
                    ComicRelatedPersonActivity.startActivity(getActivity(), bean.author_role_id + "");
                } else {
                    PersonalHomePageActivity.startActivity(getActivity(), bean.useridentifier+"");
                }
            }
        });
        TextView tvName = holder.findView(R.id.tvName);
        // Author comments get a shorter name limit of 10 ems instead of 30.
        tvName.setMaxEms(bean.author_role_id != 0 ? 10 : 30);
        View llHeader = holder.findView(R.id.llHeader);
        llHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                if (bean.author_role_id != 0) {
                    ComicRelatedPersonActivity.startActivity(getActivity(), bean.author_role_id + "");
                } else {
                    PersonalHomePageActivity.startActivity(getActivity(), bean.useridentifier+"");
                }

            }
        });
        // A missing name is replaced with "User_" plus the Uid and written back to the bean, so
        // later binds reuse it.
        if (TextUtils.isEmpty(bean.Uname)) {
            bean.Uname = "User_" + bean.Uid;
        }
        tvName.setText(bean.Uname);
        View timeLayout = holder.findView(R.id.llTime);
        // Reset on every bind because an earlier comment in this recycled row may have hidden it.
        timeLayout.setVisibility(View.VISIBLE);
        RatingBar ratingBar = holder.findView(R.id.ratingBar);
        // The score is shown at half scale, so a score of 7 gives 3.5 stars. Without a score, the
        // whole time row is hidden unless the time itself will be shown below.
        if (bean.score > 0) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(((float) bean.score) / 2);
        } else {
            ratingBar.setVisibility(View.GONE);
            if (!showTime || !DateHelper.getInstance().isNotBeforeDaysFromNow(bean.createtime, timeThreshold)) {
                timeLayout.setVisibility(View.GONE);
            }
        }

        TextView tvTime = holder.findView(R.id.tvTime);
        // This is the same condition used above, so the time text and its container agree.
        if (showTime && DateHelper.getInstance().isNotBeforeDaysFromNow(bean.createtime, timeThreshold)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateHelper.getInstance().formatTimeAgo(bean.createtime));
        } else {
            tvTime.setVisibility(View.GONE);
        }
        ExpandableTextLayout tvContent = holder.findView(R.id.tvContent);
        tvContent.setMaxLines(3);
        tvContent.setInterruptClick(true); // 当有点击事件产生时，展开事件则不响应
        tvContent.setExpandText(bean.contentSpan);

        // Empty content hides the text block so it takes no space.
        tvContent.setVisibility(TextUtils.isEmpty(bean.contentSpan) ? View.GONE : View.VISIBLE);

        // A row click opens the details screen with false. The reply count and icon open the same
        // screen with true.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportCommentClick(bean);
                CommentDetailsActivity.startActivity(getActivity(), bean, false);
            }
        });
        View flImages = holder.findView(R.id.flImages);
        RecyclerViewEmpty imageRecycler = (RecyclerViewEmpty) holder.findView(R.id.imageRecycler);
        SimpleDraweeView imageOne = holder.findView(R.id.imageOne);
        imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the preview with every image of the comment and no position extra. Rows
                // with no images do nothing.
                if (bean.image_arr != null && !bean.image_arr.isEmpty()) {
                    ComicUtils.startActivityWithUnzoom(view, getActivity(),
                            new Intent(getActivity(), PreViewImageActivity.class).putExtra("ARRAY_LIST", bean.image_arr));
                }
            }
        });
        // 绑定图片
        bindImages(bean.image_arr, flImages, imageRecycler, imageOne, bean);
        View chapterLayout = holder.findView(R.id.llChapter);
        // The chapter block shows only when showChapter is on and chapter_id parses to a positive
        // number, so "0" or null hides it.
        boolean isShowChapter = bean.chapter_id != null && StringUtils.parseLongOrDefault(bean.chapter_id, 0) > 0 && showChapter;
        chapterLayout.setVisibility(isShowChapter ? View.VISIBLE : View.GONE);
        if (isShowChapter) {
            SimpleDraweeView imageChapter = (SimpleDraweeView) holder.findView(R.id.imageChapter);
            ImageLoader.getInstance().displayCover(imageChapter, bean.ssid + "", bean.chapter_cover, imageChapter.getWidth(), imageChapter.getHeight());
            // 展示章节名称
            ((TextView) holder.findView(R.id.tvChapterName)).setText(TextUtils.isEmpty(bean.chapter_name) ? "" : bean.chapter_name);
        }
        // This listener is attached even when the block is hidden. openChapter still checks the
        // network and ssid.
        chapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                openChapter(bean);
            }
        });

        TextView tvLabel = holder.findView(R.id.tvTag);
        // INVISIBLE rather than GONE, so the tag keeps its space when hidden.
        tvLabel.setVisibility(tagVisible ? View.VISIBLE : View.INVISIBLE);
        // A comment_type of 0 gets the comment_title_taolun label; any other value gets
        // comment_title_anli.
        if (bean.comment_type == 0) {
            tvLabel.setText(R.string.comment_title_taolun);
        } else {
            tvLabel.setText(R.string.comment_title_anli);
        }

        TextView tvComment = holder.findView(R.id.tvReply);
        ImageView imgReply = holder.findView(R.id.imgReply);
        tvComment.setText(ComicUtils.formatLargeLong(bean.revertcount));
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentDetailsActivity.startActivity(getActivity(), bean, true);
            }
        });
        imgReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentDetailsActivity.startActivity(getActivity(), bean, true);
            }
        });

        TextView tvDianzan = holder.findView(R.id.tvDianzan);
        ImageView imgDianzan = holder.findView(R.id.imgDianzan);
        // Negative counts show as 0. For example, an unlike that is not silent can take
        // supportcount from 0 to -1.
        tvDianzan.setText(ComicUtils.formatLargeLong(bean.supportcount < 0 ? 0 : bean.supportcount));
        imgDianzan.setImageResource(bean.issupport == 1 ? R.mipmap.icon_comment_dianzan_yes : R.mipmap.icon_comment_dianzan_no);
        tvDianzan.setTextColor(ContextCompat.getColor(App.getInstance(),bean.issupport == 1? R.color.colorPrimary: R.color.color_9A9A9A));
        // Both the count and the icon pass the count TextView to the listener, but only the icon
        // is briefly disabled after a tap.
        tvDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                    actionListener.onSupportClick(bean,tvDianzan);
                }
            }
        });
        imgDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                if(actionListener != null){
                    actionListener.onSupportClick(bean,tvDianzan);
                }
            }
        });

        View llLookAll = holder.findView(R.id.llLookAll);
        // showBottom is maintained by updateBottomVisibility.
        llLookAll.setVisibility(bean.showBottom?View.VISIBLE:View.GONE);
        TextView tvLookAll = holder.findView(R.id.tvLookAll);
        tvLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                    actionListener.onLookAllClick(bean);
                }
            }
        });

        View viewAuthor = holder.findView(R.id.viewAuthor);
        viewAuthor.setVisibility(bean.author_role_id != 0 ? View.VISIBLE : View.INVISIBLE);
        TextView tvAuthorType = holder.findView(R.id.tv_author_type);
        tvAuthorType.setText(!TextUtils.isEmpty(bean.display_name) ? bean.display_name : "");

        TextView tvFollow = holder.findView(R.id.tvFollow);
        // The follow button is hidden for the current user's own comments and for authors already
        // followed.
        tvFollow.setVisibility(UserManager.getInstance().getUid().equals(bean.Uid) || bean.focus ? View.GONE : View.VISIBLE);
        tvFollow.setText(bean.focus ? R.string.followed : R.string.follow);
        tvFollow.setSelected(bean.focus);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                if (actionListener != null){
                    // Sends the requested new state, the opposite of the current focus flag.
                    actionListener.onFollowClick(view,bean.Uid,!bean.focus);
                }
            }
        });
    }

    /**
     * Scans items in order and acts only on the first CommentBean that matches. If its id equals
     * event.commentId, the row is removed. If it equals event.fatherId, its reply count drops by
     * one and the row is refreshed. The id check runs first, and items that are not CommentBean
     * are skipped.
     */
    public void onCommentDeleted(EventCommentDelete event) {
        for (int position = 0; position < getItems().size(); position++) {
            Object item = getItems().get(position);
            if (!(item instanceof CommentBean)) {
                continue;
            }
            CommentBean commentBean = (CommentBean) item;
            if (commentBean.id == event.commentId) {
                removeItem(position);
                break;
            }
            if (commentBean.id == event.fatherId) {
                commentBean.revertcount -= 1;
                notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * Shows a network-error toast when offline. Comments with ssid 0 are ignored; otherwise the
     * reader opens at the comment's chapter_id.
     */
    public void openChapter(CommentBean bean) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
            return;
        }
        if (bean.ssid == 0) {
            return;
        }
        ComicNavigator.startReadChapter(getActivity(),bean.ssid + "", bean.chapter_id, true);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the bean's hashCode.
        return getItem(position).hashCode();
    }

    public void addItemIfAbsent(DefaultMulItem item) {
        // Adds the item as a header only when getItems() holds no equal element (by equals).
        if(!getItems().contains(item)) {
            addHeader(item);
        }
    }

    public void increaseReplyCount(int commentId){
        // Only the first CommentBean with this id gains one reply, and only that row is refreshed.
        for (int position = 0; position < getItems().size(); position++) {
            Object item = getItems().get(position);
            if (!(item instanceof CommentBean)) {
                continue;
            }
            CommentBean commentBean = (CommentBean) item;
            if(commentId == commentBean.id){
                commentBean.revertcount = commentBean.revertcount + 1;
                notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * 更新点赞状态
     * @param isSuccess 是否点赞
     * @param commentId 评论id
     * @param isSilence 是否静默操作(不改变点赞数)
     */
    public void updateSupport(boolean isSuccess, int commentId, boolean isSilence) {
        // Changes only the first CommentBean with this id. A liked count of 5 becomes 6, or stays
        // 5 when silent; an unlike sets issupport to 0 and subtracts one unless silent. Every row
        // is then rebound.
        for (int position = 0; position < getItems().size(); position++) {
            Object item = getItems().get(position);
            if (!(item instanceof CommentBean)) {
                continue;
            }
            CommentBean commentBean = (CommentBean) item;
            if(commentId == commentBean.id){
                if(isSuccess){
                    commentBean.issupport = 1;
                    if(!isSilence){
                        commentBean.supportcount += 1;
                    }
                }else{
                    commentBean.issupport = 0;
                    if(!isSilence){
                        commentBean.supportcount = commentBean.supportcount - 1;
                    }
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateFollowState(String uid,boolean isFollow) {
        // Unlike the id lookups, this does not stop at the first match: every comment by the same
        // uid gets the new follow state, then every row is rebound once.
        for (int position = 0; position < getItems().size(); position++) {
            Object item = getItems().get(position);
            if (!(item instanceof CommentBean)) {
                continue;
            }
            CommentBean commentBean = (CommentBean) item;
            if(TextUtils.equals(commentBean.Uid,uid)) {
                commentBean.focus = isFollow;
            }
        }
        notifyDataSetChanged();
    }

    private void setTopFocusPoint(SimpleDraweeView view) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0));
    }

    /**
     * Null or empty lists hide the image container. A single URL uses the single sized image view;
     * two or more use the grid. Each case shows one of the two views and hides the other.
     */
    public void bindImages(List<String> newImageUrlList, View flImages, RecyclerViewEmpty imageRecycler, SimpleDraweeView imageOne, CommentBean bean) {
        if (newImageUrlList == null || newImageUrlList.isEmpty()) {
            flImages.setVisibility(View.GONE);
            return;
        }

        flImages.setVisibility(View.VISIBLE);
        if (newImageUrlList.size() == 1) {
            imageRecycler.setVisibility(View.GONE);
            imageOne.setVisibility(View.VISIBLE);
            bindCommentImage(imageOne, bean, newImageUrlList.get(0));
            return;
        } else {
            imageRecycler.setVisibility(View.VISIBLE);
            imageOne.setVisibility(View.GONE);
            bindMultipleImages(newImageUrlList, imageRecycler);
        }
    }

    public void updateBottomVisibility(){
        // Only the last item shows the bottom look-all area. Earlier items are cleared and
        // refreshed only if they were showing it; the last is always set and refreshed. If the
        // last item is not a CommentBean, no row shows it.
        for (int position = 0; position < this.getItems().size(); position++) {
            Object item = this.getItems().get(position);
            if (!(item instanceof CommentBean)) {
                continue;
            }
            CommentBean commentBean = (CommentBean) item;
            if (position < this.getItems().size() - 1) {
                if (commentBean.showBottom) {
                    commentBean.showBottom = false;
                    this.notifyItemChanged(position);
                }
            } else {
                commentBean.showBottom = true;
                this.notifyItemChanged(position);
            }
        }
    }

    /**
     * Stores the new source type and rebinds every row.
     */
    public void setSourceType(CommentView.SourceType readAfterSubmitNew) {
        this.sourceType = readAfterSubmitNew;
        this.notifyDataSetChanged();
    }

    /**
     * Scales the height to the source aspect ratio at imageMaxWidth, capped at imageMaxHeight. A
     * 1000×500 image gives 0.5 × 188dp = 94dp; a 500×1000 image gives 376dp, capped to 251dp. A
     * zero dimension returns early, which avoids dividing by zero.
     */
    public void update(View view, int sourceWidth, int sourceHeight) {
        if (sourceHeight == 0 || sourceWidth == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int Height = (int) ((1f * sourceHeight / sourceWidth) * imageMaxWidth);
        layoutParams.height = Math.min(Height, imageMaxHeight);
        layoutParams.width = imageMaxWidth;
        view.setLayoutParams(layoutParams);
    }

}
