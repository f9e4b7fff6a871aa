/*
 * Exposes the inherited stuff id as the comic id, over the same StuffClickInfo field; emptyItem
 * returns a new instance flagged with setEmpty(true).
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

/**
 * describe: 漫画点击信息
 */
public class ComicClickInfo extends StuffClickInfo {

  private static final long serialVersionUID = 697789351287195663L;

  public static ComicClickInfo emptyItem() {
    ComicClickInfo info = new ComicClickInfo();
    info.setEmpty(true);
    return info;
  }

  public String getComicId() {
    return getStuffId();
  }

  public void setComicId(String comicId) {
    setStuffId(comicId);
  }

}
