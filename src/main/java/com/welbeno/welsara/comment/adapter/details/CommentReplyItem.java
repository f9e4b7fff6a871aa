/*
 * Binds one reply in a comment's detail list: avatar and name, relative time, like count and
 * state, the reply text and an author badge. The avatar, the name header, the like icon and count,
 * the replied-to name inside the text, and a long press on the text each forward to a listener set
 * by the owner. When that listener is missing, the action does nothing. A long press also greys
 * the text and keeps that view, so the owner can clear it later through setHighlighted(false).
 */
package com.welbeno.welsara.comment.adapter.details;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

/** 类描述：评论详情中回复的item布局*/
public class CommentReplyItem extends StatefulItem {
    private CommentBean comment;
    /**
     * Compared with the reply's Uid to decide whether the tvLandlord marker is shown.
     */
    private String currentUserId;
    private CommentDetailsAdapter.AuthorClickListener replyClickListener;// 头像、名字点击的监听器
    private CommentDetailsAdapter.CommentClickListener longClickListener;// 长按的监听
    private CommentDetailsAdapter.ReplyClickListener likeListener;
    private View highlightView;// 被长按的View

    /**
     * 绑定评论的内容
     *
     * @param comment 评论
     * @param view    目标View
     */
    private void bindContent(final CommentBean comment, TextView view) {
        // A non-empty contentSpan takes precedence over content. If both are empty, the text view
        // is hidden.
        CharSequence s = comment.content;
        if (!TextUtils.isEmpty(comment.contentSpan)) {
            s = comment.contentSpan;
        }
        if (TextUtils.isEmpty(s)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(comment.replyUserName)) {
                view.setText(s);
            } else {
                // The text is the reply label, then the formatted replied-to name, then the
                // content, and only the name part is clickable. The clickable range starts at the
                // label's length and runs for the name's length: a 2-character label and a
                // 6-character name give characters 2 to 8.
                String replyName = App.getInstance().getString(R.string.comment_reply_name, comment.replyUserName);
                // 回复
                String textString = App.getInstance().getString(R.string.reply) + replyName + s;
                SpannableString text = new SpannableString(textString);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击的是被回复人的名字
                        if (replyClickListener == null) return;
                        // The replied user's replyUserId is passed with flag false.
                        replyClickListener.onAuthorClick(widget, "" + comment.replyUserId, false);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(App.getInstance(), R.color.color_6A9FEB));
                        ds.setUnderlineText(false);
                    }
                }, App.getInstance().getString(R.string.reply).length(), App.getInstance().getString(R.string.reply).length() + replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(text);
                // The transparent highlight hides the tap highlight on the span.
                // LinkMovementMethod is what lets the TextView pass clicks on to the
                // ClickableSpan.
                view.setHighlightColor(Color.TRANSPARENT);
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public void bind(@NonNull ViewHolder holder, int position) {
        if (comment == null) return;
        // 头像点击事件
        SaManUserAvatarView imgPhoto = holder.findView(R.id.image);
        final String avatarUrl = UserManager.getInstance().getHeadPicFor("" + comment.useridentifier);
        // The avatar and the header report the same identity. A non-zero author_role_id is sent
        // with flag true; otherwise Uid is sent with flag false.
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (replyClickListener != null)
                    replyClickListener.onAuthorClick(v, comment.author_role_id != 0 ? "" + comment.author_role_id : comment.Uid, comment.author_role_id != 0);
            }
        });
        holder.findView(R.id.llHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (replyClickListener != null)
                    replyClickListener.onAuthorClick(v, comment.author_role_id != 0 ? "" + comment.author_role_id : comment.Uid, comment.author_role_id != 0);
            }
        });
        String pendantImage = UserManager.buildPendantUrl(comment.pendant);
        imgPhoto.setBorder(R.color.color_D8D8D8, 1);
        imgPhoto.setAvatar(avatarUrl, pendantImage);
        // 昵称
        TextView tvName = holder.findView(R.id.tvName);
        // A missing name is replaced by "User_" plus Uid and written back into the bean, so the
        // replacement stays for later binds.
        if (TextUtils.isEmpty(comment.Uname)) {
            comment.Uname = "User_" + comment.Uid;
        }
        tvName.setText(comment.Uname);
        // Role authors get a narrower name limit: 10 ems instead of 30.
        tvName.setMaxEms(comment.author_role_id != 0 ? 10 : 30);

        // 发布的时间
        TextView tvTime = holder.findView(R.id.tvTime);
        String tips = DateHelper.getInstance().formatTimeAgo(comment.createtime);
        tvTime.setText(tips);

        // 点赞区域
        holder.findView(R.id.rlDianzan).setVisibility(View.VISIBLE);
        ImageView imgDianzan = holder.findView(R.id.imgDianzan);
        TextView tvDianzan = holder.findView(R.id.tvDianzan);
        tvDianzan.setText(ChannelUtils.formatLargeLong(comment.supportcount));
        // Only issupport == 1 counts as liked. Any other value shows the unliked icon and a grey
        // count.
        imgDianzan.setImageResource(comment.issupport == 1 ? R.mipmap.icon_comment_dianzan_yes : R.mipmap.icon_comment_dianzan_no);
        tvDianzan.setTextColor(ContextCompat.getColor(App.getInstance(), comment.issupport == 1 ? R.color.colorPrimary : R.color.color_9A9A9A));
        // The icon and the count both forward the whole reply to likeListener.
        imgDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (likeListener != null)
                    likeListener.onReplyClick(v, comment);
            }
        });
        tvDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (likeListener != null)
                    likeListener.onReplyClick(v, comment);
            }
        });
        // 内容
        TextView tvContent = holder.findView(R.id.tvContent);
        bindContent(comment, tvContent);
        // The background is reset to white on every bind, so a recycled view does not keep the
        // grey long-press highlight of another reply.
        tvContent.setBackgroundColor(ContextCompat.getColor(tvContent.getContext(), R.color.colorWhite));
        // This returns true even without a listener, so every long press is consumed. When a
        // listener is set, the view is stored and greyed before the owner is notified.
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null && comment != null) {
                    highlightView = v;
                    setHighlighted(true);
                    longClickListener.onCommentClick(v, comment);
                }
                return true;
            }
        });
        // 回复区域
        holder.findView(R.id.tvReply1).setVisibility(View.GONE);
        holder.findView(R.id.tvReply2).setVisibility(View.GONE);
        holder.findView(R.id.tvReply3).setVisibility(View.GONE);
        // 楼主显示
        TextView tvLandlord = holder.findView(R.id.tvLandlord);
        View viewAuthor=holder.findView(R.id.viewAuthor);
        TextView tvAuthorType=holder.findView(R.id.tv_author_type);
        // A role author shows the badge with display_name and never the tvLandlord marker. For
        // anyone else the badge is INVISIBLE, so it keeps its space, and the marker shows only
        // when the reply's Uid equals currentUserId.
        if (comment.author_role_id != 0) {
            viewAuthor.setVisibility(View.VISIBLE);
            tvLandlord.setVisibility(View.GONE);
            tvAuthorType.setText(TextUtils.isEmpty(comment.display_name) ? "" : comment.display_name);
        } else {
            viewAuthor.setVisibility(View.INVISIBLE);
            tvLandlord.setVisibility(TextUtils.equals(currentUserId, comment.Uid) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true greys the stored view and false turns it white. Clearing also drops the reference, so
     * later calls do nothing until another long press stores a view.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlightView != null) {
            highlightView.setBackgroundColor(ContextCompat.getColor(highlightView.getContext(), highlighted ? R.color.color_f1f1f1 : R.color.colorWhite));
        }
        if (!highlighted) {
            highlightView = null;
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_comment_details_reply;
    }

    public CommentBean getComment() {
        return comment;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }


    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public void setReplyClickListener(CommentDetailsAdapter.AuthorClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public void setLongClickListener(CommentDetailsAdapter.CommentClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setLikeListener(CommentDetailsAdapter.ReplyClickListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

}
