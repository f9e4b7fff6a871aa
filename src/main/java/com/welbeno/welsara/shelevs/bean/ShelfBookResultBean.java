/*
 * Shelf response pairing book lists and comic items with behaviour data for analytics reporting.
 */
package com.welbeno.welsara.shelevs.bean;

import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.List;

public class ShelfBookResultBean implements Serializable {

    public BhvData bhv_data;
    public List<BookBean> booklists;
    public List<HomePageItemBean> comic_lists;
}
