/*
 * Builds a whole-book purchase offer from a ComicBean and decides whether the whole book can be
 * bought now and at what price. The constructor copies the sale fields, then fills in whichever of
 * discount rate and discounted price is missing, using the other. The availability checks read the
 * server clock through NoticeWelfareLogic on every call, so one instance can switch between
 * enabled and disabled as time passes. Prices can be replaced later through the setters, which do
 * not recompute the rate.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.utils.ServiceLocator;

import java.io.Serializable;

public class ComicWholeBookSale implements Serializable {
    public static final int HAVE_BOUGHT_WHOLE_COMIC=1;

    private static final long serialVersionUID = 6187869818534241313L;
    /**
     * Not final because checkRateAndDiscountPrice may derive it in the constructor. It is a
     * percentage, so 80 yields a price of 80 percent of the original.
     */
    private  int whole_comic_buy_discount_rate;
    /**
     * Compared with HAVE_BOUGHT_WHOLE_COMIC; any other value, including 0, means not bought.
     */
    private final int whole_comic_buy_status;
    private final long whole_comic_buy_start_timestamp;
    private final long whole_comic_buy_end_timestamp;
    private final boolean support_whole_comic_buy;
    private int originalPrice;
    private int discountPrice;

    public ComicWholeBookSale(ComicBean comicBean){
        this.whole_comic_buy_discount_rate=comicBean.wholeComicBuyDiscountRate;
        this.whole_comic_buy_status=comicBean.wholeComicBuyStatus;
        this.whole_comic_buy_start_timestamp=comicBean.whole_comic_buy_start_timestamp;
        this.whole_comic_buy_end_timestamp=comicBean.whole_comic_buy_end_timestamp;
        this.support_whole_comic_buy=comicBean.support_whole_comic_buy;
        this.originalPrice =comicBean.allprice;
        this.discountPrice =comicBean.allPriceForWholeSaleDiscount;
        // Must run after every field is copied, since it reads the support flag and both prices.
        checkRateAndDiscountPrice();
    }

    /**
     * 检测两个打折值
     */
    private void checkRateAndDiscountPrice(){
        // Without whole-book support, rate and price both stay exactly as copied from the
        // ComicBean.
        if (!support_whole_comic_buy) {
            return;
        }
        // A given price wins over a zero rate: original 150 and discount 99 give 99 * 100 / 150 =
        // 66, truncated by integer division.
        if (whole_comic_buy_discount_rate==0
                && discountPrice > 0 && originalPrice > 0) {
            // 如果allPriceForWholeSaleDiscount > 0 ,利用它们两计算打折率
            whole_comic_buy_discount_rate = discountPrice * 100 / originalPrice;
        }

        // Runs after the rate step, so original 200 with rate 75 gives a price of 150. If both
        // rate and price were zero, the price stays 0.
        if (discountPrice <= 0) {
            discountPrice = originalPrice * whole_comic_buy_discount_rate / 100;
        }
    }
    /**
     * 判断当前时间处于整本购买事件点之间
     *
     * @return 是否处于整本购买时间
     */
    private boolean duringBuyWholeComicTime() {
        long curServiceTime = ServiceLocator.get(NoticeWelfareLogic.class).getServerTime().getServerNowTimeInSec();
        // Both bounds are exclusive and compared in seconds, so the exact start and end seconds
        // fall outside the window.
        return curServiceTime > whole_comic_buy_start_timestamp && curServiceTime < whole_comic_buy_end_timestamp;
    }

    /**
     * 获取距离整本购买截至时间的秒数
     *
     * @return 获取距离活动截至时间 秒数
     */
    public long getLeftTime() {
        long curServiceTime = ServiceLocator.get(NoticeWelfareLogic.class).getServerTime().getServerNowTimeInSec();
        // Goes negative once the end timestamp has passed, so callers cannot treat it as always
        // positive.
        return whole_comic_buy_end_timestamp - curServiceTime;
    }

    /**
     * 判断当前是否可以整本购买漫画
     *
     * @return 是否可以整本购买
     */
    public boolean enableBuyWholeComic() {
        // Short-circuits in this order, so the server clock is read only when the book is
        // supported and not yet bought.
        return support_whole_comic_buy && !haveBoughtWholeComic() && duringBuyWholeComicTime();
    }

    /**
     * 当前刊是否支持整本漫画购买
     *
     * @return 是否显示整本购买标签
     */
    public boolean canShowBuyWholeComicTag() {
        // Same result as enableBuyWholeComic, so the tag shows exactly when a purchase is
        // currently possible.
        return enableBuyWholeComic();
    }


    /**
     * 当前用户是不是已经购买了整本
     *
     * @return 是否已购买整本
     */
    public boolean haveBoughtWholeComic() {
        return HAVE_BOUGHT_WHOLE_COMIC == whole_comic_buy_status;
    }

    /**
     * 整本活动截至时间(十位时间戳)
     *
     * @return 整本活动活动截至时间
     */
    public long getWhole_comic_buy_end_timestamp() {
        return whole_comic_buy_end_timestamp;
    }

    /**
     * 整本漫画打折率
     *
     * @return 整本漫画打折率(字符串型数值)
     */
    public  String getWholeComicBuyDiscountRate() {
        return ComicUtils.formatPercent(whole_comic_buy_discount_rate);
    }

    /**
     * 整本漫画打折率
     *
     * @return 整本漫画打折率(整型数值)
     */
    public int getWhole_comic_buy_discount_rate(){
        return whole_comic_buy_discount_rate;
    }

    /**
     * 是否支持整本漫画购买
     *
     * @return 是否支持整本漫画购买
     */
    public boolean isSupport_whole_comic_buy() {
        return support_whole_comic_buy;
    }

    /**
     * 整本购买刊原价
     *
     * @return 当前整本漫画原价
     */
    public int getOriginalPrice() {
        return originalPrice;
    }

    /**
     * 整本购买刊折后价(可能的福利价格)
     *
     * @return 当前整本漫画优惠价
     */
    public int getDiscountPrice() {
        return discountPrice;
    }

    /**
     * 整本活动参与起始时间(十位时间戳)
     *
     * @return 整本活动活动参与起始时间
     */
    public long getWhole_comic_buy_start_timestamp() {
        return whole_comic_buy_start_timestamp;
    }
    /**
     * 设置当前整本原价
     *
     * @param value 当前整本漫画原价
     */
    public void setOriginalPrice(int value){
        // Setting a price here leaves whole_comic_buy_discount_rate unchanged, so the price and
        // rate can then disagree.
        originalPrice=value;
    }

    /**
     * 设置当前整本优惠价
     *
     * @param value 当前整本漫画优惠价
     */
    public void setDiscountPrice(int value){
        discountPrice=value;
    }
}
