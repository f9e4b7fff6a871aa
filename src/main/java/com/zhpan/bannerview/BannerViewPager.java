package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.base.IIndicator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A banner of pages on a ViewPager2 that turns to the next page every interval while it plays
 * (startLoop, with auto play on), back to the first after the last, and keeps an indicator in
 * step with the pages. As in the library, the callbacks registered here hear of the banner's
 * page changes through its own callback; filling the pages keeps the page and reports none.
 */
public class BannerViewPager<T> extends FrameLayout {

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private IIndicator indicator;
    private View indicatorView;
    private int interval = 3000;
    private int scrollDuration = 800;
    private boolean autoPlay = true;
    private boolean looping;
    private boolean canLoop = true;
    private int selectedPage;
    private final List<ViewPager2.OnPageChangeCallback> pageCallbacks = new CopyOnWriteArrayList<>();

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!looping || adapter == null || adapter.getItemCount() <= 1) {
                return;
            }
            if (!canLoop && viewPager.getCurrentItem() == adapter.getItemCount() - 1) {
                looping = false;
                return;
            }
            int next = (viewPager.getCurrentItem() + 1) % adapter.getItemCount();
            viewPager.setCurrentItem(next, next != 0);
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
                // ViewPager2 also reports its page when it is first filled; that is no change.
                if (position == selectedPage) {
                    return;
                }
                selectedPage = position;
                for (ViewPager2.OnPageChangeCallback callback : pageCallbacks) {
                    callback.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                for (ViewPager2.OnPageChangeCallback callback : pageCallbacks) {
                    callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
                for (ViewPager2.OnPageChangeCallback callback : pageCallbacks) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Milliseconds between two pages while playing. */
    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Kept for the turn of a page; ViewPager2 turns at its own speed. */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopLoop();
        }
        return this;
    }

    /** The style of the pages; only one style (one page at a time) is drawn. */
    public BannerViewPager<T> setPageStyle(int pageStyle) {
        return this;
    }

    /** Whether playing goes on from the last page back to the first. */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(Math.max(1, limit));
        return this;
    }

    public BannerViewPager<T> setOffscreenPageLimit(int limit) {
        return setOffScreenPageLimit(limit);
    }

    /** Lets the neighbour pages show this many pixels on each side. */
    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        View inner = viewPager.getChildAt(0);
        if (inner instanceof ViewGroup) {
            inner.setPadding(revealWidth, 0, revealWidth, 0);
            ((ViewGroup) inner).setClipToPadding(false);
        }
        return this;
    }

    /** Transforms the pages as they scroll. */
    public BannerViewPager<T> setPageTransformer(ViewPager2.PageTransformer transformer) {
        viewPager.setPageTransformer(transformer);
        return this;
    }

    public void selectPage(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        viewPager.setPageTransformer(new MarginPageTransformer(pageMargin));
        return this;
    }

    /** The indicator that follows the pages; it must be a View to be shown or hidden. */
    public BannerViewPager<T> setIndicatorView(IIndicator indicator) {
        this.indicator = indicator;
        this.indicatorView = indicator instanceof View ? (View) indicator : null;
        updateIndicator();
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        if (indicatorView != null) {
            indicatorView.setVisibility(visibility);
        }
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pageCallbacks.add(callback);
        return this;
    }

    public List<T> getData() {
        return adapter == null ? null : adapter.getData();
    }

    /**
     * Shows the pages of the list, staying on the current page (the last one if the list is
     * shorter), and plays them when auto play is on.
     */
    public void refreshData(List<? extends T> list) {
        if (adapter == null) {
            return;
        }
        stopLoop();
        adapter.setData(list);
        viewPager.setCurrentItem(Math.max(0, Math.min(getCurrentItem(), adapter.getItemCount() - 1)), false);
        updateIndicator();
        startLoop();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void startLoop() {
        if (!autoPlay || looping || adapter == null || adapter.getItemCount() <= 1) {
            return;
        }
        looping = true;
        postDelayed(nextPage, interval);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(nextPage);
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setPageSize(adapter == null ? 0 : adapter.getItemCount());
            indicator.notifyDataChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
