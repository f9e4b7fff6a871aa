/*
 * Author profile data in public fields, plus the list of related comics. Each related comic also
 * inherits the cover fields of ComicCoverABTest.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;
import java.util.List;

public class AuthorDetailBean implements Serializable  {

    private static final long serialVersionUID = 8564627730746152650L;
    public int id;
    public String mhid;
    public int ishuman;
    public String groupname;
    public String type;
    public String typename;
    public String name;
    public String createtime;
    public String sculpture;
    public String summary;
    public List<RelativeComicBean> related_comic;

    /**
     * Both comic ids, cartoon_id and cartoon_newid, are kept as strings with no conversion.
     */
    public static class RelativeComicBean extends ComicCoverABTest implements Serializable {

        private static final long serialVersionUID = 483429430678284364L;
        public String cartoon_name;
        public String cartoon_id;
        public String cartoon_newid;

    }
}
