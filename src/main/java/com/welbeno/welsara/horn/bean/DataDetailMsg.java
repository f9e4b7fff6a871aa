/*
 * Serializable holder for one DetailMsg in its msg field, read and replaced directly.
 */
package com.welbeno.welsara.horn.bean;

import java.io.Serializable;

public class DataDetailMsg implements Serializable {

  private DetailMsg msg;

  public DetailMsg getMsg() {
    return msg;
  }

  public void setMsg(DetailMsg msg) {
    this.msg = msg;
  }

}
