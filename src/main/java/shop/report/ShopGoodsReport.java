/*
 * Builds shop analytics events from goods, banner and SKU data and sends them by two routes. Most
 * methods fill a ReportParams builder, turn it into a JSONObject and pass it to
 * reportGoodsExposure, reportClickBuyGoods or reportShopMallClick. Each of those three stamps a
 * tname and calls SensorsDataAPI.trackCustom with the codes of its RecordTrackEventType. The other
 * methods set the tname on the builder themselves and hand the object to ReportHelper's report or
 * reportImmediately. Section data is serialized to a string under the gidsInSectionJson key, and
 * several methods simply forward to others.
 */
package shop.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.RecordTrackEventType;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.ReportParams.ReportParamsBuilder;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.shop.bean.ShopGoodsBannerBean;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.welbeno.welsara.shop.trace_report.model.ShopGoodsSectionJson;
import com.welbeno.welsara.shop.trace_report.model.ShopGoodsSectionSingleJson;
import com.welbeno.welsara.shop.trace_report.model.ShopGoodsTrace;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import org.json.JSONObject;

public class ShopGoodsReport {

    /**
     * Returns without reporting when the section reports itself empty. Otherwise the whole section
     * is serialized into one string parameter sent beside the screen name.
     */
    private static void reportSectionGoods(ShopGoodsSectionJson sectionJson, String screenName) {
        if (sectionJson.isEmpty()) {
            return;
        }
        // DisableCircularReferenceDetect makes fastjson write repeated object references out in
        // full instead of as $ref markers, so every entry appears in the string.
        String gidsInSectionJson = JSON.toJSONString(sectionJson, SerializerFeature.DisableCircularReferenceDetect);
        JSONObject object = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .putParam("gidsInSectionJson", gidsInSectionJson)
                .toJsonObject();
        reportGoodsExposure(object);
    }

    /**
     * Shared sink for exposure reports. Params flagged by ReportHelper.isNull are ignored; others
     * are tagged goods_exposure and tracked under ReportEventShopGoodsExposure.
     */
    public static void reportGoodsExposure(JSONObject params) {
        if (ReportHelper.isNull(params)) {
            return;
        }
        ReportHelper.fillTnameInfo(params, Tname.goods_exposure);
        RecordTrackEventType eventType = RecordTrackEventType.ReportEventShopGoodsExposure;
        SensorsDataAPI.sharedInstance().trackCustom(null, eventType.getEventCode(), eventType.getEventName(), eventType.getTrackName(), params);
    }

    /**
     * Converts a feed list to section JSON and reports it. A list that converts to an empty
     * section sends nothing.
     */
    public static void reportSectionExposure(List<ShopGoodsStreamBean> stream, String screenName) {
        ShopGoodsSectionJson sectionJson = ShopGoodsSectionJson.transFromData(stream);
        reportSectionGoods(sectionJson, screenName);
    }

    /**
     * Same path for one banner: its position and content become a section before the exposure
     * report.
     */
    public static void reportBannerSection(int position, String screenName, ShopGoodsBannerBean.Content content) {
        ShopGoodsSectionJson sectionJson = ShopGoodsSectionJson.transFromBanner(position, content);
        reportSectionGoods(sectionJson, screenName);
    }

