/*
 * Serializable author entry shown in a comic's related-person list. copyFrom builds one from a
 * ComicRelatedPersonDetails by copying six fields. It leaves that class's comic list behind and
 * leaves isHeader false. isHeader is left for callers that group entries by groupname to mark the
 * first entry of each group.
 */
package com.welbeno.welsara.newdetail.model.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

@Keep
public class ComicRelatedPerson implements Serializable, Cloneable {

    public long author_role_id;//":"作者ID（详情关联多部漫画））",
    public String class_urlid;//": "作者组ID",
    public String head_url;//": "作者头像",
    public String title;//": "作者名称",
    public String detail_desc;//": "作者介绍",
    public String groupname; //": "作者分组"
    /**
     * Never set by copyFrom, so copied entries start as false.
     */
    public boolean isHeader;//是否为同组作者的第一个

    public ComicRelatedPerson() {
    }

    /**
     * The details object must be non-null. The returned copy shares the source's String instances.
     */
    public static ComicRelatedPerson copyFrom(ComicRelatedPersonDetails details) {
        ComicRelatedPerson comicRelatedPerson = new ComicRelatedPerson();
        comicRelatedPerson.author_role_id = details.author_role_id;
        comicRelatedPerson.class_urlid = details.class_urlid;
        comicRelatedPerson.head_url = details.head_url;
        comicRelatedPerson.title = details.title;
        comicRelatedPerson.groupname = details.groupname;
        comicRelatedPerson.detail_desc = details.detail_desc;
        return comicRelatedPerson;
    }

    @NonNull
    @Override
    public String toString() {
        return "ComicRelatedPerson{" +
                "author_role_id=" + author_role_id +
                ", class_urlid='" + class_urlid + '\'' +
                ", head_url='" + head_url + '\'' +
                ", title='" + title + '\'' +
                ", detail_desc='" + detail_desc + '\'' +
                ", groupname='" + groupname + '\'' +
                ", isHeader=" + isHeader +
                '}';
    }
}
