/*
 * One row in the list used to add comics to a personal book list. A row comes from collections,
 * browsing history or search results, or is a section title. The item type, fixed at construction,
 * decides which of the three payload fields is meaningful; the other fields stay null unless set.
 * getSensorDataSourceModule turns the type into a source-module label for reporting.
 */
package com.welbeno.welsara.shelevs.bean;

import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;

public class PersonalBookAddComicBean {
    /**
     * 0为我的收藏 ： 1：我的浏览历史
     */
    private int itemType;
    public static final int TYPE_COLLECT_ITEM = 0;
    public static final int TYPE_HISTROY_ITEM = 1;
    public static final int TYPE_SEARCH_ITEM = 2;
    public static final int TYPE_COLLECT_TITLE = 3;
    public static final int TYPE_HISTROY_TITLE = 4;

    private ComicCollection mComicCollection;
    private ComicHistory mComicHistory;
    private SimpleSearchComicBean mSimpleSearchComicBean;



    /**
     * Kept private so that every instance is given an item type. Without an explicit type,
     * itemType would silently default to 0, which is a collect item.
     */
    private PersonalBookAddComicBean(){

    }

    public PersonalBookAddComicBean(int tpex){
        itemType = tpex;
    }

    public ComicCollection getComicCollection() {
        return mComicCollection;
    }


    public void setComicCollection(ComicCollection collection) {
        mComicCollection = collection;
    }

    public ComicHistory getComicHistory() {
        return mComicHistory;
    }

    public void setComicHistory(ComicHistory history) {
        mComicHistory = history;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    public void setComicInfoBean(SimpleSearchComicBean simpleSearchComicBean) {
        this.mSimpleSearchComicBean = simpleSearchComicBean;
    }

    public SimpleSearchComicBean getComicInfoBean() {
        return mSimpleSearchComicBean;
    }
    
    public String getSensorDataSourceModule() {
        // Collect, history and search items get their module labels. The two title types, and any
        // other value, return an empty string.
        String $modle = "";
        if (itemType == TYPE_COLLECT_ITEM) {
            $modle = "我的收藏";
        } else if (TYPE_HISTROY_ITEM == itemType) {
            $modle = "我的浏览历史";
        } else if (TYPE_SEARCH_ITEM == itemType) {
            $modle = "搜索";
        }
        return $modle;
    }
}
