package analytics.trace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * class desc: 事件激活的状态码
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TraceState {
    /*未当前 activity 激活状态*/
    int STATE_0 = 0;
    /*当前 fragment 激活状态*/
    int STATE_1 = 1;
    /*当前页面 已经伴随生命周期执行本地时长*/
    int STATE_2 = 2;
    /*当前 activity fragment 阅读计时状态*/
    int STATE_3 = 3;
    /*提交一次封包数据*/
    int STATE_4 = 4;
}
