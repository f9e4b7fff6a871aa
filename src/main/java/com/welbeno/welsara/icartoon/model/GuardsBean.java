/*
 * Serializable image entry built from a URL and a source URL. path and size stay null and 0 until
 * assigned.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class GuardsBean implements Serializable {

    public String url;

    public String sourceUrl;

    public String path;

    public long size;

    public GuardsBean(String url, String sourceUrl) {
        this.url = url;
        this.sourceUrl = sourceUrl;
    }
}
