/*
 * Serializable task type record; the constructor stores its position argument in the type field.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class TaskTypeBean implements Serializable {

    public int type;
    public String name;
    public boolean flag;

    public TaskTypeBean(String name, int position, boolean flag) {
        this.type = position;
        this.name = name;
        this.flag = flag;
    }
}
