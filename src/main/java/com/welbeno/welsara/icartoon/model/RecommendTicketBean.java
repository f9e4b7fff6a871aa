/*
 * Adds the tuijian count to the fields inherited from BaseTicketBean.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class RecommendTicketBean extends BaseTicketBean implements Serializable {

    public int tuijian;
}
