/*
 * Top bar of the purchase intercept screen, with back, title, chapter-directory and right-hand
 * icons. initView inflates the layout, pushes the title below the screen's top inset and sets the
 * activity's status bar. Taps go to the back listener, to purchaseListener.refresh, or to a
 * right-icon action chosen by sourcePage: "Read" hides the bottom bar and opens the comic detail,
 * and "QuickRead" dismisses the purchase view. sourcePage also decides what the right icon shows,
 * so setSourcePage and bindChapter both redraw it.
 */
package com.welbeno.welsara.purchase.intercept;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.purchase.PurchaseView2;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.TextHelper;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class InterceptTopView extends FrameLayout implements View.OnClickListener {
    /**
     * Package-private view references, all assigned in initView from the inflated layout.
     */
    ImageView backIcon, chapterDirIcon, rightIcon;
    TextView titleText;
    LinearLayout titleLayout;

    private OnBackClickListener topViewClickListener;
    /**
     * Defaults to "Read", so until setSourcePage is called the right icon shows the all-chapters
     * image and opens the detail screen.
     */
    private String sourcePage = "Read";
    /**
     * Target of the chapter-directory refresh, the QuickRead dismiss and the bottom-bar hide; each
     * use checks it for null first.
     */
    private PurchaseView2 purchaseListener;

    private ComicBean comicBean;
    private ChapterListItemBean chapterBean;

    public InterceptTopView(@NonNull Context context) {
        super(context);
        initView();
    }

    public InterceptTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InterceptTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the XML root's layout_ attributes, and addView then
        // applies FrameLayout's defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_intercept_read_top, null);
        addView(view);

        // findViewById on this searches the child just added, so these lookups must follow
        // addView.
        titleLayout = findViewById(R.id.title_layout);
        backIcon = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        chapterDirIcon = findViewById(R.id.iv_chapter_dir);
        rightIcon = findViewById(R.id.iv_right);
        backIcon.setOnClickListener(this);
        chapterDirIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        // Order matters: setupStatusBar reads titleLayout's params, and updateRightIcon needs
        // rightIcon, so both run only after the lookups above.
        setupStatusBar();
        updateRightIcon();
    }

    private void setupStatusBar() {
        // The cast needs title_layout's direct parent to be a FrameLayout; any other parent type
        // throws ClassCastException here.
        FrameLayout.LayoutParams params = (LayoutParams) titleLayout.getLayoutParams();
        params.topMargin = ScreenNotchHelper.getInstance().getTopInset();
        titleLayout.setLayoutParams(params);

        // When the context does not resolve to an Activity, the margin above is still applied but
        // the status bar is left as it is.
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            StatusBarUtils.setLightStatusBar(activity, true);
            StatusBarUtils.setStatusBarFlags(activity, true, true);
            StatusBarUtils.applyStatusBarColor(activity,
                    ContextCompat.getColor(getContext(), R.color.transparent),
                    ContextCompat.getColor(getContext(), R.color.colorBlackAlpha_85));
        }
    }

    @Override
    public void onClick(View v) {
        // Runs on every tap before dispatch, including taps with ids that match no case.
        ChannelUtils.disableViewForSecond(v);
        switch (v.getId()) {
            // Without a listener, the back tap has no effect.
            case R.id.iv_back:
                if (topViewClickListener != null) {
                    topViewClickListener.onBack();
                }
                break;
            case R.id.iv_right:
                onRightActionClick();
                break;
            case R.id.iv_chapter_dir:
                if (purchaseListener != null) {
                    purchaseListener.refresh();
                }
                break;
            default:
                break;
        }
    }

    private void onRightActionClick() {
        // When sourcePage is neither value, the tap does nothing; updateRightIcon hides the icon
        // in that case.
        if (isRead()) {
            openComicDetail();
        } else if (isQuickRead()) {
            if (purchaseListener != null) {
                purchaseListener.dismiss();
            }
        }
    }

    /**
     * Returns false while no comic is bound.
     */
    private boolean isNotCollected() {
        return comicBean != null && !comicBean.isCollected;
    }

    /**
     * 打开详情界面
     */
    private void openComicDetail() {
        // The bottom bar is hidden even when comicBean is null and no detail screen opens.
        if (purchaseListener != null) {
            //关闭底部条
            purchaseListener.setBottomVisible(false);
        }
        if (comicBean != null) {
            ComicDetailActivity.start(getContext(), comicBean.comic_id, comicBean.comic_name);
        }
    }

    /**
     * A null chapter leaves the previous title in place, while comicBean is replaced even by null.
     */
    public void bindChapter(ComicBean comicBean, ChapterListItemBean chapter) {
        this.comicBean = comicBean;
        this.chapterBean = chapter;
        if (this.chapterBean != null) {
            TextHelper.setMarqueeText(titleText, this.chapterBean.chapter_name);
        }
        if (isQuickRead()) {
            setComicCollectStatus(isNotCollected());
        }
    }

    public void setPurchaseListener(PurchaseView2 purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public void setOnTopViewClickListener(OnBackClickListener topViewClickListener) {
        this.topViewClickListener = topViewClickListener;
    }

    /**
     * Ignored outside QuickRead. In QuickRead, true selects the collected image, false the
     * uncollected one, and the icon is made visible.
     */
    public void setComicCollectStatus(boolean isCollected) {
        if (isQuickRead() && rightIcon != null) {
            int resId = isCollected ? R.mipmap.ic_collected_detail : R.mipmap.ic_collect_detail;
            rightIcon.setImageResource(resId);
            rightIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Call after bindChapter so that the QuickRead branch has a comic whose own isCollected flag
     * it can apply.
     */
    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
        updateRightIcon();
        if (isQuickRead() && comicBean != null) {
            setComicCollectStatus(comicBean.isCollected);
        }
    }

    /**
     * Recomputes the icon purely from sourcePage: shown with the all-chapters image for "Read",
     * handed to the collect logic for "QuickRead", hidden otherwise.
     */
    private void updateRightIcon() {
        if (rightIcon == null) {
            return;
        }
        if (isRead()) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(R.mipmap.icon_all_chapter);
        } else if (isQuickRead()) {
            setComicCollectStatus(isNotCollected());
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    private boolean isQuickRead() {
        // Exact, case-sensitive match; a null sourcePage gives false.
        return "QuickRead".equals(sourcePage);
    }

    private boolean isRead() {
        return "Read".equals(sourcePage);
    }

    public interface OnBackClickListener {
        void onBack();
    }
}
