/*
 * Shows the reply thread of one comment: a header row with the comment itself, one row per reply,
 * and a blank footer whose height is the footer data. The base adapter binds each part through
 * setHeaderView, setChildView and setFooterView. The footer binding keeps the spacer view so that
 * setFooterHeight can resize it later. Taps on a reply's text go to the ReplyClickListener, and
 * findReplyById looks up a reply among the bound children.
 */
package com.welbeno.welsara.comment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.bean.CommentDetailsHeader;
import com.welbeno.welsara.comment.bean.CommentReplyDetails;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.cytatro.utils.TextHelper;

public class CommentReplyDetailsAdapter extends CanRVHeaderFooterAdapter<CommentReplyDetails.CommentReply
        , CommentDetailsHeader
        , Integer> {
    private View footerView;
    private ReplyClickListener listener;

    /**
     * Scans the children linearly, comparing commentId. Returns null for an empty id, for no
     * children or for no match, and returns the first match when ids repeat.
     */
    public CommentReplyDetails.CommentReply findReplyById(String replyId) {
        if (!TextUtils.isEmpty(replyId) && getChildList() != null && !getChildList().isEmpty()) {
            for (CommentReplyDetails.CommentReply item : getChildList()) {
                if (TextUtils.equals(item.commentId, replyId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public CommentReplyDetailsAdapter(RecyclerView recyclerView) {
        // Child, header and footer layouts, in the same order as the type parameters list their
        // data.
        super(recyclerView, R.layout.item_comment_reply_content, R.layout.item_comment_reply_header, R.layout.view_space);
    }

    public void setListener(ReplyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until setFooterView has captured the spacer, so a call made before the footer
     * is bound is lost, not deferred.
     */
    public void setFooterHeight(Integer footerHeight) {
        if (footerView != null) {
            ViewGroup.LayoutParams params = footerView.getLayoutParams();
            params.height = footerHeight;
            footerView.setLayoutParams(params);
        }
    }

    @Override
    protected void setChildView(CanHolderHelper helper, int position, CommentReplyDetails.CommentReply item) {
        SaManUserAvatarView imgAvatar = (SaManUserAvatarView) helper.getView(R.id.image);
        // The head value is turned into text before the avatar URL is built, and an empty second
        // argument is passed.
        imgAvatar.setAvatar(ChannelUtils.buildHeadUrlDefault(String.valueOf(item.head)), "");

        TextView tvName = (TextView) helper.getView(R.id.tvName);
        if (!TextUtils.isEmpty(item.name)) {
            tvName.setText(item.name);
        } else {
            // Rows are recycled, so an empty name must clear any text left from a previous reply.
            tvName.setText("");
        }

        TextView tvTime = (TextView) helper.getView(R.id.tvTime);
        tvTime.setText(DateHelper.getInstance().formatDotMonthDay(item.time));

        ImageView imgDianzan = (ImageView) helper.getView(R.id.imgDianzan);
        // Like counts are not shown for replies; both views are hidden on every bind.
        imgDianzan.setVisibility(View.GONE);
        TextView tvDianzan = (TextView) helper.getView(R.id.tvDianzan);
        tvDianzan.setVisibility(View.GONE);

        TextView tvContent = (TextView) helper.getView(R.id.tvContent);
        if (TextUtils.isEmpty(item.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.content);
            // When the reply answers someone, the plain text set above is replaced. The reply
            // string, the replied-to name and the content are joined, and the name is passed as
            // the keyword to colour with color_6A9FEB.
            if (!TextUtils.isEmpty(item.replyName)) {
                String showContent = App.getInstance().getString(R.string.reply) + item.replyName + item.content;
                tvContent.setText(TextHelper.colorKeywords(
                        ContextCompat.getColor(App.getInstance(), R.color.color_6A9FEB),
                        showContent,
                        item.replyName
                ));
            }

        }

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the one captured when the row was bound.
                    listener.onReplyClick(position, v, item);
                }
            }
        });

    }

    @Override
    protected void setFooterView(CanHolderHelper helper, int position, Integer footerHeight) {
        // A null height becomes 0 so that setFooterHeight can unbox it.
        if (footerHeight == null) footerHeight = 0;
        footerView = helper.getView(R.id.viewSpace);
        setFooterHeight(footerHeight);
    }

    @Override
    protected void setHeaderView(CanHolderHelper helper, int position, CommentDetailsHeader header) {
        if (!TextUtils.isEmpty(header.content)) {
            TextView tvContent = helper.getTextView(R.id.tvContent);
            tvContent.setText(header.content);
            helper.setVisibility(R.id.tvContent, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tvContent, View.GONE);
        }

        View llTime = helper.getView(R.id.llTime);
        TextView tvTime = (TextView) helper.getView(R.id.tvTime);
        // The header shows the full dotted date, while reply rows use the shorter month-day
        // format.
        tvTime.setText(DateHelper.getInstance().formatDotDate(header.time));

        TextView tvFollow = (TextView) helper.getView(R.id.tvFollow);
        // The follow button appears only while header.focus is false.
        tvFollow.setVisibility(header.focus ? View.GONE : View.VISIBLE);
    }

    public interface ReplyClickListener {
        void onReplyClick(int position, View view, CommentReplyDetails.CommentReply item);
    }

}
