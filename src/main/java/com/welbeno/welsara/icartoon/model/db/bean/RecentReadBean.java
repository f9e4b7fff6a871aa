/*
 * Holds one row of the RecentReadBean table: a numeric id plus four string fields naming and
 * identifying a comic and a chapter.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class RecentReadBean extends BaseModel {
    public static final String NAME = "RecentReadBean";
    public long id;
    public String comic_name;
    public String comic_id;
    public String chapter_name;
    public String chapter_id;
}
