package analytics.trace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * class desc: 系统信息 引用的Key信息定义
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SystemTraceKeys {
    /**
     * 系统ID
     */
    String SYSTEM_ID = "system_id";
    /**
     * 系统需要的数据信息
     */
    String INFO_DATA = "info_data";
}
