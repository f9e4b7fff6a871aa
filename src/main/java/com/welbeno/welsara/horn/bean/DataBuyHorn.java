/*
 * Serializable wrapper that carries one HornPropBean in its loudspeaker field, read and replaced
 * by plain accessors.
 */
package com.welbeno.welsara.horn.bean;

import java.io.Serializable;

public class DataBuyHorn implements Serializable {
  private static final long serialVersionUID = 4730258137174220452L;
  private HornPropBean loudspeaker;

  public HornPropBean getLoudspeaker() {
    return loudspeaker;
  }

  public void setLoudspeaker(HornPropBean loudspeaker) {
    this.loudspeaker = loudspeaker;
  }

}
