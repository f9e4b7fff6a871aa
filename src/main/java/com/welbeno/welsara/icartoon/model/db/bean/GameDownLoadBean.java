/*
 * A deprecated DBFlow model with one row per game download, holding its icon and download address,
 * local path, byte counts and install state. Its id is a primary key without autoincrement, so the
 * caller must set it before saving; the class is also Serializable.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Deprecated
public class GameDownLoadBean extends BaseModel implements Serializable {

    public static final String NAME = "GameDownLoadBean";

    @Column
    @PrimaryKey
    public long id;
    @Column
    public String icon;//下载logo地址
    @Column
    public String name;//游戏名称
    @Column
    public String url;//下载地址
    @Column
    public int type;
    @Column
    public long contentLength;
    @Column
    public long bytesRead;
    @Column
    public String path;
    @Column
    public String packageName;//包名
    @Column
    public boolean isAppInstalled;//是否安装


}
