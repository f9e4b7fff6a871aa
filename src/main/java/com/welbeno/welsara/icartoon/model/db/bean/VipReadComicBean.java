/*
 * Stores a comic id paired with a user id under an autoincrement row id; also Serializable.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class VipReadComicBean extends BaseModel implements Serializable {
    public static final String NAME = "VipReadComicBean";
    public long id;
    public String comic_id;
    public String user_id;
}
