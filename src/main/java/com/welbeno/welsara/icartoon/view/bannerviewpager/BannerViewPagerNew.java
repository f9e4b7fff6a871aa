/*
 * Wraps the banner library's pager in a FrameLayout: it inflates a layout holding the pager and an
 * ImageIndicator, links the two, and offers chainable setters that forward to one or the other.
 * Auto-scroll is started or stopped from three flags: attached to a window, window focused, and
 * user-visible. The visible flag is first computed after the first layout pass and can later be
 * set by the caller. Touch interception keeps mostly horizontal drags from being taken by the
 * parent, and consumes the release after any drag past the slop.
 */
package com.welbeno.welsara.icartoon.view.bannerviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
 * @Dec: BannerViewPager 的封装Banner
 */
public class BannerViewPagerNew<T> extends FrameLayout {

    private BannerViewPager<T> bannerViewPager;
    private ImageIndicator indicator;

    /**
     * Half the system touch slop (right shift by one). For example, a scaled slop of 16 px gives 8
     * px, so drags are recognised sooner than the platform default.
     */
    private final int touchSlop;
    private boolean attachedToWindow;
    private boolean windowFocused;
    /**
     * Stays false until the first global layout measures on-screen visibility or
     * setUserVisibleAutoPlay sets it, so auto-scroll cannot start from attach alone before that.
     */
    private boolean userVisible;
    /**
     * Raw screen coordinates of the current gesture. The move values are reset to the down point
     * on each ACTION_DOWN, so a tap with no move measures zero offset on release.
     */
    float downX, downY, moveX, moveY;

    public BannerViewPagerNew(Context context) {
        this(context, null);
    }

    public BannerViewPagerNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPagerNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() >> 1;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_new, this, true);
        bannerViewPager = findViewById(R.id.banner);
        // A 3000 ms interval and an 800 ms scroll animation. setData later replaces the interval
        // with 3 seconds through setInterval.
        bannerViewPager.setInterval(3000);
        bannerViewPager.setScrollDuration(800);
        indicator = findViewById(R.id.indicator);
        // Registering the ImageIndicator with the pager lets page changes drive its page count and
        // current position.
        bannerViewPager.setIndicatorView(indicator);
        initGlobalLayoutListener();
    }

    private void initGlobalLayoutListener() {
        // 在第一次布局完成后再计算控件是否展示在用户屏幕上
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so on-screen visibility is
                // measured only once; later changes must come through setUserVisibleAutoPlay.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                userVisible = ViewUtils.isVisibleOnScreen(BannerViewPagerNew.this);
                if (userVisible) {
                    refreshAutoPlay();
                }
            }
        });
    }

    public BannerViewPagerNew<T> setAdapter(BaseBannerAdapter<T> adapter) {
        bannerViewPager.setAdapter(adapter);
        return this;
    }


    public BaseBannerAdapter<T> getAdapter() {
        if (bannerViewPager == null) {
            return null;
        } else {
            return bannerViewPager.getAdapter();
        }
    }

    public List<T> getData() {
        if (bannerViewPager == null) {
            return new ArrayList<>();
        } else {
            return bannerViewPager.getData();
        }
    }

    public BannerViewPager<T> getBannerViewPager() {
        return bannerViewPager;
    }

    public BannerViewPagerNew<T> setData(List<T> list) {
        // Only a list that passes isListNotEmpty reaches the pager; otherwise the pages already
        // shown stay.
        if (CollectionUtils.isListNotEmpty(list)) {
            bannerViewPager.refreshData(list);
        }
        // Every call resets the interval to 3 seconds and overrides any earlier setInterval.
        return setInterval(3);
    }

    public BannerViewPagerNew<T> setIndicatorSelectedImage(Bitmap bitmap) {
        indicator.setSelectedBitmap(bitmap);
        return this;
    }

    public BannerViewPagerNew<T> setIndicatorNormalImage(Bitmap bitmap) {
        indicator.setNormalBitmap(bitmap);
        return this;
    }

    public BannerViewPagerNew<T> setIndicatorGravity(int gravity) {
        // The cast relies on the indicator's parent in the inflated layout being a FrameLayout.
        // The gravity is written into the existing params object.
        FrameLayout.LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = gravity;
        return this;
    }

    public BannerViewPagerNew<T> setInterval(int intervalSecond) {
        // The banner counts in milliseconds.
        bannerViewPager.setInterval(intervalSecond * 1000);
        return this;
    }

    public BannerViewPagerNew<T> setPageMargin(int pageMargin) {
        bannerViewPager.setPageMargin(pageMargin);
        return this;
    }

    public BannerViewPagerNew<T> addOnPageChangeCallback(ViewPager2.OnPageChangeCallback pageChangeCallback) {
        bannerViewPager.registerOnPageChangeCallback(pageChangeCallback);
        return this;
    }

    public BannerViewPagerNew<T> setIndicatorSpace(int indicatorSpace) {
        indicator.setSpace(indicatorSpace);
        return this;
    }

    public BannerViewPagerNew<T> setIndicatorMargins(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        return this;
    }

    public BannerViewPagerNew<T> setIndicatorVisibility(int visibility) {
        // The pager's own indicator is set to GONE whatever the argument; only the ImageIndicator
        // receives the requested visibility.
        getBannerViewPager().setIndicatorVisibility(View.GONE);
        indicator.setVisibility(visibility);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        refreshAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        // With attachedToWindow now false, refreshAutoPlay takes its stop branch, so no loop keeps
        // running after detach.
        refreshAutoPlay();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveX = downX = ev.getRawX();
                moveY = downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                // 判断X轴偏移量大于Y轴偏移量，则禁止父View拦截事件
                float xOffset = Math.abs(moveX - downX);
                float yOffset = Math.abs(moveY - downY);
                // With an 8 px slop, a drag from (100,200) to (120,205) gives x 20 > 8 and 20 > 5,
                // so the parent is told not to intercept. A drag to (103,230) gives x 3, so the
                // parent may take the vertical scroll.
                getParent().requestDisallowInterceptTouchEvent(xOffset > touchSlop && xOffset > yOffset);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Returning true after a move past the slop on either axis intercepts the release,
                // so child pages do not treat the end of a drag as a click. CANCEL shares this
                // path.
                return Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;
        // Unlike refreshAutoPlay, this also requires window focus. When the visible flag is false,
        // it falls back to a live on-screen check.
        if (isAutoPlayAllowed()) {
            bannerViewPager.stopLoop();
            bannerViewPager.startLoop();
        } else {
            bannerViewPager.stopLoop();
        }
    }

    private void refreshAutoPlay() {
        // The loop is stopped before it is started, so each start begins from a stopped state.
        // Window focus is not consulted on this path.
        if (userVisible && attachedToWindow) {
            bannerViewPager.stopLoop();
            bannerViewPager.startLoop();
        } else {
            bannerViewPager.stopLoop();
        }
    }

    /**
     * 控制是否允许自动轮播，避免在页面进入后台或者离开屏幕时仍然进行轮播
     */
    public boolean isAutoPlayAllowed() {
        return attachedToWindow && windowFocused && (userVisible || ViewUtils.isVisibleOnScreen(this));
    }

    /**
     * 手动设置Banner是否处于用户可见位置，并刷新轮播状态
     */
    public void setUserVisibleAutoPlay(boolean userVisible) {
        this.userVisible = userVisible;
        refreshAutoPlay();
    }
}
