/*
 * Exposes the inherited stuff id under the name cartoon id, reading and writing the same
 * StuffClickInfo field. emptyItem returns a fresh instance marked with setEmpty(true), which
 * CartoonClickInfo hands out in place of null.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

/**
 * describe: 动漫点击信息
 */
public class CartoonVideoClickInfo extends StuffClickInfo {
  private static final long serialVersionUID = 7595089676191152940L;

  public static CartoonVideoClickInfo emptyItem() {
    CartoonVideoClickInfo info = new CartoonVideoClickInfo();
    info.setEmpty(true);
    return info;
  }

  public String getCartoonId() {
    return getStuffId();
  }

  public void setCartoonId(String cartoonId) {
    setStuffId(cartoonId);
  }

}
