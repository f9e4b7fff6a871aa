/*
 * Callback for one result: success, partial success with count, empty, or failure.
 */
package com.welbeno.welsara.shelevs.component.helper;

public interface ItemCallback<T> {
  void onSuccess(T data);

  void onPartialSuccess(T data,int successCount);

  void onEmpty(T data);

  void onFailure(int status, int state, String msg);
}