    /**
     * Unlike the click methods below, this sets the mall_click tname on the builder and goes
     * through ReportHelper.report, not trackCustom. The title is the shop_modern_entrance string
     * resource.
     */
    public static void reportModernEntranceClick(String screenName, String pos) {
        ReportParamsBuilder params = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.mall_click)
                .setScreenName(screenName)
                .setTitle(ResourceUtils.getString(R.string.shop_modern_entrance))
                .setElementPosition(pos);
        ReportHelper.getInstance().report(params.toJsonObject());
    }

    /**
     * Null banner content sends nothing. The action type is sent as its decimal string and the
     * action URL as the scheme. This path uses reportImmediately rather than report.
     */
    public static void reportBannerHeadClick(ShopGoodsBannerBean.Content content, String screenName) {
        if (content == null) return;
        ReportParamsBuilder params = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .setPromotionShowType("头图")
                .setPromotionPosition(ResourceUtils.getString(R.string.shop_main_banner_name))
                .setPromotionTitle(content.bannerName)
                .setJumpType(String.valueOf(content.bannerActionType))
                .setScheme(content.bannerActionUrl);
        ReportHelper.getInstance().reportImmediately(params.toJsonObject());
    }

    /**
     * goodsIntroduction and its getShopGoodsInfo() result must be non-null, or the goods_id lookup
     * throws NullPointerException. The same holds for reportCreateOrderPage, reportSkuClick and
     * the methods that forward to them.
     */
    public static void reportSkuPage(ShopGoodsInfoBean goodsIntroduction, String screenName) {
        ReportParamsBuilder params = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .setTitle(ResourceUtils.getString(R.string.shop_main_activity_sku_title))
                .putParam("goods_id", goodsIntroduction.getShopGoodsInfo().goodsId);
        ReportHelper.getInstance().report(params.toJsonObject());
    }

    /**
     * Sends the same fields as reportSkuPage, but titled with create_order_page_title.
     */
    public static void reportCreateOrderPage(ShopGoodsInfoBean goodsIntroduction, String screenName) {
        ReportParamsBuilder params = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .putParam("goods_id", goodsIntroduction.getShopGoodsInfo().goodsId)
                .setTitle(ResourceUtils.getString(R.string.create_order_page_title));
        ReportHelper.getInstance().report(params.toJsonObject());
    }

    /**
     * Sink for purchase clicks. Flagged params are skipped; others get the click_buy_goods tname
     * and the ReportEventClickBuyGoods codes.
     */
    public static void reportClickBuyGoods(JSONObject params) {
        if (ReportHelper.isNull(params)) {
            return;
        }
        ReportHelper.fillTnameInfo(params, Tname.click_buy_goods);
        RecordTrackEventType eventType = RecordTrackEventType.ReportEventClickBuyGoods;
        SensorsDataAPI.sharedInstance().trackCustom(null, eventType.getEventCode(), eventType.getEventName(), eventType.getTrackName(), params);
    }

    /**
     * ShopGoodsTrace flattens the goods info into the goods_ and price fields copied below. A new
     * trace field is reported only if it is also added here.
     */
    public static void reportGoodsInfo(ShopGoodsInfoBean goodsIntroduction, String screenName) {
        ShopGoodsTrace trace = ShopGoodsTrace.transFromGoodsInfo(goodsIntroduction);
        JSONObject object = ReportParams.obtainBuilder()
                .setScreenName(screenName)
                .putParam("goods_id", trace.goods_id)
                .putParam("goods_style_id", trace.goods_style_id)
                .putParam("goods_style_num", trace.goods_style_num)
                .putParam("goods_style_price", trace.goods_style_price)
                .putParam("goods_style_num_total", trace.goods_style_num_total)
                .putParam("price", trace.price)
                .putParam("pay_price", trace.pay_price)
                .putParam("symbol", trace.symbol)
                .toJsonObject();
        reportClickBuyGoods(object);
    }

    /**
     * The single-goods section is serialized whole into gidsInSectionJson, and its goods_id is
     * also sent as its own parameter, so the event carries both.
     */
    public static void reportStreamGoodsClick(ShopGoodsStreamBean goodsBean, String elementName, String screenName) {
        ShopGoodsSectionSingleJson sskuSectionJson = ShopGoodsSectionSingleJson.transFromData(goodsBean);
        String gidsInSectionJson = JSON.toJSONString(sskuSectionJson, SerializerFeature.DisableCircularReferenceDetect);
        JSONObject object = ReportParams.obtainBuilder().setScreenName(screenName)
                .setTitle(ResourceUtils.getString(R.string.shop_main_activity_title))
                .setElementText(elementName)
                .putParam("goods_id", sskuSectionJson.goods_id)
                .putParam("gidsInSectionJson", gidsInSectionJson).toJsonObject();
        reportShopMallClick(object);
    }

    public static void reportSkuClick(ShopGoodsInfoBean goodsBean, String elementName, String screenName) {
        JSONObject object = ReportParams.obtainBuilder().setScreenName(screenName)
                .setElementText(elementName)
                .setTitle(ResourceUtils.getString(R.string.shop_main_activity_sku_title))
                .putParam("goods_id", goodsBean.getShopGoodsInfo().goodsId).toJsonObject();
        reportShopMallClick(object);
    }

    /**
     * Sink used by the stream, SKU, mall and banner click reports. Flagged params are skipped;
     * others get the mall_click tname and the ReportEventShopMallClick codes.
     */
    public static void reportShopMallClick(JSONObject params) {
        if (ReportHelper.isNull(params)) {
            return;
        }
        ReportHelper.fillTnameInfo(params, Tname.mall_click);
        RecordTrackEventType eventType = RecordTrackEventType.ReportEventShopMallClick;
        SensorsDataAPI.sharedInstance().trackCustom(null, eventType.getEventCode(), eventType.getEventName(), eventType.getTrackName(), params);
    }

    /** The same as reportMallClick. */
    public static void reportClick(String screenName, String pos, String title, String elementName) {
        reportMallClick(screenName, pos, title, elementName);
    }

    /** The same as reportModernEntranceClick. */
    public static void reportEntranceClick(String screenName, String pos) {
        reportModernEntranceClick(screenName, pos);
    }

    /** The same as reportSkuPage: the sku selector was shown. */
    public static void reportSkuSelectorShow(ShopGoodsInfoBean goodsBean, String screenName) {
        reportSkuPage(goodsBean, screenName);
    }

    /** The same as reportSkuClick: the next-step button of the sku selector was clicked. */
    public static void reportNextStepClick(ShopGoodsInfoBean goodsBean, String elementName, String screenName) {
        reportSkuClick(goodsBean, elementName, screenName);
    }

    /**
     * Generic click report: the caller supplies all texts, and pos is sent as the element
     * position.
     */
    public static void reportMallClick(String screenNameName, String pos, String title, String elementName) {
        JSONObject object = ReportParams.obtainBuilder()
                .setScreenName(screenNameName)
                .setTitle(title)
                .setElementText(elementName)
                .setElementPosition(pos).toJsonObject();
        reportShopMallClick(object);
    }

    /**
     * content is only checked for null. The event itself uses fixed resource strings and the
     * button_click tname, and is sent through ReportHelper.report.
     */
    public static void reportBannerButtonClick(ShopGoodsBannerBean.Content content, String screenNameName) {
        if (content == null) return;
        ReportParamsBuilder params = ReportParams.obtainBuilder().setTnameInfo(Tname.button_click)
                .setScreenName(screenNameName)
                .setTitle(ResourceUtils.getString(R.string.shop_main_banner_click_title))
                .setElementPosition(ResourceUtils.getString(R.string.shop_main_banner_name));
        ReportHelper.getInstance().report(params.toJsonObject());
    }

    /**
     * Mirrors reportStreamGoodsClick for a banner: position and content become a single section
     * object, and both its goods_id and its serialized form are sent.
     */
    public static void reportBannerClick(int pos, String screenNameName, ShopGoodsBannerBean.Content content) {
        ShopGoodsSectionSingleJson ssJson = ShopGoodsSectionSingleJson.transFromBanner(pos, content);
        String goodsInSectionJson = JSON.toJSONString(ssJson, SerializerFeature.DisableCircularReferenceDetect);
        ReportParamsBuilder palo = ReportParams.obtainBuilder()
                .setScreenName(screenNameName)
                .setTitle(ResourceUtils.getString(R.string.shop_main_banner_name_2))
                .setElementPosition(ResourceUtils.getString(R.string.shop_main_banner_name))
                .putParam("goods_id", ssJson.goods_id)
                .putParam("gidsInSectionJson", goodsInSectionJson);
        reportShopMallClick(palo.toJsonObject());
    }

}
