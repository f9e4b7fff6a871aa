/*
 * Selectable tag made of an id, a title and a color number, with isSelect starting as false.
 */
package com.welbeno.welsara.icartoon.model;

public class UserTagBean {
    public int colorNum;
    public int id;
    public String title;
    public boolean isSelect = false;
}
