package com.welbeno.welsara.xnop.XnOpBean;

import java.io.Serializable;

/**
 * 运营位的 AB 实验透传信息，原样保存在运营位数据中。Nothing reads its fields yet.
 */
public class XnOpABTestInfo implements Serializable {
}
