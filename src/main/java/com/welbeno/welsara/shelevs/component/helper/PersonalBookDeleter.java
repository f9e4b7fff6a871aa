/*
 * Deletes comics from one personal book through a cached PersonalBookHelper instance, using the
 * bookId stored on this object. deleteItems turns each comic id into a string and asks for those
 * to be removed, then calls onDeleteSuccess. deleteAll clears the whole book, then calls
 * onDeleteDismiss. Failures show only a toast.
 */
package com.welbeno.welsara.shelevs.component.helper;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.shelevs.bean.PersonalBookComicBean;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class PersonalBookDeleter implements DeleteHelper<PersonalBookComicBean> {

    /**
     * Must be set through setBookId before either delete; if it is never set, both requests send
     * "0".
     */
    private long bookId;

    @Override
    public void deleteItems(String tag, List<PersonalBookComicBean> data) {
        if (CollectionUtils.isListEmpty(data)) {
            return;
        }
        // Ids are converted to strings in selection order: bookId 15 with comics 3 and 8 sends
        // "15" and ["3", "8"].
        List<String> ids = new ArrayList<>(data.size());
        for (PersonalBookComicBean bean : data) {
            ids.add(String.valueOf(bean.getComic_id()));
        }
        SingletonCache.get(PersonalBookHelper.class).deleteComics(new DataCallback<Object>() {
            @Override
            public void onSuccess(Object obj, int page, String more) {
                onDeleteSuccess();
            }

            @Override
            public void onFailure(int status, int state, String msg) {
                // Status 2 shows the network-error text; every other failure shows delete_fail.
                ToastHelper.getInstance().showToast(status == 2 ? R.string.msg_network_error : R.string.delete_fail);
            }
        }, String.valueOf(bookId), ids);
    }

    @Override
    public void deleteAll(String tag) {
        SingletonCache.get(PersonalBookHelper.class).deleteAllComics(new DataCallback<Object>() {
            @Override
            public void onSuccess(Object obj, int page, String more) {
                // Clearing the book reports through onDeleteDismiss, while a partial delete uses
                // onDeleteSuccess.
                onDeleteDismiss();
            }

            @Override
            public void onFailure(int status, int state, String msg) {
                ToastHelper.getInstance().showToast(status == 2 ? R.string.msg_network_error : R.string.delete_fail);
            }
        }, String.valueOf(bookId));
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
