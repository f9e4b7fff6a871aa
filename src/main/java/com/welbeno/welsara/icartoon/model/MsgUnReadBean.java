/*
 * Three unread-message counters. The sample JSON above sends them as strings that the parser must
 * turn into these ints.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * {"inform":"7","unread":"8","notic":"0"}
 */
public class MsgUnReadBean implements Serializable {

    public int inform;
    public int unread;
    public int notic;

}
