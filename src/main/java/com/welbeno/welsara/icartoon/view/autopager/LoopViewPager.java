package com.welbeno.welsara.icartoon.view.autopager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages go round: swiping on from the last page shows the first and back from
 * the first shows the last. The adapter set is wrapped with a copy of the last page before the
 * first and of the first after the last; getAdapter, getCurrentItem, setCurrentItem and the
 * listener given to setOnPageChangeListener all work with the adapter's own positions.
 * With fewer than two pages it does not loop.
 */
public class LoopViewPager extends ViewPager {

    private LoopAdapter loopAdapter;
    private OnPageChangeListener outerListener;
    // Set while the base pager pages by itself; it then passes its own inner index.
    private boolean innerPaging;

    private final OnPageChangeListener innerListener = new OnPageChangeListener() {
        private int lastRealPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (outerListener != null && loopAdapter != null) {
                int real = loopAdapter.toReal(position);
                // While moving from the last copy onto the first page the offset is reported for
                // the last real page.
                outerListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int real = loopAdapter != null ? loopAdapter.toReal(position) : position;
            if (real != lastRealPosition) {
                lastRealPosition = real;
                if (outerListener != null) {
                    outerListener.onPageSelected(real);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE && loopAdapter != null && loopAdapter.loops()) {
                // Resting on a copy: jump to the page it copies, without animation.
                int inner = LoopViewPager.super.getCurrentItem();
                int wanted = loopAdapter.toInner(loopAdapter.toReal(inner));
                if (inner != wanted) {
                    LoopViewPager.super.setCurrentItem(wanted, false);
                }
            }
            if (outerListener != null) {
                outerListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(@NonNull Context context) {
        super(context);
        super.addOnPageChangeListener(innerListener);
    }

    public LoopViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(innerListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            super.setCurrentItem(loopAdapter.toInner(0), false);
        }
    }

    /**
     * The adapter that was set, not the looping wrapper.
     */
    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter != null ? loopAdapter.real : super.getAdapter();
    }

    @Override
    public int getCurrentItem() {
        return loopAdapter != null ? loopAdapter.toReal(super.getCurrentItem()) : super.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        boolean inner = innerPaging;
        innerPaging = false;
        super.setCurrentItem(loopAdapter != null && !inner ? loopAdapter.toInner(item) : item, smoothScroll);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        innerPaging = true;
        try {
            return super.executeKeyEvent(event);
        } finally {
            innerPaging = false;
        }
    }

    @Override
    public boolean arrowScroll(int direction) {
        innerPaging = true;
        try {
            return super.arrowScroll(direction);
        } finally {
            innerPaging = false;
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        innerPaging = true;
        try {
            return super.performAccessibilityAction(action, arguments);
        } finally {
            innerPaging = false;
        }
    }

    /**
     * The listener is told the adapter's own positions.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.outerListener = listener;
    }

    /**
     * Wraps the real adapter with one copy page at each end.
     */
    private static class LoopAdapter extends PagerAdapter {

        final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        boolean loops() {
            return real.getCount() > 1;
        }

        int toReal(int inner) {
            int count = real.getCount();
            if (!loops()) {
                return inner;
            }
            int position = (inner - 1) % count;
            return position < 0 ? position + count : position;
        }

        int toInner(int realPosition) {
            return loops() ? realPosition + 1 : realPosition;
        }

        @Override
        public int getCount() {
            return loops() ? real.getCount() + 2 : real.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
