/*
 * Deletes the selected wallpapers by passing the caller's tag and their list ids to
 * WallpaperRepository. It calls onDeleteSuccess when the repository succeeds and shows a
 * delete-failure toast when it fails. Delete-all and the dismiss hook have empty bodies, so
 * subclasses only need to supply onDeleteSuccess.
 */
package com.welbeno.welsara.shelevs.component.helper;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.wallpaper.WallpaperRepository;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class WallpaperDeleteHelper implements DeleteHelper<WallpaperBean>{

    /**
     * Collects each bean's wallpaperListId in list order; null or empty input gives an empty list,
     * e.g. beans with ids 7 and 9 give [7, 9].
     */
    private List<Long> extractWallpaperIds(List<WallpaperBean> datas) {
        List<Long> wallPaperIds = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(datas)) {
            for (int i = 0; i < datas.size(); ++i) {
                wallPaperIds.add(datas.get(i).wallpaperListId);
            }
        }
        return wallPaperIds;
    }

    @Override
    public void deleteItems(String tag, List<WallpaperBean> datas) {
        // A null or empty selection makes no repository call, so no callback and no toast follow.
        if (datas != null && !datas.isEmpty()) {
            WallpaperRepository.getInstance().deleteWallpaperList(tag, extractWallpaperIds(datas), new SimpleResultCallback<Boolean>() {
                @Override
                public void onFail(Throwable t) {
                    super.onFail(t);
                    ToastHelper.getInstance().showToast(R.string.delete_fail);
                }

                @Override
                public void onSuccess(Boolean data) {
                    onDeleteSuccess();
                }
            });
        }

    }

    @Override
    public void deleteAll(String tag) {}

    @Override
    public void onDeleteDismiss() {}
}
