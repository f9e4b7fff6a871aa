/*
 * Four integer status constants, STATUS_NONE (0) through STATUS_THIRD (3), written in hex.
 */
package com.welbeno.welsara.shelevs.component.helper;

public interface StatusCodes {

    public final static int STATUS_NONE =  0x0000;
    public final static int STATUS_FIRST = 0x0001;
    public final static int STATUS_SECOND =0x0002;
    public final static int STATUS_THIRD =0x0003;

}
