/*
 * Plain holder for a selection's item count, diamond total and whether funds suffice.
 */
package com.welbeno.welsara.wallpaper.bean;

public class WallPaperSelectInfo {

  public int selectItemCount = 0;
  public int selectDiamondsCount = 0;
  //表示购买所需金币是否充足
  public boolean isDiamondsEnough;

  public static WallPaperSelectInfo empty() {
    return new WallPaperSelectInfo();
  }
}
