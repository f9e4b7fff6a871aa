/*
 * Static helpers over VipReadComicBeanDAO: saveVipReadAsync queues saveVipRead as a job on
 * DBThread and returns at once, while getVipReadCount and saveVipRead call the DAO synchronously
 * on the caller's thread and return its count or save result.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.VipReadComicBean;
import com.welbeno.welsara.icartoon.model.db.dao.VipReadComicBeanDAO;

public class VipReadRecorder {

    public static void saveVipReadAsync(VipReadComicBean vipReadComicBean) {
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                return saveVipRead(vipReadComicBean);
            }
        });
    }

    public static long getVipReadCount(String comicId, String userId) {
        return VipReadComicBeanDAO.syncGetCount(comicId, userId);
    }

    public static boolean saveVipRead(VipReadComicBean vipReadComicBean) {
        return VipReadComicBeanDAO.syncSave(vipReadComicBean);
    }
}
