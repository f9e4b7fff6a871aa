/*
 * Shows a recommended next comic inside a FrameLayout and turns its clicks and visibility into
 * navigation and trace events. setComic stores the ReadNextComic and fills in the cover, name,
 * info line, description, reason title and continue-reading tip. Tapping the cover, name, info or
 * description submits a click event and then opens the comic's detail page. reportClick and
 * reportExposure are called from outside, and they do nothing while no comic is set. setScreenName
 * must run before setComic, because the screen name is copied into the comic only while the views
 * are filled.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadNextComic;
import com.welbeno.welsara.newdetail.component.ExpandableTextLayout;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.ViewUtils;

import welsara.trace_event.bean.ComicClickEvent;
import welsara.trace_event.bean.ComicExposureEvent;

public class ReadNextComicView extends FrameLayout {

    /**
     * These fields are filled by ButterKnife.bind in initViews from the inflated layout, and they
     * are null again after the binding is unbound.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.tvComicName)
    TextView tvComicName;
    @BindView(R.id.tvComicInfo)
    TextView tvComicInfo;
    @BindView(R.id.tvComicDesc)
    ExpandableTextLayout tvComicDesc;
    @BindView(R.id.tvReadContinueTips)
    TextView tvReadContinueTips;
    @BindView(R.id.lottieView)
    LottieAnimationView lottieView;
    @BindView(R.id.ivUpHint)
    ImageView ivUpHint;

    // 页面名称
    private String screenName;
    /**
     * The current recommendation. It stays null until setComic receives a non-null value, and each
     * click and report path checks it before use.
     */
    private ReadNextComic comic;

    public ReadNextComicView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ReadNextComicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReadNextComicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view itself, then binds the annotated fields and click
     * handler. Each constructor calls it, so the fields exist before any setter runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_continue_read_recommend_comic, this);
        ButterKnife.bind(this);
    }

    /**
     * Expects comic to be non-null, which setComic ensures. When isLeft is true, the animation is
     * rotated 270 degrees and the tip uses read_left_next_continue. When it is false, the rotation
     * is 0 and the tip uses read_up_next_continue. Both tips are formatted with the comic name.
     */
    private void setComicView(boolean isLeft) {
        if (isLeft) {
            lottieView.setRotation(270);
            tvReadContinueTips.setText(getResources().getString(R.string.read_left_next_continue, comic.getComic_name()));
        } else {
            lottieView.setRotation(0);
            tvReadContinueTips.setText(getResources().getString(R.string.read_up_next_continue, comic.getComic_name()));
        }
        tvComicName.setText(comic.getComic_name());
        // The info line is formatted from the author, a finished or serializing label chosen by
        // isComicEnded, and the chapter count.
        tvComicInfo.setText(getResources().getString(R.string.read_next_comic_info, comic.getComic_author(), comic.isComicEnded() ? getResources().getString(R.string.msg_comic_complete) : getResources().getString(R.string.msg_comic_lianzai), comic.getChapter_count()));
        // Line breaks are stripped from the description before it goes to the expandable layout.
        tvComicDesc.setExpandText(ChapterTextUtils.removeLineBreaks(comic.getComic_desc()));
        tvComicDesc.setInterruptClick(true);
        title.setText(comic.getReason());
        ComicCoverHelper.createRequestForViewWithInfo(image, comic.getComic_id(), comic.getComicCoverABInfoBean()).load();
        // Stamps the view's current screen name on the comic, so reportClick sends whatever
        // setScreenName held at the moment setComic ran.
        comic.setScreenName(screenName);
    }

    public void reportClick(){
        if (comic != null) {
            ComicClickEvent.create().setComicId(comic.getComic_id())
                    .setScreenName(comic.getScreenName())
                    .setComicName(comic.getComic_name())
                    .setCoverUrl(comic.getLastUseComicCoverUrl())
                    .submitTrace(comic.mXnTraceInfoBean);
        }
    }

    /**
     * Submits only when the cover passes ViewUtils.isMostlyVisible. Unlike reportClick, it sends
     * no screen name.
     */
    public void reportExposure(){
        if (ViewUtils.isMostlyVisible(image) && comic!=null){
            ComicExposureEvent.create().setComicId(comic.getComic_id())
                    .setComicName(comic.getComic_name())
                    .setCoverUrl(comic.getLastUseComicCoverUrl())
                    .submitTrace(comic.mXnTraceInfoBean);
        }
    }

    /**
     * A null comic is still stored, so later clicks and reports are skipped. The views keep
     * showing the previous comic's content.
     */
    public void setComic(ReadNextComic comic, boolean isLeft) {
        this.comic = comic;
        if (comic == null) {
            return;
        }

        setComicView(isLeft);
    }

    /**
     * All four ids take the same path: report the click first, then open the detail page by id and
     * name.
     */
    @OnClick({R.id.image, R.id.tvComicName, R.id.tvComicInfo, R.id.tvComicDesc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image:
            case R.id.tvComicName:
            case R.id.tvComicInfo:
            case R.id.tvComicDesc:
                if (comic != null) {
                    reportClick();
                    ComicNavigator.startComicDetail(getContext(),comic.getComic_id(), comic.getComic_name());
                }
                break;
        }
    }

    /**
     * 当前view要显示 去掉向上引导view
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        int sdkInt = Build.VERSION.SDK_INT;
        // Every window visibility change hides the upward hint and shows the animation, whatever
        // the new visibility is.
        ivUpHint.setVisibility(GONE);
        lottieView.setVisibility(VISIBLE);
        // Below Android O, a hardware-accelerated animation view is switched to software
        // rendering.
        if (sdkInt < Build.VERSION_CODES.O && lottieView.isHardwareAccelerated()) {
            lottieView.setRenderMode(RenderMode.SOFTWARE);
        }

        // 添加个lottie 如果一直显示 就不要取消动画
        if (lottieView != null) {
            // The animation pauses when the window stops being visible and plays when it becomes
            // visible. The isAnimating checks keep a running animation from being restarted.
            if (visibility != View.VISIBLE && lottieView.isAnimating()) {
                lottieView.pauseAnimation();
            } else if (visibility == View.VISIBLE && !lottieView.isAnimating()) {
                lottieView.playAnimation();
            }
        }
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
