/*
 * Multi-type list adapter for a comment detail screen that keeps one ordered item list: a header
 * at the top, then image items, an optional chapter item and a tag item, then a reply title or the
 * loading/empty item, and finally the reply items. Each set* and update* method finds its slot by
 * scanning getItems for item types, then replaces or inserts there, so where an item lands depends
 * on which items already exist. onBindItem passes the listeners stored on the adapter into each
 * item before the base binding runs. The adapter also serves as the image info store for image
 * items.
 */
package com.welbeno.welsara.comment.adapter.details;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.bean.CommentDetailsHeader;
import com.welbeno.welsara.event.EventCommentDelete;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.CommentBean;
import com.welbeno.welsara.icartoon.ui.preview.ImageBean;
import com.welbeno.welsara.icartoon.ui.preview.ImageInfoStore;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentDetailsAdapter extends BaseMulTypeAdapter<MulItem> implements ImageInfoStore {
    /***
     * 图片地址对应的图片信息
     */
    private Map<String, ImageBean> imageBeanMap = new HashMap<>();
    private ItemClickListener itemClickListener;
    private CommentClickListener commentListener;
    private HeaderClickListener headerListener;
    private EmptyClickListener emptyListener;
    private ReplyClickListener replyListener;
    private FollowClickListener followListener;
    /**
     * A single shared placeholder for the loading or empty state. It is found with contains and
     * removed by identity, and updateCommentTotal adds it only when it is absent.
     */
    private EmptyReplyItem loadingItem = new EmptyReplyItem();

    public CommentDetailsAdapter(Context context) {
        super(context);
    }

    /**
     * Collects the URL of each image item in list order. The preview screen receives this list,
     * together with the clicked image's index in it, so it opens at the right picture.
     */
    private ArrayList<String> getImageUrls() {
        ArrayList<String> images = new ArrayList<>();
        List<MulItem> itemList = getItems();
        for (MulItem item : itemList) {
            if (item instanceof CommentImageItem) {
                CommentImageItem imageItem = (CommentImageItem) item;
                images.add(imageItem.getCommentImage().url);
            }
        }
        return images;
    }

    @Override
    public void onBindItem(ViewHolder holder, MulItem item, int position) {
        if (item instanceof CommentImageItem) {
            CommentImageItem imageItem = (CommentImageItem) item;
            // Each bind registers the adapter as the item's preview cache, so every image item
            // reads and writes the same imageBeanMap.
            imageItem.setPreviewCache(this);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.disableViewBriefly(v);
                    ArrayList<String> images = getImageUrls();
                    if (!images.isEmpty() && getActivity() != null) {
                        // indexOf returns the first match, so if two images share a URL the
                        // preview opens at the first one's position.
                        int position = images.indexOf(imageItem.getCommentImage().url);
                        ComicUtils.startActivityWithUnzoom(v, getActivity(),
                                new Intent(getActivity(), PreViewImageActivity.class)
                                        .putExtra("POSITION_KEY", position)
                                        .putExtra("ARRAY_LIST", images));
                    }
                }
            });
        } else if (item instanceof CommentReplyItem) {
            CommentReplyItem replyItem = (CommentReplyItem) item;
            replyItem.setLongClickListener(commentListener);
            replyItem.setLikeListener(replyListener);
            // is_role true opens the related-person page for uid; otherwise the personal home page
            // for uid opens.
            replyItem.setReplyClickListener(new AuthorClickListener() {
                @Override
                public void onAuthorClick(View view, String uid, boolean is_role) {
                    if (is_role) {
                        ComicRelatedPersonActivity.startActivity(getActivity(), uid);
                    } else {
                        PersonalHomePageActivity.startActivity(getActivity(), uid);
                    }
                }
            });
            holder.itemView.findViewById(R.id.tvContent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // This passes the position received by this bind call, not a position
                        // looked up at click time.
                        itemClickListener.onItemClick(position, v, replyItem.getComment());
                    }
                }
            });
        } else if (item instanceof CommentHeaderItem) {
            CommentHeaderItem headerItem = (CommentHeaderItem) item;
            headerItem.setHeaderListener(headerListener);
            headerItem.setFollowListener(followListener);
            headerItem.setAuthorListener(new AuthorClickListener() {
                @Override
                public void onAuthorClick(View view, String uid, boolean is_role) {
                    if (is_role) {
                        ComicRelatedPersonActivity.startActivity(getActivity(), uid);
                    } else {
                        PersonalHomePageActivity.startActivity(getActivity(), uid);
                    }
                }
            });
        } else if (item instanceof EmptyReplyItem) {
            EmptyReplyItem emptyReplyItem = (EmptyReplyItem) item;
            emptyReplyItem.setTryAgainListener(emptyListener);
        } else if (item instanceof CommentChapterItem) {
            CommentChapterItem chapterItem = (CommentChapterItem) item;
            holder.findView(R.id.llChapter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.disableViewBriefly(v);
                    // openChapter does nothing for a null comment and shows a toast when offline.
                    openChapter(chapterItem.getComment());
                }
            });
        }
        super.onBindItem(holder, item, position);
    }

    /**
     * Appends a page of replies. A null or empty page leaves everything untouched, including the
     * loading item. Otherwise the loading placeholder is removed first, so the replies follow the
     * title directly.
     */
    public void setComments(List<CommentReplyItem> comments) {
        if (comments == null || comments.isEmpty()) {
            return;
        }
        if (getItems().contains(loadingItem)) {
            loadingItem.hideLoading();
            removeItem(loadingItem);
        }
        // The raw cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException.
        appendItems((ArrayList) comments);
    }

    /**
     * Removes only the first reply whose id equals the event's fatherId, then stops scanning.
     */
    public void onCommentDeleted(EventCommentDelete event) {
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof CommentReplyItem) {
                CommentReplyItem replyItem = (CommentReplyItem) commentItem;
                if (replyItem.getComment().id == event.fatherId) {
                    removeItemAt(i);
                    return;
                }
            }
        }
    }

    /**
     * Linear search of reply items that compares the comment id as a string, e.g. id 42 matches
     * "42". A null or empty comment_id returns null at once.
     */
    public CommentBean findCommentById(String comment_id) {
        if (!TextUtils.isEmpty(comment_id) && getItems() != null && !getItems().isEmpty()) {
            for (MulItem mulItem : getItems()) {
                if (mulItem instanceof CommentReplyItem) {
                    CommentReplyItem replyItem = (CommentReplyItem) mulItem;
                    if (replyItem.getComment() != null &&
                            TextUtils.equals("" + replyItem.getComment().id, comment_id)) {
                        return replyItem.getComment();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public ImageBean getImageInfo(String url) {
        // Lazily creates and caches an ImageBean that holds just the URL, so repeated lookups for
        // one URL return the same object.
        ImageBean imageInfo = imageBeanMap.get(url);
        if (imageInfo == null) {
            imageInfo = new ImageBean();
            imageInfo.url = url;
            imageBeanMap.put(url, imageInfo);
        }
        return imageInfo;
    }

    /**
     * Returns the index of the first reply title or loading/empty item, or -1 when neither exists.
     */
    public int findHeaderPosition() {
        int position = -1;
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof ReplyTitleItem ||
                    commentItem instanceof EmptyReplyItem) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Needs a network connection; without one it only shows a toast. When ssid is 0, or there is
     * no activity, nothing is opened.
     */
    public void openChapter(CommentBean comment) {
        if (comment == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
            return;
        }
        if (comment.ssid != 0 && getActivity() != null) {
            ComicNavigator.startChapterReadAt(getActivity(),
                    "" + comment.ssid, comment.chapter_id);
        }
    }

    /**
     * Changes the like state of the first reply with this id in place, then redraws that row. With
     * same_count true only the flag changes. Example: support=true and same_count=false turns
     * issupport to 1 and supportcount 5 into 6; support=false turns it back to 5.
     */
    public void updateSupportState(boolean support, int comment_id, boolean same_count) {
        for (int i = 0; i < getItems().size(); i++) {
            MulItem headerItem = getItems().get(i);
            if (headerItem instanceof CommentReplyItem) {
                CommentBean commentBean = ((CommentReplyItem) headerItem).getComment();
                if (comment_id == commentBean.id) {
                    if (support) {
                        commentBean.issupport = 1;
                        if (!same_count) {
                            commentBean.supportcount += 1L;
                        }
                    } else {
                        commentBean.issupport = 0;
                        if (!same_count) {
                            commentBean.supportcount -= 1L;
                        }
                    }
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * True when a reply title or any reply is present; position serves only as a found flag, and
     * the loop stops at the first hit.
     */
    public boolean hasCommentItems() {
        int position = -1;
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof ReplyTitleItem ||
                    commentItem instanceof CommentReplyItem) {
                position = i;
                break;
            }
        }
        return position != -1;
    }

    /**
     * Applies one highlight state to every header and reply item without notifying the adapter.
     * Only views the items already hold are repainted.
     */
    public void setFocusState(boolean focus) {
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            // Header
            if (commentItem instanceof CommentHeaderItem) {
                CommentHeaderItem headerItem = (CommentHeaderItem) commentItem;
                headerItem.setHighlighted(focus);
            } else if (commentItem instanceof CommentReplyItem) {
                CommentReplyItem replyItem = (CommentReplyItem) commentItem;
                replyItem.setHighlighted(focus);
            }
        }
    }

    /**
     * Only the first header item is examined: the method returns right after it, whether or not
     * its Uid matched.
     */
    public void updateAuthorFocus(String uid, boolean focus) {
        for (int i = 0; i < getItems().size(); i++) {
            MulItem mulItem = getItems().get(i);
            if (mulItem instanceof CommentHeaderItem) {
                CommentHeaderItem replyItem = (CommentHeaderItem) mulItem;
                if (TextUtils.equals(replyItem.getHeader().Uid, uid)) {
                    replyItem.setFocus(focus);
                    refreshItem(i);
                }
                return;
            }
        }
    }

    /**
     * Replaces any existing chapter item, and passing null just removes it. The new item goes
     * after the last header or image item, or at index 0 when there are none (-1 + 1).
     */
    public void setChapterItem(CommentChapterItem chapterItem) {
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof CommentChapterItem) {
                removeItem(commentItem);
                break;
            }
        }
        if (chapterItem == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof CommentHeaderItem ||
                    commentItem instanceof CommentImageItem) {
                index = i;
            }
        }
        addItem(index + 1, chapterItem);
    }

    /**
     * A null header is ignored and the current one stays. Otherwise the first existing header is
     * removed and the new one is placed at index 0.
     */
    public void setHeader(CommentHeaderItem headerItem) {
        if (headerItem == null) {
            return;
        }
        for (MulItem commentItem : getItems()) {
            if (commentItem instanceof CommentHeaderItem) {
                removeItem(commentItem);
                break;
            }
        }
        addItem(0, headerItem);
    }

    public void setImageItems(List<CommentImageItem> imageItems) {
        // Removal goes through the iterator, because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<MulItem> it = getItems().iterator();
        while (it.hasNext()) {
            MulItem commentItem = it.next();
            if (commentItem instanceof CommentImageItem) {
                it.remove();
            }
        }
        if (imageItems == null) {
            // notifyDataSetChanged is needed because the removals above bypassed the adapter's
            // item methods.
            notifyDataSetChanged();
            return;
        }
        int index = -1;
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof CommentHeaderItem) {
                index = i;
                break;
            }
        }
        // Images are inserted right after the first header, or at index 0 when there is no header,
        // so a chapter or tag item already after the header ends up after the images.
        getItems().addAll(index + 1, imageItems);
        notifyDataSetChanged();
    }

    /**
     * Replaces everything from the first reply to the end of the list with the new replies; a null
     * or empty list keeps the old ones. When there are no replies yet, only the loading
     * placeholder is dropped before the new replies are appended.
     */
    public void updateComments(List<CommentReplyItem> commentReplyItems) {
        if (commentReplyItems == null || commentReplyItems.isEmpty()) {
            return;
        }
        int start = -1;
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof CommentReplyItem) {
                start = i;
                break;
            }
        }
        if (start != -1) {
            removeItemsFrom(start);
        }
        if (getItems().contains(loadingItem)) {
            loadingItem.hideLoading();
            removeItem(loadingItem);
        }
        appendItems((ArrayList) commentReplyItems);
    }

    /**
     * A null argument becomes a default title item. An existing title is swapped in place at its
     * own index; otherwise the loading placeholder is removed and the title is appended at the
     * end.
     */
    public void setEmptyItem(ReplyTitleItem emptyItem) {
        if (emptyItem == null) {
            emptyItem = new ReplyTitleItem();
        }
        boolean replace = false;
        for (int i = 0; i < getItems().size(); i++) {
            MulItem item = getItems().get(i);
            if (item instanceof ReplyTitleItem) {
                removeItem(item);
                addItem(i, emptyItem);
                replace = true;
                break;
            }
        }
        if (!replace) {
            if (getItems().contains(loadingItem)) {
                loadingItem.hideLoading();
                removeItem(loadingItem);
            }
            addItem(getItems().size(), emptyItem);
        }
    }

    /**
     * Replaces any tag item, or only removes it when null is passed. The new one goes after the
     * last header, image or chapter item, or at index 0 when there are none.
     */
    public void setBottomItem(TagItem bottomItem) {
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof TagItem) {
                removeItem(commentItem);
                break;
            }
        }
        if (bottomItem == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof CommentHeaderItem ||
                    commentItem instanceof CommentImageItem ||
                    commentItem instanceof CommentChapterItem) {
                index = i;
            }
        }
        addItem(index + 1, bottomItem);
    }

    /**
     * Shows the loading/empty placeholder with the given total whenever no replies remain.
     * Example: with 3 replies and is_reset false, nothing changes; with is_reset true, every item
     * from the first reply on is removed and the placeholder is shown instead.
     */
    public void updateCommentTotal(int total, boolean is_reset) {
        int remove_index = -1;
        boolean has_empty_item = false;
        for (int i = 0; i < getItems().size(); i++) {
            MulItem commentItem = getItems().get(i);
            if (commentItem instanceof CommentReplyItem) {
                remove_index = i;
                break;
            }
        }
        if (remove_index == -1) {
            has_empty_item = true;
        }
        if (remove_index != -1 && is_reset) {
            removeItemsFrom(remove_index);
            has_empty_item = true;
        }
        if (has_empty_item) {
            // The state is set before the update or add, so the placeholder renders the new total.
            loadingItem.setState(total);
            if (getItems().contains(loadingItem)) {
                update(loadingItem);
            } else {
                addItem(getItems().size(), loadingItem);
            }
        }
    }

    @Override
    public void saveImageInfo(String imageUrl, ImageBean imageInfo) {
        // Overwrites any entry for this URL, including one created lazily by getImageInfo.
        imageBeanMap.put(imageUrl, imageInfo);
    }

    public void setFollowListener(FollowClickListener listener) {
        this.followListener = listener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCommentListener(CommentClickListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setHeaderListener(HeaderClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setEmptyListener(EmptyClickListener emptyClickListener) {
        this.emptyListener = emptyClickListener;
    }

    public void setReplyListener(ReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * 评论内容点击事件
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view, CommentBean data);
    }

    public interface CommentClickListener {
        /**
         * Given to reply items as their long-click listener.
         */
        void onCommentClick(View view, CommentBean data);
    }

    /**
     * 头部内容长按事件
     */
    public interface HeaderClickListener {
        void onHeaderClick(View view, CommentDetailsHeader data);
    }

    /**
     * 没有评论时的点击事件
     */
    public interface EmptyClickListener {
        void onEmptyClick();
    }

    public interface ReplyClickListener {
        /**
         * Given to reply items as their like listener.
         */
        void onReplyClick(View view, CommentBean data);
    }

    /**
     * 关注按钮点击事件
     */
    public interface FollowClickListener {
        void onFollowClick(View view, String Uid, boolean focus);
    }

    /**
     * 用户头像、名称点击事件
     */
    public interface AuthorClickListener {
        /**
         * CommentHeaderItem passes the author role id as uid when is_role is true, and the user's
         * Uid otherwise.
         */
        void onAuthorClick(View view, String uid, boolean is_role);
    }
}
