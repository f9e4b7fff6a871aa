/*
 * Adds an int yuepiao field to BaseTicketBean and marks the class Serializable.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class MonthTicketBean extends BaseTicketBean implements Serializable{

    public int yuepiao;
}
