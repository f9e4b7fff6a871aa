/*
 * Holds a search response's query status string and its recommended sections as public fields.
 */
package com.welbeno.welsara.search.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果中按搜索条件推荐的漫画：结果类型和推荐板块
 */
public class ResultSimilarRecommend implements Serializable {
    public String query_status;
    public List<RecommendSectionBean> data;

    public String getQuery_status() {
        return query_status;
    }
}
