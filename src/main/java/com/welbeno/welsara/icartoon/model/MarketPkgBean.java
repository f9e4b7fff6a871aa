/*
 * App package entry holding a name, a package name and an icon Drawable.
 */
package com.welbeno.welsara.icartoon.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class MarketPkgBean implements Serializable  {

    public String name;
    public String pkgName;
    public Drawable pkgIcon;
}
