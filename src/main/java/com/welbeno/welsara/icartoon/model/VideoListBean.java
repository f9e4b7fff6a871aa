/*
 * Serializable response holding a version string and a list of ResBean entries, each with many
 * public fields and three nested holders: display flags, an extension carrying relate_api, and a
 * list of named positions. None of these classes has logic; all fields are public and are set
 * directly.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class VideoListBean implements Serializable {
    public String version;

    public List<ResBean> res;

    public static class ResBean implements Serializable {

        public String u;
        public String a;
        public String i;
        public String f;
        public String exData;
        public int p;
        public String s;
        public String t;
        public String c;
        public String j;
        public String sid;
        public String m;
        /**
         * DisplayBean keeps its five flags as ints rather than booleans.
         */
        public DisplayBean display;
        public WebextBean webext;
        public String rawurl;
        public String zcurl;
        public int zan_num;
        public int cai_num;
        public String cmt_num;
        public int playType;
        public int playcnt;
        public int style;
        public String fromicon;
        public String ucheck;
        public String rptid;
        public String duration;
        /**
         * Each AttrBean pairs a name with an int pos.
         */
        public List<AttrBean> attr;
        public String videoUrl;
        public String pcurl;

        public static class DisplayBean implements Serializable {

            public int from;
            public int cmt;
            public int time;
            public int fromicon;
            public int y2h5;
        }

        public static class WebextBean implements Serializable {

            public String relate_api;
        }

        public static class AttrBean implements Serializable {

            public String name;
            public int pos;
        }
    }
}
