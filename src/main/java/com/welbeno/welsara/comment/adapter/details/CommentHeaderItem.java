/*
 * Binds the top block of a comment detail page from a CommentDetailsHeader: content text, author
 * avatar and name, rating, time, follow button and author role marker. The adapter injects the
 * three listeners, and each click reads them when it fires, so a missing listener turns that click
 * into a no-op. A long press on the content remembers that view and tints it grey;
 * setHighlighted(false), reached through the adapter's setFocusState, repaints it white and
 * forgets the view.
 */
package com.welbeno.welsara.comment.adapter.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.bean.CommentDetailsHeader;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CommentHeaderItem extends StatefulItem {
    private CommentDetailsHeader header;
    private CommentDetailsAdapter.FollowClickListener followListener;
    private CommentDetailsAdapter.HeaderClickListener headerListener;
    private CommentDetailsAdapter.AuthorClickListener authorListener;
    /**
     * The content view that was last long-pressed, kept so its tint can be undone later;
     * setHighlighted(false) clears it.
     */
    private View highlightedView;

    @Override
    public void bind(ViewHolder holder, int pos) {
        // With no header, nothing is bound and the views keep whatever they last showed.
        if (header == null) {
            return;
        }
        TextView tvContent = (TextView) holder.findView(R.id.tvContent);
        if (!TextUtils.isEmpty(header.contentSpan)) {
            tvContent.setText(header.contentSpan);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (headerListener != null) {
                    // The view is recorded before setHighlighted(true) so that call has a view to
                    // tint. Returning true consumes the long press even when no listener is set.
                    highlightedView = v;
                    setHighlighted(true);
                    headerListener.onHeaderClick(v, header);
                }
                return true;
            }
        });
        // Each bind paints the content background white, which clears a grey tint left from an
        // earlier highlight.
        tvContent.setBackgroundColor(ContextCompat.getColor(tvContent.getContext(), R.color.colorWhite));
        SaManUserAvatarView imageView = (SaManUserAvatarView) holder.findView(R.id.image);
        imageView.setBorder(R.color.color_D8D8D8, 1);
        imageView.setAvatar(
                UserManager.getInstance().getHeadPicFor(String.valueOf(header.Uid)),
                UserManager.buildPendantUrl(header.pendant));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // A nonzero author_role_id sends the role id as a string with is_role true;
                // otherwise it sends the Uid with is_role false. The header row click below does
                // the same.
                if (authorListener != null) {
                    authorListener.onAuthorClick(v,
                            header.author_role_id != 0L ? "" + header.author_role_id : header.Uid,
                            header.author_role_id != 0L);
                }
            }
        });
        holder.findView(R.id.llHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (authorListener != null) {
                    authorListener.onAuthorClick(v,
                            header.author_role_id != 0L ? "" + header.author_role_id : header.Uid,
                            header.author_role_id != 0L);
                }
            }
        });
        TextView tvName = (TextView) holder.findView(R.id.tvName);
        // Role authors get a 10-em name limit instead of 30, leaving room for the role marker.
        tvName.setMaxEms(header.author_role_id != 0L ? 10 : 30);
        tvName.setText(TextUtils.isEmpty(header.Uname) ? "" : header.Uname);

        RatingBar ratingBar = (RatingBar) holder.findView(R.id.ratingBar);
        if (header.score > 0) {
            ratingBar.setVisibility(View.VISIBLE);
            // The score is halved for the rating bar, e.g. 8 shows as 4 stars; a score of 0 or
            // less hides the bar.
            ratingBar.setRating(header.score / 2);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
        ((TextView) holder.findView(R.id.tvTime)).setText(DateHelper.getInstance().formatTimeAgo(header.time));
        TextView tvFollow = (TextView) holder.findView(R.id.tvFollow);
        // The button is hidden on the viewer's own comment and once the author is already
        // followed.
        tvFollow.setVisibility(!UserManager.getInstance().getUid().equals(header.Uid) && !header.focus ? View.VISIBLE : View.GONE);
        tvFollow.setText(header.focus ? R.string.followed : R.string.follow);
        tvFollow.setSelected(header.focus);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (followListener != null) {
                    // Asks for the opposite of the current state; header.focus itself changes only
                    // later, through setFocus.
                    followListener.onFollowClick(v, header.Uid, !header.focus);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the marker's space in the layout, so the rest of the
        // row does not shift.
        holder.findView(R.id.viewAuthor).setVisibility(
                header.author_role_id != 0L ? View.VISIBLE : View.INVISIBLE);

        ((TextView) holder.findView(R.id.tv_author_type)).setText(
                TextUtils.isEmpty(header.display_name) ? "" : header.display_name);

    }

    /**
     * Tints the remembered view grey or white; with no remembered view nothing is repainted.
     * Turning the highlight off also forgets the view.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlightedView != null) {
            highlightedView.setBackgroundColor(ContextCompat.getColor(highlightedView.getContext(),
                    highlighted ? R.color.color_f1f1f1 : R.color.colorWhite));
        }
        if (!highlighted) {
            highlightedView = null;
        }
    }

    /**
     * Changes only the model flag; the adapter's updateAuthorFocus calls refreshItem afterwards to
     * redraw.
     */
    public void setFocus(boolean follow) {
        if (header != null) {
            header.focus = follow;
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_comment_header;
    }

    public CommentDetailsHeader getHeader() {
        return header;
    }

    public void setHeader(CommentDetailsHeader header) {
        this.header = header;
    }

    public void setFollowListener(CommentDetailsAdapter.FollowClickListener followListener) {
        this.followListener = followListener;
    }

    public void setAuthorListener(CommentDetailsAdapter.AuthorClickListener authorListener) {
        this.authorListener = authorListener;
    }

    public void setHeaderListener(CommentDetailsAdapter.HeaderClickListener headerListener) {
        this.headerListener = headerListener;
    }
}
