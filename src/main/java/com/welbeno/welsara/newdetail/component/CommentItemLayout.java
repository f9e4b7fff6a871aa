/*
 * Renders one comment row and reports taps on it to a host. The constructors inflate
 * item_comment_layout and cache its child views. setComment then fills them from a CommentBean and
 * attaches this view as the click handler, so no click is handled before a comment is bound.
 * onClick sends each tap to the CommentItemListener set through
 * setOnCommentItemViewClickedListener. An appreciate tap first updates the bound CommentBean and
 * the count shown, then reports the new state to the listener.
 */
package com.welbeno.welsara.newdetail.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentItemLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks for the three tappable areas of the row. onAppreciateClicked receives the bean
     * after its support fields have already been flipped.
     */
    public interface CommentItemListener {
        void onUserInfoClicked(String uid);

        void onCommentClicked(CommentBean commentBean);

        void onAppreciateClicked(CommentBean commentBean);
    }

    LinearLayout itemLayout;
    RelativeLayout userInfoLayout;
    SimpleDraweeView userImage;
    TextView userName;
    TextView userLevel;
    TextView commentTime;
    TextView commentContent;
    TextView appreciateNum;
    TextView commentNum;

    /**
     * The comment last passed to setComment. The click handlers and toggleAppreciate read and
     * change it.
     */
    CommentBean commentBean;

    /**
     * Optional. While it is null, every tap is ignored, including the appreciate toggle.
     */
    private CommentItemListener listener;

    public CommentItemLayout(Context context) {
        this(context, null);
    }

    public CommentItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Falls back to "User_" plus the id when the name is empty; for example, id 42 gives
     * "User_42". Names of 10 or more characters are cut to their first 10 characters and "..." is
     * appended. An exactly 10-character name "abcdefghij" therefore becomes "abcdefghij...".
     */
    private String buildDisplayName(String uname, long useridentifier) {
        if (TextUtils.isEmpty(uname)) {
            uname = "User_" + useridentifier;
        }
        if (uname.length() >= 10) {
            return uname.substring(0, 10) + "...";
        }
        return uname;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_comment_layout, this);
        itemLayout = findViewById(R.id.item_comment_layout);
        userInfoLayout = findViewById(R.id.user_info_layout);
        userImage = findViewById(R.id.user_image);
        userName = findViewById(R.id.user_name);
        userLevel = findViewById(R.id.user_level);
        commentTime = findViewById(R.id.comment_time);
        commentContent = findViewById(R.id.comment_content);
        appreciateNum = findViewById(R.id.appreciate_num);
        commentNum = findViewById(R.id.comment_num);
    }

    public void setOnCommentItemViewClickedListener(CommentItemListener listener) {
        this.listener = listener;
    }

    /**
     * A null comment is ignored, and the view keeps whatever it showed before. The click listeners
     * are attached here, which guarantees commentBean is set whenever onClick runs.
     */
    public void setComment(CommentBean comment) {
        if (comment == null) {
            return;
        }
        this.commentBean = comment;

        itemLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        ChannelUtils.loadImageWithFlag(userImage, ChannelUtils.buildHeadUrlDefault(String.valueOf(comment.useridentifier)), 0, 0, true);
        userName.setText(buildDisplayName(comment.Uname, comment.useridentifier));
        // VIP users get the color_EB2C1B name color and everyone else gets color_9B9B9B.
        userName.setTextColor(ContextCompat.getColor(getContext(), comment.IsVip ? R.color.color_EB2C1B : R.color.color_9B9B9B));

        // The level badge is set only when Level is non-empty and numeric, so Integer.valueOf
        // cannot fail on it. Otherwise the badge keeps its previous text and background.
        if (!TextUtils.isEmpty(comment.Level) && ChannelUtils.isNumeric(comment.Level)) {
            userLevel.setText(getContext().getString(R.string.user_level_value, Integer.valueOf(comment.Level)));
            userLevel.setBackgroundResource(comment.IsVip ? R.drawable.bg_mine_name_vip_light : R.drawable.shape_corner_6_gray);
        }

        // Comments at least five days old show the fixed "5天前" label. Newer ones get DateHelper's
        // relative-time text.
        if (DateHelper.getInstance().isAtLeastDaysAgo(comment.createtime, 5)) {
            commentTime.setText("5天前");
        } else {
            commentTime.setText(DateHelper.getInstance().formatTimeAgo(comment.createtime));
        }
        commentContent.setText(comment.contentSpan);

        commentNum.setText(ChannelUtils.formatLargeLong(comment.revertcount));
        appreciateNum.setText(ChannelUtils.formatLargeLong(comment.supportcount));
        appreciateNum.setOnClickListener(this);
        // The selected state drives the highlighted look of the appreciate count; issupport == 1
        // means the user already appreciated this comment.
        appreciateNum.setSelected(comment.issupport == 1);
    }

    /**
     * Flips the support state locally before notifying the listener. For example, supportcount 9
     * with issupport 1 becomes 8 with issupport 0, and the reverse adds 1. The listener is
     * non-null here because onClick returns early when it is null.
     */
    private void toggleAppreciate() {
        boolean isAppreciated = commentBean.issupport == 1;
        commentBean.supportcount = isAppreciated ? commentBean.supportcount - 1 : commentBean.supportcount + 1;
        commentBean.issupport = isAppreciated ? 0 : 1;

        appreciateNum.setText(ChannelUtils.formatLargeLong(commentBean.supportcount));
        appreciateNum.setSelected(commentBean.issupport == 1);
        listener.onAppreciateClicked(commentBean);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // ChannelUtils.disableViewBriefly is applied to the tapped view before the event is
        // dispatched.
        ChannelUtils.disableViewBriefly(v);
        // Dispatches by the id of the tapped view, matching the three views that setComment
        // registers.
        switch (v.getId()) {
            case R.id.item_comment_layout:
                listener.onCommentClicked(commentBean);
                break;
            case R.id.user_info_layout:
                listener.onUserInfoClicked(String.valueOf(commentBean.useridentifier));
                break;
            case R.id.appreciate_num:
                toggleAppreciate();
                break;
        }
    }
}
