/*
 * Reserves and paints divider gaps for a RecyclerView, with subclasses choosing the axis through
 * isVerticalGap. getItemOffsets reserves the space and onDraw paints into it, both reading
 * settings copied from a Builder at construction. There are three modes: with an offset provider,
 * its pair becomes the two offsets along the axis and nothing is painted; with positionInsideItem,
 * no space is reserved and the bar is painted over the end of each item; otherwise each item gets
 * a gap after it, plus one before the first item when showFirstDivider is set. Size and color come
 * from their providers when set, and from the fixed values otherwise.
 */
package com.cytatro.widget.recyclerView.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list decorations: each item gets a gap after it (and before the first one when
 * asked), filled with a divider color. The gap size, color and margins may be fixed or given per
 * position by a provider; an offset provider gives each item's two offsets directly.
 */
public abstract class FlexibleItemDecoration extends RecyclerView.ItemDecoration {

    /** Gives a pair of values for the item at a position: its two offsets or margins, or a size first. */
    public interface PairProvider {
        /**
         * Returning null or fewer than two values makes getItemOffsets leave that item's offsets
         * as they were and onDraw keep the fixed margins.
         */
        int[] pairAt(int position, RecyclerView parent);
    }

    /** The offset providers under their other names; whichever method is overridden is used. */
    public interface ItemOffsetProvider extends PairProvider {
        default int[] getOffsets(int position, RecyclerView parent) {
            return null;
        }

        default int[] getItemOffsets(int position, RecyclerView parent) {
            return null;
        }

        default int[] offsetsAt(int position, RecyclerView parent) {
            return null;
        }

        default int[] itemOffsets(int position, RecyclerView parent) {
            return null;
        }

        default int[] provideOffsets(int position, RecyclerView parent) {
            return null;
        }

        default int[] getMargins(int position, RecyclerView parent) {
            return null;
        }

        @Override
        default int[] pairAt(int position, RecyclerView parent) {
            int[] result = getOffsets(position, parent);
            if (result == null) {
                result = getItemOffsets(position, parent);
            }
            if (result == null) {
                result = offsetsAt(position, parent);
            }
            if (result == null) {
                result = itemOffsets(position, parent);
            }
            if (result == null) {
                result = provideOffsets(position, parent);
            }
            if (result == null) {
                result = getMargins(position, parent);
            }
            return result;
        }
    }

    public interface OffsetProvider extends ItemOffsetProvider {
    }

    public interface OffsetsProvider extends ItemOffsetProvider {
    }

    public interface SpaceProvider extends ItemOffsetProvider {
        default int[] getSpace(int position, RecyclerView parent) {
            return null;
        }

        @Override
        default int[] getOffsets(int position, RecyclerView parent) {
            return getSpace(position, parent);
        }
    }

    public interface SpacingProvider extends ItemOffsetProvider {
        default int[] getSpacing(int position, RecyclerView parent) {
            return null;
        }

        @Override
        default int[] getOffsets(int position, RecyclerView parent) {
            return getSpacing(position, parent);
        }
    }

    public interface MarginProvider extends ItemOffsetProvider {
        default int[] margins(int position, RecyclerView parent) {
            return null;
        }

        @Override
        default int[] provideOffsets(int position, RecyclerView parent) {
            return margins(position, parent);
        }
    }

    /** Gives the divider size at a position, the size alone (no pair). */
    public interface PlainSizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /** A size provider that also serves where pairs are taken: the pair is {size, 0}. */
    public interface DividerSizeProvider extends PlainSizeProvider, PairProvider {
        @Override
        default int dividerSize(int position, RecyclerView parent) {
            return 0;
        }

        @Override
        default int[] pairAt(int position, RecyclerView parent) {
            return new int[]{dividerSize(position, parent), 0};
        }
    }

    public interface SizeProvider extends DividerSizeProvider {
    }

    /** Gives the divider color at a position. */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    protected final int color;
    protected final int size;
    protected final boolean showFirstDivider;
    protected final boolean showLastDivider;
    protected final boolean positionInsideItem;
    protected final int marginStart;
    protected final int marginEnd;
    /**
     * When set, it takes over getItemOffsets completely and turns painting off.
     */
    protected final PairProvider offsetProvider;
    /**
     * Replaces marginStart and marginEnd at a position whenever it gives at least two values.
     */
    protected final PairProvider marginProvider;
    protected final PlainSizeProvider sizeProvider;
    protected final ColorProvider colorProvider;
    /**
     * Reused for every rectangle; its color is set again before each item is painted.
     */
    private final Paint paint = new Paint();

