/*
 * Serializable recommendation response holding comic data, per-source recommendation groups and
 * status fields, with message and msg kept as separate strings.
 */
package com.welbeno.welsara.shelevs.bean;

import com.welbeno.welsara.icartoon.bean.DataComicInfo;

import java.io.Serializable;
import java.util.List;

public class RecommendResultBean implements Serializable {

    /**
     * Key constants for callers; nothing in this class reads them.
     */
    public static final String RESULT_BEAN = "resultBean";
    public static final String RESULT_CODE = "code";
    public List<DataComicInfo> data;
    public List<RecommendComic> recommend_comic;
    public String advertiser;
    public int code;
    public String message;
    public String msg;
    public int status;
    public long servicetime;
}
