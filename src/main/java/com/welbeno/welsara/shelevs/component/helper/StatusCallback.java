/*
 * Callback for edit-state changes and for failures.
 */
package com.welbeno.welsara.shelevs.component.helper;

public interface StatusCallback {
  void onStatusChanged(String id, boolean isEdit, int size, String rightMsg);

  void onFailure(int status, int state, String msg);
}
