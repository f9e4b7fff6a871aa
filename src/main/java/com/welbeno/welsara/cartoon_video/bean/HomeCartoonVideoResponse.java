/*
 * Holds one home-page section: its id, name, icon, subtitle, type, order, display type and the
 * cartoons in it. Fields are private and reached only through getters and setters, and nothing is
 * computed. Its section id, name, type and order match the fields that HomeCartoonVideoItem keeps
 * beside each wrapped HomeCartoonVideoBean.
 */
package com.welbeno.welsara.cartoon_video.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCartoonVideoResponse implements Serializable {
    private static final long serialVersionUID = -6426320398170521064L;
    private String section_id;
    private String section_name;
    private String section_icon;
    private String section_subtitle;
    private String section_type;
    /**
     * Plain int, 0 until set; nothing in this class sorts by it.
     */
    private int section_order;
    private int display_type;
    /**
     * Stays null until set; the getter hands back the stored list itself, not a copy.
     */
    private List<HomeCartoonVideoBean> cartoon_info;

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_icon() {
        return section_icon;
    }

    public void setSection_icon(String section_icon) {
        this.section_icon = section_icon;
    }

    public String getSection_subtitle() {
        return section_subtitle;
    }

    public void setSection_subtitle(String section_subtitle) {
        this.section_subtitle = section_subtitle;
    }

    public String getSection_type() {
        return section_type;
    }

    public void setSection_type(String section_type) {
        this.section_type = section_type;
    }

    public int getSection_order() {
        return section_order;
    }

    public void setSection_order(int section_order) {
        this.section_order = section_order;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public List<HomeCartoonVideoBean> getCartoon_info() {
        return cartoon_info;
    }

    public void setCartoon_info(List<HomeCartoonVideoBean> cartoon_info) {
        this.cartoon_info = cartoon_info;
    }
}
