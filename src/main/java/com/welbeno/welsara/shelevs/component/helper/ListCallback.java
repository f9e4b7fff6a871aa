/*
 * Callback for a list result: success, empty, partial success with count, or failure.
 */
package com.welbeno.welsara.shelevs.component.helper;

import java.util.List;

public interface ListCallback<T> {
  void onSuccess(List<T> datas);

  void onEmpty(List<T> datas);

  void onPartialSuccess(List<T> datas,int successCount);

  void onFailure(int status, int state, String msg);
}
