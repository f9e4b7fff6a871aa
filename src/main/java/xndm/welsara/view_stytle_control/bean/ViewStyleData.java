/*
 * Carries the style configuration for one view position, with a female and a normal ViewStyleInfo
 * variant. getViewStyleInfo picks the female variant when ViewStyleManager reports gender type 1
 * and the normal one otherwise. A missing variant is replaced with ViewStyleInfo.empty(), so
 * getViewStyleInfo never returns null. The need*Function checks combine pos_type with the contents
 * of the chosen variant.
 */
package xndm.welsara.view_stytle_control.bean;

import androidx.annotation.Keep;

import java.util.List;

import ui.ViewType;

import xndm.welsara.view_stytle_control.controller.ViewStyleManager;

@Keep
public class ViewStyleData {
    private String pos_id;
    @ViewType
    private String pos_type;// 通知 前端 此ID的具体类型
    private Object abtrace_info;// 标识这些属性的具体来源
    private ViewStyleInfo female_data;
    private ViewStyleInfo nomal_data;

    public static ViewStyleData empty() {
        // Marked only through pos_type, which isEmpty tests; both variants stay null until first
        // read.
        ViewStyleData data = new ViewStyleData();
        data.setPos_type("empty_content");
        return data;
    }

    //针对‘女神通’后，判断展示那些内容的标识
    private ViewStyleInfo getFemaleInfo() {
        // Lazily stores an empty instance, so after this call getFemale_data no longer returns
        // null.
        if (female_data == null) {
            female_data = ViewStyleInfo.empty();
        }
        return female_data;
    }

    //不针对‘女神通’，一般显示的情况
    private ViewStyleInfo getNormalInfo() {
        if (nomal_data == null) {
            nomal_data = ViewStyleInfo.empty();
        }
        return nomal_data;
    }

    //预加载imgurl
    public List<String> getAllAsyncImgUrl() {
        // Returns null when the chosen variant has no non-empty image URL.
        ViewStyleInfo viewInfo = getViewStyleInfo();
        if (viewInfo == null) {
            return null;
        }
        return viewInfo.getAllImgUrl();
    }

    public boolean isEmpty() {
        return "empty_content".equals(pos_type);
    }

    public ViewStyleInfo getViewStyleInfo() {
        if (1 == ViewStyleManager.getInstance().getGenderType()) {
            return getFemaleInfo();
        }
        return getNormalInfo();
    }

    public boolean needTabBarItemFunction() {
        return "tabBarItem".equals(pos_type);
    }

    public boolean needImgFunction() {
        return "imageView".equals(pos_type);
    }

    public boolean needBaseViewFunction() {
        // Uses OR, unlike the text and button checks: a "view" position always qualifies, and any
        // other type qualifies if its variant sets bgColor, bgImage or alpha. A "label" with only
        // bgColor set passes here but fails needTextFunction.
        return "view".equals(pos_type) || getViewStyleInfo().needBaseViewFunction();
    }

    public boolean needTextFunction() {
        return "label".equals(pos_type) && getViewStyleInfo().needTextFunction();
    }

    public boolean needButtonFunction() {
        return "button".equals(pos_type) && getViewStyleInfo().needButtonFunction();
    }

    public Object getAbtrace_info() {
        return abtrace_info;
    }

    public void setAbtrace_info(Object abtrace_info) {
        this.abtrace_info = abtrace_info;
    }

    /**
     * Returns the raw field, which may be null, unlike getViewStyleInfo.
     */
    public ViewStyleInfo getFemale_data() {
        return female_data;
    }

    public void setFemale_data(ViewStyleInfo female_data) {
        this.female_data = female_data;
    }

    public ViewStyleInfo getNomal_data() {
        return nomal_data;
    }

    public void setNomal_data(ViewStyleInfo nomal_data) {
        this.nomal_data = nomal_data;
    }

    public String getPos_id() {
        return pos_id;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    @ViewType
    public String getPos_type() {
        return pos_type;
    }

    public void setPos_type(@ViewType String pos_type) {
        this.pos_type = pos_type;
    }


}
