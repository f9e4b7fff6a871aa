package com.welbeno.welsara.icartoon.ui.update.bean;

import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * The comics updated on one day: the day's label ("今天" for today) and its comics.
 */
public class UpdateComicDayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String comicUpdateDate_new;
    public List<InfoBean> infoBeanList;

    /**
     * One updated comic, or an ad row (isAdv with openAdvBean).
     */
    public static class InfoBean extends XnAndroidTraceInfoBean {
        private static final long serialVersionUID = 1L;

        public String comic_id;
        public String comic_name;
        public String author_name;
        public String comic_chapter_id;
        public String comic_chapter_name;
        public long shoucang;
        public String chapter_feature;
        public String comic_feature;
        public List<String> comic_type;
        public String comic_cover;
        public String horizontal_img_url;
        public String vertical_img_url;
        /**
         * Place in the list from 1; ads have none.
         */
        public int position;
        public boolean isAdv;
        public OpenAdvBean openAdvBean;

        private transient ComicCoverABInfoBean mComicCoverABInfoBean;

        public void setSdkTypeBean(OpenAdvBean openAdvBean) {
            this.openAdvBean = openAdvBean;
        }

        public ComicCoverABInfoBean getComicCoverABInfoBean() {
            if (mComicCoverABInfoBean == null) {
                mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover, horizontal_img_url, vertical_img_url);
            }
            return mComicCoverABInfoBean;
        }
    }
}
