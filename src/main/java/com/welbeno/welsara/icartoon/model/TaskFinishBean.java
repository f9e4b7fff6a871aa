package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * What finishing a task gave: a ticket (name and count) valid for validity days, and whether
 * the reward may still be doubled.
 */
public class TaskFinishBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ticket_name;
    private int ticket;
    private int validity;
    private int is_double;

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public int getIs_double() {
        return is_double;
    }

    public void setIs_double(int is_double) {
        this.is_double = is_double;
    }

    public boolean isDoubleAvailable() {
        return is_double == 1;
    }
}
