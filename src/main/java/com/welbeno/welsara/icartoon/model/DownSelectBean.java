/*
 * Holds a download-selection label together with its downloading and downloaded counts.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class DownSelectBean implements Serializable {

    public String downingStr;

    public int downingSum;

    public int downedNum;

    private static final long serialVersionUID = 3943989384026291706L;
}
