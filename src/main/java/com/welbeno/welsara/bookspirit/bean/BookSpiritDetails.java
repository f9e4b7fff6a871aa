/*
 * Carries one spirit's data: identity, owner, look, birth time, the comics it is interested in,
 * and a local status in type. The nested InterestItem is Serializable too, because the interest
 * list is serialized along with the spirit. Equality is by value, so two copies are equal only
 * when all thirteen fields match, type and the interest list included.
 */
package com.welbeno.welsara.bookspirit.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Describe：精灵实体
 */
@Keep
public class BookSpiritDetails implements Serializable {
    // 精灵id
    public long id;
    // 主人id
    public String owner_uid;
    // 本精灵个人信息
    public int level;
    public String name;// 本精灵的名字
    public long number;// 本精灵的编号
    public String image_url;// 本精灵的图像url
    public boolean is_wild;// 是否从书架里找到，还是批准手动召出或随机产生
    public int hairColor;
    public int faceShape;
    public int imageDirection;
    public long born_time;// 精灵诞生时间
    public List<InterestItem> interest;// 感兴趣的漫画列表
    /**
     * Starts at TYPE_NONE; the three constants below are its only named values, and because type
     * takes part in equals, changing it makes an otherwise identical spirit unequal.
     */
    public int type = TYPE_NONE;
    public static final int TYPE_NONE = 0;//初始化
    public static final int TYPE_WAIT = 1;//待召唤
    public static final int TYPE_ADD = 2;//已添加

    @Keep
    public static class InterestItem implements Serializable {
        public String name;// 本精灵关联的当前表现漫画的名字
        public int comicid;// 同上，漫画编号

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            InterestItem item = (InterestItem) o;
            // Two items match only when both comicid and name match; a null name on both sides
            // counts as a match.
            return comicid == item.comicid &&
                    Objects.equals(name, item.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, comicid);
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BookSpiritDetails that = (BookSpiritDetails) o;
        // interest goes through List.equals, so the same items in a different order make the
        // spirits unequal.
        return id == that.id &&
                level == that.level &&
                number == that.number &&
                is_wild == that.is_wild &&
                hairColor == that.hairColor &&
                faceShape == that.faceShape &&
                imageDirection == that.imageDirection &&
                born_time == that.born_time &&
                type == that.type &&
                Objects.equals(owner_uid, that.owner_uid) &&
                Objects.equals(name, that.name) &&
                Objects.equals(image_url, that.image_url) &&
                Objects.equals(interest, that.interest);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal spirits hash alike; changing any
        // field after using the object as a HashMap key or HashSet entry makes it unfindable
        // there.
        return Objects.hash(id, owner_uid, level, name, number, image_url,
                is_wild, hairColor, faceShape, imageDirection, born_time, interest, type);
    }
}
