/*
 * A multi-type adapter for a comic's comment list: an optional header at index 0, the comment
 * items, and one shared footer that shows the loading, empty or retry state. Each bind hands the
 * current listeners to comment items and to the footer, so a listener set later reaches an item at
 * its next bind. The update methods find a comment by a linear scan, change its CommentBean in
 * place, and refresh only the first match. The adapter is also the image-info cache for comment
 * items, keyed by URL, and no entry is ever removed.
 */
package com.welbeno.welsara.comment.adapter.comic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.welbeno.welsara.comment.adapter.details.CommentDetailsAdapter;
import com.welbeno.welsara.comment.adapter.details.EmptyReplyItem;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.preview.ImageBean;
import com.welbeno.welsara.icartoon.ui.preview.ImageInfoStore;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentComicAdapter extends BaseMulTypeAdapter<MulItem> implements ImageInfoStore {
    /**
     * Retry listener given to the footer on each bind.
     */
    private CommentDetailsAdapter.EmptyClickListener detailsListener;

    public CommentComicAdapter(Context context) {
        super(context);
    }

    /**
     * Holds one ImageBean per distinct URL; nothing clears it.
     */
    private Map<String, ImageBean> imageBeans = new HashMap<>();
    private CommentActionListener actionListener;
    /**
     * The same footer instance is added and removed throughout and is never replaced.
     */
    private EmptyReplyItem footerItem = new EmptyReplyItem();

    @Override
    public void onBindItem(ViewHolder viewHolder, MulItem data, int position) {
        if (data instanceof CommentComicItem) {
            ((CommentComicItem) data).setListener(actionListener);
            ((CommentComicItem) data).setImageCache(this);
        } else if (data instanceof EmptyReplyItem) {
            ((EmptyReplyItem) data).setTryAgainListener(detailsListener);
        }
        // The listeners are set before the base bind so that the item's own bind can use them.
        super.onBindItem(viewHolder, data, position);
    }

    public void replaceComments(List<CommentComicItem> commentComicItems) {
        // Null or empty input leaves both the list and the footer untouched.
        if (commentComicItems == null || commentComicItems.isEmpty()) return;
        // The footer is removed before appending, so it does not end up between the old and the
        // new comments.
        if (getItems().contains(footerItem)) {
            footerItem.hideLoading();
            removeItem(footerItem);
        }
        // The raw cast needs the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        appendItems((ArrayList) commentComicItems);
    }

    public void onCommentDeleted(EventCommentDelete event) {
        for (int position = 0; position < getItems().size(); position++) {
            MulItem item = getItems().get(position);
            if (item instanceof CommentComicItem) {
                CommentBean commentBean = ((CommentComicItem) item).getComment();
                // A match on the deleted id removes that comment; failing that, a match on the
                // parent id lowers its reply count by one. The scan stops at the first item that
                // matches either, in list order.
                if (commentBean.id == event.commentId) {
                    removeItemAt(position);
                    break;
                } else if (commentBean.id == event.fatherId) {
                    commentBean.revertcount--;
                    refreshItem(position);
                    break;
                }
            }
        }
    }

    /**
     * Raises the reply count of the first comment with this id by one; with no match nothing
     * changes.
     */
    public void onCommentReplyAdded(int commentId) {
        for (int position = 0; position < getItems().size(); position++) {
            MulItem item = getItems().get(position);
            if (item instanceof CommentComicItem) {
                CommentBean commentBean = ((CommentComicItem) item).getComment();
                if (commentId == commentBean.id) {
                    commentBean.revertcount++;
                    notifyItemChanged(position);
                    break;
                }
            }
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids come from each item's hashCode, so an id changes when the hashed fields change, and
        // equal items share an id.
        return getItem(position).hashCode();
    }

    /**
     * When isReplyList is true only the liked flag changes; otherwise the count moves with it,
     * e.g. supportcount 5 becomes 6 on support or 4 on unsupport. The count has no lower bound
     * here.
     */
    public void updateSupportState(boolean support, int commentId, boolean isReplyList) {
        for (int position = 0; position < getItems().size(); position++) {
            MulItem item = getItems().get(position);
            if (item instanceof CommentComicItem) {
                CommentBean commentBean = ((CommentComicItem) item).getComment();
                if (commentId == commentBean.id) {
                    if (support) {
                        commentBean.issupport = 1;
                        if (!isReplyList) {
                            commentBean.supportcount++;
                        }
                    } else {
                        commentBean.issupport = 0;
                        if (!isReplyList) {
                            commentBean.supportcount--;
                        }
                    }
                    notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    public void updateFocusState(String uid, boolean focus) {
        for (int position = 0; position < getItems().size(); position++) {
            MulItem item = getItems().get(position);
            if (item instanceof CommentComicItem) {
                CommentBean commentBean = ((CommentComicItem) item).getComment();
                // Only the first comment by this user in list order is updated, even if the user
                // wrote several.
                if (TextUtils.equals(commentBean.Uid, uid)) {
                    commentBean.focus = focus;
                    refreshItem(position);
                    break;
                }
            }
        }
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public ImageBean getImageInfo(String imageUrl) {
        // On the first request a bean holding only the URL is created and stored, so later calls
        // return that same instance until saveImageInfo replaces it.
        ImageBean imageBean = imageBeans.get(imageUrl);
        if (imageBean == null) {
            imageBean = new ImageBean();
            imageBean.url = imageUrl;
            imageBeans.put(imageUrl, imageBean);
        }
        return imageBean;
    }

    @Override
    public void saveImageInfo(String imageUrl, ImageBean imageBean) {
        // Overwrites any bean for this URL, including one created by getImageInfo.
        imageBeans.put(imageUrl, imageBean);
    }

    /**
     * Drops the comments and the footer, then appends. E.g. [header, c1, c2, footer] plus [n1]
     * gives [header, n1].
     */
    public void insertComments(List<CommentComicItem> commentComicItems) {
        if (commentComicItems == null || commentComicItems.isEmpty()) return;
        // Only the first comment's index is needed; the items before it, such as the header, are
        // kept.
        int headIndex = -1;
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) instanceof CommentComicItem) {
                headIndex = i;
                break;
            }
        }
        if (headIndex != -1) {
            removeItemsFrom(headIndex);
        }
        // When there were no comments nothing was removed above, so a footer that is still present
        // is dropped here.
        if (getItems().contains(footerItem)) {
            footerItem.hideLoading();
            removeItem(footerItem);
        }
        appendItems((ArrayList) commentComicItems);
    }

    /**
     * The state is applied only when there are no comments, or when isHead is true, which first
     * removes the comments. The footer is updated in place or appended at the end.
     */
    public void updateFooterState(int state, boolean isHead) {
        boolean setState = false;
        int headIndex = -1;
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) instanceof CommentComicItem) {
                headIndex = i;
                break;
            }
        }
        // With no comments the state always applies, e.g. to show the empty state after a first
        // load that returns nothing.
        if (headIndex == -1) {
            setState = true;
        }

        // With comments present and isHead false nothing changes: the comments stay and the footer
        // is left as it is.
        if (headIndex != -1 && isHead) {
            removeItemsFrom(headIndex);
            setState = true;
        }

        if (setState) {
            footerItem.setState(state);
            if (getItems().contains(footerItem)) {
                // A footer that is already present is refreshed in place rather than added a
                // second time.
                update(footerItem);
            } else {
                addItem(getItems().size(), footerItem);
            }
        }
    }

    public void addHeader(ComicHeaderItem comicHeaderItem) {
        // Inserts at index 0 without checking for an existing header.
        addItem(0, comicHeaderItem);
    }

    public void setDetailsListener(CommentDetailsAdapter.EmptyClickListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    /**
     * Callbacks that onBindItem gives to every CommentComicItem.
     */
    public interface CommentActionListener {
        void onCommentClick(CommentBean commentBean);

        void onCommentTextClick(CommentBean commentBean, TextView textView);
    }
}
