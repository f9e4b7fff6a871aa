/*
 * Wraps a BannerViewPager inflated from a layout so it can sit inside a vertically scrolling
 * parent. While a drag is mostly horizontal it stops the parent from intercepting, and on release
 * it takes any drag past the slop so the page does not see it as a tap. Data, adapter, page style,
 * margin and page callbacks are forwarded to the pager, and an external ImageIndicator is attached
 * through setIndicator. Attachment, window focus and on-screen visibility are tracked, but every
 * setAutoPlay call here passes false, so auto-play stays off.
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
 * 用该view 包裹BannerViewPager，以实现上下滑动到时候viewpager可以自由滑动到效果
 */
public class BannerViewPagerBuyWallpaper<T> extends FrameLayout {
    private BannerViewPager<T> bannerViewPager;
    private ImageIndicator indicator;
    /**
     * Half the system touch slop (>> 1); a scaled slop of 16px gives 8px.
     */
    private final int touchSlop;
    // 是否已当前可见
    private boolean attached;
    // 是否用户可见
    private boolean userVisibleAutoPlay;
    // 当前window 获得焦点
    private boolean hasWindowFocus;

    public BannerViewPagerBuyWallpaper(Context context) {
        this(context, null);
    }

    public BannerViewPagerBuyWallpaper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPagerBuyWallpaper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() >> 1;
        initView();
    }

    private void initView() {
        // Inflated straight into this FrameLayout; the layout must provide the ids banner and
        // indicator, and its own indicator is hidden in favour of the one passed to setIndicator.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_buy_wallpaper, this, true);
        bannerViewPager = findViewById(R.id.banner);
        // Interval and scroll duration in milliseconds.
        bannerViewPager.setInterval(3000);
        bannerViewPager.setScrollDuration(800);
        ImageIndicator tempIndicator = findViewById(R.id.indicator);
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
                // One-shot: the listener removes itself on the first layout pass and records
                // whether the view is on screen at that moment.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                userVisibleAutoPlay = ViewUtils.isVisibleOnScreen(BannerViewPagerBuyWallpaper.this);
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

    public BannerViewPagerBuyWallpaper<T> setData(List<T> list) {
        // A null or empty list leaves the current pages in place; page style 3 is applied either
        // way.
        if (CollectionUtils.isListNotEmpty(list)) {
            bannerViewPager.refreshData(list);
        }
        return this.setType(3);
    }

    public BannerViewPagerBuyWallpaper<T> setIndicatorVisibility(int visibility) {
        // Always hides the pager's built-in indicator and applies the visibility to the external
        // one, so setIndicator must be called first or indicator is null.
        getBannerViewPager().setIndicatorVisibility(GONE);
        indicator.setVisibility(visibility);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        // Raw screen coordinates are used, so the deltas are not shifted if the parent scrolls
        // during the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = currentX = ev.getRawX();
                downY = currentY = ev.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                currentX = ev.getRawX();
                currentY = ev.getRawY();
                float deltaX = Math.abs(currentX - downX);
                float deltaY = Math.abs(currentY - downY);
                // With a slop of 8, a move of 20px across and 5px down keeps the parent out, while
                // 5px across and 20px down hands the gesture back to it.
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
                // Returning true on release takes the gesture from the child pages, which receive
                // a cancel, so a drag past the slop in either axis is not delivered as a click,
                // while a tap within the slop passes through.
                return deltaX > touchSlop || deltaY > touchSlop;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        // Records the focus but still forces auto-play off.
        bannerViewPager.setAutoPlay(false);
    }

    /**
     * Must be called before setIndicatorVisibility and the indicator image and mode setters, which
     * all use this field.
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
        // Passes false whatever attached, userVisibleAutoPlay and hasWindowFocus hold.
        bannerViewPager.setAutoPlay(false);
    }

    public boolean isAutoPlayEnabled() {
        // True only when the view is attached and focused, and is either flagged as user-visible
        // or actually on screen.
        return attached && hasWindowFocus && (userVisibleAutoPlay || ViewUtils.isVisibleOnScreen(this));
    }

    public BannerViewPagerBuyWallpaper<T> setAdapter(BaseBannerAdapter<T> adapter) {
        bannerViewPager.setAdapter(adapter);
        return this;
    }

    public BannerViewPager<T> getBannerViewPager() {
        return bannerViewPager;
    }

    public BannerViewPagerBuyWallpaper<T> setIndicatorSelectedImage(Bitmap selectedImage) {
        indicator.setSelectedBitmap(selectedImage);
        return this;
    }

    public BannerViewPagerBuyWallpaper<T> setIndicatorMode(int mode) {
        // The mode value is forwarded as the indicator's space setting.
        indicator.setSpace(mode);
        return this;
    }

    public BannerViewPagerBuyWallpaper<T> setIndicatorNormalImage(Bitmap normalImage) {
        indicator.setNormalBitmap(normalImage);
        return this;
    }

    public BannerViewPagerBuyWallpaper<T> setType(int type) {
        // Forwarded to setPageStyle; setData always passes 3.
        bannerViewPager.setPageStyle(type);
        return this;
    }

    public BannerViewPagerBuyWallpaper<T> addPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        bannerViewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public BannerViewPagerBuyWallpaper<T> setPageMargin(int pageMargin) {
        bannerViewPager.setPageMargin(pageMargin);
        return this;
    }
}
