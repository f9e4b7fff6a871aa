/*
 * Chasing card returned with search results as plain strings; SearchHelper puts it at the top of
 * the rows as a SearchChasingCardItem.
 */
package com.welbeno.welsara.search.bean;

import java.io.Serializable;

public class SearchResultChasingCardBean implements Serializable {

    private static final long serialVersionUID = 756928924478876001L;

    public String tips;

    public String button_text;

    public String type_list;

    public String chasing_comic_id;

    public String chasing_recommend_reason;

    public String comic_name;

}
