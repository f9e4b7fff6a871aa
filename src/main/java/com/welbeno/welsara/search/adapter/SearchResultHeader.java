/*
 * Section header for search results whose title and "more" link depend on type: 1 for authors, 0
 * for comics, and anything else for a titled recommend section. bind hides the extra-title and
 * more views first, then shows them according to type and count. A tap on more opens
 * SearchRecommendResultActivity for type 2, SearchAuthorActivity for type 1 and BookSearchActivity
 * otherwise. getBottom returns 10 dp only for an empty comic section.
 */
package com.welbeno.welsara.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.ui.book.BookSearchActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.search.SearchAuthorActivity;
import com.welbeno.welsara.search.SearchRecommendResultActivity;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.TextHelper;

import java.util.ArrayList;

import com.cytatro.utils.DensityUtils;

public class SearchResultHeader extends DefaultMulItem {
    private int type;
    private String title;
    private String keyword;
    private int count;
    private ArrayList<ComicInfoBean> comics;
    public SearchResultHeader(int count, int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
        this.count = count;
    }

    public SearchResultHeader(String title, int type, String keyword){
       this(title,type,keyword,null);
    }

    public SearchResultHeader(String title, int type, String keyword, ArrayList<ComicInfoBean> comics) {
        this.type = type;
        this.keyword = keyword;
        this.title = title;
        this.comics = comics;
        // Lists longer than 50 are cut to their first 50 in a new list, and count becomes the
        // trimmed size: 80 comics give a count of 50, and a null list gives 0.
        if(CollectionUtils.isListNotEmpty(comics)&&comics.size()>50){
            this.comics = new ArrayList<>(comics.subList(0,50));
        }
        this.count = this.comics!=null?this.comics.size():0;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_search_result_header;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView tvTitleExtra = (TextView) holder.findView(R.id.tv_title_extra);
        TextView tvMore = (TextView) holder.findView(R.id.tv_more);
        tvTitleExtra.setVisibility(View.GONE);
        tvMore.setVisibility(View.GONE);
        if(type==1){
            tvTitle.setText(tvTitle.getContext().getString(R.string.search_author_title_num,count));
            // more appears for authors above 2, for comics and recommend sections above 3, and
            // never for the "热门搜索" section.
            if(count>2) tvMore.setVisibility(View.VISIBLE);
        }else if(type==0){
            if(count>0){
                tvTitle.setText(tvTitle.getContext().getString(R.string.search_comic_title_num,count));
            }else {
                // An empty comic section shows the plain title plus the extra title view instead
                // of a count.
                tvTitle.setText(R.string.search_comic_title);
                tvTitleExtra.setVisibility(View.VISIBLE);
            }
            if(count>3) tvMore.setVisibility(View.VISIBLE);
        }else {
            // The formatted title, with name and count, is highlighted where it matches the
            // keyword.
            tvTitle.setText(TextHelper.highlightRegex(tvTitle.getContext().getString(R.string.search_recommend_title_num,title,count),
                    keyword, ContextCompat.getColor(tvTitle.getContext(),R.color.colorPrimary)));
            if(count>3&&!"热门搜索".equals(title)) tvMore.setVisibility(View.VISIBLE);
        }

        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if(type==2){
                    SearchRecommendResultActivity.startActivity(v.getContext(),title,comics);
                }else if(type==1){
                    SearchAuthorActivity.startActivity(v.getContext(),keyword);
                }else {
                    // Every type other than 1 and 2 falls through to the book search with the
                    // keyword.
                    BookSearchActivity.startActivity(v, v.getContext(), keyword);
                }
            }
        });
    }

    @Override
    public int getLeft() {
        return DensityUtils.dpToPx(14.0f);
    }

    @Override
    public int getBottom() {
        if(count<=0&&type==0){
            return DensityUtils.dpToPx(10.0f);
        }
        return super.getBottom();
    }
}
