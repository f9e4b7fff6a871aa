/*
 * Holds the A/B configuration returned by the server and stored in the user cache through Java
 * serialization, along with flag helpers for UI code. Several helpers return constants and ignore
 * the fields. The raw trace data passed to setmXnTraceInfoBean is turned into an
 * ABExpCommonExpInfo by regroupABTraceInfoData. After that, getXnTraceInfoBeanByABExpType filters
 * it by experiment type. The raw bean is cleared during regrouping, so only the regrouped form is
 * kept and cached.
 */
package com.welbeno.welsara.abtest;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;
import xndm.welsara.view_position_manager.bean.XNSystemSimpleTraceInfoItem;
import xndm.welsara.view_position_manager.bean.XNSystemTraceInfo;

@Keep
public class ABTestBean implements Serializable {
    private static final long serialVersionUID = 1784233299268724060L;

    /**
     * Set to true only on placeholder beans built by ABTestManager, which checks it to decide
     * whether cached data may replace the current bean.
     */
    public boolean isEmpty = false;

    public ABMap ab_map;   //实验配置
    public List<Integer> channel_ids; //渠道id列表
    public String share_content; //分享的文案内容
    public Object passthrough; //要传递的参数
    public String count_description;
    public int new_homepage_style;      //首页样式
    /**
     * The default of 1 makes isVipRechargeStyleB return true unless a loaded value replaces it.
     */
    public int vip_recharge_style = 1;  //会员充值页面样式
    public ABExpCommonExpInfo abExpCommonExpInfo; //按实验整理后的trace info数据

    public int pop_up_count;
    public int pop_up_length;

    public int vip_expired_remind_style; //会员过期提醒样式

    public int vip_recharge_packaging_commodity; //充值打包商品--是否展示
    public int vip_recharge_packaging_commodity_select_type; //充值打包商品--是否默认选中
    /**
     * Read only by regroupABTraceInfoData, which then sets it to null.
     */
    private XnAndroidTraceInfoBean.XnTraceInfoBean mXnTraceInfoBean; //接口返回的ab实验的数据


    /**
     * Per-page experiment switches. Most boolean checks here return fixed values whatever the
     * fields hold.
     */
    @Keep
    public static final class ABMap implements Serializable {

        private static final long serialVersionUID = 4438381058198134861L;

        public int page_share; //分享赚取免费阅读
        public int rank_page; //排行页
        public int vip_page;
        public int vip_page_style; // 会员页样式
        public int collect_page;//收藏页改版
        public int cash_coupon;//现金券
        public int page_comment;//评论提示
        public int new_user;
        public int category_page;   // 分类页
        public int share_read;// 分享赚取免费阅读样式
        public int personal_recommend_page;   // 个性化推荐页

        public boolean isConfigRetain() {
            return true;
        }

        /**
         * Writes 2 into page_share before returning it, so calling this changes the stored value,
         * and the result is always 2.
         */
        public int getPageShare() {
            if (page_share != 2) {
                page_share = 2;
            }
            return page_share;
        }

        // 现金券使用 A是按钮确认 B直接兑换
        public boolean isCash_couponB() {
            return true;
        }

        public boolean isRankPageB() {
            return true;
        }

        public boolean isVipPageStyleB() {
            return true;
        }

        public boolean isCollectPageB() {
            return true;
        }

        /**
         * True only when page_comment equals 1; the default of 0 and any other value give false.
         */
        public boolean isComicCommentB() {
            return page_comment == 1;
        }

        public boolean isNew_user() {
            return true;
        }

        /**
         * 是否执行分享赚阅读
         */
        public boolean canShareFreeRead() {
            return false;
        }

        // 分类页是否为B样式 默认为A样式
        public boolean isCategoryPageB() {
            return false;
        }
    }

    /**
     * 是否执行新首页 A为老  B为新
     */
    public boolean isHomePageNewStyle() {
        return false;
    }

    /**
     * 会员充值是否为b样式
     */
    public boolean isVipRechargeStyleB() {
        return vip_recharge_style == 1;
    }

    public boolean needShowVipExpirationReminder() {
        return vip_expired_remind_style == 1;
    }

    /**
     * 是否需要把渠道切换为看漫画渠道
     */
    public boolean needChangeChannelToB(int channelId) {
        return false;
    }

    // 是否需要展示打包数据
    public boolean needShowPackagingCommodity() {
        // Like the other style checks on this bean, only the value 1 turns the feature on, and 0
        // or any other number turns it off.
        return vip_recharge_packaging_commodity == 1;
    }

    // 是否选择打包数据
    public boolean needSelectPackagingCommodity() {
        return vip_recharge_packaging_commodity_select_type == 1;
    }


    // 根据实验类型获取trace info
    @NonNull
    public XnAndroidTraceInfoBean.XnTraceInfoBean getXnTraceInfoBeanByABExpType(int[] eXPTypeArr) {
        // With no regrouped data, or with a null or empty type array, returns
        // XnAndroidTraceInfoBean.empty() instead of building a new bean.
        if (abExpCommonExpInfo == null || eXPTypeArr == null || eXPTypeArr.length == 0) {
            return XnAndroidTraceInfoBean.empty();
        }
        XnAndroidTraceInfoBean.XnTraceInfoBean traceInfo = new XnAndroidTraceInfoBean.XnTraceInfoBean();
        // May be null when no stored item matches any of the given types.
        traceInfo.xn_info_data_list = abExpCommonExpInfo.getXNSystemTraceInfoListByExpType(eXPTypeArr);
        return traceInfo;
    }

    public void setmXnTraceInfoBean(XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean) {
        this.mXnTraceInfoBean = xnTraceInfoBean;
    }

    /**
     * Call after setmXnTraceInfoBean. ABTestManager calls it on the response worker thread before
     * caching. It replaces abExpCommonExpInfo only when raw data is present; otherwise the earlier
     * value stays.
     */
    public void regroupABTraceInfoData() {
        if (mXnTraceInfoBean != null) {
            abExpCommonExpInfo = new ABExpCommonExpInfo();
            //转循环数据为model
            List<XNSystemTraceInfo> list = mXnTraceInfoBean.xn_info_data_list;
            if (CollectionUtils.isListNotEmpty(list)) {
                Gson gson = new Gson();
                for (XNSystemTraceInfo systemTraceInfo : list) {
                    // Entries for any system id other than 2 are skipped.
                    if (2 != systemTraceInfo.getSystem_id()) {
                        continue;
                    }
                    for (String traceInfoItemStr : systemTraceInfo.getInfo_data()) {
                        // If Gson throws on a bad string, the exception leaves this method;
                        // ABTestManager catches it.
                        XNSystemSimpleTraceInfoItem traceInfoItem = gson.fromJson(traceInfoItemStr, XNSystemSimpleTraceInfoItem.class);
                        traceInfoItem.system_id = 2;
                        //同时保存原始数据
                        traceInfoItem.originalData = traceInfoItemStr;
                        abExpCommonExpInfo.addXNSystemSimpleTraceInfoItem(traceInfoItem);
                    }
                }

            }
        }
        // Cleared in every case, so the raw payload is not written to the cache later.
        mXnTraceInfoBean = null;
    }

    public boolean shoundPopUpDialog(int showTime, long startTime) {
        // The count limit is forced to 1000. Example: showTime 3, startTime 5000 and pop_up_length
        // 3000 give 3 < 1000 and 5000 > 3000, so the result is true.
        if (pop_up_count != 1000) {
            pop_up_count = 1000;
        }
        return showTime < pop_up_count && startTime > pop_up_length;
    }

}
