/*
 * Binds one comment into a list row built from the item_comment_new layout: avatar and name,
 * rating and time, expandable text, attached images, chapter link, tag, reply and like counts, and
 * an author badge. bind fills every view from the CommentBean in the comment field and wires
 * clicks to detail, profile, reader and preview screens or to the shared action listener,
 * reporting some clicks first. bindImages picks one scaled image or a grid. loadImage sizes the
 * image view from sizes saved in the optional ImageInfoStore, then saves the decoded size back so
 * later binds start at the right height. Equality and hashing use only the comment bean.
 */
package com.welbeno.welsara.comment.adapter.comic;

import android.app.Activity;
import android.content.Intent;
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
import com.welbeno.welsara.comment.adapter.CommentImageAdapter;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.preview.ImageBean;
import com.welbeno.welsara.icartoon.ui.preview.ImageInfoStore;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.newdetail.component.ExpandableTextLayout;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;
import com.cytatro.utils.DensityUtils;

import java.util.List;
import java.util.Objects;

/**
 * A row item for a multi-type adapter; the row's state is the comment bean plus display flags and
 * the pixel sizes from initDimens.
 */
public class CommentComicItem extends StatefulItem {

    /**
     * May be null when built with the no-arg constructor; bind then leaves the row untouched until
     * setComment supplies a bean.
     */
    private CommentBean comment;
    /**
     * Read only by bind to show the tag; when false the tag is INVISIBLE, so it still takes its
     * space.
     */
    private boolean showTag;
    /**
     * The time text shows only when this is true and DateHelper.isNotBeforeDaysFromNow(createtime,
     * timeBase) agrees; otherwise the time is hidden.
     */
    private boolean showTime = false;
    private boolean showChapter = true;
    private int timeBase = -1;
    /**
     * Pixel values set by initDimens: 4dp gap between grid cells, 188dp fixed single-image width
     * and 251dp maximum single-image height.
     */
    private int spacing;
    private int imageWidth;
    private int imageHeight;
    /**
     * Receives like and "look all" clicks; while null those clicks do nothing.
     */
    private CommentComicAdapter.CommentActionListener listener;
    /**
     * Optional store of decoded image sizes keyed by url; when null, sizes are neither looked up
     * nor saved.
     */
    private ImageInfoStore imageCache;

    public CommentComicItem() {
        initDimens();
    }

