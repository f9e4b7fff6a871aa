/*
 * Removes comic collections from both the server and the local database. deleteItems chooses the
 * path from the login state: with a user, the comma-joined ids go to the set_user_collect endpoint
 * with action dels, and only an OK reply goes on to the local delete. Without a user, only the
 * local rows are deleted. Both paths end in onDeleteSuccess once the local job has run on the
 * database thread. deleteAll has an empty body.
 */
package com.welbeno.welsara.shelevs.component.helper;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.utils.RxUtils;
import app.api.ApiUrls;

import java.util.List;

/**
 * 用户漫画收藏相关删除
 */
public abstract class ComicCollectionDeleter implements DeleteHelper<ComicCollection> {

    /**
     * 将输入的漫画id列表添加到字符串的末尾并以逗号隔开
     */
    private String joinComicIds(List<ComicCollection> data) {
        // Builds the id string with no trailing comma: ids 12, 34 and 56 give "12,34,56", a single
        // id gives just that id, and an empty list gives an empty string.
        StringBuilder comicIds = new StringBuilder();
        for (int i = 0, size = data.size(); i < size; ++i) {
            comicIds.append((i == size - 1) ? data.get(i).comic_id : data.get(i).comic_id + ",");
        }
        return comicIds.toString();
    }

    /**
     * 删除数目前支持一次或者多次
     */
    @Override
    public void deleteItems(String tag, List<ComicCollection> data) {
        UserBean user = UserManager.getInstance().getUser();
        // The server is asked first and the local rows are removed only after it replies OK, so a
        // failed request leaves the local collection unchanged.
        if (user != null) { // 有登录态，直接请求服务端删除
            deleteOnServer(tag, user, data);
        } else { // 没登陆，删除本地数据
            deleteLocally(tag, data);
        }
    }

    @Override
    public void deleteAll(String tag) {

    }

    /**
     * Protected, so a subclass can replace the server step; the request carries the user's type,
     * openid, device id and user id alongside the joined comic ids.
     */
    protected void deleteOnServer(String tag, UserBean user, List<ComicCollection> data) {
        CanOkHttp.getInstance()
            .add("type", user.type)
            .add("openid", user.openid)
            .add("deviceid", ComicUtils.getDeviceId())
            .add("myuid", ComicUtils.getUserId(user))
            .add("comic_id_list", joinComicIds(data))
            .add("action", "dels")
            .setTag(tag)
            .setCacheType(0)
            .url(ApiUrls.buildSecureUrl("api/v1/comics/set_user_collect"))
            .post()
            .setCallBack(new CanSimpleCallBack() {
                @Override
                public void onResponse(Object bean) {
                    // When the status is not OK nothing local is touched and only delete_fail is
                    // shown.
                    if (ComicUtils.isStatusOk(bean)) {
                        deleteLocally(tag, data);
                    } else {
                        ToastHelper.getInstance().showToast(R.string.delete_fail);
                    }
                }


                @Override
                public void onFailure(int status, int state, String msg) {
                    ToastHelper.getInstance().showToast(status == 2 ? R.string.msg_network_error : R.string.delete_fail);
                }
            });
    }

    private void deleteLocally(final String tag, final List<ComicCollection> comics) {

      // The database job runs on the DBThread, and its subscription is registered under tag
      // through RxUtils.
      RxUtils.addDisposable(tag, DBThread.getInstance().submit(new Job<Boolean>() {

          @Override
          public Boolean run() {
            // A null or empty list skips the database call but still returns true, so
            // onDeleteSuccess is called anyway.
            if (comics != null && !comics.isEmpty()) {
              CollectionSync.deleteCollections(comics);
            }
            return true;
          }
        }, deleted -> onLocalDeleted(deleted)));
    }

    private void onLocalDeleted(Boolean deleted) {
        // The Boolean result is ignored; reaching this point always reports success.
        onDeleteSuccess();
    }
}
