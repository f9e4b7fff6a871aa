/*
 * Static helpers that each build a ReportParams JSON object and send it through the ReportHelper
 * singleton. The event kind decides which ReportHelper method is used: plain events go to
 * reportEvent, screen changes to reportPageEvent, energy purchases and diamond exchanges to
 * reportRechargeEvent, and comic clicks to reportComicEvent. Titles and some screen names come
 * from string resources through ResourceUtils.
 */
package app.report;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.bean.EnergyCoinSkuData;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;

public class ReportEvents {

    public static void reportActivityClick(String screenName, String elementName){
        ReportHelper.getInstance().reportEvent(ReportParams
                .obtainBuilder()
                .setScreenName(screenName)
                .setTnameInfo(Tname.activity_click)
                .setElementText(elementName)
                .toJsonObject());
    }

    /**
     * Besides the screen name, page events carry client_type "APP" and the in_platform string
     * resource as args1.
     */
    public static void reportScreenChange(String screenName) {
        ReportHelper.getInstance().reportPageEvent(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.page_screen_change)
                .setScreenName(screenName)
                .putParam("client_type","APP")
                .setArgs1(ResourceUtils.getString(R.string.in_platform))
                .toJsonObject());
    }

    //充能的弹框点击
    public static void reportPaymentPopClick(String screenName,String elementText){
        // The title is fixed to the chapter payment pop string resource, so only the screen and
        // the element text vary between calls.
        ReportHelper.getInstance().reportEvent(ReportParams
                .obtainBuilder()
                .setScreenName(screenName)
                .setTitle(ResourceUtils.getString(R.string.chapter_payment_pop_win_energy))
                .setTnameInfo(Tname.pop_view_click)
                .setElementText(elementText)
                .toJsonObject());
    }

    /**
     * energyCoinSkuData must be non-null. Both price and pay_price take getPrice, and both
     * exchange fields are 0, which sets this event apart from a diamond exchange.
     */
    public static void reportEnergyPurchase(String screenName,EnergyCoinSkuData energyCoinSkuData){
        ReportHelper.getInstance().reportRechargeEvent(ReportParams.obtainBuilder()
                .putParam("energy_coins",energyCoinSkuData.getEnergy_coins())
                .putParam("give_energy_coins",energyCoinSkuData.getGive_energy_coin())
                .putParam("price",energyCoinSkuData.getPrice())
                .putParam("pay_price",energyCoinSkuData.getPrice())
                .putParam("energy_coin_combo_id",energyCoinSkuData.getId())
                .putParam("exchange_diamond",0)
                .putParam("exchange_diamond_num",0)
                .setScreenName(screenName)
                .toJsonObject());
    }

    //钻石兑换
    public static void reportDiamondExchange(String screenName,int num){
        // Each diamond counts as 100 energy coins; for example, num 3 reports energy_coins 300
        // with exchange_diamond 1. price, pay_price and give_energy_coins are all 0.
        ReportHelper.getInstance().reportRechargeEvent(ReportParams.obtainBuilder()
                .putParam("energy_coins", 100*num)
                .putParam("exchange_diamond_num",num)
                .putParam("exchange_diamond",1)
                .putParam("give_energy_coins",0)
                .putParam("price",0)
                .putParam("pay_price",0)
                .setScreenName(screenName)
                .toJsonObject());
    }

    //推荐页充能弹框点击
    public static void reportRecommendPopClick(){
        // This differs from reportRecommendPopView only in using Tname.pop_view_click instead of
        // pop_view_pv.
        ReportHelper.getInstance().reportEvent(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.pop_view_click)
                .setScreenName(ResourceUtils.getString(R.string.main_recommend))
                .setTitle(ResourceUtils.getString(R.string.energy_coin_main_toast))
                .toJsonObject());
    }

    //推荐页充能弹框曝光
    public static void reportRecommendPopView(){
        ReportHelper.getInstance().reportEvent(ReportParams
                .obtainBuilder()
                .setTnameInfo(Tname.pop_view_pv)
                .setScreenName(ResourceUtils.getString(R.string.main_recommend))
                .setTitle(ResourceUtils.getString(R.string.energy_coin_main_toast))
                .toJsonObject());
    }

    /**
     * Comic clicks carry the comic id in cid and no element text.
     */
    public static void reportComicClick(String screenName, String cid) {
        ReportHelper.getInstance().reportComicEvent(ReportParams
                .obtainBuilder()
                .setScreenName(screenName)
                .setTnameInfo(Tname.comic_click)
                .setCid(cid)
                .toJsonObject());
    }
}
