/*
 * Serializable result of a whole-book purchase: the comic id and whether it succeeded, which
 * defaults to false.
 */
package com.welbeno.welsara.purchase.bean;

import java.io.Serializable;

/**
 * 整本购买
 */
public class ComicWholeBookSaleEvent implements Serializable {

    private static final long serialVersionUID = 3942810377383120993L;

    public boolean isSuccess = false;
    public String comicId;
}
