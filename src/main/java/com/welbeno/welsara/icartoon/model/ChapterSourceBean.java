/*
 * Serializable description of one chapter source site, with its chapter range, selection flags and
 * URL fields. The constructor sets site_name to an empty string so it starts non-null, while the
 * other strings start null.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class ChapterSourceBean implements Serializable {

    public String site_name;
    public String source_id;
    public String site_id;
    public int start_num;
    public int end_num;
    public boolean isCheck;
    public boolean isHave;
    public String source_url;
    public String urls;
    public String rule;
    public String chapter_domain;

    public ChapterSourceBean() {
        site_name = "";
    }
}
