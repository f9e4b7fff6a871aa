/*
 * Keeps the images picked for a comment in a grid, together with an add-picture tile that is one
 * shared placeholder entry whose path is "-1". An observer registered in the constructor runs
 * after every data change. It first trims or appends the placeholder against maxCount, then hands
 * the listener a fresh list of the real images. Binding draws remote, local or placeholder images,
 * removes an entry through its delete icon and forwards taps to the listener. The getters here
 * copy the items and leave the placeholder out, and release detaches the observer and the
 * listener.
 */
package com.welbeno.welsara.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.photo.SMMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.ArrayList;

public class CommentPublishImageAdapter extends CommonAdapter<SMMedia> {
    /**
     * Marks the add-picture tile; onBindItem tests the path against it, so any media whose path is
     * "-1" is drawn as the tile.
     */
    public static final String PLACEHOLDER_ID = "-1";

    private OnImageActionListener listener;
    /**
     * The count includes the placeholder: with 3, the grid holds either three images or two images
     * plus the tile.
     */
    private int maxCount = Integer.MAX_VALUE;
    /**
     * A single instance is reused for every insertion; refreshPlaceholder finds it again with
     * contains, and getSelectedMedia strips it with remove.
     */
    private SMMedia placeholderMedia;
    private RecyclerView.AdapterDataObserver dataObserver;

    public CommentPublishImageAdapter(Context context) {
        super(context);
        placeholderMedia = new SMMedia();
        placeholderMedia.setPath(PLACEHOLDER_ID);
        placeholderMedia.setId(Long.parseLong(PLACEHOLDER_ID));
        // Every callback does the same two steps, placeholder refresh first and listener second,
        // so the reported list already reflects any trimming.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // 刷新列表占位符
                refreshPlaceholder();
                if (listener != null) {
                    listener.onImagesChanged(getSelectedMedia());
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                refreshPlaceholder();
                if (listener != null) {
                    listener.onImagesChanged(getSelectedMedia());
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                refreshPlaceholder();
                if (listener != null) {
                    listener.onImagesChanged(getSelectedMedia());
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                refreshPlaceholder();
                if (listener != null) {
                    listener.onImagesChanged(getSelectedMedia());
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                refreshPlaceholder();
                if (listener != null) {
                    listener.onImagesChanged(getSelectedMedia());
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                refreshPlaceholder();
                if (listener != null) {
                    listener.onImagesChanged(getSelectedMedia());
                }
            }
        };
        // Registered here so that even the first fill of the items passes through
        // refreshPlaceholder.
        registerAdapterDataObserver(dataObserver);
    }

    /**
     * Brings the tile into line with maxCount after a change. With maxCount 3 and items [a, b, c,
     * tile], size 4 exceeds 3, so the entry at index 3, the tile, is dropped. With [a, tile]
     * nothing is added because the tile is present, and with [a, b] the tile is appended at the
     * end. At exactly maxCount nothing changes, and at most one entry is removed per call.
     */
    private void refreshPlaceholder() {
        if (getItems() != null) {
            if (getItems().size() > maxCount) {
                removeItemAt(maxCount);
            } else {
                if (getItems().size() < maxCount) {
                    // If addItem notifies observers, this method runs again; the contains check
                    // stops that second pass from appending another tile.
                    if (!getItems().contains(placeholderMedia)) {
                        addItem(getItems().size(), placeholderMedia);
                    }
                }
            }
        } else {
            // With no item list yet, the grid starts as the tile alone.
            addItem(0, placeholderMedia);
        }

    }

    @Override
    public void release() {
        super.release();
        // After this, data changes no longer adjust the tile or reach the listener.
        if (dataObserver != null) {
            unregisterAdapterDataObserver(dataObserver);
        }
        listener = null;
    }

    /**
     * Drops all images and leaves only the tile; the notify then fires onChanged, so the listener
     * receives an empty list.
     */
    public void resetToPlaceholder() {
        getItems().clear();
        getItems().add(placeholderMedia);
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(ViewHolder holder, SMMedia media, int position) {
        SimpleDraweeView imgAvatar = (SimpleDraweeView) holder.findView(R.id.image);
        ImageView imgDel = (ImageView) holder.findView(R.id.imgDel);
        // The tile hides the delete icon with INVISIBLE rather than GONE, so its cell keeps the
        // same layout as the image cells.
        if (PLACEHOLDER_ID.equals(media.getPath())) {
            imgDel.setVisibility(View.INVISIBLE);
            ChannelUtils.loadImageWithFlag(imgAvatar, "res:///" + R.mipmap.ic_comment_add_picture, imgAvatar.getWidth(),
                    imgAvatar.getHeight(), true);
        } else {
            // The "http" test alone already matches "https" paths; remote paths are loaded as
            // given.
            if (media.getPath().startsWith("http") || media.getPath().startsWith("https")){
                ChannelUtils.loadImageWithFlag(imgAvatar, media.getPath(), imgAvatar.getWidth(),
                        imgAvatar.getHeight(), true);
            }else {
                ChannelUtils.loadImageWithFlag(imgAvatar, "file://" + (TextUtils.isEmpty(media.getCompressPath()) ?
                                media.getPath() : media.getCompressPath()),
                        imgAvatar.getWidth(),
                        imgAvatar.getHeight(), true);
            }
            imgDel.setVisibility(View.VISIBLE);
        }
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                // Removes by the bound object, not by position.
                removeItem(media);
            }
        });
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (listener != null) {
                    // The position passed is the one captured at bind time.
                    listener.onImageClick(position, media);
                }
            }
        });
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the adapter; an
     * empty adapter yields an empty list.
     */
    public ArrayList<SMMedia> getSelectedMedia() {
        ArrayList<SMMedia> list = new ArrayList<>();
        if (!getItems().isEmpty()) {
            list.addAll(getItems());
            list.remove(placeholderMedia);
        }
        return list;
    }
 /**
  * For each image in display order, prefers the compressed path and falls back to the original
  * path when it is empty.
  */
 public ArrayList<String> getSelectedPaths() {

        ArrayList<SMMedia> mediaList = getSelectedMedia();
        ArrayList<String> paths = new ArrayList<>();
        for (SMMedia item : mediaList) {
            if (TextUtils.isEmpty(item.getCompressPath())) {
                paths.add(item.getPath());
            } else {
                paths.add(item.getCompressPath());
            }
        }
        return paths;
    }

    /**
     * Returns the selected images minus those that getRemoteMedia reports, that is, every image
     * whose path does not start with "http".
     */
    public ArrayList<SMMedia> getLocalMedia() {
        ArrayList<SMMedia> list = new ArrayList<>();
        if (!getItems().isEmpty()) {
            list.addAll(getItems());
            list.remove(placeholderMedia);
        }
        list.removeAll(getRemoteMedia());
        return list;
    }
    public ArrayList<SMMedia> getRemoteMedia() {
        ArrayList<SMMedia> list = new ArrayList<>();
        // The tile passes through this loop, but its "-1" path never matches, so it is left out.
        for (SMMedia item : getItems()) {
            if (!TextUtils.isEmpty(item.getPath()) && (item.getPath().startsWith("http") || item.getPath().startsWith("https"))) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_comment_publish_image;
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored here; the tile is adjusted at the next data change.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 图片列表变化及点击事件监听
     */
    public interface OnImageActionListener {
        void onImagesChanged(ArrayList<SMMedia> mediaList);

        void onImageClick(int position, SMMedia media);
    }
}
