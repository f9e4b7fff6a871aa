/*
 * Serializable record holding one system id, one event type and the raw data string, as public
 * fields with no behaviour.
 */
package xndm.welsara.view_position_manager.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * desc   : 单system_id数据的子项
 */
@Keep
public class XNSystemSimpleTraceInfoItem implements Serializable {
    private static final long serialVersionUID = 564993838830080433L;

    public int system_id;
    public int exp_type;
    //原始数据内容
    public String originalData;
}
