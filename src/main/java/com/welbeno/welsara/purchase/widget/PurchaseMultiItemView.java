/*
 * A selectable card offering a batch of chapters to buy. Chapters are fed in one at a time through
 * bindChapter, which creates a ChapterBuyTracker the first time. bindData then draws the title,
 * price and discount from that tracker. bindData reads the tracker's totals when it is called, so
 * chapters should be bound before it. Each price getter returns 0, and getChapterItems returns
 * null, until the first bindChapter.
 */
package com.welbeno.welsara.purchase.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.detail.adapter.ChapterBuyTracker;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;
import com.cytatro.utils.DecimalUtils;

import java.util.Set;

public class PurchaseMultiItemView extends FrameLayout {
    private View rootLayout;
    private TextView tagView, titleView, descriptionView, originalPriceView;
    private boolean selected;
    /**
     * Null until the first bindChapter; clearChapters resets it but keeps the instance.
     */
    private ChapterBuyTracker chapterManager;
    private int chapterCount;
    private Set<String> chapterIds;

    public PurchaseMultiItemView(Context context) {
        this(context, null);
    }

    public PurchaseMultiItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseMultiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with a null root drops the layout_width and layout_height set on the layout's
        // root, so addView uses the FrameLayout default params instead.
        View itemView = inflate(context, R.layout.item_purchase_multi, null);
        addView(itemView);
        // findViewById searches this view's subtree, which after addView contains the inflated
        // item.
        rootLayout = findViewById(R.id.rootLayout);
        tagView = findViewById(R.id.tag);
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        originalPriceView = findViewById(R.id.tvOriginalPrice);
    }

    private void updateDiscount(float discount, boolean enable) {
        // The discount shows only for values strictly between 0 and 10. For example, 8.5 with
        // enable true shows the tag and the struck-through original price, while 0, 10 or enable
        // false hide both views.
        if (enable && discount > 0 && discount < 10) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(getContext().getString(R.string.discount_text, DecimalUtils.formatFloat(discount, 1)));
            originalPriceView.setVisibility(VISIBLE);
            // OR-ing keeps the paint's existing flags. The strike-through flag is not cleared in
            // the else branch, which only hides the view.
            originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The original price is the tracker's total price, as opposed to the selected price
            // shown in the description.
            originalPriceView.setText(getContext().getString(R.string.diamonds_num_str, getOriginalPrice()));
        } else {
            tagView.setVisibility(GONE);
            originalPriceView.setVisibility(GONE);
        }
    }

    public int getChapterCount() {
        return chapterCount;
    }

    private void setTitle(int chapterCount) {
        // Setting any non-null tag on this view switches the title to the last_chapter_num
        // wording.
        if (getTag() != null) {
            titleView.setText(getContext().getString(R.string.last_chapter_num, chapterCount));
        } else {
            titleView.setText(getContext().getString(R.string.chapter_num, chapterCount));
        }
    }

    public void bindChapter(ChapterListItemBean chapterListItemBean) {
        if (chapterManager == null) {
            chapterManager = new ChapterBuyTracker();
        }
        // A chapter is selected as a paid one only when tryAddFreeChapter returns false.
        if (!chapterManager.tryAddFreeChapter(chapterListItemBean)) {
            chapterManager.select(chapterListItemBean, true);
        }
    }

    public void clearChapters() {
        if (chapterManager != null) {
            chapterManager.reset();
        }
    }

    @NonNull
    public ChapterReporterArrayContent getChapterReporterContent(int type) {
        // Returns an empty content object rather than null, to keep the @NonNull contract before
        // any chapter is bound.
        if (chapterManager == null) {
            return new ChapterReporterArrayContent();
        }
        return chapterManager.buildReporterContent(type);
    }


    @Nullable
    public Set<ChapterListItemBean> getChapterItems(int type) {
        // Null, not an empty set, when no chapter has ever been bound.
        if (chapterManager == null) {
            return null;
        }
        return chapterManager.getChapterSet(type);
    }

    public Set<String> getChapterIdSet() {
        return chapterIds;
    }

    /** True when chapters were bound since the last clearChapters. */
    public boolean hasChapters() {
        return chapterManager != null && chapterManager.hasSelection();
    }

    public boolean isBought() {
        // Uses the same test as hasChapters.
        return chapterManager != null && chapterManager.hasSelection();
    }

    public boolean isItemSelected() {
        return selected;
    }

    public void setSelectedState(boolean isSelected) {
        // The background drawable and the stored flag are updated together; isItemSelected reads
        // only the flag.
        rootLayout.setBackgroundResource(isSelected ? R.drawable.shape_purchase_item_selected : R.drawable.shape_purchase_item_normal);
        selected = isSelected;
    }

    public int getOriginalPrice() {
        return chapterManager != null ? chapterManager.getTotalPrice() : 0;
    }

    public int getRealPrice() {
        return chapterManager != null ? chapterManager.getSelectedPrice() : 0;
    }

    public int getVipPrice() {
        return chapterManager != null ? chapterManager.getVipTotal() : 0;
    }

    public void bindData(boolean isEnable, int chapterCount, float discount) {
        // Stored so getChapterCount can return it; the displayed title uses the parameter
        // directly.
        this.chapterCount = chapterCount;
        titleView.setTextColor(ContextCompat.getColor(getContext(), isEnable ? R.color.colorBlack3 : R.color.color_D8D8D8));
        descriptionView.setTextColor(ContextCompat.getColor(getContext(), isEnable ? R.color.color_818181 : R.color.color_D8D8D8));
        // A disabled card becomes non-clickable, and its text is greyed by the two colour calls
        // above.
        setClickable(isEnable);
        setTitle(chapterCount);
        // The real price is read from the tracker at this moment. If bindChapter runs after
        // bindData, the text stays stale until bindData is called again.
        descriptionView.setText(isEnable ? getContext().getString(R.string.diamonds_num_str, getRealPrice()) : getContext().getString(R.string.text_default_desc));
        updateDiscount(discount, isEnable);
    }
}
