/*
 * Binds comic suggestion rows for associative search, one ComicInfoBean per row, highlighting the
 * current keyword in the comic name and tag with the themePrimary color; the keyword set through
 * setKeyword is shared by every row bound afterwards.
 */
package com.welbeno.welsara.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.TextHelper;

public class AssociateSearchAdapter extends CommonAdapter<ComicInfoBean> {

    /**
     * 高亮显示的关键字
     */
    private String keyword;

    public AssociateSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_search_associate;
    }

    @Override
    public void onBindItem(ViewHolder holder, final ComicInfoBean bean, final int position) {
        if (bean == null) {
            return;
        }
        TextView tvName = holder.getView(R.id.tv_comic_name);
        TextView tvComicTag = holder.getView(R.id.tvComicTag);
        if (!TextUtils.isEmpty(bean.comic_name)) {
            CharSequence nameCharSequence = TextHelper.highlightRegex(bean.comic_name, keyword, holder.getColor(R.color.themePrimary));
            tvName.setText(nameCharSequence);
        }
        // 标签
        if (!TextUtils.isEmpty(bean.getComic_tag())) {
            CharSequence tagCharSequence = TextHelper.highlightRegex(bean.getComic_tag(), keyword, holder.getColor(R.color.themePrimary));
            tvComicTag.setText(tagCharSequence);
        } else {
            // Clears the tag text when the bean has none, so a reused row view does not keep a tag
            // from an earlier comic.
            tvComicTag.setText("");
        }
    }

    /**
     * Only rows bound after this call use the new keyword; the method does not refresh rows
     * already on screen.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
