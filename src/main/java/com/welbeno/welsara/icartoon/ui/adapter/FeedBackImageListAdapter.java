/*
 * Manages the images picked for a feedback form. While fewer than four images are chosen, the last
 * entry in the list is an add tile. The tile is stored in the same item list as a resource URI, so
 * addImage, removeImage and clearImages each re-place it, report the image count through
 * OnCountChangedListener, then refresh. Binding tells the tile from a local file path by comparing
 * the item with ADD_BUTTON_URI, and getImagePaths and getImageCount leave the tile out.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedBackImageListAdapter extends CommonAdapter<String> {

    /**
     * Resource URI of the add-picture image. It serves both as the marker for the tile in the list
     * and as the image source the loader shows for it.
     */
    private static final String ADD_BUTTON_URI = "res:///" + R.mipmap.ic_feedback_add_picture;

    private OnAddClickListener addClickListener;
    private OnCountChangedListener countChangedListener;

    public FeedBackImageListAdapter(Context context, OnCountChangedListener countChangedListener, OnAddClickListener addClickListener) {
        super(context);
        this.countChangedListener = countChangedListener;
        this.addClickListener = addClickListener;
        // The list starts with only the tile, so the listener first receives a count of 0.
        getItems().add(ADD_BUTTON_URI);
        notifyCountChanged();
        notifyDataSetChanged();
    }

    private void notifyCountChanged() {
        if (countChangedListener != null) {
            countChangedListener.onCountChanged(getImageCount());
        }
    }

    public void addImage(String path) {
        // Inserts before the last position, where the tile sits whenever present, so the tile
        // stays at the end.
        getItems().add(getItemCount() - 1, path);
        // Four images plus the tile make five items, so the tile is removed and no more images can
        // be added through it.
        if (getItems().size() > 4) {
            getItems().remove(ADD_BUTTON_URI);
        }
        notifyCountChanged();
        notifyDataSetChanged();
    }

    public void clearImages() {
        getItems().clear();
        getItems().add(ADD_BUTTON_URI);
        notifyCountChanged();
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_feed_back_image_list;
    }

    @Override
    public void onBindItem(ViewHolder holder, String item, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.findView(R.id.imgContent);
        // The item is stored as the view's tag so the click listener reads which entry the view
        // currently shows after reuse.
        simpleDraweeView.setTag(item);
        ImageView imageView = (ImageView) holder.findView(R.id.imgDelete);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加图片
                if (ADD_BUTTON_URI.equals(v.getTag().toString()) && addClickListener != null) {
                    addClickListener.onAddClick();
                }
            }
        });
        // 添加图片按钮
        if (ADD_BUTTON_URI.equals(item)) {
            ImageLoader.getInstance().setImage(simpleDraweeView, item, simpleDraweeView.getWidth(), simpleDraweeView.getHeight());
            imageView.setVisibility(View.GONE);
        } else {
            // 显示的图片 设置了删除按钮
            ImageLoader.getInstance().setImage(simpleDraweeView, "file://" + item, simpleDraweeView.getWidth(), simpleDraweeView.getHeight());
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = v.getTag().toString();
                    // The path comes from the tag set at bind time, not from the row position.
                    removeImage(path);
                }
            });
        }
    }

    public void removeImage(String path) {
        getItems().remove(path);
        // Brings the tile back once fewer than four items remain. For example, removing one of
        // four images leaves three, and the tile is appended at the end.
        if (getItemCount() < 4 && !getItems().contains(ADD_BUTTON_URI)) {
            getItems().add(ADD_BUTTON_URI);
        }
        notifyCountChanged();
        notifyDataSetChanged();
    }

    public List<String> getImagePaths() {
        List<String> list = new ArrayList<>(getItems());
        list.remove(ADD_BUTTON_URI);
        return list;
    }

    public int getImageCount() {
        int count = getItemCount();
        if (getItems().contains(ADD_BUTTON_URI)) {
            return count - 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setOnCountChangedListener(OnCountChangedListener countChangedListener) {
        this.countChangedListener = countChangedListener;
    }

    public interface OnCountChangedListener {
        void onCountChanged(int countOfImages);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

}
