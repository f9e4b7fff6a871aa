/*
 * Deletes comic reading history, either for chosen records or all of it, on the server and in the
 * local database. With a logged-in user, each action first posts to the del_user_read endpoint and
 * clears the matching local rows only after an OK status. Without a user, only the local rows are
 * removed. Local work runs as a Job on the DBThread, registered under tag, and finishes in
 * onDeleteSuccess for chosen records or onDeleteDismiss for a full clear. A failed or non-OK
 * server call shows a toast and leaves local rows as they were.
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
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.utils.RxUtils;
import app.api.ApiUrls;

import java.util.List;

/**
 * 漫画删除历史
 */
public abstract class ComicHistoryDeleter implements DeleteHelper<ComicHistory> {

    /**
     * 将输入的漫画id列表添加到字符串的末尾并以逗号隔开
     */
    private String joinComicIds(List<ComicHistory> histories) {
        // Joins ids with commas and no trailing separator: histories with ids 7 and 21 give
        // "7,21".
        StringBuilder comicIds = new StringBuilder();
        for (int i = 0, size = histories.size(); i < size; ++i) {
            comicIds.append((i == size - 1) ? histories.get(i).comic_id : histories.get(i).comic_id + ",");
        }
        return comicIds.toString();
    }

    /**
     * 删除数目前支持一次或者多次
     */
    @Override
    public void deleteItems(String tag, List<ComicHistory> data) {
        // A null or empty selection returns at once, so neither the server nor the database is
        // touched.
        if (data == null || data.isEmpty()) return;

        UserBean user = UserManager.getInstance().getUser();
        // The user object alone decides between the server-then-local path and the local-only
        // path.
        if (user != null) { // 有登录态，直接请求服务端删除
            deleteOnServer(tag, user, data);
        } else { // 没登陆，删除本地数据
            deleteLocally(tag, data);
        }
    }

    /**
     * 清空全部历史阅读
     */
    @Override
    public void deleteAll(String tag) {
        // Same choice as deleteItems, but the server call sends no id list and the local step
        // clears every history row.
        UserBean user = UserManager.getInstance().getUser();
        if (user != null) { // 有登录态，直接请求服务端删除
            deleteReadOnServer(tag, user);
        } else { // 没登陆，删除本地数据
            deleteAllLocally(tag);
        }
    }

    /**
     * Public, so callers can post directly; the joined ids go under comic_id, and an OK reply
     * deletes exactly these histories locally.
     */
    public void deleteOnServer(String tag, UserBean user, List<ComicHistory> data) {
        CanOkHttp.getInstance()
                .add("type", user.type)
                .add("openid", user.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(user))
                .add("comic_id", joinComicIds(data))
                .setTag(tag)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/comments/del_user_read"))
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object bean) {
                        if (ComicUtils.isStatusOk(bean)) {
                            // Local rows are removed only after the server confirms, which keeps
                            // the two stores from diverging when the request fails.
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

    /**
     * 清空服务器 漫画阅读记录
     */
    private void deleteReadOnServer(String tag, UserBean user) {
        // Uses the same URL and user fields as deleteOnServer, but with an empty comic_id value in
        // place of an id list.
        CanOkHttp.getInstance()
                .add("type", user.type)
                .add("openid", user.openid)
                .add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(user))
                .add("comic_id", "")
                .setTag(tag)
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/comments/del_user_read"))
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object bean) {
                        if (ComicUtils.isStatusOk(bean)) {
                            // On an OK status the whole local history table is cleared, not only
                            // listed rows.
                            deleteAllLocally(tag);
                        } else {
                            // A non-OK status shows clear_fail, unlike the delete_fail used for
                            // chosen records.
                            ToastHelper.getInstance().showToast(R.string.clear_fail);
                        }
                    }


                    @Override
                    public void onFailure(int status, int state, String msg) {
                        ToastHelper.getInstance().showToast(status == 2 ? R.string.msg_network_error : R.string.clear_fail);
                    }
                });
    }

    private void deleteLocally(final String tag, final List<ComicHistory> histories) {
        // The job hands back the same list it was given, and onLocalDeleted receives it once the
        // database work is done.
        RxUtils.addDisposable(tag, DBThread.getInstance().submit(new Job<List<ComicHistory>>() {

            @Override
            public List<ComicHistory> run() {
                CollectionSync.deleteHistories(histories);
                return histories;
            }
        }, deleted -> onLocalDeleted(deleted)));
    }

    private void deleteAllLocally(final String tag) {
        RxUtils.addDisposable(tag, DBThread.getInstance().submit(new Job<Boolean>() {

            @Override
            public Boolean run() {
                CollectionSync.deleteAllHistories();
                // The Boolean returned here is ignored by onAllLocalDeleted, so its value does not
                // change the outcome.
                return false;
            }
        }, deleted -> onAllLocalDeleted(deleted)));
    }


    private void onLocalDeleted(List<ComicHistory> list) {
        // The list argument is not read; any completed local delete reports through
        // onDeleteSuccess.
        onDeleteSuccess();
    }

    /**
     * 漫画item清空本地完成
     */
    private void onAllLocalDeleted(Boolean isDismiss) {
        onDeleteDismiss();
    }


}
