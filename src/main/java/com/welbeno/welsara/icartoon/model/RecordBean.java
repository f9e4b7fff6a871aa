/*
 * One logged record: its operatetime, its content text and the change value held as a string.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/*
记录 bean
 */
public class RecordBean implements Serializable {

    public long operatetime;
    public String content;
    public String change;
}
