/*
 * A header row for a comic's comment list that shows the cover, a description and a read button.
 * Equality and the hash use only the comic id and the description, so two headers with the same
 * values are equal. A read tap checks the network first: with no network it shows a toast,
 * otherwise it opens the reader, but only when a comic id is set.
 */
package com.welbeno.welsara.comment.adapter.comic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.NetworkUtils;

import java.util.Objects;

public class ComicHeaderItem extends StatefulItem {
    private String comicId;
    private String description;

    public ComicHeaderItem() {
    }

    @Override
    public int getItemType() {
        return R.layout.item_comment_comic_header;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ComicHeaderItem that = (ComicHeaderItem) o;
        // Nothing inherited is compared, only these two fields.
        return Objects.equals(comicId, that.comicId) && Objects.equals(description, that.description);
    }

    /**
     * Matches equals. The adapter's getItemId uses hashCode, so changing either field changes this
     * item's id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(comicId, description);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        SimpleDraweeView simpleDraweeView = holder.findView(R.id.image);
        TextView tvDes = holder.findView(R.id.tv_des);
        // The cover is requested by comic id alone, not by a cover URL.
        ComicCoverHelper.createRequestForView(simpleDraweeView, comicId)
                .applyDefaultStyle()
                .load();
        // A null or empty description sets empty text rather than leaving the text from an earlier
        // bind of the view.
        tvDes.setText((TextUtils.isEmpty(description) ? "" : description));
        holder.findView(R.id.btRead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadClick(holder.getActivity());
            }
        });
    }

    public void onReadClick(Activity activity) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
        } else if (!TextUtils.isEmpty(comicId)) {
            ComicNavigator.startReadById(activity, comicId);
        }
    }

    /**
     * The no-argument constructor leaves both fields null until the setters run.
     */
    public ComicHeaderItem(String comicId, String description) {
        this.comicId = comicId;
        this.description = description;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }
}
