/*
 * Holds one class entry of a cartoon listing: id and name strings.
 */
package com.welbeno.welsara.cartoon_video.bean;

public class HomeAnimClassBean {
    //    "class_id": 1,
    public String class_id;
    //    "class_name": "短剧"
    public String class_name;
}
