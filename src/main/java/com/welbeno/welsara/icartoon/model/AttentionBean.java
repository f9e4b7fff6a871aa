/*
 * Wraps a single string value, attention, with a fixed serialization id.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class AttentionBean implements Serializable  {

    private static final long serialVersionUID = -4740724118087475630L;

    public String attention;

}
