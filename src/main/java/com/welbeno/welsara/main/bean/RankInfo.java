/*
 * Holds one ranking list: its type, display name, position and the ranked comics.
 */
package com.welbeno.welsara.main.bean;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.io.Serializable;
import java.util.List;

public class RankInfo implements Serializable {
    public int position;
    public String rank_type;
    public String rank_name;
    public List<ComicInfoBean> rank_info;
}
