/*
 * Collects comic beans in memory and writes them out later as a batch. Callers add beans through
 * the shared instance, and null beans are ignored. saveComicBeanList passes each bean to
 * ComicDetailLogic.cacheComicDetail with the application context and then empties the list. The
 * single instance is created when the nested Holder class is first loaded through getInstance.
 */
package com.welbeno.welsara.main.bean;

import com.welbeno.welsara.App;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.model.ComicBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadedComicCache {
    private List<ComicBean> mComicBeanList = new ArrayList<>();

    public void saveComicBeanList() {
        if (mComicBeanList.size() > 0) {
            for (ComicBean comicBean : mComicBeanList) {
                ComicDetailLogic.cacheComicDetail(App.getInstance().getApplicationContext(), comicBean);
            }
            // Cleared after the loop so each bean is written once per save; an empty list makes
            // the call a no-op.
            mComicBeanList.clear();
        }
    }

    public static class Holder {
        private static final DownloadedComicCache INSTANCE = new DownloadedComicCache();
    }

    public static DownloadedComicCache getInstance() {
        return Holder.INSTANCE;
    }

    public void addComicBean(ComicBean comicBean) {
        if (comicBean != null) {
            mComicBeanList.add(comicBean);
        }
    }
}
