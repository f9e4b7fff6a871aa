/*
 * One storage location offered for choice: its path, size text and title, plus flags for external
 * phone storage and writability.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class SDCardChooseBean implements Serializable {

    public String path,sizeStr,title;

    public boolean isPhoneExt;
    public boolean isCanWrite;

}
