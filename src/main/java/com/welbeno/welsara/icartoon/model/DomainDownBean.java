/*
 * Serializable holder for a download's domain, image prefix, matched source URL and download URL.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class DomainDownBean implements Serializable {

    /**
     * 域名地址
     */
    public String addr;

    /**
     * 图片前缀(域名)
     */
    public String chapter_domain;

    /**
     * 图片路径地址Y5正版匹配出来的地址
     */
    public String sourceUrl;

    /**
     * 下载的路径地址
     */
    public String url;

    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 5655438523566836219L;

}
