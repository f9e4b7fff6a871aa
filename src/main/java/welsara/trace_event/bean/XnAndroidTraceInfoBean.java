/*
 * Wraps a nullable XnTraceInfoBean that carries behaviour data, pass-through data and a list of
 * experiment records, and extracts experiment ids from those records. Instance getters fall back
 * to an empty BhvData or null when the holder is absent, and setters create the holder on first
 * use, so callers need not check the holder itself. The static helpers apply the same rules to a
 * holder passed in. getChapterContentExpIdInfo gathers the records of many wrappers before handing
 * them to getChapterContentExpIdStr for parsing.
 */
package welsara.trace_event.bean;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.welsara.business.analytics.api.bean.BhvData;
import com.welsara.business.utils.XnCollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import xndm.welsara.view_position_manager.bean.XNSystemTraceInfo;

/**
 * Android 的埋点 ab 信息
 */
@Keep
public class XnAndroidTraceInfoBean implements Serializable {

    /**
     * A fixed serialVersionUID lets deserialization accept class changes that keep the fields
     * compatible, instead of failing on a recomputed id.
     */
    private static final long serialVersionUID = -737608207978496539L;

    /**
     * Null until a setter runs or the field is assigned directly; the instance accessors check for
     * this.
     */
    public XnTraceInfoBean mXnTraceInfoBean;

    /**
     * 汇总各项实验数据，提取章节内容块中的实验 id 并转化为字符串
     */
    public static String getChapterContentExpIdInfo(List<? extends XnAndroidTraceInfoBean> bhvAbXnInfoItems) {
        // Null or empty input returns an empty string at once; the elements themselves are
        // expected to be non-null.
        if (XnCollectionUtils.isEmpty(bhvAbXnInfoItems)) {
            return "";
        }
        List<XNSystemTraceInfo> mutablelist = new ArrayList<>();
        for (XnAndroidTraceInfoBean xnAndroidTraceInfoBean : bhvAbXnInfoItems) {
            XnTraceInfoBean mXnTraceInfoBean = xnAndroidTraceInfoBean.mXnTraceInfoBean;
            if (mXnTraceInfoBean != null) {
                List<XNSystemTraceInfo> xnInfoDataList = mXnTraceInfoBean.xn_info_data_list;
                if (XnCollectionUtils.isNotEmpty(xnInfoDataList)) {
                    // Records from all wrappers are merged into one list, and duplicates across
                    // wrappers are left for the TreeSet in the next step to remove.
                    mutablelist.addAll(xnAndroidTraceInfoBean.mXnTraceInfoBean.xn_info_data_list);
                }
            }
        }
        return getChapterContentExpIdStr(mutablelist);
    }

