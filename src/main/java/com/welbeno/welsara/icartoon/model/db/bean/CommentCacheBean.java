/*
 * Holds one cached comment record as public fields. It is persisted through DBFlow's `BaseModel`,
 * `Serializable`, and marked `@Deprecated`.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Deprecated
public class CommentCacheBean extends BaseModel implements Serializable {
    /**
     * Holds the class's simple name as a string constant.
     */
    public static final String NAME = "CommentCacheBean";
    public long id;
    public String relateId;
    public String title;
    public int commentId;
    public int ssid;
    public String name;
    public String level;
    public int replyUserId; //被回复用户id
    public String replyUserName; //被回复用户name
    public String content;
    public long createtime;//创建时间
    public long supportcount;//点赞数量
    public long revertcount;//回复总数
    public String images;//图片
    public int issupport;
    public int useridentifier;
    public int ssidtype;
    public boolean isvip;//是否 vip
    public String url;
    public String fatherid;
    public int istop;
    public int iselite;

}
