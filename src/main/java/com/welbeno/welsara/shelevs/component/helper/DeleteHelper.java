/*
 * Contract for deleting selected or all items of type T, with completion hooks.
 */
package com.welbeno.welsara.shelevs.component.helper;

import java.util.List;

public interface DeleteHelper<T> {

    void deleteItems(String tag, List<T> datas);
    void onDeleteSuccess();
    void deleteAll(String tag);
    void onDeleteDismiss();
}
