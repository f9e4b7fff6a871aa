/*
 * Serializable holder for one domain entry: its name, address, status, availability and
 * HTTP-failure flags, and a timing value.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ComicDomainItemBean implements Serializable {
    public String name;
    public String domain;
    public String status;
    public boolean isAvailable;
    public boolean isHttpFail;
    public long useTime;
}
