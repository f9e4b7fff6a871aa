/*
 * Plain DBFlow model that holds a per-user play-speed setting for one cartoon video in public
 * fields, and is Serializable so it can be stored or passed as a Java object.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class UserCartoonVideoSetting extends BaseModel implements Serializable {
    public static final String NAME = "UserCartoonVideoSetting";
    private static final long serialVersionUID = -2901191345066162675L;
    public long cartoon_video_id;
    public int cartoon_video_play_speed;
    public long id;
    public String user_uid;
}
