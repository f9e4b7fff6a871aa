/*
 * Panel for the quick-read screen that shows a comic's cover, name, current chapter, tags and an
 * expandable description, and slides vertically in and out of view. show and hide flip isShowing
 * and start 400 ms translation animators, each of which cancels the other. Hiding ends with the
 * panel INVISIBLE and the description collapsed. bindData fills the views. A tap on the directory
 * entry hides the panel and passes the comic and chapter to the listener. release unbinds the
 * views and cancels both animators.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import com.cytatro.utils.DensityUtils;

public class QuickReadComicDescView extends FrameLayout {

    @BindView(R.id.bgImage)
    View bgImage;

    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.tvDirectory)
    TextView tvDirectory;
    @BindView(R.id.tvComicName)
    TextView tvComicName;
    @BindView(R.id.tvChapterName)
    TextView tvChapterName;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.tv_label2)
    TextView tv_label2;
    @BindView(R.id.rlContent)
    View rlContent;
    @BindView(R.id.comicDescExpandableView)
    QuickReadComicDescExpandableView comicDescExpandableView;
    private Unbinder unbinder;

    private ComicBean comicBean;
    private ReadBean readBean;

    int coverWidth; //封面的宽
    int coverHeight; //封面的高

    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;

    /**
     * Logical state set at once by show and hide, before their animations finish; repeated calls
     * in the same direction are ignored.
     */
    private boolean isShowing;

    private ComicDescListener viewClickListener;

    public QuickReadComicDescView(@NonNull Context context) {
        this(context, null);
    }

    public QuickReadComicDescView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickReadComicDescView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_quick_read_comic_desc, this);
        unbinder = ButterKnife.bind(this, this);
        // The cover request is sized to 106 by 139 dp, converted to pixels for the device.
        coverWidth = DensityUtils.dp2px(106.0F);
        coverHeight = DensityUtils.dp2px(139.0F);
        // The top padding equals the screen's top inset so the content clears a notch or status
        // area.
        setContentTopPadding(ScreenNotchHelper.getInstance().getTopInset());
    }

    public void setContentTopPadding(int padding) {
        // rlContent is null after unbinding, so late calls do nothing.
        if (rlContent != null) {
            rlContent.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * Cancelling a running show keeps two update listeners from writing translationY at the same
     * time.
     */
    private void animateHide() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        // The panel must be visible while it slides so the movement can be seen.
        setVisibility(VISIBLE);
        hideAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For a 600 px tall panel at fraction 0.5 the panel sits at -300. The fraction
                // starts at 0, so the slide always begins from the resting position.
                float y = -getHeight() * animation.getAnimatedFraction();
                setTranslationY(y);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE keeps the panel's layout size, so getHeight stays valid for the next
                // show.
                setVisibility(INVISIBLE);
                if (comicDescExpandableView != null) {
                    // The description is reset to collapsed so it reopens in its short form.
                    comicDescExpandableView.setExpanded(false);
                }
            }
        });
        hideAnimator.start();
    }

    /**
     * No end listener is needed, because the last update leaves translationY at 0 and the panel
     * stays VISIBLE.
     */
    private void animateShow() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        setVisibility(VISIBLE);
        showAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This mirrors the hide animation: for a 600 px panel, fraction 0 gives -600
                // (fully above) and fraction 1 gives 0.
                float y = -getHeight() * (1 - animation.getAnimatedFraction());
                setTranslationY(y);
            }
        });
        showAnimator.start();
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        animateHide();
    }

    /**
     * The binder throws on a second unbind, so this must be called at most once.
     */
    public void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (viewClickListener != null) {
            viewClickListener = null;
        }
    }

    /**
     * The chapter name is applied even when comicBean is null; the other fields need a comic and
     * are skipped without one.
     */
    public void bindData(ComicBean comicBean, ReadBean readBean) {
        this.comicBean = comicBean;
        this.readBean = readBean;
        if (readBean != null && tvChapterName != null) {
            tvChapterName.setText(readBean.getChapterName());
        }
        if (comicBean == null) {
            return;
        }
        if (tvComicName != null) {
            tvComicName.setText(comicBean.comic_name);
        }
        // The cover is loaded at the precomputed cover size, along with the comic id and cover
        // info.
        if (image != null) {
            ComicCoverHelper.createRequestWithInfo(image, coverWidth, coverHeight, comicBean.comic_id, comicBean.getComicCoverABInfoBean()).load();
        }
        // Line breaks are removed from the description before it is passed on with the comic's
        // tags.
        if (comicDescExpandableView != null) {
            comicDescExpandableView.setLabelsAndDesc(comicBean.getTag(), ChapterTextUtils.removeLineBreaks(comicBean.comic_desc));
        }
    }

    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        animateShow();
    }

    /**
     * Does nothing without both a listener and a bound comic. Otherwise it hides the panel first
     * and then reports the tap.
     */
    @OnClick({R.id.tvDirectory})
    public void onClick(View view) {
        if (viewClickListener == null || comicBean == null) {
            return;
        }
        hide();
        switch (view.getId()) {
            case R.id.tvDirectory:
                viewClickListener.onDirectoryClick(comicBean, readBean);
                break;
            default:
                break;
        }
    }

    /**
     * release nulls this listener, so taps after release are ignored.
     */
    public void setOnViewClickListener(ComicDescListener comicDescListener) {
        this.viewClickListener = comicDescListener;
    }

    public interface ComicDescListener {
        void onReadClick(ComicBean comicBeans, ReadBean readBean);

        void onDirectoryClick(ComicBean comicBeans, ReadBean readBean);
    }
}
