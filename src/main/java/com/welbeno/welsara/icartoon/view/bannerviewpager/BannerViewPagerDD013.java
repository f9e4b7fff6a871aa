/*
 * Wraps a BannerViewPager for a top banner, inflated from its own layout, and keeps a vertically
 * scrolling parent from intercepting mostly horizontal drags. On release it takes any drag past
 * the slop so the page does not treat it as a tap. Auto-play is driven from two places.
 * updatePlayState enables it when the view is attached and flagged user-visible, and runs on
 * attach, detach, the first layout and setUserVisibleAutoPlay. A window focus change re-evaluates
 * it with the fuller isAutoPlayEnabled check. Both then call startLoop.
 */
package com.welbeno.welsara.icartoon.view.bannerviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 包裹BannerViewPager的顶部banner，横向滑动时不让父布局拦截
 */
public class BannerViewPagerDD013<T> extends FrameLayout {
    private BannerViewPager<T> bannerViewPager;
    private ImageIndicator indicator;
    private final int touchSlop;
    // 是否已当前可见
    private boolean attached;
    // 是否用户可见
    private boolean userVisibleAutoPlay;
    // 当前window 获得焦点
    private boolean hasWindowFocus;

    public BannerViewPagerDD013(Context context) {
        this(context, null);
    }

    public BannerViewPagerDD013(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPagerDD013(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Half the scaled touch slop; a slop of 24px gives 12px.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() >> 1;
        initView();
    }

    private void initView() {
        // Inflated into this view; the layout must contain the ids banner and indicator.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_video_new, this, true);
        bannerViewPager = (BannerViewPager) findViewById(R.id.banner);
        bannerViewPager.setInterval(3000);
        bannerViewPager.setScrollDuration(800);
        ImageIndicator tempIndicator = (ImageIndicator) findViewById(R.id.indicator);
        // The layout's own indicator is hidden; an external one is supplied later through
        // setIndicator.
        tempIndicator.setVisibility(GONE);
        observeLayout();
    }

    /**
     * 监听是否可见，依据是否可见 决策是否开启自动轮询
     */
    private void observeLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once and then unregisters itself; it pushes the play state only if the view
                // is on screen after that first layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                userVisibleAutoPlay = ViewUtils.isVisibleOnScreen(BannerViewPagerDD013.this);
                if (userVisibleAutoPlay) {
                    updatePlayState();
                }
            }
        });
    }

    public BaseBannerAdapter<T> getAdapter() {
        if (bannerViewPager == null) {
            return null;
        }
        return bannerViewPager.getAdapter();
    }

    public List<T> getData() {
        if (bannerViewPager == null) {
            return new ArrayList<>();
        }
        return bannerViewPager.getData();
    }

    public BannerViewPagerDD013<T> setData(List<T> list) {
        // An empty or null list keeps the existing pages, yet page style 3 is still applied.
        if (CollectionUtils.isListNotEmpty(list)) {
            bannerViewPager.refreshData(list);
        }
        return this.setType(3);
    }

    public BannerViewPagerDD013<T> setIndicatorVisibility(int visibility) {
        // The pager's own indicator is hidden regardless of the argument; indicator stays null
        // until setIndicator is called.
        getBannerViewPager().setIndicatorVisibility(GONE);
        indicator.setVisibility(visibility);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before updatePlayState, so attaching can start auto-play and detaching
        // turns it off.
        attached = true;
        updatePlayState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updatePlayState();
    }

    /**
     * 处理非连续点击
     */
    float downX, downY, currentX, currentY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates make the deltas independent of any scrolling of the parent
                // during the gesture.
                downX = currentX = ev.getRawX();
                downY = currentY = ev.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                currentX = ev.getRawX();
                currentY = ev.getRawY();
                float deltaX = Math.abs(currentX - downX);
                float deltaY = Math.abs(currentY - downY);
                // The parent is blocked only while horizontal travel exceeds the slop and
                // outweighs vertical travel; 30px across and 10px down with a slop of 12 blocks
                // it.
                boolean requestDisallowInterceptTouchEvent = deltaX > touchSlop && deltaX > deltaY;
                if (requestDisallowInterceptTouchEvent) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                float deltaX = Math.abs(currentX - downX);
                float deltaY = Math.abs(currentY - downY);
                // A release after moving beyond the slop on either axis is intercepted, so child
                // pages get a cancel instead of a click; smaller movements count as taps.
                return deltaX > touchSlop || deltaY > touchSlop;
            }
            default:break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        // Unlike updatePlayState, this check includes window focus, so losing focus turns
        // auto-play off.
        bannerViewPager.setAutoPlay(isAutoPlayEnabled());
        bannerViewPager.startLoop();
    }

    /**
     * Required before the indicator setters below, which dereference this field.
     */
    public void setIndicator(ImageIndicator indicator) {
        this.indicator = indicator;
        bannerViewPager.setIndicatorView(indicator);
    }

    public void setUserVisibleAutoPlay(boolean userVisibleAutoPlay) {
        this.userVisibleAutoPlay = userVisibleAutoPlay;
        updatePlayState();
    }

    private void updatePlayState() {
        // Window focus is not checked here, so whichever of this method and onWindowFocusChanged
        // runs last decides the auto-play setting.
        bannerViewPager.setAutoPlay(attached && userVisibleAutoPlay);
        bannerViewPager.startLoop();
    }

    public boolean isAutoPlayEnabled() {
        // For example, a view that is attached and focused but off screen, with
        // userVisibleAutoPlay false, yields false.
        return attached && hasWindowFocus && (userVisibleAutoPlay || ViewUtils.isVisibleOnScreen(this));
    }

    public BannerViewPagerDD013<T> setAdapter(BaseBannerAdapter<T> adapter) {
        bannerViewPager.setAdapter(adapter);
        return this;
    }

    public BannerViewPager<T> getBannerViewPager() {
        return bannerViewPager;
    }

    public BannerViewPagerDD013<T> setIndicatorSelectedImage(Bitmap selectedImage) {
        indicator.setSelectedBitmap(selectedImage);
        return this;
    }

    public BannerViewPagerDD013<T> setIndicatorMode(int mode) {
        indicator.setSpace(mode);
        return this;
    }

    public BannerViewPagerDD013<T> setIndicatorNormalImage(Bitmap normalImage) {
        indicator.setNormalBitmap(normalImage);
        return this;
    }

    public BannerViewPagerDD013<T> setType(int type) {
        // setData always requests style 3 through this method.
        bannerViewPager.setPageStyle(type);
        return this;
    }

    public BannerViewPagerDD013<T> addPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        bannerViewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public BannerViewPagerDD013<T> setPageMargin(int pageMargin) {
        bannerViewPager.setPageMargin(pageMargin);
        return this;
    }
}
