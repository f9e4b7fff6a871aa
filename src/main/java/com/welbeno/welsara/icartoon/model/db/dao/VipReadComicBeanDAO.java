/*
 * Saves VIP-read comic records and counts the rows stored for a given comic id and user id pair.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.bean.VipReadComicBean;
import com.welbeno.welsara.icartoon.model.db.bean.VipReadComicBean_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class VipReadComicBeanDAO {

    public static boolean syncSave(VipReadComicBean download) {
        return download.save();
    }

    public static long syncGetCount(String comicId, String userId) {
        // Uses SELECT COUNT, so no rows are loaded and the result is 0 when nothing matches.
        return SQLite.selectCountOf().from(VipReadComicBean.class).where
                (VipReadComicBean_Table.comic_id.eq(comicId)).
                and(VipReadComicBean_Table.user_id.eq(userId)).count();
    }


}
