/*
 * Generic server reply. The payload is kept as raw strings in data and data2, alongside two
 * code/message pairs and the service time. The two constants hold key names.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ResultBean implements Serializable {

    public static final String RESULT_BEAN = "resultBean";
    public static final String RESULT_CODE = "code";

    public String data;
    public int code;
    public String msg;

    public String data2;

    public long servicetime;

    public String advertiser;

    public int status;

    public String message;

}
