/*
 * Empty serializable holder carried by XnOpOperationInfo; it overrides no equals, so it only ever
 * matches itself.
 */
package com.welbeno.welsara.xnop.XnOpBean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class XnOpCastStrategy implements Serializable {

    private static final long serialVersionUID = 8586458748218048195L;
}
