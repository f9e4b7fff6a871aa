/*
 * Inner horizontal adapter that lists the comics of one SimilarComic section, each as a cover
 * image and a name. bindSimilarComic keeps the section and replaces the items with its comics
 * list. getSimilarComic lets FindSimilarAdapter's click handler report which section a tapped item
 * belongs to.
 */
package com.welbeno.welsara.similar.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.similar.bean.SimilarComic;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class FindSimilarComicAdapter extends CommonAdapter<SimilarComic.SimilarComicItemBean> {
    private SimilarComic similarComic;

    public FindSimilarComicAdapter(Context context) {
        super(context);
    }

    public void bindSimilarComic(SimilarComic similarComic) {
        this.similarComic = similarComic;
        // Reads similarComic.comics straight away, so the section passed in must not be null.
        setItems(similarComic.comics);
    }

    public SimilarComic getSimilarComic() {
        return similarComic;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_similar_page_comic;
    }

    @Override
    public void onBindItem(ViewHolder holder, SimilarComic.SimilarComicItemBean item, int position) {
        SimpleDraweeView ivCover = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_comic_name);
        tvTitle.setText(item.comic_name);
        // The cover is requested with the comic id and the item's A/B cover info, then displayed
        // with the helper's default options.
        ComicCoverHelper.createRequestForViewWithInfo(ivCover, item.comic_id, item.getComicCoverABInfoBean())
                .applyDefaultOptions()
                .display();
    }
}
