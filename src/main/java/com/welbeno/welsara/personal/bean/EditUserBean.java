/*
 * Holds a profile edit (name, sex, age, description), the user's identifiers, and the
 * personal-screen entrance that started the edit. getChangeEditUserBean builds a diff of two
 * beans: unchanged fields keep their defaults ("" name, -1 sex, 0 age, "" description) and changed
 * fields carry the new value. equals and hashCode cover the identifiers and profile fields but not
 * entrance_type.
 */
package com.welbeno.welsara.personal.bean;

import java.util.Objects;

public class EditUserBean {

    public String type;
    public String uid;
    public String openid;
    public String name = "";
    public int sex = -1;
    public long age = 0;
    public String description = "";

    /**
     * Defaults to the general edit entrance; the constants below name the other entrances.
     */
    public int entrance_type = TYPE_ENTRANCE_PERSONAL_EDIT;//个人模块多入口
    public static final int TYPE_ENTRANCE_BIRTHDAY_PICK = 1; //生日
    public static final int TYPE_ENTRANCE_PERSONAL_EDIT = 0; //默认编辑区
    public static final int TYPE_ENTRANCE_CONSTELLATION_PICK = 2;//星座

    /**
     * For example, if the name stays "A" and sex changes from 0 to 1, the result has name "" and
     * sex 1. A field changed to its own default value, such as age set to 0, looks the same as an
     * unchanged field. The identifiers are not copied.
     */
    public static EditUserBean getChangeEditUserBean(EditUserBean oldBean, EditUserBean newBean) {
        EditUserBean outBean = new EditUserBean();
        outBean.entrance_type = newBean.entrance_type;
        if (!oldBean.name.equals(newBean.name)) {
            outBean.name = newBean.name;
        }
        if (oldBean.sex != newBean.sex) {
            outBean.sex = newBean.sex;
        }
        if (!oldBean.description.equals(newBean.description)) {
            outBean.description = newBean.description;
        }
        if (oldBean.age != newBean.age) {
            outBean.age = newBean.age;
        }
        return outBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EditUserBean that = (EditUserBean) o;
        return sex == that.sex
                && age == that.age
                && Objects.equals(type, that.type)
                && Objects.equals(uid, that.uid)
                && Objects.equals(openid, that.openid)
                && Objects.equals(name, that.name)
                && Objects.equals(description, that.description);
    }

    @Override
    public EditUserBean clone() {
        // entrance_type is not passed on, so the copy starts with TYPE_ENTRANCE_PERSONAL_EDIT.
        return new EditUserBean(type, uid, openid, name, sex, age, description);
    }

    public EditUserBean(String type, String uid, String openid, String name, int sex, long age, String description) {
        this.type = type;
        this.uid = uid;
        this.openid = openid;
        this.name = name;
        this.sex = sex;
        this.age = age;
        this.description = description;
    }

    public EditUserBean() {
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, uid, openid, name, sex, age, description);
    }
}
