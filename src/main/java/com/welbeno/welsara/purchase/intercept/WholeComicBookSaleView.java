/*
 * Full-comic fixed-price sale panel. It inflates its layout, binds views through ButterKnife, and
 * after setData fills in the comic name and cover, the discount and struck-through original
 * prices, and the user's diamond balance. The action text depends on whether that balance covers
 * the discount price. A CountDownRunnable, re-posted every second on tvTimeEnd, shows the sale's
 * remaining time and clicks the back button when the time ends. Clicks are reported to the
 * PurchaseViewListener, so setData, setOnPurchaseViewListener and setSourcePageInfo must all run
 * before the action text is tapped.
 */
package com.welbeno.welsara.purchase.intercept;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicWholeBookSale;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.utils.CountDownRunnable;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

// 整本漫画一口价
public class WholeComicBookSaleView extends FrameLayout {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_comic_whole_title)
    TextView tvComicWholeTitle;
    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_cation)
    TextView tvCation;
    @BindView(R.id.tv_user_diamonds)
    TextView tvUserDiamonds;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.sdv_cover)
    SimpleDraweeView sdvCover;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_comic_name)
    TextView tvComicName;
    @BindView(R.id.rl_comic_whole_root)
    View rl_comic_whole_root;
    private ComicBean comicBean;
    private PurchaseViewListener purchaseViewListener;
    private SourcePageInfo sourcePageInfo;

    /**
     * Posted once from initView, so it runs later on the UI thread and removes whatever background
     * this FrameLayout was given.
     */
    private final Runnable clearBackgroundTask = new Runnable() {
        @Override
        public void run() {
            setBackground(null);
        }
    };

    public WholeComicBookSaleView(@NonNull Context context) {
        this(context, null);
    }

    public WholeComicBookSaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WholeComicBookSaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so the layout root's own layout params are
        // dropped and addView gives it FrameLayout's default match-parent size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase_whole_comic_book_sale, null);
        addView(view);
        ButterKnife.bind(this, view);
        view.post(clearBackgroundTask);
    }

    public String getPopWindowId() {
        return "";
    }

    /**
     * The balance is read fresh on every call. With 50 diamonds and a discount price of 50 the
     * button shows purchase_unlock; with 49 it shows not_enough_go_to_buy.
     */
    private void updateDiamondInfo() {
        int diamonds = UserManager.getInstance().getUserOrDefault().diamonds;
        tvUserDiamonds.setText(getContext().getString(R.string.star_coin_gemstone, diamonds));
        if (hasEnoughDiamonds()) {
            tvCation.setText(R.string.purchase_unlock);
        } else {
            tvCation.setText(R.string.not_enough_go_to_buy);
        }
    }

    public void refresh() {
        updateViews();
    }

    /**
     * All three steps read comicBean, so setData must run before refresh.
     */
    private void updateViews() {
        updateComicInfo();
        updatePriceInfo();
        updateDiamondInfo();
    }

    private void updateComicInfo() {
        tvComicName.setText(comicBean.comic_name);
        ComicCoverHelper.createRequestForViewWithInfo(sdvCover, comicBean.comic_id, comicBean.getComicCoverABInfoBean()).withCoverStyle().withPlaceholder().load();
    }

    /**
     * Removing any pending tick before posting keeps a single countdown chain even when
     * updatePriceInfo runs again through refresh. A false delay ticks at once; true waits one
     * second.
     */
    private void scheduleCountdown(boolean delay) {
        if (tvTimeEnd == null) {
            return;
        }
        // 交给倒计时
        tvTimeEnd.removeCallbacks(countDownTimer);
        tvTimeEnd.postDelayed(countDownTimer, delay ? 1000 : 0);
    }

    /**
     * Each tick formats the remaining time and posts itself again one second later. The chain
     * stops once the sale has ended while ivBack is bound, when timeFormat is null, or when
     * tvTimeEnd has been cleared.
     */
    private final CountDownRunnable countDownTimer = new CountDownRunnable(new CountDownRunnable.CountDownListener() {
        @Override
        public void onResult(boolean timeEnd, int[] timeFormat, String[] timeFormatStr) {
            if (timeEnd) {
                // 直接关闭购买界面
                if (ivBack != null) {
                    // Goes through onClick to onWholeComicClick(this), the same path as a user
                    // tapping back.
                    ivBack.callOnClick();
                    return;
                }
            }
            if (timeFormat == null || tvTimeEnd == null) {
                return;
            }
            String timeText;
            // When the day count is zero, the day part is dropped and only timeFormatStr[1] to [3]
            // fill the hh_mm_ss pattern.
            if (timeFormat[0] != 0) {//天
                timeText = String.format(ResourceUtils.getString(R.string.day_hh_mm_ss), timeFormatStr[0], timeFormatStr[1], timeFormatStr[2], timeFormatStr[3]);
            } else {
                timeText = String.format(ResourceUtils.getString(R.string.hh_mm_ss), timeFormatStr[1], timeFormatStr[2], timeFormatStr[3]);
            }
            String formatString = ResourceUtils.getString(R.string.hint_comic_whole_buy_tag_4)
                    + timeText;
            tvTimeEnd.setText(formatString);
            scheduleCountdown(true);
        }
    });

    /**
     * Requires comicBean.getComicWholeBookSale() to be non-null.
     */
    private void updatePriceInfo() {
        ComicWholeBookSale comicWholeBookSale = comicBean.getComicWholeBookSale();
        String comic_opt_discount = String.format(ResourceUtils.getString(R.string.comic_opt_discount), comicWholeBookSale.getWholeComicBuyDiscountRate());
        tvDiscount.setText(comic_opt_discount);
        tvDiscountPrice.setText(comicWholeBookSale.getDiscountPrice() + "");
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String purchase_original_price = String.format(ResourceUtils.getString(R.string.purchase_original_price), comicWholeBookSale.getOriginalPrice());
        tvOriginalPrice.setText(purchase_original_price);
        // Passes the sale's end timestamp to the countdown and ticks at once, so the time text
        // appears without a one-second gap.
        countDownTimer.setRemainingMillis(comicWholeBookSale.getWhole_comic_buy_end_timestamp());
        scheduleCountdown(false);
    }

    /**
     * Compares the balance against the discount price, not the original price; an equal amount
     * counts as enough.
     */
    public boolean hasEnoughDiamonds() {
        ComicWholeBookSale comicWholeBookSale = comicBean.getComicWholeBookSale();
        int diamonds = UserManager.getInstance().getUserOrDefault().diamonds;
        return diamonds >= comicWholeBookSale.getDiscountPrice();
    }

    public void showBackButton() {
        ivBack.setVisibility(VISIBLE);
    }

    public void setOnPurchaseViewListener(PurchaseView listener) {
        purchaseViewListener = listener;
    }

    public void setData(ComicBean comicBean) {
        this.comicBean = comicBean;
        updateViews();
    }

    /**
     * The back button passes this view and the root passes null, so the listener can tell the two
     * clicks apart by its argument.
     */
    @OnClick({R.id.iv_back, R.id.rl_comic_whole_root, R.id.tv_cation})
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回到上一级
            case R.id.iv_back:
                purchaseViewListener.onWholeComicClick(this);
                break;
            // 一口价点击
            case R.id.rl_comic_whole_root:
                purchaseViewListener.onWholeComicClick(null);
                break;
            case R.id.tv_cation:
                // Records 1 or 0 on sourcePageInfo before branching. With enough diamonds the
                // listener gets onPurchaseSuccess; otherwise it gets onRechargeDiamondClick with
                // this view's popup id.
                sourcePageInfo.setIsDiamondSufficient(hasEnoughDiamonds() ? 1 : 0);
                if (hasEnoughDiamonds()) {
                    purchaseViewListener.onPurchaseSuccess();
                } else {
                    purchaseViewListener.onRechargeDiamondClick(getPopWindowId());
                }
                // The report carries the button text that updateDiamondInfo last set.
                ReaderReportHelper.reportChapterTopicPopClick(sourcePageInfo, getReportTitle(), tvCation.getText().toString());
                break;
            default:
                break;
        }
    }

    public String getReportTitle() {
        //章节购买弹窗-整本漫画
        return String.format("%s-%s", ResourceUtils.getString(R.string.chapter_payment_pop_win), ResourceUtils.getString(R.string.whole_comic));
    }

    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        this.sourcePageInfo = sourcePageInfo;
    }
}
