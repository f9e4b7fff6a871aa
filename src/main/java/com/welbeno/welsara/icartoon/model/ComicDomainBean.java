/*
 * A serializable holder for a list of domain entries, a domain string, a timing value and a
 * selected index.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class ComicDomainBean implements Serializable {
    public List<ComicDomainItemBean> list;
    public String comic_domain;
    public long useTime;
    public int index;
}
