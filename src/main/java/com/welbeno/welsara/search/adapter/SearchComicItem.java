/*
 * Binds one comic search result row: the cover, the name with the search keyword highlighted, one
 * update or feature line, and up to two genre labels. bind runs bindItem only when a comic is
 * present. bindItem first hides the description and label views, then shows each only when it has
 * content, so recycled rows do not keep old text visible. The highlight flag chooses where the
 * labels come from, and source, type and highlight are set from outside and read back through
 * getters.
 */
package com.welbeno.welsara.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;
import com.cytatro.utils.TextHelper;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class SearchComicItem extends StatefulItem {

    private ComicInfoBean comic;
    private String keyword;
    private String source;
    private boolean highlight;
    /**
     * Only stored and returned by getType; nothing in this class reads it during binding.
     */
    private int type;

    public SearchComicItem(ComicInfoBean comic, String keyword) {
        this.comic = comic;
        // ratio is the field inherited from StatefulItem.
        this.ratio = 0.73636365f;
        this.keyword = keyword;
    }

    /**
     * The label view is shown only when there is at least one label. One or two labels are each
     * followed by a space, so [A, B] gives "A B ". Three or more keep only the first two joined by
     * one space, "A B", with no trailing space.
     */
    private void bindLabels(TextView tvComicLabel, List<String> comicLabels) {
        if (comicLabels == null || comicLabels.isEmpty()) {
            return;
        }
        StringBuffer labelText = new StringBuffer();
        tvComicLabel.setVisibility(View.VISIBLE);
        if (comicLabels.size() <= 2) {
            for (String label : comicLabels) {
                labelText.append(label).append(" ");
            }
        } else {
            labelText.append(comicLabels.get(0)).append(" ").append(comicLabels.get(1));
        }
        tvComicLabel.setText(labelText.toString());
    }

    private void bindItem(ViewHolder holder) {
        if (holder == null || comic == null) {
            return;
        }
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.image);

        ComicCoverHelper.forComic(imageView, comic.getComic_id(), comic.getComicCoverABInfoBean())
                .setCacheEnabled(false)
                .load();
        TextView tvComicName = (TextView) holder.findView(R.id.tv_comic_name);
        TextView tvComicDesc = (TextView) holder.findView(R.id.tv_comic_desc);
        TextView tvComicLabel = (TextView) holder.findView(R.id.tv_comic_label);

        applyFonts(tvComicDesc, tvComicLabel, tvComicName);

        tvComicDesc.setVisibility(View.GONE);
        tvComicLabel.setVisibility(View.GONE);
        // The keyword from the constructor is highlighted in colorPrimary inside the comic name.
        tvComicName.setText(TextHelper.highlightRegex(comic.comic_name, keyword, ContextCompat.getColor(tvComicName.getContext(), R.color.colorPrimary)));
        // The description takes the first non-empty value of last_chapter_name, lastchapter_title
        // and comic_feature, all through the same ism_rank_update format; if all three are empty,
        // it stays hidden.
        if (!TextUtils.isEmpty(comic.last_chapter_name)) {
            tvComicDesc.setVisibility(View.VISIBLE);
            tvComicDesc.setText(holder.formatString(R.string.ism_rank_update, comic.last_chapter_name));
        } else if (!TextUtils.isEmpty(comic.lastchapter_title)) {
            tvComicDesc.setVisibility(View.VISIBLE);
            tvComicDesc.setText(holder.formatString(R.string.ism_rank_update, comic.lastchapter_title));
        } else {
            if (!TextUtils.isEmpty(comic.comic_feature)) {
                tvComicDesc.setVisibility(View.VISIBLE);
                tvComicDesc.setText(holder.formatString(R.string.ism_rank_update, comic.comic_feature));
            }
        }
        // Highlighted items use the list from getComicType; the others split the raw comic_type
        // string with splitChineseWords.
        bindLabels(tvComicLabel, isHighlight() ? comic.getComicType() : ComicUtils.splitChineseWords(comic.comic_type));
    }

    /***
     * 实现应用内字体动态设置
     */
    private void applyFonts(TextView... textViews) {
        if (textViews == null || textViews.length <= 0) {
            return;
        }
        for (TextView textView : textViews) {
            if (textView != null) {
                ComicUtils.applyCustomFont(textView.getContext(), textView);
            }
        }
    }

    @Override
    public int getItemType() {
        return R.layout.item_search_result_comic;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (comic != null) {
            bindItem(holder);
        }
    }

    @Override
    public int getLeft() {
        return DensityUtils.dpToPx(12.0f);
    }

    public int getType() {
        return type;
    }

    public ComicInfoBean getComic() {
        return comic;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSource() {
        return source;
    }

    /**
     * The title of the result section the item sits in: the recommend reason that SearchHelper
     * sets as the source; null for direct results.
     */
    public String getSectionTitle() {
        // Returns the same field as getSource.
        return source;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setType(int type) {
        this.type = type;
    }
}
