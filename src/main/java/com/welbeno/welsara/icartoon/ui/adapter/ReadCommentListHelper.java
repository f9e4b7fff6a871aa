/*
 * Fills a fixed set of already-inflated comment rows inside a LinearLayout on the reading screen,
 * without an adapter. bindComments hides the container's first three children, then binds each
 * comment into the child at the same index through bindCommentView, which makes that row visible
 * again, so rows without a comment stay hidden. The empty and footer views are optional and are
 * toggled alongside the rows. Taps on a row, its content, its reply count or its praise area go to
 * a CommentActionListener set through setListener, while taps on the avatar or name open the
 * commenter's personal page. setPageIfChanged keeps one remembered int.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.draweetextview.DraweeTextView;
import com.welbeno.welsara.icartoon.view.draweetextview.SpanTouchListener;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ReadCommentListHelper {


    /**
     * Child i of this layout is the row for comment i; showEmptyView and bindComments both assume
     * at least three children.
     */
    private LinearLayout container;
    private ReadActivity activity;
    /**
     * Null until setListener is called; every click handler returns early while it is null, so
     * taps before then do nothing.
     */
    private CommentActionListener listener;
    /**
     * Footer and empty views are optional; each is touched only after being set through
     * setFooterView or setEmptyView.
     */
    private View footerView;
    private View emptyView;

    /**
     * Last value stored by setPageIfChanged; it starts at 0, so a first call with 0 reports no
     * change.
     */
    private int page;

    public ReadCommentListHelper(ReadActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;


    }

    /**
     * Binds one comment into the existing child at position; size is the total count, used only to
     * hide the divider under the last row. The row is made visible as the final step, so if
     * binding throws, the row stays as it was, hidden if bindComments hid it.
     */
    public void bindCommentView(final CommentBean comment, int position, int size) {
        View convertView = container.getChildAt(position);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomePageActivity.startActivity(activity,
                        String.valueOf(comment.useridentifier));
            }
        };

        SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.image);

        // The avatar address is derived from the user identifier alone, not from any image field
        // on the comment.
        String flag = ComicUtils.buildHeadUrlDefault(String.valueOf(comment.useridentifier));

        ComicUtils.loadImageWithFlag(imageView, flag, 0, 0,true);

        // The fallback name is written back into the comment object, so later reads of Uname also
        // see it.
        if (TextUtils.isEmpty(comment.Uname)) {
            comment.Uname = "User_" + comment.useridentifier;
        }
        String userName = comment.Uname;

        // Names of 10 or more characters are cut to the first 10 plus "...": a 12-character name
        // becomes 13 characters, and a name of exactly 10 still gets the ellipsis.
        if (userName.length() >= 10) {
            userName = userName.substring(0, 10) + "...";
        }

        TextView tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);

        tv_userName.setText(userName);

        final SimpleDraweeView iv_user_flag = (SimpleDraweeView) convertView.findViewById(R.id.iv_user_flag);
        // With no IdUrl the badge is hidden; otherwise it is requested at 48x20 dp and hidden
        // again only if the load reports failure.
        if (TextUtils.isEmpty(comment.IdUrl)) {
            iv_user_flag.setVisibility(View.GONE);
        } else {
            int imageWidth;
            int imageHeight;
            imageWidth = ToastHelper.getInstance().dp2px(48);
            imageHeight = ToastHelper.getInstance().dp2px(20);

            iv_user_flag.setVisibility(View.VISIBLE);
            ComicUtils.loadImageWithCallback(iv_user_flag, comment.IdUrl, imageWidth, imageHeight, new ComicUtils.SizeCallback() {
                @Override
                public void update(int width, int height, boolean success) {
                    // The load callback can arrive after the screen has started closing; the view
                    // is then left alone.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (!success) {
                        iv_user_flag.setVisibility(View.GONE);
                    }
                }
            });
        }

        convertView.findViewById(R.id.iv_vip).setVisibility(comment.IsVip ? View.VISIBLE : View.GONE);

        TextView tv_user_level = (TextView) convertView.findViewById(R.id.tv_user_level);

        // Level is shown only when it is non-empty and numeric; otherwise the text view keeps
        // whatever text it already had.
        if (!TextUtils.isEmpty(comment.Level) && ComicUtils.isNumeric(comment.Level)) {
            String t = convertView.getContext().getString(R.string.user_level_value, Integer.valueOf(comment.Level));
            tv_user_level.setText(t);
        }

        tv_user_level.setBackgroundResource(comment.IsVip ? R.drawable.bg_mine_name_vip_light : R.drawable.bg_mine_name_vip_gray);

        DraweeTextView contentView = (DraweeTextView) convertView.findViewById(R.id.tv_content);
        // The touch listener gets the same span as the text, so touches on spans in the content
        // are routed to it, while a plain tap still reaches onCommentClick.
        contentView.setOnTouchListener(new SpanTouchListener(comment.contentSpan));
        contentView.setText(comment.contentSpan);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onCommentClick(comment);
            }
        });

        TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
        String time = DateHelper.getInstance().formatTimeAgo(comment.createtime);
        timeView.setText(time);

        TextView tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
        tv_reply.setText(ComicUtils.formatLargeLong(comment.revertcount));

        TextView tv_parise = (TextView) convertView.findViewById(R.id.tv_parise);
        tv_parise.setText(ComicUtils.formatLargeLong(comment.supportcount));
        final TextView finalTv_parise = tv_parise;
        // The icon and count view are handed to onPraiseClick so the listener can update them in
        // place; issupport equal to 1 selects the highlighted icon.
        final ImageView ivAise = (ImageView) convertView.findViewById(R.id.iv_parise);
        ivAise.setImageResource(comment.issupport == 1 ?
                R.drawable.icon_awesome_sel :
                R.drawable.icon_awesome);
        // The reply count, the content and the whole row all map to onCommentClick; only the
        // praise area has its own callback.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onCommentClick(comment);
            }
        });
        View ll_parise = convertView.findViewById(R.id.ll_parise);
        ll_parise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onPraiseClick(comment, ivAise, finalTv_parise);
            }
        });

        View ll_item = convertView.findViewById(R.id.ll_item);
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }

                listener.onCommentClick(comment);
            }
        });


        imageView.setOnClickListener(onClickListener);
        tv_userName.setOnClickListener(onClickListener);

        View contentLine = convertView.findViewById(R.id.line);
        // The last row's divider is INVISIBLE rather than GONE, so the row keeps its height; with
        // size 3, only position 2 hides it.
        if (position == size - 1) {
            contentLine.setVisibility(View.INVISIBLE);
        } else {
            contentLine.setVisibility(View.VISIBLE);
        }


        View essenceView = convertView.findViewById(R.id.tv_elite);
        if (comment.iselite == 1) {
            essenceView.setVisibility(View.VISIBLE);
        } else {
            essenceView.setVisibility(View.GONE);
        }
        View topView = convertView.findViewById(R.id.tv_top);

        // The top badge uses INVISIBLE and keeps its space, unlike the elite badge above, which
        // uses GONE.
        if (comment.istop == 1) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.INVISIBLE);
        }

        convertView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the three comment rows and shows the empty view; the footer becomes INVISIBLE so it
     * still takes up its space.
     */
    public void showEmptyView() {
        container.getChildAt(0).setVisibility(View.GONE);
        container.getChildAt(1).setVisibility(View.GONE);
        container.getChildAt(2).setVisibility(View.GONE);
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);

        if (footerView != null) {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true and stores nothing when IdType equals the stored value; otherwise stores it and
     * returns false. With 0 stored, a call with 2 returns false and stores 2, and a second call
     * with 2 returns true.
     */
    public boolean setPageIfChanged(int IdType) {
        if (IdType == page) {
            return true;
        }
        page = IdType;
        return false;
    }

    public void bindComments(List<CommentBean> comments) {
        container.getChildAt(0).setVisibility(View.GONE);
        container.getChildAt(1).setVisibility(View.GONE);
        container.getChildAt(2).setVisibility(View.GONE);
        // Null or empty input shows the empty state and returns before any row is bound.
        if (comments == null || comments.size() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (footerView != null) {
                footerView.setVisibility(View.INVISIBLE);
            }
            return;
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }

        int size = comments.size();
        for (int i = 0; i < comments.size(); i++) {
            CommentBean comment = comments.get(i);
            // A failure binding one comment is printed and the loop goes on, so the remaining
            // comments are still bound.
            try {
                bindCommentView(comment, i, size);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // The footer becomes visible only after a non-empty bind.
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Implemented by the host of the comment list; onPraiseClick also receives the icon and count
     * views of the tapped row.
     */
    public interface CommentActionListener {
        void onCommentClick(CommentBean comment);

        void onPraiseClick(CommentBean commentBean, ImageView imageView, TextView tv);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

}
