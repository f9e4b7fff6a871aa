/*
 * Binds the cells of a comic's horizontal chapter strip: each cell is sized to fit six across,
 * showing a short chapter label or the omit text, with a distinct background for chapters flagged
 * as marked. The comic id is stored for click handlers to read back.
 */
package com.welbeno.welsara.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicChapter;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;
import text.ChineseNumberUtil;

import java.util.List;

public class SearchResultChapterAdapter extends CommonAdapter<ComicChapter> {

    private String comicId;
    private int itemWidth;

    public SearchResultChapterAdapter(Context context,List<ComicChapter> lists) {
        super(context,lists);
        // Six cells across: screen height minus 12dp on each side and five 10dp gaps, divided by 6
        // with integer division. At 1920px and density 2: (1920 - 48 - 100) / 6 = 295.
        itemWidth = (ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(12f) * 2 - DensityUtils.dp2px(10f) * 5) / 6;
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_search_result_comic_chapter;
    }

    /**
     * Sets width and height to itemWidth when the view has no layout params; otherwise only the
     * width is changed, and only when it differs.
     */
    private void applyItemWidth(TextView tv) {
        if (tv == null) {
            return;
        }
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        if (params == null) {
            tv.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        } else if (params.width != itemWidth) {
            params.width = itemWidth;
            tv.setLayoutParams(params);
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, ComicChapter item, int position) {
        if (item == null || holder == null) {
            return;
        }
        TextView tvChapter = holder.findView(R.id.tv_chapter);
        applyItemWidth(tvChapter);
        // The label is the chapter name's first word, converted by ChineseNumberUtil; an empty
        // conversion keeps the unconverted word.
        String text = ChapterTextUtils.getFirstWord(item.getChapter_name());
        String newText = ChineseNumberUtil.convert(text);
        if (!TextUtils.isEmpty(newText)){
            text = newText;
        }
        tvChapter.setText(item.isOmit() ? getString(R.string.txt_omit) : text);
        tvChapter.setBackgroundResource(item.isMark() ? R.drawable.shape_stroke_3_ffbbb3_fff3f2 : R.drawable.shape_corner_3_fff7f8fa);
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }
}
