/*
 * Deletes books through the PersonalBookHelper instance held by SingletonCache and turns its
 * callbacks into DeleteHelper hooks that subclasses supply. Deleting the selected items reports
 * success through onDeleteSuccess. Deleting everything reports success through onDeleteDismiss
 * instead. On failure, either path shows a toast and calls neither hook.
 */
package com.welbeno.welsara.shelevs.component.helper;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.cytatro.utils.SingletonCache;
import callback.DataCallback;

import java.util.List;

public abstract class BookDeleteHelper implements DeleteHelper<BookBean> {

    @Override
    public void deleteItems(String tag, List<BookBean> datas) {
        // The tag argument is not forwarded; only the callback and the list reach deleteBooks.
        SingletonCache.get(PersonalBookHelper.class).deleteBooks(new DataCallback<Object>() {
            @Override
            public void onSuccess(Object raw, int page, String message) {
                onDeleteSuccess();
            }

            @Override
            public void onFailure(int errorCode, int parseId, String message) {
                // Error code 2 picks the network-error message; any other code, e.g. 5, shows the
                // generic delete-failure message.
                ToastHelper.getInstance().showToast(errorCode == 2 ? R.string.msg_network_error : R.string.delete_fail);
            }
        }, datas);
    }

    @Override
    public void deleteAll(String tag) {
        SingletonCache.get(PersonalBookHelper.class).deleteAllBooks(new DataCallback<Object>() {
            @Override
            public void onSuccess(Object raw, int page, String message) {
                onDeleteDismiss();
            }

            @Override
            public void onFailure(int errorCode, int parseId, String message) {
                ToastHelper.getInstance().showToast(errorCode == 2 ? R.string.msg_network_error : R.string.delete_fail);
            }
        });
    }
}