    /**
     * 提取章节内容块中实验 id，经 TreeSet 去重排序后转化为字符串
     */
    public static String getChapterContentExpIdStr(List<XNSystemTraceInfo> xnInfoDataBeans) {
        // Any Throwable raised inside discards all ids found so far and returns the empty string.
        // Causes include malformed JSON, a missing exp_type or exp_id key, or a non-numeric
        // exp_type.
        try {
            if (XnCollectionUtils.isNotEmpty(xnInfoDataBeans)) {
                // The TreeSet orders ids as strings, not numbers. Records with exp_type 4000 and
                // exp_ids "12", "3" and "0" give the set ["12", "3"], because "0" is excluded and
                // "12" sorts before "3".
                Set<String> expIdSet = new TreeSet<>();
                if (XnCollectionUtils.isNotEmpty(xnInfoDataBeans)) {
                    for (XNSystemTraceInfo xnSystemTraceInfo : xnInfoDataBeans) {
                        Set<String> nonRepeatInfoDataList = xnSystemTraceInfo.getNonRepeatInfoDataList();
                        for (String nonRepeatInfoData : nonRepeatInfoDataList) {
                            JsonElement jsonElement = JsonParser.parseString(nonRepeatInfoData);
                            if (jsonElement.isJsonObject()) {
                                JsonObject jsonObject = (JsonObject) jsonElement;
                                JsonElement expTypeJsonElement = jsonObject.get("exp_type");
                                if (expTypeJsonElement.isJsonPrimitive()) {
                                    // getAsLong also parses a numeric string, so exp_type "4001"
                                    // and 4001 both match.
                                    Long expType = ((JsonPrimitive) expTypeJsonElement).getAsLong();
                                    // 章节内容块 或 章节内容块内部活动
                                    if (4000L == expType
                                            || 4001L == expType) {
                                        JsonElement expIdJsonElement = jsonObject.get("exp_id");
                                        if (expIdJsonElement.isJsonPrimitive()) {
                                            String expId = ((JsonPrimitive) expIdJsonElement).getAsString();
                                            // 排除空实验
                                            if (!"0".equals(expId) && !"-1".equals(expId)) {
                                                expIdSet.add(expId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return XnCollectionUtils.transIntoStrForm(expIdSet);
            }
        } catch (Throwable ignored) {

        }
        return "";
    }

    /**
     * Returns a new list on each call, naming the two items exposed by getBhv_data and
     * getPassthrough.
     */
    public static List<String> getTraceInfoItemNameArray() {
        List<String> traceInfoItemNameArray = new LinkedList<>();

        traceInfoItemNameArray.add("bhv_data");
        traceInfoItemNameArray.add("passthrough");

        return traceInfoItemNameArray;
    }

    /**
     * Only a missing holder yields empty data; a holder whose bhv_data is null returns null.
     */
    public BhvData getBhv_data() {
        if (this.mXnTraceInfoBean == null) {
            return BhvData.emptyBhvData();
        }
        return this.mXnTraceInfoBean.bhv_data;
    }

    public Object getPassthrough() {
        if (this.mXnTraceInfoBean == null) {
            return null;
        }
        return this.mXnTraceInfoBean.passthrough;
    }

    /**
     * Creates the holder on first use and leaves its other fields null.
     */
    public void setBhv_data(BhvData bhvData) {
        if (this.mXnTraceInfoBean == null) {
            this.mXnTraceInfoBean = new XnTraceInfoBean();
        }
        this.mXnTraceInfoBean.bhv_data = bhvData;
    }

    public void setPassthrough(Object passthrough) {
        if (this.mXnTraceInfoBean == null) {
            this.mXnTraceInfoBean = new XnTraceInfoBean();
        }
        this.mXnTraceInfoBean.passthrough = passthrough;
    }

    /**
     * Static form of the getter for a detached holder, with the same empty-data fallback.
     */
    public static BhvData getBhv_data(XnTraceInfoBean XnTraceInfoBean) {
        if (XnTraceInfoBean == null) {
            return BhvData.emptyBhvData();
        }
        return XnTraceInfoBean.bhv_data;
    }

    /**
     * Returns the holder that now carries the data: a new one when the given holder is null, for
     * the caller to keep.
     */
    public static XnTraceInfoBean setBhv_data(XnTraceInfoBean XnTraceInfoBean, BhvData bhvData) {
        if (XnTraceInfoBean == null) {
            XnTraceInfoBean = new XnTraceInfoBean();
        }
        XnTraceInfoBean.bhv_data = bhvData;
        return XnTraceInfoBean;
    }

    public static XnTraceInfoBean empty() {
        return new XnTraceInfoBean();
    }

    /**
     * These literals must be kept in step with the field names mXnTraceInfoBean and
     * xn_info_data_list.
     */
    public static String getFiledName() {
        return "mXnTraceInfoBean";
    }

    public static String getTraceDataFiledName() {
        return "xn_info_data_list";
    }

    /**
     * 我们需要的信息
     */
    @Keep
    public static class XnTraceInfoBean implements Serializable {
        private static final long serialVersionUID = 5874511380978653L;

        /**
         * 核心的数据
         */
        public BhvData bhv_data;

        /**
         * 透传数据
         */
        public Object passthrough;

        /**
         * 实验数据
         */
        @TraceField
        public List<XNSystemTraceInfo> xn_info_data_list;


        /**
         * 深copy数据信息，passthrough 只复制引用
         */
        public static XnTraceInfoBean deepCopy(XnTraceInfoBean source) {
            if (source == null) {
                return null;
            }
            XnTraceInfoBean copyData = new XnTraceInfoBean();
            copyData.bhv_data = BhvData.deepCopy(source.bhv_data);
            copyData.passthrough = source.passthrough;
            copyData.xn_info_data_list = XNSystemTraceInfo.deepCopyList(source.xn_info_data_list);
            return copyData;
        }

        /**
         * True for a null or empty record list; bhv_data and passthrough are not considered.
         */
        public boolean isABInfoEmpty() {
            if (xn_info_data_list == null) {
                return true;
            }
            if (xn_info_data_list.isEmpty()) {
                return true;
            }
            return false;
        }
    }
}
