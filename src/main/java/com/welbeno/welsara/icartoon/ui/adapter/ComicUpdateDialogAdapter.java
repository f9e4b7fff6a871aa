/*
 * Fills each row of a chapter-update dialog with one followed comic. Each row shows the comic's
 * title in a custom font, a shortened newest-chapter label inside a formatted update string, and
 * its cover. onBindItem does all the work and skips null items.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.CollectionBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class ComicUpdateDialogAdapter extends CommonAdapter<CollectionBean> {
    private TextView titleView, updateView;

    public ComicUpdateDialogAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_comic_update_dialog;
    }

    @Override
    public void onBindItem(ViewHolder holder, CollectionBean item, int position) {
        if (item == null) {
            return;
        }
        SimpleDraweeView sdvImage = (SimpleDraweeView) holder.findView(R.id.sdv_image);

        titleView = (TextView) holder.findView(R.id.tv_comic_title);
        titleView.setText(item.comic_name);
        ComicUtils.applyCustomFont(getActivity(), titleView);

        updateView = (TextView) holder.findView(R.id.tv_update);
        String chapterName = item.newest_chapter_name;
        // If the newest chapter name contains a space, only the text before the first space is
        // kept, with the 第 character removed. For example, "第12 Title" splits into two parts and
        // shows "12". A name without a space is used whole.
        if (!TextUtils.isEmpty(chapterName)) {
            String[] names = chapterName.split(" ");
            if (names.length > 1) {
                chapterName = names[0].replace("第", "");
            }
        }
        updateView.setText(getFormattedString(R.string.collect_comic_update, chapterName));

        ComicCoverHelper.createRequestForViewWithInfo(
                sdvImage, item.comic_id,
                item.getComicCoverABInfoBean()
        ).apply();
    }
}
