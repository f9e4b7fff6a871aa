/*
 * DBFlow model for one stored article row, with a long row id plus article, title, content,
 * timestamp, images and star fields; it is marked deprecated.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Deprecated
public class ArticleBean extends BaseModel implements Serializable {

    public static final String NAME = "ArticleBean";

    /**
     * Row key, which ArticleBean_Table treats as the autoincrement primary key; exists() counts a
     * value of 0 or less as never inserted.
     */
    public long id;
    public int articleId;
    public String title;
    public String content;
    public long updateTime;
    public String images;
    public int userIdentifier;
    public String starName;
    public int starId;
}
