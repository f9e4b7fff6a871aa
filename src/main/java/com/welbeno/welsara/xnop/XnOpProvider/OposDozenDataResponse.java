/*
 * Describes the response for one slot: its items, optional extra announcement data, its standard
 * slot name, and a local marker for where the data came from. The class is Serializable because
 * OposDataManager stores whole instances in ACache and reads them back with a cast.
 */
package com.welbeno.welsara.xnop.XnOpProvider;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.welbeno.welsara.icartoon.model.DataAnnouncement;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 运营位请求返回的列表数据
 */
@Keep
public class OposDozenDataResponse implements Serializable {

    /**
     * Used only as a holder for int constants; the code assigns and compares these values as plain
     * ints.
     */
    public @interface DataType {
        int type_net_work = 1;    //网络
        int type_local_cache = 2; //本地缓存
        int type_empty = 0;       //空数据
    }

    /**
     * Cached instances are deserialized against this id; if it changes, older cached objects fail
     * to load, and the cache path then substitutes empty placeholders.
     */
    private static final long serialVersionUID = -5550326374227617203L;

    public List<XnOpOposInfo> data;

    /** 额外字段 */
    public DataAnnouncement extraData;

    public String standUniqueName;

    /**
     * 本地定义字段, 默认为： {@link DataType#type_net_work}
     * 此字段决定数据是由那种方式获取的
     */
    public int dataType = DataType.type_net_work;

    /**
     * @param standUniqueName 根据standUniqueName从列表中查找对应对象
     * @return null 则没找到数据
     */
    @Nullable
    public static OposDozenDataResponse getDataFromList(String standUniqueName, List<OposDozenDataResponse> dozenDataList) {
        // Returns null for an empty name or an empty list; otherwise it returns the first item
        // whose slot name matches, or null when none matches.
        if (TextUtils.isEmpty(standUniqueName) || !CollectionUtils.isListNotEmpty(dozenDataList)) {
            return null;
        }

        for (OposDozenDataResponse item : dozenDataList) {
            if (standUniqueName.equals(item.standUniqueName))
                return item;
        }
        return null;
    }

}
