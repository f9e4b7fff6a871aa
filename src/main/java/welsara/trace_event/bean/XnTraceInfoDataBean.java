/*
 * Holds one experiment record as strings. equals, hashCode and compareTo use only exp_id and
 * user_id, so beans that differ only in bucket_id or exp_type count as duplicates in hash and
 * sorted collections. getBucketIdInObject returns the bucket id as a long when it looks numeric,
 * and as the raw string otherwise.
 */
package welsara.trace_event.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实验埋点需要的数据
 */
@Keep
public class XnTraceInfoDataBean implements Comparable<XnTraceInfoDataBean>,Cloneable {

    /**
     * bucket_id：桶ID，表示区间
     */
    public String bucket_id;

    /**
     * exp_id：实验ID
     */
    public String exp_id;

    /**
     * exp_type：bhv行为模块
     */
    public String exp_type;

    /**
     * user_id：用户ID，用户唯一标识编号
     */
    public String user_id;

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Null or empty input is rejected above, because the pattern's * would otherwise match the
        // empty string.
        Pattern pattern = Pattern.compile("[0-9.]*"); //正则表达式,判断是否为数字，此处".",只是为了规避1.11为false的情况
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        XnTraceInfoDataBean that = (XnTraceInfoDataBean) o;
        return Objects.equals(exp_id, that.exp_id) && Objects.equals(user_id, that.user_id);
    }

    public Object getBucketIdInObject() {
        // e.g. "42" gives 42L, "3.9" gives 3L because the cast truncates, and "abc" or null is
        // returned unchanged.
        if(isNumeric(bucket_id)) {
            // 按浮点解析后转换成 long
            return (long) Double.parseDouble(bucket_id);
        }
        return bucket_id;
    }

    @Override
    public XnTraceInfoDataBean clone() {
        // Builds a new bean field by field instead of calling super.clone, so no
        // CloneNotSupportedException can arise.
        XnTraceInfoDataBean resultData = new XnTraceInfoDataBean();
        resultData.bucket_id = this.bucket_id;
        resultData.exp_id = this.exp_id;
        resultData.exp_type = this.exp_type;
        resultData.user_id = this.user_id;
        return resultData;
    }

    @Override
    public int compareTo(@NonNull XnTraceInfoDataBean other) {
        // If either bean's exp_id or user_id is null, the comparison reports equal.
        if(exp_id == null || user_id == null || other.exp_id == null || other.user_id == null) {
            return 0;
        }
        // 优先比较实验id
        int expRes = exp_id.compareTo(other.exp_id);
        // 实验一致，继续比较用户id
        if(expRes == 0) {
            return user_id.compareTo(other.user_id);
        }
        return expRes;
    }

    public static boolean isEmptyData(XnTraceInfoDataBean xnTraceInfoDataBean) {
        // A null bean counts as not empty. Only a bean whose exp_id and bucket_id are both null or
        // empty is empty, whatever its user_id and exp_type.
        if (xnTraceInfoDataBean == null) {
            return false;
        }

        if (TextUtils.isEmpty(xnTraceInfoDataBean.exp_id) && TextUtils.isEmpty(xnTraceInfoDataBean.bucket_id)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(exp_id, user_id);
    }
}
