/*
 * Deletes a batch of wallpaper beans by sending their ids to the shared repository, and lets
 * subclasses react to success through onDeleteSuccess. deleteItems returns early on null or empty
 * input, maps beans to ids through toIdList, and shows a delete-failed toast on failure;
 * whole-list deletion and dismissal do nothing here.
 */
package com.welbeno.welsara.shelevs.wallpaper;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.welbeno.welsara.wallpaper.WallpaperRepository;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class WallpaperDeleter implements DeleteHelper<WallpaperPayBean> {

    /**
     * Keeps input order and duplicates; null or empty input yields an empty list rather than null.
     */
    private List<Long> toIdList(List<WallpaperPayBean> beans) {
        List<Long> list = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(beans)) {
            for (int i = 0; i < beans.size(); i++) {
                list.add(beans.get(i).wallpaperId);
            }
        }
        return list;
    }

    @Override
    public void deleteItems(String tag, List<WallpaperPayBean> items) {
        if (items == null || items.isEmpty()) return;
        WallpaperRepository.getInstance().deleteWallpapers(tag, toIdList(items), new SimpleResultCallback<Boolean>() {
            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                ToastHelper.getInstance().showToast(R.string.delete_fail);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The Boolean result is not inspected, so a false reply still counts as success.
                onDeleteSuccess();
            }
        });
    }

    @Override
    public void deleteAll(String tag) {

    }
    @Override
    public void onDeleteDismiss() {

    }
}
