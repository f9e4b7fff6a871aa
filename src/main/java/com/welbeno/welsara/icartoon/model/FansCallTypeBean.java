/*
 * Serializable pair of a ticket type code and its display name.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * 粉丝应援，切换票种
 */
public class FansCallTypeBean implements Serializable {

    public String type;

    public String name;

}
