/*
 * Result of one network test: title, messages, picture URL, error and success flag; fastjson
 * leaves isOpen out when serializing.
 */
package com.welbeno.welsara.icartoon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TestNetBean implements Serializable {

public String title;
public String msg;
public String picUrl;
public String msgList;
public String err;
public boolean isSuccess;
@JSONField(serialize = false)
public boolean isOpen = false;

}
