/*
 * Attaches click handling to a list of liked or read comics mixed with recommended comics,
 * forwarding each click to one OnLikeReadActionListener with the comic id and name. onBindItem
 * lets the superclass bind first, then chooses by item class. A liked or read item gets four click
 * targets: the row, the right action button, tvTitle2 and tvTitle3. A recommended item gets only a
 * row click, and items of other classes get no listeners here.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;

public class LikeReadMultiAdapter extends BaseMulTypeAdapter<MulItem> {

    /**
     * When this is null, clicks only briefly disable the tapped view.
     */
    private OnLikeReadActionListener listener;

    public LikeReadMultiAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(ViewHolder holder, MulItem itemData, int position) {
        super.onBindItem(holder, itemData, position);
        if (itemData instanceof LikeReadItem) {
            bindLikeReadItem(holder, itemData);
        } else if (itemData instanceof RecommendComicItem) {
            bindCollectionInfoItem(holder, itemData);
        }
    }

    private void bindLikeReadItem(ViewHolder holder, final MulItem item) {
        final LikeReadItem likeReadItem = (LikeReadItem) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onComicClick(likeReadItem.getLikeReadBean().comic_id, likeReadItem.getLikeReadBean().comic_name);
                }
            }
        });

        holder.findView(R.id.tv_right_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    // buttonName is the button's current text, or "" when empty. The cast requires
                    // tv_right_action to be a TextView.
                    listener.onContinueClick(
                            likeReadItem.getLikeReadBean().comic_id,
                            likeReadItem.getLikeReadBean().comic_name,
                            TextUtils.isEmpty(((TextView) v).getText()) ? "" : ((TextView) v).getText().toString()
                    );
                }
            }
        });

        holder.findView(R.id.tvTitle2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    // Passes the bean's isCollected value as it is at click time, into the
                    // parameter named isSelected. This adapter never changes that value, so a
                    // second click passes the same value unless the bean is updated.
                    listener.onCollectClick(
                            likeReadItem.getLikeReadBean().comic_id,
                            likeReadItem.getLikeReadBean().comic_name,
                            likeReadItem.getLikeReadBean().isCollected
                    );
                }
            }
        });

        holder.findView(R.id.tvTitle3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    // tvTitle3 goes to onDetailClick with only the id and name.
                    listener.onDetailClick(likeReadItem.getLikeReadBean().comic_id, likeReadItem.getLikeReadBean().comic_name);
                }
            }
        });
    }

    private void bindCollectionInfoItem(ViewHolder holder, final MulItem item) {
        final RecommendComicItem recommendItem = (RecommendComicItem) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    // Only comicId and comicName are taken from the CollectionComicInfo;
                    // HistoryMultiAdapter instead hands over the whole object.
                    listener.onCollectionClick(
                            recommendItem.getComicInfo().comicId,
                            recommendItem.getComicInfo().comicName);
                }
            }
        });
    }

    public void setListener(OnLikeReadActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the comic id and name read from the bound item at click time.
     */
    public interface OnLikeReadActionListener {

        void onComicClick(String comicId, String comicName);

        void onContinueClick(String comicId, String comicName, String buttonName);

        void onCollectClick(String comicId, String comicName, boolean isSelected);

        void onDetailClick(String comicId, String comicName);

        void onCollectionClick(String comicId, String comicName);
    }

}