    /**
     * Every setting is copied into final fields, so later calls on the builder do not reach a
     * decoration that is already built.
     */
    protected FlexibleItemDecoration(Builder<?> builder) {
        color = builder.color;
        size = builder.size;
        showFirstDivider = builder.showFirstDivider;
        showLastDivider = builder.showLastDivider;
        positionInsideItem = builder.positionInsideItem;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
        offsetProvider = builder.offsetProvider;
        marginProvider = builder.marginProvider;
        sizeProvider = builder.sizeProvider;
        colorProvider = builder.colorProvider;
    }

    /** True for the decorations whose gaps run across a vertical list (gap below each item). */
    protected abstract boolean isVerticalGap();

    /**
     * The fixed size is used only when no provider is set. A provider returning 0 at a position
     * gives no gap and no painting there.
     */
    protected int sizeAt(int position, RecyclerView parent) {
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent) : size;
    }

    protected int colorAt(int position, RecyclerView parent) {
        return colorProvider != null ? colorProvider.dividerColor(position, parent) : color;
    }

    /**
     * An item has a trailing gap unless it is the last one and showLastDivider is off. With 5
     * items, position 4 gives 4 < 4, which is false; with no adapter the count is 0, so only
     * showLastDivider can make this true.
     */
    private boolean hasDividerAfter(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views that are being removed or are not yet bound have no adapter position; their
        // offsets are left as passed in.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (offsetProvider != null) {
            int[] offsets = offsetProvider.pairAt(position, parent);
            if (offsets != null && offsets.length >= 2) {
                if (isVerticalGap()) {
                    outRect.set(0, offsets[0], 0, offsets[1]);
                } else {
                    outRect.set(offsets[0], 0, offsets[1], 0);
                }
            }
            // Returning here also skips the divider size, the margins and the first and last
            // rules, so the provider alone decides the offsets.
            return;
        }
        if (positionInsideItem) {
            // The bar is painted over the item itself, so no room is reserved, not even before the
            // first item.
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Example along a vertical gap with size 2, showFirstDivider on and more than one item:
        // position 0 gets top 2 and bottom 2, and later items other than the last get top 0 and
        // bottom 2.
        int before = position == 0 && showFirstDivider ? sizeAt(position, parent) : 0;
        int after = hasDividerAfter(position, parent) ? sizeAt(position, parent) : 0;
        if (isVerticalGap()) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the attached children are walked. Size, color and margins are worked out again for
        // each position, so providers can vary them from item to item.
        if (offsetProvider != null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A leading bar needs reserved space, so it is never painted in positionInsideItem
            // mode.
            boolean first = position == 0 && showFirstDivider && !positionInsideItem;
            boolean after = hasDividerAfter(position, parent);
            if (position == RecyclerView.NO_POSITION || !(first || after)) {
                continue;
            }
            int dividerSize = sizeAt(position, parent);
            int dividerColor = colorAt(position, parent);
            // Nothing is painted for a zero or negative size or for a fully transparent color.
            if (dividerSize <= 0 || Color.alpha(dividerColor) == 0) {
                continue;
            }
            int start = marginStart;
            int end = marginEnd;
            if (marginProvider != null) {
                int[] margins = marginProvider.pairAt(position, parent);
                if (margins != null && margins.length >= 2) {
                    start = margins[0];
                    end = margins[1];
                }
            }
            paint.setColor(dividerColor);
            if (isVerticalGap()) {
                if (first) {
                    // The leading bar sits directly above the child and ends at its top edge; the
                    // margins shorten it at the left and right.
                    c.drawRect(child.getLeft() + start, child.getTop() - dividerSize, child.getRight() - end, child.getTop(), paint);
                }
                if (after) {
                    // Inside the item, the bar ends at the child's bottom edge; otherwise it
                    // starts there and fills the reserved gap. With bottom 100 and size 2, that is
                    // 98 to 100 in the first case and 100 to 102 in the second.
                    int top = positionInsideItem ? child.getBottom() - dividerSize : child.getBottom();
                    c.drawRect(child.getLeft() + start, top, child.getRight() - end, top + dividerSize, paint);
                }
            } else {
                if (first) {
                    c.drawRect(child.getLeft() - dividerSize, child.getTop() + start, child.getLeft(), child.getBottom() - end, paint);
                }
                if (after) {
                    // The same rule applies across the width: the bar either covers the child's
                    // last dividerSize pixels or fills the gap to its right, with the margins
                    // trimming it at the top and bottom.
                    int left = positionInsideItem ? child.getRight() - dividerSize : child.getRight();
                    c.drawRect(left, child.getTop() + start, left + dividerSize, child.getBottom() - end, paint);
                }
            }
        }
    }

    /**
     * Settings shared by the decorations. Every setter returns the builder itself; several
     * setters also stand under other names.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        protected final Context context;
        /**
         * These are the defaults; applyDefaults puts color and size back to these values.
         */
        int color = Color.parseColor("#EEEEEE");
        int size = 2;
        boolean showFirstDivider;
        boolean showLastDivider;
        boolean positionInsideItem;
        int marginStart;
        int marginEnd;
        PairProvider offsetProvider;
        PairProvider marginProvider;
        PlainSizeProvider sizeProvider;
        ColorProvider colorProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T setColor(int color) {
            return color(color);
        }

        public T dividerColor(int color) {
            return color(color);
        }

        public T colorProvider(ColorProvider provider) {
            this.colorProvider = provider;
            return (T) this;
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T setDividerSize(int size) {
            return size(size);
        }

        public T setSpace(int size) {
            return size(size);
        }

        public T width(int size) {
            return size(size);
        }

        /**
         * A provider set here replaces the fixed size both for the reserved space and for
         * painting.
         */
        public T plainSizeProvider(PlainSizeProvider provider) {
            this.sizeProvider = provider;
            return (T) this;
        }

        /** Sizes given as pairs: the first value is the gap at that position. */
        public T sizeProvider(PairProvider provider) {
            // Only the first value of each pair is used as the size, and a null or empty pair
            // gives 0, so nothing is reserved or painted there. For example, {6, 3} gives a gap of
            // 6.
            return plainSizeProvider((position, parent) -> {
                int[] pair = provider.pairAt(position, parent);
                return pair == null || pair.length == 0 ? 0 : pair[0];
            });
        }

        public T setSizeProvider(PairProvider provider) {
            return sizeProvider(provider);
        }

        public T setDividerSizeProvider(PairProvider provider) {
            return sizeProvider(provider);
        }

        public T offsetProvider(PairProvider provider) {
            // Setting this switches the decoration to offset mode, where size, color, margins and
            // the first and last flags no longer apply.
            this.offsetProvider = provider;
            return (T) this;
        }

        public T setOffsetProvider(PairProvider provider) {
            return offsetProvider(provider);
        }

        public T itemOffsetProvider(PairProvider provider) {
            return offsetProvider(provider);
        }

        public T setItemOffsetProvider(PairProvider provider) {
            return offsetProvider(provider);
        }

        public T offsetsProvider(PairProvider provider) {
            return offsetProvider(provider);
        }

        public T spaceProvider(PairProvider provider) {
            return offsetProvider(provider);
        }

        public T spacingProvider(PairProvider provider) {
            return offsetProvider(provider);
        }

        /** Item offsets given as margins work as the offset provider. */
        public T marginProvider(PairProvider provider) {
            // The provider goes to the offsets and not to the painted bar's margins;
            // margin(PairProvider) sets those.
            return offsetProvider(provider);
        }

        /** Margins at both ends of each drawn divider. */
        public T margin(PairProvider provider) {
            this.marginProvider = provider;
            return (T) this;
        }

        /**
         * Fixed margins for every bar, used wherever margin(PairProvider) gives no usable pair.
         */
        public T margin(int start, int end) {
            this.marginStart = start;
            this.marginEnd = end;
            return (T) this;
        }

        /**
         * The same padding is applied at both ends of each bar.
         */
        public T setDividerPadding(int padding) {
            return margin(padding, padding);
        }

        public T showFirstDivider() {
            this.showFirstDivider = true;
            return (T) this;
        }

        public T hideFirstDivider() {
            this.showFirstDivider = false;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }

        /**
         * Has the same effect as showLastDivider, as does enableDivider.
         */
        public T setShowDivider() {
            return showLastDivider();
        }

        public T hideLastDivider() {
            this.showLastDivider = false;
            return (T) this;
        }

        /** Gaps at both edges too: before the first item and after the last. */
        public T enableEdgeSpacing() {
            this.showFirstDivider = true;
            this.showLastDivider = true;
            return (T) this;
        }

        public T enableDivider() {
            return showLastDivider();
        }

        /** The divider is drawn over the end of each item instead of in a gap after it. */
        public T positionInsideItem() {
            // No space is reserved; the bar is painted over each item's last size pixels, and no
            // leading bar is drawn.
            this.positionInsideItem = true;
            return (T) this;
        }

        /** Back to the default color and size. */
        public T applyDefaults() {
            this.color = Color.parseColor("#EEEEEE");
            this.size = 2;
            return (T) this;
        }

        /** Kept for the callers of the newer style; the gaps are the same. */
        public T newStyle() {
            // Returns the builder unchanged; no setting depends on it.
            return (T) this;
        }

        /**
         * Leaves every setting as it is: the axis comes from the decoration class that is built,
         * not from the builder.
         */
        public T horizontal() {
            return (T) this;
        }

        public T horizontalOnly() {
            return (T) this;
        }
    }
}
