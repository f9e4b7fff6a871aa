/*
 * Comment record carrying the text, reply target, chapter context, author identity fields and like
 * counters, plus a comic_cover field inherited from ComicCoverABTest. Equality is value-based over
 * most plain fields, so separate instances with the same values compare equal. The rendered
 * contentSpan, the image list, the image size and the nested commentUserBean are left out of both
 * equals and hashCode.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.SpannableStringBuilder;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Description:评论相关，评论基本信息
 */

public class CommentBean extends ComicCoverABTest implements Serializable {
    public int id;//评论的唯一id
    public String content;//用户输入内容
    public String fatherid;//指向的回复id
    public long createtime;//评论时间戳
    public String images;//变长字符串，图片集合
    public int ssid;//漫画(独家话题ID或者漫画ID，需与ssidType区分)
    public int ssidtype;//评论的类型
    public String title;//标题
    public String url;//专题相关链接
    public String RelateId;
    public String relateInfo;
    public int iselite;//是否为精华贴
    public int istop;//是否置顶
    public long revertcount;//回复次数
    public long useridentifier;//评论主人用户id
    public long replyUserId;//要评论的用户id
    public String replyUserName;//要评论的用户名
    public int score;//评论的评分
    public int comment_type;//评论样式
    public String chapter_name;//章节名
    public String chapter_id;//章节id
    public String chapter_cover;//章节封面
    public boolean showBottom;//显示底部
    /**
     * These flat fields have the same names as CommentUserBean's fields, and unlike
     * commentUserBean they take part in equals and hashCode.
     */
    public String Uid;
    public String IdUrl;
    public String IdName;
    public String RoleId;
    public String ApplyInfo;
    public String Level;
    public String Uname;
    public boolean IsVip;
    public CommentUserBean commentUserBean;//评论用户对象
    public int issupport;//是否已经点赞
    public long supportcount;//点赞数
    /**
     * Being transient, this is dropped by Java serialization, so a deserialized copy has it null.
     * It is also ignored by equals.
     */
    public transient SpannableStringBuilder contentSpan;//评论span 内容
    public long author_role_id;//作者id
    public String pendant;//头像挂件
    public String display_name;//独家话题文案名
    //评论图片
    public ArrayList<String> image_arr;
    public int w;//图片宽
    public int h;//图片高
    //是否关注
    public boolean focus;

    /**
     * 评论内容包含项，不包含富文本
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // CommentBean, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CommentBean that = (CommentBean) o;
        // Primitives compare with ==, and reference fields go through Objects.equals, which treats
        // two nulls as equal and a null against a value as unequal.
        return id == that.id &&
                createtime == that.createtime &&
                ssid == that.ssid &&
                ssidtype == that.ssidtype &&
                supportcount == that.supportcount &&
                issupport == that.issupport &&
                iselite == that.iselite &&
                istop == that.istop &&
                revertcount == that.revertcount &&
                useridentifier == that.useridentifier &&
                replyUserId == that.replyUserId &&
                score == that.score &&
                comment_type == that.comment_type &&
                showBottom == that.showBottom &&
                focus == that.focus &&
                IsVip == that.IsVip &&
                author_role_id == that.author_role_id &&
                java.util.Objects.equals(content, that.content) &&
                java.util.Objects.equals(fatherid, that.fatherid) &&
                java.util.Objects.equals(images, that.images) &&
                java.util.Objects.equals(comic_cover, that.comic_cover) &&
                java.util.Objects.equals(title, that.title) &&
                java.util.Objects.equals(url, that.url) &&
                java.util.Objects.equals(RelateId, that.RelateId) &&
                java.util.Objects.equals(relateInfo, that.relateInfo) &&
                java.util.Objects.equals(replyUserName, that.replyUserName) &&
                java.util.Objects.equals(chapter_name, that.chapter_name) &&
                java.util.Objects.equals(chapter_id, that.chapter_id) &&
                java.util.Objects.equals(chapter_cover, that.chapter_cover) &&
                java.util.Objects.equals(Uid, that.Uid) &&
                java.util.Objects.equals(IdUrl, that.IdUrl) &&
                java.util.Objects.equals(IdName, that.IdName) &&
                java.util.Objects.equals(RoleId, that.RoleId) &&
                java.util.Objects.equals(ApplyInfo, that.ApplyInfo) &&
                java.util.Objects.equals(Level, that.Level) &&
                java.util.Objects.equals(Uname, that.Uname) &&
                java.util.Objects.equals(pendant, that.pendant) &&
                java.util.Objects.equals(display_name, that.display_name);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals checks, leaving out supportcount, issupport,
        // revertcount and focus. Changing a like count or follow flag therefore keeps the hash
        // unchanged, while equal objects still hash alike.
        return java.util.Objects.hash(id, content, fatherid, createtime, images, ssid, comic_cover, ssidtype, title, url, RelateId, relateInfo,
                iselite, istop, useridentifier, replyUserId, replyUserName, score, comment_type, chapter_name, chapter_id, chapter_cover, showBottom,
                Uid, IdUrl, IdName, RoleId, ApplyInfo, Level, Uname, IsVip, pendant, display_name, author_role_id);
    }
}
