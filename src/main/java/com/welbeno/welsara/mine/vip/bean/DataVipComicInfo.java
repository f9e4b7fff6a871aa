/*
 * Builds a light comic entry (id, name, cover) for VIP pages from one of two sources.
 * transComicResult copies plain ComicInfoBean records. transResult and the XnOpOposInfo
 * constructor read operation-slot records, and the constructor also keeps the source record. Both
 * converters return an immutable empty list when CollectionUtils reports no elements; otherwise
 * they return one entry per input, in input order.
 */
package com.welbeno.welsara.mine.vip.bean;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.utils.CollectionUtils;

import text.ChineseNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataVipComicInfo {

    private XnOpOposInfo mXnOpOposInfo;

    private String comicId;
    private String comicName;
    private String comicCover;

    public DataVipComicInfo(String comicId, String comicName) {
        this.comicId = comicId;
        this.comicName = comicName;
    }

    /**
     * Copies id, name and cover field by field into a list sized to the input; the empty-case
     * Collections.emptyList() throws on add, so callers must not modify it.
     */
    public static List<DataVipComicInfo> transComicResult(List<ComicInfoBean> comicResultsBeans) {
        if (CollectionUtils.isListNotEmpty(comicResultsBeans)) {
            List<DataVipComicInfo> list = new ArrayList<>(comicResultsBeans.size());
            for (ComicInfoBean bean : comicResultsBeans) {
                DataVipComicInfo comicInfo = new DataVipComicInfo(bean.comic_id, bean.comic_name);
                comicInfo.setComicCover(bean.comic_cover);
                list.add(comicInfo);
            }
            return list;
        }
        return Collections.emptyList();
    }

    /**
     * Each element goes through the XnOpOposInfo constructor, so a null element becomes an entry
     * with all fields null rather than being skipped.
     */
    public static List<DataVipComicInfo> transResult(List<XnOpOposInfo> mXnOpOposInfoList) {
        if (CollectionUtils.isListNotEmpty(mXnOpOposInfoList)) {
            List<DataVipComicInfo> list = new ArrayList<>(mXnOpOposInfoList.size());
            for (XnOpOposInfo mXnOpOposInfo : mXnOpOposInfoList) {
                list.add(new DataVipComicInfo(mXnOpOposInfo));
            }
            return list;
        }
        return Collections.emptyList();
    }

    /**
     * A null source leaves every field null. The id is extracted by ChineseNumberUtil from the
     * operation VO's action info, and the cover comes from the resource VO's url; each stays null
     * when its VO is missing. The name is taken from the title whenever the source is non-null.
     */
    public DataVipComicInfo(XnOpOposInfo mXnOpOposInfo) {
        if (mXnOpOposInfo == null) return;
        this.mXnOpOposInfo = mXnOpOposInfo;
        if (mXnOpOposInfo.getMgOperationVO() != null) {
            comicId = ChineseNumberUtil.getComicId(mXnOpOposInfo.getMgOperationVO().getOpActionInfo());
        }
        comicName = mXnOpOposInfo.getTitle();
        if (mXnOpOposInfo.getMgResourceVO() != null) {
            comicCover = mXnOpOposInfo.getMgResourceVO().getUrl();
        }
    }

    /**
     * Returns true exactly when comicId is neither null nor empty, per TextUtils.isEmpty.
     */
    public boolean comicIdInvalid() {
        return !TextUtils.isEmpty(comicId);
    }

    public String getComicCover() {
        return comicCover;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    /**
     * Reads the same comicCover field as getComicCover.
     */
    public String getComic_cover() {
        return comicCover;
    }

    public XnOpOposInfo getmXnOpOposInfo() {
        return mXnOpOposInfo;
    }

    public void setComicCover(String comicCover) {
        this.comicCover = comicCover;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setmXnOpOposInfo(XnOpOposInfo mXnOpOposInfo) {
        this.mXnOpOposInfo = mXnOpOposInfo;
    }
}
