/*
 * Shows one comment's image URLs as grid cells. Each cell loads its URL aligned to the top, and a
 * tap opens the preview screen with the whole list, starting at that cell's position.
 */
package com.welbeno.welsara.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * Description: 评论
 */
public class CommentImageAdapter extends CommonAdapter<String> {

    public CommentImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_comment_image;
    }

    @Override
    public void onBindItem(ViewHolder holder, final String bean, final int position) {
        SimpleDraweeView imageView = holder.findView(R.id.image);
        setTopFocusPoint(imageView);
        ComicUtils.loadImageWithFlag(imageView, bean, imageView.getWidth(), imageView.getHeight(), true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.startActivityWithUnzoom(view, getActivity(), new Intent(getActivity(), PreViewImageActivity.class)
                        .putExtra("POSITION_KEY", position)
                        .putExtra("ARRAY_LIST", (ArrayList) getItems()));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are URL hashes, so two identical URLs in one list share an id.
        return getItem(position).hashCode();
    }

    /**
     * The focus point (0.5, 0) is top-center, so a cropped image keeps its top part.
     */
    private void setTopFocusPoint(SimpleDraweeView view) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0));
    }
}
