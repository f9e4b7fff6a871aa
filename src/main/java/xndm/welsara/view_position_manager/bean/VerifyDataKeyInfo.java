/*
 * Describes one verification rule: which key to read from the trace data, which key to compare in
 * the content data, and which event types the rule applies to. The first constructor sets both
 * keys and the allowed types. The second sets only the types and a flag saying that the content
 * need not be compared, so only the type check matters. verifyKeyAndExpType checks an event type
 * against the allowed types, and getKeyAsArrayInTraceData gives the name of the array field for
 * the trace key.
 */
package xndm.welsara.view_position_manager.bean;

import androidx.annotation.Keep;

import analytics.trace.EventType;

/**
 * desc   :  验证数据的 key 外观信息
 */
@Keep
public class VerifyDataKeyInfo {

    /**
     * 埋点数据的key
     */
    public static final String VERIFY_TRACE_KEY = "trace_key";

    /**
     * 渠道的key
     */
    public static final String VERIFY_EXP_TYPE = "exp_type";

    /**
     * 埋点数据中，对应的数组尾缀
     */
    public static final String CONTENT_ARRAY_SUFFIX = "_array";

    /**
     * 埋点数据的字段外观
     */
    private String keyInTraceData;

    /**
     * 数据内容中的key
     */
    private String keyInContentData;

    /**
     * Allowed event types for this rule. If it is null or empty, verifyKeyAndExpType rejects every
     * type.
     */
    @EventType
    private int[] expTypeArray;

    /**
     * 是否无需针对keyInContentData进行内容比对、只需验证通知的渠道对应一致即可
     */
    private boolean ignoreCheckKeyContent = false;

    /**
     * ignoreCheckKeyContent stays false here, so rules built this way expect the content under
     * keyInContentData to be compared.
     */
    public VerifyDataKeyInfo(String key, String keyInContentData, @EventType int[] expTypeArray) {
        this.keyInTraceData = key;
        this.keyInContentData = keyInContentData;
        this.expTypeArray = expTypeArray;
    }

    /**
     * 构造器
     * @param expTypeArray 渠道类型数组
     * @param ignoreCheckKeyContent 是否无需针对keyInContentData进行内容比对、只需验证通知的渠道对应一致即可
     */
    public VerifyDataKeyInfo(@EventType int[] expTypeArray, boolean ignoreCheckKeyContent) {
        // Both key fields stay null with this constructor, so callers should check
        // isIgnoreCheckKeyContent before using the keys.
        this.expTypeArray = expTypeArray;
        this.ignoreCheckKeyContent = ignoreCheckKeyContent;
    }

    @EventType
    public int[] getExpTypeArray() {
        return expTypeArray;
    }

    /**
     * Appends the array suffix to the trace key; for example, "price" becomes "price_array".
     */
    public String getKeyAsArrayInTraceData() {
        return keyInTraceData + CONTENT_ARRAY_SUFFIX;
    }

    public String getKeyInContentData() {
        return keyInContentData;
    }

    public String getKeyInTraceData() {
        return keyInTraceData;
    }

    public boolean isIgnoreCheckKeyContent() {
        return ignoreCheckKeyContent;
    }

    public void setExpTypeArray(@EventType int[] expTypeArray) {
        this.expTypeArray = expTypeArray;
    }

    public void setKeyInContentData(String keyInContentData) {
        this.keyInContentData = keyInContentData;
    }

    public void setKeyInTraceData(String keyInTraceData) {
        this.keyInTraceData = keyInTraceData;
    }

    /**
     * 验证key与渠道对应关系
     * @param expType 当前渠道类型
     * @return true 正确
     *         false 渠道类型数组内无该渠道
     */
    public boolean verifyKeyAndExpType(@EventType int expType){
        // A linear scan that returns on the first match. A missing or empty array skips the loop
        // and falls through to false.
        if (expTypeArray != null && expTypeArray.length > 0) {
            for (int type : expTypeArray) {
                if (expType == type) {
                    return true;
                }
            }
        }
        return false;
    }
}