    /**
     * Recycled rows keep their layout manager, adapter and decorations, so each is created only
     * when missing. Decorations are added only when none exist, so repeated binds do not stack
     * extra offsets.
     */
    private void setupImageGrid(Activity activity, List<String> images, RecyclerViewEmpty imageRecycler){
        imageRecycler.setNestedScrollingEnabled(false);
        if (imageRecycler.getLayoutManager() == null){
            imageRecycler.setLayoutManager(new GridLayoutManagerFix(activity, 3));
        }
        if (imageRecycler.getAdapter() == null){
            CommentImageAdapter adapter = new CommentImageAdapter(activity);
            adapter.setHasStableIds(true);
            imageRecycler.setAdapter(adapter);
        }
        if (imageRecycler.getItemDecorationCount() == 0){
            imageRecycler.addItemDecoration(new VerticalItemDecoration.Builder(imageRecycler.getContext())
                    .showLastDivider()
                    .color(0).offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int position, RecyclerView parent) {
                            // Each cell gets a trailing gap of spacing pixels; the horizontal
                            // decoration below does the same across columns.
                            return new int[]{0, spacing};
                        }
                    }).build());
            imageRecycler.addItemDecoration(new HorizontalItemDecoration.Builder(activity)
                    .showLastDivider()
                    .color(0).offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int position, RecyclerView parent) {
                            return new int[]{0, spacing};
                        }
                    }).build());
        }

        // The cast holds because a GridLayoutManagerFix was installed above when none was present.
        GridLayoutManagerFix layoutManager = (GridLayoutManagerFix)imageRecycler.getLayoutManager();
        ViewGroup.LayoutParams lp = imageRecycler.getLayoutParams();
        // Four images form a 2x2 block 218dp wide. Any other count uses three columns at 328dp, so
        // two images fill two cells of one row and five fill a row of three plus two.
        if (images.size() == 4) {
            layoutManager.setSpanCount(2);
            lp.width = DensityUtils.dpToPx(218f);
        } else {
            layoutManager.setSpanCount(3);
            lp.width = DensityUtils.dpToPx(328f);
        }
        imageRecycler.setLayoutParams(lp);
        ((CommentImageAdapter)imageRecycler.getAdapter()).setItems(images);
    }

    private void initDimens() {
        spacing = DensityUtils.dpToPx(4);
        imageWidth = DensityUtils.dpToPx(188);
        imageHeight = DensityUtils.dpToPx(251);

    }

    /**
     * The view is sized before the reload check so a recycled view always gets this url's height.
     * A cached size is used when known; otherwise the default 188x251dp box is used.
     */
    private void loadImage(Activity activity, SimpleDraweeView img, CommentBean commentBean, String url) {
        final ImageBean imageBean = getImageBean(url);
        if (imageBean.width > 0 && imageBean.height > 0) {
            update(img, imageBean.width, imageBean.height);
        } else {
            update(img, imageWidth, imageHeight);
        }
        // The url is stored as a tag on the view itself; if the view already holds this url, the
        // request is skipped so rebinding does not restart the load.
        String tag = img.getTag(R.id.image_repeat_url) != null ? img.getTag(R.id.image_repeat_url).toString() : "";
        if(TextUtils.equals(tag,url)){
            return;
        }
        // The tag is set before the load finishes. If the load fails the tag is cleared, so binding
        // the same view again with the same url retries it.
        img.setTag(R.id.image_repeat_url,url);
        // Asks for a still frame only, with no progressive or thumbnail passes, and decodes at
        // most about imageWidth square to keep memory small.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(false)
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setForceStaticImage(true).build())
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(imageWidth, imageWidth))
                .build();

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setAutoPlayAnimations(false);
        builder.setImageRequest(request);
        // Passing the old controller lets Fresco reuse it instead of building a new hierarchy on
        // each bind.
        builder.setOldController(img.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null) {
                    return;
                }
                // A finishing activity skips the resize and caching, since the row is no longer on
                // screen.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The real size goes to the shared store and to the bean, so later binds and other
                // rows with the same url start at the right height.
                imageBean.width = imageInfo.getWidth();
                imageBean.height = imageInfo.getHeight();
                cacheImageBean(url, imageBean);
                commentBean.w = imageInfo.getWidth();
                commentBean.h = imageInfo.getHeight();
                update(img, commentBean.w, commentBean.h);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Only clears the tag if the view still holds this url; if the view was rebound to
                // another image meanwhile, that newer tag must stay.
                if (Objects.equals(url, img.getTag(R.id.image_repeat_url))) {
                    img.setTag(R.id.image_repeat_url, null);
                }
            }
        });
        img.setController(builder.build());
    }

    /**
     * Sends the comment id, comic id and title. The chapter id is added only when it parses to a
     * positive long, so null, "0" or non-numeric ids are left out.
     */
    private void reportCommentClick(CommentBean commentBean){
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("CommentComic")
                .setTnameInfo(Tname.comment_click)
                .setCommentId(commentBean.id+"")
                .setCid(commentBean.ssid+"")
                .setComicName(commentBean.title);
        if (StringUtils.parseLongOrDefault(commentBean.chapter_id, 0) > 0){
            builder.setChapterId(commentBean.chapter_id);
        }
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }

    /**
     * Reads the comment field rather than a parameter, so it reports the bean bound at click time.
     */
    private void reportPageButtonClick(String elementText){
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("CommentComic")
                .setTnameInfo(Tname.comment_comic_page_button_click)
                .setCid(comment.ssid+"")
                .setElementText(elementText);
        ReportHelper.getInstance().reportButtonClick(builder.toJsonObject());
    }

    /**
     * Null or empty lists hide the whole image area. Exactly one image uses the single scaled
     * view; two or more use the grid and hide the single view.
     */
    public void bindImages(Activity activity, List<String> images, View flRoot,  RecyclerViewEmpty imageRecycler, SimpleDraweeView imageView, CommentBean commentBean){
        if (images == null || images.isEmpty()){
            flRoot.setVisibility(View.GONE);
            return;
        }
        flRoot.setVisibility(View.VISIBLE);
        if (images.size() == 1){
            imageRecycler.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            loadImage(activity, imageView, commentBean, images.get(0));
        }else{
            imageRecycler.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            setupImageGrid(activity, images, imageRecycler);
        }
    }

    /**
     * Equality depends only on the comment bean, matching hashCode, so two items with equal beans
     * compare equal whatever their flags, listener or cache.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CommentComicItem that = (CommentComicItem) o;
        return Objects.equals(comment, that.comment);
    }

    /**
     * Every view is reset on each bind because rows are recycled. The click handlers read the
     * comment field when clicked, not when bound, so setComment after bind changes what they act
     * on.
     */
    @Override
    public void bind(ViewHolder holder, int position) {
        if (comment == null) {
            return;
        }

        //设置头像和pendant
        final SaManUserAvatarView headImage = holder.findView(R.id.image);
        headImage.setBorder(R.color.color_D8D8D8,1);
        headImage.setHeadAndPendant(UserManager.getInstance().getHeadPicFor(String.valueOf(comment.useridentifier)),
                UserManager.buildPendantUrl(comment.pendant));
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // Comments with a non-zero author role open the related-person page by role id;
                // other comments open the user's home page by useridentifier.
                if (comment.author_role_id != 0) {
                    ComicRelatedPersonActivity.startActivity(holder.getActivity(),comment.author_role_id+"");
                } else {
                    PersonalHomePageActivity.startActivity(holder.getActivity(), String.valueOf(comment.useridentifier));
                }
            }
        });
        final TextView tvName = holder.findView(R.id.tvName);
        // Author comments get a narrower name (10 ems instead of 30), leaving room for the author
        // badge that shows for them at the end of bind.
        tvName.setMaxEms(comment.author_role_id != 0 ? 10 : 30);
        holder.findView(R.id.llHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (comment.author_role_id != 0){
                    ComicRelatedPersonActivity.startActivity(holder.getActivity(),comment.author_role_id+"");
                } else {
                    PersonalHomePageActivity.startActivity(holder.getActivity(), String.valueOf(comment.useridentifier));
                }
            }
        });
        // The fallback name is written into the bean itself, so it persists for anything else
        // holding that bean.
        if (TextUtils.isEmpty(comment.Uname)){
            comment.Uname ="User_"+comment.Uid;
        }
        tvName.setText(comment.Uname);

        //创建时间和评分
        View llTime = holder.findView(R.id.llTime);
        llTime.setVisibility(View.VISIBLE);
        RatingBar ratingBar = holder.findView(R.id.ratingBar);
        // The score is halved for the stars, e.g. 7 shows 3.5. With no score, the whole time row
        // is hidden unless the time text below will show.
        if (comment.score > 0) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(comment.score / 2f);
        } else {
            ratingBar.setVisibility(View.GONE);
            if (!(showTime && DateHelper.getInstance().isNotBeforeDaysFromNow(comment.createtime, timeBase))){
                llTime.setVisibility(View.GONE);
            }
        }
        TextView tvTime = holder.findView(R.id.tvTime);
        if (showTime && DateHelper.getInstance().isNotBeforeDaysFromNow(comment.createtime, timeBase)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateHelper.getInstance().formatTimeAgo(comment.createtime));
        } else {
            tvTime.setVisibility(View.GONE);
        }

        //设置文本
        ExpandableTextLayout tvComment = holder.findView(R.id.tvContent);
        // The text collapses to three lines and is hidden when the span is empty.
        tvComment.setMaxLines(3);
        tvComment.setInterruptClick(true);
        tvComment.setExpandText(comment.contentSpan);
        tvComment.setVisibility(TextUtils.isEmpty(comment.contentSpan) ? View.GONE : View.VISIBLE);

        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                reportCommentClick(comment);
                CommentDetailsActivity.startActivity(holder.getActivity(), comment, false);
            }
        });

        //设置图片
        final View flImages = holder.findView(R.id.flImages);
        final RecyclerViewEmpty imageRecycler = holder.findView(R.id.imageRecycler);
        final SimpleDraweeView imageView = holder.findView(R.id.imageOne);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // A guard against a missing list, since the single view can still get a click.
                if (comment.image_arr == null || comment.image_arr.isEmpty()) {
                    return;
                }
                ComicUtils.startActivityWithUnzoom(v, holder.getActivity(), new Intent(holder.getActivity(), PreViewImageActivity.class).putExtra("ARRAY_LIST", comment.image_arr));
            }
        });

        bindImages(holder.getActivity(), comment.image_arr, flImages, imageRecycler, imageView, comment);

        View llChapter = holder.findView(R.id.llChapter);
        // The null check comes before parsing; an id that is "0" or not numeric hides the chapter
        // row like a missing one.
        boolean hasChapter = showChapter && comment.chapter_id != null && StringUtils.parseLongOrDefault(comment.chapter_id, 0) > 0;
        llChapter.setVisibility(hasChapter ? View.VISIBLE : View.GONE);
        if (hasChapter) {
            SimpleDraweeView imageChapter = holder.findView(R.id.imageChapter);
            ImageLoader.getInstance().displayCover(imageChapter, comment.ssid + "", comment.chapter_cover,imageChapter.getWidth(),imageChapter.getHeight());
            TextView tvChapterName = holder.findView(R.id.tvChapterName);
            tvChapterName.setText(TextUtils.isEmpty(comment.chapter_name) ? "" : comment.chapter_name);
        }
        // The listener is set even when the row is hidden; openChapter does its own network and id
        // checks.
        llChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                openChapter(holder.getActivity(), comment);
            }
        });

        TextView tvTag = holder.findView(R.id.tvTag);
        tvTag.setVisibility(showTag ? View.VISIBLE : View.INVISIBLE);

        // Type 0 gets one tag label and every other value gets the second.
        if (comment.comment_type == 0) {
            tvTag.setText(R.string.comment_title_taolun);
        } else {
            tvTag.setText(R.string.comment_title_anli);
        }

        //设置回复点击
        final TextView tvReply = holder.findView(R.id.tvReply);
        final ImageView imgReply = holder.findView(R.id.imgReply);
        tvReply.setText(ComicUtils.formatLargeLong(comment.revertcount));
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // Both reply views open the details screen with true, while a tap on the row
                // itself passes false.
                reportPageButtonClick("回复");
                CommentDetailsActivity.startActivity(holder.getActivity(), comment, true);
            }
        });
        imgReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                reportPageButtonClick("回复");
                CommentDetailsActivity.startActivity(holder.getActivity(), comment, true);
            }
        });

        //设置点赞
        final TextView tvDianzan = holder.findView(R.id.tvDianzan);
        final ImageView imgDianzan = holder.findView(R.id.imgDianzan);
        // Negative counts show as 0, e.g. -1 becomes "0".
        tvDianzan.setText(ComicUtils.formatLargeLong(comment.supportcount < 0 ? 0 : comment.supportcount));
        // Only issupport == 1 counts as liked; it picks both the icon and the count color.
        imgDianzan.setImageResource(comment.issupport == 1 ? R.mipmap.icon_comment_dianzan_yes : R.mipmap.icon_comment_dianzan_no);
        tvDianzan.setTextColor(ContextCompat.getColor(App.getInstance(),
                comment.issupport == 1 ? R.color.colorPrimary : R.color.color_9A9A9A));
        // Both like views pass tvDianzan so the listener can update the count text whichever view
        // was tapped.
        tvDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onCommentTextClick(comment, tvDianzan);
                }
            }
        });
        imgDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onCommentTextClick(comment, tvDianzan);
                }
            }
        });

        //下部区域
        View llLookAll = holder.findView(R.id.llLookAll);
        // The footer shows only when the bean's showBottom flag is set; its link goes to the
        // listener's onCommentClick.
        llLookAll.setVisibility(comment.showBottom ? View.VISIBLE : View.GONE);
        holder.findView(R.id.tvLookAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onCommentClick(comment);
                }
            }
        });

        //作者标识
        holder.findView(R.id.viewAuthor).setVisibility(comment.author_role_id == 0 ? View.INVISIBLE : View.VISIBLE);
        ((TextView) holder.findView(R.id.tv_author_type)).setText(!TextUtils.isEmpty(comment.display_name) ? comment.display_name : "");
    }

    /**
     * Without a store this returns a new bean on each call, so sizes learned during a load are not
     * kept between binds.
     */
    public ImageBean getImageBean(String url){
        return imageCache!=null ? imageCache.getImageInfo(url):new ImageBean();
    }

    /**
     * With no network a toast is shown and nothing opens; a zero comic id returns silently;
     * otherwise the reader starts by comic id.
     */
    public void openChapter(Activity activity, CommentBean commentBean) {
        //判断网络
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            ToastHelper.getInstance().showToast( R.string.msg_network_error);
            return;
        }
        if (commentBean.ssid == 0) {
            return;
        }
        ComicNavigator.startReadById(activity, commentBean.ssid + "");
    }

    public void cacheImageBean(String url,ImageBean imageBean){
        if(imageCache!=null){
            imageCache.saveImageInfo(url,imageBean);
        }
    }

    /**
     * Keeps the aspect ratio at a fixed width imageWidth and caps the height at imageHeight. For
     * an 800x600 image the height is 0.75*188 = 141dp; a 1000x2000 image gives 376dp, capped to
     * 251dp. A zero width or height leaves the layout unchanged, and the float math keeps the
     * ratio from being truncated to 0.
     */
    public void update(View updateView,int width,int height){
        if(height!=0&&width!=0){
            int h = (int)((( (float)height)/width)*imageWidth);
            ViewGroup.LayoutParams params = updateView.getLayoutParams();
            params.height =h>imageHeight ?imageHeight :h;
            params.width = imageWidth;
            updateView.setLayoutParams(params);
        }
    }
    
    public CommentComicItem(CommentBean comment) {
        this.comment = comment;
        initDimens();
    }

    public void setListener(CommentComicAdapter.CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * The layout resource id doubles as the view type, so all comment rows share one pool of
     * views.
     */
    @Override
    public int getItemType() {
        return R.layout.item_comment_new;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int hashCode() {
        return Objects.hash(comment);
    }

    public CommentBean getComment() {
        return comment;
    }

    /**
     * Replaces the bound bean; the next bind redraws from it and the existing click handlers use
     * it at once.
     */
    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    /**
     * Set this before bind, because sizes are only looked up and saved while a store is present.
     */
    public void setImageCache(ImageInfoStore imageCache) {
        this.imageCache = imageCache;
    }
}
